/*
 * Application class run once per process. onCreate sets up the image loader, push and share SDKs
 * and the text size. Login state and settings live in one private preferences file. Server data
 * comes through JsonUtil and ApiClient. The news, vege, cook, store and ShiCai list getters share
 * one path: isReadDataCache picks either the saved page file or a fresh fetch, a fetch is written
 * back with saveObject, and JSON errors become AppException. The detail getters do not use this
 * file cache. initLoginInfo and Logout mirror the login state into AppConfig.LOGIN, which isLogin
 * just reads.
 */
package com.pelbelix.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelbelix.app.been.CookInfo;
import com.pelbelix.app.been.CookList;
import com.pelbelix.app.been.NewsInfo;
import com.pelbelix.app.been.NewsList;
import com.pelbelix.app.been.NominateList;
import com.pelbelix.app.been.ShiCaiJ;
import com.pelbelix.app.been.ShiWu;
import com.pelbelix.app.been.StoreInfo;
import com.pelbelix.app.been.StoreShopList;
import com.pelbelix.app.been.User;
import com.pelbelix.app.been.VegeInfo;
import com.pelbelix.app.been.VegeInfo2List;
import com.pelbelix.app.been.VegeList;
import com.zy.app.api.ApiClient;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * The application: login state and settings in the preferences, and the data the screens load,
 * list pages kept as files so they can be shown again offline.
 */
public class AppContext extends Application {

