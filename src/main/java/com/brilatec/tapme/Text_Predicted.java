/*
 * Runs a timed tap game in which a 15 s or 30 s round clock (MyCount) limits the round while
 * checkTapValue keeps rolling a random button color, installing that color's tap handler and
 * starting a short ButtonCount window whose end rolls the next button. Taps, left swipes on green
 * and right swipes on red change countValue and lives, then cancel the window and call
 * checkTapValue again. When the round clock finishes, disable_Button sets timeUp so no further
 * button is rolled, and the score is submitted to a Swarm leaderboard and checked against
 * achievements from the map loaded after login. Instance flags carry this state, and each
 * round-start button resets them before the first roll.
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
 * onCreate must run before anything else here, since it looks up every view, loads the animations
 * and gesture library, and registers this activity as the gesture listener.
 */
public class Text_Predicted extends SwarmActivity implements OnGesturePerformedListener {
	/**
	 * Running score for the current round; finalScore takes a copy of it when the clock runs out
	 * or the last life is lost.
	 */
	private int countValue=0;
	private int finalScore=0;
	Button fifteen_seconds, thirty_seconds, tapButton, scroller, sound, vib;
	private TextView clockText,predictionText;
	private MediaPlayer minusSevenSound;
	Vibrator vibrator;
	ImageView life1,life2,life3,lifeStreamer,deathStreamer;
	/**
	 * Starts at 3 and drops by one per red tap; at 0, checkTapValue stops rolling buttons and ends
	 * the round.
	 */
	private int lives=3;
	private int leftSwipeBonuses=0;
	/**
	 * greenButton and redButton mark which swipe the current button accepts;
	 * buttonWasAlreadyTapped and alreadySwiped mark it as handled; previousButtonWasRed blocks two
	 * reds in a row; ninjaReflexes stays true only while no green has been tapped or let pass.
	 */
	boolean luckyDuck=false, timeUp=false, fifteen_timer=false, thirty_timer=false, paused=false,
			previousButtonWasRed=false, audioOn=true, vibrateOn=true, scrollDown=false, greenButton=false,
			redButton=false, buttonWasAlreadyTapped=false, alreadySwiped = false, ninjaReflexes=true;
	Animation scrollerRotateU,scrollerRotateD,animAlpha,lifeAnimAlpha, lastLifeAnim, translaterc, translatelc, flicker;
	static Drawable soundIcon, vibrateIcon;

	GestureLibrary mLibrary;
	GestureOverlayView gestures;
	
	/**
	 * Button windows: 500 ms for cyan and blue, 2000 ms for green and red. Their onTick does
	 * nothing, so only the finish matters.
	 */
	final ButtonCount otherColors = new ButtonCount(500,500);
	final ButtonCount greenRed = new ButtonCount(2000,500);
	/**
	 * Round clocks that tick once a second to update the clock text and end the round in onFinish.
	 */
	final MyCount fifteenCount= new MyCount(15000, 1000);
	final MyCount thirtyCount = new MyCount(30000, 1000);
	
	String colorPredicted="";
	static SwarmLeaderboard leaderboard;


	
	@Override   
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On login, the listener fetches the achievements map that the end-of-round code reads;
		// until that arrives, achievements stays null and no achievement is unlocked.
		Swarm.init(this, 0, "YOUR_SWARM_APP_KEY", mySwarmLoginListener );
		setContentView(R.layout.activity_text__predicted);
		
		AdView adview = findViewById(R.id.adView);
		adview.loadAd(new AdRequest()); 
		
		soundIcon = getResources().getDrawable(R.drawable.audio);
		vibrateIcon = getResources().getDrawable(R.drawable.vibrate);
		tapButton = findViewById(R.id.tapButton);

		clockText=findViewById(R.id.textView1);

		predictionText=findViewById(R.id.textView2);
		scroller=findViewById(R.id.scroller);

