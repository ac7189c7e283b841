/*
 * Feeds a ListView with one row per StoreShop from a list the caller supplies, using the
 * newslist_item layout. getCount sizes that list, and getView inflates a row only when none is
 * recycled and caches its child views in a ListItemView stored as the row's tag. getView then
 * fills the texts, starts an image load through the inherited imageLoader and options, and picks
 * one of two drawables from the like status. notifyData swaps in a new list and asks the list view
 * to redraw, so getView reads whichever list was passed in last.
 */
package com.pelbelix.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelix.app.been.StoreShop;
import com.pelbelix.ui.R;
import com.pelbelix.util.StringUtils;

import java.util.List;

/**
 * Rows are bound from listItems by position, so the hosting view may only ask for positions below
 * getCount.
 */
public class StoreAdapter extends MyAdapter{

	private LayoutInflater listContainer;
	private List<StoreShop> listItems;
	/**
	 * Holds the views of the row bound most recently; each getView call overwrites it, so it
	 * carries nothing from one row to the next.
	 */
	private ListItemView listItemView;
	private Activity activity;
	private Bitmap bitmap;
	private int width;
	
	
	public StoreAdapter(Activity activity, List<StoreShop> listItems) {
		super();
		listContainer = LayoutInflater.from(activity);
		this.listItems = listItems;
		this.activity = activity;
		
		// Screen width in pixels of the default display, read once here.
		width =  activity.getWindowManager().getDefaultDisplay().getWidth();
	}


	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so the list view asks for no rows
		// and getView never indexes a null list.
		if (listItems != null && listItems.size() > 0) {
			return listItems.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView takes each row's data straight from listItems
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its ListItemView as its tag, so findViewById runs only
		// when a fresh row is inflated.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.newslist_item, null);
			listItemView = new ListItemView();
			listItemView.new_title = (TextView) convertView.findViewById(R.id.titleTv);
			listItemView.showIv = (ImageView) convertView.findViewById(R.id.newIv);
			listItemView.time_tv = (TextView) convertView.findViewById(R.id.timeTv);
			listItemView.from_tv = (TextView) convertView.findViewById(R.id.laizTv);
			listItemView.talkTv = (TextView) convertView.findViewById(R.id.talkTv);
			listItemView.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
			listItemView.eyeTv = (TextView) convertView.findViewById(R.id.neweyeTv);
			listItemView.shoucangTv = (TextView) convertView.findViewById(R.id.shoucangTv);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		StoreShop storeShop = listItems.get(position);
		
		System.out.println("storeShop.getLikestatus() = "+storeShop.getLikestatus());
		
		listItemView.new_title.setText(storeShop.getShop_name());
		// The dateline value becomes display text through StringUtils.longToDate.
		listItemView.time_tv.setText(StringUtils.longToDate(storeShop.getDateline()));
		listItemView.from_tv.setText("来自: "+storeShop.getShop_source());
		listItemView.contentTv.setText(storeShop.getShop_lead());
		listItemView.eyeTv.setText("  "+storeShop.getShop_click());
		listItemView.shoucangTv.setText("  "+storeShop.getShop_like());
		listItemView.talkTv.setText("  "+storeShop.getShop_comment());
		
		// The image address is a fixed upload path, then s_, then the shop's picture name; a
		// picture name of a.jpg gives an address ending in s_a.jpg.
		String pic = "http://www.foodportal.example/Public/Nuploads/shop/s_"+storeShop.getShop_pic();
		
		imageLoader.displayImage(pic, listItemView.showIv, options);
		
		
		
		Drawable drawable = null;
		// Only a like status of exactly 1 picks select_sc; 0 or any other value picks xx.
		if(storeShop.getLikestatus() == 1){
			drawable = activity.getResources().getDrawable(R.drawable.select_sc);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; without this the icon would have empty bounds and not show.
			drawable.setBounds(0, 0,
					drawable.getMinimumWidth(), drawable.getMinimumHeight());
			
		}else{
			drawable = activity.getResources().getDrawable(R.drawable.xx);
			drawable.setBounds(0, 0,
					drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		
		listItemView.shoucangTv.setCompoundDrawables(drawable, null, null, null);
		
		return convertView;
	}
	
	
	static class ListItemView {
		public TextView new_title;
		public TextView time_tv;
		public TextView from_tv;
		public TextView talkTv;
		public TextView eyeTv;
		public TextView shoucangTv;

		public TextView contentTv;
		public ImageView showIv;
	}


	/**
	 * Keeps the caller's list reference itself rather than a copy, then calls notifyDataSetChanged
	 * so the view re-queries getCount and getView.
	 */
	public void notifyData(List<StoreShop> list) {
		this.listItems = list;
		this.notifyDataSetChanged();
	}
	
	
}
