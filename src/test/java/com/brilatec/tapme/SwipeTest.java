/*
 * Checks the two swipes the game rewards, left on a green for a bonus and right on a red to skip
 * it, and that any other stroke leaves the turn, score, toasts and streamer views untouched. Plain
 * gesture calls are used so the state mid-animation can be checked before the 450 ms slide-in is
 * idled.
 */
package com.brilatec.tapme;

import static com.brilatec.tapme.Play.button;
import static com.brilatec.tapme.Play.click;
import static com.brilatec.tapme.Play.colour;
import static com.brilatec.tapme.Play.idle;
import static com.brilatec.tapme.Play.score;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwipeTest {
	@Test
	public void leftOnGreenGivesABonusAndRightOnRedSkipsIt() {
		for (Class<? extends Activity> mode : Play.MODES) {
			Activity game = Play.start(mode);
			click(game, R.id.thirty_seconds);
			Play.rollTo(game, "green");
			int before = score(game);
			Object turn = Play.turn(game);
			// No slide-in idle yet, so the disabled button and the shown life streamer are seen
			// while the animation runs.
			Play.gesture(game, Play.LEFT);
			assertFalse(button(game).isEnabled());
			assertEquals(View.VISIBLE, game.findViewById(R.id.lifestreamer).getVisibility());
			String toast = ShadowToast.getTextOfLatestToast();
			int bonus = Integer.parseInt(toast.substring("Bonus: ".length()));
			assertTrue(toast, toast.startsWith("Bonus: ") && Arrays.asList(50, 70, 100, 200).contains(bonus));
			idle(450);
			// Only after the slide-in is the bonus added; a bonus of 100 on 240 gives 340.
			assertEquals(before + bonus, score(game));
			assertNotSame(turn, Play.turn(game));

			Play.rollTo(game, "red");
			turn = Play.turn(game);
			Play.gesture(game, Play.RIGHT);
			assertEquals(View.VISIBLE, game.findViewById(R.id.deathstreamer).getVisibility());
			idle(450);
			assertEquals("Phew!", ShadowToast.getTextOfLatestToast());
			// The first life is still whole, so a red swiped costs nothing.
			assertEquals(R.drawable.life_indicator, Play.drawable(game, R.id.life_number1));
			assertNotSame(turn, Play.turn(game));
			assertNotEquals("red", colour(game));
		}
	}

	@Test
	public void swipesThatDoNotFitTheButtonChangeNothing() {
		float[] circle = new float[52];
		for (int i = 0; i < 26; i++) {
			// 26 points on a circle of radius 40 around (50, 80), 0.25 rad apart, so about one
			// full turn.
			circle[2 * i] = 50 + 40 * (float) Math.cos(i * 0.25);
			circle[2 * i + 1] = 80 + 40 * (float) Math.sin(i * 0.25);
		}
		for (Class<? extends Activity> mode : Play.MODES) {
			Activity game = Play.start(mode);
			click(game, R.id.thirty_seconds);
			Play.rollTo(game, "cyan");
			unchangedBy(game, Play.LEFT);
			Play.rollTo(game, "green");
			unchangedBy(game, Play.RIGHT);
			unchangedBy(game, circle);
		}
	}

	private static void unchangedBy(Activity game, float[] swipe) {
		// Reset first, so a toast seen after the gesture must be one it caused.
		ShadowToast.reset();
		Object turn = Play.turn(game);
		int score = score(game);
		Play.gesture(game, swipe);
		assertSame(turn, Play.turn(game));
		assertEquals(score, score(game));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, game.findViewById(R.id.lifestreamer).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.deathstreamer).getVisibility());
	}
}
