package com.company.NetSDK;

/**
 * Stand-in for the Dahua network SDK (native camera/recorder SDK, not on Maven Central): the
 * members the app calls, for the devices of standin.CameraDevices.
 */
public class DEV_EVENT_TRAFFICJUNCTION_INFO {
    public DEV_EVENT_TRAFFIC_CAR stTrafficCar = new DEV_EVENT_TRAFFIC_CAR();
    public NET_MSG_OBJECT stuObject = new NET_MSG_OBJECT();
    public NET_MSG_OBJECT stuVehicle = new NET_MSG_OBJECT();
    public NET_TIME_EX UTC = new NET_TIME_EX();
}
