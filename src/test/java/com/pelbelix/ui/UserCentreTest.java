/*
 * Covers the user centre SampleTabsWithIcons, with its favourites and my-comments lists, avatar
 * picking, cropping and uploading, and profile editing, along with the replies screen TweetPub and
 * PersonActivity. Most tests log in through centre(), which waits for the header's favourites
 * count, so the profile has loaded before anything else. row() returns the on-screen child at an
 * adapter position, profile header included, and swipeToEnd pages with real touch events at the
 * footer. The tall screen qualifier lays out many rows at once, so row() can find the rows it
 * needs.
 */
package com.pelbelix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.pelbelix.util.AppConfig;
import com.pelbelix.util.AppContext;
import com.pelbelix.util.JsonUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** User centre, replies to my comments, person screen (a tall screen shows whole pages). */
@Config(qualifiers = "w360dp-h2000dp")
public class UserCentreTest extends AppTest {

	/**
	 * These tests change the seeded favourites, comments and profile: each starts on the seed, with
	 * no picture of an earlier test's screens still loading.
	 */
	@Before
	public void freshServer() {
		// Stops pending image loads started by an earlier test's screens before the server
		// restarts.
		ImageLoader.getInstance().stop();
		stopServer();
		startServer();
	}

	private static int rows(ListView list) {
		// Counts data rows only; the profile header and the footer are not in the wrapped adapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The list row at an adapter position (header rows count). */
	private static View row(ListView list, int position) {
		// Works only for laid-out positions; for any other position getChildAt returns null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Drags the list past its end with a finger, as a user pages at the footer. */
	private static void swipeToEnd(ListView list) {
		// Waits until the footer is laid out, then drags up 200 pixels from 80% of the height in
		// five 40-pixel moves. On a 1000-pixel list, for example, the finger goes from y 800 to
		// 600.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 200, 0));
	}

	private static SampleTabsWithIcons centre() {
		login();
		SampleTabsWithIcons centre = start(SampleTabsWithIcons.class);
		// The favourites count appears once the server's profile answer has arrived.
		waitFor(() -> text(centre, R.id.user_collect).startsWith("收藏数"));
		return centre;
	}

	@Test
	public void centreShowsProfileAndPagesOpensAndDeletesFavourites() {
		SampleTabsWithIcons centre = centre();
		// one title bar: the list header's own is hidden
		assertEquals(View.GONE, centre.findViewById(R.id.person_title).getVisibility());
		assertEquals(" 小厨", text(centre, R.id.user_name));
		// The counts come from the seeded data: 18 favourites and 17 comments.
		assertEquals("收藏数 :18 ", text(centre, R.id.user_collect));
		assertEquals("评论数 17 ", text(centre, R.id.user_talk));
		ListView favs = centre.findViewById(R.id.collect_pull_refresh_view);
		// Favourites come in pages of 15, so paging adds the last 3 for 18.
		waitFor(() -> rows(favs) == 15);
		swipeToEnd(favs);
		waitFor(() -> rows(favs) == 18);

		// newest first: the chef 李师傅 (id 2), then the chef of id 1
		favs.setSelection(0);
		// Row 1 exists only once position 0 is in view with more than two children laid out.
		waitFor(() -> favs.getFirstVisiblePosition() == 0 && favs.getChildCount() > 2);
		// Position 0 is the profile header, so position 1 is the newest favourite, which opens the
		// chef screen with id "2".
		favs.performItemClick(row(favs, 1), 1, 0);
		Intent detail = nextStarted(centre);
		assertEquals(CookActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));

		// Deleting that row removes it from the list, and a new centre shows the server's count
		// dropping from 18 to 17.
		row(favs, 1).findViewById(R.id.collect_delete).performClick();
		waitFor(() -> rows(favs) == 17);
		SampleTabsWithIcons again = start(SampleTabsWithIcons.class);
		waitFor(() -> "收藏数 :17 ".equals(text(again, R.id.user_collect)));
	}

	@Test
	public void aFavouritesPageThatFailsEndsTheLoadingAndCanBeAskedForAgain() {
		SampleTabsWithIcons centre = centre();
		ListView favs = centre.findViewById(R.id.collect_pull_refresh_view);
		waitFor(() -> rows(favs) == 15);
		freshServer(); // the server restarted: it no longer knows the session
		swipeToEnd(favs);
		// The failed page shows 加载失败 in the footer. After a new login, the same swipe asks again
		// and loads the remaining 3 rows.
		waitFor(() -> "加载失败".equals(text(favs.findViewById(R.id.more_tv))));
		login();
		swipeToEnd(favs);
		waitFor(() -> rows(favs) == 18);
	}

	@Test
	public void myCommentsTabOpensAndDeletesAndLeadsToReplies() {
		SampleTabsWithIcons centre = centre();
		// comment_radio switches to the my-comments tab, which pages the 17 seeded comments as 15
		// plus 2.
		centre.findViewById(R.id.comment_radio).performClick();
		ListView mine = centre.findViewById(R.id.a_pull_refresh_view_);
		waitFor(() -> rows(mine) == 15);
		swipeToEnd(mine);
		waitFor(() -> rows(mine) == 17);
		mine.setSelection(0);
		waitFor(() -> mine.getFirstVisiblePosition() == 0 && mine.getChildCount() > 2);
		// newest first: my comment on news 2
		mine.performItemClick(row(mine, 1), 1, 0);
		Intent detail = nextStarted(centre);
		assertEquals(NewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));

		// Deleting the newest comment takes the list to 16 rows and the header's count to 16.
		row(mine, 1).findViewById(R.id.comment_delete).performClick();
		waitFor(() -> rows(mine) == 16);
		SampleTabsWithIcons again = start(SampleTabsWithIcons.class);
		waitFor(() -> "评论数 16 ".equals(text(again, R.id.user_talk)));

		// atabBar opens the replies screen TweetPub.
		centre.findViewById(R.id.atabBar).performClick();
		assertEquals(TweetPub.class.getName(), nextStarted(centre).getComponent().getClassName());
	}

