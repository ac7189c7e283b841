/*
 * Lets the user change their password. The save button checks that the two new entries match, then
 * initUpdate shows the loading dialog and, on a worker thread, verifies the old password through
 * JsonUtil before submitting the new one. The thread reports a code through handler, which
 * dismisses the dialog and shows a toast for that code.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.zy.app.common.LoadingDialog;

/**
 *修改密码类
 */
public class UpdatePwdActivity extends Activity{
	private ImageButton save_Update;
	private ImageView update_photo;
	private Button backBtn;
	private LoadingDialog loading;
	private AppContext appContext;//全局Context
	private EditText worn_pwd;
	private EditText new_pwd;
	private EditText new_pwdT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		loading = new LoadingDialog(this);
		save_Update = (ImageButton)findViewById(R.id.save_photo_);
		backBtn = (Button)findViewById(R.id.buttonSet_);
		worn_pwd = (EditText)findViewById(R.id.worn_pwd);
		new_pwd = (EditText)findViewById(R.id.new_pwd);
		new_pwdT = (EditText)findViewById(R.id.new_pwdT);
		
		save_Update.setOnClickListener(new UpdateClick());
		backBtn.setOnClickListener(new UpdateClick());
		
		appContext = (AppContext)getApplication();
	}
	private class UpdateClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.save_photo_) {
				String worn_ = worn_pwd.getText().toString();
				String new_ = new_pwd.getText().toString();
				String new_T = new_pwdT.getText().toString();
				// The fields are checked if either new field is filled; the request goes only when
				// both match. If both are empty, the tap does nothing.
				if(!"".equals(new_) || !"".equals(new_T)){
					if(!new_.equals(new_T)){
						Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_LONG).show();
					}else{
						initUpdate(worn_,new_);
					}
				}
			}else if (v.getId()==R.id.buttonSet_) {
				finish();
			}
		}
		
	}
	/**
	 * Only the old password and the first new entry are sent; the repeat entry was already
	 * compared in onClick.
	 */
	private void initUpdate(final String wornPwd,final String newPwd){
		 if (loading != null) {
			 loading.setLoadText("正在提交新密码...");
		 }
		 loading.show();
		 new Thread(){
		   	public void run() {
		   		Message message = Message.obtain();
		   		try {
		   			// Result 1 means the old password was accepted, so the new one is sent; result
		   			// 2 means it was rejected, reported as code 0. For the new password, 1 gives
		   			// code 1 and 2 gives code 2.
		   			String result = JsonUtil.getTestUpdate(appContext,wornPwd);
		   			if("1".equals(result)){
		   				//原密码验证成功
		   				String ret = JsonUtil.getRePwd(appContext,newPwd);
		   				if("1".equals(ret)){
		   					//密码修改成功
		   					message.what = 1;
		   				}else if("2".equals(ret)){
		   					message.what = 2;
		   				}
		   			}else if("2".equals(result)){
		   				message.what = 0;
		   			}
		   		}catch (AppException e) {
		   			// On AppException, code -1 carries the exception text in obj.
		   			message.what = -1;
		   			message.obj = e.toString();
		   		}
		   		handler.sendMessage(message);
		   	}
		 }.start();
	}
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every code before any toast is shown.
			if (loading !=null&&loading.isShowing()) {
				loading.dismiss();
			}
			String s = "";
			switch (msg.what) {
			case -1:				
				break;
			case 0:
				s = "原密码验证失败";
				break;
			case 1:
				s = "密码修改成功";
				break;
			case 2:
				s = "修改失败";
				break;
			}
			Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
		}
		
	};
}
