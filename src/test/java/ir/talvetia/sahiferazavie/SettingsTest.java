/*
 * Checks the four settings screens and the two preferences that every screen applies.
 * showsCancelsAndSaves opens a screen twice on the same key: once it picks a new option and
 * cancels, which must leave the stored value, and once it picks and saves. The second test runs
 * each of eleven screens first with cleared preferences and then with changed OnOfScreen and
 * RotateScreen values.
 */
package ir.talvetia.sahiferazavie;

import static ir.talvetia.sahiferazavie.ReadTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.RadioButton;

import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The screen shows the saved choice; Cancel leaves it, Save stores the one picked. */
	private void showsCancelsAndSaves(Class<? extends Activity> screen, int shown, int pick, int cancel,
			int save, Supplier<Object> stored, Object picked) {
		// The value is read before the screen opens, so the Cancel check compares with whatever
		// was stored, whether the test wrote it or it is the supplier's default.
		Object before = stored.get();
		Activity open = Robolectric.buildActivity(screen).setup().get();
		assertTrue(((RadioButton) open.findViewById(shown)).isChecked());
		open.findViewById(pick).performClick();
		open.findViewById(cancel).performClick();
		assertTrue(open.isFinishing());
		assertEquals(before, stored.get());

		// A fresh screen is built because the first one finished on Cancel.
		open = Robolectric.buildActivity(screen).setup().get();
		open.findViewById(pick).performClick();
		open.findViewById(save).performClick();
		assertTrue(open.isFinishing());
		assertEquals(picked, stored.get());
	}

	@Test
	public void eachSettingScreenShowsCancelsAndSaves() {
		// Only TypeFace and FontSize are written. OnOfScreen and RotateScreen stay unset, so
		// rg_onscreen and rg_autoscreen are expected checked; they match the suppliers' defaults
		// of true and 0.
		settings().edit().putString("TypeFace", Fonts.f_BYekan).putInt("FontSize", 22).commit();
		showsCancelsAndSaves(Setting_TypeFace.class, R.id.rg_b_yekan, R.id.rg_b_titr,
				R.id.setting_type_face_cancel, R.id.setting_type_face_save,
				() -> settings().getString("TypeFace", null), Fonts.f_BTitrBold);
		showsCancelsAndSaves(Setting_FontSize.class, R.id.rg_size22, R.id.rg_size14,
				R.id.setting_font_size_cancel, R.id.setting_font_size_save,
				() -> settings().getInt("FontSize", 0), 14);
		showsCancelsAndSaves(Setting_OnOfScreen.class, R.id.rg_onscreen, R.id.rg_ofscreen,
				R.id.setting_onofscreen_cancel, R.id.setting_onofscreen_save,
				() -> settings().getBoolean("OnOfScreen", true), false);
		showsCancelsAndSaves(Setting_RotateScreen.class, R.id.rg_autoscreen, R.id.rg_portscreen,
				R.id.setting_rotatescreen_cancel, R.id.setting_rotatescreen_save,
				() -> settings().getInt("RotateScreen", 0), 2);
	}

	@Test
	public void everyScreenAppliesKeepScreenOnAndOrientationOnResume() {
		Intent item = new Intent(RuntimeEnvironment.getApplication(), Single.class).putExtra("id", "34");
		// Main runs once before the list is built, so that Single, created later for item 34,
		// finds the database.
		Robolectric.buildActivity(Main.class).setup();
		List<ActivityController<? extends Activity>> screens = List.of(Robolectric.buildActivity(Main.class),
				Robolectric.buildActivity(Single.class, item), Robolectric.buildActivity(Favorite.class),
				Robolectric.buildActivity(Search.class), Robolectric.buildActivity(About.class),
				Robolectric.buildActivity(PassportBook.class), Robolectric.buildActivity(User_msg.class),
				Robolectric.buildActivity(Setting_TypeFace.class), Robolectric.buildActivity(Setting_FontSize.class),
				Robolectric.buildActivity(Setting_OnOfScreen.class),
				Robolectric.buildActivity(Setting_RotateScreen.class));
		for (ActivityController<? extends Activity> screen : screens) {
			// Clearing first means setup runs with no stored values: the keep-screen-on flag is
			// expected set and the orientation unspecified.
			settings().edit().clear().commit();
			Activity shown = screen.setup().get();
			assertKeepsScreenOn(shown, true);
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, shown.getRequestedOrientation());

			// As the asserts show, RotateScreen 1 gives landscape and 2 gives portrait, and the
			// flag must drop once OnOfScreen is false.
			settings().edit().putBoolean("OnOfScreen", false).putInt("RotateScreen", 1).commit();
			screen.pause().resume();
			assertKeepsScreenOn(shown, false);
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, shown.getRequestedOrientation());

			settings().edit().putInt("RotateScreen", 2).commit();
			screen.pause().resume();
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, shown.getRequestedOrientation());
		}
	}

	private static void assertKeepsScreenOn(Activity shown, boolean on) {
		// The screen's class name is the assert message, so a failure in the loop names the screen
		// that broke.
		int flags = shown.getWindow().getAttributes().flags;
		assertEquals(shown.getClass().getSimpleName(), on, (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}
}
