/*
 * Taps each home button in turn, checks that it asks for the matching screen, then builds that
 * screen from the very intent to be sure it starts.
 */
package com.brilatec.tapme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapMeTest {
	@Test
	public void homeOpensBothModesAndHowToPlay() {
		// Both modes create the red-tap sound when started, so it is registered first.
		Play.allowSound();
		TapMe home = Robolectric.setupActivity(TapMe.class);
		int[] buttons = { R.id.color, R.id.text, R.id.htp };
		Class<?>[] screens = { Color_Predicted.class, Text_Predicted.class, Htp.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
			assertNotNull(screen.getWindow().getDecorView());
		}
	}
}
