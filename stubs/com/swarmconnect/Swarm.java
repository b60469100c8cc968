/*
 * Stand-in for the Swarm game service (not the real SDK): a local player logs in at once, and
 * the leaderboards and achievements live in memory. The show calls write them to the log, one
 * line each.
 */
package com.swarmconnect;

import android.content.Context;
import android.util.Log;

import com.swarmconnect.delegates.SwarmLoginListener;

public class Swarm {
	static final String TAG = "Swarm";

	public static void init(Context context, int appId, String appKey, SwarmLoginListener listener) {
		listener.loginStarted();
		listener.userLoggedIn(new SwarmActiveUser());
	}

	public static void showLeaderboards() {
		String shown = "leaderboards:";
		for (SwarmLeaderboard board : SwarmLeaderboard.boards.values()) {
			shown += " " + board.id + " " + board.scores;
		}
		Log.i(TAG, shown);
	}

	public static void showAchievements() {
		String shown = "achievements:";
		for (SwarmAchievement achievement : SwarmAchievement.achievements.values()) {
			shown += " " + achievement.id + (achievement.unlocked ? " unlocked" : " locked");
		}
		Log.i(TAG, shown);
	}
}
