/*
 * Drives the five detail activities against the local PortalServer under Robolectric. Per-screen
 * tests check fields, collect, comment, share and swipe; shared tests check the rules all screens
 * keep. Screen bundles the view ids each activity uses, so the shared tests (pop menu, text sizes,
 * collect answers) loop over SCREENS instead of repeating code for each screen. Every test starts
 * activities through the AppTest helpers and runs the main looper until the server's answer has
 * reached the views.
 */
package com.pelbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbelix.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The five detail screens (news, dish, shop, ingredient, chef) and the rules they share: the pop
 * menu's lists, the text size steps and the collect answers.
 */
public class DetailsTest extends AppTest {

	/** One detail screen: its title (menu) view, own menu item, size buttons, sized texts, collect button. */
	private static class Screen {
		/**
		 * Must be a BaseActivity because the shared tests read popMenu, pop_ok and pop_cancel from
		 * it.
		 */
		final Class<? extends BaseActivity> cls;
		/**
		 * own is the zero-based position of this screen's own entry in the pop menu (0 资讯, 1 名菜, 2
		 * 名厨, 3 名店, 4 食材); choosing it must only close the screen.
		 */
		final int menu, own, plus, minus, collect;
		/**
		 * Every text view here must follow the size buttons; assertSizes also checks the
		 * tv_content of each step row under linearLayout_vv, wherever that container exists.
		 */
		final int[] sized;

		Screen(Class<? extends BaseActivity> cls, int menu, int own, int plus, int minus, int collect, int... sized) {
			this.cls = cls;
			this.menu = menu;
			this.own = own;
			this.plus = plus;
			this.minus = minus;
			this.collect = collect;
			this.sized = sized;
		}
	}

	/**
	 * NEWS, DISH and SHOP use the same ids new_text, new_text_ and new_collect_ for plus, minus
	 * and collect; findViewById resolves them within each activity's own layout.
	 */
	private static final Screen NEWS = new Screen(NewActivity.class, R.id.new_popTv, 0, R.id.new_text, R.id.new_text_,
			R.id.new_collect_, R.id.newinfo_);
	private static final Screen DISH = new Screen(VegetaActivity.class, R.id.vegeta_popTv, 1, R.id.new_text,
			R.id.new_text_, R.id.new_collect_, R.id.vegeType_v, R.id.pengRenTime_v, R.id.vegeZhuLiao_v,
			R.id.vegeFuLiao_v, R.id.vegeWeight_v, R.id.vegeTiao_v, R.id.vegeKouWei_v, R.id.vegeta_x, R.id.vegeZhun_v);
	/**
	 * CHEF is declared third but has own 2 because own follows the menu order, not the declaration
	 * order.
	 */
	private static final Screen CHEF = new Screen(CookActivity.class, R.id.cook_popTv, 2, R.id.cookinfo_size,
			R.id.cookinfo_size_, R.id.cook_collect_, R.id.cook_name, R.id.cook_local, R.id.cook_com, R.id.cook_content,
			R.id.cookinfo_Wv, R.id.cook_Zw, R.id.cook_aihao);
	private static final Screen SHOP = new Screen(StoreActivity.class, R.id.store_popTv, 3, R.id.new_text,
			R.id.new_text_, R.id.new_collect_, R.id.store_location, R.id.store_can, R.id.store_local, R.id.store_tel,
			R.id.storeinfo_Wv, R.id.store_stop, R.id.store_x, R.id.store_hj);
	private static final Screen INGREDIENT = new Screen(ShiWActivity.class, R.id.sw_popTv, 4, R.id.sw_size,
			R.id.sw_size_, R.id.sw_collect_, R.id.sWName_s, R.id.sWchan_s, R.id.sWbie_s, R.id.sWShiLing_s, R.id.sWBzq_s,
			R.id.sw_content, R.id.sWType_s, R.id.sw_shihe_s, R.id.sw_ji_s, R.id.sw_cun, R.id.shiwu_Wv, R.id.sw_ji,
			R.id.sw_yi_s);
	/** In the order of the pop menu: 资讯 名菜 名厨 名店 食材. */
	private static final Screen[] SCREENS = { NEWS, DISH, CHEF, SHOP, INGREDIENT };

	@Before
	public void noCommentsAdded() {
		// These AppConfig counters are statics, so a value left by an earlier test would carry
		// into the next; each test starts from 0.
		AppConfig.DATA_NEW = AppConfig.DATA_VEGETA = AppConfig.DATA_STORE = 0;
	}

