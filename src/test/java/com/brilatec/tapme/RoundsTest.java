/*
 * Plays whole rounds of each mode and checks their rules: points per tap, how long each colour
 * stays, the prediction shown, the clocks, lives and strike three, the settings toggles, the
 * options menu and the help text. A shared driver, playRounds, takes each mode's prediction check
 * as a lambda, since the two modes differ only there. Time moves only through Play.idle, so each
 * stay is measured to the millisecond.
 */
package com.brilatec.tapme;

import static com.brilatec.tapme.Play.button;
import static com.brilatec.tapme.Play.click;
import static com.brilatec.tapme.Play.colour;
import static com.brilatec.tapme.Play.drawable;
import static com.brilatec.tapme.Play.idle;
import static com.brilatec.tapme.Play.score;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoundsTest {
	/**
	 * Points a tap adds per colour; red is left out, as a red tap costs a life instead.
	 */
	private static final Map<String, Integer> POINTS = Map.of("cyan", 5, "blue", 10, "green", 30);
	/**
	 * How many milliseconds each colour stays up before the game rolls another.
	 */
	private static final Map<String, Integer> STAYS = Map.of("cyan", 500, "blue", 500, "green", 2000, "red", 2000);
	private static final Map<String, Integer> TEXT_COLOUR = Map.of("cyan", Color.CYAN, "blue", Color.BLUE,
			"green", Color.GREEN, "red", Color.RED);

	private static TextView text(Activity game, int id) {
		return game.findViewById(id);
	}

	private interface Prediction {
		void check(TextView predictionText, String colour);
	}

	// A 15 s round played: each colour's drawable, prediction, time up and points, the clock's
	// end and the final score on the button; then the clock of a 30 s round.
	private void playRounds(Activity game, Prediction prediction) {
		click(game, R.id.fifteen_seconds);
		assertEquals("START!", text(game, R.id.textView1).getText().toString());
		Set<String> timed = new HashSet<>();
		// True when the colour up came just after a tap; after a red swipe the next one arrived
		// mid-swipe with part of its time gone, so it is not timed.
		boolean fresh = true;
		// Loops until all four colours have each been timed once; the colour rolled by a time-out
		// is checked on the next pass.
		while (timed.size() < 4) {
			String up = colour(game);
			prediction.check(text(game, R.id.textView2), up);
			if (fresh && timed.add(up)) {
				Object turn = Play.turn(game);
				// Blue, for example, must still be the same turn after 499 ms and a new one at
				// 500.
				idle(STAYS.get(up) - 1);
				assertSame(up + " went early", turn, Play.turn(game));
				idle(1);
				assertNotSame(up + " stayed", turn, Play.turn(game));
			} else if (up.equals("red")) {
				// The next colour comes when the swipe's animation ends, before the swipe is over.
				Play.swipe(game, Play.RIGHT);
				fresh = false;
			} else {
				int before = score(game);
				button(game).performClick();
				// Tapping a blue at 40 must leave 50.
				assertEquals(up, before + POINTS.get(up), score(game));
				fresh = true;
			}
		}
		int score = score(game);
		// 15 s more surely runs the clock out, and the score must not change after.
		idle(15000);
		assertEquals("00:00", text(game, R.id.textView1).getText().toString());
		assertEquals(score, score(game));

		click(game, R.id.thirty_seconds);
		assertEquals("START!", text(game, R.id.textView1).getText().toString());
		idle(1000);
		assertEquals("00:29", text(game, R.id.textView1).getText().toString());
		// 29 s more reaches 00:00 exactly, so the clock counts down with no spare second.
		idle(29000);
		assertEquals("00:00", text(game, R.id.textView1).getText().toString());
	}

	@Test
	public void colorPredictedRoundsPlay() {
		playRounds(Play.start(Color_Predicted.class),
				(predictionText, up) -> assertEquals(up, (int) TEXT_COLOUR.get(up), predictionText.getCurrentTextColor()));
	}

	@Test
	public void textPredictedRoundsPlay() {
		playRounds(Play.start(Text_Predicted.class), (predictionText, up) -> assertEquals(
				"Color Predicted: " + Character.toUpperCase(up.charAt(0)) + up.substring(1),
				predictionText.getText().toString()));
	}

	// Timers waiting on the main thread: each running clock or button window has one.
	private static int timersRunning() {
		StringBuilder queue = new StringBuilder();
		Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
		// Counts each occurrence of the target text; the -1 limit keeps a trailing empty piece, so
		// two timers give three pieces and a count of 2 even at the end of the dump.
		return queue.toString().split("target=android.os.CountDownTimer", -1).length - 1;
	}

	@Test
	public void aRoundStartedDuringARoundLeavesOneClockAndOneButton() {
		for (Class<? extends Activity> mode : Play.MODES) {
			Activity game = Play.start(mode);
			click(game, R.id.fifteen_seconds);
			// A green is up, so the clock and the button's window are both running.
			Play.rollTo(game, "green");
			int running = timersRunning();
			// Restarting must cancel the old timers, not add to them.
			click(game, R.id.fifteen_seconds);
			assertEquals(mode.getSimpleName(), running, timersRunning());
			Play.rollTo(game, "green");
			click(game, R.id.thirty_seconds);
			assertEquals(mode.getSimpleName(), running, timersRunning());
		}
	}

	@Test
	public void redTapsCostLivesUntilStrikeThree() {
		Color_Predicted game = Play.start(Color_Predicted.class);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		click(game, R.id.fifteen_seconds);
		// Lives are lost in this order, first to third.
		int[] lives = { R.id.life_number1, R.id.life_number2, R.id.life_number3 };
		for (int i = 0; i < 3; i++) {
			assertEquals(R.drawable.life_indicator, drawable(game, lives[i]));
			Play.rollTo(game, "red");
			idle(100);
			button(game).performClick();
			assertEquals(R.drawable.death_indicator, drawable(game, lives[i]));
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Play.sound).getState());
			assertTrue(shadowOf(vibrator).isVibrating());
			assertEquals(50, shadowOf(vibrator).getMilliseconds());
		}
		assertEquals("Strike three. You're out.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, button(game).getVisibility());
		idle(20000);
		// After strike three the clock is cleared, not left counting.
		assertEquals("", text(game, R.id.textView1).getText().toString());
	}

	@Test
	public void settingsShowAndToggleSoundAndVibration() {
		Text_Predicted game = Play.start(Text_Predicted.class);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		View sound = game.findViewById(R.id.sound);
		View vibrate = game.findViewById(R.id.vibrate);
		assertEquals(View.GONE, sound.getVisibility());
		click(game, R.id.scroller);
		assertEquals(View.VISIBLE, sound.getVisibility());
		assertEquals(View.VISIBLE, vibrate.getVisibility());
		click(game, R.id.scroller);
		assertEquals(View.GONE, sound.getVisibility());
		assertEquals(View.GONE, vibrate.getVisibility());

		// The sound toggle sets the player's volume: 0 when off, 0.3 when back on.
		click(game, R.id.sound);
		assertEquals(0f, shadowOf(Play.sound).getRightVolume(), 0f);
		click(game, R.id.sound);
		assertEquals(0.3f, shadowOf(Play.sound).getRightVolume(), 0f);

		click(game, R.id.thirty_seconds);
		// Vibration is turned off before this red tap and on again before the next.
		click(game, R.id.vibrate);
		Play.rollTo(game, "red");
		button(game).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
		click(game, R.id.vibrate);
		Play.rollTo(game, "red");
		button(game).performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void optionsMenuOpensHowToPlayAndTheGameService() {
		for (Class<? extends Activity> mode : Play.MODES) {
			Activity game = Play.start(mode);
			Play.menu(game, R.id.htp);
			// The help item starts Htp; the other two items log through Swarm.
			assertEquals(Htp.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
			assertTrue(Play.shown(game, R.id.swarm_db).startsWith("leaderboards:"));
			assertTrue(Play.shown(game, R.id.achievements).startsWith("achievements:"));
		}
	}

	@Test
	public void howToPlayShowsScrollableRulesWithColouredWords() {
		Htp help = Robolectric.setupActivity(Htp.class);
		TextView rules = text(help, R.id.classictext);
		assertTrue(rules.getMovementMethod() instanceof ScrollingMovementMethod);
		assertTrue(rules.getText().toString().contains("clicks:\nCyan: 5 points.\nBlue: 10 points.\nGreen"));
		Spanned spanned = (Spanned) rules.getText();
		ForegroundColorSpan[] coloured = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
		// Five coloured words, and the second span covers Green.
		assertEquals(5, coloured.length);
		assertEquals("Green", spanned.subSequence(spanned.getSpanStart(coloured[1]), spanned.getSpanEnd(coloured[1])).toString());
	}
}
