/*
 * Stand-in for the Swarm game service's base activity (not the real SDK): a plain Activity.
 */
package com.swarmconnect;

import android.app.Activity;

public class SwarmActivity extends Activity {
}
