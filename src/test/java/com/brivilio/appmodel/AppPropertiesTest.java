/*
 * Checks the animal catalogue AppProperties builds: eighteen animals in a fixed order, ids
 * counting from 1, and each animal's sound name and raw sound found by resource name from its own
 * image. The final check shows later calls return the same list object rather than a new one.
 */
package com.brivilio.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppPropertiesTest {

	private static final String[] NAMES = { "Chicken", "Camel", "Cow", "Crocodile", "Dog",
			"Donkey", "Duck", "Elephant", "Frog", "Lion", "Monkey", "Mouse", "Owl", "Sheep",
			"Peacock", "Tiger", "Canary", "Bear" };

	@Test
	public void catalogueHoldsEighteenAnimalsInOrderWithTheirOwnImageAndSound() {
		Context context = RuntimeEnvironment.getApplication();
		Resources resources = context.getResources();
		ArrayList<Animal> animals = AppProperties.getAnimalsList(context);

		assertEquals(NAMES.length, animals.size());
		for (int i = 0; i < NAMES.length; i++) {
			Animal animal = animals.get(i);
			String image = resources.getResourceEntryName(animal.getBitmapId());
			// The id is the position plus one as a string, "1" for Chicken.
			assertEquals(String.valueOf(i + 1), animal.getId());
			assertEquals(NAMES[i], animal.getName());
			// The sound name is the string named after the image plus _sound, such as
			// an_bear_sound.
			assertEquals(resources.getString(resources.getIdentifier(image + "_sound", "string",
					context.getPackageName())), animal.getSoundName());
			assertNotNull(animal.getBitmap());
			// Each sound is the animal's own: raw/bear for drawable/an_bear.
			assertEquals(image, "an_" + resources.getResourceEntryName(animal.getSoundFileId()));
		}
		// The same object again, so the list is built once and reused.
		assertSame(animals, AppProperties.getAnimalsList(context));
	}
}
