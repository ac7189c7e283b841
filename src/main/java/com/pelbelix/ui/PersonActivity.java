/*
 * Loads the current user's profile from the server on a worker thread and shows the name, avatar,
 * and collect and comment counts. onCreate finds the views, builds the image options and calls
 * init once. onResume calls init again only when AppConfig.isPortraitUploaded is set. init posts
 * one Message to userHandler, which runs on the main thread. The handler then fills the views,
 * logs out and closes the screen, or shows the error. A successful load also writes the user's id
 * into the static AppConfig.userId, where other code can read it.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelbelix.app.been.Collect;
import com.pelbelix.app.been.User;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.UIHelper;
import com.zy.app.common.UserInfoDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Shows the signed-in user's name, avatar and counts. The data is loaded on a worker thread and
 * applied on the main thread through userHandler.
 */
public class PersonActivity extends Activity {

	private TextView user_collect;
	private TextView user_name;
	private ImageView user_photo;
	private TextView user_talk;
	private Button buttonSet;
	private Button backBtn;
	private AppContext appContext;
	User user;
	private UserInfoDialog dialog;
	private List<Collect> list = new ArrayList<Collect>();
	private Button pop_ok;
	private Button pop_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_main);
		// The dialog is built with a not-logged-in prompt, and only the person_collect branch of
		// CollectClick shows it.
		dialog = new UserInfoDialog(this);
		dialog.setText("未登录,请先登录");
		pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
		pop_cancel = (Button) dialog.findViewById(R.id.pop_cancel);
		buttonSet = (Button) findViewById(R.id.user_set);
		backBtn = (Button) findViewById(R.id.back_user);
		user_collect = (TextView) findViewById(R.id.user_collect);
		user_talk = (TextView) findViewById(R.id.user_talk);
		user_name = (TextView) findViewById(R.id.user_name);
		user_photo = (ImageView) findViewById(R.id.user_photo);
		backBtn.setOnClickListener(new CollectClick());
		buttonSet.setOnClickListener(new CollectClick());
		appContext = (AppContext) getApplication();
		imageLoader = ImageLoader.getInstance();
        // cacheInMemory and cacheOnDisc let a reloaded avatar come from cache, and a
        // RoundedBitmapDisplayer with radius 0 leaves the corners square.
        options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		// init must run after appContext, imageLoader and options are assigned, because the worker
		// reads appContext and userHandler uses the other two.
		init();
	}

	public ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	protected void onResume() {

		super.onResume();
		// AppConfig.isPortraitUploaded is a one-shot flag: when it is set, the next resume reloads
		// the user info once and clears it. onCreate has already loaded once, so a plain resume does
		// not load again.
		if (AppConfig.isPortraitUploaded) {
			init();
			AppConfig.isPortraitUploaded = false;
		}
	}

	/**
	 * 加载数据
	 */
	private void init() {
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				try {
					// Each outcome gets its own what code: 0 with the User, -1 for a JSON parse
					// failure with no obj, and -2 with the AppException.
					User u = JsonUtil.getUserInfo(appContext);
					msg.obj = u;
					msg.what = 0;
				} catch (JSONException e) {
					msg.what = -1;
					System.out.println("JSONException e = " + e.toString());
				} catch (AppException e) {
					msg.what = -2;
					msg.obj = e;
					System.out.println("AppException e = " + e.toString());
				}
				// Views may only be touched on the main thread, so the result goes through
				// userHandler.
				userHandler.sendMessage(msg);

			}
		}.start();

	}

	/**
	 * 用户信息处理
	 */
	Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 fills the screen, -1 ends the session and -2 (the request failed) tells the user why.
			switch (msg.what) {
			case 0:
				user = (User) msg.obj;
				// A null User with code 0 leaves every view unchanged.
				if (user != null) {
					// The id is written to a shared static, so it changes for all readers as soon
					// as the data loads.
					AppConfig.userId = user.getId();
					user_name.setText(user.getUsr_name());

					// One drawable object is used as the right-hand icon of both count labels.
					Drawable drawable = getResources().getDrawable(
							R.drawable.szz);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					user_collect.setCompoundDrawables(null, null, drawable,
							null);
					user_talk.setCompoundDrawables(null, null, drawable,
							null);
					user_collect.setText("收藏数 :" + user.getUsr_collect()
							+ " ");
					user_talk.setText("评论数 " + user.getUsr_comment()
							+ " ");
					// The avatar URL is the fixed headpic path with the user's picture file name
					// appended.
					String pic = "http://www.media-site.example/Public/Nuploads/headpic/"+user.getUsr_pic();
					System.out.println("photot pic = " + pic);
					UIHelper.showUserFace(user_photo,
							pic);
					
					imageLoader.displayImage(pic,
							user_photo, options);
					

				}
				break;

			case -1:
				Toast.makeText(getApplicationContext(), "获取数据失败,请重新登录",
						Toast.LENGTH_LONG).show();
				// Logout runs before finish, so the session is cleared even though this screen
				// closes.
				appContext.Logout();
				finish();
				break;
			case -2:
				((AppException) msg.obj).makeToast(PersonActivity.this);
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
			if (v.getId() == R.id.back_user) {// 返回
				finish();
			} else if (v.getId() == R.id.person_collect) {// 收藏
				// A logged-in user returns here at once, so the prompt dialog only toggles for a
				// user who is not logged in.
				if (appContext.isLogin())
					return;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				} else {
					dialog.show();

				}
			} else if (v.getId() == R.id.user_set) {// 设置
				Intent intent = new Intent(PersonActivity.this,
						SetActivity.class);
				startActivity(intent);
			}
		}
	}

}
