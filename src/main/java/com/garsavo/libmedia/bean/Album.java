/*
 * A cloud music album as a media set, named by name with pic as its picture. An instance
 * initializer sets its protocol type to cloudAlbumSet.
 */
package com.garsavo.libmedia.bean;

/**
 * 云音乐专辑.
 */
public class Album extends AlbumSet {
    {
        albumSetTypeName = "cloudAlbumSet";
    }

    public String id;
    public String mid;
    public String name;
    public String pic;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPic() {
        return pic;
    }

    @Override
    public String getListName() {
        return "cloudAlbumSetList";
    }
}
