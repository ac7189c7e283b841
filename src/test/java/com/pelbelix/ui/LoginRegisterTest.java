/*
 * Drives LoginActivity and RegistActivity by typing into their fields and clicking their buttons.
 * Empty or mismatched fields must be answered with a dialog before any request is sent, and each
 * server answer with its own toast. tryLogin and tryRegist start a new screen on each call, so
 * every attempt begins on fresh fields. Registration is followed through the mail screen and the
 * activation link found in the last mail the test server holds, ending in a successful login.
 */
package com.pelbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Login and register, with the result branches of both. */
public class LoginRegisterTest extends AppTest {

	private static LoginActivity tryLogin(String name, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_name, name);
		type(login, R.id.user_pwd, password);
		click(login, R.id.btn_login);
		return login;
	}

	private static RegistActivity tryRegist(String mail, String password, String again) {
		RegistActivity regist = start(RegistActivity.class);
		type(regist, R.id.regist_name, mail);
		type(regist, R.id.regist_pwd, password);
		type(regist, R.id.regist_pwd_sure, again);
		click(regist, R.id.button_regist);
		return regist;
	}

	@Test
	public void loginPromptsAnswersEachServerCodeAndLogsIn() {
		// The first two checks happen on the screen itself: an empty name, then an empty password
		// typed on the same screen.
		LoginActivity login = tryLogin("", PASSWORD);
		assertEquals("用户名不能为空!", dialogText());
		type(login, R.id.user_name, USER);
		type(login, R.id.user_pwd, "");
		click(login, R.id.btn_login);
		assertEquals("密码不能为空!", dialogText());

		// Unknown, wrong-password, disabled and unactivated accounts each get their own toast, and
		// none of them logs in, as the asserts on the app state show.
		tryLogin("nobody@example.com", PASSWORD);
		waitForToast("账号不存在或已禁用！");
		tryLogin(USER, "654321");
		waitForToast("账号与密码不符！");
		tryLogin("banned@example.com", PASSWORD);
		waitForToast("账号不存在或已禁用！");
		tryLogin("new@example.com", PASSWORD);
		waitForToast("账号未激活");
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		assertFalse(app.isLogin());
		assertEquals("", app.getLoginInfo().getUsr_name());

		// The right pair finishes the screen and stores the user name in the login info.
		login = tryLogin(USER, PASSWORD);
		waitFor(login::isFinishing);
		assertTrue(app.isLogin());
		assertEquals(USER, app.getLoginInfo().getUsr_name());
		// the next login screen offers the saved name
		assertEquals(USER, text(start(LoginActivity.class), R.id.user_name));
	}

	@Test
	public void forgotPasswordOpensTheServersPage() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.wj_Tv);
		Intent next = nextStarted(login);
		assertEquals(WjPwdActivity.class.getName(), next.getComponent().getClassName());
		WebView page = start(WjPwdActivity.class, next).findViewById(R.id.wjpwd_wv);
		// The shadow WebView reports the last URL the screen loaded.
		assertEquals("http://www.recipes-portal.example/m/usr/findpwd", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void registerThenActivateThenLogin() throws Exception {
		RegistActivity regist = start(RegistActivity.class);
		((CheckBox) regist.findViewById(R.id.checkBox_regist)).setChecked(false);
		click(regist, R.id.button_regist);
		waitForToast("请勾选服务条款");
		((CheckBox) regist.findViewById(R.id.checkBox_regist)).setChecked(true);

		tryRegist("", "abc123", "abc123");
		assertEquals("用户名不能为空!", dialogText());
		tryRegist("cook2@example.com", "", "");
		assertEquals("密码不能为空!", dialogText());
		tryRegist("cook2@example.com", "abc123", "abc124");
		assertEquals("两次输入密码不一致!", dialogText());
		tryRegist(USER, "abc123", "abc123");
		waitForToast("该邮箱已被注册");

		// A valid registration opens the mail screen and passes the address in the "mail" extra.
		regist = tryRegist("cook2@example.com", "abc123", "abc123");
		Intent mailScreen = nextStarted(regist);
		assertEquals(AuthMailActivity.class.getName(), mailScreen.getComponent().getClassName());
		assertEquals("cook2@example.com", mailScreen.getStringExtra("mail"));

		AuthMailActivity auth = start(AuthMailActivity.class, mailScreen);
		// The mail screen's login button opens LoginActivity with the address already in the name
		// field.
		click(auth, R.id.btn_auth_login);
		Intent loginScreen = nextStarted(auth);
		assertEquals(LoginActivity.class.getName(), loginScreen.getComponent().getClassName());
		LoginActivity login = start(LoginActivity.class, loginScreen);
		assertEquals("cook2@example.com", text(login, R.id.user_name));

		type(login, R.id.user_pwd, "abc123");
		click(login, R.id.btn_login);
		// Until the account is activated, the server refuses the login.
		waitForToast("账号未激活");
		// The regex picks the activation link out of the last mail. Opening it with a plain
		// HttpURLConnection, outside the app, activates the account, so the same screen's next
		// click logs in.
		Matcher link = Pattern.compile("http://\\S+/m/usr/activate\\?code=\\w+").matcher(server.lastMail());
		assertTrue(link.find());
		HttpURLConnection activation = (HttpURLConnection) new URL(link.group()).openConnection();
		assertEquals(200, activation.getResponseCode());
		activation.disconnect();
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		// Success also sets the static AppConfig.LOGIN.
		assertTrue(AppConfig.LOGIN);
	}

	@Test
	public void registerBranchesForBadAddresses() {
		// A string not shaped like a mail address is refused with its own toast.
		tryRegist("not-an-address", "abc123", "abc123");
		waitForToast("不合法的邮箱");
		// spaces pass the screen's empty check, the server's check answers 3
		tryRegist("  ", "abc123", "abc123");
		waitForToast("输入不能为空");
	}
}
