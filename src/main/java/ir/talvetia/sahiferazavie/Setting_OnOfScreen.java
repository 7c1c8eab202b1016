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
 * Complete setting screen onofscreen
 */
public class Setting_OnOfScreen extends Activity {

	/**
	 * Shared by the radio listener and the save handler; only the save handler writes it back to
	 * the "Setting" file.
	 */
	private SharedPreferences sp;
	/**
	 * Pending choice; starts from the stored value so pressing Save without touching a button
	 * rewrites the same value.
	 */
	private boolean onofscreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_onofscreen);

		// All three setting screens and their onResume checks read this same "Setting" file.
		sp = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);

		// Default true must match every other read of "OnOfScreen", or an unsaved install would
		// show one state here and apply another.
		onofscreen = sp.getBoolean("OnOfScreen", true);// true :on screen - false :off screen

		// Set fonts
		TextView tv = (TextView) findViewById(R.id.select_onofscreen_tv);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), Fonts.f_BDavat));

		final RadioButton rg_onscreen = (RadioButton) findViewById(R.id.rg_onscreen);
		rg_onscreen.setTypeface(Typeface.createFromAsset(getAssets(), Fonts.f_BDavat));
		final RadioButton rg_ofscreen = (RadioButton) findViewById(R.id.rg_ofscreen);
		rg_ofscreen.setTypeface(Typeface.createFromAsset(getAssets(), Fonts.f_BDavat));

		// RadioButton previously selected the default
		if (sp.getBoolean("OnOfScreen", true)) {
			rg_onscreen.setChecked(true);
		} else if (!sp.getBoolean("OnOfScreen", true)) {
			rg_ofscreen.setChecked(true);
		}

		RadioGroup rg = (RadioGroup) findViewById(R.id.select_onofscreen_rg);
		// Fires after the initial setChecked above, since it is attached later, so loading the
		// stored choice never marks it as changed.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (rg_onscreen.isChecked()) {
					onofscreen = true;
				} else if (rg_ofscreen.isChecked()) {
					onofscreen = false;
				}
			}
		});

		View.OnClickListener OnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.setting_onofscreen_cancel) { // If you click cancel
					// Cancel discards the pending choice; nothing is written.
					finish();// The current window is closed
				}
				if (v.getId() == R.id.setting_onofscreen_save) { // If you press Save the button
					// commit writes synchronously before finish, so the next screen's onResume
					// already sees the new value.
					sp.edit().putBoolean("OnOfScreen", onofscreen).commit();// Save
					finish();// The current window is closed
				}
			}
		};
		Typeface btnTypeFaceFont = Typeface.createFromAsset(getAssets(), Fonts.f_BDavat);

		Button cancelButton = (Button) findViewById(R.id.setting_onofscreen_cancel);
		cancelButton.setTypeface(btnTypeFaceFont);// Set Fonts
		cancelButton.setOnClickListener(OnClick);

		Button saveButton = (Button) findViewById(R.id.setting_onofscreen_save);
		saveButton.setTypeface(btnTypeFaceFont);// Set Fonts
		saveButton.setOnClickListener(OnClick);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read fresh on each resume, so a value saved on another settings screen takes effect when
		// returning here.
		final SharedPreferences sp = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
		// Screen testing onof
		if (sp.getBoolean("OnOfScreen", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// Screen Always On
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// Allow the screen to turn off
		}

		// Screen testing rotate
		if (sp.getInt("RotateScreen", 0) == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (sp.getInt("RotateScreen", 0) == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (sp.getInt("RotateScreen", 0) == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
