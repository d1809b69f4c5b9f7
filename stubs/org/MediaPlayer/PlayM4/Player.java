package org.MediaPlayer.PlayM4;

/**
 * Stand-in for the Hikvision PlayM4 player type (native SDK, not on Maven Central); the app only
 * declares a field of it.
 */
public class Player {
}
