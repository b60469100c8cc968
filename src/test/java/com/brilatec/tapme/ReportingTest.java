/*
 * Checks what each mode reports at the end of a round: which scores reach its leaderboard, which
 * rounds show the sorry toast, and which achievements unlock. Boards and achievements are read
 * back from the lines the Swarm classes log for the options menu items, so each check presses that
 * item again. Rounds are run out one millisecond at a time by finish, and the achievements map
 * outlives each test, hence the lock before every one.
 */
package com.brilatec.tapme;

import static com.brilatec.tapme.Play.button;
import static com.brilatec.tapme.Play.click;
import static com.brilatec.tapme.Play.colour;
import static com.brilatec.tapme.Play.score;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.swarmconnect.SwarmAchievement;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
	private static final String SORRY = "Sorry, your score wasn't good enough to make to the High Scores.";

	@Before
	public void lockAchievements() {
		SwarmAchievement.getAchievementsMap(all -> {
			for (SwarmAchievement achievement : all.values()) {
				achievement.unlocked = false;
			}
		});
	}

	// A board's scores as the leaderboards item shows them.
	private static String board(Activity game, int id) {
		// Finds the id's bracketed list; for a line holding leaderboards: 3695 [130.0] and id 3695
		// it gives [130.0], and [] for a board never made.
		Matcher scores = Pattern.compile(" " + id + " (\\[[^\\]]*\\])").matcher(Play.shown(game, R.id.swarm_db));
		return scores.find() ? scores.group(1) : "[]";
	}

	private static boolean unlocked(Activity game, int id) {
		return Play.shown(game, R.id.achievements).contains(" " + id + " unlocked");
	}

	// Lets the round's clock run out, swiping greens left while there is time for their bonus
	// (a green let pass loses ninjaReflexes); the final score then stands on the button.
	private static int finish(Activity game, boolean swipeGreens) {
		TextView clock = game.findViewById(R.id.textView1);
		// 31000 one-millisecond steps cover a 30 s round with a second to spare.
		for (int millis = 0; !clock.getText().toString().equals("00:00"); millis++) {
			assertTrue("the clock stopped", millis < 31000);
			// The clock text is fixed-width mm:ss, so string order is time order; 00:02 or later
			// still leaves room for the swipe.
			if (swipeGreens && colour(game).equals("green") && clock.getText().toString().compareTo("00:02") >= 0) {
				Play.swipe(game, Play.LEFT);
			} else {
				Play.idle(1);
			}
		}
		Play.idle(2500);
		return score(game);
	}

	private static void loseLife(Activity game) {
		Play.rollTo(game, "red");
		button(game).performClick();
	}

	@Test
	public void eachModeLogsInOnStart() {
		// Cleared first, so the asserts show that starting each mode sets its own.
		Color_Predicted.achievements = null;
		Text_Predicted.achievements = null;
		Play.start(Color_Predicted.class);
		assertNotNull(Color_Predicted.achievements);
		Play.start(Text_Predicted.class);
		assertNotNull(Text_Predicted.achievements);
	}

	@Test
	public void aGoodScoreGoesToTheModesBoard() {
		// The first round since the app started: no board has arrived yet.
		Color_Predicted.leaderboard = null;
		Color_Predicted game = Play.start(Color_Predicted.class);
		click(game, R.id.fifteen_seconds);
		Play.scoreTo(game, 125, false);
		int score = finish(game, false);
		// The score was submitted as a float and is last in the list, so it prints as, say,
		// 130.0].
		assertTrue(board(game, 3695).endsWith(score + ".0]"));
	}

	@Test
	public void lowScoresPausedRoundsAndLostRoundsReachNoBoard() {
		ActivityController<Color_Predicted> controller = Play.control(Color_Predicted.class);
		Color_Predicted game = controller.get();
		String held = board(game, 3695);
		click(game, R.id.fifteen_seconds);
		finish(game, false);
		assertTrue(ShadowToast.showedToast(SORRY));

		ShadowToast.reset();
		click(game, R.id.fifteen_seconds);
		controller.pause();
		finish(game, false);
		assertFalse(ShadowToast.showedToast(SORRY));
		// Resumed so the rounds below play in the foreground.
		controller.resume();

		click(game, R.id.fifteen_seconds);
		Play.scoreTo(game, 125, false);
		// Three red taps after 125 points end the round with strike three, and its score still
		// reaches no board.
		for (int i = 0; i < 3; i++) {
			loseLife(game);
		}
		assertEquals("Strike three. You're out.", ShadowToast.getTextOfLatestToast());
		Play.idle(20000);
		assertEquals(held, board(game, 3695));

		// 125 points, which reached the 15 s colour board, falls short on the 30 s text board.
		Text_Predicted text = Play.start(Text_Predicted.class);
		held = board(text, 3701);
		click(text, R.id.thirty_seconds);
		Play.scoreTo(text, 125, false);
		finish(text, false);
		assertTrue(ShadowToast.showedToast(SORRY));
		assertEquals(held, board(text, 3701));
	}

	@Test
	public void fifteenSecondAchievementsFollowScoreLivesAndSwipes() {
		Text_Predicted.leaderboard = null;
		Text_Predicted game = Play.start(Text_Predicted.class);
		click(game, R.id.fifteen_seconds);
		loseLife(game);
		loseLife(game);
		// Two lives lost and greens swiped left up to 350 points: the run that unlocks 3528, 3534
		// and 3536.
		Play.scoreTo(game, 350, true);
		int score = finish(game, true);
		assertTrue(board(game, 3699).endsWith(score + ".0]"));
		assertTrue(unlocked(game, 3528));
		assertTrue(unlocked(game, 3534));
		assertTrue(unlocked(game, 3536));

		// Locked again mid-test, so the second round would have to unlock them afresh.
		lockAchievements();
		click(game, R.id.fifteen_seconds);
		Play.rollTo(game, "green");
		// A green tapped, not swiped, clears ninjaReflexes for this round.
		button(game).performClick();
		Play.scoreTo(game, 150, false);
		score = finish(game, false);
		// The lower score still lands on the board, yet unlocks none of the three.
		assertTrue(score < 350);
		assertTrue(board(game, 3699).endsWith(score + ".0]"));
		assertFalse(unlocked(game, 3528));
		assertFalse(unlocked(game, 3534));
		assertFalse(unlocked(game, 3536));
	}

	@Test
	public void thirtySecondAchievementsFollowScoreLivesAndSwipes() {
		Color_Predicted game = Play.start(Color_Predicted.class);
		click(game, R.id.thirty_seconds);
		// Eight greens swiped left before the 1000-point run.
		for (int i = 0; i < 8; i++) {
			Play.rollTo(game, "green");
			Play.swipe(game, Play.LEFT);
		}
		Play.scoreTo(game, 1000, true);
		int score = finish(game, true);
		assertTrue(board(game, 3697).endsWith(score + ".0]"));
		assertTrue(unlocked(game, 3530));
		assertTrue(unlocked(game, 3532));
		assertTrue(unlocked(game, 3536));
		assertTrue(unlocked(game, 3538));

		lockAchievements();
		click(game, R.id.thirty_seconds);
		Play.rollTo(game, "green");
		button(game).performClick();
		// One green tapped and one life lost, so this round gets none of the four.
		loseLife(game);
		Play.scoreTo(game, 750, false);
		score = finish(game, false);
		assertTrue(score < 1000);
		assertTrue(board(game, 3697).endsWith(score + ".0]"));
		assertFalse(unlocked(game, 3530));
		assertFalse(unlocked(game, 3532));
		assertFalse(unlocked(game, 3536));
		assertFalse(unlocked(game, 3538));
	}
}
