/*
 * Acts on a running mode and reads its state back through Robolectric shadows: the colour up is
 * the button's background resource, a turn is the identity of its click listener, and the score is
 * the button's text. Taps go through performClick and swipes through MotionEvents fed to the
 * gestures overlay. Once control() pauses the Choreographer, time passes only through idle(), so
 * tests set each wait in milliseconds. The static sound field is shared by every test in the run
 * and holds the player last created.
 */
package com.brilatec.tapme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.gesture.GestureOverlayView;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Plays the game as a player would: the host's part, taps, swipes, the menu and the clock. */
class Play {
	/**
	 * Ten points from x 300 down to 0 at y 2, a stroke from right to left; RIGHT runs the other
	 * way.
	 */
	static final float[] LEFT = line(300, 0);
	static final float[] RIGHT = line(0, 300);
	static final List<Class<? extends Activity>> MODES = Arrays.asList(Color_Predicted.class, Text_Predicted.class);
	/** The red-tap sound of the mode last started. */
	static MediaPlayer sound;

	// The host knows the red-tap sound, so MediaPlayer.create finds it.
	static void allowSound() {
		// Registers a 200 ms clip with no preparation delay under the raw resource's URI.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.brilatec.tapme/" + R.raw.minus_seven_sound),
				new ShadowMediaPlayer.MediaInfo(200, 0));
		// Each created player replaces the last, so sound is the most recent MediaPlayer.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = player);
	}

	// Starts a mode; from then on frames, and so animations, run only as the clock is advanced.
	static <T extends Activity> ActivityController<T> control(Class<T> mode) {
		allowSound();
		ActivityController<T> controller = Robolectric.buildActivity(mode).setup();
		// Paused only after setup, so the first layout and frames have already run.
		ShadowChoreographer.setPaused(true);
		return controller;
	}

	static <T extends Activity> T start(Class<T> mode) {
		return control(mode).get();
	}

	// A millisecond at a time: with frames paused, a longer idle can stop at a pending layout.
	static void idle(long millis) {
		for (long i = 0; i < millis; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		}
	}

	static void click(Activity game, int id) {
		game.findViewById(id).performClick();
	}

	static Button button(Activity game) {
		return game.findViewById(R.id.tapButton);
	}

	// Each button the game rolls gets a listener of its own.
	static Object turn(Activity game) {
		return shadowOf(button(game)).getOnClickListener();
	}

	static int drawable(Activity game, int imageId) {
		return shadowOf(((ImageView) game.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	// The colour of the button now up, told by its drawable.
	static String colour(Activity game) {
		int drawable = shadowOf(button(game).getBackground()).getCreatedFromResId();
		if (drawable == R.drawable.one_point_button_animation) return "cyan";
		if (drawable == R.drawable.four_point_button_animation) return "blue";
		if (drawable == R.drawable.ten_point_button_animation) return "green";
		if (drawable == R.drawable.minus_seven_point_button_animation) return "red";
		// A background from any other resource is reported as none.
		return "none";
	}

	static int score(Activity game) {
		String text = button(game).getText().toString();
		// An empty text, before any points, counts as 0; any other non-numeric text throws
		// NumberFormatException.
		return text.isEmpty() ? 0 : Integer.parseInt(text);
	}

	// Plays the button now up without losing a life: red is swiped right, green swiped left for
	// its bonus or tapped, cyan and blue tapped.
	private static void playTurn(Activity game, boolean swipeGreens) {
		String up = colour(game);
		if (up.equals("red")) {
			swipe(game, RIGHT);
		} else if (up.equals("green") && swipeGreens) {
			swipe(game, LEFT);
		} else {
			button(game).performClick();
		}
	}

	// Plays turns, greens swiped, until the wanted colour is up.
	static void rollTo(Activity game, String wanted) {
		// Fails after 500 turns, so a colour that never comes stops the test instead of looping
		// forever.
		for (int turns = 0; !colour(game).equals(wanted); turns++) {
			assertTrue("the round stalled", turns < 500);
			playTurn(game, true);
		}
	}

	// Plays turns until the score reaches the given points.
	static void scoreTo(Activity game, int points, boolean swipeGreens) {
		for (int turns = 0; score(game) < points; turns++) {
			assertTrue("the round stalled", turns < 500);
			playTurn(game, swipeGreens);
		}
	}

	// A stroke on the gestures overlay through the given points, and the overlay's fade.
	static void gesture(Activity game, float... xy) {
		GestureOverlayView overlay = game.findViewById(R.id.gestures);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			// The first pair is the DOWN, the last pair the UP, and all between are MOVEs; with
			// LEFT's 20 floats, i is 0 for DOWN and 18 for UP.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event times step 5 ms per float, 10 per point, so a ten-point stroke spans 90 ms of
			// event time while the looper clock stays put.
			MotionEvent event = MotionEvent.obtain(down, down + 5 * i, action, xy[i], xy[i + 1], 0);
			overlay.dispatchTouchEvent(event);
			event.recycle();
		}
		idle(200);
	}

	// A gesture, then the time its slide-in animation takes.
	static void swipe(Activity game, float... xy) {
		gesture(game, xy);
		idle(450);
	}

	// Above the tap button, from one side of the overlay to the other.
	private static float[] line(float from, float to) {
		float[] xy = new float[20];
		for (int i = 0; i < 10; i++) {
			// With from 300 and to 0 this gives x = 300, 266.7, ... 33.3, 0 for i = 0 to 9.
			xy[2 * i] = from + (to - from) * i / 9;
			xy[2 * i + 1] = 2;
		}
		return xy;
	}

	static void menu(Activity game, int item) {
		// Acts as a press of that options-menu item without opening the menu.
		game.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
	}

	// What the game service's stand-in shows for an options menu item.
	static String shown(Activity game, int item) {
		menu(game, item);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Swarm");
		// Takes the newest Swarm log line; with none logged, get(-1) throws.
		return logs.get(logs.size() - 1).msg;
	}
}
