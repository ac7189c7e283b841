/*
 * Backs a ViewPager with one full-size ImageView per Nominate. Each page loads its picture from a
 * fixed URL prefix plus the item's editpic, and a tap opens NewActivity with that item's id. The
 * list is held by reference and swapped by notifyData. Each page's view also serves as its
 * PagerAdapter key, and isViewFromObject and destroyItem depend on that.
 */
package com.pelbelix.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbelix.app.been.Nominate;
import com.pelbelix.ui.NewActivity;

import java.util.List;

/**
 * 资讯页顶部的推荐轮播：每页一张推荐图，点击打开该条资讯
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private Activity activity;
	private List<Nominate> nominates;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MyViewPagerAdapter(Activity activity, List<Nominate> nominates) {
		this.activity = activity;
		this.nominates = nominates;
		imageLoader = ImageLoader.getInstance();
		// Same stub, failure and cache settings as the list adapters, but without the
		// rounded-corner displayer.
		options = MyAdapter.imageOptions().build();
	}

	/**
	 * 换成新的推荐列表并刷新
	 */
	public void notifyData(List<Nominate> nominates) {
		this.nominates = nominates;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the adapter was given a null list.
		return nominates.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A plain identity check is enough because instantiateItem returns the ImageView itself as
		// the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The pager passes a position in 0 to getCount()-1, so get does not go out of range.
		final Nominate nominate = nominates.get(position);
		ImageView imageView = new ImageView(activity);
		// FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A null editpic is appended as the text "null", so the URI is never empty and the
		// empty-URI stub is not used.
		imageLoader.displayImage("http://www.recipes-portal.example/Public/Nuploads/NewsImage/"
				+ nominate.getEditpic(), imageView, options);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, NewActivity.class);
				// The id goes into the extra as a String, not an int: id 42 becomes "42".
				intent.putExtra("id", nominate.getId() + "");
				activity.startActivity(intent);
			}
		});
		// The view has to be added to the container before it is returned, or the pager has
		// nothing to show for that position.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
