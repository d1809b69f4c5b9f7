/*
 * A cloud music song as a media item. The constructor tags its source as cloudMusic.
 */
package com.elvedex.api.protocolapi.bean.media;

import com.elvedex.api.protocolapi.bean.Singer;

import java.util.List;

/**
 * 云音乐歌曲. picUrl 为 Base64 编码的图片地址, duration 为秒数.
 */
public class CloudMusic extends Media {
    public String songId;
    public String songMid;
    public String songName;
    public String albumId;
    public String albumMid;
    public String albumName;
    /**
     * This is a count of seconds held as text, so callers must parse it before doing any
     * arithmetic.
     */
    public String duration;
    public String picUrl;
    public String lrcUrl;
    public List<Singer> singer;

    public CloudMusic() {
        mediaSrc = "cloudMusic";
    }
}
