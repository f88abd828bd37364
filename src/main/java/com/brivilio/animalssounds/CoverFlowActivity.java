/*
 * Shows the animals in a cover flow: selecting a cover updates the name and sound labels, and
 * tapping a cover or the play button plays that animal's sound. All playback goes through one
 * MediaPlayer field, which playSound releases and replaces each time and whose completion resets
 * the play icon. Volume is set from the seek bar or the hardware volume keys through the shared
 * VolumeControl, which also reports volume changes back to the seek bar unless the user is
 * dragging it. The remaining buttons hand the selected animal to RingtoneUtil as ringtone,
 * notification or alarm, or open the app's store page. onCreate must build the widgets before the
 * volume monitor starts, and onDestroy unregisters from VolumeControl and releases the player.
 */
package com.brivilio.animalssounds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivilio.appmodel.Animal;
import com.brivilio.appmodel.AppProperties;
import com.brivilio.audio.VolumeControl;
import com.brivilio.customview.CoverAdapterView;
import com.brivilio.customview.CoverFlow;
import com.brivilio.util.RingtoneUtil;

import java.util.ArrayList;

public class CoverFlowActivity extends BaseActivity implements CoverAdapterView.OnItemClickListener, CoverAdapterView.OnItemSelectedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnErrorListener, VolumeControl.VolumeChangeListener, MediaPlayer.OnCompletionListener {

	private CoverFlow coverFlow;
	private CheckBox soundCheckBox;
	private ArrayList<Animal> animalsList;
	private RelativeLayout seekBarLayout;
	private TextView animalNameTxtView, animalSoundNametxtView;
	private static final String tag = "animalSoundApp";
	private int defaultSelectedAnimal = 0;
	/**
	 * The player in use; it is replaced on every playSound call, so no code may keep another
	 * reference to it.
	 */
	private MediaPlayer mediaPlayer = null;
	private ImageButton playButton;
	private Drawable playDrawable, pauseDrawable;
	private ImageButton ringtoneButton, notificationButton, alarmButton,
			likeButton;

