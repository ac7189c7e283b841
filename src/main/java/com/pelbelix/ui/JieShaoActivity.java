/*
 * Shows the bundled about.html page from the app's assets in a WebView, with a back button that
 * closes the screen.
 */
package com.pelbelix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class JieShaoActivity extends Activity {
	private Button backBtn;
	private WebView jieshao_wv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jieshao);
		backBtn = (Button) findViewById(R.id.back_jieshao);
		jieshao_wv = (WebView) findViewById(R.id.jieshao_wv);

		jieshao_wv.loadUrl("file:///android_asset/about.html");
		// The loading drawable is set as the WebView's background, so it shows wherever the page
		// leaves the view uncovered.
		jieshao_wv.setBackgroundResource(R.drawable.loading);
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JieShaoActivity.this.finish();
			}
		});

	}
}
