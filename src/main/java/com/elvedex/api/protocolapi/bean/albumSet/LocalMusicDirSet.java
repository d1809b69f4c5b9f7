/*
 * Album-set variant for a local music directory, tagged localMusicDirSet by its constructor.
 * getName prefixes directoryName, and getPic returns an empty string because the class has no
 * image field.
 */
package com.elvedex.api.protocolapi.bean.albumSet;

public class LocalMusicDirSet extends AlbumSetMeta {
    public String directoryMid;
    public String directoryName;

    public LocalMusicDirSet() {
        albumSetTypeName = "localMusicDirSet";
    }

    @Override
    public String getListName() {
        return "localMusicDirSetList";
    }

    @Override
    public String getName() {
        return "本地音乐---" + this.directoryName;
    }

    @Override
    public String getPic() {
        return "";
    }

}
