/*
 * Settings screen: logout, text size, push notifications, cache size and clearing, and links to
 * the about, feedback and password screens. The logout button opens a confirm dialog. Its OK
 * starts loginOut, whose worker thread posts the server result to handler. On success handler
 * clears the session and opens MainActivity. Text size and the notify flag are read from
 * appContext at startup and saved back there when changed. The text size choice also sets the
 * static AppConfig.TEXTSIZE. onCreate adds up the sizes of several storage directories to show the
 * cache size.
 */
package com.pelbelix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.FileUtils;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.UIHelper;
import com.zy.app.common.LoadingDialog;
import com.zy.app.common.MethodsCompat;
import com.zy.app.common.UserInfoDialog;

import java.io.File;

public class SetActivity extends Activity {

	private Button backButton;
	private ImageButton btn_loginOut;
	private AppContext appContext;
	private UserInfoDialog dialog;
	private LinearLayout person_info;
	private LinearLayout setting_Auth;
	private Button pop_ok;
	private Button pop_cancel;
	private LinearLayout setting_cache;
	private LoadingDialog loadingDialog;
	private TextView tv_cache;
	private RadioGroup radioGroup;
	private LinearLayout setting_about;
	private CheckBox checkNotify;
	/**
	 * onCreate restores saved choices into the checkbox and radio group before attaching their
	 * listeners. Restoring therefore does not save the values back, start or stop push, or change
	 * AppConfig.TEXTSIZE.
	 */
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		appContext = (AppContext)getApplication(); 
		dialog = new UserInfoDialog(this);
		pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
		setting_about = (LinearLayout) findViewById(R.id.setting_about);
		setting_Auth = (LinearLayout) findViewById(R.id.setting_Auth);
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		person_info = (LinearLayout) findViewById(R.id.person_info);
		setting_cache = (LinearLayout) findViewById(R.id.setting_cache);
		checkNotify = (CheckBox) findViewById(R.id.checkNotify);
		pop_cancel = (Button) dialog.findViewById(R.id.pop_cancel);
		btn_loginOut = (ImageButton) findViewById(R.id.buttonlogout);
		backButton = (Button) findViewById(R.id.back_user);
		btn_loginOut.setOnClickListener(logoutClickListener);
		backButton.setOnClickListener(new CollectClick());
		setting_Auth.setOnClickListener(new CollectClick());
		setting_cache.setOnClickListener(new CollectClick());
		checkNotify.setChecked(appContext.isNotify());
		setting_about.setOnClickListener(new CollectClick());
		loadingDialog = new LoadingDialog(SetActivity.this);
		loadingDialog.setLoadText("正在注销...");
		// Logout can only be clicked while logged in. onResume hides the button entirely once
		// logged out, and shows it again after a new login.
		if (!appContext.isLogin()) {
			btn_loginOut.setClickable(false);
		} else {
			btn_loginOut.setClickable(true);
		}
		pop_ok.setOnClickListener(new CollectClick());
		pop_cancel.setOnClickListener(new CollectClick());
		person_info.setOnClickListener(new CollectClick());
		checkNotify.setOnCheckedChangeListener(new isCheck());
		// The size is stored as a string child index. Null or empty selects child 1. Otherwise the
		// string must parse as an int that is a valid child index, for example "2" checks the
		// third radio button.
		String size = appContext.getSize();
		
