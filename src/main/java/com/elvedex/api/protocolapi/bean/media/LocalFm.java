/*
 * A local radio channel as a media item, with source tag localFm.
 */
package com.elvedex.api.protocolapi.bean.media;

/**
 * 本地收音频道. freq 以 0.1 MHz 计.
 */
public class LocalFm extends Media {
    public String fmId;
    public String fmMid;
    /**
     * Tenths of a megahertz held as text; for example, "1015" stands for 101.5 MHz.
     */
    public String freq;
    public String freqName;
    public String lockStat;

    public LocalFm() {
        mediaSrc = "localFm";
    }
}
