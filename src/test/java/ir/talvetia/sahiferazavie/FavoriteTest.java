/*
 * Checks the favourite star on Single against the Favorite list. A click swaps the star's drawable
 * and stores the mark, Favorite lists and opens the marked item, and unmarking empties that list.
 */
package ir.talvetia.sahiferazavie;

import static ir.talvetia.sahiferazavie.ReadTest.shownResource;
import static ir.talvetia.sahiferazavie.ReadTest.single;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	@Test
	public void starMarksAndUnmarksAndTheListFollowsOnResume() {
		ImageView star = single("34").get().findViewById(R.id.single_fav);
		assertEquals(R.drawable.add_to_fav, shownResource(star));
		star.performClick();
		assertEquals(R.drawable.added_to_fav, shownResource(star));

		// a later start of Main keeps the database, and with it the mark
		Robolectric.buildActivity(Main.class).setup();
		ActivityController<Favorite> favorites = Robolectric.buildActivity(Favorite.class).setup();
		ListView list = favorites.get().findViewById(R.id.fav_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("دعای روز جمعه", list.getAdapter().getItem(0));

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(favorites.get()).getNextStartedActivity();
		assertEquals(Single.class.getName(), open.getComponent().getClassName());
		assertEquals("34", open.getStringExtra("id"));

		star.performClick();
		assertEquals(R.drawable.add_to_fav, shownResource(star));
		// Favorite stays open while the mark is removed, so its list only drops the item after
		// pause and resume reload it. The same ListView is read again, not a new one.
		favorites.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
	}
}
