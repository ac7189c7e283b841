/*
 * Shown after registration. It tells the user which mailbox the activation mail went to, and its
 * button leads on to the login screen. The address arrives as the "mail" intent extra and is
 * stored in AppConfig.NAME for that screen.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbelix.util.AppConfig;

/**
 * 注册成功：提示到邮箱激活账号，返回登录时带上该邮箱
 */
public class AuthMailActivity extends Activity {
	private TextView mail_tv;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_mail);
		final String mail = getIntent().getStringExtra("mail");
		mail_tv = (TextView) findViewById(R.id.mail_tv);
		btn_login = (Button) findViewById(R.id.btn_auth_login);
		mail_tv.setText("激活邮件已发送到 " + mail + " ,请登录邮箱点击链接激活账号");
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is written to the shared static before LoginActivity starts, so it is
				// already set when that screen reads it. finish() takes this screen off the back
				// stack.
				AppConfig.NAME = mail;
				Intent intent = new Intent(AuthMailActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
