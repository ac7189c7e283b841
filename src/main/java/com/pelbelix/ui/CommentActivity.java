/*
 * Posts one comment or reply to the server on a worker thread and reports the outcome on the
 * thread that built the object. The constructor stores the target (id, type, tp), the host screen
 * and its views, prepares a loading popup and sets the edit box hint. send shows the popup, calls
 * JsonUtil.addComment in a new thread and posts a Message to handler. handler dismisses the popup,
 * shows a toast and, on success, bumps a shared per-type counter in AppConfig and asks the host
 * screen to reload its list.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;
import com.zy.app.common.LoadingPopupWindow;

public class CommentActivity {

	private int id;
	/**
	 * Count shown before this sender's additions; the label shows sum plus the static AppConfig
	 * counter for the type.
	 */
	private int sum = 0;// 原始的评论数量
	private int type;
	private int tp;
	private Activity context;
	private TextView newinfo_talkTv;
	/**
	 * Passed back to CommentPubActivity.init on reload, where it picks between replacing and
	 * merging the list.
	 */
	private int action;
	private String name;
	private EditText comment_edit;
	private String content;
	public LoadingPopupWindow loadingPop;

	public CommentActivity(int id, int type, int tp, String name, Activity context,
			EditText comment_edit, int action,TextView newinfo_talkTv, int sum) {
		this.id = id;
		this.type = type;
		this.tp = tp;
		this.context = context;
		this.action = action;
		this.sum = sum;
		this.name = name;
		this.newinfo_talkTv = newinfo_talkTv;
		this.comment_edit = comment_edit;
		// Each sender owns its popup: send shows it and handleMessage dismisses it.
		loadingPop = new LoadingPopupWindow(context);
		loadingPop.setText("正在提交数据...");
		System.out.println("CommentActivity id = " + context.getClass());
		System.out.println("context.getLocalClassName() comment_edit =" + comment_edit);
		// tp 2 gives a reply hint (prefix plus name), tp 1 shows name alone, and any other tp
		// leaves the hint as it was.
		if (comment_edit != null && tp == 2) {
			comment_edit.setHint("回复" + name);
		}else if (comment_edit != null && tp == 1) {
			comment_edit.setHint(name);
		}
	}

	public void send(final String content) {

		// Kept so the failure path can put the text back.
		this.content = content;
		loadingPop.show();

		new Thread() {

			public void run() {
				Message message = Message.obtain();
				try {
//					添加一条评论
					int result = JsonUtil.addComment((AppContext) context.getApplication(), id,type,content,tp);
					
					// what 0 carries the server result in arg1. what -1 carries the exception in
					// obj, which handleMessage shows.
					message.arg1 = result;
					message.what = 0;
				} catch (AppException e) {
					message.obj = e;
					message.what = -1;
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread, so the sender must be
	 * created on the main thread for handleMessage to touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (loadingPop != null && loadingPop.isShowing()) {
				loadingPop.dismiss();
			}

			switch (msg.what) {
			case 0:
				int result = msg.arg1;
				if (result == 1) {
					Toast.makeText(context.getApplicationContext(), "添加成功", Toast.LENGTH_LONG)
							.show();
					System.out.println("context.getLocalClassName() = "
							+ context.getLocalClassName());

					if (newinfo_talkTv != null) {
						// Example: type 1, sum 5, DATA_VEGETA at 0 becomes 1 and the label reads "
						// 6"; the counter is static, so it keeps growing across senders.
						switch (type) {
						case 0:
							AppConfig.DATA_NEW++;
							newinfo_talkTv.setText("  " + (sum + AppConfig.DATA_NEW));
							break;
						case 1:
							AppConfig.DATA_VEGETA++;
							newinfo_talkTv.setText("  " + (sum + AppConfig.DATA_VEGETA));
							break;
						case 2:
							AppConfig.DATA_STORE++;
							newinfo_talkTv.setText("  " + (sum + AppConfig.DATA_STORE));
							break;
						default:
							break;
						}
					}
					
					// Reloads with CommentPubActivity's static page, which its row taps set.
					if (context.getLocalClassName().equalsIgnoreCase("CommentPubActivity")) {
						((CommentPubActivity) context).init(CommentPubActivity.page, action);
					} else if (context.getLocalClassName().equals("TweetPub")) {
						((TweetPub) context).init(TweetPub.page);
					}
				}else if(result == 2){
					// A result other than 1 or 2 only dismisses the popup.
					Toast.makeText(context.getApplicationContext(), "添加失败", Toast.LENGTH_LONG)
					.show();
				}
				break;

			case -1:
				// The screen cleared its box on sending: the text goes back into the box this
				// sender was given.
				((AppException) msg.obj).makeToast(context);
				if (comment_edit != null) {
					comment_edit.setText(content);
				}
				break;

			default:
				break;
			}
		};
	};

}
