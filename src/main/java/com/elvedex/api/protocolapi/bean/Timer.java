/*
 * Alarm record that fastjson can map to and from JSON and that Android can pass between components
 * as a Parcelable. writeToParcel and the protected Parcel constructor walk the same nine fields in
 * the same order, mixing strings and ints. CREATOR hands that constructor to Android's
 * unparceling.
 */
package com.elvedex.api.protocolapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.elvedex.api.protocolapi.bean.media.LocalMusic;

/**
 * 闹钟
 */

public class Timer implements Parcelable {
    public String timerEnable;
    public String timerName;
    public int timerId;
    public int circleDay;
    public int remainTime;
    public String specialDate;
    public String preSetTime;
    public String actionName;
    /**
     * Maps the JSON key media onto this field, so payloads carry the alarm's music under media
     * rather than music.
     */
    @JSONField(name = "media")
    public LocalMusic music;

    public Timer() {
    }

    /**
     * Each read must mirror the matching write in writeToParcel; Parcel has no field names, so a
     * changed order or type misaligns every later value.
     */
    protected Timer(Parcel in) {
        timerEnable = in.readString();
        timerName = in.readString();
        timerId = in.readInt();
        circleDay = in.readInt();
        remainTime = in.readInt();
        specialDate = in.readString();
        preSetTime = in.readString();
        actionName = in.readString();
        // The LocalMusic class loader lets the nested Parcelable be found; a null music written by
        // writeParcelable is read back as null.
        music = in.readParcelable(LocalMusic.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "Timer{" +
                "timerEnable='" + timerEnable + '\'' +
                ", timerName='" + timerName + '\'' +
                ", timerId=" + timerId +
                ", circleDay=" + circleDay +
                ", remainTime='" + remainTime + '\'' +
                ", specialDate='" + specialDate + '\'' +
                ", preSetTime='" + preSetTime + '\'' +
                ", actionName='" + actionName + '\'' +
                ", music=" + music +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timerEnable);
        dest.writeString(timerName);
        dest.writeInt(timerId);
        dest.writeInt(circleDay);
        dest.writeInt(remainTime);
        dest.writeString(specialDate);
        dest.writeString(preSetTime);
        dest.writeString(actionName);
        // Passing the caller's flags through gives LocalMusic the same write flags as this Timer.
        dest.writeParcelable(music, flags);
    }

    public static final Creator<Timer> CREATOR = new Creator<Timer>() {
        @Override
        public Timer createFromParcel(Parcel in) {
            return new Timer(in);
        }

        @Override
        public Timer[] newArray(int size) {
            return new Timer[size];
        }
    };
}
