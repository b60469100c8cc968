/*
 * Stand-in for the Swarm game service's achievements (not the real SDK): kept in memory, each
 * made, locked, on the first use of its id.
 */
package com.swarmconnect;

import java.util.Map;
import java.util.TreeMap;

public class SwarmAchievement {
	static final Map<Integer, SwarmAchievement> achievements = new TreeMap<Integer, SwarmAchievement>() {
		@Override
		public SwarmAchievement get(Object id) {
			if (!containsKey(id)) {
				put((Integer) id, new SwarmAchievement((Integer) id));
			}
			return super.get(id);
		}
	};

	final int id;
	public boolean unlocked;

	SwarmAchievement(int id) {
		this.id = id;
	}

	public void unlock() {
		unlocked = true;
	}

	public static void getAchievementsMap(GotAchievementsMapCB callback) {
		callback.gotMap(achievements);
	}

	public interface GotAchievementsMapCB {
		void gotMap(Map<Integer, SwarmAchievement> achievements);
	}
}
