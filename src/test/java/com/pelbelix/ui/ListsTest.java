/*
 * Drives the five lists of NewsFragment with Robolectric, as a finger would. Each test starts the
 * screen with an "index" extra that picks the list shown. It then waits on the row count of the
 * adapter that the ListView's HeaderViewListAdapter wraps, so the counts leave out the header
 * carousel and the footer. clickRow, header and footer use ListView positions, which do include
 * those rows. scrollToEnd, pull and swipe build the scroll and touch input that paging, reloading
 * and switching lists react to. Tests that stop the shared server start it again before their next
 * request.
 */
package com.pelbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The five lists of NewsFragment and their search bar, then the rules the lists rest on:
 * paging, merging a reload, and the pages saved for offline use.
 */
public class ListsTest extends AppTest {

	@Test
	public void browseTheFiveLists() {
		// Pages hold 15 rows: the first load gives 15, paging adds 5 more for 20, and a pull
		// reloads page one, which brings the count back to 15.
		NewsFragment screen = start(NewsFragment.class, new Intent().putExtra("index", 4));
		ListView news = list(screen, R.id.main_pull_refresh_view);
		waitFor(() -> rows(news) == 15);
		assertEquals("资讯", text(screen, R.id.list_title));
		MyViewPager carousel = (MyViewPager) header(news).findViewById(R.id.topgallery);
		waitFor(() -> carousel.getAdapter().getCount() == 4);
		scrollToEnd(news);
		waitFor(() -> rows(news) == 20);
		pull(news);
		waitFor(() -> rows(news) == 15);
		// Both clicks use ListView positions, header included; the asserted id "4" comes from the
		// row at position 5.
		clickRow(news, 1);
		clickRow(news, 5);
		assertEquals("4", opened(screen, NewActivity.class).getStringExtra("id"));

		// Indexed by menu entry; slot 0 is never read because the loop only covers entries 1 to 4.
		int[] lists = { 0, R.id.v_pull_refresh_view, R.id.cook_pull_refresh_view, R.id.store_pull_refresh_view,
				R.id.sw_pull_refresh_view };
		for (int item = 1; item <= 4; item++) {
			click(screen, R.id.list_title);
			// Runs the click's posted work so the popup exists before the shadow application is
			// asked for its latest popup window.
			idle();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView menu = (ListView) popup.getContentView();
			TextView entry = (TextView) menu.getChildAt(item);
			// Picking an entry must close the popup, copy the entry's text into the title and
			// bring up that entry's list with its first page.
			menu.performItemClick(entry, item, item);
			assertFalse(popup.isShowing());
			assertEquals(entry.getText().toString(), text(screen, R.id.list_title));
			ListView shown = list(screen, lists[item]);
			waitFor(() -> rows(shown) == 15);
		}
		// After the loop the last list is showing. Two swipes back and one forward check that the
		// title follows the list in view.
		swipe(screen, -1);
		assertEquals("名店", text(screen, R.id.list_title));
		swipe(screen, -1);
		assertEquals("名厨", text(screen, R.id.list_title));
		swipe(screen, 1);
		assertEquals("名店", text(screen, R.id.list_title));
		clickRow(list(screen, R.id.store_pull_refresh_view), 3);
		assertEquals("3", opened(screen, StoreActivity.class).getStringExtra("id"));
	}

	@Test
	public void carouselAndThumbnailsShowTheServersPicturesAndDishRowsTheirSecondLine() {
		ListView news = list(start(NewsFragment.class, new Intent().putExtra("index", 4)), R.id.main_pull_refresh_view);
		MyViewPager carousel = (MyViewPager) header(news).findViewById(R.id.topgallery);
		// The pager builds its children only after it has data, so the child count is checked
		// before child 0 is read.
		waitFor(() -> carousel.getChildCount() > 0 && shows((ImageView) carousel.getChildAt(0),
				"http://www.recipes-portal.example/Public/Nuploads/NewsImage/news1.jpg"));

		ListView dishes = list(start(NewsFragment.class, new Intent().putExtra("index", 1)), R.id.v_pull_refresh_view);
		waitFor(() -> rows(dishes) == 15);
		assertEquals("麻辣味的红烧肉,一学就会", field(dishes, 0, R.id.contentTv).getText().toString());
		// Data row 0 sits at the adapter position equal to the header count; subtracting the first
		// visible position turns that into an index among the laid-out children.
		View row = dishes.getChildAt(dishes.getHeaderViewsCount() - dishes.getFirstVisiblePosition());
		waitFor(() -> ((ImageView) row.findViewById(R.id.newIv)).getDrawable() instanceof RoundedDrawable);
	}

