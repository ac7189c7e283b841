/*
 * Shows the signed-in user's profile screen: a shared header with profile details and a radio
 * group that switches between a paged favourites list and a paged comments list. Network loads run
 * on plain threads and post Message objects to collectHandler on the main thread, which appends
 * each page, updates the footer text and stores each list's paging state in its view tag (1 may
 * load more, 2 loading, 3 all loaded). onCreate must run initView before initCollect and initInfo,
 * because the handlers write into the views it finds. The avatar path runs from a chooser dialog
 * through gallery or camera, then a crop, then onActivityResult, which shows a thumbnail and
 * uploads the file.
 */
package com.pelbelix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelbelix.app.adapter.CollectAdapter;
import com.pelbelix.app.adapter.CommentAdapter;
import com.pelbelix.app.been.Collect;
import com.pelbelix.app.been.CollectList;
import com.pelbelix.app.been.Comment;
import com.pelbelix.app.been.CommentList;
import com.pelbelix.app.been.User;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.DensityUtil;
import com.pelbelix.util.FileUtils;
import com.pelbelix.util.JsonUtil;
import com.pelbelix.util.PageRefreshListView;
import com.pelbelix.util.StringUtils;
import com.pelbelix.util.UIHelper;
import com.pelbelix.widget.MyHorizontalScrollView;
import com.zy.app.common.ImageUtils;
import com.zy.app.common.LoadingDialog;
import com.zy.app.common.ResizeLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

@SuppressLint("ResourceAsColor")
public class SampleTabsWithIcons extends Activity {

	private LinearLayout linearLayout;
	private Button user_set;
	private View view;
	private View footer;
	private View answerFooter;
	private Button backButton, comment_send;
	/**
	 * Each list keeps its paging state in its own tag, read with StringUtils.toInt in the scroll
	 * listeners and written by collectHandler.
	 */
	private PageRefreshListView mPullToRefreshView, AnswerPullToRefreshView;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Backs collectAdapter; row position p maps to list.get(p - 1), because the shared header
	 * takes position 0.
	 */
	private List<Collect> list = new ArrayList<Collect>();
	private CollectAdapter collectAdapter;

	/**
	 * Running totals of items received per list, used to pick the next page: after two full pages
	 * lvSumData is 30, so 30 / 15 + 1 requests page 3.
	 */
	private int lvSumData = 0, lvAnswerSumData = 0;
	private TextView more_tv, user_name, progress_tv, user_collect, user_talk,
			answermore_tv;
	private ImageView user_photo;
	private User user = null;
	private RadioGroup radioGroup;
	private ProgressBar active_foot_progress, answerfoot_progress;
	private List<Comment> Answerlist = new ArrayList<Comment>();

	/**
	 * Set only by answerHandler case 0; comment_send does nothing while it is null.
	 */
	private CommentActivity commentActivity;
	private EditText comment_edit;
	private LinearLayout linearLayout_answer;
	/**
	 * Both fields are looked up with R.id.relativeLayout_answer, so they refer to the same
	 * ResizeLayout.
	 */
	private ResizeLayout relativeLayout, answerRelativeLayout;
	private ImageView btnSlide;
	private MyHorizontalScrollView scrollView;
	private LinearLayout person_info;

	private ViewGroup tabBar;

	private CommentAdapter answerAdapter;

