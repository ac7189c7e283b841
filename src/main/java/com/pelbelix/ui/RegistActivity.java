/*
 * Registers a new account from an email and a password entered twice, with a terms checkbox that
 * must be ticked. The click listener checks the inputs and shows the first problem in a dialog.
 * Otherwise regist runs two server calls on a worker thread: an availability test, then the real
 * registration. The handler closes the loading popup and maps the server's string codes to toasts.
 * On success it opens AuthMailActivity with the email instead.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.AppManager;
import com.pelbelix.util.JsonUtil;
import com.zy.app.common.LoadingPopupWindow;
import com.zy.app.common.UserInfoDialog;

public class RegistActivity extends Activity {

	private Button backBtn;
	private ImageButton button_regist;
	private EditText registName;
	private EditText registPwd;
	private EditText pwd_sure;
	private CheckBox checkBox;
	private AppContext appContext;
	private UserInfoDialog dialog;
	private Button pop_ok;
	private Button pop_cancel;
	public LoadingPopupWindow loadingPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		// AppManager keeps a list of open activities, and this one is added to it.
		AppManager.getAppManager().addActivity(this);
		dialog = new UserInfoDialog(this);
		pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
		pop_cancel = (Button) dialog.findViewById(R.id.pop_cancel);
		// The dialog here only reports input errors, so only its OK button is shown.
		dialog.setCancelVisibility(View.GONE);
		loadingPop = new LoadingPopupWindow(RegistActivity.this);
		backBtn = (Button) findViewById(R.id.back_regist);
		button_regist = (ImageButton) findViewById(R.id.button_regist);
		registName = (EditText) findViewById(R.id.regist_name);
		registPwd = (EditText) findViewById(R.id.regist_pwd);
		pwd_sure = (EditText) findViewById(R.id.regist_pwd_sure);
		checkBox = (CheckBox) findViewById(R.id.checkBox_regist);
		checkBox.setClickable(true);
		appContext = (AppContext) getApplication();
		backBtn.setOnClickListener(new CollectClick());
		button_regist.setOnClickListener(new CollectClick());
		pop_ok.setOnClickListener(new CollectClick());
		pop_cancel.setOnClickListener(new CollectClick());
	}

	/**
	 * 注册
	 */
	private void regist(final String usr_email, final String usr_password) {
		// The loading popup opens before the thread starts, and the handler closes it whatever
		// result comes back.
		loadingPop.setText("正在注册账号 ...");
		loadingPop.show();
		new Thread() {
			public void run() {
				Message message = Message.obtain();
				try {
					// Only "1" from the availability test leads on to the real registration. Any
					// other value, such as "2", goes to the handler unchanged under code 0.
					String t = JsonUtil.getRegistTest(appContext, usr_email);
					System.out.println("可用 = " + t);
					if ("1".equals(t)) {
						String result = JsonUtil.getRegist(appContext,
								usr_email, usr_password);
						message.obj = result;
						message.what = 1;
					} else {
						message.obj = t;
						message.what = 0;
					}
				} catch (AppException e) {
					message.obj = e;
					message.what = -1;
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String toast = "";
			// The popup is dismissed first, so it also closes on the success path, which returns
			// before the toast.
			if (loadingPop != null && loadingPop.isShowing())
				loadingPop.dismiss();
			switch (msg.what) {
			case 0:
				String t = (String) msg.obj;
				// "2" and "3" have their own messages. Any other value shows the request failure.
				if ("2".equals(t)) {
					toast = "该邮箱已被注册";
				} else if ("3".equals(t)) {
					toast = "输入不能为空";
				} else {
					toast = "请求服务器失败";
				}
				break;
			case 1:
				String result = (String) msg.obj;
				if ("1".equals(result)) {// 注册成功
					Intent intent = new Intent(RegistActivity.this,
							AuthMailActivity.class);
					intent.putExtra("mail", registName.getText().toString());
					startActivity(intent);
					// The return skips the toast below, so a successful registration shows no
					// message.
					return;
				} else if (result.endsWith("2")) {
					toast = "不合法的邮箱";
				} else if ("3".equals(result)) {
					toast = "注册失败";
				} else if ("4".equals(result)) {
					toast = "该用户已存在";
				} else {
					toast = "请求服务器失败";
				}
				break;
			case -1:
				// The AppException in obj is not read here; any request exception shows the same
				// generic text.
				toast = "请求服务器失败";
				break;
			}
			Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG)
					.show();
		};
	};

	/**
	 * 按钮监听
	 * 
	 */
	class CollectClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// While the terms box is unchecked, the register button only shows this toast.
			if (checkBox.isChecked() || v.getId() != R.id.button_regist) {// 确认服务条款
				if (v.getId() == R.id.back_regist) {// 返回
					finish();
				} else if (v.getId() == R.id.button_regist) {// 注册
					String usr_email = registName.getText().toString();
					String usr_password = registPwd.getText().toString();
					String regist_pwd_sure = pwd_sure.getText().toString();// 确认密码
					// The checks run in order and stop at the first failure. An empty email with
					// mismatched passwords reports only the empty email.
					if ("".equals(usr_email)) {
						dialog.setText("用户名不能为空!");
						dialog.show();
					} else if ("".equals(usr_password)) {
						dialog.setText("密码不能为空!");
						dialog.show();
					} else if (!usr_password.equals(regist_pwd_sure)) {
						dialog.setText("两次输入密码不一致!");
						dialog.show();
					} else {
						regist(usr_email, usr_password);
					}
				} else if (v.getId() == R.id.pop_ok) {// 弹出信息的确定
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "请勾选服务条款",
						Toast.LENGTH_LONG).show();
			}

		}
	}
}
