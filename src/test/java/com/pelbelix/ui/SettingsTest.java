/*
 * Exercises SetActivity and the screens it opens: text size, cache clearing, push toggle, logout,
 * feedback and password change. Each choice is checked on the screen and where it is kept, in
 * AppContext getters, AppConfig statics and JPushInterface state. Some checks read the stored
 * state back through a new screen or a second onCreate of the application, to prove the value was
 * stored and not just shown.
 */
package com.pelbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings, feedback, change password. */
public class SettingsTest extends AppTest {

	/** The password change and the feedback limit stay on the server: each test starts on the seed. */
	@Before
	public void freshServer() {
		stopServer();
		startServer();
	}

	private static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	private static String opens(SetActivity set, int id) {
		// Clicks the entry and returns the class name of the screen it started.
		click(set, id);
		return nextStarted(set).getComponent().getClassName();
	}

	@Test
	public void textSizeIsSavedAppliedAndKeptAfterARestart() {
		SetActivity set = start(SetActivity.class);
		// radio1 is checked at first. Picking radio0 saves "0" and sets the shared text size to
		// 18.
		assertTrue(((RadioButton) set.findViewById(R.id.radio1)).isChecked());
		click(set, R.id.radio0);
		assertEquals("0", app().getSize());
		assertEquals(18, AppConfig.TEXTSIZE);
		StoreActivity shop = start(StoreActivity.class, new Intent().putExtra("id", "1"));
		// applyDimension turns 18 sp into pixels under the screen's display metrics, which matches
		// the pixel value that getTextSize returns, to within 0.01.
		float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, shop.getResources().getDisplayMetrics());
		assertEquals(large, ((TextView) shop.findViewById(R.id.store_location)).getTextSize(), 0.01);

		// a new process: the statics start over and the application reads the saved choice
		AppConfig.TEXTSIZE = 16;
		// onCreate must read the saved choice back, which turns the reset 16 into 18 and checks
		// radio0 on a new settings screen.
		app().onCreate();
		assertEquals(18, AppConfig.TEXTSIZE);
		assertTrue(((RadioButton) start(SetActivity.class).findViewById(R.id.radio0)).isChecked());
	}

	@Test
	public void pushToggleCacheClearAndTheLinkedScreens() throws Exception {
		File page = new File(app().getCacheDir(), "page.bin");
		// A 4096-byte file in the cache directory makes the shown size nonzero. Clearing must
		// delete it and show 0KB.
		Files.write(page.toPath(), new byte[4096]);
		SetActivity set = start(SetActivity.class);
		assertNotEquals("0KB", text(set, R.id.tv_cache));
		click(set, R.id.setting_cache);
		assertEquals("0KB", text(set, R.id.tv_cache));
		assertFalse(page.exists());

		CheckBox push = set.findViewById(R.id.checkNotify);
		// Push starts on. One click stops JPush and clears the app's flag, and a new settings
		// screen shows it off; a second click turns both back on.
		assertTrue(push.isChecked());
		push.performClick();
		assertTrue(JPushInterface.isPushStopped(set));
		assertFalse(app().isNotify());
		assertFalse(((CheckBox) start(SetActivity.class).findViewById(R.id.checkNotify)).isChecked());
		push.performClick();
		assertFalse(JPushInterface.isPushStopped(set));
		assertTrue(app().isNotify());

		assertEquals(JieShaoActivity.class.getName(), opens(set, R.id.setting_about));
		assertEquals(JianYiActivity.class.getName(), opens(set, R.id.person_info));
		assertEquals(UpdatePwdActivity.class.getName(), opens(set, R.id.setting_Auth));
	}

	@Test
	public void logoutAsksThenLogsOutOnTheServerAndGoesHome() {
		login();
		SetActivity set = start(SetActivity.class);
		// Logout first asks in a dialog. pop_ok confirms it: the home screen opens, the login info
		// is cleared, and a new settings screen hides the logout button.
		click(set, R.id.buttonlogout);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_ok).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(set).getComponent().getClassName());
		assertFalse(app().isLogin());
		assertEquals("", app().getLoginInfo().getUsr_name());
		assertFalse(start(SetActivity.class).findViewById(R.id.buttonlogout).isShown());
	}

	@Test
	public void feedbackIsSentOnceInFiveMinutes() {
		// The first feedback succeeds and closes the screen; a second one right after is refused
		// by the server, and its screen stays open.
		JianYiActivity first = start(JianYiActivity.class);
		type(first, R.id.edit_, "希望增加更多川菜");
		click(first, R.id.edit_enter);
		waitForToast("意见反馈成功");
		assertTrue(first.isFinishing());

		JianYiActivity second = start(JianYiActivity.class);
		type(second, R.id.edit_, "再提一条");
		click(second, R.id.edit_enter);
		waitForToast("5分钟之内只能反馈一次");
		assertFalse(second.isFinishing());
	}

	@Test
	public void passwordChangeChecksAndTheNewPasswordLogsIn() {
		login();
		UpdatePwdActivity pwd = start(UpdatePwdActivity.class);
		// The new passwords are checked against each other first, then the old password is
		// checked, and the third try passes both checks.
		type(pwd, R.id.worn_pwd, PASSWORD);
		type(pwd, R.id.new_pwd, "abc999");
		type(pwd, R.id.new_pwdT, "abc998");
		click(pwd, R.id.save_photo_);
		waitForToast("两次密码输入不一致");
		type(pwd, R.id.worn_pwd, "000000");
		type(pwd, R.id.new_pwdT, "abc999");
		click(pwd, R.id.save_photo_);
		waitForToast("原密码验证失败");
		type(pwd, R.id.worn_pwd, PASSWORD);
		click(pwd, R.id.save_photo_);
		waitForToast("密码修改成功");

		// After the change the old password is refused and the new one logs in.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_name, USER);
		type(login, R.id.user_pwd, PASSWORD);
		click(login, R.id.btn_login);
		waitForToast("账号与密码不符！");
		type(login, R.id.user_pwd, "abc999");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
	}
}
