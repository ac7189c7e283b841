/*
 * Binds ShiCai ingredient records to newslist_item rows showing the ingredient name, add time,
 * source, introduction, point count, like count and a picture, with the comment counter hidden. A
 * ListItemView holder kept in each row's tag lets recycled rows skip the view lookups. The picture
 * loads through the imageLoader and options inherited from MyAdapter. The like count's left icon
 * follows likestatus. notifyData replaces the list and redraws.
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

import com.pelbelix.app.been.ShiCai;
import com.pelbelix.ui.R;
import com.pelbelix.util.StringUtils;

import java.util.List;

public class ShiWuAdapter extends MyAdapter {

	private List<ShiCai> listItems;
	private LayoutInflater listContainer;
	/**
	 * Holder of the row bound most recently; it is reassigned on each getView call.
	 */
	private ListItemView listItemView;
	private int width;
	private Activity activity;

	ViewGroup.LayoutParams params;

	// 构造方法
	public ShiWuAdapter(Activity context, List<ShiCai> listItems) {
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.activity = context;
		this.listItems = listItems;
		WindowManager manager = context.getWindowManager();
		width = manager.getDefaultDisplay().getWidth();
	}

	// 在列表中获取的项目数
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		if (listItems != null && listItems.size() > 0) {
			return listItems.size();
		} else {
			return 0;
		}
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

		// New rows are inflated and their views looked up once; recycled rows take their holder
		// from the tag.
		if (convertView == null) {

			// 获取列表项视图
			convertView = listContainer.inflate(R.layout.newslist_item, null);
			// 获取布局中的控件
			listItemView = new ListItemView();
			listItemView.new_title = (TextView) convertView
					.findViewById(R.id.titleTv);
			listItemView.showIv = (ImageView) convertView
					.findViewById(R.id.newIv);
			listItemView.time_tv = (TextView) convertView
					.findViewById(R.id.timeTv);
			listItemView.from_tv = (TextView) convertView
					.findViewById(R.id.laizTv);
			listItemView.talkTv = (TextView) convertView
					.findViewById(R.id.talkTv);
			// INVISIBLE rather than GONE keeps the counter's space in the layout, so the other
			// fields keep their positions.
			listItemView.talkTv.setVisibility(View.INVISIBLE);
			listItemView.contentTv = (TextView) convertView
					.findViewById(R.id.contentTv);
			listItemView.eyeTv = (TextView) convertView
					.findViewById(R.id.neweyeTv);
			listItemView.shoucangTv = (TextView) convertView
					.findViewById(R.id.shoucangTv);
			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字和图片

		ShiCai mShiCai = listItems.get(position);
		listItemView.new_title.setText(mShiCai.getNgredients_name());
		listItemView.time_tv.setText(StringUtils
				.longToDate(mShiCai.getAdd_time()));
		listItemView.from_tv.setText("来自: " + mShiCai.getLaiyuan());
		listItemView.contentTv.setText(mShiCai.getIntroduc());
		listItemView.eyeTv.setText("  " + mShiCai.getNgredients_point());
		listItemView.shoucangTv.setText("  "
				+ mShiCai.getNgredients_like());
		// The picture URL is a fixed server path with an ngredients folder, joined with the s_
		// prefix and the record's img name.
		String pic = "http://www.recipes.example/Public/Nuploads/ngredients/s_"
				+ mShiCai.getImg();
		System.out.println("ShiWuAdapterpic = " + pic);
		imageLoader.displayImage(pic, listItemView.showIv, options);
		Resources res = activity.getResources();
		Drawable drawable = null;
		// A likestatus of 1 selects the select_sc icon; any other value, including 0, selects xx.
		if (1 == mShiCai.getLikestatus()) {
			drawable = res.getDrawable(R.drawable.select_sc);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum width and height; with empty bounds the icon would take no space.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight()); // 设置图片宽高
		} else {
			drawable = res.getDrawable(R.drawable.xx);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight()); // 设置图片宽高
		}
		// Set on every bind, so a recycled row does not carry the previous item's icon.
		listItemView.shoucangTv.setCompoundDrawables(drawable, null, null, null);

		return convertView;
	}

	static class ListItemView { // 自定义控件集合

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
	 * Keeps the passed list reference rather than copying it, then asks the list view to redraw
	 * its visible rows.
	 */
	public void notifyData(List<ShiCai> listItems) {

		this.listItems = listItems;

		this.notifyDataSetChanged();

	}
}
