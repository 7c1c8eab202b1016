/*
 * Checks what Single shows for item 34 and how it follows the saved style, then the share chooser
 * and the About and PassportBook texts. The static helpers are shared with the other tests:
 * settings gives the Setting preferences, single opens an item the way the app does, and
 * shownResource names the drawable an ImageView was built from.
 */
package ir.talvetia.sahiferazavie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

	static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	/** Opens an item as the app does, after Main has copied the database. */
	static ActivityController<Single> single(String id) {
		Robolectric.buildActivity(Main.class).setup();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Single.class).putExtra("id", id);
		return Robolectric.buildActivity(Single.class, intent).setup();
	}

	/**
	 * Robolectric records the resource id a drawable was inflated from, so the tests compare
	 * R.drawable ids instead of images.
	 */
	static int shownResource(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void singleShowsTitleTextAndImagesInTheSavedStyle() {
		// commit writes synchronously, unlike apply, so Single already sees BYekan and size 20
		// when it is created.
		settings().edit().putString("TypeFace", Fonts.f_BYekan).putInt("FontSize", 20).commit();
		ActivityController<Single> controller = single("34");
		Single single = controller.get();
		TextView title = single.findViewById(R.id.single_title);
		TextView text = single.findViewById(R.id.single_text);
		assertEquals("دعای روز جمعه", title.getText().toString());
		assertEquals("متن کوتاه دعای روز جمعه برای نمونه.", text.getText().toString());

		// each image row is inserted at the top, so the second row shows first
		LinearLayout images = single.findViewById(R.id.content_container);
		assertEquals(2, images.getChildCount());
		assertEquals(R.drawable.sahifa_pic2, shownResource((ImageView) images.getChildAt(0)));
		assertEquals(R.drawable.sahifa_pic1, shownResource((ImageView) images.getChildAt(1)));

		assertEquals(Fonts.f_BYekan, shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(Fonts.f_BTitrBold, shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(20f, text.getTextSize(), 0.01f);
		// Line spacing follows the font size: 29 at size 20 and 20 at size 14, while the title
		// keeps 12.
		assertEquals(29f, text.getLineSpacingExtra(), 0f);
		assertEquals(12f, title.getLineSpacingExtra(), 0f);

		settings().edit().putInt("FontSize", 14).commit();
		// Only resume re-reads the size; the same text view is checked afterwards, not a new
		// Single.
		controller.pause().resume();
		assertEquals(14f, text.getTextSize(), 0.01f);
		assertEquals(20f, text.getLineSpacingExtra(), 0f);
	}

	@Test
	public void shareSendsTheTextThroughTheChooser() {
		Single single = single("34").get();
		single.findViewById(R.id.single_share).performClick();

		Intent chooser = shadowOf(single).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("متن کوتاه دعای روز جمعه برای نمونه.", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutAndPassportBookShowTheirText() {
		// Both screens use the id textView1, so one loop checks that each one shows some text.
		for (Class<? extends Activity> screen : List.of(About.class, PassportBook.class)) {
			Activity shown = Robolectric.buildActivity(screen).setup().get();
			assertTrue(((TextView) shown.findViewById(R.id.textView1)).getText().length() > 0);
		}
	}
}
