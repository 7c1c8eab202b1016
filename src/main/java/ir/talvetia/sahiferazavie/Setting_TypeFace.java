/*
 * Lets the user pick the reading font, stored as a font asset name string under "TypeFace" in the
 * "Setting" preferences, with Fonts.f_BNazanin as the default. onCreate draws each radio button in
 * the font it stands for, so the list previews the choices. It checks the button whose font equals
 * the stored string, and a group listener copies the chosen font name into the tf field. Save
 * commits tf and closes; Cancel closes without writing. onResume applies the stored keep-screen-on
 * and orientation settings, reading them again each time.
 */
package ir.talvetia.sahiferazavie;

import android.app.Activity;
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

/**
 * Complete setting screen font
 */
public class Setting_TypeFace extends Activity {

	/**
	 * Preferences handle kept for the Save click handler.
	 */
	private SharedPreferences sp;
	/**
	 * Reassigned for each button below, so only the last typeface loaded stays in this field
	 * afterwards.
	 */
	private Typeface TypeFaceFont;
	private TextView tv;
	private String tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_typeface);

		sp = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);

		// Holds the font name to save. Starting from the stored value means Save with no change
		// rewrites the same string.
		tf = sp.getString("TypeFace", Fonts.f_BNazanin);// Show previously selected by default

		// Set fonts
		tv = (TextView) findViewById(R.id.select_typeface_tv);
		TypeFaceFont = Typeface.createFromAsset(getAssets(), Fonts.f_BDavat);
		tv.setTypeface(TypeFaceFont);

		// Each button gets a typeface built from the asset it selects, so its label shows that
		// font.
		final RadioButton rg_b_davat = (RadioButton) findViewById(R.id.rg_b_davat);
		TypeFaceFont = Typeface.createFromAsset(getAssets(), Fonts.f_BDavat);
		rg_b_davat.setTypeface(TypeFaceFont);
		final RadioButton rg_b_nazanin = (RadioButton) findViewById(R.id.rg_b_nazanin);
		TypeFaceFont = Typeface.createFromAsset(getAssets(), Fonts.f_BNazanin);
		rg_b_nazanin.setTypeface(TypeFaceFont);
		final RadioButton rg_b_yekan = (RadioButton) findViewById(R.id.rg_b_yekan);
		TypeFaceFont = Typeface.createFromAsset(getAssets(), Fonts.f_BYekan);
		rg_b_yekan.setTypeface(TypeFaceFont);
		final RadioButton rg_b_tabassom = (RadioButton) findViewById(R.id.rg_b_tabassom);
		TypeFaceFont = Typeface.createFromAsset(getAssets(), Fonts.f_BTabassom);
		rg_b_tabassom.setTypeface(TypeFaceFont);
		final RadioButton rg_b_kamran = (RadioButton) findViewById(R.id.rg_b_kamran);
		TypeFaceFont = Typeface.createFromAsset(getAssets(), Fonts.f_BKamran);
		rg_b_kamran.setTypeface(TypeFaceFont);
		final RadioButton rg_b_titr = (RadioButton) findViewById(R.id.rg_b_titr);
		TypeFaceFont = Typeface.createFromAsset(getAssets(), Fonts.f_BTitrBold);
		rg_b_titr.setTypeface(TypeFaceFont);

		// RadioButton previously selected the default
		if (sp.getString("TypeFace", Fonts.f_BNazanin).equals(Fonts.f_BDavat)) {
			// Compared with equals against each asset name. A stored string that matches none of
			// the six leaves every button unchecked, and tf keeps that string until the user picks
			// one.
			rg_b_davat.setChecked(true);
		} else if (sp.getString("TypeFace", Fonts.f_BNazanin).equals(Fonts.f_BNazanin)) {
			rg_b_nazanin.setChecked(true);
		} else if (sp.getString("TypeFace", Fonts.f_BNazanin).equals(Fonts.f_BYekan)) {
			rg_b_yekan.setChecked(true);
		} else if (sp.getString("TypeFace", Fonts.f_BNazanin).equals(Fonts.f_BTabassom)) {
			rg_b_tabassom.setChecked(true);
		} else if (sp.getString("TypeFace", Fonts.f_BNazanin).equals(Fonts.f_BKamran)) {
			rg_b_kamran.setChecked(true);
		} else if (sp.getString("TypeFace", Fonts.f_BNazanin).equals(Fonts.f_BTitrBold)) {
			rg_b_titr.setChecked(true);
		}

		RadioGroup rg = (RadioGroup) findViewById(R.id.select_typeface_rg);
		// Registered after the initial check, so that check does not fire it. Each branch stores
		// the asset name of the checked button: checking rg_b_yekan sets tf to Fonts.f_BYekan.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (rg_b_davat.isChecked()) {
					tf = Fonts.f_BDavat;
				} else if (rg_b_nazanin.isChecked()) {
					tf = Fonts.f_BNazanin;
				} else if (rg_b_yekan.isChecked()) {
					tf = Fonts.f_BYekan;
				} else if (rg_b_tabassom.isChecked()) {
					tf = Fonts.f_BTabassom;
				} else if (rg_b_kamran.isChecked()) {
					tf = Fonts.f_BKamran;
				} else if (rg_b_titr.isChecked()) {
					tf = Fonts.f_BTitrBold;
				}
			}
		});

		View.OnClickListener OnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.setting_type_face_cancel) {// If you click cancel
					finish();// The current window is closed
				}
				if (v.getId() == R.id.setting_type_face_save) {// If you press Save the button
					// commit writes the string before finish closes the screen; the Cancel branch
					// never reaches this, so its selection is discarded.
					sp.edit().putString("TypeFace", tf).commit();// Save
					finish();// The current window is closed
				}
			}
		};
		// Both buttons share this one typeface instead of each creating its own.
		Typeface btnTypeFaceFont = Typeface.createFromAsset(getAssets(), Fonts.f_BDavat);

		Button cancelButton = (Button) findViewById(R.id.setting_type_face_cancel);
		cancelButton.setTypeface(btnTypeFaceFont);// Set Fonts
		cancelButton.setOnClickListener(OnClick);

		Button saveButton = (Button) findViewById(R.id.setting_type_face_save);
		saveButton.setTypeface(btnTypeFaceFont);// Set Fonts
		saveButton.setOnClickListener(OnClick);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A local handle that shadows the field, read again on each resume so settings saved on
		// the other screens apply when this screen returns.
		final SharedPreferences sp = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
		// Screen testing onof
		if (sp.getBoolean("OnOfScreen", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// Screen Always On
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// Allow the screen to turn off
		}

		// Screen testing rotate
		if (sp.getInt("RotateScreen", 0) == 0) {
			// These values come straight from storage, not from a field. A RotateScreen value
			// other than 0, 1 or 2 leaves the orientation as it was.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (sp.getInt("RotateScreen", 0) == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (sp.getInt("RotateScreen", 0) == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
