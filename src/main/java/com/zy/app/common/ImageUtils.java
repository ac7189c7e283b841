package com.zy.app.common;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/** The path of a file:// Uri, null for any other kind. */
	public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
		if ("file".equals(mUri.getScheme())) {
			return mUri.getPath();
		}
		return null;
	}

	/** The file path the media store holds for a content:// Uri, null when it has none. */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String imagePath = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return imagePath;
	}

	/**
	 * The picture at filePath scaled to w x h, null when it cannot be read. The view it is meant
	 * for is not touched, so it may run on a worker thread.
	 */
	public static Bitmap loadImgThumbnail(String filePath, int w, int h, ImageView view) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		if (bitmap == null)
			return null;
		return ThumbnailUtils.extractThumbnail(bitmap, w, h);
	}

	/** Saves the bitmap as a JPEG named fileName in the app's files dir. */
	public static void saveImage(Context context, String fileName, Bitmap bitmap) throws IOException {
		FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}
}
