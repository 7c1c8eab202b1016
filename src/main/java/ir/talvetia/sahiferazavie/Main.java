/*
 * Browses the book's category tree. Each Main instance lists the children of one category, read
 * from SahifaDataSource into parallel title and id arrays. A tap either opens a leaf in Single or
 * starts another Main for the tapped category. With no id extra the top level, parent 0, is shown.
 * onCreate also prepares the database through DataBaseCP, builds a right-side SlidingMenu whose
 * single click listener opens the settings, favorites, search and info screens, and loads the
 * preferences that onResume applies. The menu key and the back key toggle or close the menu.
 */
package ir.talvetia.sahiferazavie;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.IOException;

public class Main extends Activity {
	private ListView lv;
	private SahifaDataSource sahifa_db;
	private String[] sahifa_titles;
	private int[] sahifa_ids;
	/**
	 * Shared between onCreate, where it sizes the arrays, and the item click handler, where it is
	 * overwritten with the tapped item's child count.
	 */
	private int count;
	/**
	 * Assigned once in onCreate. onResume depends on that assignment happening first, which the
	 * activity lifecycle ensures.
	 */
	public SharedPreferences sp;
	private DataBaseCP mDbHelper;
	public SlidingMenu menu;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mDbHelper = new DataBaseCP(Main.this);

		try {
			// Runs before any SahifaDataSource query below. An IOException is rethrown as an
			// Error, so the activity stops instead of continuing without the database.
			mDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("UnableToCreateDatabase");
		}

		// ------------------------------ Slide Menu
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setFadeDegree(1f);
		menu.setContentFadeEnabled(true);
		menu.setContentFadeDegree(0.65f);

		int width = getResources().getDisplayMetrics().widthPixels;
		// The menu takes two thirds of the screen width: 720 px gives 720 - 240 = 480. A menu
		// narrower than 100 px is set to a fixed 90; for example, width 120 gives 80, which is
		// replaced by 90.
		int menu_width = width - width / 3;
		if (menu_width < 100)
			menu_width = 90;
		menu.setBehindWidth(menu_width);
		// After attaching, the menu layout becomes part of this activity's window. That is why the
		// menu views below are found with the activity's own findViewById.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.menu);

		// ===============================================

		final Typeface menu_font = Typeface.createFromAsset(getAssets(), Fonts.f_BDavat);

		// One listener serves every menu row. It compares the clicked view's id against each row
		// in turn, and at most one branch matches.
		View.OnClickListener menu_OnClick = new View.OnClickListener() {
			public void onClick(View v) {

				if (v.getId() == R.id.menu_settings) {
					LinearLayout sc = (LinearLayout) findViewById(R.id.menu_Setting_content);
					// The settings row only expands or collapses its sub-list of setting entries
					// and leaves the menu open.
					if (sc.getVisibility() == View.VISIBLE) {
						sc.setVisibility(View.GONE);
					} else {
						sc.setVisibility(View.VISIBLE);
					}

				}

				if (v.getId() == R.id.menu_TypeFacebtn) {
					Intent intent = new Intent(getApplicationContext(), Setting_TypeFace.class);
					startActivity(intent);

				}

				if (v.getId() == R.id.menu_FontSizebtn) {
					Intent intent = new Intent(getApplicationContext(), Setting_FontSize.class);
					startActivity(intent);
				}

				if (v.getId() == R.id.menu_RotateScreenbtn) {
					Intent intent = new Intent(getApplicationContext(), Setting_RotateScreen.class);
					startActivity(intent);
				}

				if (v.getId() == R.id.menu_OnOfScreenbtn) {
					Intent intent = new Intent(getApplicationContext(), Setting_OnOfScreen.class);
					startActivity(intent);
				}

				if (v.getId() == R.id.menu_Favbtn) {
					Intent intent = new Intent(getApplicationContext(), Favorite.class);
					startActivity(intent);
				}

				if (v.getId() == R.id.menu_Searchbtn) {
					Intent intent = new Intent(getApplicationContext(), Search.class);
					startActivity(intent);
				}
				if (v.getId() == R.id.menu_Aboutbtn) {
					Intent intent = new Intent(getApplicationContext(), About.class);
					startActivity(intent);
				}
				// Sharing passes a chooser title and a fixed message to shareTextUrl instead of
				// starting an activity of this app.
				if (v.getId() == R.id.menu_Friendbtn) {
					shareTextUrl("معرفی از طریق ...", "سلام. من یه برنامه خوب واسه امام رضا پیدا کردم. اینم لینکش: http://cafebazaar.ir/app/ir.talvetia.sahiferazavie/?l=fa");
				}
				if (v.getId() == R.id.menu_UserMsgbtn) {
					Intent intent = new Intent(getApplicationContext(), User_msg.class);
					startActivity(intent);
				}
				if (v.getId() == R.id.menu_passportbtn) {
					Intent intent = new Intent(getApplicationContext(), PassportBook.class);
					startActivity(intent);
				}

				// Every click except the settings row closes the menu. menu_logo matches none of
				// the branches above, so tapping it only toggles the menu.
				if (v.getId() != R.id.menu_settings) {
					menu.toggle();
				}
			}
		};

