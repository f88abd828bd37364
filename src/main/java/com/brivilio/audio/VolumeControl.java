/*
 * Keeps one shared object that reads and sets the music stream's volume as a share of its maximum,
 * and polls that volume on the main thread so listeners learn of changes made elsewhere. configure
 * must run before any other call, since every read and write goes through the AudioManager it
 * stores. startVolumeMonitor begins the polling, which reposts itself every 300 ms until the last
 * listener is removed. setVolume records what the stream then holds as the last volume, so the
 * next poll sees no change and reports nothing.
 */
package com.brivilio.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Sets the music stream's volume and tells its listeners, with values from 0.0 to 1.0, when that
 * volume is changed by any other hand.
 */
public class VolumeControl {

	public interface VolumeChangeListener {
		void volumeChanged(float value);
	}

	/** How often the monitor reads the stream's volume, in milliseconds. */
	private static final int MONITOR_INTERVAL = 300;

	/**
	 * Created on the first call to sharedVolumeControl and then returned to every caller while the
	 * class stays loaded.
	 */
	private static VolumeControl sharedVolumeControl = null;

	private AudioManager audioManager;
	private ArrayList<VolumeChangeListener> listeners = new ArrayList<VolumeChangeListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The share last reported or set; a poll notifies only when the stream differs from it.
	 */
	private float lastVolume;

	/**
	 * Runs through handler, so it and every listener call run on the main looper.
	 */
	private Runnable monitor = new Runnable() {
		public void run() {
			float volume = getVolume();
			if (volume != lastVolume) {
				lastVolume = volume;
				for (VolumeChangeListener listener : listeners) {
					listener.volumeChanged(volume);
				}
			}
			// Reposted after every check, changed or not, so polling goes on until
			// removeCallbacks; a change made 100 ms after a start is reported at the 300 ms poll.
			handler.postDelayed(this, MONITOR_INTERVAL);
		}
	};

	private VolumeControl() { }

	public static VolumeControl sharedVolumeControl() {
		if (sharedVolumeControl == null)
			sharedVolumeControl = new VolumeControl();

		return sharedVolumeControl;
	}

	public void configure(Context context, MediaPlayer mediaPlayer) {
		// The application's own, so that this shared object keeps no screen alive.
		audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Tells the new listener the current volume at once.
	 */
	public void addVolumeChangeListener(VolumeChangeListener listener) {
		listeners.add(listener);
		listener.volumeChanged(getVolume());
	}

	/**
	 * Stops the monitor once no listener is left.
	 */
	public void removeVolumeChangeListener(VolumeChangeListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty())
			handler.removeCallbacks(monitor);
	}

	public void startVolumeMonitor() {
		// Taking the current value first keeps a change made before the start from being reported
		// as a change.
		lastVolume = getVolume();
		// Removing any pending run first keeps repeated starts from stacking two polling loops.
		handler.removeCallbacks(monitor);
		handler.postDelayed(monitor, MONITOR_INTERVAL);
	}

	/**
	 * Sets the stream rather than the player, so the volume outlasts each player that is replaced.
	 * The monitor does not report this change back.
	 */
	public void setVolume(MediaPlayer mediaPlayer, float value) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The share becomes a whole step: with a maximum of 15, 0.3 gives 4.5, which rounds to 5.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(value * max), 0);
		// Reads the stream back rather than storing value, since the rounded step is what the
		// stream holds: 0.3 with a maximum of 15 reads back as 5/15, about 0.333, which the next
		// poll then matches.
		lastVolume = getVolume();
	}

	private float getVolume() {
		// The cast comes before the division so it is not integer division: step 5 of 15 gives
		// 0.333, not 0.
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
}
