package ir.talvetia.sahiferazavie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class SplashScreen extends Activity {
	private Handler myhandler;
	private Runnable myRunnable;

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.splashscreen);
		
		//create Runnable thread for delay
		myRunnable = new Thread(){
			public void run(){
				Intent mainMenu = new Intent(SplashScreen.this,Main.class);
				startActivity(mainMenu);
				finish();
				overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			}
		};
		
		//create Handler for delay thread
		myhandler = new Handler();
		// After 5 seconds the app moves to the main screen unless a tap has already done so or
		// the user has left the splash screen (onDestroy).
		myhandler.postDelayed(myRunnable,5000);
		
		//create ImageView
		ImageView SpashImg = (ImageView) findViewById(R.id.splash_img);
		//set OnclickListener for ImageView
		SpashImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent GoToMain = new Intent(SplashScreen.this,Main.class);
				startActivity(GoToMain);
				finish();
				overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
				// Removing the pending callback stops a second Main launch from the timer after a
				// tap.
				myhandler.removeCallbacks(myRunnable);
			}
		});

	}

	protected void onDestroy(){
		super.onDestroy();
		myhandler.removeCallbacks(myRunnable);
	}
}
