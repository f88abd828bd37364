/*
 * Supplies app-wide values and the fixed catalogue of animals the app shows. getAnimalsList builds
 * the shared list on its first call through initializeAnimalsList. That method first hands the
 * given context to Animal so each setBitmapId call can decode its image, then creates eighteen
 * Animal entries from drawable, string and raw resources. Later calls return the same list object
 * without rebuilding it. The singleton accessor and the screen size fields sit beside this, but
 * the list code does not use them.
 */
package com.brivilio.appmodel;

import android.content.Context;

import com.brivilio.animalssounds.R;

import java.util.ArrayList;

public class AppProperties {
	
	/**
	 * These start at 0 and nothing in this class assigns them, so callers must set them before
	 * relying on them.
	 */
	public static int screenHeight = 0;
	public static int screenWidth =0;
	
	
	/**
	 * Tags stored on each Animal to mark the format of its sound resource.
	 */
	private static final String MP3_FILE_TYPE = "mp3";
	private static final String WAV_FILE_TYPE = "wav";
	
	
	
	public static final String tag ="animalSoundApp";
	
	/**
	 * Static and shared, it stays empty until the first getAnimalsList call fills it.
	 */
	private static ArrayList<Animal> animalsList = new ArrayList<Animal>();
	
	private static AppProperties instance = null;


	private AppProperties(){ }
	
	/**
	 * Creates the single instance on the first call and returns that same object afterwards.
	 */
	public static AppProperties getInstance ()
	{
	 if (instance == null) 
	  instance = new AppProperties();
		
	 return instance;	
	}
	
	
	/**
	 * Returns the shared list itself, so any change a caller makes to it is seen by every later
	 * caller.
	 */
	public static ArrayList<Animal> getAnimalsList(Context context)
	{
		// An empty list is the only trigger for building it, and building always adds eighteen
		// entries, so the build runs once. For example, the first call fills 18 entries, and the
		// second call sees size 18 and goes straight to the return.
		if(animalsList.size() == 0)
		AppProperties.initializeAnimalsList(context);
		
		return animalsList;
	}
	
