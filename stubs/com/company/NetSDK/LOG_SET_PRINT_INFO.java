package com.company.NetSDK;

/**
 * Stand-in for the Dahua network SDK (native camera/recorder SDK, not on Maven Central): the
 * members the app calls, for the devices of standin.CameraDevices.
 */
public class LOG_SET_PRINT_INFO {
    public boolean bSetFilePath;
    public byte[] szLogFilePath = new byte[260];
}
