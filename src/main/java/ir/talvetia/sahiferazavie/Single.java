/*
 * Shows one entry from the local database (its title, its text and any images stored for it) with
 * a right-side sliding menu that opens settings and other screens. onCreate builds the menu, loads
 * the content once and wires the favourite and share icons. It then sends the user to the purchase
 * screen when the "full" preference is off and the entry is not one of the listed free ids.
 * onResume re-reads the "Setting" preferences and the favourite flag each time the screen returns,
 * so font, size, orientation and keep-screen-on follow whatever was last saved.
 */
package ir.talvetia.sahiferazavie;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * نمایش متن کامل هر قسمت به همراه منوی کشویی
 */

public class Single extends Activity {

	/**
	 * Opened and closed around each group of queries in onCreate, onResume and the favourite
	 * click, rather than held open for the activity's life.
	 */
	private SahifaDataSource sahifa_db;
	public SlidingMenu menu;
	private SharedPreferences sp;

	private TextView single_text, single_title;

	/**
	 * fav caches the last favourite flag read from the database; single_id is the entry id parsed
	 * from the intent and used by every query.
	 */
	private int fav = 0, single_id;
	private ImageView single_fav, single_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single);

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setFadeDegree(1f);
		menu.setContentFadeEnabled(true);
		menu.setContentFadeDegree(0.65f);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		// The menu covers two thirds of the screen: 720 px gives 720 - 240 = 480. The width is
		// replaced only when it falls below 100 px; 120 px gives 80, which becomes 90.
		int menu_width = screenWidth - (screenWidth / 3);
		if (menu_width < 100)
			menu_width = 90;
		menu.setBehindWidth(menu_width);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// setMenu inflates the menu layout into the activity's window, so the menu_* lookups
		// through findViewById below must come after it.
		menu.setMenu(R.layout.menu);

		final Typeface menu_font = Typeface.createFromAsset(getAssets(),
				Fonts.f_BDavat);
		// One listener serves every menu row: it compares the view id with each row, starts the
		// matching screen, and the Friend row opens a share chooser instead.
		View.OnClickListener menu_OnClick = new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.menu_settings) {
					LinearLayout sc = (LinearLayout) findViewById(R.id.menu_Setting_content);
					if (sc.getVisibility() == View.VISIBLE) {
						sc.setVisibility(View.GONE);
					} else {
						sc.setVisibility(View.VISIBLE);
					}
				}
				if (v.getId() == R.id.menu_TypeFacebtn) {
					Intent intent = new Intent(getApplicationContext(),
							Setting_TypeFace.class);
					startActivity(intent);
				}
				if (v.getId() == R.id.menu_FontSizebtn) {
					Intent intent = new Intent(getApplicationContext(),
							Setting_FontSize.class);
					startActivity(intent);
				}
				if (v.getId() == R.id.menu_RotateScreenbtn) {
					Intent intent = new Intent(getApplicationContext(),
							Setting_RotateScreen.class);
					startActivity(intent);
				}
				if (v.getId() == R.id.menu_OnOfScreenbtn) {
					Intent intent = new Intent(getApplicationContext(),
							Setting_OnOfScreen.class);
					startActivity(intent);
				}
				if (v.getId() == R.id.menu_Favbtn) {
					Intent intent = new Intent(getApplicationContext(),
							Favorite.class);
					startActivity(intent);
				}
				if (v.getId() == R.id.menu_Searchbtn) {
					Intent intent = new Intent(getApplicationContext(),
							Search.class);
					startActivity(intent);
				}
				if (v.getId() == R.id.menu_Aboutbtn) {
					Intent intent = new Intent(getApplicationContext(),
							About.class);
					startActivity(intent);
				}
				if (v.getId() == R.id.menu_Friendbtn) {
					shareTextUrl(
							"معرفی از طریق ...",
							"سلام. من یه برنامه خوب واسه امام رضا پیدا کردم. اینم لینکش: http://cafebazaar.ir/app/ir.talvetia.sahiferazavie/?l=fa");
				}
				if (v.getId() == R.id.menu_UserMsgbtn) {
					Intent intent = new Intent(getApplicationContext(),
							User_msg.class);
					startActivity(intent);
				}
				if (v.getId() == R.id.menu_passportbtn) {
					Intent intent = new Intent(getApplicationContext(),
							PassportBook.class);
					startActivity(intent);
				}
				// Settings only expands or collapses its sub-panel and keeps the menu open; every
				// other click toggles the menu, including the logo, which matches no branch above.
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
		RelativeLayout menu_fsb = (RelativeLayout) findViewById(R.id.menu_FontSizebtn);
		menu_fsb.setOnClickListener(menu_OnClick);
		RelativeLayout menu_onofsb = (RelativeLayout) findViewById(R.id.menu_OnOfScreenbtn);
		menu_onofsb.setOnClickListener(menu_OnClick);
		RelativeLayout menu_rsb = (RelativeLayout) findViewById(R.id.menu_RotateScreenbtn);
		menu_rsb.setOnClickListener(menu_OnClick);
		RelativeLayout menu_fav = (RelativeLayout) findViewById(R.id.menu_Favbtn);
		menu_fav.setOnClickListener(menu_OnClick);
		RelativeLayout menu_search = (RelativeLayout) findViewById(R.id.menu_Searchbtn);
		menu_search.setOnClickListener(menu_OnClick);
		RelativeLayout menu_about = (RelativeLayout) findViewById(R.id.menu_Aboutbtn);
		menu_about.setOnClickListener(menu_OnClick);
		RelativeLayout menu_friend = (RelativeLayout) findViewById(R.id.menu_Friendbtn);
		menu_friend.setOnClickListener(menu_OnClick);
		RelativeLayout menu_umsg = (RelativeLayout) findViewById(R.id.menu_UserMsgbtn);
		menu_umsg.setOnClickListener(menu_OnClick);
		RelativeLayout menu_passport = (RelativeLayout) findViewById(R.id.menu_passportbtn);
		menu_passport.setOnClickListener(menu_OnClick);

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

		// The id arrives as the String extra "id" and is parsed next; a missing extra or
		// non-numeric text throws before any content loads.
		sahifa_db = new SahifaDataSource(this);

		// get Id from intent
		single_id = Integer.parseInt(getIntent().getExtras().getString("id"));

		single_text = (TextView) findViewById(R.id.single_text);
		single_title = (TextView) findViewById(R.id.single_title);

		single_fav = (ImageView) findViewById(R.id.single_fav);
		single_share = (ImageView) findViewById(R.id.single_share);

		// get ImageView container
		final LinearLayout ll = (LinearLayout) findViewById(R.id.content_container);

		// add image to image container
		sahifa_db.open();
		// The count of "image" rows for this entry drives the loop; zero adds nothing to the
		// container.
		int content_meta = sahifa_db.count_content_meta("image", single_id);
		for (int i = 0; i < content_meta; i++) {
			ImageView ii = new ImageView(this);
			// Display_content_meta(i, 2, ...) supplies a drawable name, which getIdentifier
			// resolves inside this package through the "@drawable/" prefix because the type
			// argument is null.
			String ImageSource = "@drawable/"
					+ sahifa_db.Display_content_meta(i, 2, "image", single_id);
			int imageResource = getResources().getIdentifier(ImageSource, null,
					getPackageName());
			Drawable res = getResources().getDrawable(imageResource);
			ii.setImageDrawable(res);

			// Inserting at index 0 places each image before those added earlier, so rows 0, 1, 2
			// appear on screen as 2, 1, 0, all ahead of the container's existing children.
			ll.addView(ii, 0);
		}
		// add Title from database to view
		single_title.setText(sahifa_db.Display_content(1, single_id));

		// add Text from database to view
		single_text.setText(sahifa_db.Display_content(2, single_id));

		sahifa_db.close();

		// create sharedPreferences
		sp = getApplicationContext()
				.getSharedPreferences("Setting", MODE_PRIVATE);

		single_fav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sahifa_db.open();
				// The flag is read from the database on every click, not from the cached field, so
				// the toggle follows the stored value; a value other than 0 or 1 leaves both the
				// row and the icon unchanged.
				fav = Integer.parseInt(sahifa_db.Display_content(5, single_id));

				if (fav == 0) {
					sahifa_db.update_single_fav(single_id, 1);
					single_fav.setImageResource(R.drawable.added_to_fav);
				} else if (fav == 1) {
					sahifa_db.update_single_fav(single_id, 0);
					single_fav.setImageResource(R.drawable.add_to_fav);
				}

				sahifa_db.close();
			}
		});

		single_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Only the body text is shared, not the title.
				shareTextUrl("اشتراک گذاری از طریق ...", single_text.getText()
						.toString());
			}
		});

		// without the full version only the free items can be opened
		if (sp.getBoolean("full", false) == false
				&& (single_id != 34 && single_id != 35 && single_id != 36
						&& single_id != 37 && single_id != 38
						&& single_id != 39 && single_id != 40
						&& single_id != 41 && single_id != 364
						&& single_id != 365 && single_id != 366
						&& single_id != 367 && single_id != 368
						&& single_id != 369 && single_id != 370
						&& single_id != 371 && single_id != 372
						&& single_id != 373 && single_id != 374
						&& single_id != 375 && single_id != 376
						&& single_id != 377 && single_id != 378)) {
			// Calling finish() inside onCreate makes Android skip onStart and onResume and go
			// straight to onDestroy, so a locked entry is never shown.
			Intent intent = new Intent(Single.this, PurchaseApp.class);
			startActivity(intent);
			finish();
		}
	}

	// The menu key toggles the sliding menu.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key so no options menu opens; every other key goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.toggle();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open sliding menu; only a second press leaves the screen.
		if (menu.isMenuShowing()) {
			menu.toggle();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// create sharedPreferences
		sp = getApplicationContext()
				.getSharedPreferences("Setting", MODE_PRIVATE);
		// always on
		if (sp.getBoolean("OnOfScreen", true)) {
			// Keep-screen-on is the default when the preference has never been saved.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// set Screen Orientation
		if (sp.getInt("RotateScreen", 0) == 0) {
			// RotateScreen 0 (the default) frees the orientation, 1 forces landscape and 2 forces
			// portrait; any other stored value leaves the last requested orientation in place.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (sp.getInt("RotateScreen", 0) == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (sp.getInt("RotateScreen", 0) == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		sahifa_db.open();
		// The icon is reloaded from the database so it matches the stored flag even if another
		// screen changed it while this one was paused.
		fav = Integer.parseInt(sahifa_db.Display_content(5, single_id));

		if (fav == 0) {
			single_fav.setImageResource(R.drawable.add_to_fav);
		} else if (fav == 1) {
			single_fav.setImageResource(R.drawable.added_to_fav);
		}

		sahifa_db.close();

		// get font
		Typeface TextFont, titleFont;
		// The "TypeFace" preference holds an asset path for the body font and defaults to
		// Fonts.f_BNazanin; the title font is always Fonts.f_BTitrBold.
		TextFont = Typeface.createFromAsset(getAssets(),
				sp.getString("TypeFace", Fonts.f_BNazanin));

		titleFont = Typeface.createFromAsset(getAssets(), Fonts.f_BTitrBold);

		// set font for all text in this page
		single_text.setTypeface(TextFont);
		single_title.setTypeface(titleFont);

		// Extra spacing scales with the saved size, which defaults to 16. The title gets 16 / 1.7
		// = 9.41, rounded to 9, and the text gets 16 / 0.7 = 22.86, rounded to 23. setLineSpacing
		// adds these pixels to each line at multiplier 1.
		int Title_LineSpacing = (int) Math.round(sp.getInt("FontSize", 16) / 1.7);
		int Text_LineSpacing = (int) Math.round(sp.getInt("FontSize", 16) / 0.7);

		single_text.setLineSpacing(Text_LineSpacing, 1.0f);
		single_title.setLineSpacing(Title_LineSpacing, 1.0f);

		// set text size
		single_text.setTextSize(sp.getInt("FontSize", 16));
		// A bare number to setTextSize is taken in scaled pixels, so title and text share one size
		// and differ only in spacing and font.
		single_title.setTextSize(sp.getInt("FontSize", 16));
	}

	/**
	 * Wraps txt in a plain-text ACTION_SEND intent and always shows a chooser headed by title, so
	 * the user picks the receiving app each time.
	 */
	public void shareTextUrl(String title, String txt) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// When the task is reset from the launcher, this flag clears the receiving app's activity
		// from this task, so the user returns here.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Add data to the intent, the receiving app will decide what to do with
		// it.
		share.putExtra(Intent.EXTRA_TEXT, txt);

		startActivity(Intent.createChooser(share, title));
	}
}
