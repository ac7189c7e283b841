/*
 * Shows the comments for one item (id and type from the intent extras) in a paged list and lets
 * the user add a comment or reply to one. onCreate builds the list with a header and footer, wires
 * the listeners and loads page 1 through init. init fetches a page on a worker thread and posts it
 * to commentHandler, with the row count in what and the mode in arg1: mode 1 replaces the list,
 * mode 2 merges rows by id. The list's tag tracks footer state, and listViewSumData counts loaded
 * rows to compute the next page at 15 rows per page. Taps build a CommentActivity, and the send
 * button hands the typed text to it.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelix.app.adapter.CommentPubAdapter;
import com.pelbelix.app.been.CommentPub;
import com.pelbelix.app.been.CommentPubList;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.PageRefreshListView;
import com.pelbelix.util.StringUtils;
import com.zy.app.common.ResizeLayout;

import java.util.LinkedList;

import org.json.JSONException;

/**
 * 评论页面
 * 
 * 
 */
public class CommentPubActivity extends Activity {

	private PageRefreshListView listView;

	private CommentPubAdapter commentPubAdapter;
	private ImageButton comment_i;
	private int id = -1;
	private int type = -1;
	private View footer;
	private TextView more_tv;
	private ProgressBar active_foot_progress;
	private int listViewSumData;
	/**
	 * Static so CommentActivity can read it when it reloads after a successful post; set from the
	 * tapped row.
	 */
	public static int page = 0;
	private CommentActivity commentActivity;
	private ResizeLayout relativeLayout;
	private LinearLayout linearLayout_comment;
	private EditText comment_edit;
	private Button backBtn;
	private Button comment_send;
	private AppContext appContext;
	/**
	 * Shared by the adapter and commentHandler; it is changed only in commentHandler, on the main
	 * thread.
	 */
	private LinkedList<CommentPub> list = new LinkedList<CommentPub>();
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_);
		Bundle bundle = this.getIntent().getExtras();
		// Added as the list header, so position 0 is the header and position n maps to list.get(n
		// - 1).
		view = LayoutInflater.from(this).inflate(R.layout.header_item, null);
		String title = bundle.getString("title");
		// A missing id falls back to 0 and a missing type to -1.
		id = bundle.getInt("id", 0);
		type = bundle.getInt("type", -1);
		System.out.println("id = " + id + "type = " + type);
		TextView header_title = (TextView) view.findViewById(R.id.header_title);
		comment_i = (ImageButton) this.findViewById(R.id.comment_i);
		comment_edit = (EditText) this.findViewById(R.id.comment_edit);
		comment_send = (Button) this.findViewById(R.id.comment_send);

		header_title.setText(title + "");
		relativeLayout = (ResizeLayout) this.findViewById(R.id.relativeLayout_comment);
		linearLayout_comment = (LinearLayout) this.findViewById(R.id.linearLayout_comment);

		listView = (PageRefreshListView) this.findViewById(R.id.comment_pull_refresh_view);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDividerHeight(0);

		footer = View.inflate(this, R.layout.footer, null);
		active_foot_progress = (ProgressBar) footer.findViewById(R.id.loading_bar);
		more_tv = (TextView) footer.findViewById(R.id.more_tv);
		listView.addHeaderView(view);
		listView.addFooterView(footer);

		backBtn = (Button) this.findViewById(R.id.backComment_);
		appContext = (AppContext) getApplication();
		appContext.initLoginInfo();

		backBtn.setOnClickListener(new CollectClick());
		comment_send.setOnClickListener(new CollectClick());
		comment_i.setOnClickListener(new CollectClick());

		commentPubAdapter = new CommentPubAdapter(CommentPubActivity.this, list, id, mHandler);

		listView.setAdapter(commentPubAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.onScrollStateChanged(view, scrollState);

				// With nothing loaded there is no next page to ask for.
				if (list.size() == 0) {
					return;
				}
				boolean isLoad = false;
				// An exception from getPositionForView is taken as the footer not being last
				// visible.
				try {
					if (view.getPositionForView(footer) == view.getLastVisiblePosition())
						isLoad = true;
				} catch (Exception ignored) {

				}
				int lvDataState = StringUtils.toInt(listView.getTag());

				// 标记 1:可加载更多, 2:加载中, 3:已全部加载
				if (isLoad && lvDataState == 1) {
					listView.setTag(2);
					more_tv.setText(R.string.load_ing);
					active_foot_progress.setVisibility(View.VISIBLE);

					// 当前pageIndex
					int pageIndex = listViewSumData / 15 + 1;
					System.out.println("onFooterRefresh index = " + pageIndex);
					init(pageIndex, 2);

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (arg1 != footer) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					// The header starts a new comment on the item (tp 1, action 1). A row starts a
					// reply, with the row's uid as id and its id as type (tp 2, action 2).
					if (arg2 == 0) {
						commentActivity = new CommentActivity(id, type, 1,"添加评论", CommentPubActivity.this, comment_edit, 1,null, 0);
					} else {
						CommentPub commentPub = list.get(arg2 - 1 );
						int tid = commentPub.getId();
						String name = commentPub.getUser();
						commentActivity = new CommentActivity(commentPub.getUid(), tid, 2,name, CommentPubActivity.this, comment_edit, 2,null, 0);
					}
					position = arg2 - 1;
					// Example: position 17 is row 16, and 16 / 15 + 1 gives page 2.
					page = (arg2 - 1) / 15 + 1;
				}

			}

		});

		relativeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A shrinking height means the keyboard opened, so arg1 is 2; any other change
				// sends 1.
				int change = 1;
				if (h < oldh) {
					change = 2;
				}

				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = change;
				mHandler.sendMessage(msg);

			}
		});
		
		
		init(1, 2);
	}

	/**
	 * 初始化数据
	 * 
	 */
	public void init(final int page, final int action) {
		// Posts what = row count (0 when the list is null) or -1 on failure, with arg1 = action;
		// obj is the fetched list or null.
		new Thread() {

			public void run() {

				// On an exception, what is -1 and obj holds no list.
				Message msg = Message.obtain();
				msg.arg1 = action;
				try {

					CommentPubList commentList = JsonUtil.getCommentPub(appContext, id, type,	page);

					int sum = 0;
					if (commentList != null) {
						sum = commentList.getCp().size();
					}

					msg.obj = commentList;
					msg.what = sum;

				} catch (JSONException e) {
					msg.what = -1;
					e.printStackTrace();
				} catch (AppException e) {
					msg.what = -1;
					e.printStackTrace();
				}
				commentHandler.sendMessage(msg);
			};

		}.start();
	}

	private int position = 0;

	Handler commentHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			
			CommentPubList commentList = (CommentPubList)msg.obj;
			
			switch (msg.arg1) {

			// Mode 1 replaces everything; fewer than 15 rows marks the list complete, and exactly
			// 15 allows another page.
			case 1:
				if (commentList != null) {

					list.clear();
					 list.addAll(commentList.getCp());
					 listViewSumData = msg.what;
					 if (msg.what < 15) {
						listView.setTag(3);
						more_tv.setText(R.string.load_full);
					} else if (msg.what == 15) {
						listView.setTag(1);
						more_tv.setText(R.string.load_more);
					}
					System.out.println("刷新数据 listViewSumData = " + listViewSumData);
					active_foot_progress.setVisibility(View.GONE);
					commentPubAdapter.notifyData(list);
				}
				break;

			// Each fetched row is looked up by id with a linear scan. Unknown rows are appended,
			// and a known row is swapped in place when the fetched copy has more nested entries.
			case 2:

				if (msg.what >= 0) {
					boolean isDataIDUsed = true;
					if (commentList != null) {
						if (list.size() > 0) {
							for (CommentPub tweet : commentList.getCp()) {
								int size = tweet.getList().size();
								boolean isKnown = false;
								int i = 0;
								for (CommentPub tweet2 : list) {
									if (tweet2.getId() == tweet.getId()) {
										isKnown = true;
										break;
									}
									i++;
								}
								if (!isKnown) {
									list.add(tweet);
								} else {
									if (size > list.get(i).getList().size()) {
										list.remove(i);
										list.add(i, tweet);
										isDataIDUsed = false;
									}
								}
							}
						} else {
							list.clear();
							list.addAll(commentList.getCp());
						}

						// Any swap means the page overlapped rows already counted, so the count is
						// not added and the list is not marked complete.
						if (isDataIDUsed) {
							// Example: 15 loaded plus 7 new gives 22, and 7 < 15 sets tag 3.
							listViewSumData = msg.what + listViewSumData;
						}

						if (msg.what < 15 && isDataIDUsed) {
							listView.setTag(3);
							more_tv.setText(R.string.load_full);
						} else if (msg.what == 15) {
							listView.setTag(1);
							more_tv.setText(R.string.load_more);
						}

						active_foot_progress.setVisibility(View.GONE);
						commentPubAdapter.notifyData(list);

					}

				} else {
					// A failed next page: the footer may ask for it again.
					if (StringUtils.toInt(listView.getTag()) == 2) {
						listView.setTag(1);
						more_tv.setText(R.string.load_more);
					}
					active_foot_progress.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;

			}

		}

	};

	/**
	 * what 0 lets the adapter, which holds this handler, hand over a prepared sender; what 1 comes
	 * from the resize listener.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:

				commentActivity = (CommentActivity) msg.obj;
				break;

			case 1:
				if (msg.arg1 == 1) { // 1是界面变大,表明输入法被隐藏
					linearLayout_comment.setVisibility(View.GONE);
				} else {
					linearLayout_comment.setVisibility(View.VISIBLE);
					comment_edit.requestFocus();
					comment_edit.requestFocusFromTouch();
					// Registers a fresh click listener on send each time the keyboard opens.
					comment_send.setOnClickListener(new CollectClick());
				}
				break;

			}

		};

	};

	class CollectClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.backComment_) {

				finish();
			} else if (v.getId() == R.id.comment_send) {
				String content = comment_edit.getText().toString();
				// Only an empty string is rejected; whitespace-only text is sent.
				if ("".equals(content)) {
					Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_LONG).show();
				} else {
					// With no sender prepared yet, nothing is sent and the box keeps its text.
					if (commentActivity != null) {
						commentActivity.send(content);
						// Cleared as soon as the send starts, before the result comes back.
						comment_edit.setText("");
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			} else if (v.getId() == R.id.comment_i) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// The comment icon always targets the item itself, replacing any reply sender
				// chosen earlier.
				commentActivity = new CommentActivity(id, type, 1, "添加评论",CommentPubActivity.this, comment_edit, 1, null,0);
			}
		}

	}

}
