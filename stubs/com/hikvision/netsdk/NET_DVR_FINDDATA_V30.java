package com.hikvision.netsdk;

/**
 * Stand-in for the Hikvision network SDK (a native camera/recorder SDK, not on Maven Central):
 * the members the app calls, for the devices of standin.CameraDevices.
 */
public class NET_DVR_FINDDATA_V30 {
    public byte[] sFileName = new byte[100];
    public NET_DVR_TIME struStartTime = new NET_DVR_TIME();
    public NET_DVR_TIME struStopTime = new NET_DVR_TIME();
    public byte byFileType;
}