		clockText.setTextSize(18);
		predictionText.setTextSize(18);
		minusSevenSound = MediaPlayer.create(this, R.raw.minus_seven_sound);
		// Left channel volume 0, right 0.3; the sound toggle switches between this and 0, 0.
		minusSevenSound.setVolume(0, 0.3f);
		vibrator =  (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		life1=findViewById(R.id.life_number1);
		life2=findViewById(R.id.life_number2);
		life3=findViewById(R.id.life_number3);
		deathStreamer=findViewById(R.id.deathstreamer);
		lifeStreamer=findViewById(R.id.lifestreamer);
		sound=findViewById(R.id.sound);
		vib=findViewById(R.id.vibrate);
		
		scrollerRotateU = AnimationUtils.loadAnimation(this, R.anim.scroller_rotate_up);
		scrollerRotateD = AnimationUtils.loadAnimation(this, R.anim.scroller_rotate_down);
		animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		lifeAnimAlpha = AnimationUtils.loadAnimation(this,R.anim.anim_alpha_life );
		lastLifeAnim = AnimationUtils.loadAnimation(this,R.anim.anim_third_life_taken );
		flicker = AnimationUtils.loadAnimation(this, R.anim.anim_life_one_two);
		translaterc=AnimationUtils.loadAnimation(this, R.anim.translate_righttocenter);
		translatelc=AnimationUtils.loadAnimation(this, R.anim.translate_lefttocenter);
		thirty_seconds = findViewById(R.id.thirty_seconds);
		fifteen_seconds = findViewById(R.id.fifteen_seconds);
		// finish() only asks for the activity to close; the rest of onCreate still runs after it.
		mLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
		if (!mLibrary.load()) 
        {finish(); }
		
		gestures = findViewById(R.id.gestures);
		gestures.addOnGesturePerformedListener(this);
		gestures.setFadeEnabled(true);
		gestures.setFadeOffset(10);
		gestures.setGestureStrokeWidth(3.5f);
		// Strokes shorter than this length are not taken as gestures, so short taps on the overlay
		// don't count as swipes.
		gestures.setGestureStrokeLengthThreshold(12.5f);
		gestures.setGestureColor(Color.CYAN);
		gestures.setUncertainGestureColor(Color.CYAN);
		
		scroller.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// scrollDown tracks whether the sound and vibrate toggles are shown; fill-after
				// keeps the scroller at its rotated angle after the animation.
				if(!scrollDown) {
					scrollerRotateD.setFillEnabled(true);
					scrollerRotateD.setFillAfter(true);
					scroller.setAnimation(scrollerRotateD);
					sound.setVisibility(View.VISIBLE);
					vib.setVisibility(View.VISIBLE);
					scrollDown = true;
				}
				
				else if(scrollDown) {
					scrollerRotateU.setFillEnabled(true);
					scrollerRotateU.setFillAfter(true);
					scroller.setAnimation(scrollerRotateU);
					sound.setVisibility(View.GONE);
					vib.setVisibility(View.GONE);
					scrollDown = false;
				}
			}
		});
		
		fifteen_seconds.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Resets everything a finished round left behind: the timeUp guard, lives, score,
				// swipe bonuses, the life icons and the hidden or broken button.
				timeUp    =   false;
				fifteen_timer=true;
				thirty_timer=false;
				clockText.setTextColor(Color.BLACK);
				ninjaReflexes = true;
				leftSwipeBonuses=0;
				countValue=0;
				lives = 3; 
				tapButton.setVisibility(View.VISIBLE);
				tapButton.setEnabled(true);
				tapButton.setBackgroundResource(R.drawable.one_point_btn_unpressed);
				life1.setImageResource(R.drawable.life_indicator);
				life2.setImageResource(R.drawable.life_indicator);
				life3.setImageResource(R.drawable.life_indicator);
				tapButton.setText("");
				clockText.setText("START!");
				// The last game's button window ends here, before the first button is drawn.
				otherColors.cancel();
				greenRed.cancel();
				// Rolls the first button right away, so play starts together with the clock.
				checkTapValue();
				v.startAnimation(animAlpha);
				// Only one round clock may run, once, so both are stopped before this one starts.
				if(thirtyCount != null)
				{
					thirtyCount.cancel();
				}
				fifteenCount.cancel();
				fifteenCount.start();
			}
		});

		thirty_seconds.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Same reset as the 15 s button, with thirty_timer chosen, which makes
				// MyCount.onFinish use the 30 s thresholds and leaderboard.
				timeUp=false;
				thirty_timer=true;
				fifteen_timer=false;
				ninjaReflexes = true;
				countValue=0;
				lives = 3; 
				leftSwipeBonuses=0;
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
				if(fifteenCount != null)
				{
					fifteenCount.cancel();
				}
				thirtyCount.cancel();
				thirtyCount.start();
			}
		});
		
		sound.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// audioOn toggles the red-tap sound by volume only; minusSevenSound.start() still
				// runs on every red tap.
				if(audioOn){
					audioOn = false;
					// Half alpha marks the sound as off. soundIcon is a shared static Drawable, so
					// the change applies wherever it is drawn.
					soundIcon.setAlpha(127);
					sound.setBackgroundDrawable(soundIcon);
					minusSevenSound.setVolume(0, 0);
				} else if(!audioOn){
				audioOn=true;	
					soundIcon.setAlpha(255);
					sound.setBackgroundDrawable(soundIcon);		
					minusSevenSound.setVolume(0, 0.3f);
				}
				
			}
		});
		
		vib.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// vibrateOn is read only in the red tap handler, which vibrates for 50 ms when it
				// is set.
				if(vibrateOn ) {
					vibrateOn =false;
					vibrateIcon.setAlpha(127);
					vib.setBackgroundDrawable(vibrateIcon);
				} else if(!vibrateOn ) {
					vibrateOn=true;
					vibrateIcon.setAlpha(255);
					vib.setBackgroundDrawable(vibrateIcon);
				}
			}
		});
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// paused is read only in MyCount.onFinish, to skip the "not good enough" toast while the
		// screen is in the background.
		paused = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The round's timers and the red-tap sound end with the screen.
		fifteenCount.cancel();
		thirtyCount.cancel();
		otherColors.cancel();
		greenRed.cancel();
		minusSevenSound.release();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_tap_me, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The achievements case is the last, so falling off its end needs no break; every item
		// returns true.
		switch(item.getItemId()) {
		case R.id.htp:
			startActivity(new Intent(this,Htp.class));
			break;
		case R.id.swarm_db:
			Swarm.showLeaderboards();
			break;
		case R.id.achievements:
			Swarm.showAchievements();
		
		}
		return true;
	}


	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// recognize returns its predictions ordered best first, so only the first one is checked.
		ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
		 
        // We want at least one prediction
        if (predictions.size() > 0) {
            Prediction prediction = predictions.get(0);
            // We want at least some confidence in the result
            if (prediction.score > 1.0) { 
                String result = prediction.name; 
                // A left swipe counts only on a green button that has not been tapped; it gives a
                // random bonus instead of the 30 points a tap gives.
                if("left".equalsIgnoreCase(result))
        {		if(greenButton && buttonWasAlreadyTapped == false) {
        		alreadySwiped=true;
				// The 30 s round checks leftSwipeBonuses against 7 for an achievement.
				leftSwipeBonuses++;  
				tapButton.setEnabled(false);
				lifeStreamer.setVisibility(View.VISIBLE);
				lifeStreamer.setAlpha(120);
				lifeStreamer.startAnimation(translatelc);
            	// bon_rand is 1..99. The order of checks gives 49 evens → 70, 17 odd multiples of
            	// 3 → 100, 7 other odd multiples of 5 → 200 and 26 others → 50; for example 45 is
            	// odd and divisible by 3, so it scores 100.
            	int bon_rand = (int) (Math.random() * 99 + 1);
            	if(bon_rand%2 == 0) {
            		countValue += 70;
            		bonus_Display(70);
            	} else if(bon_rand%3==0) {
            		countValue+=100;
            		bonus_Display(100);
            	} else if(bon_rand%5==0) {
            		countValue +=200;
            		bonus_Display(200);
            	} else {
            		countValue += 50;
            		bonus_Display(50);
            	}
				// When the slide-in ends, the new score is shown, the green window is cancelled
				// and the next button is rolled.
				translatelc.setAnimationListener(new AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						tapButton.setText(Integer.toString(countValue));
						greenRed.cancel();
						tapButton.setEnabled(false);
						if ((fifteenCount != null) || (thirtyCount != null))
						{
							checkTapValue();
						}

					}
				});
		 
        	
        	}
        }
                else if("right".equalsIgnoreCase(result)) {
                	// A right swipe on an untapped red button dodges it: no life is lost and the
                	// score is unchanged.
                	if(redButton && (buttonWasAlreadyTapped == false)) {
                		alreadySwiped = true;
                		tapButton.setEnabled(false);
                		gestures.setGestureColor(Color.RED);
                		gestures.setUncertainGestureColor(Color.RED);
                		deathStreamer.setVisibility(View.VISIBLE);
                		deathStreamer.setAlpha(120);
                		deathStreamer.startAnimation(translaterc);
                		translaterc.setAnimationListener(new AnimationListener(){
							@Override
							public void onAnimationStart(Animation animation) {
								
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Marking the dodged red as the previous red makes the next roll
								// avoid red.
								previousButtonWasRed=true;
								greenRed.cancel();
								tapButton.setEnabled(false);
								if((fifteenCount != null) || (thirtyCount != null))
								{
									checkTapValue();
								}
                		Toast.makeText(Text_Predicted.this, "Phew!", Toast.LENGTH_SHORT).show();
							}
						});
                		
                	}
                }
            }
        }		
	}

