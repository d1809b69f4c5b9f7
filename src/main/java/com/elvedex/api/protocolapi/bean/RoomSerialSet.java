/*
 * Public-field holder pairing a string roomId with an int serialId.
 */
package com.elvedex.api.protocolapi.bean;

public class RoomSerialSet {
    public String roomId;
    public int serialId;
}
