/*
 * Collects feedback text and submits it through JsonUtil.addOpinion on a worker thread, which
 * passes the result code or the exception to a handler on the main thread. On code 1 the screen
 * thanks the user and closes, on code 3 it shows the rate-limit message, and other outcomes are
 * only logged.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;

public class JianYiActivity extends Activity {

	private Button back_, button;
	private EditText edit_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jianyi);

		edit_ = (EditText) findViewById(R.id.edit_);
		button = (Button) findViewById(R.id.edit_enter);
		back_ = (Button) findViewById(R.id.back_);

		button.setOnClickListener(new click());
		back_.setOnClickListener(new click());

		// This reads the field right after the layout is inflated, so the submission at creation
		// sends whatever text the layout gives it.
		String message = edit_.getText().toString();

		init(message);

	}

	private void init(final String content) {

		new Thread() {
			public void run() {
				Message message = Message.obtain();
				try {
					int code = JsonUtil.addOpinion(
							(AppContext) getApplication(), content);
					message.arg1 = code;
					message.what = 0;
				} catch (AppException e) {
					message.obj = e;
					message.what = -1;
					e.printStackTrace();
				}
				handler.sendMessage(message);
			};
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				// Code 1 closes the screen; code 2 and codes not listed here leave it open with no
				// toast.
				if (code == 1) {
					System.out.println("添加成功");
					Toast.makeText(getApplicationContext(), "意见反馈成功",
							Toast.LENGTH_LONG).show();
					JianYiActivity.this.finish();
				} else if (code == 2) {
					System.out.println("添加失败");
				} else if (code == 3) {
					Toast.makeText(getApplicationContext(), "5分钟之内只能反馈一次",
							Toast.LENGTH_LONG).show();
				}
				break;
			case -1:
				// For what -1, obj holds the AppException, and only its text is printed.
				System.out.println("异常:" + msg.obj.toString());
				break;
			}
		};
	};

	private class click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.edit_enter) {
				init(edit_.getText().toString());
			} else if (v.getId() == R.id.back_) {
				JianYiActivity.this.finish();
			}
		}

	}
}