/**
 * Called to start a round, after every handled tap or swipe, and at the end of every button
 * window. While the round is live it rolls the next button; otherwise it records the final score.
 */
private void checkTapValue()
{
	{	buttonWasAlreadyTapped=false; alreadySwiped =false; redButton= false; greenButton= false; tapButton.setEnabled(true);
	{ lifeStreamer.setAlpha(255); deathStreamer.setAlpha(255); deathStreamer.setVisibility(View.GONE); lifeStreamer.setVisibility(View.GONE); }


		if((timeUp ==false) && (lives!=0))
		{	if(timeUp==false && (lives>0)){
				// rand_num is 1..99. Checking %10 before %5 and %2 splits the 99 values into 9 red
				// (10..90), 10 green (odd multiples of 5), 40 cyan (other evens) and 40 blue
				// (other odds). Right after a red, a multiple of 10 is rolled again.
				int rand_num = (int) (Math.random()*99 +1);
				// Each reroll has 90 of 99 chances to leave the loop, so it ends quickly in
				// practice.
				while(previousButtonWasRed && rand_num%10==0)
					rand_num = (int) (Math.random()*99 +1);
				if(rand_num%10==0){
					colorPredicted= "red";
					gestures.setGestureColor(Color.RED);
					gestures.setUncertainGestureColor(Color.RED);
					predictionText.setText("Color Predicted: Red");
				}
				else 
					if(rand_num%5==0){
						colorPredicted="green";
						gestures.setGestureColor(Color.GREEN);
						gestures.setUncertainGestureColor(Color.GREEN);
						predictionText.setText("Color Predicted: Green");
					}
					else if(rand_num%2==0){
						colorPredicted="cyan";
						predictionText.setText("Color Predicted: Cyan");
					}
					else 
					{
						colorPredicted="blue";
						
						predictionText.setText("Color Predicted: Blue"); 
					}
					// Every branch replaces the tap listener, so only the handler for the button
					// now shown can fire.
					if(colorPredicted.equalsIgnoreCase("red") && previousButtonWasRed==false && !alreadySwiped){
					redButton	 = true;
					
					tapButton.setBackgroundResource(R.drawable.minus_seven_point_button_animation);
					greenRed.start();
					tapButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v){
							if(timeUp==false && lives>0 )
							{	
								buttonWasAlreadyTapped=true;
								previousButtonWasRed=true;
								// Example: lives 3 → 2 darkens life1, 2 → 1 darkens life2, 1 → 0
								// darkens life3 and hides the button.
								lives=lives-1;
								minusSevenSound.start();
								if(vibrateOn) {
								vibrator.vibrate(50);
								}
								tapButton.setText(Integer.toString(countValue));
							if(lives==2)
							{  tapButton.setEnabled(false);
								life1.setImageResource(R.drawable.death_indicator);
								life1.startAnimation(lifeAnimAlpha);
								tapButton.setAnimation(flicker);
							} else if(lives==1){
								tapButton.setEnabled(false);
								life2.setImageResource(R.drawable.death_indicator);
								life2.startAnimation(lifeAnimAlpha);
								tapButton.setAnimation(flicker);
							}
							else if(lives==0)
							{ tapButton.setEnabled(false);
								life3.setImageResource(R.drawable.death_indicator);
								life3.startAnimation(lifeAnimAlpha);
								clockText.setText("");
								tapButton.setBackgroundResource(R.drawable.minus_seven_point_btn_pressed_broken_glass);
								tapButton.startAnimation(lastLifeAnim);
								tapButton.setVisibility(View.GONE);
							}
							greenRed.cancel();
							// With lives now 0, this call takes the final branch below, which
							// records the score and stops the clocks.
							checkTapValue();
							}
						}
					});
				}
				else if(colorPredicted.equalsIgnoreCase("green") && !alreadySwiped){
					{
						// A green tap adds 30 and clears ninjaReflexes; letting green pass clears
						// it too, in ButtonCount.onFinish.
						previousButtonWasRed=false;
						greenButton		 = true;
						tapButton.setBackgroundResource(R.drawable.ten_point_button_animation);
						greenRed.start();
						tapButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v){
							if(timeUp==false)
							{			buttonWasAlreadyTapped=true;
										tapButton.setEnabled(false);
										countValue= countValue + 30;
										ninjaReflexes = false;
										tapButton.setText(Integer.toString(countValue));
										greenRed.cancel();
										checkTapValue();
										
							}
						}
					});		
					}
					
				}
				else if(colorPredicted.equalsIgnoreCase("cyan")){
					// Cyan adds 5 and blue adds 10. Both use the 500 ms window, and neither
					// accepts a swipe.
					previousButtonWasRed=false;
					tapButton.setBackgroundResource(R.drawable.one_point_button_animation);
					otherColors.start();
					if(timeUp==false )
					{
						tapButton.setOnClickListener(new OnClickListener(){
							public void onClick(View v){
								if(timeUp==false)
								{
									countValue= countValue + 5;
									tapButton.setEnabled(false);
									tapButton.setText(Integer.toString(countValue));
									otherColors.cancel();
									checkTapValue();
								}
							}
						});
					}
				}
				else if(colorPredicted.equalsIgnoreCase("blue")){
					previousButtonWasRed=false;
					tapButton.setBackgroundResource(R.drawable.four_point_button_animation);
					otherColors.start();
					if(timeUp==false)
					{
						tapButton.setOnClickListener(new OnClickListener(){
							public void onClick(View v){
								if(timeUp==false)
								{
									countValue= countValue + 10;
									tapButton.setEnabled(false);
									tapButton.setText(Integer.toString(countValue));
									otherColors.cancel();
									checkTapValue();
								}
							}
						});
					}
				}
				
			}

		}
		else
		{   {
			// Reached once timeUp is set or lives is 0. Cancelling the clocks on lives 0 means
			// MyCount.onFinish does not run for that round, so nothing is submitted to a
			// leaderboard.
			finalScore=countValue;
			tapButton.setText(Integer.toString(finalScore));
			if(lives==0)
			{  Toast.makeText(this, "Strike three. You're out.", Toast.LENGTH_SHORT).show();
			if(fifteenCount != null)
				fifteenCount.cancel();
				if(thirtyCount != null)
					thirtyCount.cancel();
			}
		}
		}
	}
}

