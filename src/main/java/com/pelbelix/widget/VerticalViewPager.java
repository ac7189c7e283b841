/*
 * Full-screen pages stacked vertically, all created at once when an adapter is set. The child at
 * index i is laid out at i times the view's height, and scrolling the view's content moves between
 * pages. A vertical move past the touch slop is intercepted from the children and dragged with
 * clamping. On release it snaps to a neighbour or to the nearest page, using a Scroller that
 * computeScroll advances frame by frame.
 */
package com.pelbelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 纵向翻页：每页占满一屏，上下滑动切换
 */
public class VerticalViewPager extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private float mLastMotionY;
	private boolean mIsBeingDragged;
	private int mCurScreen;
	private PagerAdapter mAdapter;
	/**
	 * Keys returned by instantiateItem, in page order, kept so the next setAdapter can hand each
	 * one back to destroyItem.
	 */
	private List<Object> mItems = new ArrayList<Object>();

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 由适配器创建全部页面，回到第一页
	 */
	public void setAdapter(PagerAdapter adapter) {
		// The old pages are destroyed through the old adapter before it is replaced.
		if (mAdapter != null) {
			for (int i = 0; i < mItems.size(); i++) {
				mAdapter.destroyItem(this, i, mItems.get(i));
			}
		}
		mItems.clear();
		mAdapter = adapter;
		mCurScreen = 0;
		scrollTo(0, 0);
		// Every page is instantiated here; none is created lazily.
		for (int i = 0; i < adapter.getCount(); i++) {
			mItems.add(adapter.instantiateItem(this, i));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// 第i页放在i倍屏高处
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, i * height, width, (i + 1) * height);
		}
		// After a size change the current page is kept in view at its new offset.
		if (changed) {
			scrollTo(0, mCurScreen * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			// A touch that lands during a snap animation is taken over at once, so it can catch
			// the page.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// 纵向移动超过阈值才接管，页面自己的点击不受影响
			if (Math.abs(ev.getY() - mLastMotionY) > mTouchSlop) {
				mIsBeingDragged = true;
				mLastMotionY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = (int) (mLastMotionY - ev.getY());
			mLastMotionY = ev.getY();
			// Clamped between the first and last page: with 3 pages 800 pixels high, scrollY stays
			// between 0 and 1600.
			int maxY = (getChildCount() - 1) * getHeight();
			scrollTo(0, Math.max(0, Math.min(maxY, getScrollY() + deltaY)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second; positive means the finger moved down.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityY = mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			if (velocityY > SNAP_VELOCITY && mCurScreen > 0) {// 向下快滑：上一页
				snapToScreen(mCurScreen - 1);
			} else if (velocityY < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {// 向上快滑：下一页
				snapToScreen(mCurScreen + 1);
			} else {// 慢拖：停在离得最近的一页
				// Rounds to the nearest page: scrollY 1300 with height 800 gives (1300 + 400) /
				// 800 = 2.
				snapToScreen((getScrollY() + getHeight() / 2) / getHeight());
			}
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		int delta = whichScreen * getHeight() - getScrollY();
		// The duration is 2 ms per pixel, so a 400-pixel snap takes 800 ms.
		mScroller.startScroll(0, getScrollY(), 0, delta, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
