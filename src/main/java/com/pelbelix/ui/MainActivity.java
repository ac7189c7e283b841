/*
 * Drives the home screen: image tiles open NewsFragment with a category index, the collection tile
 * and the person button depend on AppContext's login state, and the settings button opens
 * SetActivity. Creation checks the network, loads login info, refreshes the person button and
 * starts an update check whose dialog OK re-runs the check with true. A JPush launch or new intent
 * is handled only while AppConfig.ISJPUSH is set. Its JSON extra is parsed into a type and an id
 * and forwarded to NewsFragment. Back needs two presses within two seconds, and mHandler clears
 * the flag when that window ends.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppManager;
import com.pelbelix.util.UIHelper;
import com.zy.app.common.UpdateManager;
import com.zy.app.common.UserInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private Button pop_ok; // 提交按钮
	private Button pop_cancel;
	private boolean isExit;
	private ImageView newIv;
	private UserInfoDialog dialog;
	private Button btn_person;
	private Button buttonSet;
	private  int JPUSH_TYPE=0;
	public static boolean isEnabled=true;
	public static boolean j;
	
	private ImageView vegeIv;	
	private ImageView cookIv;
	private ImageView  shicIv;
	private ImageView storeIv;
	private ImageView collectIv;
	private Button Upop_ok; // 提交按钮
	private Button Upop_cancel;
	private UserInfoDialog UpdateDialog;
	private AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppManager.getAppManager().addActivity(this);
		
		
		// Login prompt shown by the collection tile when logged out; its OK opens LoginActivity
		// and its cancel only dismisses it.
		dialog=new UserInfoDialog(this);
		dialog.setText("未登录,请先登录");
		pop_ok =(Button)dialog.findViewById(R.id.pop_ok);
		pop_cancel =(Button)dialog. findViewById(R.id.pop_cancel);
		appContext = (AppContext) getApplication();		
		
		
		// Separate update dialog handed to UpdateManager; checkAppUpdate gets false at startup and
		// true when the user presses this dialog's OK.
		UpdateDialog=new UserInfoDialog(this);
		UpdateDialog.setText("已检测到新版本,是否更新?");
		UpdateDialog.setBackGround();
		Upop_ok =(Button)UpdateDialog.findViewById(R.id.pop_ok);
		Upop_cancel =(Button)UpdateDialog. findViewById(R.id.pop_cancel);
		if (!appContext.isNetworkConnected())
			Toast.makeText(MainActivity.this, R.string.network_not_connected, Toast.LENGTH_LONG)
					.show();
		
		newIv = (ImageView)findViewById(R.id.infoIv);		
		vegeIv=(ImageView)findViewById(R.id.vegeIv);
		cookIv=(ImageView)findViewById(R.id.cookIv);
		storeIv=(ImageView)findViewById(R.id.astoreIv);
		shicIv=(ImageView)findViewById(R.id.shicIv);
		collectIv=(ImageView) findViewById(R.id.collectIv);
		btn_person=(Button) findViewById(R.id.btn_person);
		buttonSet=(Button) findViewById(R.id.buttonSet);
		// Login info is loaded before the person button is set from the login state.
		appContext.initLoginInfo();
		UIHelper.showSettingLoginOrLogout(this, btn_person);
		UpdateManager.getUpdateManager().checkAppUpdate(this, false,UpdateDialog);
		
		newIv.setOnClickListener(new listener());
		
		vegeIv.setOnClickListener(new listener());
		cookIv.setOnClickListener(new listener());
		storeIv.setOnClickListener(new listener());
		shicIv.setOnClickListener(new listener());
		collectIv.setOnClickListener(new listener());
		
		Upop_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateManager.getUpdateManager().checkAppUpdate(MainActivity.this, true,UpdateDialog);
				
			}
		});
		Upop_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateDialog.dismiss();
				
			}
		});
		
		pop_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(intent);
				
			}
		});
		pop_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
			}
		});
		btn_person.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (appContext.isLogin()) {
					Intent intent = new Intent(MainActivity.this, SampleTabsWithIcons.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					startActivity(intent);
				}					
			}
		});
		buttonSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, SetActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Receives the delayed message from exit() and clears isExit, ending the double-press window.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	
	/**
	 * Reads the launch intent's JPush extra. This is a JSON object whose "type" is a numeric
	 * string and whose "id" is an int; for example {"type":"2","id":15} opens NewsFragment with
	 * index 2 and id 15.
	 */
	private void jpush(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String extra=bundle.getString(JPushInterface.EXTRA_EXTRA);			
			try {
				JSONObject jsonObject=new JSONObject(extra);
				System.out.println("extra = "+extra);

				String type=jsonObject.getString("type");
				int id= jsonObject.getInt("id");
				jpush(Integer.parseInt(type), id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same parsing for the intent given to onNewIntent, since getIntent() still returns the intent
	 * that started the activity.
	 */
	private void jpush (Intent intent){
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String extra=bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				JSONObject jsonObject=new JSONObject(extra);
				System.out.println("extra = "+extra);
				String type=jsonObject.getString("type");
				int id= jsonObject.getInt("id");
				jpush(Integer.parseInt(type), id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void jpush(int index,int id) {		
		Intent intent = new Intent();
		intent.setClass(this, NewsFragment.class);
		intent.putExtra("index", index);
		intent.putExtra("id", id);
		startActivity(intent);
		
	}
	private class listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			initSwitch(v);

		}

	}

	private void sendIntent(Class<?> cls)
	{
		Intent newsIntent=new Intent(this,cls);
		startActivity(newsIntent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		if (!appContext.isNetworkConnected()) {
			// Being offline logs the user out on every resume, before the person button is redrawn
			// from the login state.
			appContext.Logout();
		}
		if( btn_person!=null)
		UIHelper.showSettingLoginOrLogout(this, btn_person);
		if (AppConfig.ISJPUSH) {
			// The flag is cleared before handling, so one push opens its news screen once.
			AppConfig.ISJPUSH=false;
			jpush();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (AppConfig.ISJPUSH) {
			AppConfig.ISJPUSH=false;
			jpush(intent);
		}
		
	}
	
	

	/**
	 * Maps each tile to a NewsFragment index: vegeIv 1, astoreIv 2, shicIv 3, infoIv 4, cookIv 5.
	 * An unknown id keeps index 0. collectIv never reaches NewsFragment because every one of its
	 * branches returns.
	 */
	private void initSwitch(View v) {
		Intent intent = new Intent();
		int index=0;
		
		switch (v.getId()) {
		case R.id.infoIv:
			index=4;
			break;
		case R.id.vegeIv:
			index=1;
			break;
		case R.id.cookIv:
			index=5;
			break;
		case R.id.astoreIv:
			index=2;
			break;
		case R.id.shicIv:
			index=3;
			break;
		case R.id.collectIv:
			// When logged out, a tap toggles the login prompt: it is shown, or dismissed if
			// already showing.
			if (!appContext.isLogin()) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					return;
				} else {
					dialog.show();
					return;
				}
			}else {
				intent.setClass(this, SampleTabsWithIcons.class);
				startActivity(intent);
				return;
			}	
		default:
			break;
		}
		intent.setClass(this, NewsFragment.class);
		intent.putExtra("index", index);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.main, menu);
		// The menu is inflated, but returning false keeps it from being shown.
		return false;
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		// For back, super.onKeyDown is not called and false is returned, so the key is routed only
		// to exit().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}else {
			b=super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * The first press sets isExit, shows a toast and schedules mHandler to clear the flag after
	 * 2000 ms. A press at 1.5 s reaches the else branch, which stops ShareSDK, opens the home
	 * screen and ends the process. A press at 2.5 s starts the cycle again.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(),
					"再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			mHandler.sendEmptyMessageDelayed(0, 2000); // 2秒后重置退出标志
		} else {
			 // 关闭ShareSDK
	        ShareSDK.stopSDK(this);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	}
}
