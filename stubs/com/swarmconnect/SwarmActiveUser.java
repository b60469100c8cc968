/*
 * Stand-in for the Swarm game service's logged-in player (not the real SDK).
 */
package com.swarmconnect;

public class SwarmActiveUser {
}
