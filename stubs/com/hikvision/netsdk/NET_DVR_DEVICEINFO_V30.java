package com.hikvision.netsdk;

/**
 * Stand-in for the Hikvision network SDK (a native camera/recorder SDK, not on Maven Central):
 * the members the app calls, so that its code runs where no camera or recorder is reachable.
 */
public class NET_DVR_DEVICEINFO_V30 {

}
