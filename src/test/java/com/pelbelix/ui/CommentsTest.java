package com.pelbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The comments of an item as the news detail opens them: comments with their replies, the next
 * page at the footer, a new comment, a reply to a comment and a reply to a reply.
 */
public class CommentsTest extends AppTest {
	private CommentPubActivity a;
	private ListView list;

	@Before
	public void firstPage() {
		CommentPubActivity.page = 0;
	}

	@Test
	public void commentsOfAnItem() {
		open();
		assertEquals("春季时令蔬菜上市", text(row(0), R.id.header_title));
		assertEquals("加载更多", text(a, R.id.more_tv));
		// the seeded comments, newest first: row 15 is comment 3 by 小厨, answered both ways
		assertEquals("  小厨", text(row(15), R.id.comment_user_));
		assertEquals("  请问火候怎么掌握?", text(row(15), R.id.comment_content_));
		assertEquals("美食家老李 回复  小厨 : 说得对|小厨 回复  美食家老李 : 谢谢", replies(15));

		// page 2 at the footer
		scrollToEnd();
		waitFor(() -> list.getCount() == 1 + 17 + 1);
		assertEquals("已加载全部", text(a, R.id.more_tv));

		// reply to a comment: its row opens the box addressed to its writer
		list.performItemClick(row(2), 2, 2);
		send("回复美食家老李", "谢谢分享");
		waitFor(() -> replies(2).equals("小厨 回复  美食家老李 : 谢谢分享"));

		// reply to a reply: its text opens the box addressed to the one who replied
		((ViewGroup) row(15).findViewById(R.id.restoreLayout)).getChildAt(0)
				.findViewById(R.id.comment_content_answer).performClick();
		send("回复美食家老李", "不客气");
		waitFor(() -> replies(15).endsWith("|小厨 回复  美食家老李 : 不客气"));

		// a new comment goes on top
		click(a, R.id.comment_i);
		send("添加评论", "我也来说两句");
		waitFor(() -> text(row(1), R.id.comment_content_).equals("  我也来说两句"));
		assertEquals("  小厨", text(row(1), R.id.comment_user_));
	}

	@Test
	public void aFailedPageOrCommentIsReportedAndCanBeTriedAgain() {
		open();
		stopServer();
		ShadowToast.reset();
		scrollToEnd();
		waitForToast("加载失败");
		assertEquals("加载更多", text(a, R.id.more_tv));
		startServer();
		scrollToEnd();
		waitFor(() -> list.getCount() == 1 + 17 + 1);

		click(a, R.id.comment_i);
		showKeyboard(a);
		type(a, R.id.comment_edit, "我也来说两句");
		stopServer();
		click(a, R.id.comment_send);
		waitForToast("网络连接失败，请检查网络设置");
		assertEquals("我也来说两句", text(a, R.id.comment_edit));
		startServer();
	}

	/** Logs in and opens the comments of news 1, which has more than a page of them. */
	private void open() {
		login();
		Bundle extras = new Bundle();
		extras.putString("title", "春季时令蔬菜上市");
		extras.putInt("id", 1);
		extras.putInt("type", 0);
		a = start(CommentPubActivity.class, new Intent().putExtras(extras));
		list = (ListView) a.findViewById(R.id.comment_pull_refresh_view);
		waitFor(() -> list.getCount() == 1 + 15 + 1);
	}

	private void send(String hint, String text) {
		showKeyboard(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_comment).getVisibility());
		assertEquals(hint, ((TextView) a.findViewById(R.id.comment_edit)).getHint().toString());
		type(a, R.id.comment_edit, text);
		ShadowToast.reset();
		click(a, R.id.comment_send);
		waitForToast("添加成功");
	}

	/** The row at a list position, scrolled into view. */
	private View row(int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private String replies(int position) {
		ViewGroup box = (ViewGroup) row(position).findViewById(R.id.restoreLayout);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < box.getChildCount(); i++) {
			out.append(i > 0 ? "|" : "").append(text(box.getChildAt(i), R.id.comment_content_answer));
		}
		return out.toString();
	}

	/** The finger drags the list up until its footer shows. */
	private void scrollToEnd() {
		row(list.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		int x = list.getWidth() / 2, y = list.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y + 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y + 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
