/*
 * Fills a ListView with one row per Vege from a list the caller supplies, using the newslist_item
 * layout and a tag-cached view holder. getView inflates a row only when no recycled row is
 * offered, then sets the name, source, counts and time from the Vege. It then hands the image
 * address to the inherited imageLoader with the inherited options and shows the like state with
 * one of two drawables. notifyData replaces the backing list and triggers a redraw.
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

import com.pelbelix.app.been.Vege;
import com.pelbelix.ui.R;
import com.pelbelix.util.StringUtils;

import java.util.List;

public class VegetaAdapter extends MyAdapter{

	private LayoutInflater listContainer;
	private List<Vege> listItems;
	private ListItemView listItemView;
	private Bitmap bitmap;
	private Activity activity;
	private int width;
	ViewGroup.LayoutParams params;
	
	
	public VegetaAdapter(Activity activity, List<Vege> listItems) {
		super();
		listContainer = LayoutInflater.from(activity);
		this.activity = activity;
		this.listItems = listItems;
		// Width in pixels of the default display, captured once at construction.
		width =  activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	
	@Override
	public int getCount() {
		// Zero rows are reported both for a null list and for an empty one, which keeps getView
		// from indexing into a null list.
		if (listItems != null && listItems.size() > 0) {
			return listItems.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a row the list view cannot recycle is inflated and searched with findViewById; a
		// recycled row gets its cached views back from its tag.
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

		// position comes from the list view and stays below getCount, so get stays inside the
		// list.
		Vege vegeInfo = listItems.get(position);
		
		listItemView.contentTv.setText(vegeInfo.getCreative());
		listItemView.shoucangTv.setText("  "+vegeInfo.getFood_like());
		listItemView.from_tv.setText("来自: "+vegeInfo.getLaiyuan());
		listItemView.new_title.setText(vegeInfo.getFood_name());
		listItemView.eyeTv.setText("  "+vegeInfo.getFood_point());
		listItemView.talkTv.setText("  "+vegeInfo.getFood_comment());
		// add_time becomes the shown time text through StringUtils.longToDate.
		listItemView.time_tv.setText(StringUtils.longToDate(vegeInfo.getAdd_time()));
		
		// The picture name is appended after s_ to a fixed food upload path; an img of b.png gives
		// an address ending in food/s_b.png.
		String pic = "http://www.foodportal.example/Public/Nuploads/food/s_"+vegeInfo.getImg();
		
		System.out.println("project pic = "+pic);
		
		imageLoader.displayImage(pic, listItemView.showIv, options);
		
		Drawable drawable = null;
		
		// Only a like status equal to 1 shows select_sc; every other value, 0 included, shows xx.
		if(vegeInfo.getLikestatus() == 1){
			drawable = activity.getResources().getDrawable(R.drawable.select_sc);
			// The bounds are sized to the drawable's minimum width and height because
			// setCompoundDrawables uses the bounds exactly as given.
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
	 * The new list replaces the old reference without copying, and notifyDataSetChanged makes the
	 * view rebuild its rows from it.
	 */
	public void notifyData(List<Vege> list) {
		this.listItems = list;
		this.notifyDataSetChanged();
	}
	
	
}
