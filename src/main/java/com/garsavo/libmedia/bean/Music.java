/*
 * Wraps a protocol Media object and exposes its song, album, duration, URL and singer fields. Each
 * getter casts to LocalMusic when isLocal is set and to CloudMusic otherwise. Only the Media
 * constructor decides isLocal, from mediaSrc; the CloudMusic constructor and setData leave it
 * unchanged. Both constructors copy mediaSrc into the inherited MediaSource field, and getSinger
 * converts the singer list into Singer objects once and caches it.
 */
package com.garsavo.libmedia.bean;

import com.elvedex.api.protocolapi.bean.media.CloudMusic;
import com.elvedex.api.protocolapi.bean.media.LocalMusic;
import com.elvedex.api.protocolapi.bean.media.Media;

import java.util.ArrayList;
import java.util.List;

public class Music extends MediaSource {

    private Media data;
    /**
     * False by default, so any Media whose mediaSrc contains neither "local" nor "cloud" is read
     * through the CloudMusic casts.
     */
    private boolean isLocal = false;

    /**
     * Returns albumId, while getAlbumid below, which differs only in case, returns albumMid.
     */
    public String getAlbumId() {
        if (isLocal) {
            return ((LocalMusic) data).albumId;
        }else {
            return ((CloudMusic) data).albumId;
        }
    }


    public String getAlbumName() {
        if (isLocal) {
         return ((LocalMusic) data).albumName;
        }else {
          return  ((CloudMusic) data).albumName;
        }

    }


    public String getAlbumid() {
        if (isLocal) {
            return ((LocalMusic) data).albumMid;
        }else {
            return ((CloudMusic) data).albumMid;
        }

    }


    public Media getData() {
        return data;
    }


    public String getDuration() {
        if (isLocal) {
            return ((LocalMusic) data).duration;
        }else {
            return ((CloudMusic) data).duration;
        }

    }


    /**
     * Returns songMid, whereas getSongId returns songId.
     */
    public String getId() {
        if (isLocal) {
            return ((LocalMusic) data).songMid;
        }else {
            return ((CloudMusic) data).songMid;
        }

    }


    public String getLrcURL() {
        if (isLocal) {
            return ((LocalMusic) data).lrcUrl;
        }else {
            return ((CloudMusic) data).lrcUrl;
        }

    }


    public String getPicURL() {
        if (isLocal) {
            return ((LocalMusic) data).picUrl;
        }else {
            return ((CloudMusic) data).picUrl;
        }

    }

    private List<Singer> singer;
    public List<Singer> getSinger() {
        // Built once from the data present on the first call; setData afterwards does not rebuild
        // this cached list.
        if (singer == null) {
            singer = new ArrayList<>();
            if (isLocal) {
                for (int i = 0; i < ((LocalMusic) data).singer.size(); i++) {
                    Singer tmp = new Singer();
                    tmp.id = ((LocalMusic) data).singer.get(i).id;

                    tmp.mid = ((LocalMusic) data).singer.get(i).mid;
                    tmp.name = ((LocalMusic) data).singer.get(i).name;
                    singer.add(tmp);
                }
            }else {
                for (int i = 0; i < ((CloudMusic) data).singer.size(); i++) {
                    Singer tmp = new Singer();
                    tmp.id = ((CloudMusic) data).singer.get(i).id;

                    tmp.mid = ((CloudMusic) data).singer.get(i).mid;
                    tmp.name = ((CloudMusic) data).singer.get(i).name;
                    singer.add(tmp);
                }
            }

        }
        return singer;
    }

    public Music(CloudMusic data) {
        this.data = data;
        // Copied once, and setData later does not update mediaSrc.
        mediaSrc = data.mediaSrc;
    }

    public String getSongId() {
        if (isLocal) {
            return ((LocalMusic) data).songId;
        }else {
            return ((CloudMusic) data).songId;
        }

    }


    /**
     * A null song name, local or cloud, comes back as "".
     */
    public String getSongName() {
        if (isLocal) {
            if (((LocalMusic) data).songName != null )
                return ((LocalMusic) data).songName;
        }else {
            if (((CloudMusic) data).songName != null )
                return ((CloudMusic) data).songName;
        }

        return "";
    }

    /**
     * Only CloudMusic is accepted here, and isLocal is not recomputed.
     */
    public void setData(CloudMusic data) {
        this.data = data;
    }

    public Music(Media data) {
        this.data = data;
        mediaSrc = this.data.mediaSrc;
        // These are substring tests, so "localMusic" sets isLocal and "cloudMusic" clears it;
        // "local" is tested first when both appear.
        if (data.mediaSrc.contains("local")) {
            isLocal = true;
        }else if (data.mediaSrc.contains("cloud")) {
            isLocal = false;
        }

    }
}
