/*
 * Drives CoverFlowActivity through Robolectric from the launcher's intent and checks what a user
 * sees and hears on it: selecting, tapping and playing animals, the volume slider and keys,
 * setting defaults, the like and back buttons and the banner. Each test gets a fresh activity from
 * Start.launch, and a creation hook keeps the newest MediaPlayer in player so assertions always
 * read the latest one. Time moves only in idle, which advances the clock in 16 ms frames and runs
 * the main looper's due tasks, so animations, VolumeControl's polls and dialog work happen there.
 */
package com.brivilio.animalssounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivilio.appmodel.Animal;
import com.brivilio.appmodel.AppProperties;
import com.brivilio.customview.CoverFlow;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoverFlowActivityTest {

	/**
	 * Refers to the screen launched in start; it is not updated after recreate.
	 */
	private CoverFlowActivity activity;
	private CoverFlow coverFlow;
	private MediaPlayer player;
	private AudioManager audioManager;

	@Before
	public void start() throws Exception {
		// Start.launch waits in real time for the splash, so each test's setup takes a few
		// seconds.
		activity = (CoverFlowActivity) Start.launch();
		coverFlow = view(R.id.coverflow);
		audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// Each newly created player replaces the last one here.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Lets the main looper run as frames go by: the Gallery's flings post themselves again at once
	 * and end only as time passes.
	 */
	private void idle(int millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs millis / 16 frames, so idle(100) advances 6 frames, 96 ms; a remainder under 16 ms
		// is dropped.
		for (int frame = 0; frame < millis / 16; frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			// At most 10 due tasks per frame, so a task that reposts itself at once cannot loop
			// forever; tasks due later wait for later frames.
			for (int task = 0; task < 10
					&& looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); task++) {
				looper.runOneTask();
			}
		}
	}

	private void touch(View view, int action, float x, long time) {
		// Uses the given time as both down and event time, at the view's vertical middle.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, view.getHeight() / 2f, 0));
	}

	/** The source MediaPlayer.create is given for a raw sound. */
	private DataSource source(int soundId) {
		return DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + soundId);
	}

	private void assertPlaying(int soundId) {
		// Checks the latest player's source and then its state, so a player of another sound or
		// one never started fails.
		assertEquals(source(soundId), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}

	private int musicVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private int musicMax() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void launcherOpensCoverFlowShowingTheFirstAnimal() {
		// Eighteen covers, matching the catalogue, with the first selected.
		assertEquals(18, coverFlow.getAdapter().getCount());
		assertEquals(0, coverFlow.getSelectedItemPosition());
		assertEquals("Chicken", text(R.id.nameTxtView));
		assertEquals("Cluck", text(R.id.soundNameTxtView));
		// The activity records the screen width in AppProperties.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, AppProperties.screenWidth);
	}

	@Test
	public void movingTheSelectionShowsThatAnimal() {
		// The D-pad key reaches the gallery only once it has focus; idle then lets the move
		// settle.
		coverFlow.requestFocus();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle(500);
		assertEquals(1, coverFlow.getSelectedItemPosition());
		assertEquals("Camel", text(R.id.nameTxtView));
		assertEquals("Grumble", text(R.id.soundNameTxtView));

		// A swipe to the left moves on by more than one cover.
		long time = SystemClock.uptimeMillis();
		// Down at x 300, moves to 220 and 140, up at 60, 10 ms apart: 240 px in 30 ms, fast enough
		// to fling past more than one cover.
		for (int step = 0; step < 4; step++) {
			touch(coverFlow, step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_MOVE, 300 - 80 * step, time + 10 * step);
		}
		idle(2000);
		int position = coverFlow.getSelectedItemPosition();
		// The fling's reach depends on Gallery's deceleration, so only a lower bound is asserted
		// and the text is checked against wherever it stopped.
		assertTrue(position > 2);
		assertEquals(AppProperties.getAnimalsList(activity).get(position).getName(), text(R.id.nameTxtView));
	}

	@Test
	public void tappingACoverPlaysItsSound() {
		// With the first animal selected, child 1 is the cover right of it, Camel.
		View camel = coverFlow.getChildAt(1);
		float x = camel.getLeft() + camel.getWidth() / 2f;
		touch(coverFlow, MotionEvent.ACTION_DOWN, x, SystemClock.uptimeMillis());
		touch(coverFlow, MotionEvent.ACTION_UP, x, SystemClock.uptimeMillis() + 50);
		// Lets anything the tap posted run before the check.
		idle(100);
		assertPlaying(R.raw.camel);
	}

	@Test
	public void playButtonPlaysStopsAndShowsTheIconOfWhatItWillDo() {
		ImageButton play = view(R.id.playButton);
		// Pressing toggles: play shows pause, the next press stops and shows play again.
		play.performClick();
		assertPlaying(R.raw.chicken);
		assertIcon(R.drawable.pause, play);

		play.performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
		assertIcon(R.drawable.play, play);

		play.performClick();
		assertIcon(R.drawable.pause, play);
		// Runs past the 600 ms length Start gives every sound, so playback completes and the icon
		// returns to play.
		idle(1000);
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player).getState());
		assertIcon(R.drawable.play, play);

		play.performClick();
		// An error reported by the player also returns the button to play.
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertIcon(R.drawable.play, play);

		// A sound that cannot be opened leaves the play icon, and the next press tries again.
		ShadowMediaPlayer.addException(source(R.raw.chicken), new IOException());
		play.performClick();
		assertIcon(R.drawable.play, play);
		play.performClick();
		assertIcon(R.drawable.play, play);
	}

	private void assertIcon(int drawableId, ImageButton button) {
		// Drawables loaded separately are different objects, but the same resource shares its
		// constant state.
		assertSame(activity.getResources().getDrawable(drawableId).getConstantState(),
				button.getDrawable().getConstantState());
	}

	@Test
	public void soundCheckBoxShowsAndHidesTheSlider() {
		View sliderLayout = view(R.id.seekBarLayout);
		assertEquals(View.GONE, sliderLayout.getVisibility());
		view(R.id.soundCheckBox).performClick();
		assertEquals(View.VISIBLE, sliderLayout.getVisibility());
		view(R.id.soundCheckBox).performClick();
		assertEquals(View.GONE, sliderLayout.getVisibility());
	}

	/** Touches the slider at the given share of its track. */
	private void slide(int action, float share) {
		SeekBar slider = view(R.id.soundSeekBar);
		// The touchable track is the width without padding, so a share of 0.3 lands at progress 30
		// of 100.
		float track = slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight();
		touch(slider, action, slider.getPaddingLeft() + share * track, SystemClock.uptimeMillis());
	}

	@Test
	public void draggingTheSliderSetsTheVolume() {
		view(R.id.soundCheckBox).performClick();
		// Lets the now visible slider be laid out, so slide sees its real width.
		idle(100);
		slide(MotionEvent.ACTION_DOWN, 0.3f);
		slide(MotionEvent.ACTION_UP, 0.3f);
		assertEquals(30, ((SeekBar) view(R.id.soundSeekBar)).getProgress());
		// Progress 30 is share 0.3; with a maximum of 15 that rounds 4.5 to step 5.
		assertEquals(Math.round(0.3f * musicMax()), musicVolume());
	}

	@Test
	public void volumeKeysRevealAndMoveTheSlider() {
		SeekBar slider = view(R.id.soundSeekBar);
		int start = slider.getProgress();
		// True means the activity took the key instead of the system; each press moves the slider
		// by 10.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(View.VISIBLE, view(R.id.seekBarLayout).getVisibility());
		assertTrue(((CheckBox) view(R.id.soundCheckBox)).isChecked());
		assertEquals(start + 10, slider.getProgress());
		assertEquals(Math.round((start + 10) / 100f * musicMax()), musicVolume());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// The slider stops at 0.
		assertEquals(Math.max(0, start - 10), slider.getProgress());
		assertEquals(Math.round(Math.max(0, start - 10) / 100f * musicMax()), musicVolume());

		// Other keys keep their default handling.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void outsideVolumeChangesMoveTheSliderUnlessItIsHeld() {
		SeekBar slider = view(R.id.soundSeekBar);
		// With a maximum of 15 this is step 9, which reads back as 0.6, progress 60.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicMax() * 3 / 5, 0);
		// 1000 ms covers three 300 ms polls.
		idle(1000);
		assertEquals(60, slider.getProgress());

		view(R.id.soundCheckBox).performClick();
		idle(100);
		slide(MotionEvent.ACTION_DOWN, 0.3f);
		int held = slider.getProgress();
		// While the finger is down, polls do not move the slider.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicMax(), 0);
		idle(1000);
		assertEquals(held, slider.getProgress());

		// A screen that is gone, as after a rotation, is told no more and lets go of its player.
		slide(MotionEvent.ACTION_UP, 0.3f);
		view(R.id.playButton).performClick();
		MediaPlayer played = player;
		// Builds a new activity and destroys this one; slider and played still belong to the old
		// screen.
		activity.recreate();
		idle(100);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		idle(1000);
		// The destroyed screen's slider keeps its value, so its listener no longer runs.
		assertEquals(held, slider.getProgress());
		// END is the state after the player has been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
	}

	/**
	 * Selects the animal, presses the button and answers the dialog; returns the dialog's message.
	 */
	private String setSound(int buttonId, int position, int answer) {
		// Selects without animation so the button acts on this animal at once.
		coverFlow.setSelection(position);
		view(buttonId).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// answer is BUTTON_POSITIVE or BUTTON_NEGATIVE; idle lets the dialog's work and any toast
		// run.
		dialog.getButton(answer).performClick();
		idle(100);
		return message;
	}

	private void assertDefaultIsSoundOf(int type, String folder, int position, String mimeType) throws Exception {
		// Reads the default back and asks MediaStore for the file path and MIME type of the row it
		// points to.
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, type);
		Animal animal = AppProperties.getAnimalsList(activity).get(position);
		try (Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.MIME_TYPE }, null, null, null);
				InputStream sound = activity.getResources().openRawResource(animal.getSoundFileId())) {
			assertTrue(cursor.moveToFirst());
			File file = new File(cursor.getString(0));
			// MediaStore may add to the name to keep it unique.
			assertEquals(folder, file.getParentFile().getName());
			assertTrue(file.getName().startsWith(animal.getName()));
			assertTrue(file.getName().endsWith("." + animal.getSoundFileType()));
			assertEquals(mimeType, cursor.getString(1));
			// Byte equality shows the whole sound was copied.
			assertArrayEquals(sound.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	public void ringtoneButtonSetsTheAnimalsSoundOnceConfirmed() throws Exception {
		// Position 2 is Cow, whose sound is Moo; No leaves the ringtone default unset.
		assertEquals("Do you want to set Moo as ringtone?", setSound(R.id.ringtoneButton, 2, DialogInterface.BUTTON_NEGATIVE));
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

		setSound(R.id.ringtoneButton, 2, DialogInterface.BUTTON_POSITIVE);
		assertDefaultIsSoundOf(RingtoneManager.TYPE_RINGTONE, Environment.DIRECTORY_RINGTONES, 2, "audio/mpeg");
		assertEquals("Moo is set as ringtone.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notificationButtonSetsTheAnimalsSound() throws Exception {
		setSound(R.id.notificationButton, 1, DialogInterface.BUTTON_POSITIVE);
		// Camel's sound is not an mp3, so it is labelled audio/x-wav.
		assertDefaultIsSoundOf(RingtoneManager.TYPE_NOTIFICATION, Environment.DIRECTORY_NOTIFICATIONS, 1, "audio/x-wav");
	}

	@Test
	public void alarmButtonSetsTheAnimalsSound() throws Exception {
		// Position 17 is the last animal, Bear.
		setSound(R.id.alarmButton, 17, DialogInterface.BUTTON_POSITIVE);
		assertDefaultIsSoundOf(RingtoneManager.TYPE_ALARM, Environment.DIRECTORY_ALARMS, 17, "audio/mpeg");
	}

	@Test
	public void likeButtonOpensTheAppsMarketPage() {
		view(R.id.likeButton).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.brivilio.animalssounds"), intent.getData());
	}

	@Test
	public void backAsksBeforeClosing() {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_confirmation), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		// No keeps the activity open; Yes below finishes it.
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adBannerIsLoadedIntoItsLayout() {
		View banner = ((ViewGroup) view(R.id.admobRelativeLayout)).getChildAt(0);
		assertTrue(banner instanceof AdView);
		// The banner's text appears only after loadAd, so this shows the banner was both added and
		// loaded.
		assertEquals("Ad", ((AdView) banner).getText().toString());
	}
}
