/*
 * Gives list adapters one shared image loader and one set of display options. The constructor
 * takes the loader singleton and builds rounded-corner options from the static builder, which the
 * carousel adapter also reuses without the rounding.
 */
package com.pelbelix.app.adapter;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelbelix.ui.R;

/**
 * 列表适配器的基类：共用的图片加载器和显示选项
 */
public abstract class MyAdapter extends BaseAdapter {
	/**
	 * Comes from ImageLoader.getInstance, the library singleton; it must have been configured with
	 * init before any display call goes through it.
	 */
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public MyAdapter() {
		imageLoader = ImageLoader.getInstance();
		// RoundedBitmapDisplayer(10) rounds each bitmap's corners with a radius of 10 pixels.
		options = imageOptions().displayer(new RoundedBitmapDisplayer(10)).build();
	}

	/**
	 * 图片显示选项：加载中、无地址和失败时都显示loading图，内存和磁盘缓存
	 */
	public static DisplayImageOptions.Builder imageOptions() {
		// Returns the builder unbuilt so a caller can add settings before build, as the
		// constructor adds rounding; RGB_565 uses 2 bytes per pixel instead of 4.
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loading)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(true)
				.cacheOnDisk(true);
	}
}