		ImageView menu_logo = (ImageView) findViewById(R.id.menu_logo);
		menu_logo.setOnClickListener(menu_OnClick);

		RelativeLayout menu_sb = (RelativeLayout) findViewById(R.id.menu_settings);
		menu_sb.setOnClickListener(menu_OnClick);

		RelativeLayout menu_tfb = (RelativeLayout) findViewById(R.id.menu_TypeFacebtn);
		menu_tfb.setOnClickListener(menu_OnClick);

		RelativeLayout menu_fzb = (RelativeLayout) findViewById(R.id.menu_FontSizebtn);
		menu_fzb.setOnClickListener(menu_OnClick);

		RelativeLayout menu_onof = (RelativeLayout) findViewById(R.id.menu_OnOfScreenbtn);
		menu_onof.setOnClickListener(menu_OnClick);

		RelativeLayout menu_rsb = (RelativeLayout) findViewById(R.id.menu_RotateScreenbtn);
		menu_rsb.setOnClickListener(menu_OnClick);

		RelativeLayout menu_favb = (RelativeLayout) findViewById(R.id.menu_Favbtn);
		menu_favb.setOnClickListener(menu_OnClick);

		RelativeLayout menu_search = (RelativeLayout) findViewById(R.id.menu_Searchbtn);
		menu_search.setOnClickListener(menu_OnClick);

		RelativeLayout menu_about = (RelativeLayout) findViewById(R.id.menu_Aboutbtn);
		menu_about.setOnClickListener(menu_OnClick);

		RelativeLayout menu_frnd = (RelativeLayout) findViewById(R.id.menu_Friendbtn);
		menu_frnd.setOnClickListener(menu_OnClick);

		RelativeLayout menu_umsg = (RelativeLayout) findViewById(R.id.menu_UserMsgbtn);
		menu_umsg.setOnClickListener(menu_OnClick);

		RelativeLayout menu_passport = (RelativeLayout) findViewById(R.id.menu_passportbtn);
		menu_passport.setOnClickListener(menu_OnClick);

		// ===============================================
		TextView txt1 = (TextView) findViewById(R.id.menu_settings_txt);
		TextView txt2 = (TextView) findViewById(R.id.menu_TypeFacebtn_txt);
		TextView txt3 = (TextView) findViewById(R.id.menu_FontSizebtn_txt);
		TextView txt4 = (TextView) findViewById(R.id.menu_OnOfScreenbtn_txt);
		TextView txt5 = (TextView) findViewById(R.id.menu_RotateScreenbtn_txt);
		TextView txt6 = (TextView) findViewById(R.id.menu_Favbtn_txt);
		TextView txt7 = (TextView) findViewById(R.id.menu_Searchbtn_txt);
		TextView txt8 = (TextView) findViewById(R.id.menu_Aboutbtn_txt);
		TextView txt10 = (TextView) findViewById(R.id.menu_Friendbtn_txt);
		TextView txt11 = (TextView) findViewById(R.id.menu_UserMsgbtn_txt);
		TextView txt13 = (TextView) findViewById(R.id.menu_passportbtn_txt);

		txt1.setTypeface(menu_font);
		txt2.setTypeface(menu_font);
		txt3.setTypeface(menu_font);
		txt4.setTypeface(menu_font);
		txt5.setTypeface(menu_font);
		txt6.setTypeface(menu_font);
		txt7.setTypeface(menu_font);
		txt8.setTypeface(menu_font);
		txt10.setTypeface(menu_font);
		txt11.setTypeface(menu_font);
		txt13.setTypeface(menu_font);

		// ------------------------------ Slide Menu


		sp = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
		sahifa_db = new SahifaDataSource(Main.this);
		lv = (ListView) findViewById(R.id.sahifa_main_cat);

