/*
 * Holds one directory listing: the listed directory's own directoryMid, its subdirectories as
 * Directory entries, and the Media items it contains.
 */
package com.elvedex.api.protocolapi.bean;

import com.elvedex.api.protocolapi.bean.media.Media;

import java.util.List;

/**
 * 设备文件目录
 */

public class LocalDirectory {

    public String directoryMid;
    public List<Directory> directoryList;
    public List<Media> mediaList;

    /**
     * Subdirectory entry, keyed by directoryMid with a display name.
     */
    public static class Directory {
        public String directoryMid;
        public String directoryName;
    }

}
