/*
 * Carries one FM station's ids, frequency, frequency name and lock status as strings, tagged with
 * media source "Fm", and can travel in a Parcel.
 */
package com.garsavo.libmedia.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FMInfo extends MediaSource implements Parcelable {
    public FMInfo() {
        mediaSrc = "Fm";
    }

    /**
     * Read order must match writeToParcel: fmMid, fmId, freq, freqName, lockStat. This constructor
     * sets "Fm", so an unparcelled copy keeps its media source.
     */
    protected FMInfo(Parcel in) {
        mediaSrc = "Fm";
        fmMid = in.readString();
        fmId = in.readString();
        freq = in.readString();
        freqName = in.readString();
        lockStat = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor above.
     */
    public static final Creator<FMInfo> CREATOR = new Creator<FMInfo>() {
        @Override
        public FMInfo createFromParcel(Parcel in) {
            return new FMInfo(in);
        }

        @Override
        public FMInfo[] newArray(int size) {
            return new FMInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is the contract with the Parcel constructor, so a new field must be added at
        // the same position in both.
        parcel.writeString(fmMid);
        parcel.writeString(fmId);
        parcel.writeString(freq);
        parcel.writeString(freqName);
        parcel.writeString(lockStat);

    }

    @Override
    public String toString() {

        // Fields are joined with no separators after Object's class-and-hash text, and null fields
        // print as "null"; for example, freq "98.5" followed by freqName "X" appears as "98.5X".
        return super.toString()+fmMid + fmId + freq + freqName+lockStat+mediaSrc;
    }

    public String fmMid;
    public String fmId;
    public String freq;
    public String freqName;
    public String lockStat;

}
