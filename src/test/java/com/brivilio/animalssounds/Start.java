/*
 * Starts the app as a launcher does and doubles as a test that saves a picture of the screen it
 * reaches. launch makes every sound last 600 ms, starts the activity named by the app's launch
 * intent, waits in real time for the splash to finish, then builds the activity the splash
 * started; CoverFlowActivityTest uses it for every setup. Native graphics mode makes the drawn
 * bitmap hold real pixels.
 */
package com.brivilio.animalssounds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: runs it in Robolectric as a phone's launcher does and saves what its screen
 * then shows as target/screen.png. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Opens the app's launch intent, lets the splash hand over, and returns the activity it starts.
	 */
	static Activity launch() throws Exception {
		// Robolectric plays a sound only once it knows its length; the placeholders last 0.6 s.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600, 0));
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The splash's own thread sleeps for 3 s, then starts the next activity and finishes.
		for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
			Thread.sleep(100);
		}
		return start(shadowOf(app).getNextStartedActivity());
	}

	private static Activity start(Intent intent) throws Exception {
		// The class comes from the intent's component, so the same method builds the splash and
		// the screen after it.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup takes the activity through create, start, resume and being shown, so its views are
		// laid out.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		View screen = activity.getWindow().getDecorView();
		// The decor view has its size once setup has laid it out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as " + file.getAbsolutePath());
		System.out.println("Animal shown: " + ((TextView) activity.findViewById(R.id.nameTxtView)).getText());
	}
}
