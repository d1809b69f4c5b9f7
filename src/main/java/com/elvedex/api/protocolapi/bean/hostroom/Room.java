package com.elvedex.api.protocolapi.bean.hostroom;

/**
 * 主机下的房间. devStat 为 "open"/"close", 由 GetDevStat 应答写入.
 */
public class Room {
    public String roomId;
    public String roomName;
    public String devStat;

    public Room() {
    }
}