/**
 * Shows the random left-swipe bonus as a short toast.
 */
public void bonus_Display(int bon ) {
	Toast.makeText(this, "Bonus: "  + bon , Toast.LENGTH_SHORT).show();
}

/**
 * Called by MyCount.onFinish. Button windows still running will end and call checkTapValue, which
 * then takes its final branch instead of rolling again.
 */
public void disable_Button()
{
	timeUp=true;
	finalScore= countValue;
}

/**
 * Round clock: onTick shows the seconds left, and onFinish ends the round and handles scores.
 */
class MyCount extends CountDownTimer{

	public MyCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	@Override
	public void onFinish()
	{ disable_Button();
		clockText.setTextColor(Color.RED);
		clockText.setText("00:00");
		

		// 15 s round: a score under 125 gets the toast. At 125 or more the score is submitted, and
		// the checks inside unlock at 350, at 150 with exactly one life left, and when
		// ninjaReflexes holds.
		if(fifteen_timer){
			if(finalScore < 125){
				if(!paused)
					Toast.makeText(Text_Predicted.this, "Sorry, your score wasn't good enough to make to the High Scores.", Toast.LENGTH_LONG).show();
			}
			// leaderboard is static and is set only by this callback, which then submits the score
			// to it.
			SwarmLeaderboard.getLeaderboardById(3699, new SwarmLeaderboard.GotLeaderboardCB() {
				@Override
				public void gotLeaderboard(SwarmLeaderboard lb) {
					leaderboard = lb;

					if(leaderboard != null){
						if(finalScore >= 125){
							leaderboard.submitScore(finalScore, null, null);
							if(finalScore>=350){
									if(achievements!=null){
							        	SwarmAchievement achievement = achievements.get(3528);
							        	if(achievement!=null){
							            	if(!achievement.unlocked){
							                achievement.unlock();
							            }
							        }
							    }
							}
					
							// Like every achievement check in this callback, this sits inside the
							// 125-point block, so it runs only for a submitted score.
							if(finalScore >= 150 && lives == 1){
								if(achievements!=null){
						        	SwarmAchievement achievement = achievements.get(3534);
						        	if(achievement!=null){
						            	if(!achievement.unlocked){
						                achievement.unlock();
						            }
						        }
							}
							}

						    if(ninjaReflexes){
						    	if(achievements!=null){
						        	SwarmAchievement achievement = achievements.get(3536);
						        	if(achievement!=null){
						            	if(!achievement.unlocked){
						                achievement.unlock();
						            }
						        }
						    }
						}
					
						}
					}
				}});
		}

		else if(thirty_timer){
			// 30 s round: 450 is needed to submit. Inside that block, achievements unlock at 1000,
			// at 750 with all three lives, when ninjaReflexes holds, and for more than 7
			// left-swipe bonuses, for example 8.
			if(finalScore < 450){ 
				if(!paused)
					Toast.makeText(Text_Predicted.this, "Sorry, your score wasn't good enough to make to the High Scores.", Toast.LENGTH_LONG).show();
			}
			SwarmLeaderboard.getLeaderboardById(3701, new SwarmLeaderboard.GotLeaderboardCB() {
				@Override
				public void gotLeaderboard(SwarmLeaderboard lb) {
					leaderboard = lb;

					if(leaderboard != null){
						if(finalScore >= 450){
							leaderboard.submitScore(finalScore, null, null);
							if(finalScore >= 1000){
								if(achievements!=null){
						        	SwarmAchievement achievement = achievements.get(3530);
						        	if(achievement!=null){
						            	if(!achievement.unlocked){
						                achievement.unlock();
						            }
						        }
							}
							}
							if(finalScore>= 750 && lives == 3){
								if(achievements!=null){
						        	SwarmAchievement achievement = achievements.get(3532);
						        	if(achievement!=null){
						            	if(!achievement.unlocked){
						                achievement.unlock();
						            }
						        }
							}
							}
							if(ninjaReflexes){
								if(achievements!=null){
						        	SwarmAchievement achievement = achievements.get(3536);
						        	if(achievement!=null){
						            	if(!achievement.unlocked){
						                achievement.unlock();
						            }
						        }
							}
							}
							if(leftSwipeBonuses>7){
								if(achievements!=null){
						        	SwarmAchievement achievement = achievements.get(3538);
						        	if(achievement!=null){
						            	if(!achievement.unlocked){
						                achievement.unlock();
						            }
						        }
							}
							}
						}
					}
				}});
		}
		// Both round flags are cleared once the branch is chosen; the leaderboard callbacks above
		// do not read them.
		fifteen_timer=false; thirty_timer=false;
		// Puts the trail back to cyan, the color it was set to in onCreate.
		gestures.setGestureColor(Color.CYAN);
		gestures.setUncertainGestureColor(Color.CYAN);
	}


