package com.pelbelix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	private static final SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/** True for null, "" and blanks only. */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/** The object as an int, 0 when it is none. */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		try {
			return Integer.parseInt(obj.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Seconds since 1970 as "yyyy-MM-dd HH:mm". */
	public static String longToDate(long seconds) {
		synchronized (dateFormater) {
			return dateFormater.format(new Date(seconds * 1000L));
		}
	}

	/** The text of an HTML fragment, tags and entities taken out, at most length characters. */
	public static String splitAndFilterString(String input, int length) {
		String str = input.replaceAll("<[^>]*>", "").replaceAll("&[a-zA-Z0-9#]+;", "");
		if (str.length() > length) {
			str = str.substring(0, length);
		}
		return str;
	}
}
