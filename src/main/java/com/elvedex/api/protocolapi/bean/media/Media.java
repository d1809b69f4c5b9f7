package com.elvedex.api.protocolapi.bean.media;

/**
 * 媒体基类: mediaSrc 标明来源 (cloudMusic, localMusic, cloudNews, cloudStoryTelling, cloudNetFm,
 * localAux, localFm).
 */
public class Media {
    public String mediaSrc;

    public Media() {
    }
}
