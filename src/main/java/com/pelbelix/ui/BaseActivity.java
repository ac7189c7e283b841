/*
 * Holds the pieces that detail screens share: the not-logged-in dialog with its two buttons, the
 * section menu, the loading popup, the screen width, and ImageLoader with MyAdapter's display
 * options. Subclasses call super.onCreate first so these fields exist, then call addView with
 * their layout. Touch events go to a GestureDetector that reports back to this class. The listener
 * methods here all return false and do nothing, so a subclass overrides onFling to react to
 * swipes.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbelix.app.adapter.MyAdapter;
import com.zy.app.common.InputHandler;
import com.zy.app.common.LoadingPopupWindow;
import com.zy.app.common.PopMenu;
import com.zy.app.common.UserInfoDialog;

/**
 * 详情页（资讯、名菜、名厨、名店、食材）的基类：登录提示框、下拉菜单、加载框、
 * 图片加载和左右滑动手势
 */
public abstract class BaseActivity extends Activity implements GestureDetector.OnGestureListener {
	protected UserInfoDialog dialog;
	protected Button pop_ok;
	protected Button pop_cancel;
	protected PopMenu popMenu;
	protected LoadingPopupWindow loadingPop;
	protected int width;// 屏幕宽度
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	/** 评论框的显示与隐藏，msg.obj为当前Activity */
	protected InputHandler mHandler = new InputHandler();
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new UserInfoDialog(this);
		dialog.setText("未登录,请先登录");
		// The two buttons are looked up inside the dialog's own view, not the activity's layout,
		// so this works before any content view is set.
		pop_ok = (Button) dialog.findViewById(R.id.pop_ok);
		pop_cancel = (Button) dialog.findViewById(R.id.pop_cancel);
		popMenu = new PopMenu(this);
		popMenu.addItems(new String[] { "资讯", "名菜", "名厨", "名店", "食材" });
		loadingPop = new LoadingPopupWindow(this);
		width = getWindowManager().getDefaultDisplay().getWidth();
		imageLoader = ImageLoader.getInstance();
		options = MyAdapter.imageOptions().build();
		// The detector is built last, and dispatchTouchEvent uses it on every touch, so this
		// onCreate must run before any touch arrives.
		gestureDetector = new GestureDetector(this, this);
	}

	protected void addView(int layout) {
		setContentView(layout);
	}

	/**
	 * 所有触摸先交给手势识别，子类在onFling里处理左右滑动
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's return value is ignored and the event is always passed on to super, so
		// views receive every touch as usual even when a fling is recognised.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Base version ignores flings; subclasses override it and use e1, e2 and the velocities to
	 * tell a left swipe from a right one.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
