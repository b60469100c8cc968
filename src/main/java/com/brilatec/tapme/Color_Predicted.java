/*
 * Runs a timed tap-and-swipe game in which a start button begins a 15- or 30-second round, and
 * checkTapValue keeps rolling a coloured button whose tap, left swipe or right swipe changes the
 * score or the three lives. Each roll installs a new click listener on the tap button and starts a
 * short window timer (ButtonCount). When that window ends, or a tap or swipe finishes,
 * checkTapValue rolls again, so play moves forward as a chain of these calls on the UI thread. The
 * round timer (MyCount) updates the clock, sets timeUp through disable_Button, and sends a good
 * enough score to a Swarm leaderboard and achievements. The fields below are the state that these
 * handlers, timers and Swarm callbacks share.
 */
package com.brilatec.tapme;

import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.Prediction;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmActivity;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Registers itself on the gesture overlay, so swipes arrive in onGesturePerformed while taps
 * arrive through listeners that checkTapValue swaps in.
 */
public class Color_Predicted extends SwarmActivity implements OnGesturePerformedListener 
{
	/**
	 * Running score. A cyan tap adds 5, blue adds 10, a green tap adds 30 and a left-swipe bonus
	 * adds 50 to 200; a red tap costs a life, not points.
	 */
	private int countValue = 0;
	/**
	 * Copied from countValue when the round timer ends or the game-over branch runs, and read
	 * later by the leaderboard callbacks.
	 */
	private int finalScore = 0;
	/**
	 * Starts at 3 and drops by one per red tap; at 0, checkTapValue stops rolling and cancels both
	 * round timers.
	 */
	private int lives = 3;
	private int leftSwipeBonuses = 0;
	boolean luckyDuck = false;
	boolean timeUp = false;
	boolean fifteen_timer = false;
	boolean thirty_timer = false;
	boolean paused = false;
	/**
	 * Set only when a red is tapped or swiped away, and cleared whenever green, cyan or blue is
	 * rolled; while it is set, checkTapValue re-rolls away from red.
	 */
	boolean previousButtonWasRed = false;
	boolean audioOn = true;
	boolean vibrateOn = true;
	boolean scrollDown = false;
	/**
	 * greenButton and redButton mark the colour currently shown; they and the two flags below are
	 * cleared at the top of every checkTapValue call.
	 */
	boolean greenButton = false;
	boolean redButton = false;
	boolean buttonWasAlreadyTapped = false;
	boolean alreadySwiped = false;
	/**
	 * Stays true only while no green button is tapped or left to expire; a green cleared by a left
	 * swipe keeps it true.
	 */
	boolean ninjaReflexes = true;
	Button tapButton, fifteen_seconds, thirty_seconds, scroller, sound, vib;
	ImageView life1, life2, life3, deathStreamer, lifeStreamer;
	GestureLibrary mLibrary;
	private TextView clockText, predictionText;
	Vibrator vibrator; 
	private MediaPlayer minusSevenSound;
	/**
	 * Static, so the alpha that the toggle buttons set on these drawables is shared by every use
	 * of them.
	 */
	static Drawable soundIcon, vibrateIcon;
	Animation animAlpha, scrollerRotateU, scrollerRotateD, lifeAnimAlpha,
			flicker, lastLifeAnim, translaterc, translatelc;
	GestureOverlayView gestures;
	/**
	 * Round timers tick once a second and drive the clock; cancel followed by start restarts them
	 * from the full length.
	 */
	final MyCount fifteenCount = new MyCount(15000, 1000);
	final MyCount thirtyCount = new MyCount(30000, 1000);
	/**
	 * Per-button windows: 500 ms for cyan and blue, 2000 ms for red and green; their onTick does
	 * nothing, so only the finish matters.
	 */
	final ButtonCount otherColors = new ButtonCount(500, 500);
	final ButtonCount greenRed = new ButtonCount(2000, 500);
	/**
	 * Colour picked by checkTapValue, one of red, green, cyan or blue; the empty start value
	 * matches none of its branches.
	 */
	String colorPredicted = "";
	static SwarmLeaderboard leaderboard;
	