	@Test
	public void searchShowsTheMatchingRowsAndClosingRestoresTheList() {
		// Each case holds the intent index, the list it shows, the search text, and the expected
		// titles in order, joined by commas.
		Object[][] cases = { { 1, R.id.v_pull_refresh_view, "肉", "红烧肉,鱼香肉丝,回锅肉,水煮牛肉,东坡肉,京酱肉丝" },
				{ 5, R.id.cook_pull_refresh_view, "志", "吴志刚,林志远" },
				{ 2, R.id.store_pull_refresh_view, "火锅", "潮汕牛肉火锅,重庆火锅城" },
				{ 3, R.id.sw_pull_refresh_view, "大", "大蒜,大米" } };
		for (Object[] c : cases) {
			NewsFragment screen = start(NewsFragment.class, new Intent().putExtra("index", (Integer) c[0]));
			ListView shown = list(screen, (Integer) c[1]);
			waitFor(() -> rows(shown) == 15);
			// The first BtnSlide click opens the search bar. The second closes it, which must
			// restore the full first page and clear the search field.
			click(screen, R.id.BtnSlide);
			type(screen, R.id.search_edit, (String) c[2]);
			click(screen, R.id.search_tv);
			waitFor(() -> titles(shown).equals(Arrays.asList(((String) c[3]).split(","))));
			click(screen, R.id.BtnSlide);
			waitFor(() -> rows(shown) == 15);
			assertEquals("", text(screen, R.id.search_edit));
		}
	}

	@Test
	public void aShortPageEndsPagingAndARefreshStartsItOver() {
		NewsFragment screen = start(NewsFragment.class, new Intent().putExtra("index", 5));
		ListView cooks = list(screen, R.id.cook_pull_refresh_view);
		waitFor(() -> rows(cooks) == 15);
		// The footer reads 加载更多 while paging is still open.
		assertEquals("加载更多", footer(cooks));
		scrollToEnd(cooks);
		waitFor(() -> rows(cooks) == 18);
		// A page shorter than 15 rows switches the footer to 已加载全部, and a further scroll to the
		// end must leave both the rows and the footer unchanged.
		assertEquals("已加载全部", footer(cooks));
		scrollToEnd(cooks);
		assertEquals("已加载全部", footer(cooks));
		// A pull reopens paging. The 18 distinct titles afterwards show that the next page
		// appended page 2 and did not repeat page 1.
		pull(cooks);
		waitFor(() -> rows(cooks) == 15);
		assertEquals("加载更多", footer(cooks));
		scrollToEnd(cooks);
		waitFor(() -> rows(cooks) == 18);
		assertEquals(18, new HashSet<String>(titles(cooks)).size());
	}

	@Test
	public void aFailedPageOrRefreshIsReportedAndCanBeAskedForAgain() {
		// Each case holds the intent index, the list, and the row count after one more page: 20
		// for news and 18 for the cooks.
		Object[][] cases = { { 4, R.id.main_pull_refresh_view, 20 }, { 5, R.id.cook_pull_refresh_view, 18 } };
		for (Object[] c : cases) {
			ListView shown = list(start(NewsFragment.class, new Intent().putExtra("index", (Integer) c[0])), (Integer) c[1]);
			waitFor(() -> rows(shown) == 15);
			stopServer();
			// Clears the toasts shown so far, so an earlier toast cannot satisfy the wait for the
			// failure message.
			ShadowToast.reset();
			scrollToEnd(shown);
			waitForToast("网络连接失败，请检查网络设置");
			// A failed page leaves the footer at 加载更多, so scrolling to the end again asks for the
			// same page, and it succeeds once the server is back.
			assertEquals("加载更多", footer(shown));
			startServer();
			scrollToEnd(shown);
			waitFor(() -> rows(shown) == (Integer) c[2]);

			stopServer();
			ShadowToast.reset();
			// A failed pull is reported with the same toast; the retry reloads page one, which
			// brings the list back to 15 rows.
			pull(shown);
			waitForToast("网络连接失败，请检查网络设置");
			startServer();
			pull(shown);
			waitFor(() -> rows(shown) == 15);
		}
	}

	@Test
	public void reloadAfterCollectingReplacesTheRowInPlace() {
		login();
		ActivityController<NewsFragment> controller = Robolectric
				.buildActivity(NewsFragment.class, new Intent().putExtra("index", 4)).setup();
		NewsFragment screen = controller.get();
		ListView news = list(screen, R.id.main_pull_refresh_view);
		waitFor(() -> rows(news) == 15);
		List<String> before = titles(news);
		// likeIcon and likes take a data row index, while clickRow takes a ListView position that
		// counts the header, so clickRow(news, 8) and data row 6 refer to the same row.
		assertEquals(R.drawable.select_sc, likeIcon(news, 5));
		assertEquals(R.drawable.xx, likeIcon(news, 6));
		clickRow(news, 8);
		NewActivity detail = start(NewActivity.class, opened(screen, NewActivity.class));
		waitFor(() -> detail.findViewById(R.id.new_collect_).isEnabled());
		click(detail, R.id.new_collect_);
		waitForToast("添加收藏成功");

		// Pausing and resuming makes the list reload. The collected row must change its icon and
		// count in place, and the order of titles must stay the same.
		controller.pause().resume();
		waitFor(() -> likeIcon(news, 6) == R.drawable.select_sc);
		assertEquals("  1", likes(news, 6));
		assertEquals(before, titles(news));
		// the reload took page 1 again: the next page is page 2
		scrollToEnd(news);
		waitFor(() -> rows(news) == 20);
	}

