/*
 * Stand-in for the Swarm game service (not the real SDK): a local player logs in at once, and
 * the leaderboards and achievements live in memory. The show calls write them to the log.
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
		for (SwarmLeaderboard board : SwarmLeaderboard.boards.values()) {
			Log.i(TAG, "leaderboard " + board.id + ": " + board.scores);
		}
	}

	public static void showAchievements() {
		for (SwarmAchievement achievement : SwarmAchievement.achievements.values()) {
			Log.i(TAG, "achievement " + achievement.id + (achievement.unlocked ? ": unlocked" : ": locked"));
		}
	}
}
