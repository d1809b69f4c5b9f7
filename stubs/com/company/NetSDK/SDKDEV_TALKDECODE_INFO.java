package com.company.NetSDK;

/**
 * Stand-in for the Dahua network SDK (native camera/recorder SDK, not on Maven Central): the
 * members the app calls, so that its code runs where no camera or recorder is reachable.
 */
public class SDKDEV_TALKDECODE_INFO {
    public int encodeType, nAudioBit, dwSampleRate;
}