	private static void initializeAnimalsList(Context context)
	{
		// Must come before the first setBitmapId below, which decodes through Animal's static
		// context.
		Animal.setContext(context);
		
		// One variable is reused, but each new Animal() gives a distinct object, so entries
		// already added are not overwritten.
		Animal animal ;
		
		// Chicken
		animal = new Animal();
		// Ids are strings counting up from "1" in insertion order, so id n sits at list index n-1.
		// For example, lion, id "10", is at index 9.
		animal.setId("1");
		// Decodes the image right away, so all eighteen bitmaps are loaded during the first
		// getAnimalsList call.
		animal.setBitmapId(R.drawable.an_chicken);
		// Name and sound label come from the string resources of the context passed in, so they
		// follow that context's locale.
		animal.setName(context.getString(R.string.an_chicken));
		animal.setSoundName(context.getString(R.string.an_chicken_sound));
		animal.setSoundFileId(R.raw.chicken);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		
		// Camel
		animal = new Animal();
		animal.setId("2");
		animal.setBitmapId(R.drawable.an_camel);
		animal.setName(context.getString(R.string.an_camel));
		animal.setSoundName(context.getString(R.string.an_camel_sound));
		animal.setSoundFileId(R.raw.camel);
		// The only entry given the wav tag; all the others use mp3.
		animal.setSoundFileType(WAV_FILE_TYPE);
		animalsList.add(animal);
		
		// Cow
		animal = new Animal();
		animal.setId("3");
		animal.setBitmapId(R.drawable.an_cow);
		animal.setName(context.getString(R.string.an_cow));
		animal.setSoundName(context.getString(R.string.an_cow_sound));
		animal.setSoundFileId(R.raw.cow);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		// Crocodile
		animal = new Animal();
		animal.setId("4");
		animal.setBitmapId(R.drawable.an_crocodile);
		animal.setName(context.getString(R.string.an_crocodile));
		animal.setSoundName(context.getString(R.string.an_crocodile_sound));
		animal.setSoundFileId(R.raw.crocodile);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		// Dog
		animal = new Animal();
		animal.setId("5");
		animal.setBitmapId(R.drawable.an_dog);
		animal.setName(context.getString(R.string.an_dog));
		animal.setSoundName(context.getString(R.string.an_dog_sound));
		animal.setSoundFileId(R.raw.dog);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		//Donkey
		animal = new Animal();
		animal.setId("6");
		animal.setBitmapId(R.drawable.an_donkey);
		animal.setName(context.getString(R.string.an_donkey));
		animal.setSoundName(context.getString(R.string.an_donkey_sound));
		animal.setSoundFileId(R.raw.donkey);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		//Duck
		animal = new Animal();
		animal.setId("7");
		animal.setBitmapId(R.drawable.an_duck);
		animal.setName(context.getString(R.string.an_duck));
		animal.setSoundName(context.getString(R.string.an_duck_sound));
		animal.setSoundFileId(R.raw.duck);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		//Elephant
		animal = new Animal();
		animal.setId("8");
		animal.setBitmapId(R.drawable.an_elephant);
		animal.setName(context.getString(R.string.an_elephant));
		animal.setSoundName(context.getString(R.string.an_elephant_sound));
		animal.setSoundFileId(R.raw.elephant);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		
		//Frog
		animal = new Animal();
		animal.setId("9");
		animal.setBitmapId(R.drawable.an_frog);
		animal.setName(context.getString(R.string.an_frog));
		animal.setSoundName(context.getString(R.string.an_frog_sound));
		animal.setSoundFileId(R.raw.frog);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
			
		//Lion
		animal = new Animal();
		animal.setId("10");
		animal.setBitmapId(R.drawable.an_lion);
		animal.setName(context.getString(R.string.an_lion));
		animal.setSoundName(context.getString(R.string.an_lion_sound));
		animal.setSoundFileId(R.raw.lion);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		
		// Monkey
		animal = new Animal();
		animal.setId("11");
		animal.setBitmapId(R.drawable.an_monkey);
		animal.setName(context.getString(R.string.an_monkey));
		animal.setSoundName(context.getString(R.string.an_monkey_sound));
		animal.setSoundFileId(R.raw.monkey);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		// Mouse
		animal = new Animal();
		animal.setId("12");
		animal.setBitmapId(R.drawable.an_mouse);
		animal.setName(context.getString(R.string.an_mouse));
		animal.setSoundName(context.getString(R.string.an_mouse_sound));
		animal.setSoundFileId(R.raw.mouse);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		// Owl
		animal = new Animal();
		animal.setId("13");
		animal.setBitmapId(R.drawable.an_owl);
		animal.setName(context.getString(R.string.an_owl));
		animal.setSoundName(context.getString(R.string.an_owl_sound));
		animal.setSoundFileId(R.raw.owl);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		// Sheep
		animal = new Animal();
		animal.setId("14");
		animal.setBitmapId(R.drawable.an_sheep);
		animal.setName(context.getString(R.string.an_sheep));
		animal.setSoundName(context.getString(R.string.an_sheep_sound));
		animal.setSoundFileId(R.raw.sheep);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		// Tawoos
		animal = new Animal();
		animal.setId("15");
		animal.setBitmapId(R.drawable.an_tawoos);
		animal.setName(context.getString(R.string.an_tawoos));
		animal.setSoundName(context.getString(R.string.an_tawoos_sound));
		animal.setSoundFileId(R.raw.tawoos);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		//Tiger
		animal = new Animal();
		animal.setId("16");
		animal.setBitmapId(R.drawable.an_tiger);
		animal.setName(context.getString(R.string.an_tiger));
		animal.setSoundName(context.getString(R.string.an_tiger_sound));
		animal.setSoundFileId(R.raw.tiger);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		// Entries 17 and 18 follow the same steps as the labelled ones above.
		animal = new Animal();
		animal.setId("17");
		animal.setBitmapId(R.drawable.an_canary);
		animal.setName(context.getString(R.string.an_canary));
		animal.setSoundName(context.getString(R.string.an_canary_sound));
		animal.setSoundFileId(R.raw.canary);
		animal.setSoundFileType(MP3_FILE_TYPE);
		animalsList.add(animal);
		
		animal = new Animal();
		animal.setId("18");
		animal.setBitmapId(R.drawable.an_bear);
		animal.setName(context.getString(R.string.an_bear));
		animal.setSoundName(context.getString(R.string.an_bear_sound));
		animal.setSoundFileId(R.raw.bear);
		animal.setSoundFileType(MP3_FILE_TYPE);
		// After this add the list holds eighteen animals, with ids "1" through "18".
		animalsList.add(animal);
		
		
	}

}
