/*
 * Holds the room name and id that a scene action targets; the Room constructor copies roomName and
 * roomId into them.
 */
package com.elvedex.api.protocolapi.bean.scene;

import com.elvedex.api.protocolapi.bean.hostroom.Room;

/**
 * 场景的每个Action的房间频道.
 */

public class Channel {

    public String channelName;
    public String channelUuid;

    public Channel() {
    }

    public Channel(Room room) {
        this.channelName = room.roomName;
        this.channelUuid = room.roomId;
    }


}
