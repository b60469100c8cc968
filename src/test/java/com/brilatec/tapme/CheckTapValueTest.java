/*
 * Plays both modes to check two rules of a tap: a red tapped gives way to a new button of another
 * colour, and ninjaReflexes stays true only after a green is swiped left.
 */
package com.brilatec.tapme;

import static com.brilatec.tapme.Play.button;
import static com.brilatec.tapme.Play.click;
import static com.brilatec.tapme.Play.colour;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckTapValueTest {
	// A red follows a red in 9 of 99 rolls; 60 red taps a mode leave a stall little room.
	@Test
	public void aRedRightAfterARedGivesWayToAFreshButton() {
		for (Class<? extends Activity> mode : Play.MODES) {
			Activity game = Play.start(mode);
			for (int trial = 0; trial < 60; trial++) {
				// Every trial taps one red, which costs a life, so a fresh 15 s round every second
				// trial keeps the lost lives under three.
				if (trial % 2 == 0) {
					click(game, R.id.fifteen_seconds);
				}
				while (!colour(game).equals("red")) {
					button(game).performClick();
				}
				Object red = Play.turn(game);
				button(game).performClick();
				assertNotEquals(mode.getSimpleName(), "red", colour(game));
				// A new listener means a new turn, not the red's button shown again.
				assertNotSame(red, Play.turn(game));
			}
		}
	}

	@Test
	public void onlyAGreenSwipedLeftKeepsNinjaReflexes() throws Exception {
		for (Class<? extends Activity> mode : Play.MODES) {
			Activity game = Play.start(mode);
			click(game, R.id.thirty_seconds);
			Play.rollTo(game, "green");
			Play.swipe(game, Play.LEFT);
			assertTrue(mode.getSimpleName(), ninjaReflexes(game));
			Play.rollTo(game, "green");
			// A green stays up 2000 ms, so idling that long lets it pass untouched.
			Play.idle(2000);
			assertFalse(ninjaReflexes(game));

			click(game, R.id.thirty_seconds);
			Play.rollTo(game, "green");
			button(game).performClick();
			assertFalse(ninjaReflexes(game));
		}
	}

	/**
	 * Reads the field by reflection from the mode's own class, so it must be declared there, not
	 * inherited.
	 */
	private static boolean ninjaReflexes(Activity game) throws Exception {
		return game.getClass().getDeclaredField("ninjaReflexes").getBoolean(game);
	}
}
