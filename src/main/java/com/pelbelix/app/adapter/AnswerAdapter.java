/*
 * Shows Answer entries as rows, each with a type label, title, author, text and time, plus a
 * nested block of reply rows whose two names are coloured clickable spans. getView binds a
 * recycled row and stores its data on views as tags. The shared click listener reads those tags
 * back. A reply tap sends a CommentActivity with what 0 through the handler given to the
 * constructor. A delete runs on a worker thread and reports to mHandler, which drops the entry and
 * redraws on result 1.
 */
package com.pelbelix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelix.app.been.Answer;
import com.pelbelix.app.been.Answer2;
import com.pelbelix.ui.CommentActivity;
import com.pelbelix.ui.R;
import com.pelbelix.ui.TweetPub;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.StringUtils;
import com.zy.app.common.LoadingDialog;

import java.util.List;

public class AnswerAdapter extends BaseAdapter {

	private LayoutInflater listContainer;

	private List<Answer> listItems;

	private Activity activity;

	private int width;

	private CommentActivity commentActivity;

	private Handler handler;

	private ListItemView listItemView;

	private Bitmap bitmap;

	private LoadingDialog loadingDialog;

	/**
	 * The loading dialog must be non-null, since its text is set here even though later uses check
	 * for null. The handler receives reply requests as messages.
	 */
	public AnswerAdapter(Activity activity, List<Answer> listItems, Handler handler, LoadingDialog loadingDialog) {
		listContainer = LayoutInflater.from(activity);

		this.activity = activity;
		this.listItems = listItems;

		width = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.handler = handler;
		this.loadingDialog = loadingDialog;

		this.loadingDialog.setLoadText("正在删除...");

		System.out.println("AnswerAdapter AnswerAdapter AnswerAdapter");
	}

	public int getCount() {

		if (listItems != null && listItems.size() > 0) {
			return listItems.size();
		}
		return 0;
	}

