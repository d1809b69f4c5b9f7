package com.hikvision.netsdk;

/**
 * Stand-in for the Hikvision network SDK (a native camera/recorder SDK, not on Maven Central):
 * the members the app calls, so that its code runs where no camera or recorder is reachable.
 */
public interface PlaybackCallBack {
    void fPlayDataCallBack(int playbackHandle, int dataType, byte[] buffer, int size);
}
