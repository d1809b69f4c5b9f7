/*
 * A local song as a media item that can pass through an Android Parcel. writeToParcel writes
 * mediaSrc, the nine song strings and the singer list in one fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.elvedex.api.protocolapi.bean.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvedex.api.protocolapi.bean.Singer;

import java.util.List;

/**
 * 本地音乐, 字段同云音乐歌曲.
 */
public class LocalMusic extends Media implements Parcelable {
    public String songId;
    public String songMid;
    public String songName;
    public String albumId;
    public String albumMid;
    public String albumName;
    public String duration;
    public String picUrl;
    public String lrcUrl;
    public List<Singer> singer;

    public LocalMusic() {
        mediaSrc = "localMusic";
    }

    /**
     * The source tag is read from the parcel rather than taken from the no-arg constructor's
     * default, so the tag that was written is the tag restored.
     */
    protected LocalMusic(Parcel in) {
        mediaSrc = in.readString();
        songId = in.readString();
        songMid = in.readString();
        songName = in.readString();
        albumId = in.readString();
        albumMid = in.readString();
        albumName = in.readString();
        duration = in.readString();
        picUrl = in.readString();
        lrcUrl = in.readString();
        // Singer must supply its own CREATOR. A list written as null reads back as null, and any
        // other list comes back as a new ArrayList.
        singer = in.createTypedArrayList(Singer.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added or moved here needs the same change in the Parcel constructor; otherwise
        // every later field reads the wrong value.
        dest.writeString(mediaSrc);
        dest.writeString(songId);
        dest.writeString(songMid);
        dest.writeString(songName);
        dest.writeString(albumId);
        dest.writeString(albumMid);
        dest.writeString(albumName);
        dest.writeString(duration);
        dest.writeString(picUrl);
        dest.writeString(lrcUrl);
        dest.writeTypedList(singer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMusic> CREATOR = new Creator<LocalMusic>() {
        @Override
        public LocalMusic createFromParcel(Parcel in) {
            return new LocalMusic(in);
        }

        @Override
        public LocalMusic[] newArray(int size) {
            return new LocalMusic[size];
        }
    };
}
