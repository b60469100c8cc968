/*
 * Stand-in for the Swarm game service's leaderboards (not the real SDK): kept in memory, each
 * made on the first use of its id, holding the scores submitted to it.
 */
package com.swarmconnect;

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

	public static void getLeaderboardById(int id, GotLeaderboardCB callback) {
		if (!boards.containsKey(id)) {
			boards.put(id, new SwarmLeaderboard(id));
		}
		callback.gotLeaderboard(boards.get(id));
	}

	// The data and the callback are not used here.
	public void submitScore(float score, String data, Object callback) {
		scores.add(score);
	}

	public interface GotLeaderboardCB {
		void gotLeaderboard(SwarmLeaderboard leaderboard);
	}
}
