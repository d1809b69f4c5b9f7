/*
 * Flat holder for one album search hit, with album and singer ids and names, cover URL and publish
 * time.
 */
package com.elvedex.api.protocolapi.bean.cloudmusic;

public class SearchAlbum {
    public int albumId;
    public String albumMid;
    public String albumName;
    public String albumSetTypeName;
    public String singerMid;
    public int singerId;
    public String singerName;
    public String pic_url;
    public String publicTime;
}
