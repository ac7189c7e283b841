/*
 * Shows the details of one ShiWu item whose id arrives as the "id" intent extra. loadActiveData
 * fetches the item on a worker thread through appContext.getShiWu and posts it to newHandler,
 * which fills the text views, loads the picture, and enables the share, collect and size buttons.
 * A horizontal fling reloads the screen with the item's next or prev id by the same path. The
 * collect button sends its request from another worker thread, and the result also goes back
 * through newHandler. The two size buttons step the detail text size up or down around
 * AppConfig.TEXTSIZE.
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

import com.pelbelix.app.been.ShiWu;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.AppManager;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.StringUtils;
import com.pelbelix.util.UIHelper;

public class ShiWActivity extends BaseActivity {
	private TextView sw_popTv;
	private LinearLayout linearLayout;
	private Button backButton;
	private Button homeBtn;
	private LinearLayout swLayout;
	private AppContext appContext;

	private Bitmap bitmap;
	private TextView shiwu_Wv;
	private TextView sw_content;
	private TextView sWType_s;
	private TextView sWbie_s;
	private TextView sWchan_s;
	private TextView sWBzq_s;
	private TextView sWShiLing_s;
	private TextView sWName_s;
	private ImageButton sw_collect_;
	private ImageButton sw_share;
	private TextView swnameInfoTv_s;
	private TextView sw_shihe_s;
	private TextView sw_yi_s;
	private TextView sw_ji_s;
	private TextView sw_ji;
	private TextView sw_cun;
	private ImageButton sw_size;
	private ImageButton sw_size_;
	private TextView sweyeInfoTv_v;
	private TextView swcollInfoTv_v;
	private ImageView swIv_v;
	private String pic;
	/**
	 * Offset in steps of 2 that is added to AppConfig.TEXTSIZE for the detail text views; onPause
	 * sets it back to 0.
	 */
	private int sizeText=0;
	  AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				popMenu.dismiss();
				
				// Index 4 only closes this screen. Every other index opens NewsFragment on that
				// item's list (menu order mapped to NewsFragment's "index") and then closes this screen.
				if(index == 4){
					finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(ShiWActivity.this, NewsFragment.class);
				
					// For example, tapping the first item (index 0) starts NewsFragment with index
					// 4, and tapping the third item (index 2) passes 5.
					intent.putExtra("index", new int[]{4, 1, 5, 2, 3}[index]);
					startActivity(intent);
					finish();
				}
			}
		};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.shiwuainfo);
		// Registers this screen with AppManager; the back button and the back key later call
		// AppManager.finishActivity with this same instance.
		AppManager.getAppManager().addActivity(this);

		appContext = (AppContext) getApplication();


		// The dialog's ok and cancel buttons use the same dispatcher as the screen buttons; the
		// dialog is shown when a collect attempt returns result 3.
		pop_ok.setOnClickListener(new backClick());
		pop_cancel.setOnClickListener(new backClick());
		
		
		
		
		// May be null; the call at the end of onCreate concatenates it with "", so a missing extra
		// reaches getShiWu as the text "null".
		String id = getIntent().getStringExtra("id");

		sw_popTv = (TextView)findViewById(R.id.sw_popTv);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		sw_popTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
				
			}
		});
		

		backButton = (Button) findViewById(R.id.nBack_w);
		homeBtn = (Button) findViewById(R.id.backHome_w);

		linearLayout = (LinearLayout) findViewById(R.id.linearLayout_s);

		swLayout = (LinearLayout) findViewById(R.id.swLayout_v);
		swcollInfoTv_v  = (TextView) findViewById(R.id.swcollInfoTv_v);
        // An alpha of 100 out of 255 makes the background of this block partly transparent.
        swLayout.getBackground().setAlpha(100);

		sweyeInfoTv_v = (TextView) findViewById(R.id. sweyeInfoTv_v);
		sw_share = (ImageButton) findViewById(R.id.sw_share);
		// Share, collect and both size buttons start disabled; newHandler enables them only after
		// an item has loaded.
		sw_share.setEnabled(false);
		sw_share.setEnabled(false);
		swnameInfoTv_s = (TextView) findViewById(R.id.swnameInfoTv_s);
		sWName_s = (TextView) findViewById(R.id.sWName_s);
		sWchan_s = (TextView) findViewById(R.id.sWchan_s);
		sWbie_s = (TextView) findViewById(R.id.sWbie_s);
		sWShiLing_s = (TextView) findViewById(R.id.sWShiLing_s);
		sWBzq_s = (TextView) findViewById(R.id.sWBzq_s);

		sWType_s = (TextView) findViewById(R.id.sWType_s);

		swIv_v = (ImageView) findViewById(R.id.swInfoIv_v);
		
		sw_collect_ = (ImageButton) findViewById(R.id.sw_collect_);
		sw_collect_.setEnabled(false);
		sw_content = (TextView) findViewById(R.id.sw_content);
		shiwu_Wv = (TextView)findViewById(R.id.shiwu_Wv);
     
		sw_shihe_s = (TextView)findViewById(R.id.sw_shihe_s);
		sw_ji_s = (TextView)findViewById(R.id.sw_ji_s);
		sw_yi_s = (TextView)findViewById(R.id.sw_yi_s);
		sw_ji = (TextView)findViewById(R.id.sw_ji);
		sw_cun= (TextView)findViewById(R.id.sw_cun);
		
		sw_size = (ImageButton)findViewById(R.id.sw_size);
		sw_size_ = (ImageButton)findViewById(R.id.sw_size_);

		backButton.setOnClickListener(new backClick());
		sw_size.setEnabled(false);
		sw_size_.setEnabled(false);
		
		sw_size.setOnClickListener(new textSize());
		sw_size_.setOnClickListener(new textSize());
		homeBtn.setOnClickListener(new backClick());

		sw_share.setOnClickListener(new backClick());
		sw_collect_.setOnClickListener(new backClick());
		// The load runs asynchronously, so initSize applies the base text size before any loaded
		// content arrives.
		loadActiveData(id+"");
		initSize();
	}
	
	/**
	 * Sets every detail text view to the configured base size; the header fields swnameInfoTv_s,
	 * sweyeInfoTv_v and swcollInfoTv_v keep their layout size.
	 */
	private void initSize() {
		sWName_s.setTextSize(AppConfig.TEXTSIZE);
		sWchan_s.setTextSize(AppConfig.TEXTSIZE);
		sWbie_s.setTextSize(AppConfig.TEXTSIZE);
		sWShiLing_s.setTextSize(AppConfig.TEXTSIZE);
		sWBzq_s.setTextSize(AppConfig.TEXTSIZE);
		sw_content.setTextSize(AppConfig.TEXTSIZE);
		sWType_s.setTextSize(AppConfig.TEXTSIZE);
		sw_shihe_s.setTextSize(AppConfig.TEXTSIZE);
		sw_ji_s.setTextSize(AppConfig.TEXTSIZE);
		sw_cun.setTextSize(AppConfig.TEXTSIZE);
		shiwu_Wv.setTextSize(AppConfig.TEXTSIZE);
		sw_ji.setTextSize(AppConfig.TEXTSIZE);
		sw_yi_s.setTextSize(AppConfig.TEXTSIZE);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A left swipe needs more than 100 px of horizontal travel, more than 500 px/s of speed
		// and less than 100 px of vertical drift; for example, a start x of 400 and an end x of
		// 250 give 150. The gesture is consumed even when there is no next id.
		if ((e1.getX() - e2.getX()) > 100 && Math.abs(velocityX) > 500 && Math.abs(e1.getY()-e2.getY())<100) {
			if(shiwu != null && (shiwu.getNext() != null && !"".equals(shiwu.getNext()))){
				loadingPop.setText("正在加载下一条...");
				loadActiveData(shiwu.getNext());
			}
			return true;
		} else if ((e2.getX() - e1.getX()) > 100 && Math.abs(velocityX) > 500 && Math.abs(e1.getY()-e2.getY())<100) {
			if(shiwu != null && (shiwu.getPrev() != null && !"".equals(shiwu.getPrev()))){
				loadingPop.setText("正在加载上一条...");
				loadActiveData(shiwu.getPrev());
			}
			return true;
		}
		return false;

	}
	/**
	 * The item currently shown; it is null until the first successful load and is replaced only
	 * inside newHandler on the main thread. addCollect's worker thread and the share click read
	 * it.
	 */
	ShiWu shiwu;

	/**
	 * Does nothing when no item has loaded. Otherwise the server's integer result goes to
	 * newHandler as what 1 in arg1, and an AppException goes as what -2.
	 */
	private void addCollect() {
		new Thread() {
			public void run() {
				System.out.println("shiwu = " + shiwu);
				if (shiwu != null) {
					Message msg = Message.obtain();
					try {
						int result = JsonUtil.addCollect(
								(AppContext) getApplication(),
								shiwu.getId(), 3);
						msg.arg1 = result;
						msg.what = 1;
					} catch (AppException e) {
						msg.obj = e;
						msg.what = -2;

						e.printStackTrace();
					}
					newHandler.sendMessage(msg);
				}
			};
		}.start();
	}