	@Override
	public void onTick(long millisUntilFinished) {
		System.out.println(millisUntilFinished);
		// Integer division shows whole seconds; for example 9500 ms left gives 9, and the branch
		// below pads it to "00:09".
		clockText.setText("00:"+millisUntilFinished/1000);
		if((millisUntilFinished/1000)<10)
			clockText.setText("00:0"+millisUntilFinished/1000);
		double colorno;

		// colorno is 0..3, and each tick recolors the prediction text at random, apart from the
		// color actually rolled.
		colorno = Math.floor(4*Math.random() + 0);
		if(colorno== 0){
			predictionText.setTextColor(Color.BLUE);}
		else if(colorno==1){
			predictionText.setTextColor(Color.RED);
		}
		if(colorno==2){
			predictionText.setTextColor(Color.GREEN);
		}

		if(colorno==3){
			predictionText.setTextColor(Color.CYAN);
		}


	}

}

/**
 * Button window: when it runs out untouched, the current button is skipped and the next one is
 * rolled.
 */
class ButtonCount extends CountDownTimer{

	public ButtonCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);		
	}

	@Override
	public void onFinish() {
		// A green button let pass untouched loses ninjaReflexes, as a tapped one does.
		if(greenButton && !alreadySwiped && !buttonWasAlreadyTapped)
			ninjaReflexes = false;
		// When the round is over, this call reaches only checkTapValue's final branch.
		checkTapValue();
	}

	@Override
	public void onTick(long millisUntilFinished) {


	}
}

/**
 * Static and null until the achievements callback fires after login; each achievement check skips
 * while it is null.
 */
protected static Map<Integer, SwarmAchievement> achievements;

/**
 * Only userLoggedIn acts; it requests the achievements map through callback.
 */
private SwarmLoginListener mySwarmLoginListener = new SwarmLoginListener() {
	@Override
	public void loginStarted() {}

	@Override
	public void loginCanceled() {}

	@Override
	public void userLoggedIn(final SwarmActiveUser user) {
		SwarmAchievement.getAchievementsMap(callback);
	}

	@Override
	public void userLoggedOut() {}

};
/**
 * Stores the map so the end-of-round code can look up achievements by id.
 */
SwarmAchievement.GotAchievementsMapCB callback = new SwarmAchievement.GotAchievementsMapCB() {

	@Override
	public void gotMap(Map<Integer, SwarmAchievement> achievementsMap) {
		achievements = achievementsMap;
	}

};






}
