/*
 * Runs the login screen: it checks that the name and password are not empty and that the network
 * is up, then calls JsonUtil.getLogin on a background thread. That thread fills the shared user
 * field and posts a single message to the handler, which runs on the UI thread. The handler turns
 * the result code into a toast, or on "4" copies the name into AppConfig.userName and closes the
 * screen. The success path also needs the thread to have saved the login through AppContext and
 * set AppConfig.LOGIN first. A UserInfoDialog shows validation errors, and its OK button only
 * dismisses it.
 */
package com.pelbelix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelix.app.been.User;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.StringUtils;
import com.zy.app.common.LoadingDialog;
import com.zy.app.common.UserInfoDialog;

@SuppressLint("HandlerLeak")



public class LoginActivity extends Activity {

	private Button btn_login; // 登录
	private Button btn_regist; // 注册
	private AppContext appContext;
	private Button backBtn;
	private EditText userName_et; // 用户名输入框
	private EditText userPwd_et; // 密码输入框
   private Button pop_ok; // 提交按钮
   private Button pop_cancel;
   private UserInfoDialog dialog;
   private LoadingDialog loadingDialog;
   private TextView wj_Tv;
   
	/**
	 * Shared by both threads: the login thread sets its id, name and password before sending the
	 * message, and the handler then reads the name back on success.
	 */
	User user = new User();
	/**
	 * Created on the main thread, so messages from the login thread run here on the UI thread. The
	 * loading dialog is dismissed and AppConfig.isLoggingIn cleared before the result is handled.
	 * what == 1 carries the server's answer; the -1 sent after an AppException shows the request
	 * failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (loadingDialog.isShowing() && loadingDialog != null) {
				loadingDialog.dismiss();
			}
			AppConfig.isLoggingIn = false;
			switch (msg.what) {
			// Only "1" to "4" are known codes; any other string, including a null obj, falls to
			// the final else and shows the request-failure toast.
			case 1:
				String result = (String) msg.obj;
				String toast;
				if ("1".equals(result)) {
					toast = "账号不存在或已禁用！";
					Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
				} else if ("2".equals(result)) {
					toast = "账号与密码不符！";				
					Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
				} else if ("3".equals(result)) {
					toast = "账号未激活";					
					Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
				} else if ("4".equals(result)) {
					// The name comes from the user object filled by the login thread, not from the
					// text box, which may have been edited since.
					AppConfig.userName=LoginActivity.this.user.getUsr_name();
					LoginActivity.this.finish();
				} else {
					toast = "请求服务器失败";
					Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
				}
				break;
			case -1:
				Toast.makeText(getApplicationContext(), "请求服务器失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		dialog=new UserInfoDialog(this);
		
		appContext = (AppContext) getApplication();
		
		// The dialog's buttons are looked up in the dialog's own view rather than the activity
		// layout; hiding cancel leaves OK, which CollectClick handles by dismissing the dialog.
		pop_ok =(Button)dialog.findViewById(R.id.pop_ok);
		pop_cancel =(Button)dialog. findViewById(R.id.pop_cancel);
		dialog.setCancelVisibility(android.view.View.GONE);
		userName_et = (EditText) findViewById(R.id.user_name);
		userPwd_et = (EditText) findViewById(R.id.user_pwd);
		wj_Tv=(TextView)findViewById(R.id.wj_Tv);

		backBtn = (Button) findViewById(R.id.back_login);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_login = (Button) findViewById(R.id.btn_login);
		backBtn.setOnClickListener(new CollectClick());
		btn_regist.setOnClickListener(new CollectClick());
		btn_login.setOnClickListener(new CollectClick());
		wj_Tv.setOnClickListener(new CollectClick());
		pop_ok.setOnClickListener(new CollectClick());
		AppContext ac=(AppContext) getApplication();
		User user=ac.getLoginInfo();
		// Fills the name box from the stored login info when it holds a non-empty name.
		if (!StringUtils.isEmpty(user.getUsr_name())) {
		   userName_et.setText(user.getUsr_name());
		}
		
        loadingDialog  = new LoadingDialog(this);
        loadingDialog.setLoadText("正在登录...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		String name=AppConfig.NAME;
		System.out.println("app = "+name);
		// onResume runs after onCreate, so a non-empty AppConfig.NAME replaces the name filled in
		// from the stored login.
		if (!"".equals(name)) {
			userName_et.setText(name);
		}
	}
	
	/**
	 * One listener type serves every clickable view and branches on the view id; it holds no
	 * state, so separate instances behave the same.
	 */
	class CollectClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_login) {
				LoginActivity.this.finish();
			} else if (v.getId() == R.id.btn_regist) {
				Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.btn_login) {
				String userName = userName_et.getText().toString();
				String userPwd = userPwd_et.getText().toString();
				// The name is checked before the password, so only one error shows at a time, and
				// the network is tested last. Input is not trimmed, so "  " counts as filled.
				if ("".equals(userName)) {
				   dialog.setText("用户名不能为空!");
				   dialog.show();
				} else if ("".equals(userPwd)) {
					 dialog.setText("密码不能为空!");
					   dialog.show();
				}  else {
					if (!appContext.isNetworkConnected())
						Toast.makeText(LoginActivity.this, R.string.network_not_connected, Toast.LENGTH_LONG)
								.show();
					else {
						login(userName, userPwd);
					}
				}
			} else if(v.getId() == R.id.pop_ok){
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}else if(v.getId() == R.id.wj_Tv){
				Intent intent = new Intent(LoginActivity.this, WjPwdActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Shows the loading dialog and sets AppConfig.isLoggingIn before starting the network thread.
	 * The handler undoes both when the single result message arrives.
	 */
	private void login(final String userName, final String userPwd) {
		if (loadingDialog!=null) {
			loadingDialog.show();
		}
		AppConfig.isLoggingIn=true;
		new Thread() {

			
			@Override
			public void run() {
				 Message message = Message.obtain();
				 try {
					String result=JsonUtil.getLogin(appContext, userName, userPwd);
					 AppContext ac=(AppContext) getApplication();
					 // These fields are set whatever the result, but the user is saved and
					 // AppConfig.LOGIN set only when the result is "4".
					 user.setId(100);
					 user.setUsr_name(userName);
					 user.setUsr_pwd(userPwd);
					 if ("4".equals(result)) {
						 ac.saveLoginInfo(user);
						AppConfig.LOGIN=true;
					}
					 message.obj =result;
					 message.what = 1;
				} catch (AppException e) {
					 // The -1 branch ignores obj, so the exception text is only printed to the
					 // stack trace.
					 message.obj =e.toString();
					 message.what = -1;
					e.printStackTrace();
				}
				 // The handler belongs to the main thread, so handleMessage runs there even though
				 // it is sent from here.
				 handler.sendMessage(message);
				
			}

		}.start();
	}

}
