/*
 * Returns the context's external cache directory as a plain pass-through.
 */
package com.zy.app.common;

import android.content.Context;

import java.io.File;

public class MethodsCompat {

	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
}
