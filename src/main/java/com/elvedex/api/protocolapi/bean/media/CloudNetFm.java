/*
 * A network radio station as a media item, with source tag cloudNetFm.
 */
package com.elvedex.api.protocolapi.bean.media;

/**
 * 网络电台.
 */
public class CloudNetFm extends Media {
    public long id;
    public String name;

    public CloudNetFm() {
        mediaSrc = "cloudNetFm";
    }
}
