/*
 * Runs a title search over the content table and lists the matching titles; tapping a title opens
 * the Single activity for it. The search starts from either the keyboard's search action or the
 * submit image. Both call performSearch, which counts the matches and then reads the title and id
 * of each match into two parallel arrays. The list adapter shows those titles in the same order,
 * so a list position is also an index into the id array. onResume applies the keep-screen-on and
 * orientation choices stored in the "Setting" preferences.
 */
package ir.talvetia.sahiferazavie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class Search extends Activity {
	private EditText search_input;
	private TextView search_result;
	private ListView search_listview;
	/**
	 * These two arrays are parallel, both indexed by list position, and performSearch replaces
	 * them on each search that finds at least one match.
	 */
	private String sahifa_search_name[];
	private int sahifa_search_id[];
	private SahifaDataSource sahifa_db;
	private String search_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// get typeface font
		Typeface font1 = Typeface.createFromAsset(this.getAssets(),
				Fonts.f_BDavat );
		// get Title text view
		TextView title = (TextView) findViewById(R.id.search_title);
		title.setTypeface(font1);

		// get Search input text view
		search_input = (EditText) findViewById(R.id.search_input);
		search_input.setTypeface(font1);

		// Only the IME search action is consumed; returning false for other actions lets the
		// default handling go ahead.
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							performSearch();
							handled = true;
						}
						return handled;
					}
				});

		// get Search Result text view
		search_result = (TextView) findViewById(R.id.search_result);
		search_result.setTypeface(font1);
		// get Search ListView
		search_listview = (ListView) findViewById(R.id.search_list);
		// get sahifa_db
		sahifa_db = new SahifaDataSource(this);
		// Search Button
		ImageView search_submit = (ImageView) findViewById(R.id.search_submit);
		search_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				performSearch();
			}
		});
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent GotoSingle = new Intent(Search.this,
								Single.class);
						sahifa_db.open();
						// The id is sent as a String extra built from the int, so Single must read
						// it as a string. The position is valid only because the adapter was built
						// from the array filled in the same loop.
						GotoSingle.putExtra("id", "" + sahifa_search_id[position]);
						sahifa_db.close();
						startActivity(GotoSingle);
					}

				});

	}

	/**
	 * Shows either an error message, a no-match message, or a match count with the list. Results
	 * are read again from the database on every call.
	 */
	protected void performSearch() {
		search_text = search_input.getText().toString();
		// The list is hidden first, so results from an earlier search are not left visible when
		// this search is too short or finds nothing.
		search_listview.setVisibility(View.GONE);
		// Text shorter than two characters, for example "a", shows a message and never queries the
		// database.
		if (search_text.length() < 2) {
			search_result.setText("\u062d\u062f\u0627\u0642\u0644 \u062f\u0648 \u062d\u0631\u0641 \u0628\u0631\u0627\u06cc \u062c\u0633\u062a\u062c\u0648 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.");
		} else {

			sahifa_db.open();
			int count = sahifa_db.count_search(search_text);
			sahifa_db.close();
			if (count != 0) {
				search_listview.setVisibility(View.VISIBLE);
				search_result.setText(count + " \u0645\u0648\u0631\u062f \u06cc\u0627\u0641\u062a \u0634\u062f.");
				sahifa_db.open();
				sahifa_search_name = new String[count];
				sahifa_search_id = new int[count];
				// Each iteration runs the LIKE query twice, once for column 1 (the title) and once
				// for column 3 (the id). So 5 matches cost 10 queries on top of the count.
				for (int i = 0; i < count; i++) {
					sahifa_search_name[i] = sahifa_db.Display_search(i, 1,
							search_text);
					// Column 3 is parsed with Integer.parseInt, so a non-numeric value there
					// throws NumberFormatException during the search.
					sahifa_search_id[i] = Integer.parseInt(sahifa_db
							.Display_search(i, 3, search_text));
				}
				sahifa_db.close();
				search_listview.setAdapter(new AAD(sahifa_search_name));
			} else {
				search_result.setText("\u0647\u06cc\u0686 \u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.");
			}
		}

	}

	/**
	 * Adapter that puts one title into each row of the search_layout view, and reuses recycled
	 * rows through Holder.
	 */
	class AAD extends ArrayAdapter {
		String items[];

		public AAD(String items[]) {
			super(Search.this, R.layout.search_layout, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			View v = convertView;
			// A new row is inflated only when no recycled view is passed in. The typeface is
			// loaded and set once per inflated row, and reused rows keep it.
			if (v == null) {
				holder = new Holder();
				v = getLayoutInflater().inflate(R.layout.search_layout, parent,
						false);
				holder.sahifa_search_layout_name = (TextView) v
						.findViewById(R.id.sahifa_search_layout_name);
				Typeface font1 = Typeface.createFromAsset(getAssets(),
						Fonts.f_BDavat);
				holder.sahifa_search_layout_name.setTypeface(font1);
				v.setTag(holder);
			} else {
				holder = (Holder) v.getTag();
			}

			holder.sahifa_search_layout_name.setText(items[position]);

			return v;
		}
	}

	/**
	 * Caches the row's TextView in the view tag so that reused rows skip findViewById.
	 */
	static class Holder {
		TextView sahifa_search_layout_name;
	}

	@Override
	protected void onResume() {

		super.onResume();
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"Setting", Context.MODE_PRIVATE);
		// A missing OnOfScreen key defaults to true, so the screen stays on until the user turns
		// that setting off.
		if (sp.getBoolean("OnOfScreen", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// RotateScreen value 0, or an absent key, means unspecified; 1 means landscape and 2 means
		// portrait. Any other value leaves the current requested orientation as it is.
		if (sp.getInt("RotateScreen", 0) == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			if (sp.getInt("RotateScreen", 0) == 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			} else {
				if (sp.getInt("RotateScreen", 0) == 2) {

					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}

	}
}
