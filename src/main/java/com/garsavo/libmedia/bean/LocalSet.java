/*
 * An AlbumSet for one local directory, tagged "localMusicDirSet", with list name
 * "localMusicDirSetList" and no picture.
 */
package com.garsavo.libmedia.bean;

public class LocalSet extends AlbumSet {
    {
        albumSetTypeName = "localMusicDirSet";
    }

    @Override
    public String getName() {
        // Directory "Rock" gives "本地音乐---Rock", and a null name prints as "null".
        return "本地音乐---"+directoryName;
    }

    @Override
    public String getPic() {
        return "";
    }

    public String directoryMid;
    public String directoryName;

    @Override
    public String getListName() {
        return "localMusicDirSetList";
    }
}
