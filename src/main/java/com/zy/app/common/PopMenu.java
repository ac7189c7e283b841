/*
 * A focusable white popup holding one list of strings, which callers fill with addItems and react
 * to through an item click listener.
 */
package com.zy.app.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelbelix.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of menu entries.
 */
public class PopMenu extends PopupWindow {

	private List<String> itemList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView listView;

	public PopMenu(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		// The adapter shares itemList, so appending to the list and notifying is enough to show
		// new entries.
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, itemList);
		listView.setAdapter(adapter);
		setContentView(listView);
		setWidth(DensityUtil.dip2px(context, 120));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Focusable and outside-touchable, so a touch outside the popup dismisses it.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * Appends after any earlier items; duplicates are kept.
	 */
	public void addItems(String[] items) {
		for (String item : items) {
			itemList.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