	/**
	 * Every settings key below (user.*, notify, size, time) lives in this one preferences file.
	 */
	private static final String PREFS = "app_config";
	private static final String URL_UPLOAD_PIC = "http://www.recipes-portal.example/m/usr/uploadpic";
	private static final String URL_SHOP_LIST = "http://www.recipes-portal.example/m/shop/index";

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader has to be set up before any screen uses ImageLoader.getInstance(), as
		// BaseActivity does. Its disk cache has no size limit and sits in the app cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(this)))
				.build();
		ImageLoader.getInstance().init(config);
		JPushInterface.init(this);
		ShareSDK.initSDK(this);
		// 字号: 0 大 18, 1 中 16, 2 小 14
		String size = getSize();
		if ("0".equals(size)) {
			AppConfig.TEXTSIZE = 18;
		} else if ("2".equals(size)) {
			AppConfig.TEXTSIZE = 14;
		} else {
			AppConfig.TEXTSIZE = 16;
		}
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// False when there is no active network; a network that is still connecting counts as
		// connected.
		return ni != null && ni.isConnectedOrConnecting();
	}

	public static boolean isMethodsCompat(int versionCode) {
		// Example: versionCode 11 on a device with SDK_INT 19 returns true.
		return Build.VERSION.SDK_INT >= versionCode;
	}

	/** Restores the login state saved by the last login. */
	public void initLoginInfo() {
		User user = getLoginInfo();
		// Both conditions must hold: the flag is set only by saveLoginInfo, and a blank saved name
		// keeps LOGIN false even if the flag is true.
		AppConfig.LOGIN = getPrefs().getBoolean("user.login", false)
				&& !StringUtils.isEmpty(user.getUsr_name());
		if (AppConfig.LOGIN) {
			AppConfig.userName = user.getUsr_name();
		}
	}

	public User getLoginInfo() {
		SharedPreferences sp = getPrefs();
		User user = new User();
		user.setId(sp.getInt("user.id", 0));
		user.setUsr_name(sp.getString("user.name", ""));
		user.setUsr_pwd(sp.getString("user.pwd", ""));
		return user;
	}

	public void saveLoginInfo(User user) {
		// commit writes synchronously and sets user.login, which initLoginInfo reads on the next
		// start.
		getPrefs().edit().putInt("user.id", user.getId())
				.putString("user.name", user.getUsr_name())
				.putString("user.pwd", user.getUsr_pwd())
				.putBoolean("user.login", true).commit();
	}

	public boolean isLogin() {
		return AppConfig.LOGIN;
	}

	public void Logout() {
		// The static flag changes right away, so isLogin reports logged out at once; the saved
		// credentials and the flag are removed too, so the next start stays logged out.
		ApiClient.cleanCookie();
		AppConfig.LOGIN = false;
		getPrefs().edit().remove("user.id").remove("user.name").remove("user.pwd")
				.remove("user.login").commit();
	}

	public boolean isNotify() {
		// Defaults to true when notifications were never turned off.
		return getPrefs().getBoolean("notify", true);
	}

	public void setNotify(boolean b) {
		getPrefs().edit().putBoolean("notify", b).commit();
	}

	/** The saved text size index ("0" to "2"), null when none was chosen. */
	public String getSize() {
		return getPrefs().getString("size", null);
	}

	public void setSize(int index) {
		getPrefs().edit().putString("size", String.valueOf(index)).commit();
	}

	/** Time (seconds) the list screen was last left. */
	public void setTime(long time) {
		getPrefs().edit().putLong("time", time).commit();
	}

	public String updatePortrait(File portrait) throws AppException {
		Map<String, File> files = new HashMap<String, File>();
		files.put("pic", portrait);
		// Sends the file under the key "pic" with no other parameters, and returns the String that
		// ApiClient.http_post gives back.
		return ApiClient.http_post(this, URL_UPLOAD_PIC, null, files);
	}

	public NewsList getNewsList(int page, boolean change, boolean refresh) throws AppException {
		// One file per page, for example page 3 is stored as "newslist_3" in the app's private
		// files.
		String key = "newslist_" + page;
		if (isReadDataCache(key, change, refresh))
			return (NewsList) readObject(key);
		try {
			NewsList list = JsonUtil.getNews(this, page);
			// A failed save is only printed inside saveObject, so the fetched list is still
			// returned.
			saveObject(list, key);
			return list;
		} catch (JSONException e) {
			// Turns JSON parse errors into AppException so callers handle a single exception type.
			throw AppException.json(e);
		}
	}

	/**
	 * Same path as getNewsList with the "vegelist_" key; the third argument to JsonUtil.getVege is
	 * an empty string.
	 */
	public VegeList getVegeList(int page, boolean change, boolean refresh) throws AppException {
		String key = "vegelist_" + page;
		if (isReadDataCache(key, change, refresh))
			return (VegeList) readObject(key);
		try {
			VegeList list = JsonUtil.getVege(this, page, "");
			saveObject(list, key);
			return list;
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public CookList getCookList(int page, boolean change, boolean refresh) throws AppException {
		String key = "cooklist_" + page;
		if (isReadDataCache(key, change, refresh))
			return (CookList) readObject(key);
		try {
			CookList list = JsonUtil.getCook(this, page, "");
			saveObject(list, key);
			return list;
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public StoreShopList getStoreShop(int page, boolean change, boolean refresh) throws AppException {
		String key = "storelist_" + page;
		if (isReadDataCache(key, change, refresh))
			return (StoreShopList) readObject(key);
		try {
			// Differs from the other list getters only by also passing the shop list address.
			StoreShopList list = JsonUtil.getStoreShop(this, page, URL_SHOP_LIST, "");
			saveObject(list, key);
			return list;
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public ShiCaiJ getShiCaiList(int page, boolean change, boolean refresh) throws AppException {
		String key = "shicailist_" + page;
		if (isReadDataCache(key, change, refresh))
			return (ShiCaiJ) readObject(key);
		try {
			ShiCaiJ list = JsonUtil.getShiCai(this, page, "");
			saveObject(list, key);
			return list;
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	/**
	 * Fetches on every call, with no file cache and no offline fallback; a parse error becomes
	 * AppException.json.
	 */
	public NewsInfo getNewsInfo(String id) throws AppException {
		try {
			return JsonUtil.getNewsInfo(this, id);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public VegeInfo getVegeInfo(String id) throws AppException {
		try {
			return JsonUtil.getVegeInfo(this, id);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public VegeInfo2List getVegeInfo2(String id) throws AppException {
		try {
			return JsonUtil.getVegeInfo2(this, id);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public CookInfo getCookInfo(String id) throws AppException {
		try {
			return JsonUtil.getCookInfo(this, id);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public StoreInfo getStoreInfo(String id) throws AppException {
		try {
			return JsonUtil.getStoreInfo(this, id);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public ShiWu getShiWu(String id) throws AppException {
		try {
			return JsonUtil.getShiWu(this, id);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	/**
	 * Not cached either, so a failure reaches the caller directly.
	 */
	public NominateList getNominate() throws AppException {
		try {
			return JsonUtil.getNominate(this);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	/**
	 * A saved page is used offline, or when neither a refresh nor a change is asked for and the
	 * page was saved before; otherwise it is fetched.
	 */
	private boolean isReadDataCache(String key, boolean change, boolean refresh) {
		// Offline always chooses the saved file, even when none exists.
		if (!isNetworkConnected())
			return true;
		// Online, the file is used only when refresh and change are both false and it exists.
		// Example: refresh=false, change=false and "cooklist_1" present means no request is made.
		return !refresh && !change && getFileStreamPath(key).exists();
	}

	private void saveObject(Serializable ser, String file) {
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier file with the same name, so each fetch overwrites
			// that page.
			oos = new ObjectOutputStream(openFileOutput(file, MODE_PRIVATE));
			oos.writeObject(ser);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing happens in finally, and any error from close is ignored.
				if (oos != null)
					oos.close();
			} catch (Exception e) {
			}
		}
	}

	private Serializable readObject(String file) {
		// Returns null for a page that was never saved.
		if (!getFileStreamPath(file).exists())
			return null;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(openFileInput(file));
			return (Serializable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// Any read error, such as a file that no longer deserializes, gives null instead of an
			// exception.
			return null;
		} finally {
			try {
				if (ois != null)
					ois.close();
			} catch (Exception e) {
			}
		}
	}
}
