/*
 * Carries an int NOTIFY field, four NOTIFY_ constants numbered 0 to 3, a MediaSource, and
 * Duration, PlayStat and volme strings exposed through getters and setters.
 */
package com.garsavo.libmedia.bean;

public class NotifyInfo {
    public static final int NOTIFY_PLAYINGINFO = 0 ;
    public static final int NOTIFY_DURATION = 1 ;
    public static final int NOTIFY_PLAYSTATE = 2 ;
    public static final int NOTIFY_VOLME = 3 ;
    private String Duration;
    private String PlayStat;
    private String volme;

    public MediaSource getSource() {
        return source;
    }

    public void setSource(MediaSource source) {
        this.source = source;
    }

    private MediaSource source;

    /**
     * Public and unchecked, so any int can be stored here; nothing in this class ties it to the
     * constants above.
     */
    public int NOTIFY ;

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getPlayStat() {
        return PlayStat;
    }

    public void setPlayStat(String playStat) {
        PlayStat = playStat;
    }

    public String getVolme() {
        return volme;
    }

    public void setVolme(String volme) {
        this.volme = volme;
    }
}
