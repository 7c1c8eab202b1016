/*
 * Drives Search, with the database copied in @Before by calling DataBaseCP directly rather than
 * through Main. A query goes in through the submit button or the keyboard's search action. The
 * result label then shows a count or a message, and the list shows the matches or is hidden.
 */
package ir.talvetia.sahiferazavie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private Search search;
	private EditText input;
	private TextView result;
	private ListView list;

	@Before
	public void openSearch() throws IOException {
		// createDataBase returns early when the file already exists, so calling it before every
		// test copies at most once per fresh app directory.
		new DataBaseCP(RuntimeEnvironment.getApplication()).createDataBase();
		search = Robolectric.buildActivity(Search.class).setup().get();
		input = search.findViewById(R.id.search_input);
		result = search.findViewById(R.id.search_result);
		list = search.findViewById(R.id.search_list);
	}

	@Test
	public void aMatchShowsTheCountAndTheListAndOpensTheItem() {
		input.setText("دعای");
		search.findViewById(R.id.search_submit).performClick();
		assertEquals("2 \u0645\u0648\u0631\u062f \u06cc\u0627\u0641\u062a \u0634\u062f.", result.getText().toString());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		// every cursor the search opened is closed again
		assertEquals(0, ShadowCloseGuard.getErrors().stream()
				.filter(e -> String.valueOf(e.getMessage()).contains("AbstractCursor")).count());

		// Position 1 of the two matches is item 35, not the 34 that the other tests use.
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(Single.class.getName(), open.getComponent().getClassName());
		assertEquals("35", open.getStringExtra("id"));
	}

	@Test
	public void theKeyboardActionGivesTheHintOrTheNoneFoundMessage() {
		// A one-letter query is refused with the hint. A longer word with no match gives the
		// none-found message and hides the list.
		input.setText("د");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("\u062d\u062f\u0627\u0642\u0644 \u062f\u0648 \u062d\u0631\u0641 \u0628\u0631\u0627\u06cc \u062c\u0633\u062a\u062c\u0648 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.", result.getText().toString());

		input.setText("کتاب");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("\u0647\u06cc\u0686 \u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.", result.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
	}
}