	/**
	 * Only userLoggedIn acts, and it requests the achievements map so the round-end checks can
	 * unlock entries.
	 */
	private SwarmLoginListener mySwarmLoginListener = new SwarmLoginListener()
	{
		 public void loginStarted()
		 {
		 
		 }
		 public void loginCanceled()
		 {
		 
		 }
		 public void userLoggedIn(SwarmActiveUser user)
		 {
		 
			 SwarmAchievement.getAchievementsMap(callback);
		 
		 }
		 public void userLoggedOut()
			{
				
			}
	};
	
	/**
	 * Stores the map in the static field; until it arrives, achievements stays null and every
	 * unlock check is skipped.
	 */
	SwarmAchievement.GotAchievementsMapCB callback = new SwarmAchievement.GotAchievementsMapCB()
	{
		
		public void gotMap(Map<Integer, SwarmAchievement> ach)
		{
		
			achievements = ach;
		}
	};
	
	protected static Map<Integer, SwarmAchievement> achievements;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Init Swarm to establish a connection.
		super.onCreate(savedInstanceState);
		// Swarm is set up before the layout, with the listener that loads achievements after
		// login.
		Swarm.init(this, 0, "YOUR_SWARM_APP_KEY", mySwarmLoginListener);		
		setContentView(R.layout.activity_color__predicted);
		
		AdView adview = findViewById(R.id.adView);
		adview.loadAd(new AdRequest());
		
		// Loaded once into the static icons that the sound and vibrate toggles dim or restore.
		soundIcon = this.getResources().getDrawable(R.drawable.audio);
		vibrateIcon = this.getResources().getDrawable(R.drawable.vibrate);

		tapButton = findViewById(R.id.tapButton);
		clockText = findViewById(R.id.textView1);
		predictionText = findViewById(R.id.textView2);
		scroller = findViewById(R.id.scroller);

		clockText.setTextSize(18);
		predictionText.setTextSize(18);

		// Get sounds ready
		minusSevenSound = MediaPlayer.create(Color_Predicted.this,
				R.raw.minus_seven_sound);
		// Left channel silent, right at 0.3; the sound toggle restores these same values.
		minusSevenSound.setVolume(0, 0.3f);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Setup life images
		life1 = findViewById(R.id.life_number1);
		life2 = findViewById(R.id.life_number2);
		life3 = findViewById(R.id.life_number3);

		deathStreamer = findViewById(R.id.deathstreamer);
		lifeStreamer = findViewById(R.id.lifestreamer);

		// Setup sound and vibrate toggle buttons.
		sound = findViewById(R.id.sound);
		vib = findViewById(R.id.vibrate);

		// Setup scroller arrow animation.
		scrollerRotateU = AnimationUtils.loadAnimation(this,
				R.anim.scroller_rotate_up);
		scrollerRotateD = AnimationUtils.loadAnimation(this,
				R.anim.scroller_rotate_down);
		// Tap indicator shrink and fade over tap button.
		animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		lifeAnimAlpha = AnimationUtils.loadAnimation(this,
				R.anim.anim_alpha_life);
		lastLifeAnim = AnimationUtils.loadAnimation(this,
				R.anim.anim_third_life_taken);
		flicker = AnimationUtils.loadAnimation(this, R.anim.anim_life_one_two);
		// Bonus animations.
		translaterc = AnimationUtils.loadAnimation(this,
				R.anim.translate_righttocenter);
		translatelc = AnimationUtils.loadAnimation(this,
				R.anim.translate_lefttocenter);
		

		thirty_seconds = findViewById(R.id.thirty_seconds);
		fifteen_seconds = findViewById(R.id.fifteen_seconds);

		// Setup gestures, if we can't load the gestures, then quit.
		mLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
		// A gesture library that fails to load finishes the activity.
		if (!mLibrary.load()) {
			finish();
		}

