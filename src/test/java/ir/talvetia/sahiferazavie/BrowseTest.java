/*
 * Walks the category tree the way a reader does. Main with no extra lists the two root rows, and a
 * click on a row starts Main again with that row's id. Each level is built from the Intent the
 * previous one started, so the "id" extra is the only link between screens.
 */
package ir.talvetia.sahiferazavie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Test
	public void mainListsTheRootThenOpensTheNextLevelOrTheItem() {
		Main root = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = root.findViewById(R.id.sahifa_main_cat);
		ListAdapter items = list.getAdapter();
		assertEquals(2, items.getCount());
		assertEquals("ادعیه", items.getItem(0));
		assertEquals("زیارات", items.getItem(1));

		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(root).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));

		Main level = Robolectric.buildActivity(Main.class, next).setup().get();
		list = level.findViewById(R.id.sahifa_main_cat);
		items = list.getAdapter();
		assertEquals(3, items.getCount());
		assertEquals("مناجات‌ها", items.getItem(0));
		assertEquals("دعای روز جمعه", items.getItem(1));

		// Position 1 at this level is an item rather than a category, so the screen started is
		// Single with id 34, the item the other tests open.
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(level).getNextStartedActivity();
		assertEquals(Single.class.getName(), open.getComponent().getClassName());
		assertEquals("34", open.getStringExtra("id"));
	}
}
