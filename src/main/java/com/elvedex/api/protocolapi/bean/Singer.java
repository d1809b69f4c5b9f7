/*
 * Singer record passed between Android components as a Parcelable. writeToParcel writes id, mid
 * and name as strings, and CREATOR rebuilds an instance through the protected Parcel constructor,
 * which reads them back in that same order.
 */
package com.elvedex.api.protocolapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌手
 */

public class Singer implements Parcelable {

    public String id;       //歌手编号
    public String mid;      //歌手mid
    public String name;     //歌手名称

    public Singer() {
    }

    /**
     * The read order must match writeToParcel exactly, because Parcel values are positional;
     * reordering either side silently swaps field values.
     */
    protected Singer(Parcel in) {
        id = in.readString();
        mid = in.readString();
        name = in.readString();
    }

    @Override
    public String toString() {
        return "Singer{" +
                "id='" + id + '\'' +
                ", mid='" + mid + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(mid);
        dest.writeString(name);
    }

    public static final Creator<Singer> CREATOR = new Creator<Singer>() {
        @Override
        public Singer createFromParcel(Parcel in) {
            return new Singer(in);
        }

        @Override
        public Singer[] newArray(int size) {
            return new Singer[size];
        }
    };
}
