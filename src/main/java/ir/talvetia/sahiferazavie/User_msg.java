package ir.talvetia.sahiferazavie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class User_msg extends Activity {
	/**
	 * Static reply slot written by the server task and polled below; reset to "" after it is read
	 * so a later send does not see an old result.
	 */
	public static String res = "";
	private int count = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// show the layout
		setContentView(R.layout.user_msg);

		// Create a Typeface from the truetype(.ttf) file in assets.
		final Typeface font1 = Typeface.createFromAsset(getAssets(),
				Fonts.f_BDavat);

		TextView title = (TextView) findViewById(R.id.UserMsg_title);
		title.setTypeface(font1);

		final EditText UserMsg_name = (EditText) findViewById(R.id.UserMsg_name);
		UserMsg_name.setTypeface(font1);
		
		final EditText UserMsg_email = (EditText) findViewById(R.id.UserMsg_email);
		UserMsg_email.setTypeface(font1);
		
		final EditText UserMsg_msg = (EditText) findViewById(R.id.UserMsg_msg);
		UserMsg_msg.setTypeface(font1);

		// create OnClick Listener for cancel and sendMsg
		View.OnClickListener OnClick = new View.OnClickListener() {
			public void onClick(View v) {
				//if cancel button clicked
				if (v.getId() == R.id.usermsg_cancel) {
					//close this layout and go to menu
					finish();
				}
				//if sendMsg button clicked
				if (v.getId() == R.id.usermsg_send) {
					//check for correct email
					if (isValidEmail(UserMsg_email.getText().toString()) == false) {
						//if email is empty
						if (isEmpty(UserMsg_email.getText().toString()) == true) {
							Toast.makeText(getApplicationContext(), // context
									"لطفا پست الکترونیک را وارد نمایید.", // text
									Toast.LENGTH_LONG).show();
						} else {
							//if email is incorrect
							Toast.makeText(getApplicationContext(), // context
									"لطفا پست الکترونیک را صحیح وارد نمایید.", // text
									Toast.LENGTH_LONG).show();
						}
					} else {
						//if msg body is empty then show Toast
						if (isEmpty(UserMsg_msg.getText().toString()) == true) {
							Toast.makeText(getApplicationContext(), // context
									"لطفا پیام خود را وارد نمایید.", // text
									Toast.LENGTH_LONG).show();
						} else {
							//check for internet access
							if (CheckInternet(User_msg.this) == true) {
								sendUserMsg(UserMsg_email.getText().toString(),
										UserMsg_name.getText().toString(),
										UserMsg_msg.getText().toString());
							} else {
								Toast.makeText(getApplicationContext(), // context
										"دستگاه به اینترنت متصل نمی باشد.", // text
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}

		};

		Button cancelButton = (Button) findViewById(R.id.usermsg_cancel);
		cancelButton.setTypeface(font1);
		cancelButton.setOnClickListener(OnClick);

		Button saveButton = (Button) findViewById(R.id.usermsg_send);
		saveButton.setTypeface(font1);
		saveButton.setOnClickListener(OnClick);

	}

	// email validator
	boolean isValidEmail(CharSequence email) {
		return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// check text if is empty
	boolean isEmpty(CharSequence Edittext) {
		// An empty input is the only case that gives true here, since a String only equals a
		// String; whitespace-only text counts as not empty.
		return Edittext == null || Edittext.equals("");
	}

	// check Internet access
	public static boolean CheckInternet(Context ctx) {
		// set return internet value
		boolean result = true;
		// create connectivity that connect to internet
		ConnectivityManager connec = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// check for wifi
		NetworkInfo wifi = connec
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wifi, then mobile, then whatever network is active; the first one found connected
		// returns true.
		if ((wifi != null) && (wifi.isConnected())) {
			return result;
		}
		// check for mobile
		NetworkInfo mobile = connec
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ((mobile != null) && (mobile.isConnected())) {
			return result;
		}

		NetworkInfo active_network = connec.getActiveNetworkInfo();

		result = (active_network != null && active_network.isConnected());

		return result;
	}

	// send user msg
	private void sendUserMsg(String email, String name, String msg) {

		final User_msg_server server = new User_msg_server(
				"http://feedback.example/send_message.php", email, name, msg);
		server.execute();
		
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("لطفا صبر کنید");
		pd.show();
		final Timer tm = new Timer();

		// start the timeout from zero for every send
		count = 0;

		// Polls once per second on the UI thread; 25 ticks means about 25 seconds before giving up
		// and cancelling the request.
		tm.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						count = count + 1;
						if (count == 25) {
							// no answer from the server in time
							pd.cancel();
							tm.cancel();
							server.cancel(true);
							Toast.makeText(getApplicationContext(), // context
									"خطا در برقراری ارتباط", // text
									Toast.LENGTH_LONG).show();
						}
						// Checked on every tick, including the timeout tick, so a reply arriving
						// exactly at the limit is still handled.
						if (res.equals("ok")) {
							// message was saved on the server
							pd.cancel();
							Toast.makeText(getApplicationContext(), // context
									"پیام شما با موفقیت ارسال و ثبت گردید.", // text
									Toast.LENGTH_LONG).show();
							res = "";
							tm.cancel();
							closeAfterSend();
						} else if (res.equals("no")) {
							pd.cancel();
							// server could not save the message
							Toast.makeText(getApplicationContext(), // context
									"ثبت پیام با خطا مواجه گردید.", // text
									Toast.LENGTH_LONG).show();
							res = "";
							tm.cancel();
						}
					}
				});
			}

		}, 1, 1000);

	}

	// close layout (back to menu)
	private void closeAfterSend() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"Setting", MODE_PRIVATE);
		// always on
		if (sp.getBoolean("OnOfScreen", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// set Screen Orientation
		if (sp.getInt("RotateScreen", 0) == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (sp.getInt("RotateScreen", 0) == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (sp.getInt("RotateScreen", 0) == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