	@Test
	public void newsDetail() {
		// Opened logged out, so the first collect must give the login prompt; the id extra is the
		// string "7", while the comments screen later receives the int 7.
		NewActivity a = start(NewActivity.class, new Intent().putExtra("id", "7"));
		waitFor(() -> text(a, R.id.news_title).equals("低油烹饪渐成风尚"));
		assertEquals("本期为您介绍低油烹饪渐成风尚的相关内容。", text(a, R.id.newinfo_));
		// Fresh counts read "  0" comments and " (0)" collections; the 70 is the seeded point
		// count.
		assertEquals("  0", text(a, R.id.newinfo_talkTv));
		assertEquals(" (0)", text(a, R.id.newinfo_shoucangTv));
		assertEquals(" (70)", text(a, R.id.newinfo_pointTv));
		WebView body = (WebView) a.findViewById(R.id.newinfo_Wv);
		// The body goes into the WebView through loadDataWithBaseURL, so the check reads the data
		// of the last such call.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("从选料、处理到烹饪都有讲究"));

		// freshAppState sets the base size to 16: "+" gives 18, then "-" gives 16 again.
		click(a, R.id.new_text);
		assertEquals(18, sp(a, R.id.newinfo_), 0.01);
		click(a, R.id.new_text_);
		assertEquals(16, sp(a, R.id.newinfo_), 0.01);

		click(a, R.id.new_collect_);
		waitFor(() -> "未登录,请先登录".equals(dialogText()));
		// pop_ok only opens LoginActivity; login() then logs in through a separate login screen,
		// and the same news screen collects again.
		a.pop_ok.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		login();
		click(a, R.id.new_collect_);
		waitForToast("添加收藏成功");
		assertEquals(" (1)", text(a, R.id.newinfo_shoucangTv));
		// A second collect of the same item must answer 已添加收藏 instead of adding again.
		click(a, R.id.new_collect_);
		waitForToast("已添加收藏");

		// With no comments the talk icon only toasts 暂无评论 and opens nothing; after one comment it
		// opens CommentPubActivity with id 7, type 0 and the title.
		click(a, R.id.newinfo_talkIv_n);
		waitForToast("暂无评论");
		comment(a, "少油也很香");
		assertEquals("  1", text(a, R.id.newinfo_talkTv));
		click(a, R.id.newinfo_talkIv_n);
		assertComments(nextStarted(a), 7, 0, "低油烹饪渐成风尚");

		click(a, R.id.new_share);
		assertShared("#低油烹饪渐成风尚#\n本期为您介绍低油烹饪渐成风尚的相关内容。", "minfoview.html?id=7");

		// A left swipe loads the next news item; swiping back reloads news 7, and both counts must
		// still read 1.
		swipe(a, true);
		waitFor(() -> text(a, R.id.news_title).equals("川菜麻辣的秘密"));
		swipe(a, false);
		waitFor(() -> text(a, R.id.news_title).equals("低油烹饪渐成风尚"));
		assertEquals("  1", text(a, R.id.newinfo_talkTv));
		assertEquals(" (1)", text(a, R.id.newinfo_shoucangTv));
	}

