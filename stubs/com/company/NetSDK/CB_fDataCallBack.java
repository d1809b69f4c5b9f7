package com.company.NetSDK;

/**
 * Stand-in for the Dahua network SDK (native camera/recorder SDK, not on Maven Central): the
 * members the app calls, for the devices of standin.CameraDevices.
 */
public interface CB_fDataCallBack {
    int invoke(long realHandle, int dataType, byte[] buffer, int bufSize);
}
