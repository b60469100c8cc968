/*
 * Turns the home screen into a menu of three launchers: each button gets a click listener that
 * starts one screen, either prediction mode or the help screen.
 */
package com.brilatec.tapme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Home screen and launcher: starts either prediction mode or the help screen.
 */
public class TapMe extends Activity 
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tap_me);
    
    // The layout must be set before these calls, or findViewById finds no button.
    open(R.id.color, Color_Predicted.class);
    open(R.id.text, Text_Predicted.class);
    open(R.id.htp, Htp.class);
  }
  
  // The button with this id starts the given screen.
  private void open(int button, final Class<?> screen)
  {
    findViewById(button).setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        startActivity(new Intent(TapMe.this, screen));
      }
    });
  }
}
