/*
 * Shows one cook's profile, fetched by the id passed in the starting intent, and lets the user
 * swipe between entries, collect and share the entry, resize its text and jump through a popup
 * menu. Every network call runs on a new worker thread that only builds a Message and sends it to
 * newHandler. The handler runs on the main thread, so it is the only place that stores cookInfo,
 * fills the views and enables the buttons that need a loaded entry. Swipes and the collect call
 * read cookInfo, so they do nothing until a load has succeeded.
 */
package com.pelbelix.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelix.app.been.CookInfo;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.AppManager;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.StringUtils;
import com.pelbelix.util.UIHelper;

public class CookActivity extends BaseActivity {

	private TextView cookCollTv_v, cookeyeTv_v, cook_popTv, cooknameTv_v,
			cook_name, cook_aihao, cook_Zw, cook_local, cook_com, cook_content,
			cookinfo_text, cookinfo_Wv, cookinfo_text_;
	private ImageView cookIv_v;
	private Button backButton, homeBtn;
	/**
	 * Offset added to AppConfig.TEXTSIZE by the two size buttons, always changed in steps of 2;
	 * onPause puts it back to 0.
	 */
	private int sizeText = 0;
	private Bitmap bitmap;
	private ImageButton  cook_share,  cookinfo_size,
			cookinfo_size_;
	private ImageButton cook_collect_;
	/**
	 * Entry last delivered to newHandler, or null until the first successful load; fling, share
	 * and addCollect all read it, addCollect from its worker thread.
	 */
	CookInfo cookInfo;
	/**
	 * Full image address built from the loaded entry's pic value; the share button passes it on,
	 * so it is null until a load succeeds.
	 */
	private String pic;
	private AppContext appContext;
	private LinearLayout linearLayout, cookLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.cookinfo);

		// Registering here lets the back button remove this screen through
		// AppManager.finishActivity before finishing it.
		AppManager.getAppManager().addActivity(this);

		final Intent intent = getIntent();
		final String id = intent.getStringExtra("id");

		// pop_ok and pop_cancel belong to the login dialog that newHandler shows for collect code
		// 3; backClick tells them apart by view id.
		pop_ok.setOnClickListener(new backClick());
		pop_cancel.setOnClickListener(new backClick());
		
		cook_popTv = (TextView) findViewById(R.id.cook_popTv);

		popMenu.setOnItemClickListener(popmenuItemClickListener);
		cook_popTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popMenu.showAsDropDown(v);

			}
		});

		appContext = (AppContext) getApplication();

		backButton = (Button) findViewById(R.id.nBack_cook);
		cook_collect_ = (ImageButton) findViewById(R.id.cook_collect_);
		homeBtn = (Button) findViewById(R.id.backHome_cook);
		linearLayout = (LinearLayout) findViewById(R.id.cook_v);
		cookLayout =(LinearLayout) findViewById(R.id.cookLayout);
		cookLayout.getBackground().setAlpha(100);
		cookCollTv_v = (TextView) findViewById(R.id.cookCollTv_v);
		cookIv_v = (ImageView) findViewById(R.id.cookIv_v);
		// Collect, share and both size buttons stay disabled until newHandler receives a non-null
		// entry, because share reads cookInfo and pic directly.
		cook_collect_.setEnabled(false);
		
		cook_share = (ImageButton) findViewById(R.id.cook_share);
		cook_share.setEnabled(false);

		cookeyeTv_v = (TextView) findViewById(R.id.cookeyeTv_v);
		cookinfo_size = (ImageButton) findViewById(R.id.cookinfo_size);
		cookinfo_size_ = (ImageButton) findViewById(R.id.cookinfo_size_);
		cooknameTv_v = (TextView) findViewById(R.id.cooknameTv_v);

		cookinfo_size.setEnabled(false);
		cookinfo_size_.setEnabled(false);

		cook_name = (TextView) findViewById(R.id.cook_name);
		cook_aihao = (TextView) findViewById(R.id.cook_aihao);
		cook_Zw = (TextView) findViewById(R.id.cook_Zw);
		cook_local = (TextView) findViewById(R.id.cook_local);
		cook_com = (TextView) findViewById(R.id.cook_com);
		cook_content = (TextView) findViewById(R.id.cook_content);
		cookinfo_Wv = (TextView) findViewById(R.id.cookinfo_Wv);

		backButton.setOnClickListener(new backClick());
		cook_share.setOnClickListener(new backClick());
		homeBtn.setOnClickListener(new backClick());
		cook_collect_.setOnClickListener(new backClick());
		
		cookinfo_size.setOnClickListener(new textSize());
		cookinfo_size_.setOnClickListener(new textSize());

		// Appending "" means a missing "id" extra is sent as the string "null" rather than as
		// null.
		loadActiveData(id + "");

		initSize();

	}

	// A horizontal swipe to the left loads the next entry, to the right the previous one
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A left swipe needs more than 100 px of horizontal travel, a speed above 500 and under
		// 100 px of vertical drift; for example, a swipe from x=400 to x=250 travels 150 px and
		// loads the next entry.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 500
				&& Math.abs(e1.getY() - e2.getY()) < 100) {

			// A null or empty next id means there is no further entry; the gesture still returns
			// true, so it counts as handled.
			if (cookInfo != null && cookInfo.getNext() != null
					&& !"".equals(cookInfo.getNext())) {
				loadingPop.setText("正在加载下一条...");
				loadActiveData(cookInfo.getNext());
			}

		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 500
				&& Math.abs(e1.getY() - e2.getY()) < 100) {
			if (cookInfo != null && cookInfo.getPrev() != null
					&& !"".equals(cookInfo.getPrev())) {
				loadingPop.setText("正在加载上一条...");
				loadActiveData(cookInfo.getPrev());
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Applies the base size to the seven body text views; the title and the two counters keep the
	 * size set in the layout.
	 */
	private void initSize() {

			cook_name.setTextSize(AppConfig.TEXTSIZE);
			cook_local.setTextSize(AppConfig.TEXTSIZE);
			cook_com.setTextSize(AppConfig.TEXTSIZE);
			cook_content.setTextSize(AppConfig.TEXTSIZE);
			cookinfo_Wv.setTextSize(AppConfig.TEXTSIZE);
			cook_Zw.setTextSize(AppConfig.TEXTSIZE);
			cook_aihao.setTextSize(AppConfig.TEXTSIZE);
	}

	/**
	 * Each press moves the size by 2, enlarging only while it is below 18 and shrinking only while
	 * it is above 14. With a base of 14, presses give 16 and then 18, and shrinking returns to 14.
	 */
	private class textSize implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cookinfo_size:
				if(AppConfig.TEXTSIZE + sizeText < 18){
					 sizeText += 2;
					cook_name.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cook_local.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cook_com.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cook_content.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cookinfo_Wv.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cook_Zw.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cook_aihao.setTextSize(AppConfig.TEXTSIZE + sizeText);
				}

				break;

			case R.id.cookinfo_size_:
				if(AppConfig.TEXTSIZE + sizeText > 14){
					sizeText -= 2;
					cook_name.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cook_local.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cook_com.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cook_content.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cookinfo_Wv.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cook_Zw.setTextSize(AppConfig.TEXTSIZE + sizeText);
					cook_aihao.setTextSize(AppConfig.TEXTSIZE + sizeText);
				}
				break;
			}
		}

	}

	/**
	 * One listener serves the title bar buttons, the share and collect buttons and the dialog
	 * buttons, choosing the action by view id.
	 */
	private class backClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.nBack_cook) {
				AppManager.getAppManager().finishActivity(CookActivity.this);
				CookActivity.this.finish();
			} else if (v.getId() == R.id.backHome_cook) {
				Intent intent = new Intent(CookActivity.this, MainActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.cook_collect_) {
				addCollect();

			} else if (v.getId() == R.id.cook_share) {

				// The share text is the nickname between # marks, a newline and the intro; the
				// link carries the entry id and type=1.
				UIHelper.showShare(getApplicationContext(), null, pic, "#" + cookInfo.getNick_name()
						+ "#\n" + cookInfo.getJianjie(), "http://www.cuisine-portal.example/wap/mchefview.html?id="
						+ cookInfo.getId() +"&type=1");

			} else if (v.getId() == R.id.pop_ok) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				
				Intent intent = new Intent(CookActivity.this, LoginActivity.class);
				startActivity(intent);
				
			} else if (v.getId() == R.id.pop_cancel) {

				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		}

	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. what 0 carries
	 * a load result, -1 a load failure, -2 a failed collect request and 1 a collect code in arg1.
	 */
	Handler newHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (msg.obj != null) {
					// Replacing cookInfo here is what makes the next swipe follow the new entry's
					// next and prev ids.
					cookInfo = (CookInfo) msg.obj;
					// A likestatus of 1 shows the filled collect icon; any other value shows the
					// outline icon.
					if (cookInfo.getLikestatus() == 1) {
						Drawable collDrawable = getResources().getDrawable(
								R.drawable.select_sc);
						collDrawable.setBounds(0, 0,
								collDrawable.getMinimumWidth(),
								collDrawable.getMinimumHeight());
						cookCollTv_v.setCompoundDrawables(collDrawable, null,
								null, null);
					} else {
						Drawable collDrawable = getResources().getDrawable(
								R.drawable.w_shoucang);
						collDrawable.setBounds(0, 0,
								collDrawable.getMinimumWidth(),
								collDrawable.getMinimumHeight());
						cookCollTv_v.setCompoundDrawables(collDrawable, null,
								null, null);
					}
					cookCollTv_v.setText("  " + cookInfo.getChefinfo_like());
					cookeyeTv_v.setText("  " + cookInfo.getClick());
					cooknameTv_v.setText("" + cookInfo.getNick_name());

					cook_name.setText("" + cookInfo.getNick_name());

					cook_Zw.setText("职位:" + cookInfo.getDuty());
					cook_local.setText("地区:" + cookInfo.getU_province());
					cook_com.setText("供职单位:" + cookInfo.getUnit());

					cook_aihao.setText("爱好:" + cookInfo.getHobbys());
					cook_content.setText("" + cookInfo.getGuandian());
					String inner = cookInfo.getContent();

					// Passes the content's own length as the limit, so splitAndFilterString
					// receives the whole string.
					cookinfo_Wv.setText("" + StringUtils.splitAndFilterString(inner, inner.length()));
			
					linearLayout.setVisibility(View.VISIBLE);

					pic ="http://www.cuisine-portal.example/Public/Nuploads/chef/"+ cookInfo.getPic();
					System.out.println("pic = "+ pic);
					
					// The image height is 3/2 of the width, so a width of 480 gives 480 * 3 / 2 =
					// 720.
					ViewGroup.LayoutParams params = cookIv_v.getLayoutParams();
					params.width = width;
					params.height = width * 3 / 2;
					cookIv_v.setLayoutParams(params);
					
					imageLoader.displayImage(pic, cookIv_v, options);

					cook_collect_.setEnabled(true);
					cook_share.setEnabled(true);
					cookinfo_size_.setEnabled(true);
					cookinfo_size.setEnabled(true);
					loadingPop.setText("加载成功");
					if (loadingPop != null && loadingPop.isShowing())
						loadingPop.dismiss();
				} else {
					loadingPop.setText("加载失败");
					if (loadingPop != null && loadingPop.isShowing())
						loadingPop.dismiss();
				}
			} else if (msg.what == -1) {
				loadingPop.setText("加载失败");
				if (loadingPop != null && loadingPop.isShowing())
					loadingPop.dismiss();
			} else if (msg.what == -2) {
				((AppException) msg.obj).makeToast(getApplicationContext());
			} else if (msg.what == 1) {
				// Codes other than 1, 2 and 3 leave this empty, so an empty toast is shown.
				String toast = "";
				int code = msg.arg1;
				if (code == 1) {
					NewsFragment.refresh = true;
					Drawable collDrawable = getResources().getDrawable(
							R.drawable.select_sc);
					collDrawable.setBounds(0, 0,
							collDrawable.getMinimumWidth(),
							collDrawable.getMinimumHeight());
					cookCollTv_v.setCompoundDrawables(collDrawable, null,
							null, null);
					// The count shown is the loaded count plus one; cookInfo itself is not
					// changed, so a later load shows whatever getCookInfo returns.
					cookCollTv_v.setText("  "
							+ (cookInfo.getChefinfo_like() + 1));
					toast = "添加收藏成功";
				} else if (code == 2) {
					toast = "已添加收藏";
				} else if (code == 3) {

					// Code 3 toggles the dialog instead of showing a toast; its ok button opens
					// LoginActivity. The return skips the toast below.
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					else
						dialog.show();

					return;
				}

				Toast.makeText(getApplicationContext(), toast,
						Toast.LENGTH_LONG).show();
			}
		}

	};

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			popMenu.dismiss();
			// Item 2 only closes this screen. Any other item opens NewsFragment on that item's list
			// (menu order mapped to NewsFragment's "index") and then closes.
			if (position == 2) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(CookActivity.this, NewsFragment.class);
				// The array maps menu positions to NewsFragment indexes: position 0 sends 4,
				// position 1 sends 1, position 3 sends 2 and position 4 sends 3.
				intent.putExtra("index", new int[]{4, 1, 5, 2, 3}[position]);
				startActivity(intent);
				finish();
			}
		}

	};

	/**
	 * Each call starts its own thread, so quick swipes can leave several loads running; the last
	 * message to reach newHandler decides what the screen shows.
	 */
	private void loadActiveData(final String id) {
		loadingPop.show();
		new Thread() {
			public void run() {
				CookInfo info = null;
				Message msg = Message.obtain();

				try {
					// A thrown AppException becomes what -1; the handler only shows the failure
					// text and does not read the exception.
					info = appContext.getCookInfo(id);
					msg.obj = info;
					msg.what = 0;
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj = e;
					msg.what = -1;
				}
				newHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Runs the collect request off the main thread, with 5 as the second argument, and reports
	 * either the returned code (what 1) or the exception (what -2).
	 */
	private void addCollect() {
		new Thread() {

			@Override
			public void run() {
				System.out.println("cookInfo = " + cookInfo);
				// With no entry loaded, the thread returns without sending a message, so the user
				// gets no feedback.
				if (cookInfo == null)
					return;

				Message msg = Message.obtain();

				try {

					int code = JsonUtil.addCollect(
							(AppContext) getApplication(), cookInfo.getId(), 5);
					msg.arg1 = code;
					msg.what = 1;
				} catch (AppException e) {
					msg.obj = e;
					msg.what = -2;
					e.printStackTrace();
				}

				newHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes directly on the back key, without the AppManager.finishActivity call that the
		// back button makes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Only the offset is reset; the views keep their current size, and the next size press
		// steps from AppConfig.TEXTSIZE again.
		sizeText = 0;
		super.onPause();
	}

}
