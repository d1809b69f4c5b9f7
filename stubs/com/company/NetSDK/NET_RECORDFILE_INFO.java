package com.company.NetSDK;

/**
 * Stand-in for the Dahua network SDK (native camera/recorder SDK, not on Maven Central): the
 * members the app calls, for the devices of standin.CameraDevices.
 */
public class NET_RECORDFILE_INFO {
    public int ch;
    public byte[] filename = new byte[124];
    public int size;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
}
