/*
 * Holds one animal's display and sound data: an id, a name, a sound label, a raw sound resource id
 * with its file-type tag, and an image resource id with the bitmap decoded from it. Setting the
 * image id decodes the bitmap at once through a static context that every instance shares, so that
 * context must be set first.
 */
package com.brivilio.appmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Animal {
	
	private String id;
	private String name;
	private int soundFileId;
	private String soundFileType;
	private String soundName;
	private int bitmapId;
	private Bitmap bitmap;
	  
	/**
	 * Shared by all instances. setBitmapId reads it, so it must be non-null before any image id is
	 * set.
	 */
	public static Context context;
	
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int getSoundFileId() {
		return soundFileId;
	}

	public void setSoundFileId(int soundFileId) {
		this.soundFileId = soundFileId;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getBitmapId() {
		return bitmapId;
	}

	public void setBitmapId(int bitmapId) {
		this.bitmapId = bitmapId;
		
	    // Decodes on every call and replaces any bitmap given earlier through setBitmap.
	    this.bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapId);
		
	}

	public String getSoundFileType() {
		return soundFileType;
	}
	
	public void setSoundFileType(String soundFileType) {
		this.soundFileType = soundFileType;
	}
	
	public static Context getContext() {
		return context;
	}
	
	public static void setContext(Context context) {
		Animal.context = context;
	}
	
	public String getSoundName() {
		return soundName;
	}
	
	public void setSoundName(String soundName) {
		this.soundName = soundName;
	}

	@Override
	public String toString() {
		return "Animal [id=" + id + ", name=" + name + ", soundFileType="
				+ soundFileType + ", soundName=" + soundName + ", soundFileId="
				+ soundFileId + ", bitmapId=" + bitmapId + ", bitmap="
				+ bitmap + "]";
	}

}
