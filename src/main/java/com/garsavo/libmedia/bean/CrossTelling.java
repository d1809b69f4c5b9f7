/*
 * An audiobook album as a media set. Its instance initializer sets the protocol type to
 * storyTellingAlbumSet, and getListName gives storyTellingAlbumSetList.
 */
package com.garsavo.libmedia.bean;

/**
 * 有声读物专辑.
 */
public class CrossTelling extends AlbumSet {
    {
        albumSetTypeName = "storyTellingAlbumSet";
    }

    public String id;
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
        return "storyTellingAlbumSetList";
    }
}
