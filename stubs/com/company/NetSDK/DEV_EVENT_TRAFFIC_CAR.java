package com.company.NetSDK;

/**
 * Stand-in for the Dahua network SDK (native camera/recorder SDK, not on Maven Central): the
 * members the app calls, for the devices of standin.CameraDevices.
 */
public class DEV_EVENT_TRAFFIC_CAR {
    public byte[] szPlateColor = new byte[32];
    public byte[] szPlateType = new byte[32];
    public byte[] szPlateNumber = new byte[32];
}
