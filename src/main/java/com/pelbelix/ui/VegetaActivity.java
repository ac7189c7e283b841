/*
 * Shows one dish's detail screen. onCreate disables the action buttons and calls loadActiveData,
 * whose worker thread fetches the dish and its step list through AppContext and posts them to
 * newHandler. newHandler fills the labels, inflates one row per step and only then enables the
 * buttons. Horizontal flings reload the screen through the same path with the dish's next or
 * previous id, and the collect button runs addCollect on another thread, whose result code
 * newHandler turns into a toast, a like-count bump or a dialog toggle. The text-size buttons add a
 * shared offset, sizeText, to AppConfig.TEXTSIZE, and onPause resets that offset.
 */
package com.pelbelix.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.pelbelix.app.been.VegeInfo;
import com.pelbelix.app.been.VegeInfo2;
import com.pelbelix.app.been.VegeInfo2List;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.AppManager;
import com.pelbelix.util.DensityUtil;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.UIHelper;
import com.zy.app.common.ResizeLayout;

import java.util.List;

public class VegetaActivity extends BaseActivity {
	private Button backButton, homeBtn, button_send;
	private ImageView vegetaInfoIv_v, vegeCookPhoto_v, info_talkIv_v;
	private TextView vegecollInfoTv_v, pengRenTime_v, vegeCookName_v, vegeCookTv_v, vegeKouWei_v, vegeZw_v,
			vegeCanshu_V, vegeZhun_v, vegeType_v, vegeZhuLiao_v, vegeFuLiao_v, vegeTiao_v, vegeWeight_v, vegeYuan_v,
			vegenameInfoTv_v, vegeeyeInfoTv_v, vegetainfo_talkTv_v, vegeta_x, vegeta_popTv, tv_content;
	LinearLayout setup;
	private LinearLayout linearLayout_vv, linearLayout, vegetaLayout_v;
	private LayoutInflater layoutInflater;
	private EditText comment_editText;
	private ImageButton vegeta_Comment, vegeta_text, vegeta_text_, vege_collect_, vegeta_share;
	private ViewSwitcher viewSwitcher;
	/**
	 * Step records from the latest load; newHandler sets size and view from it at the same time,
	 * so view[i] is the inflated row for list.get(i).
	 */
	List<VegeInfo2> list;
	int size;
	/**
	 * Main image URL of the shown dish, assigned in newHandler after a load and passed to the
	 * share call; null before the first load finishes.
	 */
	private String pic;
	private AppContext appContext;
	VegeInfo vegeInfo;
	ResizeLayout relativeLayout_vegeta;
	/**
	 * One inflated step row per entry in list; textSize walks it, so it must be filled before the
	 * text-size buttons are enabled, which newHandler does.
	 */
	View[] view;
	/**
	 * Created on the first comment tap and kept so that the send button can post through it; until
	 * then a send does nothing.
	 */
	private CommentActivity commentActivity;
	/**
	 * Extra size, in steps of 2, that the text-size buttons add to AppConfig.TEXTSIZE.
	 */
	private int sizeText = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.vegetainfo);
		pop_ok.setOnClickListener(new backClick());
		pop_cancel.setOnClickListener(new backClick());
		vegeta_popTv = (TextView) findViewById(R.id.vegeta_popTv);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		vegeta_popTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
			}
		});
		// The id extra drives the first load below; a null id is passed on unchanged to
		// loadActiveData.
		String id = getIntent().getStringExtra("id");
		System.out.println("id = " + id);
		AppManager.getAppManager().addActivity(this);
		appContext = (AppContext) getApplication();
		backButton = (Button) findViewById(R.id.vBack);
		vegeta_Comment = (ImageButton) findViewById(R.id.new_comment);
		vegeta_text = (ImageButton) findViewById(R.id.new_text);
		vegeta_text_ = (ImageButton) findViewById(R.id.new_text_);
		// The action buttons stay disabled until newHandler has shown a loaded dish, since their
		// handlers read vegeInfo and view.
		vegeta_Comment.setEnabled(false);
		vegeta_text.setEnabled(false);
		vegeta_text_.setEnabled(false);
		info_talkIv_v = (ImageView) findViewById(R.id.info_talkIv_v);
		info_talkIv_v.setEnabled(false);
		homeBtn = (Button) findViewById(R.id.backHome_v);
		vegeta_x = (TextView) findViewById(R.id.vegeta_x);
		layoutInflater = LayoutInflater.from(this);
		vege_collect_ = (ImageButton) findViewById(R.id.new_collect_);
		vegeta_share = (ImageButton) findViewById(R.id.new_share);
		vegeta_share.setEnabled(false);
		vege_collect_.setEnabled(false);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.message_detail_foot_viewswitcher);
		relativeLayout_vegeta = (ResizeLayout) findViewById(R.id.relativeLayout_vegeta);
		linearLayout_vv = (LinearLayout) findViewById(R.id.linearLayout_vv);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout_v);
		vegetaLayout_v = (LinearLayout) findViewById(R.id.vegetaLayout_v);
		// An alpha of 100 out of 255 leaves this background about 39% opaque.
		vegetaLayout_v.getBackground().setAlpha(100);
		vegecollInfoTv_v = (TextView) findViewById(R.id.vegecollInfoTv_v);
		vegetainfo_talkTv_v = (TextView) findViewById(R.id.vegetainfo_talkTv_v);
		vegeeyeInfoTv_v = (TextView) findViewById(R.id.vegeeyeInfoTv_v);
		vegenameInfoTv_v = (TextView) findViewById(R.id.vegenameInfoTv_v);
		vegeCookTv_v = (TextView) findViewById(R.id.vegeCookTv_v);
		vegeCookName_v = (TextView) findViewById(R.id.vegeCookName_v);
		vegeZw_v = (TextView) findViewById(R.id.vegeZw_v);
		vegeCanshu_V = (TextView) findViewById(R.id.vegeCanshu_V);
		vegeZhun_v = (TextView) findViewById(R.id.vegeZhun_v);
		vegeType_v = (TextView) findViewById(R.id.vegeType_v);
		pengRenTime_v = (TextView) findViewById(R.id.pengRenTime_v);
		vegeKouWei_v = (TextView) findViewById(R.id.vegeKouWei_v);
		vegeYuan_v = (TextView) findViewById(R.id.vegeYuan_v);
		vegeZhuLiao_v = (TextView) findViewById(R.id.vegeZhuLiao_v);
		vegeFuLiao_v = (TextView) findViewById(R.id.vegeFuLiao_v);
		vegeTiao_v = (TextView) findViewById(R.id.vegeTiao_v);
		vegeWeight_v = (TextView) findViewById(R.id.vegeWeight_v);
		vegetaInfoIv_v = (ImageView) findViewById(R.id.vegetaInfoIv_v);
		vegeCookPhoto_v = (ImageView) findViewById(R.id.vegeCookPhoto_v);
		comment_editText = (EditText) findViewById(R.id.comment_editText);
		button_send = (Button) findViewById(R.id.button_send);
		/********************** 监听事件 **********************/
		button_send.setOnClickListener(new backClick());
		backButton.setOnClickListener(new backClick());
		vegeta_Comment.setOnClickListener(new backClick());
		homeBtn.setOnClickListener(new backClick());
		info_talkIv_v.setOnClickListener(new backClick());
		vegeta_text.setOnClickListener(new textSize());
		vegeta_text_.setOnClickListener(new textSize());
		vege_collect_.setOnClickListener(new backClick());
		vegeta_share.setOnClickListener(new backClick());
		// The load runs on a worker thread, so initSize applies the base size to the labels before
		// any data arrives; newHandler sizes the step rows itself later.
		loadActiveData(id);
		initSize();
		relativeLayout_vegeta.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// 1: layout grew, 2: layout shrank (e.g. soft keyboard shown)
				int change = 1;
				// Equal heights count as growth, so only a strict drop in height reports 2.
				if (h < oldh) {
					change = 2;
				}
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = change;
				// The message carries this activity in obj and the change code in arg1 for
				// mHandler.
				msg.obj = VegetaActivity.this;
				mHandler.sendMessage(msg);
			}
		});
	}

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			popMenu.dismiss();
			// Position 1 only closes this screen. Any other position opens NewsFragment on that
			// item's list (menu order mapped to NewsFragment's "index"), then closes.
			if (position == 1) {
				VegetaActivity.this.finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(VegetaActivity.this, NewsFragment.class);
				// For example, position 0 opens index 4 and position 2 opens index 5; the array
				// entry for position 1 is never used because that branch only finishes.
				intent.putExtra("index", new int[]{4, 1, 5, 2, 3}[position]);
				startActivity(intent);
				VegetaActivity.this.finish();
			}
		}
	};

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A left swipe needs more than 100 px of leftward travel, a horizontal speed above 500
		// px/s and under 100 px of vertical drift; a finger moving from x=400 to x=250 travels 150
		// px and qualifies.
		if ((e1.getX() - e2.getX() > 100.0F) && (Math.abs(velocityX) > 500.0F)
				&& (Math.abs(e1.getY() - e2.getY()) < 100.0F)) {// 左滑
			if (vegeInfo != null) {
				// A null or empty next id means there is no following dish, so the fling is
				// consumed without a load.
				if (vegeInfo.getNext() != null && !"".equals(vegeInfo.getNext())) {
					loadingPop.setText("正在加载下一条...");
					loadActiveData(vegeInfo.getNext());
				}
			}
		} else if ((e2.getX() - e1.getX() > 100.0F) && (Math.abs(velocityX) > 500.0F)
				&& (Math.abs(e1.getY() - e2.getY()) < 100.0F)) {// 向右滑
			if (vegeInfo != null) {
				if (vegeInfo.getPrev() != null && !"".equals(vegeInfo.getPrev())) {
					loadingPop.setText("正在加载上一条...");
					loadActiveData(vegeInfo.getPrev());
				}

			}
		} else {
			// Only gestures that are not horizontal swipes return false; a qualifying swipe
			// returns true even when nothing was loaded.
			return false;
		}
		return true;
	}

	/**
	 * Sets the nine detail labels to the base size with no offset; the step rows get their size in
	 * newHandler.
	 */
	private void initSize() {
		vegeType_v.setTextSize(AppConfig.TEXTSIZE);
		pengRenTime_v.setTextSize(AppConfig.TEXTSIZE);
		vegeZhuLiao_v.setTextSize(AppConfig.TEXTSIZE);
		vegeFuLiao_v.setTextSize(AppConfig.TEXTSIZE);
		vegeWeight_v.setTextSize(AppConfig.TEXTSIZE);
		vegeTiao_v.setTextSize(AppConfig.TEXTSIZE);
		vegeKouWei_v.setTextSize(AppConfig.TEXTSIZE);
		vegeta_x.setTextSize(AppConfig.TEXTSIZE);
		vegeZhun_v.setTextSize(AppConfig.TEXTSIZE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("VegetaActivity onNewIntent");
		Toast.makeText(getApplicationContext(), "VegetaActivity onNewIntent", Toast.LENGTH_LONG).show();
	}

	/**
	 * Bound to the main thread because it is created during activity construction. what 0 is a
	 * finished load, -1 a failed load, -2 a collect error carrying an AppException, and 1 a
	 * collect result code in arg1.
	 */
	Handler newHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Bundle bundle = msg.getData();
				VegeInfo info = (VegeInfo) bundle.getSerializable("quarterList");
				VegeInfo2List info2 = (VegeInfo2List) bundle.getSerializable("info2");
				// Both results must be non-null. Otherwise the previous dish, if any, stays on
				// screen and in vegeInfo, and the action buttons keep their state.
				if (info != null && info2 != null) {
					vegeInfo = info;
					System.out.println("vegetaActivity vegeInfo.getFood_like() = " + vegeInfo.getFood_like());
					// A likestatus of 1 selects the filled collect icon and any other value shows
					// the empty one. setBounds is needed because setCompoundDrawables draws
					// nothing without bounds.
					if (vegeInfo.getLikestatus() == 1) {
						Drawable drawable = getResources().getDrawable(R.drawable.select_sc);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						vegecollInfoTv_v.setCompoundDrawables(drawable, null, null, null);
					} else {
						Drawable drawable = getResources().getDrawable(R.drawable.w_shoucang);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						vegecollInfoTv_v.setCompoundDrawables(drawable, null, null, null);
					}
					vegecollInfoTv_v.setPadding(DensityUtil.dip2px(VegetaActivity.this, 2), 0, 0, 0);
					vegecollInfoTv_v.setText("  " + vegeInfo.getFood_like());
					vegeeyeInfoTv_v.setText("  " + vegeInfo.getFood_point());
					vegenameInfoTv_v.setText("  " + vegeInfo.getFood_name());
					vegetainfo_talkTv_v.setText(vegeInfo.getFood_comment() + "");
					String cook = vegeInfo.getNick_name();
					// An empty nick name and the literal text null both show the placeholder.
					if ("".equals(cook) || "null".equals(cook)) {
						cook = "暂无";
					}
					vegeCookName_v.setText(cook);
					vegeZw_v.setText("");
					String type = "";
					String tp = vegeInfo.getType();
					// Type codes 0, 1 and 2 each pick a label; any other code, including null,
					// leaves the text after the colon empty.
					if ("0".equals(tp)) {
						type = "普通菜";
					}
					if ("1".equals(tp)) {
						type = "招牌菜";
					}
					if ("2".equals(tp)) {
						type = "原创菜";
					}
					vegeType_v.setText("类型:" + type);

					vegeZhun_v.setText("准备时间:" + vegeInfo.getReadytime() + "分钟");
					vegeta_x.setText("菜系:" + vegeInfo.getLabel());
					vegeKouWei_v.setText("口味:" + vegeInfo.getLname());
					pengRenTime_v.setText("烹饪时间:" + vegeInfo.getCookingtime() + "分钟");
					vegeFuLiao_v.setText("辅料:" + vegeInfo.getAccessories());
					vegeZhuLiao_v.setText("主料:" + vegeInfo.getIngredients());
					vegeTiao_v.setText("调料:" + vegeInfo.getSeasoning());
					vegeWeight_v.setText("份量:" + vegeInfo.getNumber() + "人份");
					info_talkIv_v.setEnabled(true);
					vegeta_share.setEnabled(true);
					vegeta_Comment.setEnabled(true);
					vege_collect_.setEnabled(true);
					vegeta_text_.setEnabled(true);
					vegeta_text.setEnabled(true);
					linearLayout.setVisibility(View.VISIBLE);
					// Replacing list, size and view together keeps the three in step for textSize.
					list = info2.getList();
					size = list.size();
					view = new View[size];
					// Clearing first keeps a fling from stacking the new steps under the old ones.
					linearLayout_vv.removeAllViews();
					for (int i = 0; i < size; i++) {
						VegeInfo2 v = list.get(i);
						String pic = "http://www.recipes.example/Public/Nuploads/food/" + v.getImg();
						view[i] = layoutInflater.inflate(R.layout.setup, null);
						TextView textView = (TextView) view[i].findViewById(R.id.tv_setup);
						System.out.println("textView id =" + textView.getId());
						// tv_content ends up pointing at the last step's content view, which is
						// the one textSize resizes directly.
						tv_content = (TextView) view[i].findViewById(R.id.tv_content);
						textView.setText(v.getTitle() + "");
						tv_content.setText(v.getContent() + "");
						ImageView imageView = (ImageView) view[i].findViewById(R.id.iv_setup);
						imageLoader.displayImage(pic, imageView, options);
						linearLayout_vv.addView(view[i]);
					}
					// Each step row's root must be a LinearLayout whose second child is a
					// TextView; this loop and both loops in textSize cast on that layout.
					for (int i = 0; i < view.length; i++) {
						((TextView) ((LinearLayout) view[i]).getChildAt(1)).setTextSize(AppConfig.TEXTSIZE);
					}
					// This assigns the pic field, not the loop's local variable, so the share
					// button later sends this small main image.
					pic = "http://www.recipes.example/Public/Nuploads/food/s_" + vegeInfo.getCimg();
					String pic2 = "http://www.recipes.example/Public/Nuploads/gd/s_" + vegeInfo.getPicgd();
					System.out.println("pic = " + pic + ",\npic2 = " + pic2);
					ViewGroup.LayoutParams params = vegetaInfoIv_v.getLayoutParams();
					params.width = width;
					// Keeps the main image at a 3:2 shape across the full width; a width of 720 px
					// gives a height of 480.
					params.height = width * 2 / 3;
					vegetaInfoIv_v.setLayoutParams(params);
					imageLoader.displayImage(pic, vegetaInfoIv_v, options);
					imageLoader.displayImage(pic2, vegeCookPhoto_v, options);
					loadingPop.setText("加载成功");
					if (loadingPop != null && loadingPop.isShowing()) {
						loadingPop.dismiss();
					}
				} else {
					loadingPop.setText("加载失败");
					if (loadingPop != null && loadingPop.isShowing()) {
						loadingPop.dismiss();
					}
				}
			} else if (msg.what == -1) {
				// A failed fetch leaves the previous dish and the button states as they were.
				loadingPop.setText("加载失败");
				if (loadingPop != null && loadingPop.isShowing()) {
					loadingPop.dismiss();
				}
			} else if (msg.what == -2) {
				((AppException) msg.obj).makeToast(getApplicationContext());
			} else if (msg.what == 1) {
				// Result 1 shows a success toast and marks the dish as collected, 2 shows an
				// already-collected toast, and 3 toggles the dialog without a toast.
				int result = msg.arg1;
				String toast = "";
				if (result == 1) {
					NewsFragment.refresh = true;
					toast = "添加收藏成功";
					Drawable drawable = getResources().getDrawable(R.drawable.select_sc);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					vegecollInfoTv_v.setCompoundDrawables(drawable, null, null, null);
					// The count shown is the loaded count plus one, so 12 becomes 13 without a
					// refetch; vegeInfo keeps 12, so a second success would show 13 again.
					vegecollInfoTv_v.setText("  " + (vegeInfo.getFood_like() + 1));
				} else if (result == 2) {
					toast = "已添加收藏";
				} else if (result == 3) {
					// Code 3 flips the dialog, showing it if hidden and hiding it if shown, and
					// returns before the toast.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					} else {
						if (dialog != null)
							dialog.show();
					}
					return;
				}
				Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Calls JsonUtil.addCollect for the current dish off the main thread and posts the outcome to
	 * newHandler; with no loaded dish, nothing is sent and no message is posted.
	 */
	private void addCollect() {
		new Thread() {
			public void run() {
				System.out.println("newslist = " + vegeInfo);
				if (vegeInfo != null) {
					Message msg = Message.obtain();
					try {
						int result = JsonUtil.addCollect((AppContext) getApplication(), vegeInfo.getId(), 1);
						msg.arg1 = result;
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
	 * Must be called on the main thread because it shows loadingPop before starting the worker.
	 * The two fetches run in order on that worker; an AppException from either one posts what -1
	 * and neither result is delivered.
	 */
	private void loadActiveData(final String id) {
		loadingPop.show();
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					VegeInfo info = appContext.getVegeInfo(id);
					VegeInfo2List info2 = appContext.getVegeInfo2(id);
					Bundle bundle = new Bundle();
					bundle.putSerializable("quarterList", info);
					bundle.putSerializable("info2", info2);
					msg.setData(bundle);
					msg.what = 0;
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj = e;
					msg.what = -1;
				}
				// Exactly one message is posted per load, and each newHandler branch it can reach
				// dismisses loadingPop if it is showing.
				newHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One listener shared by the plain buttons and the pop buttons, dispatching on the clicked
	 * view's id.
	 */
	private class backClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.vBack) {
				// MainActivity.j is cleared only by this on-screen back button, not by the
				// hardware back key in onKeyDown.
				MainActivity.j = false;
				finish();
			} else if (v.getId() == R.id.backHome_v) {
				// Opens MainActivity without finishing this screen.
				Intent intent = new Intent(VegetaActivity.this, MainActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.info_talkIv_v) {
				// Reads the comment count back from the label newHandler filled, with spaces
				// removed; a count of 0 shows a toast instead of opening the list.
				if (Integer.parseInt(vegetainfo_talkTv_v.getText().toString().replace(" ", "")) == 0) {
					Toast.makeText(getApplicationContext(), "暂无评论", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(VegetaActivity.this, CommentPubActivity.class);
				// Without a loaded dish, the comment screen opens with no extras.
				if (vegeInfo != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("id", vegeInfo.getId());
					bundle.putString("title", vegeInfo.getFood_name());
					bundle.putInt("type", 1);
					intent.putExtras(bundle);
				}
				startActivity(intent);
			} else if (v.getId() == R.id.new_comment) {
				// Shows the footer switcher's first child and toggles the keyboard, then builds a
				// CommentActivity with this dish's id and the comment-count label for button_send
				// to use.
				viewSwitcher.setDisplayedChild(0);
				InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				commentActivity = new CommentActivity(vegeInfo.getId(), 1, 1,
						"", VegetaActivity.this, null, 2, vegetainfo_talkTv_v, vegeInfo.getFood_comment());
			} else if (v.getId() == R.id.new_collect_) {
				addCollect();
			} else if (v.getId() == R.id.new_share) {
				// Shares the main image URL held in pic, the dish name between # marks followed by
				// its summary, and a web link built from the dish id.
				UIHelper.showShare(getApplicationContext(), null, pic,
						"#" + vegeInfo.getFood_name() + "#" + vegeInfo.getJianjie(),
						"http://www.recipes.example/wap/mfoodview.html?id=" + vegeInfo.getId());
			} else if (v.getId() == R.id.pop_ok) {
				// Closes the dialog if it is showing, then opens LoginActivity in every case.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Intent intent = new Intent(VegetaActivity.this, LoginActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.pop_cancel) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} else if (v.getId() == R.id.button_send) {
				String content = comment_editText.getText().toString();
				// Only an exactly empty string is rejected; text made only of spaces is sent.
				if ("".equals(content)) {
					Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_LONG).show();
				} else if (commentActivity != null) {
					// Nothing is sent until the comment button has created commentActivity.
					commentActivity.send(content);
					comment_editText.setText("");
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							VegetaActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Resets the offset so that the next size tap computes from AppConfig.TEXTSIZE alone, and
		// clears AppConfig.DATA_VEGETA.
		sizeText = 0;
		AppConfig.DATA_VEGETA = 0;
		super.onPause();
	}

	/**
	 * Grows or shrinks the detail labels, the last step's content and every step row by 2 sp per
	 * tap, within fixed bounds.
	 */
	private class textSize implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.new_text:
				// Grows only while the current size is below 18; with a base of 16, one tap
				// reaches 18 and the next is ignored.
				if ((AppConfig.TEXTSIZE + sizeText) < 18) {
					sizeText = sizeText + 2;
					vegeType_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					pengRenTime_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeZhuLiao_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeFuLiao_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeWeight_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeTiao_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeKouWei_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					if (tv_content != null)
						tv_content.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeta_x.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeZhun_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					for (int i = 0; i < view.length; i++) {
						((TextView) ((LinearLayout) view[i]).getChildAt(1))
								.setTextSize(AppConfig.TEXTSIZE + sizeText);
					}
				}
				break;

			case R.id.new_text_:
				// Shrinks only while the current size is above 14; with a base of 16, two taps
				// from 18 reach 14 and a third is ignored.
				if ((AppConfig.TEXTSIZE + sizeText) > 14) {
					sizeText = sizeText - 2;
					vegeType_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					pengRenTime_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeZhuLiao_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeFuLiao_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeWeight_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeTiao_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					if (tv_content != null)
						tv_content.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeKouWei_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeta_x.setTextSize(AppConfig.TEXTSIZE + sizeText);
					vegeZhun_v.setTextSize(AppConfig.TEXTSIZE + sizeText);
					for (int i = 0; i < view.length; i++) {
						((TextView) ((LinearLayout) view[i]).getChildAt(1))
								.setTextSize(AppConfig.TEXTSIZE + sizeText);
					}
				}

				break;

			default:
				break;
			}
		}
	}
}
