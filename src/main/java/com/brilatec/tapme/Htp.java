/*
 * Shows the game's rules as scrollable text, with HTML font tags coloring some of the words. The
 * screen loads its layout, finds the text view, makes it scroll and fills it with the rules text.
 */
package com.brilatec.tapme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class Htp extends Activity 
{
	TextView classicText;
	/**
	 * Built in onCreate to point at TapMe; being static, it is shared by every instance of this
	 * activity and is replaced each time one is created.
	 */
	static Intent intent;
	
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_htp);
    
    classicText=findViewById(R.id.classictext);
    intent=new Intent(this,TapMe.class);
    
    // Lets the TextView scroll on its own when the rules are taller than its visible area.
    classicText.setMovementMethod(new ScrollingMovementMethod());
    
    // Plain newlines mark the breaks between rules, while the font tags stay as markup for the
    // HTML conversion below.
    String rules="To start the game, pick one of the time limits at the bottom." +
    		"\n'Points for clicks:" +
    		"\nCyan: 5 points.\n" +
    		"<font color='blue'>Blue</font>: 10 points." +
    		"\n<font color='green'>Green</font>: 30 points if clicked, higher if swiped to the left." +
    		"\n<font color='red'>Red</font>: Lose a life if clicked, skip if swiped to the right." +
    		"\nColor Predicted: Standard rules as the classic game with a slight advantage. " +
    		"The upcoming color is predicted.\nThe color of the text above the button is the predicted color. " +
    		"Say, <font color='blue'>Red</font>. Then the predicted color of the button is blue.\n" +
    		"Text Predicted: Standard rules as the classic game. Except the prediction now is by text. " +
    		"The color of the text is irrelevant. Say, <font color='blue'>Red</font>. The predicted color of the button is red." +
    		"Have fun! Unlock all the achievements and compete for the highscores." +
    		"\n";
    
    // Html.fromHtml turns the font tags into colored spans, and reads a line break only as <br>.
    classicText.setText(Html.fromHtml(rules.replace("\n", "<br>")));
  }
}
