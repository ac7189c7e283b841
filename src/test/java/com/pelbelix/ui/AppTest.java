package com.pelbelix.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pelbelix.util.AppConfig;
import com.zy.app.api.ApiClient;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PortalServer;

/**
 * Base of the job tests: a fresh stand-in server for each test class, the JVM's http proxy pointed
 * at it, and waits that run the main looper while the app's worker threads talk to the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String USER = "cook@example.com";
	protected static final String PASSWORD = "123456";
	protected static PortalServer server;

	@BeforeClass
	public static void startServer() {
		server = PortalServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The app keeps its state in statics, which outlive one test. */
	@Before
	public void freshAppState() {
		ApiClient.cleanCookie();
		AppConfig.LOGIN = false;
		AppConfig.NAME = "";
		AppConfig.TEXTSIZE = 16;
		AppConfig.ISJPUSH = false;
		AppConfig.isUpdate = false;
		AppConfig.VegeisSearch = AppConfig.CookisSearch = AppConfig.StoreisSearch = AppConfig.ScisSearch = false;
		NewsFragment.refresh = false;
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until done holds, while worker threads answer. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the next screen that the activity opens. */
	protected static Intent nextStarted(Activity activity) {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	protected static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null
				: ((TextView) dialog.findViewById(R.id.user_center_content_tv)).getText().toString();
	}

	/** Whether the view shows the picture loaded from the url, not a stub or fail image. */
	protected static boolean shows(ImageView view, String url) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && MemoryCacheUtils
				.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
				.contains(((BitmapDrawable) d).getBitmap());
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in as the seeded active user through the login screen. */
	protected static void login() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_name, USER);
		type(login, R.id.user_pwd, PASSWORD);
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
	}

	/**
	 * The soft keyboard opens: it takes the lower part of the window, so the screen's layout
	 * shrinks; the view that then has focus is reported as the activity's (Robolectric reports
	 * only what it is told).
	 */
	protected static void showKeyboard(Activity activity) {
		activity.findViewById(android.R.id.content).setPadding(0, 0, 0, 200);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
	}
}