	private SeekBar volumeSeekBar;
	/**
	 * When the user is touching the volume slider, we flag it here and we'll
	 * ignore any volume feedback
	 */
	boolean volumeSeekBarBeingAdjusted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_flow);

		this.createWidgets();
		// Runs after createWidgets because volumeChanged writes to volumeSeekBar, which must
		// already be found before the monitor starts reporting.
		this.createVolumeController();

		 // Needs the content view set above, since the ad container is looked up in it.
		 this.addAdsLayout();
	}

	@Override
	protected void onDestroy() {
		// The shared VolumeControl keeps this activity as a listener, so it is removed here to
		// stop callbacks into a destroyed screen.
		VolumeControl.sharedVolumeControl().removeVolumeChangeListener(this);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	private void createVolumeController() {

		// Ties this screen's volume to the music stream, the same stream the player plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// A player exists from the start so VolumeControl has one to configure before any sound
		// has been played.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		VolumeControl.sharedVolumeControl().configure(CoverFlowActivity.this,
				mediaPlayer);

		VolumeControl.sharedVolumeControl().addVolumeChangeListener(this);
		VolumeControl.sharedVolumeControl().startVolumeMonitor();

	}

	private void createWidgets() {

		animalsList = AppProperties.getAnimalsList(this);
		coverFlow = findViewById(R.id.coverflow);
		coverFlow.setAdapter(new ImageAdapter(this));

		ImageAdapter coverImageAdapter = new ImageAdapter(this);
		coverImageAdapter.createFramedImages();
		coverFlow.setAdapter(coverImageAdapter);

		// Small screens get spacing of -10 and all other sizes -30.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			coverFlow.setSpacing(-10);
		} else {
			coverFlow.setSpacing(-30);
		}

		// Index 0 selects the first animal, matching the labels filled in below from the same
		// index.
		coverFlow.setSelection(defaultSelectedAnimal, true);
		coverFlow.setOnItemClickListener(this);
		coverFlow.setOnItemSelectedListener(this);

		soundCheckBox = findViewById(R.id.soundCheckBox);
		soundCheckBox.setOnCheckedChangeListener(this);

		volumeSeekBar = findViewById(R.id.soundSeekBar);
		volumeSeekBar.setOnSeekBarChangeListener(this);

		seekBarLayout = findViewById(R.id.seekBarLayout);

		animalNameTxtView = findViewById(R.id.nameTxtView);
		animalNameTxtView.setText(animalsList.get(defaultSelectedAnimal)
				.getName());
		animalSoundNametxtView = findViewById(R.id.soundNameTxtView);
		animalSoundNametxtView.setText(animalsList.get(defaultSelectedAnimal)
				.getSoundName());

		playButton = findViewById(R.id.playButton);
		playButton.setOnClickListener(this);
		playDrawable = getResources().getDrawable(R.drawable.play);
		pauseDrawable = getResources().getDrawable(R.drawable.pause);

		ringtoneButton = findViewById(R.id.ringtoneButton);
		notificationButton = findViewById(R.id.notificationButton);
		alarmButton = findViewById(R.id.alarmButton);
		likeButton = findViewById(R.id.likeButton);

		ringtoneButton.setOnClickListener(this);
		notificationButton.setOnClickListener(this);
		alarmButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// Back does not leave at once: the screen finishes only on "yes", while "no" or cancelling
		// the dialog keeps it open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.exit_confirmation)
				.setCancelable(true)
				.setTitle(R.string.note)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								CoverFlowActivity.this.finish();
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onItemClick(CoverAdapterView<?> parent, View view, int position,
			long id) {

		Log.d(tag, "on item click listener call position == " + position);
		Animal selectedAnimal = animalsList.get(position);

		// Plays the tapped cover's sound directly by its position in animalsList.
		playSound(selectedAnimal.getSoundFileId());

	}

	@Override
	public void onClick(View v) {
		Animal selectedAnimal;
		if (v.equals(playButton)) {
			// The icon doubles as the playback state: the pause icon means a sound is playing, so
			// a press stops it; otherwise the selected animal is played.
			if (pauseDrawable.equals(playButton.getDrawable())) {
				// A stopped player is not reused, because the next play goes through playSound,
				// which releases it and creates a new one.
				mediaPlayer.stop();
				playButton.setImageDrawable(playDrawable);
			} else {
				selectedAnimal = animalsList.get(coverFlow
						.getSelectedItemPosition());
				playSound(selectedAnimal.getSoundFileId());
			}
		} else if (v.equals(ringtoneButton)) {
			// Each of these three buttons builds a fresh RingtoneUtil and passes it the animal
			// under the current cover flow selection.
			RingtoneUtil ringtoneUtil = new RingtoneUtil(this);
			ringtoneUtil.setRingtone(animalsList.get(coverFlow
					.getSelectedItemPosition()));
		} else if (v.equals(notificationButton)) {
			RingtoneUtil ringtoneUtil = new RingtoneUtil(this);
			ringtoneUtil.setNotification(animalsList.get(coverFlow
					.getSelectedItemPosition()));
		} else if (v.equals(alarmButton)) {
			RingtoneUtil ringtoneUtil = new RingtoneUtil(this);
			ringtoneUtil.setAlarm(animalsList.get(coverFlow
					.getSelectedItemPosition()));
		} else if (v.equals(likeButton)) {
			Intent likeIntent = new Intent(Intent.ACTION_VIEW);
			likeIntent.setData(Uri
					.parse("market://details?id=com.brivilio.animalssounds"));
			startActivity(likeIntent);
		}

	}

	@Override
	public void onItemSelected(CoverAdapterView<?> parent, View view,
			int position, long id) {

		Log.d(tag, "on item selected listener == "
				+ animalsList.get(position).getName());
		// Selection only updates the two labels; no sound plays until a tap or the play button.
		Animal selectedAnimal = animalsList.get(position);
		animalNameTxtView.setText(selectedAnimal.getName());
		animalSoundNametxtView.setText(selectedAnimal.getSoundName());

	}

	@Override
	public void onNothingSelected(CoverAdapterView<?> parent) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The check box only shows or hides the volume slider; volume itself is untouched.
		if (isChecked) {
			seekBarLayout.setVisibility(View.VISIBLE);
		} else {
			seekBarLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Holds one prebuilt ImageView per animal, indexed like animalsList, and hands them out
	 * unchanged instead of recycling views.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		private ImageView[] mImages;

		private Bitmap animalBg;

		/**
		 * Cover size as fractions of the screen, applied in createFramedImages.
		 */
		private float animalImgheight = 0.2525f;

		private float animalImgWidth = 0.5483f;

		public ImageAdapter(Context c) {
			mContext = c;
			animalBg = BitmapFactory
					.decodeResource(getResources(), R.drawable.animal_bg);
			// Entries stay null until createFramedImages fills them.
			mImages = new ImageView[animalsList.size()];
		}

		public boolean createFramedImages() {
			for (int i = 0; i < animalsList.size(); i++) {

				int width = animalBg.getWidth();
				int height = animalBg.getHeight();
				// The animal is scaled 8 pixels smaller than the background in each direction,
				// e.g. a 200x150 background gives a 192x142 image.
				Bitmap originalImage = Bitmap.createScaledBitmap(animalsList.get(i).getBitmap(), width-8, height-8, false);

				Bitmap bitmapWithBg = Bitmap.createBitmap(width,
						height, Bitmap.Config.ARGB_8888);

				// Draw the background, then the scaled animal image centered on it
				Canvas canvas = new Canvas(bitmapWithBg);
				canvas.drawBitmap(animalBg, 0, 0, null);

				// Centres the image: with the numbers above, x = (200-192)/2 = 4 and y =
				// (150-142)/2 = 4, leaving a 4-pixel frame on each side.
				int x = (width - originalImage.getWidth())/2;
				int y = (height - originalImage.getHeight())/2;
				canvas.drawBitmap(originalImage, x, y, null);

				ImageView imageView = new ImageView(mContext);
				imageView.setImageBitmap(bitmapWithBg);
				// Sizes come from the screen dimensions SplashActivity stored, e.g. a 480x800
				// screen gives 263x202 pixels.
				imageView.setLayoutParams(new CoverFlow.LayoutParams(
						(int) (animalImgWidth * AppProperties.screenWidth),
						(int) (animalImgheight * AppProperties.screenHeight)));
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				mImages[i] = imageView;

			}

			return true;
		}

		public int getCount() {
			return animalsList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returns the stored view for the position, ignoring convertView.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			return mImages[position];
		}

		/**
		 * Returns the size (0.0f to 1.0f) of the views depending on the
		 * 'offset' to the center.
		 */
		public float getScale(boolean focused, int offset) {
			/* Formula: 1 / (2 ^ offset) */
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventHandled;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Volume keys also reveal the slider; checking the box keeps it in step with the
			// slider's visibility.
			if (seekBarLayout.getVisibility() != View.VISIBLE) {
				seekBarLayout.setVisibility(View.VISIBLE);
				soundCheckBox.setChecked(true);

			}

		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			int index = volumeSeekBar.getProgress();
			// Steps by 10, e.g. progress 40 becomes 50 and volume 0.5; SeekBar keeps the value
			// within its range.
			volumeSeekBar.setProgress(index + 10);
			// Setting progress from code reports fromUser as false, so onProgressChanged skips it
			// and the volume must be applied here.
			VolumeControl.sharedVolumeControl().setVolume(
					mediaPlayer,
					((float) volumeSeekBar.getProgress()) / 100);
			// Returning true marks the key as handled by this screen.
			eventHandled = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			int index = volumeSeekBar.getProgress();
			volumeSeekBar.setProgress(index - 10);
			VolumeControl.sharedVolumeControl().setVolume(
					mediaPlayer,
					((float) volumeSeekBar.getProgress()) / 100);
			eventHandled = true;
		} else {
			// All other keys, including back, follow the normal Activity handling.
			eventHandled = super.onKeyDown(keyCode, event);
		}
		return eventHandled;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false marks the error as not handled, so MediaPlayer goes on to call
		// onCompletion, which restores the play icon.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// Also wired to each new player created in playSound.
		playButton.setImageDrawable(playDrawable);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags change the volume; progress set from code, as in volumeChanged or
		// onKeyDown, is ignored here.
		if (fromUser) {
			float volume = ((float) progress) / 100;
			VolumeControl.sharedVolumeControl().setVolume(mediaPlayer, volume);
		}

	}

	/**
	 * Shows the pause icon first, then releases the old player before creating a new one. Any
	 * exception, including a null from MediaPlayer.create, is logged and puts the play icon back.
	 */
	public void playSound(int soundId) {

		// The pause icon is set before playback starts, so the play button reads it as playing
		// even while the new player is created.
		playButton.setImageDrawable(pauseDrawable);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		try {

			mediaPlayer = MediaPlayer.create(this, soundId);
			mediaPlayer.setOnCompletionListener(this);

			mediaPlayer.start();
		} catch (Exception exception) {
			Log.d(tag, "exception message == " + exception.getMessage());
			playButton.setImageDrawable(playDrawable);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// From here until onStopTrackingTouch, volumeChanged stops moving the thumb.
		volumeSeekBarBeingAdjusted = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		volumeSeekBarBeingAdjusted = false;
	}

	@Override
	public void volumeChanged(float value) {
		if (!volumeSeekBarBeingAdjusted) {
			// Maps a 0 to 1 volume to progress, e.g. 0.37 gives 37.
			volumeSeekBar.setProgress((int) (value * 100.0f));

		}
	}

}
