/*
 * Adapts a list of CityInfo entries for a spinner, each shown as its city name in black text.
 */
package com.pelbelix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelix.app.been.CityInfo;

import java.util.List;

/**
 * Keeps the caller's list reference, which must be non-null; call refresh after changing that list
 * to redraw it.
 */
public class CitySpinnerAdapter extends BaseAdapter {

private List<CityInfo> lists;
	
	private Context context;
	
	public CitySpinnerAdapter(Context context,List<CityInfo> list){
		this.lists = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		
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

	/**
	 * A fresh row view is built on every call, and convertView is never reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityInfo model = lists.get(position);
		
		return new MyAdapterView(context,model);
	}
	
	
	class MyAdapterView extends LinearLayout{
		
		public static final String LOG_TAG = "MyAdapterView";
		
		
		/**
		 * The name sits in a horizontal layout at a fixed 200-pixel width, with 1-pixel margins on
		 * every side.
		 */
		public MyAdapterView(Context context,CityInfo citymodel){
			super(context);
			this.setOrientation(HORIZONTAL);
			//--Initialize parameters for LinearLayout
			LayoutParams lp = new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(1, 1, 1, 1);
			
			TextView name = new TextView(context);
			name.setText(citymodel.getCity_name());
			name.setTextColor(Color.BLACK);
			addView(name,lp);
			
			
		}
	}


	/**
     * 刷新
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

}