		gestures = findViewById(R.id.gestures);
		gestures.addOnGesturePerformedListener(this);
		// Strokes fade 10 ms after drawing, and strokes shorter than 12.5 are not treated as
		// gestures; cyan is the neutral stroke colour, restored when a round ends.
		gestures.setFadeEnabled(true);
		gestures.setFadeOffset(10);
		gestures.setGestureStrokeWidth(3.5F);
		gestures.setGestureStrokeLengthThreshold(12.5F);
		gestures.setGestureColor(Color.CYAN);
		gestures.setUncertainGestureColor(Color.CYAN);

		// Toggles between showing and hiding the sound and vibrate buttons; fill-after keeps the
		// arrow in its rotated pose.
		scroller.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Animate arrow and show side buttons according to toggle.
				if (scrollDown == false) {
					// Arrow
					scrollerRotateD.setFillEnabled(true);
					scrollerRotateD.setFillAfter(true);
					scroller.setAnimation(scrollerRotateD);
					// Side buttons.
					sound.setVisibility(View.VISIBLE);
					vib.setVisibility(View.VISIBLE);

					scrollDown = true;
				} else if (scrollDown == true) {
					scrollerRotateU.setFillEnabled(true);
					scrollerRotateU.setFillAfter(true);
					scroller.setAnimation(scrollerRotateU);

					sound.setVisibility(View.GONE);
					vib.setVisibility(View.GONE);

					scrollDown = false;
				}
			}
		});

		// Starts a 15-second round: lives go back to 3 and timeUp to false before checkTapValue,
		// because otherwise checkTapValue would take its game-over branch instead of rolling.
		fifteen_seconds.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reset everything.
				timeUp = false;
				fifteen_timer = true;
				thirty_timer = false;
				clockText.setTextColor(Color.BLACK);
				ninjaReflexes = true;
				leftSwipeBonuses = 0;
				countValue = 0;
				lives = 3;
				tapButton.setVisibility(View.VISIBLE);
				tapButton.setEnabled(true);
				tapButton.setBackgroundResource(R.drawable.one_point_btn_unpressed);
				life1.setImageResource(R.drawable.life_indicator);
				life2.setImageResource(R.drawable.life_indicator);
				life3.setImageResource(R.drawable.life_indicator);
				tapButton.setText("");
				clockText.setText("START!");
				// The last game's button window ends here, before the first colour is rolled.
				otherColors.cancel();
				greenRed.cancel();
				checkTapValue();
				v.startAnimation(animAlpha);

				// Start 15 second timer.
				if (thirtyCount != null) {
					thirtyCount.cancel();
				}

				
				fifteenCount.cancel();
				// Restarts from 15 seconds even when pressed in the middle of a running round.
				fifteenCount.start();
				
				
			}
		});

		// Same reset as the 15-second button, but flags the thirty-second mode so the round end
		// uses that mode's board and thresholds.
		thirty_seconds.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reset all variables.
				timeUp = false;
				thirty_timer = true;
				fifteen_timer = false;
				ninjaReflexes = true;
				countValue = 0;
				lives = 3;
				leftSwipeBonuses = 0;
				tapButton.setVisibility(View.VISIBLE);
				tapButton.setEnabled(true);
				tapButton.setBackgroundResource(R.drawable.one_point_btn_unpressed);
				life1.setImageResource(R.drawable.life_indicator);
				life2.setImageResource(R.drawable.life_indicator);
				life3.setImageResource(R.drawable.life_indicator);
				clockText.setTextColor(Color.BLACK);
				tapButton.setText("");
				clockText.setText("START!");
				v.startAnimation(animAlpha);
				otherColors.cancel();
				greenRed.cancel();
				checkTapValue();

				if (fifteenCount != null) {
					fifteenCount.cancel();
				}

				// Start 30 second timer.
				
				thirtyCount.cancel();
				// Restarts from 30 seconds even when pressed in the middle of a round.
				thirtyCount.start();
				
			}
		});

		// Sound On/Off button.
		sound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Turn it off if its on.
				if (audioOn == true) {
					audioOn = false;
					soundIcon.setAlpha(127);
					sound.setBackgroundDrawable(soundIcon);
					minusSevenSound.setVolume(0, 0);
				}
				// Turn audio back on.
				else if (audioOn == false) {
					audioOn = true;
					soundIcon.setAlpha(255);
					sound.setBackgroundDrawable(soundIcon);
					minusSevenSound.setVolume(0, 0.3f);
				}
			}
		});

		// vibrateOn is read only by the red-tap handler, so this toggle affects that buzz alone.
		vib.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Turn off vibrator if vibrations are turned on.
				if (vibrateOn == true) {
					vibrateOn = false;
					vibrateIcon.setAlpha(127);
					vib.setBackgroundDrawable(vibrateIcon);
				} else if (vibrateOn == false) {
					// Turn on the vibrator if we turned it off.
					vibrateOn = true;
					vibrateIcon.setAlpha(255);
					vib.setBackgroundDrawable(vibrateIcon);
				}
			}
		});

	}

	// Remember that the app is paused.
	public void onPause() {
		super.onPause();
		// paused is read only at round end, where it holds back the low-score toast.
		paused = true;
	}

	// Remember that the app is no longer paused.
	public void onResume() {
		super.onResume();
		paused = false;
	}

	// Stop the game's timers and free the red-tap sound when the screen goes away.
	public void onDestroy() {
		// Cancelling all four timers stops them from calling checkTapValue after the views are
		// gone; the red-tap player is released last.
		super.onDestroy();
		fifteenCount.cancel();
		thirtyCount.cancel();
		otherColors.cancel();
		greenRed.cancel();
		minusSevenSound.release();
	}

	// Load the menu that appears on the device when the settings button is
	// pressed.
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_tap_me, menu);
		return true;
	}

	// Activated when any item that has an R.id number is pressed.
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item id not listed here still returns true and does nothing.
		switch (item.getItemId()) {
		case R.id.htp:
			startActivity(new Intent(Color_Predicted.this, Htp.class));
			break;

		case R.id.swarm_db:
			Swarm.showLeaderboards();
			break;

		case R.id.achievements:
			Swarm.showAchievements();
			break;

		}
		return true;
	}

	// Do what should be done when a user draws a gesture on the Gesture
	// Overlay.
	// Check whether it's right/left swipe.
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// Get the name of the gesture
		ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
		// Guarantee the first predicted gesture had a score of more than one.
		if (predictions.size() > 0 && predictions.get(0).score > 1.0) {
			// Only the best match is used, and only when its score is above 1.0; names other than
			// left and right are ignored.
			String result = predictions.get(0).name;
			// Handle swipe to the left.
			if ("left".equalsIgnoreCase(result)) {
				// A left swipe counts only on a green button not yet tapped; alreadySwiped keeps
				// the expiring window from taking ninjaReflexes.
				if (greenButton == true && buttonWasAlreadyTapped == false) { // If
																				// the
																				// button
																				// was
																				// green
					// and you tried to double point with a side swipe.
					alreadySwiped = true;
					// The thirty-second mode needs more than 7 left-swipe bonuses for its achievement.
					leftSwipeBonuses += 1;
					// Disabled so a tap can't also add 30 to the same green.
					tapButton.setEnabled(false); // Freeze count
					lifeStreamer.setVisibility(View.VISIBLE); // Initialize bonus
														// indicator to
														// visible so it can be
														// animated.
					lifeStreamer.setAlpha(120); // Fade to 50%
					lifeStreamer.startAnimation(translatelc); // Do the animation.

					// bon_rand is 1 to 99: the 49 even values give 70, the 17 odd multiples of 3
					// give 100, the 7 remaining odd multiples of 5 (such as 25) give 200, and the
					// other 26 give 50.
					int bon_rand = (int) (Math.random() * 99 + 1);

					if (bon_rand % 2 == 0) {
						countValue = countValue + 70;
						bonus_Display(70);
					} else if (bon_rand % 3 == 0) {
						countValue = countValue + 100;
						bonus_Display(100);
					} else if (bon_rand % 5 == 0) {
						countValue = countValue + 200;
						bonus_Display(200);
					} else {
						countValue = countValue + 50;
						bonus_Display(50);
					}

					// The listener is set after the animation starts; it replaces any earlier
					// listener on the shared animation, and at its end the green window is
					// cancelled and the next colour rolled.
					translatelc.setAnimationListener(new AnimationListener() {
						public void onAnimationStart(Animation anim) {

						}

						public void onAnimationRepeat(Animation anim) {
						}

						public void onAnimationEnd(Animation anim) {

							tapButton.setText(Integer.toString(countValue));
							greenRed.cancel();
							tapButton.setEnabled(false);

							if (fifteenCount != null || thirtyCount != null) {
								checkTapValue();
							}

						}

					});

				}
			}

			// Handle swipe to the right.
			else if ("right".equalsIgnoreCase(result)) {

				// A right swipe counts only on a red button not yet tapped, and clears it without
				// losing a life.
				if (redButton == true && buttonWasAlreadyTapped == false) { // If
																			// the
																			// button
																			// was
																			// red,
																			// and
																			// you
																			// tried
																			// to
																			// swipe
																			// the
																			// button
																			// away
																			// with
																			// the
																			// right
																			// swipe.
					alreadySwiped = true;
					tapButton.setEnabled(false); // No tap while it slides away.

					// The stroke turns red for this swipe; the next roll to red or green sets the
					// stroke colour again.
					gestures.setGestureColor(Color.RED);
					gestures.setUncertainGestureColor(Color.RED);

					deathStreamer.setVisibility(View.VISIBLE); // Make it visible so we
														// can see it.
					deathStreamer.setAlpha(120); // Fade to 50%.
					deathStreamer.startAnimation(translaterc);

					translaterc.setAnimationListener(new AnimationListener() {
						public void onAnimationStart(Animation anim) {

						}

						public void onAnimationRepeat(Animation anim) {
						}

						public void onAnimationEnd(Animation anim) {

							// Set when the slide ends, so the roll made just below can't be red.
							previousButtonWasRed = true; // Don't subtract 7 if
															// they double
															// tapping.
							greenRed.cancel();
							tapButton.setEnabled(false); // Reset.
							if (fifteenCount != null || thirtyCount != null) {
								checkTapValue();

							}

							// Shown after the next colour has already been rolled.
							Toast.makeText(Color_Predicted.this, "Phew!",
									Toast.LENGTH_SHORT).show();

						}
					});
				}

			}

		}

	}

	/**
	 * Central step of the game: clears the per-button flags, then either rolls a colour, shows it,
	 * installs its tap listener and starts its window, or, once time is up or lives are gone,
	 * shows the final score and rolls nothing more. Start buttons, tap handlers, swipe animation
	 * ends and ButtonCount.onFinish all call it.
	 */
	private void checkTapValue() {
		// Initialize all variables.
		greenButton = false;
		redButton = false;
		alreadySwiped = false;
		buttonWasAlreadyTapped = false;
		// Tap and swipe handlers disable the button, so every roll enables it again here.
		tapButton.setEnabled(true);

		// Resets the streamers that the swipe handlers made half transparent and visible.
		lifeStreamer.setAlpha(255);
		deathStreamer.setAlpha(255);
		deathStreamer.setVisibility(View.GONE);
		lifeStreamer.setVisibility(View.GONE);

		if (timeUp == false && lives != 0) {
			if (timeUp == false && lives > 0) {
				// rand_num is 1..99. Multiples of 10 give red (9 of 99), other multiples of 5 give
				// green (10), other even numbers give cyan (40), and the remaining odd numbers
				// give blue (40). Right after a red, a multiple of 10 is rolled again, so two red
				// buttons never appear in a row.
				int rand_num = (int) (Math.random() * 99 + 1);
				// Only red is rejected after a red; for example, a roll of 40 is replaced, while
				// 45 stays and gives green.
				while (previousButtonWasRed && rand_num % 10 == 0) {
					rand_num = (int) (Math.random() * 99 + 1);
				}
				if (rand_num % 10 == 0) {
					colorPredicted = "red";
					gestures.setGestureColor(Color.RED);
					gestures.setUncertainGestureColor(Color.RED);
					predictionText.setTextColor(Color.RED);
				} else if ((rand_num % 5 == 0)) {
					colorPredicted = "green";
					gestures.setGestureColor(Color.GREEN);
					gestures.setUncertainGestureColor(Color.GREEN);
					predictionText.setTextColor(Color.GREEN);
				} else if ((rand_num % 2 == 0)) {
					colorPredicted = "cyan";
					predictionText.setTextColor(Color.CYAN);
				} else {
					colorPredicted = "blue";
					predictionText.setTextColor(Color.BLUE);
				}

				// Detects Red Color
				if (colorPredicted.equalsIgnoreCase("red")
						&& previousButtonWasRed == false && !alreadySwiped) {
					redButton = true;
					tapButton.setBackgroundResource(R.drawable.minus_seven_point_button_animation);

					greenRed.start();

					// If you tapped the button when it was red.
					tapButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {

							if (timeUp == false && lives > 0) {
								buttonWasAlreadyTapped = true;
								previousButtonWasRed = true;
								// Worked example: from 3 lives a tap leaves 2 and marks life1; the
								// third red tap leaves 0 and breaks the button.
								lives -= 1; // Lives - 1.
								minusSevenSound.start();
								if (vibrateOn == true) {
									vibrator.vibrate(50);
								}
								tapButton.setText(Integer.toString(countValue));

								if (lives == 2) {
									tapButton.setEnabled(false);
									life1.setImageResource(R.drawable.death_indicator);
									life1.startAnimation(lifeAnimAlpha);
									tapButton.setAnimation(flicker);
								} else if (lives == 1) {
									tapButton.setEnabled(false);
									life2.setImageResource(R.drawable.death_indicator);
									life2.startAnimation(lifeAnimAlpha);
									tapButton.setAnimation(flicker);
								} else if (lives == 0) {
									tapButton.setEnabled(false);
									life3.setImageResource(R.drawable.death_indicator);
									life3.startAnimation(lifeAnimAlpha);

									clockText.setText("");
									tapButton
											.setBackgroundResource(R.drawable.minus_seven_point_btn_pressed_broken_glass);
									tapButton.startAnimation(lastLifeAnim);
									tapButton.setVisibility(View.GONE);

								}
								// Cancelled before rolling so this window can't finish later and
								// roll a second colour.
								greenRed.cancel();
								checkTapValue();
							}
						}
					});
				}

				// If you tapped the button when it was green.
				else if (colorPredicted.equalsIgnoreCase("green")
						&& alreadySwiped == false) {
					previousButtonWasRed = false;

					// A green button also gets the 2-second window, leaving time for the left
					// swipe.
					greenButton = true;
					tapButton.setBackgroundResource(R.drawable.ten_point_button_animation);

					greenRed.start();

					// A tap adds 30 but clears ninjaReflexes; only the left swipe keeps it.
					tapButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (timeUp == false) {
								buttonWasAlreadyTapped = true;
								tapButton.setEnabled(false);
								countValue = countValue + 30; // Count + 30.
								ninjaReflexes = false; // NO.
								tapButton
										.setText(Integer.toString(countValue));
								greenRed.cancel();
								checkTapValue();
							}
						}
					});
				}

				// If you tapped the button when it was cyan.
				else if (colorPredicted.equalsIgnoreCase("cyan")) {
					// Cyan gets the short 500 ms window and is worth 5 points.
					previousButtonWasRed = false;

					tapButton.setBackgroundResource(R.drawable.one_point_button_animation);

					otherColors.start();

					if (timeUp == false) {
						tapButton.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {

								if (timeUp == false) {
									countValue = countValue + 5; // +5 points.

									tapButton.setEnabled(false);
									tapButton
											.setText(Integer.toString(countValue));
									otherColors.cancel();
									checkTapValue();
								}
							}

						});
					}
				}

				// If you tapped the button when it was blue.
				else if (colorPredicted.equalsIgnoreCase("blue")) {
					// Blue also gets the 500 ms window and is worth 10 points.
					previousButtonWasRed = false;
					tapButton.setBackgroundResource(R.drawable.four_point_button_animation);

					otherColors.start();

					if (timeUp == false) {
						tapButton.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {

								if (timeUp == false) {
									countValue = countValue + 10; // + 10
																	// points.

									tapButton.setEnabled(false);
									tapButton
											.setText(Integer.toString(countValue));
									otherColors.cancel();
									checkTapValue();
								}
							}

						});
					}
				}

			}

		} else {

			// Loser.
			finalScore = countValue;
			// No new window starts here, so the chain of rolls stops until a start button is
			// pressed.
			tapButton.setText(Integer.toString(finalScore));

			if (lives == 0) {
				Toast.makeText(this, "Strike three. You're out.",
						Toast.LENGTH_SHORT).show();

				// Stopping the round timers at zero lives means MyCount.onFinish never runs, so
				// nothing is sent to the leaderboard for that round.
				if (fifteenCount != null) {
					fifteenCount.cancel();
				}

				if (thirtyCount != null) {
					thirtyCount.cancel();
				}

			}

		}
	}

	// Print bonus as a toast.
	public void bonus_Display(int bon) {
		// Shown while the bonus animation runs; the score on the button is updated when it ends.
		Toast.makeText(this, "Bonus: " + bon, Toast.LENGTH_SHORT).show();
	}

	// Disable button when time is up.
	public void disable_Button() {
		// After timeUp is set, tap handlers ignore clicks and checkTapValue only shows the score.
		// finalScore is the score that gets submitted.
		timeUp = true;
		// The button stays on screen after this, but taps are ignored and the next window expiry
		// takes checkTapValue's game-over branch.
		finalScore = countValue;

	}

	/**
	 * Window for one coloured button; its finish moves the game on as if the player had let the
	 * colour pass.
	 */
	class ButtonCount extends CountDownTimer {

		public ButtonCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		public void onTick(long millisUntilFinished) {
		}

		public void onFinish() {
			// A green button let pass untouched loses ninjaReflexes, as a tapped one does.
			if (greenButton == true && alreadySwiped == false && buttonWasAlreadyTapped == false) {
				ninjaReflexes = false; // NO
			}
			// Rolls the next colour, or after time is up only shows the final score.
			checkTapValue();
		}

	}

	/**
	 * Round timer for 15 or 30 seconds; each tick updates the clock and the prediction label.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		public void onTick(long millisUntilFinished) {
			
			// Prints the remaining milliseconds to standard output on every tick.
			System.out.println(millisUntilFinished);
			
			// Whole seconds left; 12400 ms shows 00:12, and 9400 ms goes through the branch below
			// to show 00:09.
			clockText.setText("00:" + millisUntilFinished / 1000);

			if ((millisUntilFinished / 1000) < 10) {
				clockText.setText("00:0" + millisUntilFinished / 1000);
			}

			// colorno is 0 to 3 and only picks the label's word; the label's text colour was set
			// by checkTapValue to the colour actually rolled.
			double colorno = Math.floor(0 + 4 * Math.random());

			if (colorno == 0) {
				predictionText.setText("Color Predicted: Green");
			} else if (colorno == 1) {
				predictionText.setText("Color Predicted: Blue");
			}

			if (colorno == 2) {
				predictionText.setText("Color Predicted: Red");
			}

			if (colorno == 3) {
				predictionText.setText("Color Predicted: Cyan");
			}

		}

		public void onFinish() {
			// Called first so finalScore is fixed before the mode checks and callbacks read it.
			disable_Button();
			
			// Display "00:00"
			clockText.setTextColor(Color.RED);
			clockText.setText("00:00");

			if (fifteen_timer == true) {

				// In the 15-second mode, 125 is both the toast threshold and the submit threshold.
				if (finalScore < 125 && paused == false) {	
					Toast.makeText(Color_Predicted.this,
							"Sorry, your score wasn't good enough to make to the High Scores.",
							Toast.LENGTH_LONG).show();
				}

				// The board arrives later, through the callback, and the score goes to it there.
				SwarmLeaderboard.getLeaderboardById(3695, new SwarmLeaderboard.GotLeaderboardCB()
				{
					// Runs when the board arrives, reading finalScore, lives and ninjaReflexes as
					// they are then, not as they were when the timer ended.
					public void gotLeaderboard(SwarmLeaderboard lb) { 
						leaderboard = lb;

						if (leaderboard != null && finalScore >= 125)
						{
							leaderboard.submitScore(finalScore, null, null);
					
							// Unlocks only an achievement found in the map and not yet unlocked,
							// so repeats do nothing.
							if (finalScore >= 350 && achievements != null) 
							{
								SwarmAchievement achievement = achievements.get(3528);
						
								if (achievement != null) 
								{
									if (achievement.unlocked == false) {
										achievement.unlock();
									}
								}
							}

							// Needs exactly one life left, such as a score of 150 after two red
							// taps.
							if (finalScore >= 150 && lives == 1
									&& achievements != null) {
								SwarmAchievement achievement = achievements.get(3534);

								if (achievement != null) {
									if (achievement.unlocked == false) {
										achievement.unlock();
									}
								}
							}

							// The same achievement id is checked in both modes.
							if (ninjaReflexes == true && achievements != null) {
								SwarmAchievement achievement = achievements.get(3536);

								if (achievement != null) {
									if (achievement.unlocked == false) {
										achievement.unlock();
									}
								}
							}

						}
					}
				});
				
				
			} else if (thirty_timer == true) {

				// The thirty-second mode needs 450 to submit; lower scores only get the toast.
				if (finalScore < 450 && paused == false) {
					Toast.makeText(Color_Predicted.this,
							"Sorry, your score wasn't good enough to make to the High Scores.",
							Toast.LENGTH_LONG).show();

				}

				SwarmLeaderboard.getLeaderboardById(3697, new SwarmLeaderboard.GotLeaderboardCB()
				{
					public void gotLeaderboard(SwarmLeaderboard lb) { 
						leaderboard = lb;

						if (leaderboard != null && finalScore >= 450) 
						{
							leaderboard.submitScore(finalScore, null, null);
					
							if (finalScore >= 1000 && achievements != null) 
							{
								SwarmAchievement achievement = achievements.get(3530);
								if (achievement != null) 
								{
									if (achievement.unlocked == false) {
										achievement.unlock();
									}
								}
							}

							// Needs all three lives, so no red button may have been tapped this
							// round.
							if (finalScore >= 750 && lives == 3
									&& achievements != null) {

								SwarmAchievement achievement = achievements.get(3532);

								if (achievement != null) {
									if (achievement.unlocked == false) {
										achievement.unlock();
									}
								}
							}

							if (ninjaReflexes == true && achievements != null) {

								SwarmAchievement achievement = achievements.get(3536);

								if (achievement != null) {
									if (achievement.unlocked == false) {
										achievement.unlock();
									}
								}
							}

							// More than 7 means at least 8 left-swipe bonuses in this round.
							if (leftSwipeBonuses > 7 && achievements != null) {

								SwarmAchievement achievement = achievements.get(3538);

								if (achievement != null) {
									if (achievement.unlocked == false) {
										achievement.unlock();
									}
								}
							}
						}
					}
				});

			}

			// Mode flags are cleared after the requests are made; the callbacks don't read them.
			fifteen_timer = false;
			thirty_timer = false;

			// Returns the overlay to its neutral colour after a red or green roll may have changed
			// it.
			gestures.setGestureColor(Color.CYAN);
			gestures.setUncertainGestureColor(Color.CYAN);

		}
	}

}
