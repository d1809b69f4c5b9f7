package com.company.NetSDK;

/**
 * Stand-in for the Dahua network SDK (native camera/recorder SDK, not on Maven Central): the
 * members the app calls, so that its code runs where no camera or recorder is reachable.
 */
public class NET_TALK_TRANSFER_PARAM {
}
