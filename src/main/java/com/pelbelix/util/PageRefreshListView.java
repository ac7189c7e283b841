package com.pelbelix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that pages at its footer. The screens load the next page themselves and forward
 * their scroll events here, where nothing more is needed.
 */
public class PageRefreshListView extends ListView {

	public PageRefreshListView(Context context) {
		super(context);
	}

	public PageRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
