package com.pelbelix.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

	/** Size in bytes of all files under dir. */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.isDirectory())
			return 0;
		long size = 0;
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				size += file.length();
			} else if (file.isDirectory()) {
				size += getDirSize(file);
			}
		}
		return size;
	}

	/** Size in bytes of the files directly in dir (the pictures folder), not its subfolders. */
	public static long getDirSizePIC(File dir) {
		if (dir == null || !dir.isDirectory())
			return 0;
		long size = 0;
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				size += file.length();
			}
		}
		return size;
	}

	/** Bytes as B, KB, MB or G. */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS < 1024) {
			return df.format(fileS) + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "MB";
		}
		return df.format((double) fileS / 1073741824) + "G";
	}

	/** The extension of a file name or path, without the dot; "" when it has none. */
	public static String getFileFormat(String fileName) {
		if (StringUtils.isEmpty(fileName))
			return "";
		int point = fileName.lastIndexOf('.');
		int slash = fileName.lastIndexOf('/');
		if (point < 0 || point < slash)
			return "";
		return fileName.substring(point + 1);
	}

	/** The file name part of a path. */
	public static String getFileName(String filePath) {
		if (StringUtils.isEmpty(filePath))
			return "";
		return filePath.substring(filePath.lastIndexOf('/') + 1);
	}
}