	@Test
	public void tappingTheProfileHeaderOfEitherListOpensNothing() {
		SampleTabsWithIcons centre = centre();
		ListView favs = centre.findViewById(R.id.collect_pull_refresh_view);
		waitFor(() -> rows(favs) == 15 && favs.getChildCount() > 2);
		// Position 0 in both lists is the profile header. getNextStartedActivity returns null here
		// because no click started anything.
		favs.performItemClick(row(favs, 0), 0, 0);
		centre.findViewById(R.id.comment_radio).performClick();
		ListView mine = centre.findViewById(R.id.a_pull_refresh_view_);
		waitFor(() -> rows(mine) == 15 && mine.getChildCount() > 2);
		mine.performItemClick(row(mine, 0), 0, 0);
		assertNull(shadowOf(centre).getNextStartedActivity());
	}

	/** Taps the avatar and picks album (0) or camera (1) in the dialog. */
	private static IntentForResult chooseAvatar(SampleTabsWithIcons centre, int item) {
		// The avatar dialog's item 0 starts the album picker with request code 2, and item 1 the
		// camera with request code 1.
		centre.findViewById(R.id.user_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(centre).getNextStartedActivityForResult();
	}

	/** The cropper writes a picture to the file it was given; the centre uploads it to the server. */
	private static void cropAndCheckUpload(SampleTabsWithIcons centre, int colour) throws Exception {
		// The crop intent's "output" extra names the file the cropper should write.
		IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
		// A 250x250 PNG with one pixel of the given colour, so the album and camera uploads differ
		// in their bytes.
		BufferedImage face = new BufferedImage(250, 250, BufferedImage.TYPE_INT_RGB);
		face.setRGB(10, 10, colour);
		ImageIO.write(face, "png", cropped);
		// The flag is cleared before the result is delivered, so the wait below ends only on this
		// upload.
		AppConfig.isPortraitUploaded = false;
		shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		waitFor(() -> AppConfig.isPortraitUploaded);

		// The stored user info names the uploaded picture. The file the server serves under that
		// name must match the cropped file byte for byte.
		String pic = JsonUtil.getUserInfo((AppContext) centre.getApplication()).getUsr_pic();
		try (InputStream served = new URL("http://www.recipes-portal.example/Public/Nuploads/headpic/" + pic).openStream()) {
			assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readAllBytes());
		}
	}

	@Test
	public void avatarFromAlbumOrCameraIsCroppedAndUploaded() throws Exception {
		// The avatar flow is run with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SampleTabsWithIcons centre = centre();
		IntentForResult pick = chooseAvatar(centre, 0);
		assertEquals(2, pick.requestCode);
		File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", album);
		// The picked picture comes back as a file Uri in the result data, which leads on to the
		// crop request.
		shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		cropAndCheckUpload(centre, 0xff0000);

		IntentForResult camera = chooseAvatar(centre, 1);
		assertEquals(1, camera.requestCode);
		// The camera is given an EXTRA_OUTPUT file to write to, so its result carries no data and
		// is delivered as null.
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		shadowOf(centre).receiveResult(camera.intent, Activity.RESULT_OK, null);
		cropAndCheckUpload(centre, 0x00ff00);
	}

