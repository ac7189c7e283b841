/*
 * Runs the start flow against the local PortalServer: the three-page guide, the home tiles and
 * buttons before and after login, the offline toast, the update prompt from UpdateManager, and an
 * opened push broadcast that leads through MainActivity and NewsFragment to a shop detail. Every
 * MainActivity start runs an update check on a worker thread, so the @After waits for those
 * threads and their posted message before the next test. PortalServer.version is static: the tests
 * expect its usual 2 to be above the app's versionCode and 1 not to be.
 */
package com.pelbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.pelbelix.util.AppConfig;
import com.zy.app.common.UpdateManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.PortalServer;

/**
 * The guide, the home screen, its update check and an opened push, then the update
 * check's version rule.
 */
public class GuideAndHomeTest extends AppTest {
	private static final String UPDATE = "已检测到新版本,是否更新?";

	@Test
	public void guideShowsThreePagesAndTheLastOpensHome() {
		TManagerActivity guide = start(TManagerActivity.class);
		ViewGroup pages = (ViewGroup) guide.findViewById(R.id.viewpager);
		assertEquals(3, pages.getChildCount());
		// The middle page opens nothing; only the last page opens MainActivity and finishes the
		// guide.
		pages.getChildAt(1).performClick();
		assertNull(shadowOf(guide).getNextStartedActivity());
		pages.getChildAt(2).performClick();
		assertOpened(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void homeScreenOpensTheSectionsLoginSettingsAndUserCentre() {
		MainActivity main = start(MainActivity.class);
		// Waiting for the update prompt first keeps it from appearing later over the login prompt
		// that dialogText must read.
		waitFor(() -> UPDATE.equals(dialogText()));
		int[][] tiles = { { R.id.infoIv, 4 }, { R.id.vegeIv, 1 }, { R.id.cookIv, 5 }, { R.id.astoreIv, 2 },
				{ R.id.shicIv, 3 } };
		for (int[] tile : tiles) {
			click(main, tile[0]);
			assertEquals(tile[1], assertOpened(main, NewsFragment.class).getIntExtra("index", 0));
		}
		click(main, R.id.btn_person);
		assertOpened(main, LoginActivity.class);
		click(main, R.id.buttonSet);
		assertOpened(main, SetActivity.class);
		click(main, R.id.collectIv);
		assertEquals("未登录,请先登录", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_ok).performClick();
		assertNull(dialogText());
		assertOpened(main, LoginActivity.class);

		// One back press only toasts; the screen stays open.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		login();
		// A new home screen after login shows 我的, and both person and collect open
		// SampleTabsWithIcons.
		main = start(MainActivity.class);
		assertEquals("我的", text(main, R.id.btn_person));
		click(main, R.id.btn_person);
		assertOpened(main, SampleTabsWithIcons.class);
		click(main, R.id.collectIv);
		assertOpened(main, SampleTabsWithIcons.class);
	}

	@Test
	public void homeScreenWarnsWhenOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is reported disconnected before MainActivity starts, so its start shows the
		// toast.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		MainActivity main = start(MainActivity.class);
		assertEquals(main.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerServerVersionOffersTheDownload() {
		start(MainActivity.class);
		waitFor(() -> UPDATE.equals(dialogText()));
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.pop_cancel).performClick();
		assertFalse(prompt.isShowing());

		MainActivity main = start(MainActivity.class);
		waitFor(() -> UPDATE.equals(dialogText()));
		// ok closes the prompt and opens the download url as ACTION_VIEW.
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_ok).performClick();
		assertNull(dialogText());
		Intent download = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.recipes-portal.example/m/common/download", download.getDataString());
	}

	@Test
	public void openedPushEndsOnTheShopDetail() {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName());
		// without extra data: the home screen, and no jump
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppConfig.ISJPUSH);
		MainActivity plain = start(MainActivity.class, shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(plain).getNextStartedActivity());

		// With extra data, type "2" and id 15 set ISJPUSH; MainActivity clears it and opens the
		// list at index 2 with id 15, which opens shop "15".
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\",\"id\":15}");
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppConfig.ISJPUSH);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		MainActivity main = start(MainActivity.class, home);
		assertFalse(AppConfig.ISJPUSH);
		Intent list = assertOpened(main, NewsFragment.class);
		assertEquals(2, list.getIntExtra("index", 0));
		assertEquals(15, list.getIntExtra("id", -1));
		NewsFragment shops = start(NewsFragment.class, list);
		assertEquals("15", assertOpened(shops, StoreActivity.class).getStringExtra("id"));
		assertEquals("名店", text(shops, R.id.list_title));
	}

	@Test
	public void noUpdatePromptUnlessTheServerVersionIsAboveTheApps() {
		// Restored in finally so later tests still see the prompt even if an assertion fails.
		PortalServer.version = 1;
		try {
			start(MainActivity.class);
			// Waits for the check to finish, so the null below means no prompt rather than one not
			// posted yet.
			updateChecksDone();
			assertNull(dialogText());
		} finally {
			PortalServer.version = 2;
		}
	}

	/** Waits until no update check's worker runs and what they posted is handled. */
	@After
	public void updateChecksDone() {
		// The worker is an anonymous Thread subclass in UpdateManager, and an anonymous class's
		// name begins with its enclosing class's name; idling afterwards handles the message it
		// posted.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(UpdateManager.class.getName())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent assertOpened(Activity from, Class<?> cls) {
		Intent next = nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}
}
