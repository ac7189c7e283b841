package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the share service's SDK, which is not served for Android on the registry. Sharing
 * itself goes through the system share sheet (UIHelper.showShare); start and stop do nothing.
 */
public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
