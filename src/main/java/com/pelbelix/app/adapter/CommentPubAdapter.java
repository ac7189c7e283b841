/*
 * Binds a list of CommentPub records to rows that show the commenter's name, add time, comment
 * text and a rounded avatar, with one inflated line per CommentPub2 reply underneath. getView
 * reuses recycled rows through the ListItemView holder stored as the row's tag, and it rebuilds
 * the reply block from scratch on every bind. Tapping a reply's text reads the Bundle stored in
 * that view's tag and sets CommentPubActivity.page. It then toggles the soft keyboard and passes a
 * new CommentActivity to the caller's Handler as message what 0. notifyData swaps in a new list
 * and redraws.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelbelix.app.been.CommentPub;
import com.pelbelix.app.been.CommentPub2;
import com.pelbelix.ui.CommentActivity;
import com.pelbelix.ui.CommentPubActivity;
import com.pelbelix.ui.R;
import com.pelbelix.util.StringUtils;

import java.util.List;

public class CommentPubAdapter extends BaseAdapter {

	private List<CommentPub> listItems;
	private LayoutInflater listContainer;
	/**
	 * Holder of the row bound most recently; it is reassigned on each getView call, so it only
	 * means something within that call.
	 */
	private ListItemView listItemView;
	private int width;
	private Bitmap bitmap;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	private Activity activity;
	private CommentActivity commentActivity;
	/**
	 * Looked up in the host activity's layout, so the activity must have its content view set
	 * before this adapter is built.
	 */
	private EditText comment_edit;
	private Button comment_send;
	/**
	 * Supplied by the caller; it receives the what 0 message built in click.
	 */
	private Handler handler;
	private int type;

	// 构造方法
	public CommentPubAdapter(Activity context, List<CommentPub> listItems,
			int type, Handler handler) {
		comment_edit = (EditText) context.findViewById(R.id.comment_edit);
		comment_send = (Button) context.findViewById(R.id.comment_send);
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.handler = handler;
		this.type = type;
		this.activity = context;
		this.listItems = listItems;
		WindowManager manager = context.getWindowManager();
		width = manager.getDefaultDisplay().getWidth();
		imageLoader = ImageLoader.getInstance();
		// Avatars show the chushi drawable while loading and for an empty URI, and they decode as
		// RGB_565 to halve memory per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.chushi)
				.showImageForEmptyUri(R.drawable.chushi)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.chushi)
				// 设置图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 圆角显示
				.displayer(new RoundedBitmapDisplayer(10))
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.build();
	}

	// 在列表中获取的项目数
	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so the adapter can be attached
		// before any data arrives.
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

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row already carries its holder in the tag, so findViewById runs only when a
		// new row is inflated.
		if (convertView == null) {

			// 获取列表项视图
			convertView = listContainer.inflate(R.layout.comment_item, null);

			// 获取布局中的控件
			listItemView = new ListItemView();
			listItemView.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.comment__);
			listItemView.restoreLayout = (LinearLayout) convertView
					.findViewById(R.id.restoreLayout);
			listItemView.comment_user = (TextView) convertView
					.findViewById(R.id.comment_user_);
			listItemView.comment_iv = (ImageView) convertView
					.findViewById(R.id.comment_iv);
			listItemView.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time_);
			listItemView.comment_content = (TextView) convertView
					.findViewById(R.id.comment_content_);
			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字和图片

		CommentPub commentPub = listItems.get(position);
		listItemView.comment_user.setText("  " + commentPub.getUser());
		listItemView.comment_time.setText("  "
				+ StringUtils.longToDate(commentPub.getAddtime()));
		listItemView.comment_content.setText("  " + commentPub.getComment());

		System.out.println("commentPub.getPic() = " + commentPub.getPic());
		// The avatar URL is a fixed server path joined with an s_ prefix and the record's pic
		// name.
		imageLoader.displayImage("http://www.recipes.example/Public/Nuploads/headpic//s_"
				+ commentPub.getPic(), listItemView.comment_iv, options);
		// getList() must return a list, empty when there are no replies, because size() is called
		// on it directly.
		List<CommentPub2> list = commentPub.getList();
		int size = list.size();
		// A recycled row may still hold reply views from another comment, so the block is hidden
		// and emptied before it is refilled; with no replies it stays hidden.
		listItemView.restoreLayout.setVisibility(View.GONE);
		listItemView.restoreLayout.removeAllViews();
		if (size > 0) {
			View[] mView = new View[size];
			for (int i = 0; i < mView.length; i++) {
				mView[i] = listContainer.inflate(R.layout.comment_restore, null);
				TextView restoreContent = (TextView) mView[i]
						.findViewById(R.id.comment_content_answer);
				TextView comment_time_answer = (TextView) mView[i]
						.findViewById(R.id.comment_time_answer);
				CommentPub2 mCommentPub2 = list.get(i);
				// Each reply's text view carries its own Bundle with the reply, the parent comment
				// and the row position, which click reads back on tap; the position is stored as a
				// boxed Integer and read with getInt.
				Bundle bundle = new Bundle();
				bundle.putSerializable("commentPub2", mCommentPub2);
				bundle.putSerializable("CommentPub", commentPub);
				bundle.putSerializable("page", position);
				restoreContent.setTag(bundle);
				restoreContent.setOnClickListener(new click());
				comment_time_answer.setText(StringUtils
						.longToDate(mCommentPub2.getAddtime_()));

				View.OnClickListener onclick1 = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				};
				View.OnClickListener onclick2 = new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

					}
				};

				// The line reads the replier's name, then the five characters " 回复  ", then the
				// replied-to name, " : " and the reply text.
				SpannableString spanableInfo = new SpannableString(
						new StringBuilder()
								.append(mCommentPub2.getName())
								.append(" 回复  ")
								.append(mCommentPub2.getAname())
								.append(" : ")
								.append(mCommentPub2.getReply()).toString());

				// 回复者与被回复者的名字显示为可点击的蓝色
				int start = 0;
				int end = mCommentPub2.getName().length();
				spanableInfo.setSpan(new Clickable(onclick1), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The second span starts after the name plus those five characters: with name
				// "Ann" and aname "Bob" the text is "Ann 回复  Bob : ...", so the first span covers
				// 0 to 3 and the second covers 8 to 11.
				spanableInfo.setSpan(new Clickable(onclick2), (end + 5), (end + 5)
						+ mCommentPub2.getAname().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				restoreContent.setText(spanableInfo);
				// LinkMovementMethod lets ClickableSpans inside the text receive touches; the view
				// also keeps the click listener set above.
				restoreContent.setMovementMethod(LinkMovementMethod.getInstance());
				listItemView.restoreLayout.addView(mView[i]);

			}
			// Shown only once every reply line has been added.
			listItemView.restoreLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class ListItemView { // 自定义控件集合

		public TextView comment_tv;
		public TextView comment_title;
		public TextView comment_user;
		public TextView comment_time;
		public TextView comment_content;
		public ImageView comment_iv;
		public ImageView imagePhoto;
		public LinearLayout linearLayout;
		public LinearLayout restoreLayout;

	}

	public void notifyData(List<CommentPub> listItems) {

		this.listItems = listItems;

		this.notifyDataSetChanged();

	}

	/**
	 * Handles a tap on a reply's text and depends on the Bundle tag set in getView for that view.
	 */
	private class click implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			Bundle mBundle = (Bundle) v.getTag();
			CommentPub2 commentPub2 = (CommentPub2) mBundle
					.getSerializable("commentPub2");
			CommentPub commentPub = (CommentPub) mBundle.getSerializable("CommentPub");
			int page = mBundle.getInt("page");
			// Turns the row position into a 1-based page of 15 rows: positions 0 to 14 give 1, and
			// position 17 gives 17 / 15 + 1 = 2.
			CommentPubActivity.page = (page / 15) + 1;
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's current state, showing it if it is hidden.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// Built from the reply's ruid, the parent comment's id and the replier's name, with
			// comment_edit looked up again in the activity.
			commentActivity = new CommentActivity(commentPub2.getRuid(), commentPub.getId(), 2,
					commentPub2.getName(), activity,
					(EditText) activity.findViewById(R.id.comment_edit), 2, null, 0);
			// Message.obtain takes a message from the shared pool; the handler receives what 0
			// with the CommentActivity in obj.
			Message message = Message.obtain();
			message.obj = commentActivity;
			message.what = 0;
			handler.sendMessage(message);
		}

	}

	/**
	 * Draws its text range in the comment_blue colour without an underline; its own onClick does
	 * nothing.
	 */
	class Clickable extends ClickableSpan {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		/**
		 * 重写父类updateDrawState方法 我们可以给TextView设置字体颜色 背景颜色 等等...
		 */
		public void updateDrawState(TextPaint ds) {

			// The colour is read from the activity's resources each time the span is drawn.
			ds.setColor(activity.getResources().getColor(R.color.comment_blue));
			ds.setUnderlineText(false); // 去掉下划线

		}

		@Override
		public void onClick(View v) {

		}
	}
	
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			
		}
		
	}
}
