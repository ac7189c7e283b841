/*
 * Runs when a push notification is opened and starts MainActivity with all extras of the push
 * intent. It first sets AppConfig.ISJPUSH, which the home screen then checks.
 */
package com.pelbelix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.pelbelix.util.AppConfig;

/**
 * 用户点开推送通知：带着推送内容打开首页，由首页跳到对应的详情
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// ISJPUSH becomes false when the extra is missing, so an earlier true value does not carry
		// over.
		AppConfig.ISJPUSH = intent.hasExtra(JPushInterface.EXTRA_EXTRA);
		Intent i = new Intent(context, MainActivity.class);
		i.putExtras(intent);
		// NEW_TASK is needed because a receiver context has no task. CLEAR_TOP with SINGLE_TOP
		// reuses an existing MainActivity instead of stacking a new one.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(i);
	}
}
