package com.hikvision.netsdk;

/**
 * Stand-in for the Hikvision network SDK (a native camera/recorder SDK, not on Maven Central):
 * the members the app calls, for the devices of standin.CameraDevices.
 */
public class NET_DVR_IPPARACFG_V40 {
    public int dwAChanNum, dwDChanNum, dwStartDChan;
}