/**
 * Codes posted to this handler: 0 carries a loaded ShiWu (possibly null) in obj, -1 a load
 * failure, -2 a failed collect request, and 1 a collect result in arg1. Worker threads send here
 * so that every view change runs on the main thread.
 */
Handler newHandler = new Handler() {
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			if(msg.obj != null){
				shiwu = (ShiWu) msg.obj;


				// A likestatus of 1 shows the select_sc icon and any other value shows w_shoucang.
				// setCompoundDrawables draws using the drawable's own bounds, so the bounds must
				// be set first or the icon has no size.
				if (shiwu.getLikestatus() == 1) {
					Drawable collDrawable = getResources().getDrawable(R.drawable.select_sc);
					collDrawable.setBounds(0, 0,
							collDrawable.getMinimumWidth(),
							collDrawable.getMinimumHeight());

					swcollInfoTv_v.setCompoundDrawables(collDrawable, null, null, null);
				}else {
					Drawable collDrawable = getResources().getDrawable(R.drawable.w_shoucang);
					collDrawable.setBounds(0, 0,
							collDrawable.getMinimumWidth(),
							collDrawable.getMinimumHeight());

					swcollInfoTv_v.setCompoundDrawables(collDrawable, null, null, null);
				}
				
				
				swcollInfoTv_v.setText("  "+shiwu.getNgredients_like());
				sweyeInfoTv_v.setText("  "+shiwu.getNgredients_point());
				
				swnameInfoTv_s.setText("  "+shiwu.getNgredients_name());
				sWName_s.setText(""+shiwu.getNgredients_name());
				
				
				sWchan_s.setText("产地:"+shiwu.getChandi());
				sWbie_s.setText("别名:"+shiwu.getBieming());
				sWShiLing_s.setText("时令:"+shiwu.getSeason()+"月");
				sWBzq_s.setText("保质期:"+shiwu.getBaozhiqi());
				
				sWType_s.setText("分类:"+shiwu.getType());
				
				sw_shihe_s.setText("适合人群:"+shiwu.getShiyi());
				sw_ji_s.setText("不适人群:"+shiwu.getBushi());
				
				sw_yi_s.setText("宜选购:"+shiwu.getYxuangou());
				sw_ji.setText("忌选购:"+shiwu.getJxuangou());
				sw_cun.setText("储存:"+shiwu.getChucun());
				String content = shiwu.getContent();
				// Passes the full content length as the limit, so the text is filtered but not
				// shortened.
				sw_content.setText(""+StringUtils.splitAndFilterString(content, content.length()));
				shiwu_Wv.setText(""+shiwu.getChuanshuo());
				pic = "http://www.recipes.example/Public/Nuploads/ngredients/"+shiwu.getImg();
				linearLayout.setVisibility(android.view.View.VISIBLE);
				
				
				System.out.println("pic = "+pic);
				// Scales the image view to the width field and keeps a 3:2 ratio; for example, a
				// width of 720 gives a height of 480.
				final ViewGroup.LayoutParams params = swIv_v
						.getLayoutParams();
				params.width = width;
				params.height = width * 2 / 3;
				swIv_v.setLayoutParams(params);
					
				
			       imageLoader.displayImage(pic, swIv_v, options);

			       // Share, collect and both size buttons stay disabled until an item has loaded;
			       // the share and collect handlers read fields of shiwu.
			       sw_share.setEnabled(true);
					sw_collect_.setEnabled(true);
					sw_size_.setEnabled(true);
					sw_size.setEnabled(true);
					// The success text is set before the popup is dismissed, so it shows only
					// briefly.
					loadingPop.setText("加载成功");
					if(loadingPop != null && loadingPop.isShowing()){
						loadingPop.dismiss();
					}
			}else{
  				// A what of 0 with a null obj means getShiWu returned no item; this is reported
  				// the same way as a thrown failure.
  				loadingPop.setText("加载失败");
  				if(loadingPop != null && loadingPop.isShowing()){
					loadingPop.dismiss();
				}
			}

		} else if (msg.what == -1) {
			loadingPop.setText("加载失败");
			if(loadingPop != null && loadingPop.isShowing()){
				loadingPop.dismiss();
			}
			
		} else if (msg.what == -2) {
			((AppException) msg.obj).makeToast(getApplicationContext());
		} else if (msg.what == 1) {
			String toast = "";
			int result = msg.arg1;
			// For result 1, NewsFragment.refresh is flagged and the displayed like count rises by
			// one locally without refetching; for example, 12 becomes 13. Result 2 only shows a
			// toast. Any other result falls through with an empty toast text.
			if (result == 1) {
				NewsFragment.refresh = true;
				Drawable collDrawable = getResources().getDrawable(
						R.drawable.select_sc);
				collDrawable.setBounds(0, 0, collDrawable.getMinimumWidth(),
						collDrawable.getMinimumHeight());
				
				
				swcollInfoTv_v.setCompoundDrawables(collDrawable, null, null, null);
				swcollInfoTv_v.setText("  "+(shiwu.getNgredients_like()+1));

				toast = "添加收藏成功";
			} else if (result == 2) {
				toast = "已添加收藏";
			} else if (result == 3) {

					// For result 3, the ok/cancel dialog is toggled, and ok opens LoginActivity.
					// The early returns skip the toast.
					loadingPop.setText("加载成功");
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						return;
					}
					dialog.show();
					return;
				
			}

			Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG)
					.show();

		}
	}
};


	

	/**
	 * Shows the loading popup on the calling thread and then starts a new thread for every call.
	 * Rapid flings can therefore run several fetches at once, and whichever message arrives last
	 * decides the displayed item.
	 */
	private void loadActiveData(final String id) {
		loadingPop.show();
				new Thread() {
					public void run() {
						Message msg = Message.obtain();
						try {
							ShiWu info = appContext.getShiWu(id);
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
	 * Each click moves sizeText by 2, so sizes stay on the base size's parity. The size only grows
	 * while the current size is below 18 and only shrinks while it is above 14. With a base of 14,
	 * for example, clicking up gives 16 and then 18 and then stops, and clicking down returns to
	 * 14.
	 */
	private class textSize implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sw_size:
				if (AppConfig.TEXTSIZE+sizeText < 18) {
					sizeText+=2;
					sWName_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sWchan_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sWbie_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sWShiLing_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sWBzq_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_content.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sWType_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_shihe_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_ji_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_cun.setTextSize(AppConfig.TEXTSIZE+sizeText);
					shiwu_Wv.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_ji.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_yi_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
				}
				break;
			case R.id.sw_size_:
				if (AppConfig.TEXTSIZE+sizeText >14 ) {
					sizeText-=2;
					sWName_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sWchan_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sWbie_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_content.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sWShiLing_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sWBzq_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sWType_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_shihe_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_ji_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_cun.setTextSize(AppConfig.TEXTSIZE+sizeText);
					shiwu_Wv.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_yi_s.setTextSize(AppConfig.TEXTSIZE+sizeText);
					sw_ji.setTextSize(AppConfig.TEXTSIZE+sizeText);
				}
				break;
			}
		}
		
	} 
	/**
	 * Handles every button by view id. The share branch dereferences shiwu, and the share button
	 * is enabled only after a successful load. Home starts MainActivity without finishing this
	 * screen.
	 */
	private class backClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.nBack_w) {
				AppManager.getAppManager().finishActivity(ShiWActivity.this);
				finish();
			} else if (v.getId() == R.id.backHome_w) {

				Intent intent = new Intent(ShiWActivity.this,
						MainActivity.class);
				startActivity(intent);
			} else if(v.getId() == R.id.sw_collect_){
				addCollect();
			}else if(v.getId() == R.id.sw_share){
				// The shared text is the item name between # marks and then the chuanshuo text,
				// filtered like the content field. The link carries the item id.
				String content = "#"+shiwu.getNgredients_name()+"#\n"+shiwu.getChuanshuo();
				UIHelper.showShare(getApplicationContext(), null, pic, StringUtils.splitAndFilterString(content, content.length()), "http://www.recipes.example/wap/mngredientview.html?id="+shiwu.getId());
			}else if(v.getId() == R.id.pop_ok){
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				Intent intent = new Intent(ShiWActivity.this,
						LoginActivity.class);
				startActivity(intent);
			
			}else if(v.getId() == R.id.pop_cancel){
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		}

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through AppManager.finishActivity and finish just like the nBack_w
		// button, and the event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(ShiWActivity.this);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		// After the screen is paused, the next size click steps from the base size again.
		sizeText = 0;
		super.onPause();
	}
}
