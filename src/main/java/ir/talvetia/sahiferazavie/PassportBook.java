/*
 * Shows a static text screen. onCreate loads the layout and applies one asset font to the title
 * and the body. onResume reapplies the saved keep-screen-on and orientation settings on every
 * return to the foreground.
 */
package ir.talvetia.sahiferazavie;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

public class PassportBook extends Activity {
	public SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passportbook);

		// *****************Fonts
		Typeface font1 = Typeface.createFromAsset(getAssets(), Fonts.f_BDavat);
		TextView title = (TextView) findViewById(R.id.Passport_title);
		title.setTypeface(font1);
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		tv1.setTypeface(font1);
	}

	/**
	 * Preferences are read here instead of in onCreate so that changes made in the settings
	 * screens apply when the user comes back. OnOfScreen defaults to keeping the screen on.
	 * RotateScreen 0, 1 and 2 mean system-chosen, landscape and portrait.
	 */
	protected void onResume() {
		super.onResume();

		sp = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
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

}
