/*
 * Tests the sliding menu that Main and Single expose as their menu field. menuWorks runs one fixed
 * sequence. The Menu key opens the menu, and menu_settings toggles the settings sub-list without
 * starting anything or closing the menu. The search entry starts Search and closes the menu, and
 * Back first closes an open menu, so only a second Back finishes the screen.
 */
package ir.talvetia.sahiferazavie;

import static ir.talvetia.sahiferazavie.ReadTest.single;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	/** Menu key, settings sub-list, an entry that opens its screen, and Back on an open menu. */
	private static void menuWorks(Activity screen, SlidingMenu menu) {
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(menu.isMenuShowing());

		View settingsList = screen.findViewById(R.id.menu_Setting_content);
		assertEquals(View.GONE, settingsList.getVisibility());
		screen.findViewById(R.id.menu_settings).performClick();
		assertEquals(View.VISIBLE, settingsList.getVisibility());
		screen.findViewById(R.id.menu_settings).performClick();
		assertEquals(View.GONE, settingsList.getVisibility());
		assertTrue(menu.isMenuShowing());
		// Checked here so that the Intent read after the search click is surely the one that click
		// started.
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.findViewById(R.id.menu_Searchbtn).performClick();
		assertEquals(Search.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(menu.isMenuShowing());

		// The menu is reopened so that the first Back has something to close.
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		screen.onBackPressed();
		assertFalse(menu.isMenuShowing());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void menuInMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		menuWorks(main, main.menu);
	}

	@Test
	public void menuInSingleAlsoSharesTheAppLink() {
		Single single = single("34").get();
		menuWorks(single, single.menu);

		// A fresh Single is needed because menuWorks ended by finishing the previous one.
		single = single("34").get();
		single.findViewById(R.id.menu_Friendbtn).performClick();
		Intent chooser = shadowOf(single).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text only has to contain the package name, which is enough to show the app
		// link is in it.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("ir.talvetia.sahiferazavie"));
	}

	@Test
	public void aSwipeOpensAndTheOtherWayClosesTheMenu() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		swipe(main.menu, 400, 50);
		assertTrue(main.menu.isMenuShowing());
		swipe(main.menu, 50, 400);
		assertFalse(main.menu.isMenuShowing());
	}

	/**
	 * The three events form one gesture with down time t. The move and the up come 50 and 100 ms
	 * later at toX with a fixed y of 100, so 400 to 50 sweeps left and 50 to 400 sweeps right.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
