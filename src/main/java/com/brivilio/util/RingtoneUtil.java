/*
 * Makes an animal's bundled raw sound the device default for one of three kinds. The three public
 * methods pass the RingtoneManager type, the shared folder and the strings for their kind to
 * confirm, which shows a yes/no dialog. Only the yes button calls setSound, which inserts a
 * MediaStore audio row, copies the raw resource into it and then points the default of that type
 * at the row's uri.
 */
package com.brivilio.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.brivilio.animalssounds.BaseActivity;
import com.brivilio.animalssounds.R;
import com.brivilio.appmodel.Animal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Once the user confirms, copies an animal's sound to shared storage and makes it the default
 * ringtone, notification sound or alarm.
 */
public class RingtoneUtil {

	/**
	 * Used for the dialog, the toast, the raw resources and the content resolver, so it must be
	 * able to show a dialog.
	 */
	private Context context;

	public RingtoneUtil(Context context) {
		this.context = context;
	}

	public void setRingtone(Animal animal) {
		confirm(animal, RingtoneManager.TYPE_RINGTONE, Environment.DIRECTORY_RINGTONES,
				R.string.set_as_ringtone, R.string.as_ringtone);
	}

	public void setNotification(Animal animal) {
		confirm(animal, RingtoneManager.TYPE_NOTIFICATION, Environment.DIRECTORY_NOTIFICATIONS,
				R.string.set_as_notification, R.string.as_notification);
	}

	public void setAlarm(Animal animal) {
		confirm(animal, RingtoneManager.TYPE_ALARM, Environment.DIRECTORY_ALARMS,
				R.string.set_as_alarm, R.string.as_alarm);
	}

	private void confirm(final Animal animal, final int type, final String folder,
			int titleId, int kindId) {
		// Read once because it fills both the question and the done message.
		final String kind = context.getString(kindId);
		// The No button has no listener, so it only closes the dialog and nothing is written.
		new AlertDialog.Builder(context)
				.setTitle(titleId)
				.setMessage(context.getString(R.string.do_u_want_set_sound,
						animal.getSoundName(), kind))
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The copy runs on the main thread inside the click; an
								// IOException is only logged, so the user sees no done message and
								// no error.
								try {
									setSound(animal, type, folder);
									Toast.makeText(context, context.getString(R.string.set_sound_done,
											animal.getSoundName(), kind), Toast.LENGTH_LONG).show();
								} catch (IOException exception) {
									Log.d(BaseActivity.tag, "set sound failed == " + exception.getMessage());
								}
							}
						})
				.setNegativeButton(R.string.no, null)
				.show();
	}

	/**
	 * Adds the sound to MediaStore as a file named after the animal in the given shared folder,
	 * writes it there and makes it the default of its kind.
	 */
	private void setSound(Animal animal, int type, String folder) throws IOException {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// The file name is the animal's name plus its sound type, such as Cow.mp3; MediaStore may
		// add to it to keep it unique.
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, animal.getName() + "." + animal.getSoundFileType());
		// Places the file under the given shared folder, such as the ringtones folder, rather than
		// an app folder.
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
		values.put(MediaStore.MediaColumns.TITLE, animal.getName());
		// Only mp3 maps to audio/mpeg; every other type is labelled audio/x-wav.
		values.put(MediaStore.MediaColumns.MIME_TYPE,
				"mp3".equals(animal.getSoundFileType()) ? "audio/mpeg" : "audio/x-wav");
		// Exactly one of the three flags is true, the one matching the chosen type.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
		values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
		// The new row's uri is both where the sound is written and what becomes the default.
		Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

		// Both streams are closed by the end of this block, so the file is complete before the
		// default points at it.
		try (InputStream in = context.getResources().openRawResource(animal.getSoundFileId());
				OutputStream out = resolver.openOutputStream(uri)) {
			FileUtils.copy(in, out);
		}
		RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
	}
}