	/**
	 * Every position returns null and id 0; listeners reach row data through view tags instead.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int id) {
		return 0;
	}

	/**
	 * Rows are recycled through the ListItemView holder kept as the view's tag, so every field set
	 * here must be reset on each call, or a reused row keeps stale content. The listItemView field
	 * is reassigned here each time and only refers to the row being bound.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.answer_item, null);
			listItemView = new ListItemView();
			listItemView.answer_tv = (TextView) convertView.findViewById(R.id.answer_tv);
			listItemView.restoreLayout = (LinearLayout) convertView.findViewById(R.id.answer_restoreLayout);
			listItemView.answer_title = (TextView) convertView.findViewById(R.id.answer_name);
			listItemView.answer_user = (TextView) convertView.findViewById(R.id.answer_user_);
			listItemView.delete_answer = (TextView) convertView.findViewById(R.id.delete_answer);
			listItemView.answer_time = (TextView) convertView.findViewById(R.id.answer_time_);
			listItemView.answer_content = (TextView) convertView.findViewById(R.id.answer_content_);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		final Answer answer = listItems.get(position);

		listItemView.answer_title.setText("  " + answer.getTitle());
		listItemView.answer_user.setText("  " + answer.getUser());
		listItemView.answer_content.setText("  " + answer.getComment());
		listItemView.answer_time.setText("  " + StringUtils.longToDate(answer.getC_addtime()));

		// Types 1, 2 and 0 get their own labels; any other type keeps the default chef label.
		String title = "名厨";
		if (answer.getType() == 1) {
			title = "菜品";
		} else if (answer.getType() == 2) {
			title = "名店";
		} else if (answer.getType() == 0) {
			title = "资讯";
		}

		listItemView.answer_tv.setText(title);

		final List<Answer2> list = answer.getList();

		// getList must return a non-null list, as size() is read without a check.
		int size = list.size();

		// Hiding and emptying the reply container first matters for recycled rows: without it,
		// replies of an earlier answer would remain, and an answer with no replies leaves the
		// container hidden.
		listItemView.restoreLayout.setVisibility(View.GONE);

		listItemView.restoreLayout.removeAllViews();
		// The answer rides on the delete view's tag, so the click handler deletes the answer the
		// row shows now, not the one first bound to a recycled view.
		listItemView.delete_answer.setTag(answer);

		listItemView.delete_answer.setOnClickListener(new click());

		if (size > 0) {
			View[] view_array = new View[size];

			for (int i = 0; i < size; i++) {

				view_array[i] = listContainer.inflate(R.layout.answer_restore, null);

				LinearLayout restoreLayout_a = (LinearLayout) view_array[i].findViewById(R.id.restoreLayout_a);

				TextView restoreTv = (TextView) view_array[i].findViewById(R.id.content_answer);
				TextView restoreTime = (TextView) view_array[i].findViewById(R.id.time_answer);

				final Answer2 answer2 = list.get(i);

				Bundle bundle = new Bundle();
				bundle.putSerializable("commentPub2", answer2);
				bundle.putSerializable("CommentPub", answer);
				bundle.putSerializable("page", position);
				restoreTv.setTag(bundle);
				restoreTv.setOnClickListener(new click());

				restoreTime.setText(StringUtils.longToDate(answer2.getRepaddtime()));

				View.OnClickListener l = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(activity, answer2.getUsr_name(), Toast.LENGTH_SHORT).show();
					}
				};
				View.OnClickListener click1 = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(activity, answer2.getAname(), Toast.LENGTH_SHORT).show();
					}
				};

				// For a reply author of 3 characters and a target name of 3, the spans cover
				// characters 0 to 3 and 8 to 11 of the joined text.
				SpannableString spanableInfo = new SpannableString(answer2.getUsr_name() + " 回复" + "  " + answer2.getAname() + " : " + answer2.getReply());
				int start = 0;
				int end = answer2.getUsr_name().length();
				spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// the second span starts after the 5-character " 回复  " separator
				spanableInfo.setSpan(new Clickable(click1), end + 5, end + 5 + answer2.getAname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				restoreTv.setText(spanableInfo);

				// LinkMovementMethod lets the TextView pass touches on to the clickable spans.
				restoreTv.setMovementMethod(LinkMovementMethod.getInstance());
				listItemView.restoreLayout.addView(view_array[i]);
			}
			listItemView.restoreLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public void notifyData(List<Answer> list) {
		this.listItems = list;
		notifyDataSetChanged();
	}

	static class ListItemView { // 自定义控件集合

		public LinearLayout linearLayout;
		public LinearLayout restoreLayout;
		public TextView answer_title;
		public TextView answer_user;
		public TextView answer_content;
		public TextView answer_time;
		public TextView delete_answer;
		public TextView answer_tv;

	}

	/**
	 * Span used for the two names; updateDrawState paints them in the comment_blue colour with no
	 * underline.
	 */
	class Clickable extends ClickableSpan {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		/**
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
		}

		/**
		 * 重写父类updateDrawState方法 我们可以给TextView设置字体颜色,背景颜色等等...
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(activity.getResources().getColor(R.color.comment_blue));
			ds.setUnderlineText(false); // 去掉下划线
		}
	}

	/**
	 * One listener class serves both the reply text and the delete button, telling them apart by
	 * view id.
	 */
	private class click implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.content_answer) {
				Bundle data = (Bundle) v.getTag();
				Answer2 answer2 = (Answer2) data.getSerializable("commentPub2");
				Answer answer = (Answer) data.getSerializable("CommentPub");
				int page = data.getInt("page");
				// Turns a row position into a 1-based page number in steps of 15: positions 0 to
				// 14 give page 1, and position 31 gives 31 / 15 + 1 = 3.
				TweetPub.page = page / 15 + 1;

				// Toggles the soft keyboard, then builds a CommentActivity aimed at the reply's
				// author and the answer id, using the activity's comment_edit field.
				InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				commentActivity = new CommentActivity(answer2.getRuid(), answer.getId(), 2, answer2.getUsr_name(), activity, (EditText) activity.findViewById(R.id.comment_edit), 2, null, 0);

				// what 0 marks a reply request for the handler handed to the constructor.
				Message message = Message.obtain();
				message.obj = commentActivity;
				message.what = 0;
				handler.sendMessage(message);
			} else if (v.getId() == R.id.delete_answer) {
				final Answer answer = (Answer) v.getTag();
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				// The delete request runs off the calling thread, and its result comes back
				// through mHandler. A result of 1 means success; if delComment throws
				// AppException, what stays 0 and obj stays null, which mHandler treats as failure.
				new Thread() {
					@Override
					public void run() {
						Message message = Message.obtain();
						try {
							int res = Integer.parseInt(JsonUtil.delComment(new AppContext(), answer.getId(), 1));
							message.what = res;
							message.obj = answer;
						} catch (AppException e) {
							e.printStackTrace();
						}
						mHandler.sendMessage(message);
					}

				}.start();
			}

		}

	}

	/**
	 * Bound to the looper of the thread that creates the adapter, so the dialog and list are
	 * changed on that thread. Removal uses equals on the message object and drops the first match.
	 */
	Handler mHandler = new Handler() {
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
