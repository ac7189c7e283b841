/*
 * Shows the server's password recovery web page in a WebView, loaded once in onCreate with a
 * loading drawable as the view's background. The back button simply finishes the activity, with no
 * result returned.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * 忘记密码：服务器上的找回密码页
 */
public class WjPwdActivity extends Activity {
	private Button backBtn;
	private WebView wjpwd_wv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjpwd);
		backBtn = (Button) findViewById(R.id.back_wjpwd);
		wjpwd_wv = (WebView) findViewById(R.id.wjpwd_wv);

		wjpwd_wv.loadUrl("http://www.recipes-portal.example/m/usr/findpwd");
		wjpwd_wv.setBackgroundResource(R.drawable.loading);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WjPwdActivity.this.finish();
			}
		});

	}
}