	@Test
	public void offlineTheListsShowOnlyTheSavedPages() {
		ListView dishes = list(start(NewsFragment.class, new Intent().putExtra("index", 1)), R.id.v_pull_refresh_view);
		waitFor(() -> rows(dishes) == 15);
		// These titles come from the first page loaded online, which the screen saves for offline
		// use.
		List<String> saved = titles(dishes);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// From here on, the shadow connectivity manager reports a disconnected Wi-Fi network, so
		// any screen started after this sees no connection.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

		// A new screen showing the same list must offer the saved 15 titles, in the same order.
		ListView again = list(start(NewsFragment.class, new Intent().putExtra("index", 1)), R.id.v_pull_refresh_view);
		waitFor(() -> rows(again) == 15);
		assertEquals(saved, titles(again));
		// This test never loaded the index 3 list online, so offline it shows no rows and the
		// footer reads 已加载全部.
		ListView ingredients = list(start(NewsFragment.class, new Intent().putExtra("index", 3)), R.id.sw_pull_refresh_view);
		waitFor(() -> "已加载全部".equals(footer(ingredients)));
		assertEquals(0, rows(ingredients));
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static ListAdapter data(ListView lv) {
		// Unwrapping the HeaderViewListAdapter leaves only data rows, so counts and positions from
		// it exclude the header and the footer.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static int rows(ListView lv) {
		return data(lv).getCount();
	}

	private static TextView field(ListView lv, int row, int id) {
		// Builds a fresh view for the data row with no view to recycle, so rows that are off
		// screen can be read too.
		return (TextView) data(lv).getView(row, null, lv).findViewById(id);
	}

	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(lv); i++) {
			// The titles are read in adapter order, so comparing two of these lists also checks
			// the row order.
			out.add(field(lv, i, R.id.titleTv).getText().toString());
		}
		return out;
	}

	private static String likes(ListView lv, int row) {
		return field(lv, row, R.id.shoucangTv).getText().toString();
	}

	private static int likeIcon(ListView lv, int row) {
		// Reads the left compound drawable; the shadow reports the resource id it was created
		// from, which is compared with R.drawable ids.
		return shadowOf(field(lv, row, R.id.shoucangTv).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static View header(ListView lv) {
		// Positions below the header count return header views, so the last header is at the
		// header count minus 1.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
	}

	private static String footer(ListView lv) {
		// The last position of the outer adapter is the footer, whose more_tv shows the paging
		// state.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		return ((TextView) footer.findViewById(R.id.more_tv)).getText().toString();
	}

	private static void idle() {
		// Runs every task queued on the main looper, so posted layout and click work has happened
		// before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list to its footer and ends the fling there, telling the screen's listener. */
	private static void scrollToEnd(ListView lv) {
		// setSelection only moves the list and sends no scroll state change.
		lv.setSelection(lv.getCount() - 1);
		idle();
		// mOnScrollListener is AbsListView's private field. Reading it by reflection reaches the
		// listener the screen set, which is then called with SCROLL_STATE_IDLE, as when a fling
		// ends.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(lv, "mOnScrollListener");
		listener.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the list down from its top and lets go. */
	private static void pull(ListView lv) {
		// The drag starts with the first row in view, so the down at y 10 lands at the list's top.
		lv.setSelection(0);
		idle();
		long t = SystemClock.uptimeMillis();
		// All events share the down time t. Ten moves run from y 50 to 500 in steps of 50, then
		// the finger lifts at 500, a 490-pixel pull.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 500; y += 50) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	/** A finger drawn across the lists, after the last move has been drawn: 1 to the next list, -1 back. */
	private static void swipe(Activity screen, int direction) {
		// Idling for a second lets earlier scrolling settle. Drawing the decor view into a bitmap
		// sizes to its width and height then draws every view, as a shown frame would.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View decor = screen.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		View lists = screen.findViewById(R.id.main_scrolllayout);
		// Worked example for a 400-pixel-wide layout: direction 1 gives way 380 and from 390, so
		// the finger moves from 390 to 10, right to left; direction -1 starts at 10 and ends at
		// 390.
		int way = direction * (lists.getWidth() - 20);
		int from = direction > 0 ? lists.getWidth() - 10 : 10;
		long t = SystemClock.uptimeMillis();
		lists.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		// Ten moves each cover a tenth of the way, 10 ms apart, and the finger lifts at 110 ms
		// where the last move ended.
		for (int i = 1; i <= 10; i++) {
			lists.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - way * i / 10, 200, 0));
		}
		lists.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, from - way, 200, 0));
	}

	private static void clickRow(ListView lv, int position) {
		// Bringing the position on screen and idling lays its row out, so getChildAt can find it
		// by index among the visible children.
		lv.setSelection(position);
		idle();
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
	}

	private static Intent opened(Activity from, Class<?> cls) {
		// Fails unless the next started intent targets cls; the intent is returned so its extras
		// can be checked.
		Intent next = nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}
}
