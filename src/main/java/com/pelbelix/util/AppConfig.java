package com.pelbelix.util;

/**
 * App-wide state shared by the screens.
 */
public class AppConfig {
	/** Base text size of the detail screens: 18, 16 or 14 (settings). */
	public static int TEXTSIZE = 16;
	/** Login name handed back by the mail-activation screen to prefill the login form. */
	public static String NAME = "";
	/** The login state that AppContext.isLogin() reports. */
	public static boolean LOGIN = false;
	/** Set by the push receiver; the home screen then opens what the push names. */
	public static boolean ISJPUSH = false;
	/** Set after the profile was saved; the user centre then reloads its header. */
	public static boolean isUpdate = false;
	/** True while a login request is running. */
	public static boolean isLoggingIn = false;
	/** Set after an avatar upload; the person screen then reloads. */
	public static boolean isPortraitUploaded = false;
	public static int userId;
	public static String userName;
	/** Comments added on the current news / dish / shop detail, added to the shown count. */
	public static int DATA_NEW = 0;
	public static int DATA_STORE = 0;
	public static int DATA_VEGETA = 0;
	/** Whether each list of NewsFragment shows search results. */
	public static boolean VegeisSearch = false;
	public static boolean CookisSearch = false;
	public static boolean StoreisSearch = false;
	public static boolean ScisSearch = false;
}
