/*
 * Stand-in for the Swarm game service's leaderboards (not the real SDK): kept in memory, each
 * made on the first use of its id, holding the scores submitted to it. As from the service, a
 * board asked for arrives later, on the main thread.
 */
package com.swarmconnect;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SwarmLeaderboard {
	static final Map<Integer, SwarmLeaderboard> boards = new TreeMap<Integer, SwarmLeaderboard>();

	final int id;
	final List<Float> scores = new ArrayList<Float>();

	SwarmLeaderboard(int id) {
		this.id = id;
	}

	public static void getLeaderboardById(int id, final GotLeaderboardCB callback) {
		if (!boards.containsKey(id)) {
			boards.put(id, new SwarmLeaderboard(id));
		}
		final SwarmLeaderboard board = boards.get(id);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotLeaderboard(board);
			}
		});
	}

	// The data and the callback are not used here.
	public void submitScore(float score, String data, Object callback) {
		scores.add(score);
	}

	public interface GotLeaderboardCB {
		void gotLeaderboard(SwarmLeaderboard leaderboard);
	}
}
