package com.brilatec.tapme;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Plays the game as a player would: the host's part, taps and swipes, and the clock. */
class Play {
	// The host knows the red-tap sound, so MediaPlayer.create finds it.
	static void allowSound() {
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.brilatec.tapme/" + R.raw.minus_seven_sound),
				new ShadowMediaPlayer.MediaInfo(200, 0));
	}
}
