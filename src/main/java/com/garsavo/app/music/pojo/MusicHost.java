package com.garsavo.app.music.pojo;

import com.garsavo.libmedia.bean.Host;
import com.garsavo.libmedia.bean.Room;

import java.util.List;

/**
 * A music host found on the LAN with the rooms it serves.
 */
public class MusicHost {
    private Host host;
    private List<Room> roomList;

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public List<Room> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<Room> roomList) {
        this.roomList = roomList;
    }
}
