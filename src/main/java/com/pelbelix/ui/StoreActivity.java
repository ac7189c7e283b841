/*
 * Shows the details of one store. onCreate wires the views, disables the store actions and calls
 * loadActiveData, whose worker thread fetches a StoreInfo through AppContext and posts it to
 * newHandler; on the UI thread, newHandler fills the text views, loads the picture and enables the
 * actions. Horizontal flings load the previous or next store id carried by the current StoreInfo
 * along the same path. The collect button runs addCollect on another thread, and its result
 * returns to newHandler as what=1. The text size buttons step every detail text view by 2 from
 * AppConfig.TEXTSIZE, with the offset kept in sizeText.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.pelbelix.app.been.StoreInfo;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.AppManager;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.StringUtils;
import com.pelbelix.util.UIHelper;
import com.zy.app.common.ResizeLayout;

public class StoreActivity extends BaseActivity {
	private Button backButton;
	private Button homeBtn;

	private AppContext appContext;
	private ImageButton storeShare;
	private ImageButton store_collect_;
	private ImageButton store_Comment;

	private TextView storeCollTv_s;

	private TextView store_eyeTv_s;

	private ImageView storeIv_v;

	private LinearLayout linearLayout;

	private TextView store_nameTv_s;

	/**
	 * Full picture URL, rebuilt in newHandler on each successful load and also passed to the share
	 * dialog.
	 */
	private String pic;

	private ImageButton store_size_;

	private ImageButton store_size;
	private TextView store_can;
	private TextView store_stop;

	private TextView store_x;
	private TextView store_local;

	/**
	 * Offset in sp added to AppConfig.TEXTSIZE by the text size buttons; it moves in steps of 2
	 * and is reset to 0 in onPause.
	 */
	private int sizeText = 0;
	private TextView store_tel;

	private TextView storeinfo_Wv;
	private EditText comment_editText;
	private Button button_send;

	private ViewSwitcher viewSwitcher;
	private TextView store_hj;

	private TextView store_location;

	/**
	 * Created only when the comment button is pressed; button_send does nothing while this is
	 * still null.
	 */
	private CommentActivity commentActivity;
	private LinearLayout storeLayout;
	private ResizeLayout relativeLayout;

	private Bitmap bitmap;

	private TextView store_popTv;

	private ImageView storeinfo_talkIv_s;
	private TextView storeinfo_talkTv;
	/**
	 * Last store that loaded with a non-null result; stays null until then, and a later failed
	 * load leaves the previous value in place.
	 */
	StoreInfo storeInfo;

	/**
	 * Views that act on storeInfo (comment, share, collect, comment list) start disabled and are
	 * only enabled once a load succeeds, because their click handlers dereference storeInfo; the
	 * text size buttons wait for the same load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.storeinfo);

		pop_ok.setOnClickListener(new backClick());
		pop_cancel.setOnClickListener(new backClick());

		// With no "id" extra this is null, and the concatenation at the loadActiveData call turns
		// it into the string "null".
		String id = getIntent().getStringExtra("id");
		AppManager.getAppManager().addActivity(this);

		store_popTv = (TextView) findViewById(R.id.store_popTv);
		comment_editText = (EditText) findViewById(R.id.comment_editText);

		store_Comment = (ImageButton) findViewById(R.id.new_comment);
		store_Comment.setEnabled(false);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		store_popTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
			}
		});

		appContext = (AppContext) getApplication();

		backButton = (Button) findViewById(R.id.nBack_store);
		storeinfo_talkIv_s = (ImageView) findViewById(R.id.storeinfo_talkIv_s);

		storeShare = (ImageButton) findViewById(R.id.new_share);
		storeShare.setEnabled(false);
		storeinfo_talkIv_s.setEnabled(false);
		homeBtn = (Button) findViewById(R.id.backHome_store);

		store_collect_ = (ImageButton) findViewById(R.id.new_collect_);
		store_collect_.setEnabled(false);
		linearLayout = (LinearLayout) findViewById(R.id.store_v);

		storeLayout = (LinearLayout) findViewById(R.id.storeLayout);

		store_nameTv_s = (TextView) findViewById(R.id.store_nameTv_s);

		storeIv_v = (ImageView) findViewById(R.id.storeIv_v);
		// Alpha 100 out of 255 makes the header background partly transparent by changing its
		// drawable directly.
		storeLayout.getBackground().setAlpha(100);
		storeCollTv_s = (TextView) findViewById(R.id.storeCollTv_s);

		storeinfo_talkTv = (TextView) findViewById(R.id.storeinfo_talkTv);
		store_eyeTv_s = (TextView) findViewById(R.id.store_eyeTv_s);
		store_location = (TextView) findViewById(R.id.store_location);
		store_hj = (TextView) findViewById(R.id.store_hj);
		store_stop = (TextView) findViewById(R.id.store_stop);
		store_can = (TextView) findViewById(R.id.store_can);
		store_x = (TextView) findViewById(R.id.store_x);
		store_local = (TextView) findViewById(R.id.store_local);
		store_tel = (TextView) findViewById(R.id.store_tel);

		store_size = (ImageButton) findViewById(R.id.new_text);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.message_detail_foot_viewswitcher);

		relativeLayout = (ResizeLayout) findViewById(R.id.relativeLayout_sotre);
		store_size_ = (ImageButton) findViewById(R.id.new_text_);

		storeinfo_Wv = (TextView) findViewById(R.id.storeinfo_Wv);

		button_send = (Button) findViewById(R.id.button_send);

		store_size.setEnabled(false);
		store_size_.setEnabled(false);
		button_send.setOnClickListener(new backClick());
		backButton.setOnClickListener(new backClick());

		store_size.setOnClickListener(new textSize());
		store_size_.setOnClickListener(new textSize());
		store_Comment.setOnClickListener(new backClick());
		storeinfo_talkIv_s.setOnClickListener(new backClick());
		storeShare.setOnClickListener(new backClick());
		store_collect_.setOnClickListener(new backClick());

		homeBtn.setOnClickListener(new backClick());

		// The load is asynchronous, so initSize runs before any fetched text reaches the views.
		loadActiveData(id + "");
		initSize();
		relativeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {

				// 1: layout grew or kept its height, 2: layout shrank (soft keyboard shown)
				int change = 1;
				if (h < oldh) {
					change = 2;
				}

				// The resize is posted to mHandler rather than handled here, carrying the
				// direction code in arg1 and this activity in obj.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = change;
				msg.obj = StoreActivity.this;
				mHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * Position 3 only closes this screen. Any other position reopens NewsFragment on that item's
	 * list (menu order mapped to NewsFragment's "index") and then closes this screen.
	 */
	android.widget.AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			popMenu.dismiss();
			if (position == 3) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(StoreActivity.this, NewsFragment.class);
				// Maps menu position to a NewsFragment index; for example position 0 opens index 4
				// and position 4 opens index 3, while entry 3 is never read because position 3
				// returns earlier.
				intent.putExtra("index", new int[]{4, 1, 5, 2, 3}[position]);
				startActivity(intent);
				finish();
			}

		}

	};

	/**
	 * A fling counts only if it travels more than 100 px in X, moves faster than 500 px/s in X and
	 * drifts less than 100 px in Y. Right to left loads the next store and left to right the
	 * previous; for example x 400 to 250 at 800 px/s with 30 px of drift loads next. Any
	 * horizontal fling returns true even when no neighbour id exists.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		final int FLING_MIN_DISTANCE = 100;
		final int FLING_MIN_VELOCITY = 500;
		float fromX = e1.getX();
		float toX = e2.getX();
		float fromY = e1.getY();
		float toY = e2.getY();
		if (fromX - toX > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY
				&& Math.abs(fromY - toY) < FLING_MIN_DISTANCE) {
			if (storeInfo != null && storeInfo.getNext() != null
					&& !"".equals(storeInfo.getNext())) {
				// The text is set before loadActiveData shows the popup, so the popup opens with
				// this message.
				loadingPop.setText("正在加载下一条...");
				loadActiveData(storeInfo.getNext());
			}
		} else if (toX - fromX > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY
				&& Math.abs(fromY - toY) < FLING_MIN_DISTANCE) {
			if (storeInfo != null && storeInfo.getPrev() != null
					&& !"".equals(storeInfo.getPrev())) {
				loadingPop.setText("正在加载上一条...");
				loadActiveData(storeInfo.getPrev());
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Applies the base size to the same eight views that textSize changes, so both lists must stay
	 * in step.
	 */
	private void initSize() {
		store_location.setTextSize(AppConfig.TEXTSIZE);
		store_can.setTextSize(AppConfig.TEXTSIZE);
		store_local.setTextSize(AppConfig.TEXTSIZE);
		store_tel.setTextSize(AppConfig.TEXTSIZE);
		storeinfo_Wv.setTextSize(AppConfig.TEXTSIZE);
		store_stop.setTextSize(AppConfig.TEXTSIZE);
		store_x.setTextSize(AppConfig.TEXTSIZE);
		store_hj.setTextSize(AppConfig.TEXTSIZE);
	}

	/**
	 * A single listener shared by every button; it dispatches on the clicked view's id.
	 */
	private class backClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.nBack_store) {
				finish();
			} else if (v.getId() == R.id.backHome_store) {
				Intent intent = new Intent(StoreActivity.this,
						MainActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.storeinfo_talkIv_s) {
				// The count is read back from the text newHandler wrote, which has two leading
				// spaces, so spaces are stripped before parsing; the icon stays disabled until a
				// load sets that text.
				int commentCount = Integer.parseInt(storeinfo_talkTv.getText()
						.toString().replace(" ", ""));
				if (commentCount == 0) {
					Toast.makeText(getApplicationContext(), "暂无评论",
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(StoreActivity.this,
							CommentPubActivity.class);

					// Without a loaded store, CommentPubActivity opens with no extras.
					if (storeInfo != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("tp", 1);
						bundle.putString("title", storeInfo.getShop_name());
						bundle.putInt("id", storeInfo.getId());
						// 评论的类型
						bundle.putInt("type", 2);
						intent.putExtras(bundle);
					}
					startActivity(intent);
				}
			} else if (v.getId() == R.id.new_comment) {
				viewSwitcher.setDisplayedChild(0);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(
						0, InputMethodManager.HIDE_NOT_ALWAYS);
				// storeInfo is dereferenced here; this is reached only after the button is enabled
				// by a successful load.
				commentActivity = new CommentActivity(storeInfo.getId(), 2, 1,
						"", StoreActivity.this, null, 2, storeinfo_talkTv,
						storeInfo.getShop_comment());

			} else if (v.getId() == R.id.new_collect_) {

				addCollect();
			} else if (v.getId() == R.id.new_share) {
				// The share text is the store name between '#' marks, followed by a newline and
				// the lead text; the link is the store's web page built from its id.
				UIHelper.showShare(getApplicationContext(), null, pic, "#"
						+ storeInfo.getShop_name() + "#\n"
						+ storeInfo.getShop_lead(),
						"http://www.store-app.example/wap/mshopview.html?id="
								+ storeInfo.getId());
			} else if (v.getId() == R.id.pop_ok) {
				// Confirming the login dialog closes it and opens LoginActivity.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Intent intent = new Intent(StoreActivity.this,
						LoginActivity.class);

				startActivity(intent);
			} else if (v.getId() == R.id.pop_cancel) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} else if (v.getId() == R.id.button_send) {
				String comment_str = comment_editText.getText().toString();
				// Only exactly empty input is rejected; whitespace-only text is sent.
				if ("".equals(comment_str)) {
					Toast.makeText(getApplicationContext(), "内容不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					if (commentActivity != null) {
						// After sending, the field is cleared and the keyboard is hidden using the
						// focused view's window token.
						commentActivity.send(comment_str);
						comment_editText.setText("");
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}

				}
			}

		}
	}

	/**
	 * 添加收藏
	 */
	private void addCollect() {
		// Calls JsonUtil.addCollect with type 2 off the UI thread and reports back to newHandler:
		// the flag in arg1 with what=1, or the AppException with what=-2. If storeInfo is null, no
		// message is sent.
		new Thread() {
			@Override
			public void run() {
				System.out.println("newslist = " + storeInfo);
				int flag = 0;
				if (storeInfo != null) {
					Message msg = Message.obtain();
					try {
						flag = JsonUtil.addCollect(
								(AppContext) getApplication(),
								storeInfo.getId(), 2);
						msg.arg1 = flag;
						msg.what = 1;
					} catch (AppException e) {
						msg.obj = e;
						msg.what = -2;
						e.printStackTrace();
					}
					newHandler.sendMessage(msg);
				}
			}
		}.start();

	}

	/**
	 * 获取店铺信息
	 * 
	 */
	private void loadActiveData(final String id) {
		// The popup is shown on the UI thread before the worker starts; newHandler dismisses it
		// for what 0 and -1.
		loadingPop.show();
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					// A null result is still posted as what=0, and newHandler treats it as a
					// failed load.
					StoreInfo info = appContext.getStoreInfo(id);
					msg.obj = info;
					msg.what = 0;
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj = e;
					msg.what = -1;
				}
				newHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Runs on the UI thread. what=0 is a finished load (obj may be null), what=-1 is a failed
	 * load, what=-2 a failed collect request, and what=1 is the collect result in arg1: 1 added, 2 already collected, 3 toggles the
	 * login dialog.
	 */
	Handler newHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (msg.obj != null) {
					storeInfo = (StoreInfo) msg.obj;
					// 是否收藏
					if (storeInfo.getLikestatus() == 1) {
						Drawable d = getResources().getDrawable(
								R.drawable.select_sc);
						d.setBounds(0, 0, d.getMinimumWidth(),
								d.getMinimumHeight());
						storeCollTv_s.setCompoundDrawables(d, null, null, null);
						storeCollTv_s.setText(storeInfo.getShop_like() + 1 + "");
					} else {
						Drawable d = getResources().getDrawable(
								R.drawable.w_shoucang);
						d.setBounds(0, 0, d.getMinimumWidth(),
								d.getMinimumHeight());
						storeCollTv_s.setCompoundDrawables(d, null, null, null);
					}

					storeCollTv_s.setText("  " + storeInfo.getShop_like());
					store_eyeTv_s.setText("  " + storeInfo.getShop_click());
					store_nameTv_s.setText("  " + storeInfo.getShop_name());
					store_hj.setText("环境:" + storeInfo.getShop_environment());
					store_location.setText("地区:" + storeInfo.getShop_city());
					storeinfo_talkTv.setText("  "
							+ storeInfo.getShop_comment());
					String content = storeInfo.getShop_intro();
					// The full intro length is passed, so splitAndFilterString is applied to the
					// whole text.
					storeinfo_Wv
							.setText(StringUtils.splitAndFilterString(content,
									content.length()) + "");

					// Parking and ordering show 是 only when the flag is exactly 1; any other value
					// shows 否.
					String parking = "否";

					if (storeInfo.getShop_parking() == 1) {
						parking = "是";
					}
					store_stop.setText("停车:" + parking);

					String order = "否";

					if (storeInfo.getShop_order() == 1) {
						order = "是";
					}
					store_can.setText("订餐:" + order);

					store_x.setText("消费:" + storeInfo.getShop_renjun());
					store_local.setText("地址:" + storeInfo.getShop_location());
					store_tel.setText("电话:" + storeInfo.getShop_tel());

					storeinfo_talkIv_s.setEnabled(true);
					linearLayout.setVisibility(LinearLayout.VISIBLE);
					pic = "http://www.store-app.example/Public/Nuploads/shop/"
							+ storeInfo.getShop_pic();

					System.out.println("pic = " + pic);

					// The picture fills the width at a 3:2 ratio; for example, width 720 gives
					// height 480.
					ViewGroup.LayoutParams params = storeIv_v.getLayoutParams();
					params.width = width;
					params.height = 2 * width / 3;
					storeIv_v.setLayoutParams(params);

					imageLoader.displayImage(pic, storeIv_v, options);

					storeShare.setEnabled(true);
					storeinfo_talkIv_s.setEnabled(true);

					// The actions that read storeInfo are enabled only now, after storeInfo has
					// been set above.
					store_collect_.setEnabled(true);
					store_Comment.setEnabled(true);
					store_size_.setEnabled(true);
					store_size.setEnabled(true);
					loadingPop.setText("加载成功");
					if (loadingPop != null && loadingPop.isShowing()){
						loadingPop.dismiss();
					}

				} else {
					loadingPop.setText("加载失败");
					if (loadingPop != null && loadingPop.isShowing()){
						loadingPop.dismiss();
					}
				}
			} else if (msg.what == -1) {
				loadingPop.setText("加载失败");
				if (loadingPop != null && loadingPop.isShowing()){
					loadingPop.dismiss();
				}
			} else if (msg.what == -2) {
				((AppException) msg.obj).makeToast(getApplicationContext());
			} else if (msg.what == 1) {
				String text = "";
				int flag = msg.arg1;
				// Sets the static NewsFragment.refresh flag, then shows the collected icon with
				// the loaded like count plus one, since the loaded count does not include this new
				// collect.
				if (flag == 1) {

					NewsFragment.refresh = true;

					Drawable d = getResources().getDrawable(R.drawable.select_sc);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					storeCollTv_s.setCompoundDrawables(d, null, null, null);
					storeCollTv_s.setText("  " + (storeInfo.getShop_like() + 1));

					text = "添加收藏成功";
				} else if (flag == 2) {
					text = "已添加收藏";
				} else if(flag == 3){
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
						return;
					}
					dialog.show();
					return;
				}
				Toast.makeText(getApplicationContext(), text,Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Grows only while the current size is below 18 and shrinks only while it is above 14; with
	 * TEXTSIZE 16, sizeText can move between -2 and +2.
	 */
	private class textSize implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.new_text:

				if ((AppConfig.TEXTSIZE + sizeText) < 18) {
					sizeText = sizeText + 2;
					store_location
							.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_can.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_local.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_tel.setTextSize(AppConfig.TEXTSIZE + sizeText);
					storeinfo_Wv.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_stop.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_x.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_hj.setTextSize(AppConfig.TEXTSIZE + sizeText);
				}
				break;
			case R.id.new_text_:
				if ((AppConfig.TEXTSIZE + sizeText) > 14) {
					sizeText = sizeText - 2;

					store_location
							.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_can.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_local.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_tel.setTextSize(AppConfig.TEXTSIZE + sizeText);
					storeinfo_Wv.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_stop.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_x.setTextSize(AppConfig.TEXTSIZE + sizeText);
					store_hj.setTextSize(AppConfig.TEXTSIZE + sizeText);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Leaving the foreground resets the size offset and AppConfig.DATA_STORE to 0, while the views
	 * keep their current size until a button or initSize runs.
	 */
	@Override
	protected void onPause() {
		sizeText = 0;
		AppConfig.DATA_STORE = 0;
		super.onPause();
	}
}
