/*
 * Lets the user choose how the screen is oriented, and applies the stored screen settings each
 * time this screen resumes. onCreate loads the int "RotateScreen" from the "Setting" preferences
 * into a field and checks the matching radio button. A group listener then keeps that field in
 * step with the selection. Only the Save button writes the field back; Cancel just closes.
 * onResume reads "OnOfScreen" and "RotateScreen" fresh from the preferences and sets the
 * keep-screen-on window flag and the requested orientation from them.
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
 * Complete setting screen rotatescreen
 */
public class Setting_RotateScreen extends Activity {

	/**
	 * Preferences handle kept as a field so the Save click handler can use it after onCreate
	 * returns.
	 */
	private SharedPreferences sp;
	private int rotatescreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_rotatescreen);

		// Same "Setting" file and keys as the other setting screens.
		sp = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);

		// The field starts from the stored value, so pressing Save without touching any button
		// writes the same value back: a stored 1 stays 1.
		rotatescreen = sp.getInt("RotateScreen", 0);// 0 :auto - 1 :landscape - 2 :portrait

		// Set fonts
		TextView tv = (TextView) findViewById(R.id.select_rotatescreen_tv);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), Fonts.f_BDavat));

		final RadioButton rg_autoscreen = (RadioButton) findViewById(R.id.rg_autoscreen);
		rg_autoscreen.setTypeface(Typeface.createFromAsset(getAssets(), Fonts.f_BDavat));
		final RadioButton rg_landscreen = (RadioButton) findViewById(R.id.rg_landscreen);
		rg_landscreen.setTypeface(Typeface.createFromAsset(getAssets(), Fonts.f_BDavat));
		final RadioButton rg_portscreen = (RadioButton) findViewById(R.id.rg_portscreen);
		rg_portscreen.setTypeface(Typeface.createFromAsset(getAssets(), Fonts.f_BDavat));

		// RadioButton previously selected the default
		if (sp.getInt("RotateScreen", 0) == 0) {
			// A stored value outside 0 to 2 leaves every button unchecked, and the field keeps
			// that value until the user picks one.
			rg_autoscreen.setChecked(true);
		} else if (sp.getInt("RotateScreen", 0) == 1) {
			rg_landscreen.setChecked(true);
		} else if (sp.getInt("RotateScreen", 0) == 2) {
			rg_portscreen.setChecked(true);
		}

		RadioGroup rg = (RadioGroup) findViewById(R.id.select_rotatescreen_rg);
		// This listener is registered after the initial setChecked call, so only later selection
		// changes reach the field. Auto, landscape and portrait map to 0, 1 and 2.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (rg_autoscreen.isChecked()) {
					rotatescreen = 0;
				} else if (rg_landscreen.isChecked()) {
					rotatescreen = 1;
				} else if (rg_portscreen.isChecked()) {
					rotatescreen = 2;
				}
			}
		});

		// One listener serves both buttons and branches on the clicked view's id.
		View.OnClickListener OnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.setting_rotatescreen_cancel) { // If you click cancel
					finish();// The current window is closed
				}
				if (v.getId() == R.id.setting_rotatescreen_save) { // If you press Save the button
					// commit writes the value before finish closes the screen; Cancel skips this,
					// so its selection is discarded.
					sp.edit().putInt("RotateScreen", rotatescreen).commit();// Save
					finish();// The current window is closed
				}
			}
		};
		Typeface btnTypeFaceFont = Typeface.createFromAsset(getAssets(), Fonts.f_BDavat);

		Button cancelButton = (Button) findViewById(R.id.setting_rotatescreen_cancel);
		cancelButton.setTypeface(btnTypeFaceFont);// Set Fonts
		cancelButton.setOnClickListener(OnClick);

		Button saveButton = (Button) findViewById(R.id.setting_rotatescreen_save);
		saveButton.setTypeface(btnTypeFaceFont);// Set Fonts
		saveButton.setOnClickListener(OnClick);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume instead of reusing the field, so values saved by the other
		// setting screens take effect when this screen returns.
		final SharedPreferences sp = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
		// Screen testing onof
		if (sp.getBoolean("OnOfScreen", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// Screen Always On
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// Allow the screen to turn off
		}

		// Screen testing rotate
		if (sp.getInt("RotateScreen", 0) == 0) {
			// 0 leaves the orientation to the system, while 1 and 2 force landscape and portrait.
			// Any other stored value changes nothing here.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (sp.getInt("RotateScreen", 0) == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (sp.getInt("RotateScreen", 0) == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