		System.out.println(" size = "+size);
		if(size==null||"".equals(size)){
			((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
			
		}else{
			
			((RadioButton) radioGroup.getChildAt(Integer.parseInt(size))).setChecked(true);
		}
		
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each choice saves its index for the next onCreate and sets the shared text size:
				// radio0 gives 18, radio1 16 and radio2 14. Other ids change nothing.
				switch (checkedId) {
				case R.id.radio0:
					appContext.setSize(0);
					AppConfig.TEXTSIZE = 18;
					break;
				case R.id.radio1:
					appContext.setSize(1);
					AppConfig.TEXTSIZE = 16;
					break;
				case R.id.radio2:
					appContext.setSize(2);
					AppConfig.TEXTSIZE = 14;
					break;
				}
				
			}
		});
		
		
		// The total adds the app's files and cache directories, the external cache directory from
		// FROYO onward, and the photo cache directory if it exists.
		long fileSize = 0;
		String cacheSize = "0KB";
		File filesDir = getFilesDir();
		File cacheDir = getCacheDir();
		fileSize += FileUtils.getDirSize(filesDir);
		fileSize += FileUtils.getDirSize(cacheDir);
		// 2.2版本才有将应用缓存转移到sd卡的功能
		if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
			File externalCacheDir = MethodsCompat
					.getExternalCacheDir(this);
			fileSize += FileUtils.getDirSize(externalCacheDir);
		} 
		
		// StorageUtils is given a path under external storage, and the directory it returns is
		// counted only when it exists.
		File file = StorageUtils.getOwnCacheDirectory(this,Environment.getExternalStorageDirectory()+"/mingchu/photo");
		if (file.exists()) {
			fileSize += FileUtils.getDirSizePIC(file);
		}
		// With zero bytes the label keeps the literal "0KB" instead of a formatted size.
		if (fileSize > 0)
			cacheSize = FileUtils.formatFileSize(fileSize);
		tv_cache.setText(cacheSize);
	}
	
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		if (!appContext.isLogin()) {
			btn_loginOut.setVisibility(View.GONE);
		} else {
			btn_loginOut.setVisibility(View.VISIBLE);
			btn_loginOut.setClickable(true);
		}
	}

	/**
	 * The loading dialog shows before the request starts, and handler dismisses it on every reply.
	 */
	private void loginOut() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		new Thread() {
			public void run() {
				Message message = Message.obtain();
				try {
					// The server result is carried in arg1. An AppException becomes code -1, which
					// closes the loading dialog and shows the failure.
					int result = JsonUtil.logOut((AppContext) getApplication());
					message.arg1 = result;
					message.what = 0;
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
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			// Only code 0 reads arg1, because only the success path sets it.
			switch (msg.what) {
			case 0:
				int t = msg.arg1;
				// A result of 0 shows the failure toast and 1 logs out. Any other value only
				// closes the loading dialog.
				if (t == 0) {
					Toast.makeText(getApplicationContext(), "退出失败",
							Toast.LENGTH_LONG).show();
				} else if (t == 1) {
					// The session is cleared before MainActivity starts, and this screen stays in
					// the back stack.
					appContext.Logout();
					Intent intent = new Intent(SetActivity.this,MainActivity.class);
					startActivity(intent);
				}
				
				break;
			case -1:
				Toast.makeText(getApplicationContext(), "退出失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * 按钮监听
	 * 
	 */
	class CollectClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		// The confirm dialog is only opened from logoutClickListener. OK starts the logout
		// request and then closes the dialog.
		if (v.getId() == R.id.pop_ok) {// 确认注销账号
				// loginOut opens its loading dialog before this confirm dialog is dismissed.
				loginOut();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} else if (v.getId() == R.id.pop_cancel) {// 取消
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} else if (v.getId() == R.id.back_user) {// 返回
				finish();
			} else if (v.getId() == R.id.setting_about) {// 关于
				Intent intent = new Intent(SetActivity.this,JieShaoActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.person_info) {// 意见与反馈
				Intent intent = new Intent(SetActivity.this,JianYiActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.setting_Auth) {// 认证
				Intent intent = new Intent(SetActivity.this,UpdatePwdActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.setting_cache) {// 清除缓存
				UIHelper.clearAppCache(SetActivity.this);
				// The label is reset to "0KB" directly and not recounted after clearing.
				tv_cache.setText("0KB");
			}
			
		}
	}
	// 退出
	private View.OnClickListener logoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}

		}
	};
	/**
	 * Each change of the notify box is saved in appContext and then resumes or stops push delivery
	 * through JPushInterface to match.
	 */
	private class isCheck implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			appContext.setNotify(isChecked);
			if(isChecked)
				JPushInterface.resumePush(getApplicationContext());
			else
				JPushInterface.stopPush(getApplicationContext());
			
		}		
	}
}
