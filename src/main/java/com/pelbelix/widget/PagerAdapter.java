/*
 * Supplies the pages of VerticalViewPager: it creates each page into the container and returns a
 * key that is later passed back to destroyItem.
 */
package com.pelbelix.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * VerticalViewPager的页面适配器
 */
public abstract class PagerAdapter {

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	/**
	 * 创建第position页，把页面加入container并返回页面的标识
	 */
	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);
}
