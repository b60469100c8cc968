/*
 * Starts whatever activity the manifest names as launcher, with its launch intent, and saves a PNG
 * of its window. NATIVE graphics mode makes the draw render real pixels.
 */
package com.brilatec.tapme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: does the host's part, starts the manifest's launcher under Robolectric and writes
 * its screen to target/tapme.png. Run it with: mvn test -Dtest=StartTapMe
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTapMe {
	@Test
	public void start() throws Exception {
		// The host knows the red-tap sound, so MediaPlayer.create finds it in either mode.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.brilatec.tapme/" + R.raw.minus_seven_sound),
				new ShadowMediaPlayer.MediaInfo(200, 0));

		Context context = RuntimeEnvironment.getApplication();
		// Null when the manifest has no launcher, which then fails at getComponent below.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity app = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = app.getWindow().getDecorView();
		// The decor view has its size from setup's layout; a zero width or height makes
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// A relative path, so target must already exist in the working directory.
		try (FileOutputStream out = new FileOutputStream("target/tapme.png")) {
			// PNG is lossless, so the quality 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
