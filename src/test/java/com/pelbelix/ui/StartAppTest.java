/*
 * A single test takes the package manager's launch intent, so the test follows the manifest's
 * launcher entry instead of naming a first screen. It taps the guide's last page and checks that
 * MainActivity comes next. print then walks the home screen's view tree depth first, one line per
 * view with two more spaces of indent per level, and seven entry views must be shown.
 */
package com.pelbelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

/**
 * The start: the launcher's entry opened as a user opens it, its last guide page tapped, and the
 * home screen reached printed view by view (id, class, text). The README's start command runs it.
 */
public class StartAppTest extends AppTest {

	@Test
	public void launcherReachesTheHomeScreen() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelbelix.ui");
		assertEquals(TManagerActivity.class.getName(), launch.getComponent().getClassName());
		TManagerActivity guide = start(TManagerActivity.class, launch);
		ViewGroup pages = (ViewGroup) guide.findViewById(R.id.viewpager);
		// The guide's pages are the pager's children, so the last child is the last page.
		pages.getChildAt(pages.getChildCount() - 1).performClick();
		Intent home = nextStarted(guide);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		Activity main = start(MainActivity.class, home);
		StringBuilder out = new StringBuilder("Home screen (" + main.getClass().getName() + "):\n");
		print(main.getWindow().getDecorView(), main, "", out);
		System.out.println(out);
		for (int id : new int[] { R.id.infoIv, R.id.vegeIv, R.id.cookIv, R.id.astoreIv, R.id.shicIv,
				R.id.btn_person, R.id.buttonSet }) {
			assertTrue(main.findViewById(id).isShown());
		}
	}

	private static void print(View view, Activity activity, String indent, StringBuilder out) {
		// Views without an id print "-"; the others print their resource entry name.
		String id = view.getId() == View.NO_ID ? "-" : activity.getResources().getResourceEntryName(view.getId());
		out.append(indent).append(id).append(' ').append(view.getClass().getSimpleName());
		// Any TextView subclass, such as a button or an edit field, also gets its text in quotes.
		if (view instanceof TextView) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		// Children are printed right after their parent, one level deeper.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), activity, indent + "  ", out);
			}
		}
	}
}
