/*
 * Binds News records to newslist_item rows showing title, add time, source, comment count, lead
 * text, point count, like count with a like-state icon, and a picture. Rows reuse a ListItemView
 * holder stored in the view's tag. The picture URL is built from the record's picture name and
 * loaded with the imageLoader and options inherited from MyAdapter. Unlike the Cook and ShiCai
 * adapters, which use the same layout, this one leaves the comment counter visible and fills it on
 * each bind. notifyData swaps the list and redraws.
 */
package com.pelbelix.app.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelix.app.been.News;
import com.pelbelix.ui.R;
import com.pelbelix.util.StringUtils;

import java.util.List;

public class NewsAdapter extends MyAdapter{
	
	private List<News> listItems;
	
	/**
	 * Holder of the row bound most recently; it is reassigned on each getView call.
	 */
	private ListItemView listItemView;
	private LayoutInflater listContainer;
	private Activity context;
	private int width;
	public NewsAdapter(Activity context,List<News> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		WindowManager manager=context.getWindowManager();
		width=manager.getDefaultDisplay().getWidth();
	}
	@Override
	public int getCount() {
		// A null list gives zero rows; an empty list gives zero through size().
		return listItems!=null?listItems.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// New rows are inflated and their views looked up once; recycled rows return their holder
		// from the tag.
		if(convertView==null){
			convertView=listContainer.inflate(R.layout.newslist_item, null);
			listItemView=new ListItemView();
			listItemView.new_title=(TextView)convertView.findViewById(R.id.titleTv);
			listItemView.showIv=(ImageView)convertView.findViewById(R.id.newIv);
			listItemView.time_tv=(TextView)convertView.findViewById(R.id.timeTv);
			listItemView.from_tv=(TextView)convertView.findViewById(R.id.laizTv);
			listItemView.talkTv=(TextView)convertView.findViewById(R.id.talkTv);
			listItemView.contentTv=(TextView)convertView.findViewById(R.id.contentTv);
			listItemView.eyeTv=(TextView)convertView.findViewById(R.id.neweyeTv);
			listItemView.shoucangTv=(TextView)convertView.findViewById(R.id.shoucangTv);
			convertView.setTag(listItemView);
		}else{
			listItemView=(ListItemView)convertView.getTag();
		}
		
		//设置文字和图片
		
		News newsInfo = listItems.get(position);

		// The picture URL is a fixed server path with a NewsImage folder, joined with the s_
		// prefix and the record's picture name.
		String pic = "http://www.recipes.example/Public/Nuploads/NewsImage/s_"
				+ newsInfo.getNewPicName();
		System.out.println("PIC newsInfo.getAddTime() = "
				+ newsInfo.getAddTime());
		listItemView.new_title.setText(newsInfo.getNews_title());
		listItemView.time_tv.setText(StringUtils.longToDate(newsInfo.getAddTime()));
		listItemView.from_tv.setText("来自: " + newsInfo.getSource());
		// The comment count is converted to text with a StringBuilder, so setText gets a
		// CharSequence whatever type the getter returns.
		listItemView.talkTv.setText(new StringBuilder().append(newsInfo.getComment_num()).toString());
		listItemView.contentTv.setText(newsInfo.getNew_lead());
		listItemView.eyeTv.setText("  " + newsInfo.getPoint());
		listItemView.shoucangTv.setText("  " + newsInfo.getNews_like());
		Resources res = context.getResources();
		Drawable drawable = null;
		// A likestatus of 1 selects the select_sc icon; any other value selects xx.
		if (1 == newsInfo.getLikestatus()) {
			drawable = res.getDrawable(R.drawable.select_sc);
			// setCompoundDrawables uses the drawable's existing bounds, so they are set to its
			// minimum size; with empty bounds the icon would have no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight()); // 设置图片宽高

		} else {
			drawable = res.getDrawable(R.drawable.xx);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight()); // 设置图片宽高

		}
		// Set on every bind, so a recycled row does not keep another item's icon.
		listItemView.shoucangTv.setCompoundDrawables(drawable, null, null,
				null);
		// The picture load starts after the text and icon are set; the loader fills the image view
		// when the bitmap is ready.
		imageLoader.displayImage(pic, listItemView.showIv, options);
		return convertView;
	}
	
	static class ListItemView{				//自定义控件集合
		
		public TextView new_title;
		public TextView from_tv;
		public TextView time_tv;
		public TextView contentTv;
		public TextView talkTv;
		public ImageView showIv;
		public TextView eyeTv;
		public TextView shoucangTv;
		
	}
	
	
	/**
	 * Keeps the passed list reference rather than a copy, then triggers a redraw of every visible
	 * row.
	 */
	public void notifyData(List<News> listItems) {

		this.listItems = listItems;

		this.notifyDataSetChanged();

	}

	
}
