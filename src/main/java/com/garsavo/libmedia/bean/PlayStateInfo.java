/*
 * Wraps a protocol PlayingInfo and turns its media into local beans: getMediaSrc reduces the
 * source to "Music" or the raw tag, and getMedia builds an FMInfo or Music from it. Both catch
 * exceptions and fall back to an empty result instead of throwing. The id and room-state getters
 * read the wrapped object directly.
 */
package com.garsavo.libmedia.bean;

import com.elvedex.api.protocolapi.bean.hostroom.PlayingInfo;
import com.elvedex.api.protocolapi.bean.media.CloudMusic;
import com.elvedex.api.protocolapi.bean.media.LocalFm;
import com.elvedex.api.protocolapi.bean.media.LocalMusic;

public class PlayStateInfo {
    private MediaSource media;
    private PlayingInfo data;

    public PlayStateInfo(PlayingInfo data) {
        this.data = data;
    }

    public String getMediaSrc() {
        try {
            // A null data, media or mediaSrc throws here and is caught below, giving "".
            if (data.media.mediaSrc.equals("cloudMusic")||data.media.mediaSrc.equals("localMusic")) {
                // Both "cloudMusic" and "localMusic" collapse to "Music", while any other tag,
                // such as "localFm", is returned unchanged.
                return "Music";
            } else {
                if (data.media.mediaSrc!= null) {
                    return data.media.mediaSrc;
                }
            }
            return "";
        } catch (Exception e) {
            // The messages below show which level was null; a null mediaSrc with non-null media
            // prints only this first line.
            System.out.println("Error PlayInfo:" + e.toString());
            if (data == null) {
                System.out.println(" PlayInfo is null:");
            } else {
                if (data.media == null) {
                    System.out.println("  MediaSre is NULL:");
                }
            }
            return "";
        }
    }

    public String getTalkId() {
        return data.talkId;
    }

    public String getPartyId() {
        return data.partyId;
    }

    public String getRoomState() {
        return data.roomState;
    }

    public MediaSource getMedia() {
        if (data == null) {
            // A fresh MediaSource, whose mediaSrc is "", stands for no data.
            return new MediaSource();
        }


        try {

            if (data.media.mediaSrc.equals("localFm")) {
                // Only fmId, fmMid, freq and freqName are copied, so lockStat stays null on the
                // result.
                FMInfo tmp = new FMInfo();
                tmp.fmId = ((LocalFm) (data.media)).fmId;
                tmp.fmMid = ((LocalFm) (data.media)).fmMid;
                tmp.freq = ((LocalFm) (data.media)).freq;
                tmp.freqName = ((LocalFm) (data.media)).freqName;
                return tmp;
            }
            if (data.media.mediaSrc.equals("cloudMusic")){
                return new Music((CloudMusic) data.media);
            } if (data.media.mediaSrc.equals("localMusic")) {
                return new Music((LocalMusic) data.media);
            }
        }catch (Exception e){

        }
        // Reached for an unknown tag, for null media, or for any exception inside the try,
        // including a failed cast.
        MediaSource tmp  = new MediaSource();

        return tmp;
    }
}