	@Test
	public void dishDetail() {
		// Logged in first, so collect succeeds without a prompt.
		login();
		VegetaActivity a = start(VegetaActivity.class, new Intent().putExtra("id", "7"));
		waitFor(() -> text(a, R.id.vegenameInfoTv_v).equals("  回锅肉"));
		assertEquals("杨振华", text(a, R.id.vegeCookName_v));
		assertEquals("类型:招牌菜", text(a, R.id.vegeType_v));
		assertEquals("菜系:徽菜", text(a, R.id.vegeta_x));
		assertEquals("口味:酸甜", text(a, R.id.vegeKouWei_v));
		assertEquals("准备时间:15分钟", text(a, R.id.vegeZhun_v));
		assertEquals("烹饪时间:30分钟", text(a, R.id.pengRenTime_v));
		assertEquals("份量:3人份", text(a, R.id.vegeWeight_v));
		assertEquals("主料:鸡蛋300克", text(a, R.id.vegeZhuLiao_v));
		ImageView picture = a.findViewById(R.id.vegetaInfoIv_v);
		// Waits until the ImageView holds the bitmap the image loader cached for that url.
		waitFor(() -> shows(picture, "http://www.recipes.example/Public/Nuploads/food/s_food7.jpg"));
		ViewGroup steps = (ViewGroup) a.findViewById(R.id.linearLayout_vv);
		assertEquals(3, steps.getChildCount());
		assertEquals("第2步", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_setup)).getText().toString());
		assertEquals("锅中放油烧热,下主料蒸制。", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

		click(a, R.id.new_collect_);
		waitForToast("添加收藏成功");
		assertEquals("  1", text(a, R.id.vegecollInfoTv_v));
		comment(a, "周末就做");
		assertEquals("  1", text(a, R.id.vegetainfo_talkTv_v));
		click(a, R.id.info_talkIv_v);
		assertComments(nextStarted(a), 7, 1, "回锅肉");

		swipe(a, true);
		waitFor(() -> text(a, R.id.vegenameInfoTv_v).equals("  水煮牛肉"));
		// Still 3 rows, not 6: the previous dish's step rows must be removed before the new dish's
		// rows are added.
		assertEquals(3, steps.getChildCount());
	}

	@Test
	public void shopDetail() {
		login();
		StoreActivity a = start(StoreActivity.class, new Intent().putExtra("id", "4"));
		waitFor(() -> text(a, R.id.store_nameTv_s).equals("  江南小厨"));
		assertEquals("地区:西城区", text(a, R.id.store_location));
		assertEquals("环境:优雅", text(a, R.id.store_hj));
		assertEquals("停车:是", text(a, R.id.store_stop));
		assertEquals("订餐:是", text(a, R.id.store_can));
		assertEquals("消费:60元", text(a, R.id.store_x));
		assertEquals("地址:西城区中山路32号", text(a, R.id.store_local));
		assertEquals("电话:020-81004936", text(a, R.id.store_tel));
		assertEquals("江南小厨主营浙菜,人均60元。店内环境整洁,服务周到。", text(a, R.id.storeinfo_Wv));

		click(a, R.id.new_collect_);
		waitForToast("添加收藏成功");
		assertEquals("  1", text(a, R.id.storeCollTv_s));
		comment(a, "环境不错");
		assertEquals("  1", text(a, R.id.storeinfo_talkTv));
		click(a, R.id.storeinfo_talkIv_s);
		assertComments(nextStarted(a), 4, 2, "江南小厨");
		click(a, R.id.new_share);
		// The shared text starts with "#name#\n" and a shortened summary, a prefix of the
		// storeinfo_Wv text, followed somewhere by the shop link.
		assertShared("#江南小厨#\n江南小厨主营浙菜,人均60元。", "mshopview.html?id=4");

		swipe(a, true);
		waitFor(() -> text(a, R.id.store_nameTv_s).equals("  湘里人家"));
		// The neighbouring shop shows 否 for both flags, so yes/no is read per item.
		assertEquals("停车:否", text(a, R.id.store_stop));
		assertEquals("订餐:否", text(a, R.id.store_can));
	}

	@Test
	public void ingredientDetail() {
		login();
		ShiWActivity a = start(ShiWActivity.class, new Intent().putExtra("id", "3"));
		waitFor(() -> text(a, R.id.swnameInfoTv_s).equals("  黄瓜"));
		assertEquals("分类:蔬菜", text(a, R.id.sWType_s));
		assertEquals("别名:青瓜", text(a, R.id.sWbie_s));
		assertEquals("产地:上海", text(a, R.id.sWchan_s));
		assertEquals("时令:1-12月", text(a, R.id.sWShiLing_s));
		assertEquals("保质期:冷藏3-5天", text(a, R.id.sWBzq_s));
		assertEquals("储存:阴凉通风处保存", text(a, R.id.sw_cun));
		assertEquals("黄瓜是常见的蔬菜,营养丰富。", text(a, R.id.sw_content));
		assertEquals("关于黄瓜的故事流传已久。", text(a, R.id.shiwu_Wv));

		click(a, R.id.sw_collect_);
		waitForToast("添加收藏成功");
		assertEquals("  1", text(a, R.id.swcollInfoTv_v));

		swipe(a, true);
		waitFor(() -> text(a, R.id.swnameInfoTv_s).equals("  茄子"));
		click(a, R.id.sw_share);
		// Shared after the swipe, the link carries id 4, so the share is built from the item on
		// screen, not from the id the screen opened with.
		assertShared("#茄子#\n关于茄子的故事流传已久。", "mngredientview.html?id=4");
	}

	@Test
	public void chefDetail() {
		login();
		CookActivity a = start(CookActivity.class, new Intent().putExtra("id", "3"));
		waitFor(() -> text(a, R.id.cooknameTv_v).equals("王文斌"));
		assertEquals("职位:厨师", text(a, R.id.cook_Zw));
		assertEquals("地区:上海", text(a, R.id.cook_local));
		assertEquals("供职单位:京味烤鸭店", text(a, R.id.cook_com));
		assertEquals("爱好:书法、钓鱼", text(a, R.id.cook_aihao));
		assertEquals("王文斌从厨13年,擅长苏菜。代表菜:麻婆豆腐。", text(a, R.id.cookinfo_Wv));

		click(a, R.id.cook_collect_);
		waitForToast("添加收藏成功");
		assertEquals("  1", text(a, R.id.cookCollTv_v));

		swipe(a, true);
		waitFor(() -> text(a, R.id.cooknameTv_v).equals("赵一鸣"));
		click(a, R.id.cook_share);
		assertShared("#赵一鸣#\n赵一鸣从厨14年,擅长浙菜。", "mchefview.html?id=4");
	}

	/** Each item of a detail screen's pop menu opens that item's list, or closes the screen for its own. */
	@Test
	public void popMenuOpensTheChosenList() {
		String[] labels = { "资讯", "名菜", "名厨", "名店", "食材" };
		// index[i] is the "index" extra NewsFragment must receive for labels[i]: 资讯 4, 名菜 1, 名厨 5,
		// 名店 2, 食材 3, the same map as the home tiles.
		int[] index = { 4, 1, 5, 2, 3 };
		for (Screen s : SCREENS) {
			for (int i = 0; i < labels.length; i++) {
				// A fresh screen for every choice, because each choice finishes the screen.
				BaseActivity a = start(s.cls, new Intent().putExtra("id", "1"));
				click(a, s.menu);
				assertTrue(a.popMenu.isShowing());
				ListView items = (ListView) a.popMenu.getContentView();
				assertEquals(labels[i], items.getAdapter().getItem(i));
				items.performItemClick(null, i, i);
				assertFalse(a.popMenu.isShowing());
				assertTrue(a.isFinishing());
				Intent next = shadowOf(a).getNextStartedActivity();
				// e.g. NEWS (own 0) choosing 资讯 finishes the screen and starts nothing.
				if (i == s.own) {
					assertNull(s.cls.getSimpleName() + " " + labels[i], next);
				} else {
					assertEquals(NewsFragment.class.getName(), next.getComponent().getClassName());
					assertEquals(s.cls.getSimpleName() + " " + labels[i], index[i], next.getIntExtra("index", 0));
				}
			}
		}
	}

	/**
	 * From the base size of the settings (18, 16, 14) "+" grows the texts by 2 only while below 18,
	 * "-" shrinks them by 2 only while above 14; leaving the screen resets the step count.
	 */
	@Test
	public void textSizeStepsAndLimits() {
		// Worked steps with "+" only below 18 and "-" only above 14: base 14 gives 16, 18, 18,
		// then 16, 14, 14, 14; base 18 stays at 18 for all three "+".
		int[][] expected = { // after + + + - - - -
				{ 18, 18, 18, 16, 14, 14, 14 }, { 18, 18, 18, 16, 14, 14, 14 }, { 16, 18, 18, 16, 14, 14, 14 } };
		int[] bases = { 18, 16, 14 };
		for (Screen s : SCREENS) {
			for (int b = 0; b < bases.length; b++) {
				AppConfig.TEXTSIZE = bases[b];
				ActivityController<? extends BaseActivity> c = Robolectric
						.buildActivity(s.cls, new Intent().putExtra("id", "1")).setup();
				BaseActivity a = c.get();
				// Clicks wait until the plus button is enabled, after the item has loaded.
				waitFor(() -> a.findViewById(s.plus).isEnabled());
				assertSizes(s, a, bases[b]);
				for (int i = 0; i < 7; i++) {
					click(a, i < 3 ? s.plus : s.minus);
					assertSizes(s, a, expected[b][i]);
				}
				// After the seven clicks the texts are at 14; after pause and resume one "+" must
				// give 18, not 16, so leaving the screen returns to the base 16 with the step
				// count reset.
				if (bases[b] == 16) {
					c.pause().resume();
					click(a, s.plus);
					assertSizes(s, a, 18);
				}
			}
		}
	}

	/** A dish without steps resizes its texts too. */
	@Test
	public void dishWithoutStepsResizes() {
		// Item 20 has no steps, so linearLayout_vv is empty and only the DISH sized list is
		// resized.
		VegetaActivity a = start(VegetaActivity.class, new Intent().putExtra("id", "20"));
		waitFor(() -> a.findViewById(R.id.new_text).isEnabled());
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.linearLayout_vv)).getChildCount());
		click(a, R.id.new_text);
		assertSizes(DISH, a, 18);
		click(a, R.id.new_text_);
		assertSizes(DISH, a, 16);
	}

	/** Collect answers on the other four screens: logged out a login prompt, an item already collected a toast. */
	@Test
	public void collectAnswers() {
		for (Screen s : new Screen[] { DISH, CHEF, SHOP, INGREDIENT }) {
			BaseActivity a = start(s.cls, new Intent().putExtra("id", "1"));
			waitFor(() -> a.findViewById(s.collect).isEnabled());
			click(a, s.collect);
			waitFor(() -> "未登录,请先登录".equals(dialogText()));
			// Cancel closes the prompt and leaves no showing dialog.
			a.pop_cancel.performClick();
			assertNull(dialogText());
		}
		login();
		for (Screen s : new Screen[] { DISH, CHEF, SHOP, INGREDIENT }) {
			BaseActivity a = start(s.cls, new Intent().putExtra("id", "1"));
			waitFor(() -> a.findViewById(s.collect).isEnabled());
			click(a, s.collect);
			// The test expects the seeded user to have item 1 collected already on all four
			// screens.
			waitForToast("已添加收藏");
			// Cleared so the next screen's wait cannot match this screen's toast.
			ShadowToast.reset();
		}
	}

	private static void assertSizes(Screen s, Activity a, int size) {
		// The message names the activity and base size, so a failure tells which loop case broke.
		String at = a.getClass().getSimpleName() + " base " + AppConfig.TEXTSIZE;
		for (int id : s.sized) {
			assertEquals(at + " " + a.getResources().getResourceEntryName(id), size, sp(a, id), 0.01);
		}
		ViewGroup steps = (ViewGroup) a.findViewById(R.id.linearLayout_vv);
		// steps is null on screens without linearLayout_vv, and the loop then checks nothing.
		for (int i = 0; steps != null && i < steps.getChildCount(); i++) {
			assertEquals(at + " step " + i, size, sp(steps.getChildAt(i), R.id.tv_content), 0.01);
		}
	}

	/** Opens the comment box, types and sends; the server takes it. */
	private static void comment(Activity a, String text) {
		click(a, R.id.new_comment);
		showKeyboard(a);
		// showKeyboard reports the focused view; this checks that opening the box focused its edit
		// text.
		assertTrue(a.findViewById(R.id.comment_editText).isFocused());
		type(a, R.id.comment_editText, text);
		click(a, R.id.button_send);
		waitForToast("添加成功");
	}

	private static void assertComments(Intent intent, int id, int type, String title) {
		assertEquals(CommentPubActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getIntExtra("id", 0));
		// The default -1 tells a missing type apart from the news type 0.
		assertEquals(type, intent.getIntExtra("type", -1));
		assertEquals(title, intent.getStringExtra("title"));
	}

	/** The system share sheet opened with the item's text and link. */
	private static void assertShared(String text, String link) {
		// The chooser is started from the application, wrapping the ACTION_SEND intent in
		// EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String sent = send.getStringExtra(Intent.EXTRA_TEXT);
		// The sent text is the failure message, so a mismatch shows what was shared.
		assertTrue(sent, sent.startsWith(text) && sent.contains(link));
	}

	/** A fast horizontal finger move over the screen. */
	private static void swipe(Activity a, boolean left) {
		long t = SystemClock.uptimeMillis();
		// A left swipe moves from x 250 to 50 in 20 ms while y drifts only 4 px, so it reads as a
		// fast horizontal fling.
		float from = left ? 250 : 50, to = left ? 50 : 250;
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 202, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, 204, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 204, 0));
	}

	private static float sp(Activity a, int id) {
		return sp(a.getWindow().getDecorView(), id);
	}

	private static float sp(android.view.View root, int id) {
		TextView v = (TextView) root.findViewById(id);
		// getTextSize is in pixels; dividing by scaledDensity gives sp, e.g. 36 px at
		// scaledDensity 2 is 18 sp.
		return v.getTextSize() / v.getResources().getDisplayMetrics().scaledDensity;
	}
}
