package com.pelbelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbelix.ui.R;
import com.zy.app.common.MethodsCompat;

import java.io.File;

public class UIHelper {

	/** The person button reads 我的 when logged in and 登录 when not. */
	public static void showSettingLoginOrLogout(Activity activity, Button button) {
		if (((AppContext) activity.getApplication()).isLogin()) {
			button.setText("我的");
		} else {
			button.setText("登录");
		}
	}

	/** The default avatar when the user has no picture; the callers load the picture itself. */
	public static void showUserFace(ImageView imgFace, String faceURL) {
		if (StringUtils.isEmpty(faceURL) || faceURL.endsWith("/") || faceURL.endsWith("null")) {
			imgFace.setImageResource(R.drawable.login_photo_bg);
		}
	}

	/** Opens the system share sheet with the text and the link. */
	public static void showShare(Context context, String platform, String imageUrl, String text,
			String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		Intent chooser = Intent.createChooser(intent, "分享到");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** Deletes the saved list pages, the cache directories and the image caches. */
	public static void clearAppCache(Activity activity) {
		clearFolder(activity.getFilesDir());
		clearFolder(activity.getCacheDir());
		if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
			clearFolder(MethodsCompat.getExternalCacheDir(activity));
		}
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	private static void clearFolder(File dir) {
		if (dir == null || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				clearFolder(file);
			}
			file.delete();
		}
	}
}
