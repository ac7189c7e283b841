/*
 * Lists comments with a type label, title, author, time, text and an optional name of the person
 * replied to, each with a delete button. getView binds a recycled row and tags the delete view
 * with its Comment. click sends the delete on a worker thread, choosing the request type by
 * whether the comment answers someone. handler removes the row on result 1. A popup window is
 * built at construction with a listener that only dismisses it.
 */
package com.pelbelix.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelix.app.been.Comment;
import com.pelbelix.ui.R;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.StringUtils;
import com.zy.app.common.LoadingDialog;
import com.zy.app.common.SelectPicPopupWindow;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	

	private LayoutInflater listContainer;

	private List<Comment> listItems;

	private Activity activity;

	private int width;

	private ListItemView listItemView;

	private Bitmap bitmap;

	private LoadingDialog loadingDialog;

	private SelectPicPopupWindow menuWindow;

	/**
	 * The loading dialog must be non-null, since its text is set here. itemsOnClick is already
	 * assigned when the popup is built, because field initializers run before the constructor
	 * body.
	 */
	public CommentAdapter(Activity activity, List<Comment> listItems, LoadingDialog loadingDialog) {
		listContainer = LayoutInflater.from(activity);

		this.activity = activity;
		this.listItems = listItems;

		width = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.loadingDialog = loadingDialog;
		menuWindow = new SelectPicPopupWindow(activity, itemsOnClick);

		this.loadingDialog.setLoadText("正在删除...");
		
		

	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			default:
				break;
			}
		}

	};

	/**
	 * A null list and an empty list both give zero rows.
	 */
	public int getCount() {

		if (listItems != null && listItems.size() > 0) {
			return listItems.size();
		}
		return 0;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int id) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.commentlist_item, null);
			listItemView = new ListItemView();
			listItemView.comment_tv = (TextView) convertView.findViewById(R.id.comment_type);
			listItemView.comment_delete = (TextView) convertView.findViewById(R.id.comment_delete);
			listItemView.comment_tvv = (TextView) convertView.findViewById(R.id.comment_tvv);
			listItemView.auser_tv = (TextView) convertView.findViewById(R.id.auser_tv);
			listItemView.comment_title = (TextView) convertView.findViewById(R.id.comment_title);
			listItemView.comment_user = (TextView) convertView.findViewById(R.id.comment_user_answer);
			listItemView.comment_time = (TextView) convertView.findViewById(R.id.comment_time__answer);
			listItemView.comment_content = (TextView) convertView.findViewById(R.id.comment_content_answer);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		Comment comment = listItems.get(position);
		
		System.out.println("评论 = "+comment.getId());

		// An aid of -1 marks a comment that answers no one: the reply name and comment_tvv are
		// hidden. Otherwise both show, with auser's name.
		if (comment.getAid() != -1) {
			listItemView.auser_tv.setVisibility(View.VISIBLE);
			listItemView.comment_tvv.setVisibility(View.VISIBLE);
			listItemView.auser_tv.setText(comment.getAuser());
		} else {
			listItemView.auser_tv.setVisibility(View.GONE);
			listItemView.comment_tvv.setVisibility(View.GONE);
		}

		listItemView.comment_title.setText("  " + comment.getTitle());
		listItemView.comment_user.setText("  " + comment.getUser());

		listItemView.comment_time.setText("  " + StringUtils.longToDate(comment.getAddtime()));
		listItemView.comment_content.setText("  " + comment.getComment());

		// Types 0, 1 and 2 map to their own labels; the two checks cannot both match, and other
		// types keep the chef label.
		String title = "名厨";
		if (comment.getType() == 0) {
			title = "资讯";
		} else if (comment.getType() == 1) {
			title = "菜品";
		}

		if (comment.getType() == 2) {
			title = "名店";
		}

		listItemView.comment_tv.setText(title);

		// The tag lets the shared click listener delete the Comment the row shows now, even after
		// recycling.
		listItemView.comment_delete.setTag(comment);

		listItemView.comment_delete.setOnClickListener(new click());

		return convertView;
	}

	/**
	 * Swaps the list reference and redraws; handler passes the same list after a removal.
	 */
	public void notifyData(List<Comment> list) {
		this.listItems = list;

		notifyDataSetChanged();
	}

	static class ListItemView { // 自定义控件集合

		public TextView comment_;
		public LinearLayout linearLayout;

		public TextView comment_title;
		public TextView comment_user;
		public TextView comment_content;
		public TextView comment_time;
		public TextView auser_tv;

		public TextView comment_delete;
		public TextView comment_tv;
		public TextView comment_tvv;

	}

	
	private class click implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			final Comment comment = (Comment) v.getTag();

			if (loadingDialog != null) {
				loadingDialog.show();
			}
			new Thread() {
				@Override
				public void run() {
					// The request type is 1 for a comment with aid -1 and 2 otherwise. A result of
					// 1 means success; on AppException, what stays 0 and obj stays null, so
					// handler shows failure.
					int type = 2;
					if (comment.getAid() == -1) {
						type = 1;
					}
					Message message = Message.obtain();
					try {
						int res = Integer.parseInt(JsonUtil.delComment(new AppContext(), comment.getId(), type));
						message.what = res;
						message.obj = comment;
					} catch (AppException e) {
						e.printStackTrace();
					}

					handler.sendMessage(message);
				}

			}.start();
		}

	}

	/**
	 * Runs on the looper of the constructing thread. Any result other than 1 shows the
	 * delete-failed toast, and 1 removes the first equal Comment, then redraws.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			if (msg.what != 1) {
				Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
			} else {
				listItems.remove(msg.obj);
				notifyData(listItems);
			}

		}
	};

}