		// An id extra is present when this screen was started by a tap on a parent category, and
		// it selects whose children to list. Without it the top level, parent 0, is listed.
		if (getIntent().hasExtra("id") == true) {
			int id = Integer.parseInt(getIntent().getExtras().getString("id"));
			sahifa_db.open();
			count = sahifa_db.count_cat(id);
			sahifa_titles = new String[count];
			sahifa_ids = new int[count];
			for (int i = 0; i < count; i++) {
				// Display(i, 1, parent) returns the title of the i-th child and Display(i, 0,
				// parent) returns its id as a string. Both are kept in parallel arrays by list
				// position.
				sahifa_titles[i] = sahifa_db.Display(i, 1, id);
				sahifa_ids[i] = Integer.parseInt(sahifa_db.Display(i, 0, id));
			}
			sahifa_db.close();

			lv.setAdapter(new AAD(sahifa_titles));

		} else {
			sahifa_db.open();
			count = sahifa_db.count_cat(0);
			sahifa_titles = new String[count];
			sahifa_ids = new int[count];

			for (int i = 0; i < count; i++) {
				sahifa_titles[i] = sahifa_db.Display(i, 1, 0);
				sahifa_ids[i] = Integer.parseInt(sahifa_db.Display(i, 0, 0));
			}
			sahifa_db.close();
			lv.setAdapter(new AAD(sahifa_titles));
		}

		// ======================================ListView Setting
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				sahifa_db.open();
				// The child count of the tapped item decides the target. Zero means it has no
				// sub-entries and it is opened in Single; otherwise a new Main lists its children.
				// Each level therefore adds one Main to the back stack.
				count = sahifa_db.count_cat(sahifa_ids[position]);
				sahifa_db.close();

				if (count == 0) {
					Intent GotoSingle = new Intent(Main.this, Single.class);
					GotoSingle.putExtra("id", "" + sahifa_ids[position]);
					startActivity(GotoSingle);
				} else {
					Intent GotoMain = new Intent(Main.this, Main.class);
					GotoMain.putExtra("id", "" + sahifa_ids[position]);
					startActivity(GotoMain);
				}

			}

		});
		// ======================================ListView Setting
	}

	// ---------------Toggle Slide Menu
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the sliding menu and reports the event as handled. Every other key
		// goes to the default handling.
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				menu.toggle();
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
	// ---------------Toggle Slide Menu

	// ---------------Bacek press Slide Menu
	@Override
	public void onBackPressed() {
		// Back first closes an open menu and only leaves the screen when the menu is already
		// hidden.
		if (menu.isMenuShowing()) {
			menu.toggle();
		} else {
			super.onBackPressed();
		}

	}
	// ---------------Bacek press Slide Menu

	class AAD extends ArrayAdapter {

		String[] items;

		public AAD(String[] items) {
			super(Main.this, R.layout.item_layout, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new view gets a Holder stored with setTag, and a reused view
			// gets its Holder back, so inflation and font loading run once per created row.
			View v = convertView;

			Holder holder;
			if (v == null) {
				holder = new Holder();

				// *************** Get An Instance To View *************
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.item_layout, parent, false);
				// *************** Get An Instance To View *************

				// ********* Fill Holder container
				holder.sahifa_cat_layout_name = (TextView) v.findViewById(R.id.sahifa_cat_layout_name);
				// ********* Fill Holder container

				// *****************Fonts
				Typeface font1 = Typeface.createFromAsset(getAssets(), Fonts.f_BDavat);
				holder.sahifa_cat_layout_name.setTypeface(font1);
				// *****************Fonts

				// ************************* Insert Holder
				// container*******************
				v.setTag(holder);
				// ************************* Inset holder
				// container*******************
			} else {
				holder = (Holder) v.getTag();
			}

			holder.sahifa_cat_layout_name.setText(items[position]);

			return v;
		}
	}

	static class Holder {
		TextView sahifa_cat_layout_name;
	}

	@Override
	protected void onResume() {
		// Reapplies the stored display settings each time the screen returns, so changes made in
		// the settings screens take effect. OnOfScreen defaults to keeping the screen on.
		// RotateScreen 0, 1 and 2 mean system-chosen, landscape and portrait; other values leave
		// the orientation unchanged.
		super.onResume();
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

	}

	/**
	 * Sends plain text to whichever app the user picks from a chooser headed with title.
	 * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the chosen app's screen from staying in this task
	 * after the task is reset from the launcher.
	 */
	public void shareTextUrl(String title, String txt) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_TEXT, txt);
		startActivity(Intent.createChooser(share, title));
	}

}
