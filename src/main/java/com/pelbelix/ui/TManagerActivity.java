/*
 * Shows three full-screen images in a vertical pager. MyPagerAdapter creates an ImageView for each
 * page when the pager asks for it and removes it when the pager discards it. Tapping the last
 * image opens MainActivity and finishes this screen.
 */
package com.pelbelix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelix.widget.PagerAdapter;
import com.pelbelix.widget.VerticalViewPager;

public class TManagerActivity extends Activity{
	/**ViewPager轮播滑动*/
	private VerticalViewPager mViewPager;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_main);
		
		mViewPager = (VerticalViewPager)findViewById(R.id.viewpager);
		mViewPager.setAdapter(new MyPagerAdapter());
	}
	
	private class MyPagerAdapter extends PagerAdapter {

		private static final String TAG = "PagerAdapter";
		int[] pic = {R.drawable.y01,R.drawable.y02,R.drawable.y03};
		@Override
		public int getCount() {
			return pic.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough here.
			return view == object;
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Log.d(TAG, "instantiateItem:"+position);

			ImageView iv = new ImageView(TManagerActivity.this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			iv.setBackgroundDrawable(getResources().getDrawable(pic[position]));
			
			// Only the last page gets a click listener, so earlier images only scroll.
			if(position == pic.length-1){
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TManagerActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}
			
			// The view must be added to the container before it is returned, because destroyItem
			// removes that same object later.
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.d(TAG, "destroyItem:"+position);
			container.removeView((View) object);
		}
	}
}
