/*
 * A local AUX input as a media item, with source tag localAux.
 */
package com.elvedex.api.protocolapi.bean.media;

/**
 * 本地 AUX 输入.
 */
public class LocalAux extends Media {
    public int auxId;

    public LocalAux() {
        mediaSrc = "localAux";
    }
}
