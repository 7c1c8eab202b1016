/*
 * Lists the user's favorite entries and opens one in Single when tapped. Names and ids are read
 * from SahifaDataSource into two parallel arrays indexed by list position. The adapter shows only
 * the names, and a click maps its position back to the id array. The database is opened only
 * around each batch of reads. onResume repeats the load, so the list shows favorites changed
 * elsewhere whenever the screen returns.
 */
package ir.talvetia.sahiferazavie;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class Favorite extends Activity {
	private ListView fav_listview;
	/**
	 * Parallel to sahifa_fav_id: index i of both arrays describes the same favorite, and both
	 * arrays are replaced together on every reload.
	 */
	private String[] sahifa_fav_name;
	private int[] sahifa_fav_id;
	private SahifaDataSource sahifa_db;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);

		// *****************Fonts
		Typeface font1 = Typeface.createFromAsset(getAssets(), Fonts.f_BDavat);
		TextView title = (TextView) findViewById(R.id.fav_title);
		title.setTypeface(font1);
		// *****************Fonts

		fav_listview = (ListView) findViewById(R.id.fav_list);

		sahifa_db = new SahifaDataSource(Favorite.this);
		sahifa_db.open();
		// count sizes both arrays. With zero favorites the arrays are empty and the list shows no
		// rows.
		int count = sahifa_db.count_fav();
		sahifa_fav_name = new String[count];
		sahifa_fav_id = new int[count];

		for (int i = 0; i < count; i++) {
			sahifa_fav_name[i] = sahifa_db.Display_fav(i, 1);
			// The second argument picks which value of the i-th favorite is read. 1 gives the
			// displayed name and 3 gives a numeric id, which must parse as an int or parseInt
			// throws.
			sahifa_fav_id[i] = Integer.parseInt(sahifa_db.Display_fav(i, 3));
		}
		sahifa_db.close();

		fav_listview.setAdapter(new AAD(sahifa_fav_name));

		fav_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				Intent GotoSingle = new Intent(Favorite.this, Single.class);
				sahifa_db.open();
				// The id is sent as a string extra under the key id, so 42 becomes "42".
				GotoSingle.putExtra("id", "" + sahifa_fav_id[position]);
				sahifa_db.close();
				startActivity(GotoSingle);
			}
		});
	}

	/**
	 * Array adapter that inflates favorite_layout rows and reuses the Holder of each recycled row.
	 * findViewById and font loading therefore run only when a new row view is created.
	 */
	class AAD extends ArrayAdapter {
		String[] items;

		public AAD(String[] items) {
			super(Favorite.this, R.layout.favorite_layout, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			Holder holder;

			if (v == null) {
				holder = new Holder();

				// *************** Get An Instance To View *************
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.favorite_layout, parent, false);
				// *************** Get An Instance To View *************

				// ********* Fill Holder container
				holder.sahifa_fav_layout_name = (TextView) v.findViewById(R.id.sahifa_fav_layout_name);
				// ********* Fill Holder container

				// *****************Fonts
				Typeface font1 = Typeface.createFromAsset(getAssets(), Fonts.f_BDavat);
				holder.sahifa_fav_layout_name.setTypeface(font1);
				// *****************Fonts

				// ************************* Insert Holder
				// container*******************
				v.setTag(holder);
				// ************************* Inset holder
				// container*******************
			} else {
				// A recycled view already carries the Holder set by setTag above, so its TextView
				// is reused and only the text changes.
				holder = (Holder) v.getTag();
			}
			holder.sahifa_fav_layout_name.setText(items[position]);
			return v;
		}
	}

	static class Holder {
		TextView sahifa_fav_layout_name;
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sp = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
		// //////OnOf Screen
		if (sp.getBoolean("OnOfScreen", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// ///////Rotate Screen
		if (sp.getInt("RotateScreen", 0) == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (sp.getInt("RotateScreen", 0) == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (sp.getInt("RotateScreen", 0) == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Reloads after the display settings are applied. The new adapter replaces the one from
		// onCreate, so favorites added or removed while away appear.
		sahifa_db.open();
		int count = sahifa_db.count_fav();
		sahifa_fav_name = new String[count];
		sahifa_fav_id = new int[count];
		for (int i = 0; i < count; i++) {
			sahifa_fav_name[i] = sahifa_db.Display_fav(i, 1);
			sahifa_fav_id[i] = Integer.parseInt(sahifa_db.Display_fav(i, 3));
		}
		sahifa_db.close();
		fav_listview.setAdapter(new AAD(sahifa_fav_name));
	}
}
