/*
 * Supplies spinner rows for a list of DutyInfo, each a new horizontal LinearLayout with one black
 * TextView showing the chefduty text. getItem returns the list element and the id is the position,
 * so a selected id is also its list index.
 */
package com.pelbelix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelix.app.been.DutyInfo;

import java.util.List;

public class DutySpinnerAdapter extends BaseAdapter {

	private List<DutyInfo> lists;
	private Context context;

	public DutySpinnerAdapter(Context context, List<DutyInfo> list) {
		this.lists = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		// Expects a non-null list.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DutyInfo model = lists.get(position);

		// Builds a new row on each call and ignores convertView; BaseAdapter's default
		// getDropDownView also calls this method.
		return new MyAdapterView(context, model);
	}

	class MyAdapterView extends LinearLayout {
		public static final String LOG_TAG = "MyAdapterView";

		public MyAdapterView(Context context, DutyInfo duty) {
			super(context);
			this.setOrientation(HORIZONTAL);
			// The label is 200 raw pixels wide with a 1-pixel margin on each side.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					200, LinearLayout.LayoutParams.WRAP_CONTENT);
			mParams.setMargins(1, 1, 1, 1);
			TextView name = new TextView(context);

			name.setText(duty.getChefduty());
			name.setTextColor(Color.BLACK);
			addView(name, mParams);

		}
	}
}