	@Test
	public void aCropThatSavedNoPictureClosesTheUploadDialogWithoutACrash() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SampleTabsWithIcons centre = centre();
		IntentForResult pick = chooseAvatar(centre, 0);
		File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", album);
		shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
		// as on a device, an exception that escapes any thread ends the app
		Throwable[] crash = new Throwable[1];
		// The previous handler is restored in finally, so later tests keep their own.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			// the cropper saved nothing
			shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
			Dialog loading = ShadowDialog.getLatestDialog();
			// The wait ends on either a crash or a dismissed dialog, and only the dismissal may
			// pass.
			waitFor(() -> crash[0] != null || shadowOf(loading).hasBeenDismissed());
			assertNull(crash[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void editedProfileIsSavedAndTheHeaderReloads() {
		login();
		// The controller keeps the centre so it can be stopped while the edit screen runs and
		// restarted afterwards.
		ActivityController<SampleTabsWithIcons> controller = Robolectric.buildActivity(SampleTabsWithIcons.class).setup();
		SampleTabsWithIcons centre = controller.get();
		waitFor(() -> text(centre, R.id.user_collect).startsWith("收藏数"));
		centre.findViewById(R.id.person_info).performClick();
		Intent edit = nextStarted(centre);
		assertEquals(UpdateActivity.class.getName(), edit.getComponent().getClassName());
		// The profile edit screen opens with the user in the "user" extra, and the centre is
		// paused and stopped as if covered.
		assertTrue(edit.hasExtra("user"));
		controller.pause().stop();

		UpdateActivity update = start(UpdateActivity.class, edit);
		assertEquals("小厨", text(update, R.id.update_nick_name));
		// Saving is possible only once the edit screen has finished loading.
		waitFor(() -> update.findViewById(R.id.save_update).isEnabled());
		type(update, R.id.update_nick_name, "大厨");
		click(update, R.id.save_update);
		waitFor(update::isFinishing);

		// Restarting and resuming reloads the header, which must show the new nickname.
		controller.restart().resume();
		waitFor(() -> " 大厨".equals(text(centre, R.id.user_name)));
	}

	@Test
	public void repliesScreenRepliesToAReplyAndDeletes() {
		login();
		TweetPub replies = start(TweetPub.class);
		ListView list = replies.findViewById(R.id.a_pull_refresh_view_);
		// The list must have its 4 rows and at least the first row laid out.
		waitFor(() -> rows(list) == 4 && list.getChildCount() > 1);
		// newest first: my shop comment, with 美食家老李's reply 同感
		View answers = row(list, 0).findViewById(R.id.answer_restoreLayout);
		assertEquals(1, ((ViewGroup) answers).getChildCount());
		View reply = answers.findViewById(R.id.content_answer);
		assertTrue(text(reply).contains("同感"));
		// Clicking a reply starts an answer to that reply's author, shown in the input's hint.
		reply.performClick();
		EditText edit = replies.findViewById(R.id.comment_edit);
		assertEquals("回复美食家老李", String.valueOf(edit.getHint()));
		// The input must be visible and focused once the keyboard is shown, so the typing below
		// goes into it.
		showKeyboard(replies);
		assertTrue(edit.isShown() && edit.isFocused());
		type(replies, R.id.comment_edit, "谢谢捧场");
		click(replies, R.id.comment_send);
		// Sending adds the new answer under the same comment, one to two.
		waitFor(() -> ((ViewGroup) row(list, 0).findViewById(R.id.answer_restoreLayout)).getChildCount() == 2);

		// The row's delete control removes the whole comment row, four to three.
		row(list, 0).findViewById(R.id.delete_answer).performClick();
		waitFor(() -> rows(list) == 3);
	}

	@Test
	public void personScreenShowsTheUser() throws Exception {
		login();
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", pic);
		// updatePortrait returns "1" when the server accepted the picture.
		assertEquals("1", ((AppContext) RuntimeEnvironment.getApplication()).updatePortrait(pic));
		PersonActivity person = start(PersonActivity.class);
		waitFor(() -> text(person, R.id.user_collect).startsWith("收藏数"));
		ImageView face = person.findViewById(R.id.user_photo);
		// the uploaded picture, loaded from the server through the screen's own (rounded) options
		waitFor(() -> face.getDrawable() instanceof RoundedDrawable);
		assertEquals(USER, text(person, R.id.user_name));
		// The same seeded counts as in the centre.
		assertEquals("收藏数 :18 ", text(person, R.id.user_collect));
		assertEquals("评论数 17 ", text(person, R.id.user_talk));
	}

	@Test
	public void aSessionTheServerLostClosesTheUserScreensAndLogsOut() {
		login();
		// After a restart the server no longer knows the session. The centre closes itself with a
		// toast and logs out, and so does PersonActivity after a new login.
		freshServer(); // the server restarted: it no longer knows the session
		SampleTabsWithIcons centre = start(SampleTabsWithIcons.class);
		waitFor(centre::isFinishing);
		assertEquals("获取数据失败,请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(((AppContext) centre.getApplication()).isLogin());

		login();
		freshServer();
		PersonActivity person = start(PersonActivity.class);
		waitFor(person::isFinishing);
		assertFalse(((AppContext) person.getApplication()).isLogin());
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