	private AppContext appContext;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.simple_tabs);
		appContext = (AppContext) this.getApplication();
		// Login info is loaded before any request, because initCollect and initInfo both pass
		// appContext to JsonUtil.
		appContext.initLoginInfo();
		initView();
		// Page numbering starts at 1; the scroll listener computes later pages from lvSumData.
		initCollect(1);
		initInfo();
		initClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.isUpdate) {
			// The flag is cleared before reloading, so each time onResume finds it set, the
			// profile is fetched only once.
			AppConfig.isUpdate = false;
			initInfo();
		}
	}

	/**
	 * Used only by the avatar upload. The adapters get the separate loadingDialog created in
	 * initView.
	 */
	private LoadingDialog loading;

	private void initView() {
		loading = new LoadingDialog(SampleTabsWithIcons.this);
		linearLayout = (LinearLayout) findViewById(R.id.person_view);
		backButton = (Button) findViewById(R.id.back_user);
		user_set = (Button) findViewById(R.id.user_set);
		mPullToRefreshView = (PageRefreshListView) findViewById(R.id.collect_pull_refresh_view);
		// Each list gets its own footer instance because its scroll listener compares the last
		// visible position with the position of that footer.
		footer = View.inflate(this, R.layout.footer, null);
		active_foot_progress = (ProgressBar) footer
				.findViewById(R.id.loading_bar);
		more_tv = (TextView) footer.findViewById(R.id.more_tv);
		mPullToRefreshView.addFooterView(footer);
		linearLayout_answer = (LinearLayout) findViewById(R.id.linearLayout_answer);
		answerRelativeLayout = (ResizeLayout) findViewById(R.id.relativeLayout_answer);
		AnswerPullToRefreshView = (PageRefreshListView) findViewById(R.id.a_pull_refresh_view_);
		// A transparent cache colour hint stops the list from painting a solid colour behind rows
		// while scrolling; zero divider height removes row separators.
		mPullToRefreshView.setCacheColorHint(Color.TRANSPARENT);
		mPullToRefreshView.setDividerHeight(0);
		AnswerPullToRefreshView.setCacheColorHint(Color.TRANSPARENT);
		AnswerPullToRefreshView.setDividerHeight(0);
		comment_edit = (EditText) findViewById(R.id.comment_edit);
		comment_send = (Button) findViewById(R.id.comment_send);
		relativeLayout = (ResizeLayout) findViewById(R.id.relativeLayout_answer);
		// One header view carries the profile fields, the radio group and the tab bar; its title
		// bar is hidden on this screen.
		view = View.inflate(this, R.layout.person_main, null);
		view.findViewById(R.id.person_title).setVisibility(View.GONE);
		answerFooter = View.inflate(this, R.layout.footer, null);
		answerfoot_progress = (ProgressBar) answerFooter
				.findViewById(R.id.loading_bar);
		answermore_tv = (TextView) answerFooter.findViewById(R.id.more_tv);
		progress_tv = (TextView) view.findViewById(R.id.progress_tv);
		user_collect = (TextView) view.findViewById(R.id.user_collect);
		user_talk = (TextView) view.findViewById(R.id.user_talk);
		person_info = (LinearLayout) view.findViewById(R.id.person_info);
		// Stays disabled until collectHandler case 1 receives a non-null user, so UpdateActivity
		// is never opened from here with user still null.
		person_info.setEnabled(false);
		user_name = (TextView) view.findViewById(R.id.user_name);
		user_photo = (ImageView) view.findViewById(R.id.user_photo);
		// Headers and footers are added before setAdapter, which older ListView versions require.
		mPullToRefreshView.addHeaderView(view);
		loadingDialog = new LoadingDialog(this);
		collectAdapter = new CollectAdapter(this, list, mPullToRefreshView,
				appContext, loadingDialog);
		mPullToRefreshView.setAdapter(collectAdapter);
		AnswerPullToRefreshView.addHeaderView(view);
		AnswerPullToRefreshView.addFooterView(answerFooter);

		answerAdapter = new CommentAdapter(this, Answerlist, loadingDialog);
		AnswerPullToRefreshView.setAdapter(answerAdapter);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		radioGroup.getChildAt(0).setClickable(true);
		radioGroup.setOnCheckedChangeListener(new changeListener());
		backButton.setOnClickListener(new ButtonClick());
		person_info.setOnClickListener(new ButtonClick());
		user_set.setOnClickListener(new ButtonClick());
		user_photo.setOnClickListener(new ButtonClick());
		comment_send.setOnClickListener(new ButtonClick());

		tabBar = (ViewGroup) view.findViewById(R.id.atabBar);
		// 195 out of 255 leaves the tab bar background partly transparent.
		tabBar.getBackground().setAlpha(195);
		btnSlide = (ImageView) tabBar.findViewById(R.id.aBtnSlide);
		tabBar.setOnClickListener(new ButtonClick());

		imageLoader = ImageLoader.getInstance();
		// Stub, empty-URI and failure cases all show login_photo_bg; RGB_565 uses two bytes per
		// pixel instead of four, and the rounded displayer takes its corner radius from
		// px2dip(this, 200).
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.login_photo_bg)
				.showImageForEmptyUri(R.drawable.login_photo_bg)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.login_photo_bg)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(DensityUtil.px2dip(this, 200.0F))).build();

	}

	private void initClick() {
		// A smaller new height, as when the soft keyboard opens, sends arg1 2, and answerHandler
		// shows the input bar; an equal or larger height sends 1 and hides it.
		relativeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = 1;
				if (h < oldh) {
					change = 2;
				}
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = change;
				answerHandler.sendMessage(msg);
			}
		});

		mPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// The event goes to the list's own handler first, so its pull-to-refresh keeps
				// working even when there are no items to page.
				mPullToRefreshView.onScrollStateChanged(view, scrollState);

				if (list.size() == 0) {
					return;
				}

				boolean scrollEnd = false;
				// The footer counts as reached only when its position equals the last visible
				// position; any exception while finding it is treated as not reached.
				try {
					if (view.getPositionForView(footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(mPullToRefreshView.getTag());
				// Only tag 1 starts a load. Setting tag 2 at once keeps further scroll events from
				// sending a second request before collectHandler answers.
				if (scrollEnd && lvDataState == 1) {
					mPullToRefreshView.setTag(2);
					more_tv.setText(R.string.load_ing);
					active_foot_progress.setVisibility(View.VISIBLE);
					int index = lvSumData / 15 + 1;
					System.out.println("onFooterRefresh index = " + index);
					initCollect(index);

				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mPullToRefreshView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);

			}
		});

		mPullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Position 0 is the shared header and the footer has no Collect behind it, so both
				// are skipped before indexing list with position - 1.
				if (view != footer && position != 0) {
					Intent intent = new Intent();
					Collect collect = list.get(position - 1);
					// like_type 1 to 5 selects the detail screen, and each one receives lik_id as
					// a string extra named "id".
					int type = collect.getLike_type();
					intent.putExtra("id", collect.getLik_id() + "");
					if (type == 1) {
						intent.setClass(getApplicationContext(),
								VegetaActivity.class);
					} else if (type == 2) {
						intent.setClass(getApplicationContext(),
								StoreActivity.class);
					} else if (type == 3) {
						intent.setClass(getApplicationContext(), ShiWActivity.class);
					} else if (type == 4) {
						intent.setClass(getApplicationContext(), NewActivity.class);
					} else if (type == 5) {
						intent.setClass(getApplicationContext(), CookActivity.class);
					}
					startActivity(intent);
				}

			}

		});

		AnswerPullToRefreshView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						AnswerPullToRefreshView.onScrollStateChanged(view,
								scrollState);
						// Same paging rules as the favourites list, using answerFooter, Answerlist
						// and lvAnswerSumData.
						if (Answerlist.size() == 0) {
							return;
						}

						boolean scrollEnd = false;
						try {
							if (view.getPositionForView(answerFooter) == view
									.getLastVisiblePosition())
								scrollEnd = true;
						} catch (Exception e) {
							scrollEnd = false;
						}

						int lvDataState = StringUtils
								.toInt(AnswerPullToRefreshView.getTag());
						if (scrollEnd && lvDataState == 1) {
							AnswerPullToRefreshView.setTag(2);
							answermore_tv.setText(R.string.load_ing);
							answerfoot_progress.setVisibility(View.VISIBLE);
							// Example: 15 comments received gives 15 / 15 + 1, so page 2 is
							// requested.
							int index = lvAnswerSumData / 15 + 1;

							initAnswer(index);
						}
					}

					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						AnswerPullToRefreshView.onScroll(view, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}
				});

		AnswerPullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The header at position 0 and the footer are skipped; position - 1 then indexes
				// Answerlist.
				if (arg1 != answerFooter && position != 0) {
					postion = position;
					Intent intent = new Intent();

					Comment comment = Answerlist.get(position - 1);
					// Only types 0, 1 and 2 start an activity, each passing tid as "id"; any other
					// type makes the tap do nothing.
					int type = comment.getType();
					if (type == 1) {
						intent.setClass(SampleTabsWithIcons.this, VegetaActivity.class);
						/** 菜谱 */
						intent.putExtra("id", comment.getTid() + "");
						startActivity(intent);
					} else if (type == 2) {
						/** 商品介绍 */
						intent.setClass(SampleTabsWithIcons.this, StoreActivity.class);
						intent.putExtra("id", comment.getTid() + "");
						startActivity(intent);
					} else if (type == 0) {
						/** 新闻资讯 */
						intent.setClass(SampleTabsWithIcons.this, NewActivity.class);
						intent.putExtra("id", comment.getTid() + "");
						startActivity(intent);
					}

				}

			}

		});
	}

	/**
	 * Holds the position, header included, of the last tapped comment row.
	 */
	private int postion = 0;

	private void initInfo() {
		// A successful fetch posts what 1 with the User in obj; collectHandler case 1 fills the
		// header from it.
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				try {
					User u = JsonUtil.getUserInfo(appContext);
					msg.obj = u;
					msg.what = 1;
				} catch (JSONException e) {
					// -1 logs the user out and finishes the activity. -2 tells the user why the
					// request failed.
					msg.what = -1;
					System.out.println("JSONException e = " + e.toString());
				} catch (AppException e) {
					msg.what = -2;
					msg.obj = e;
					System.out.println("AppException e = " + e.toString());
				}
				collectHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * This fetches one page of favourites on a worker thread and posts it to collectHandler as
	 * what 0, with the item count in arg1, or -1 there when the page could not be loaded.
	 */
	private void initCollect(final int page) {
		new Thread() {
			public void run() {
				// Message.obtain returns a message with what 0, arg1 0 and obj null.
				Message msg = Message.obtain();
				try {
					CollectList collectList = JsonUtil.getCollect(appContext,
							page);
					int size = 0;
					if (collectList != null) {
						size = collectList.getCollects().size();
					}
					msg.obj = collectList;
					msg.arg1 = size;
					msg.what = 0;
				} catch (JSONException e) {
					e.printStackTrace();
					msg.arg1 = -1;
				} catch (AppException e) {
					e.printStackTrace();
					msg.arg1 = -1;
				}
				collectHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Case 0 stores the CommentActivity used by comment_send; case 1 shows or hides the comment
	 * input bar from the resize direction sent in arg1.
	 */
	Handler answerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				commentActivity = (CommentActivity) msg.obj;
				break;
			case 1:
				if (msg.arg1 == 1) {
					linearLayout_answer.setVisibility(View.GONE);
				} else {
					linearLayout_answer.setVisibility(View.VISIBLE);
					// Focus is requested both ways so the edit box takes focus even when the
					// window is in touch mode.
					comment_edit.requestFocus();
					comment_edit.requestFocusFromTouch();
				}
				break;
			}
		}
	};

	/**
	 * This runs on the main thread. what -1 ends the session, -2 reports a failed user-info
	 * request, 0 appends favourites, 1 fills the profile header and 2 appends comments.
	 */
	Handler collectHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// The toast tells the user that fetching failed and asks them to log in again;
				// finish runs after Logout.
				Toast.makeText(getApplicationContext(), "获取数据失败,请重新登录",
						Toast.LENGTH_LONG).show();
				appContext.Logout();
				finish();
				break;
			case -2:
				((AppException) msg.obj).makeToast(SampleTabsWithIcons.this);
				break;
			case 0:
				// arg1 is the page size, or -1 when the load failed.
				if (msg.arg1 >= 0) {
					CollectList cList = (CollectList) msg.obj;
					// The full page count is added even when duplicates are skipped, so the next
					// index follows the server's pages, not list.size().
					lvSumData += msg.arg1;
					if (cList != null) {
						// A later page can repeat a favourite already shown, so entries whose
						// lik_id and like_type are already present are skipped. The first page
						// is added whole.
						if (list.size() > 0) {
							for (Collect collect : cList.getCollects()) {
								boolean b = false;
								for (Collect collect2 : list) {
									if (collect2.getLik_id() == collect
											.getLik_id() && collect2.getLike_type() == collect.getLike_type()) {
										b = true;
										break;
									}
								}
								if (!b)
									list.add(collect);
							}
						} else {
							list.addAll(cList.getCollects());
						}
						// A page of fewer than 15 marks the list as fully loaded, and exactly 15
						// reopens paging; a larger count changes neither tag nor footer text.
						if (msg.arg1 < 15) {
							mPullToRefreshView.setTag(3);
							more_tv.setText(R.string.load_full);
						} else if (msg.arg1 == 15) {
							mPullToRefreshView.setTag(1);
							more_tv.setText(R.string.load_more);
						}

						active_foot_progress.setVisibility(View.GONE);
						// The adapter is handed the whole accumulated list, not only the new page.
						collectAdapter.notifyData(list);
					}
				} else {
					// A failed page ends the loading: the footer says so, and reaching it again
					// asks for the same page.
					mPullToRefreshView.setTag(1);
					more_tv.setText("加载失败");
					active_foot_progress.setVisibility(View.GONE);
				}
				break;
			case 1:
				user = (User) msg.obj;

				// A null user leaves the header unchanged and person_info disabled.
				if (user != null) {
					// The user id is kept in AppConfig.userId for code that reads it from there.
					AppConfig.userId = user.getId();
					user_name.setText(" " + user.getNick_name());
					Drawable drawable = getResources().getDrawable(
							R.drawable.szz);
					// setCompoundDrawables draws nothing without bounds, so they are set from the
					// drawable's minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					user_collect.setCompoundDrawables(null, null, drawable,
							null);
					user_talk.setCompoundDrawables(null, null, drawable, null);
					// Fills the completion percentage, the favourite and comment counts, and the
					// labels of the first two radio buttons, which are indexed by child position.
					progress_tv.setText("个人信息完成" + user.getFinish() + "%");
					user_collect.setText("收藏数 :" + user.getUsr_collect() + " ");
					user_talk.setText("评论数 " + user.getUsr_comment() + " ");
					((RadioButton) (radioGroup.getChildAt(0)))
							.setText(" 个人收藏   " + user.getUsr_collect());
					((RadioButton) (radioGroup.getChildAt(1)))
							.setText(" 评论中心   " + user.getUsr_comment());
					// The avatar address is a fixed server folder joined with the user's picture
					// file name.
					String pic = "http://www.portal.example/Public/Nuploads/headpic/"
							+ user.getUsr_pic();
					System.out.println("photot pic = " + pic);
					UIHelper.showUserFace(user_photo, pic);
					person_info.setEnabled(true);
					imageLoader.displayImage(pic, user_photo, options);
				}
				break;
			case 2:
				// Comments report their size in arg2 rather than arg1, with -1 meaning the page
				// failed.
				if (msg.arg2 >= 0) {
					CommentList commentList = (CommentList) msg.obj;
					lvAnswerSumData += msg.arg2;
					if (commentList != null) {
						// Unlike favourites, comment pages are appended without checking for
						// duplicates.
						Answerlist.addAll(commentList.getComments());
						if (msg.arg2 < 15) {
							AnswerPullToRefreshView.setTag(3);
							answermore_tv.setText(R.string.load_full);
						} else if (msg.arg2 == 15) {
							AnswerPullToRefreshView.setTag(1);
							answermore_tv.setText(R.string.load_more);
						}

						answerfoot_progress.setVisibility(View.GONE);
						answerAdapter.notifyData(Answerlist);
					}
				} else {
					// Resetting the tag to 1 lets the next scroll to the footer retry the same
					// page.
					AnswerPullToRefreshView.setTag(1);
					answermore_tv.setText("加载失败");
					answerfoot_progress.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * This fetches one page of comments and posts it to collectHandler as what 2, with the item
	 * count in arg2, or -1 there when the page could not be loaded.
	 */
	public void initAnswer(final int index) {
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				try {
					CommentList commentList = JsonUtil.getComment(appContext,
							index);
					int size = 0;
					if (commentList != null) {
						size = commentList.getComments().size();
					}
					msg.obj = commentList;
					msg.what = 2;
					msg.arg2 = size;
				} catch (AppException e) {
					e.printStackTrace();
					msg.obj = e;
					msg.what = 2;
					msg.arg2 = -1;
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2;
					msg.arg2 = -1;
				}

				collectHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Maps the registration result string to a toast: "1" success, "2" mail sending failed, "3"
	 * registration failed, "4" user already exists, any other string a server request failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			String toast = "";
			if ("1".equals(result)) {
				toast = "注册成功";
			} else if ("2".equals(result)) {
				toast = "邮件发送失败";
			} else if ("3".equals(result)) {
				toast = "注册失败";
			} else if ("4".equals(result)) {
				toast = "该用户已存在";
			} else {
				toast = "请求服务器失败";
			}
			Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_LONG)
					.show();

		}
	};

	/**
	 * Sends the registration on a worker thread and posts the returned string to handler.
	 */
	private void regist(final String usr_email, final String usr_password) {
		new Thread() {
			public void run() {
				Message message = Message.obtain();
				try {
					String result = JsonUtil.getRegist(
							(AppContext) getApplication(), usr_email,
							usr_password);
					message.obj = result;
				} catch (AppException e) {
					message.obj = e;
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Opens TweetPub on any click.
	 */
	private class ClickListenerForScrolling implements View.OnClickListener {
		public ClickListenerForScrolling() {
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SampleTabsWithIcons.this, TweetPub.class);
			startActivity(intent);
		}
	}

	/**
	 * One listener class serves several views, dispatching on the clicked view's id; it keeps no
	 * state, so separate instances behave the same.
	 */
	private class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comment_send:

				String content = comment_edit.getText().toString();
				// Only an exactly empty string is rejected; text made only of spaces is sent.
				if ("".equals(content)) {
					Toast.makeText(SampleTabsWithIcons.this, "内容不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					// commentActivity is set only by answerHandler case 0. Until then a non-empty
					// send does nothing and the text stays in the box.
					if (commentActivity != null) {
						commentActivity.send(content);

						comment_edit.setText("");
						// The keyboard is hidden using the window token of the view that currently
						// has focus.
						InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						m.hideSoftInputFromWindow(
								SampleTabsWithIcons.this.getCurrentFocus()
										.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				break;
			case R.id.user_photo:
				// The order matters: imageChooseItem treats index 0 as album and index 1 as
				// camera.
				CharSequence[] items = {
						getString(R.string.img_from_album),
						getString(R.string.img_from_camera) };
				imageChooseItem(items);
				break;
			case R.id.person_info:

				Intent it = new Intent(SampleTabsWithIcons.this,
						UpdateActivity.class);
				// user is non-null here because person_info is enabled only once collectHandler
				// case 1 has set it.
				it.putExtra("user",user);
				startActivity(it);
				break;
			case R.id.atabBar:
				Intent i = new Intent(SampleTabsWithIcons.this, TweetPub.class);
				startActivity(i);
				break;
			case R.id.back_user:
				finish();
				break;
			case R.id.user_set:
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SetActivity.class);
				startActivity(intent);
				break;

			}
		}

	}

	/**
	 * The dialog only starts the chosen picker; the rest of the avatar flow continues in
	 * onActivityResult.
	 */
	public void imageChooseItem(CharSequence[] items) {
		AlertDialog imageDialog = new AlertDialog.Builder(this).setTitle("上传头像")
				.setIcon(android.R.drawable.btn_star)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							startImagePick();
						} else if (item == 1) {
							startActionCamera();
						}
					}
				}).create();

		imageDialog.show();
	}

	/**
	 * onGlobalLayout records the slide button's measured width, and getViewSize narrows child 0 by
	 * twice that width: with w 480 and btnWidth 60, child 0 gets 360 and the others keep 480.
	 */
	private class SizeCallbackForMenu implements
			MyHorizontalScrollView.SizeCallback {
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		public void onGlobalLayout() {
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			if (idx == 0) {
				dims[0] = w - btnWidth * 2;
			}
		}

	}

	/**
	 * Favourites show the favourites list and hide the comment area and tab bar; comments do the
	 * reverse.
	 */
	private class changeListener implements
			RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.collect_radio:
				answerRelativeLayout.setVisibility(View.GONE);

				mPullToRefreshView.setVisibility(View.VISIBLE);
				tabBar.setVisibility(View.GONE);
				break;
			case R.id.comment_radio:
				// Comments load on the first switch to this tab; if that load failed, Answerlist
				// is still empty and switching back retries page 1.
				if (Answerlist.isEmpty()) {
					initAnswer(1);
				}

				answerRelativeLayout.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
				tabBar.setVisibility(View.VISIBLE);
				break;

			}
		}

	}

	/* 头像文件 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/OSChina/Portrait/";
	/**
	 * origUri holds the camera output file so that the crop can start from it once the capture
	 * returns.
	 */
	private Uri origUri;
	private Uri cropUri;
	private File protraitFile;
	private Bitmap protraitBitmap;
	private String protraitPath;
	/**
	 * The crop outputs a 250 by 250 image, and the same size is used when loading the thumbnail.
	 */
	private static final int CROPX = 250;
	private static final int CROPY = 250;

	/**
	 * 从相册选择图片
	 */
	private void startImagePick() {
		// Request code 2 makes onActivityResult crop the picked image.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
	}

	/**
	 * 选择图片裁剪
	 * 
	 * @param data
	 *            原始图片
	 */
	private void startActionCrop(Uri data) {
		// Aspect 6 to 6 forces a square crop. The result is written to getUploadTempFile's Uri and
		// returns as request code 0, which triggers the upload.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");// data是已经选择的图片Uri
		intent.putExtra("output", getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 6);// 裁剪框比例
		intent.putExtra("aspectY", 6);
		intent.putExtra("outputX", CROPX);// 输出图片大小
		intent.putExtra("outputY", CROPY);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 0);
	}

	/**
	 * 拍照获取图片
	 */
	private void startActionCamera() {
		// Request code 1: the photo is written to getCameraTempFile's Uri, then cropped from
		// origUri.
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(intent, 1);
	}

	/**
	 * Returns null when external storage is not mounted. Otherwise it creates the folder if needed
	 * and names the crop file from the current time and the source's extension, with jpg as the
	 * default: a picked .png gives osc_crop_<yyyyMMddHHmmss>.png.
	 */
	private Uri getUploadTempFile(Uri uri) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			return null;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		// Non-standard Uris are resolved first; if that gives an empty path, the media store
		// lookup is tried.
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);

		// 如果是标准Uri
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(this, uri);
		}
		String ext = FileUtils.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
		// 照片命名
		String cropFileName = "osc_crop_" + timeStamp + "." + ext;
		// 裁剪头像的绝对路径
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		return this.cropUri;
	}

	/**
	 * 拍照后的图片
	 * 
	 * @return
	 */
	private Uri getCameraTempFile() {
		// Same storage rule as getUploadTempFile; camera files always end in .jpg.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			return null;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		// 照片命名
		String cropFileName = "osc_camera_" + timeStamp + ".jpg";
		// 拍照图片的绝对路径
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		// onActivityResult case 1 crops origUri rather than anything taken from the result intent.
		origUri = this.cropUri;
		return this.cropUri;
	}

	/**
	 * 上传新的头像
	 */
	private void uploadNewPhoto() {

		// Created on the main thread, so its handleMessage can touch loading and user_photo for
		// results from the upload thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// -2: the cropped picture is missing or could not be read.
				if (msg.what == -2)
					loading.setLoadText("图像不存在，上传失败·");
				if (loading != null)
					loading.dismiss();
				if (msg.what == 1 && msg.obj != null) {
					String res = (String) msg.obj;
					System.out.println("提示信息 = " + res);
					// The flag is set for any returned string, but only "1" replaces the shown
					// avatar.
					AppConfig.isPortraitUploaded = true;
					if ("1".equals(res)) {
						user_photo.setImageBitmap(protraitBitmap);
					}
				} else if (msg.what == -1 && msg.obj != null) {
					((AppException) msg.obj).makeToast(SampleTabsWithIcons.this);
				}
			}
		};
		System.out.println("正在上传头像··· loading = " + loading);
		// After initView, loading is non-null, so the dialog is shown before the thread starts.
		if (loading != null) {
			loading.setLoadText("正在上传头像···");
			loading.show();
		}

		new Thread() {
			public void run() {
				// 获取头像缩略图
				if (!StringUtils.isEmpty(protraitPath)
						&& protraitFile.exists()) {
					// The thumbnail is loaded again on this thread from the cropped file, rather
					// than reusing setImage's bitmap.
					protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath,
							CROPX, CROPY, user_photo);
				} else {
					handler.sendEmptyMessage(-2);
				}
				if (protraitBitmap != null) {
					// A failed upload goes to the handler as -1 with its AppException. A failed
					// local copy keeps what 0 and no obj, so the handler only dismisses the
					// loading dialog.
					Message msg = new Message();
					try {
						String res = appContext.updatePortrait(protraitFile);
						// Only on a "1" response is a local copy saved under the crop file's name.
						if ("1".equals(res)) {
							String filename = FileUtils
									.getFileName(protraitPath);
							ImageUtils.saveImage(SampleTabsWithIcons.this,
									filename, protraitBitmap);
						}
						msg.what = 1;
						msg.obj = res;

					} catch (IOException e) {
						e.printStackTrace();
					} catch (AppException e) {
						e.printStackTrace();
						msg.what = -1;
						msg.obj = e;
					}
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-2);
				}
			};
		}.start();

	}

	/**
	 * Gallery (2) and camera (1) both lead to a crop, and a finished crop (0) shows and uploads
	 * the avatar.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed step ends the flow here, leaving the current avatar in place.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 0:
			setImage();
			System.out.println("上传新照片");
			uploadNewPhoto();
			break;
		case 1:// 拍照
			startActionCrop(origUri);// 拍照后裁剪
			break;
		case 2:// 选择图片
			// The gallery result carries the chosen image's Uri in data.
			startActionCrop(data.getData());// 选择图片后裁剪
			break;

		}

	}

	/**
	 * The cropped thumbnail is shown at once, before the upload result arrives; a null bitmap
	 * leaves the old picture.
	 */
	private void setImage() {
		// 获取头像缩略图
		protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, CROPX, CROPY, user_photo);
		if (protraitBitmap != null) {
			// 显示新头像
			user_photo.setImageBitmap(protraitBitmap);
		}

	}
}
