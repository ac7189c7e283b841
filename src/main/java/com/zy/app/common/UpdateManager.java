package com.zy.app.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.pelbelix.app.been.Update;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.AppException;
import com.pelbelix.util.JsonUtil;

/**
 * Asks the server for the newest version and offers the download.
 */
public class UpdateManager {

	private static final String DOWNLOAD_URL = "http://www.recipes-portal.example/m/common/download";

	private static UpdateManager updateManager;

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * isUpdate false: checks the server's version on a worker thread and shows the dialog when it
	 * is above this app's versionCode. isUpdate true (the user said yes): closes the dialog and
	 * opens the download.
	 */
	public void checkAppUpdate(final Context context, boolean isUpdate, final UserInfoDialog dialog) {
		if (isUpdate) {
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL));
			context.startActivity(intent);
			return;
		}
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what != 1)
					return;
				try {
					int versionCode = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionCode;
					if (((Update) msg.obj).getVersion() > versionCode) {
						dialog.show();
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				try {
					msg.obj = JsonUtil.checkVersion((AppContext) context.getApplicationContext());
					msg.what = 1;
				} catch (AppException e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
