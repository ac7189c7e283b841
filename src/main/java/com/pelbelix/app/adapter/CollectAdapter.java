/*
 * Lists collected items, each with a type label, dates, source, text and a picture, and lets each
 * be deleted. getView derives the label and the picture address from like_type and hands the
 * address to the inherited imageLoader. The delete button's tag carries its Collect. deleteCollect
 * sends the request on a worker thread and reports back to handler, which removes the item and
 * redraws on result 1.
 */
package com.pelbelix.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelix.app.been.Collect;
import com.pelbelix.ui.R;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.StringUtils;
import com.zy.app.common.LoadingDialog;

import java.util.List;

public class CollectAdapter extends MyAdapter {

	private LayoutInflater listContainer;

	private List<Collect> listItems;

	private Activity activity;

	private ListItemView listItemView;

	private AppContext appContext;

	private LoadingDialog loadingDialog;

	/**
	 * The loading dialog must be non-null, as its text is set here; the ListView argument is not
	 * kept.
	 */
	public CollectAdapter(Activity activity, List<Collect> listItems, ListView lv, AppContext appContext,
			LoadingDialog loadingDialog) {

		this.appContext = appContext;
		listContainer = LayoutInflater.from(activity);

		this.activity = activity;
		this.listItems = listItems;
		this.loadingDialog = loadingDialog;
		this.loadingDialog.setLoadText("正在删除...");

	}

	public int getCount() {

		if (listItems != null && listItems.size() > 0) {
			return listItems.size();
		}
		return 0;
	}

	/**
	 * Every position yields null and id 0; the delete listener reads its Collect from the view tag
	 * instead.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int id) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.collectlist_item, null);
			listItemView = new ListItemView();
			listItemView.collect_relative = (LinearLayout) convertView.findViewById(R.id.collect_relative);
			listItemView.collect_iv = (ImageView) convertView.findViewById(R.id.collect_iv);
			listItemView.collect_tv = (TextView) convertView.findViewById(R.id.collect_tv);
			listItemView.collect_delete = (TextView) convertView.findViewById(R.id.collect_delete);
			listItemView.collect_name = (TextView) convertView.findViewById(R.id.collect_name);
			listItemView.collect_time = (TextView) convertView.findViewById(R.id.collect_time);
			listItemView.collect_source = (TextView) convertView.findViewById(R.id.collect_source);
			listItemView.collect_content = (TextView) convertView.findViewById(R.id.collect_content);
			listItemView.collect_add_time = (TextView) convertView.findViewById(R.id.collect_time2);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		Collect collect = listItems.get(position);

		listItemView.collect_name.setText("  " + collect.getName());
		listItemView.collect_time.setText("  " + StringUtils.longToDate(collect.getLike_time()));
		listItemView.collect_content.setText(collect.getContents());
		listItemView.collect_source.setText(collect.getSource());

		listItemView.collect_add_time.setText(StringUtils.longToDate(collect.getAddtime()));

		// like_type values 1 to 5 each pick a label and a folder prefix for the picture name. The
		// three checks never overlap, so at most one applies. Any other value keeps the chef label
		// and the bare picture name. For example, type 3 with picture a.jpg yields the ingredients
		// label and the ingredients folder address ending in a.jpg.
		String title = "名厨";
		String pic = collect.getPicname();
		if (collect.getLike_type() == 1) {
			title = "菜品";
			pic = "http://www.media-host.example/Public/Nuploads/food/" + pic;
		} else if (collect.getLike_type() == 2) {
			title = "名店";
			pic = "http://www.media-host.example/Public/Nuploads/shop/" + pic;
		}

		if (collect.getLike_type() == 3) {
			title = "食材";
			pic = "http://www.media-host.example/Public/Nuploads/ngredients/" + pic;
		} else if (collect.getLike_type() == 4) {
			title = "资讯";
			pic = "http://www.media-host.example/Public/Nuploads/NewsImage/" + pic;
		}

		if (collect.getLike_type() == 5) {
			title = "名厨";
			pic = "http://www.media-host.example/Public/Nuploads/gd/" + pic;
		}

		listItemView.collect_tv.setText(title);

		// Tagging the current Collect makes a recycled row delete the item it now shows.
		listItemView.collect_delete.setTag(collect);
		listItemView.collect_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Collect collect = (Collect) arg0.getTag();

				if (loadingDialog != null) {
					loadingDialog.show();
				}
				deleteCollect(collect);
			}
		});

		System.out.println("collect pic = " + pic);

		// imageLoader and options come from the MyAdapter superclass.
		imageLoader.displayImage(pic, listItemView.collect_iv, options);

		return convertView;
	}

	/**
	 * Replaces the list reference and redraws; handler passes the same list after a removal.
	 */
	public void notifyData(List<Collect> list) {
		this.listItems = list;
		notifyDataSetChanged();
	}

	/**
	 * Runs the request on a new thread. msg.what holds the service's result; if AppException is
	 * thrown, what stays 0 and obj stays null, which handler reports as failure.
	 */
	private void deleteCollect(final Collect collect) {

		new Thread() {
			public void run() {
				Message msg = Message.obtain();

				try {
					int res = JsonUtil.deleteCollect(appContext, collect.getLik_id(), collect
							.getLike_type());
					System.out.println("res = " + res);
					msg.obj = collect;
					msg.what = res;

				} catch (AppException e) {
					e.printStackTrace();
				}

				handler.sendMessage(msg);

			};
		}.start();

	}

	/**
	 * Bound to the looper of the constructing thread. Result 0 shows the delete-failed toast, 1
	 * removes the first item equal to obj, and any other value only closes the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			switch (msg.what) {

			case 0:
				Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
				break;
			case 1:

				listItems.remove(msg.obj);
				notifyData(listItems);

				break;
			}

		}
	};

	static class ListItemView { // 自定义控件集合

		public LinearLayout linearLayout;
		public LinearLayout collect_relative;
		public ImageView collect_iv;
		public TextView collect_name;
		public TextView collect_time;
		public TextView collect_source;
		public TextView collect_content;
		public TextView collect_tv;
		public TextView collect_add_time;
		public TextView collect_delete;

	}

}
