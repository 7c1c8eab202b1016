/*
 * Lets the user choose a reading font size from six radio buttons, 14 to 24 in steps of 2, and
 * stores it as the "FontSize" int in the "Setting" preferences, with 16 as the default. The size
 * picked is held in fs while the screen is open and is written to preferences only when Save is
 * pressed; Cancel leaves the stored value unchanged. onResume applies the same keep-screen-on and
 * orientation settings as the other screens.
 */
package ir.talvetia.sahiferazavie;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class Setting_FontSize extends Activity {
	private TextView tv;
	private SharedPreferences sp;
	/**
	 * Pending font size. It starts as the stored value, so pressing Save without touching the
	 * radios writes that same value back.
	 */
	private int fs;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_fontsize);
		sp = getApplicationContext().getSharedPreferences("Setting",
				Context.MODE_PRIVATE);

		fs = sp.getInt("FontSize", 16);
		tv = (TextView) findViewById(R.id.select_fontsize_tv);
		Typeface btnTypeFaceFont = Typeface.createFromAsset(getAssets(),
				Fonts.f_BDavat);
		tv.setTypeface(btnTypeFaceFont);
		final RadioButton rg_size14 = (RadioButton) findViewById(R.id.rg_size14);
		rg_size14.setTypeface(Typeface.createFromAsset(getAssets(),
				Fonts.f_BDavat));
		final RadioButton rg_size16 = (RadioButton) findViewById(R.id.rg_size16);
		rg_size16.setTypeface(Typeface.createFromAsset(getAssets(),
				Fonts.f_BDavat));
		final RadioButton rg_size18 = (RadioButton) findViewById(R.id.rg_size18);
		rg_size18.setTypeface(Typeface.createFromAsset(getAssets(),
				Fonts.f_BDavat));
		final RadioButton rg_size20 = (RadioButton) findViewById(R.id.rg_size20);
		rg_size20.setTypeface(Typeface.createFromAsset(getAssets(),
				Fonts.f_BDavat));
		final RadioButton rg_size22 = (RadioButton) findViewById(R.id.rg_size22);
		rg_size22.setTypeface(Typeface.createFromAsset(getAssets(),
				Fonts.f_BDavat));
		final RadioButton rg_size24 = (RadioButton) findViewById(R.id.rg_size24);
		rg_size24.setTypeface(Typeface.createFromAsset(getAssets(),
				Fonts.f_BDavat));

		// Checks the radio button that matches the stored size. A stored value outside the six
		// sizes, such as 15, leaves none checked, while fs still holds 15.
		if (sp.getInt("FontSize", 16) == 14)
			rg_size14.setChecked(true);
		else if (sp.getInt("FontSize", 16) == 16)
			rg_size16.setChecked(true);
		else if (sp.getInt("FontSize", 16) == 18)
			rg_size18.setChecked(true);
		else if (sp.getInt("FontSize", 16) == 20)
			rg_size20.setChecked(true);
		else if (sp.getInt("FontSize", 16) == 22)
			rg_size22.setChecked(true);
		else if (sp.getInt("FontSize", 16) == 24)
			rg_size24.setChecked(true);
		RadioGroup rg = (RadioGroup) findViewById(R.id.select_fontsize_rg);
		// fs is worked out from whichever button is checked rather than from the id passed in. For
		// example, picking the 20 button sets fs to 20.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (rg_size14.isChecked())
					fs = 14;
				else if (rg_size16.isChecked())
					fs = 16;
				else if (rg_size18.isChecked())
					fs = 18;
				else if (rg_size20.isChecked())
					fs = 20;
				else if (rg_size22.isChecked())
					fs = 22;
				else if (rg_size24.isChecked())
					fs = 24;

			}
		});

		View.OnClickListener OnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel finishes without writing, which drops any size picked since onCreate.
				if (v.getId() == R.id.setting_font_size_cancel)
					finish();
				if (v.getId() == R.id.setting_font_size_save) {
					// commit writes synchronously, so the new size is already stored when finish
					// returns control to the previous screen, and its onResume can read it.
					sp.edit().putInt("FontSize", fs).commit();
					finish();
				}
			}
		};

		Typeface btnTypeFaceFont2 = Typeface.createFromAsset(getAssets(),
				Fonts.f_BDavat);
		Button cancel = (Button) findViewById(R.id.setting_font_size_cancel);
		cancel.setTypeface(btnTypeFaceFont2);
		cancel.setOnClickListener(OnClick);
		Button save = (Button) findViewById(R.id.setting_font_size_save);
		save.setTypeface(btnTypeFaceFont2);
		save.setOnClickListener(OnClick);

	}

	@Override
	protected void onResume() {

		super.onResume();
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"Setting", Context.MODE_PRIVATE);
		if (sp.getBoolean("OnOfScreen", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// RotateScreen value 0, or an absent key, means unspecified; 1 means landscape and 2 means
		// portrait. Other values leave the orientation unchanged.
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
