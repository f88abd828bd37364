/*
 * Shows the splash layout and stores the display width and height in AppProperties for sizing
 * later screens. A background thread then waits about three seconds before opening the cover flow
 * screen and finishing this one.
 */
package com.brivilio.animalssounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.brivilio.appmodel.AppProperties;

public class SplashActivity extends Activity {
	/**
	 * 3000 milliseconds, waited out as thirty sleeps of 100 ms.
	 */
	private final int welcomeScreenDisplay = 3000;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		AppProperties.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		AppProperties.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Log.d(BaseActivity.tag, "screen width == " + AppProperties.screenWidth);
		Log.d(BaseActivity.tag, "screen height == " + AppProperties.screenHeight);
		Thread welcomeThread = new Thread() {

			int wait = 0;

			@Override
			public void run() {
				try {
					super.run();
					while (wait < welcomeScreenDisplay) {
						sleep(100);
						wait += 100;
					}
				} catch (Exception e) {
					System.out.println("EXc=" + e);
				} finally {

					// In finally, so the cover flow still opens if the wait is interrupted.
					Intent i = new Intent(SplashActivity.this, CoverFlowActivity.class);
					startActivity(i);
					finish();
				}
			}
		};
		welcomeThread.start();

	}

}
