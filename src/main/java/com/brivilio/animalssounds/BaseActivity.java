/*
 * Hides the window title for every screen built on it and can put a banner ad into the container
 * with id admobRelativeLayout, which subclasses must have set as content first.
 */
package com.brivilio.animalssounds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class BaseActivity extends Activity {

	public static final String tag = "animalSoundApp";

	protected ProgressDialog progressLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is added, so this runs ahead of a
		// subclass's setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	protected void addAdsLayout() {
	    
	     RelativeLayout admoblayout = findViewById(R.id.admobRelativeLayout);
	      AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	      admoblayout.addView(adView);
	      AdRequest request = new AdRequest();
	      adView.loadAd(request);
	      

	}
}
