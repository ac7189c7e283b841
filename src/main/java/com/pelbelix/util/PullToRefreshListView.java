/*
 * A list with a hidden header above its first row that the user can drag into view from the top.
 * Touch events drive a four-state machine. A pull is tracked only while the first visible item is
 * 0, and the header's top padding grows with a third of the finger's travel. Releasing after the
 * header is fully shown switches to the refreshing state and calls the listener. The header stays
 * pinned open until onRefreshComplete hides it again. firstItemIndex comes only from onScroll, so
 * the owning screen must forward its scroll callbacks.
 */
package com.pelbelix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView whose own header (position 0) is pulled down from the top: released once fully
 * shown, it calls the OnRefreshListener; onRefreshComplete hides it again. The screens forward
 * their scroll events through onScroll and onScrollStateChanged.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * Header states; state holds one of them and changes only through changeHeaderViewByState.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header moves by a third of the finger's way. */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ProgressBar progressBar;
	/**
	 * Natural height of the header, measured once in init; a top padding of minus this value hides
	 * the header completely.
	 */
	private int headContentHeight;

	/**
	 * Set only by onScroll; it starts at 0, so until a scroll is forwarded every touch counts as
	 * starting at the top.
	 */
	private int firstItemIndex;
	/**
	 * True while a pull is being tracked from startY; reset on every up or cancel.
	 */
	private boolean isRecored;
	private int startY;
	private int state = DONE;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = new LinearLayout(context);
		headView.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headView.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(20, 10, 20, 10);
		tipsTextview = new TextView(context);
		tipsTextview.setText("下拉可以刷新");
		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setTextSize(12);
		texts.addView(tipsTextview);
		texts.addView(lastUpdatedTextView);
		headView.addView(texts);
		headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measuring with unspecified specs gives the header's own height before the list lays it
		// out, and the hiding padding below needs that height.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		// Added as a non-selectable header, so it sits at position 0 and cannot be clicked as a
		// row.
		addHeaderView(headView, null, false);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstItemIndex == 0) {
				isRecored = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower in the list starts being tracked once the list has scrolled
			// back to the top.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = y;
			}
			// Moves are ignored while refreshing, so the header stays pinned until
			// onRefreshComplete.
			if (isRecored && state != REFRESHING) {
				// Example with a header height of 60: a 120-pixel drag gives pull 40,
				// PULL_TO_REFRESH and padding -20. A 180-pixel drag gives pull 60,
				// RELEASE_TO_REFRESH and padding 0, so the header is fully shown. Dragging back
				// above startY gives a pull of 0 or less and hides it again.
				int pull = (y - startY) / RATIO;
				if (pull <= 0) {
					changeHeaderViewByState(DONE);
				} else {
					changeHeaderViewByState(pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, pull - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE_TO_REFRESH) {
				changeHeaderViewByState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				changeHeaderViewByState(DONE);
			}
			isRecored = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (state != REFRESHING) {
				changeHeaderViewByState(DONE);
			}
			isRecored = false;
			break;
		}
		// The event always reaches ListView as well, so the list keeps scrolling while a pull is
		// tracked.
		return super.onTouchEvent(event);
	}

	/**
	 * Only REFRESHING and DONE move the header: REFRESHING pins it fully open with the spinner,
	 * and DONE hides both. The two pull states change just the hint and leave the padding to
	 * onTouchEvent.
	 */
	private void changeHeaderViewByState(int newState) {
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
			tipsTextview.setText("下拉可以刷新");
			break;
		case RELEASE_TO_REFRESH:
			tipsTextview.setText("松开即可刷新");
			break;
		case REFRESHING:
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("正在刷新...");
			headView.setPadding(0, 0, 0, 0);
			break;
		case DONE:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉可以刷新");
			headView.setPadding(0, -headContentHeight, 0, 0);
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Ends the refresh; update (the time of this load) shows in the header from now on. */
	public void onRefreshComplete(String update) {
		// The text is set before the header hides, so the next pull already shows it.
		lastUpdatedTextView.setText(update);
		changeHeaderViewByState(DONE);
	}
}
