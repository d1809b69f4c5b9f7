/*
 * A cloud song list as a media set, named by dissName with imgUrl as its picture. The creator,
 * time, counts and score are plain strings that none of the set's own methods read.
 */
package com.elvedex.api.protocolapi.bean.albumSet;

/**
 * 云音乐歌单 (diss).
 */
public class CloudDissSet extends AlbumSetMeta {
    public String createrName;
    public String createTime;
    public String dissId;
    public String dissName;
    public String imgUrl;
    public String introduction;
    public String listenNum;
    public String score;
    public String visitnum;
    public String songnum;

    public CloudDissSet() {
        // This is the host protocol's set type. getListName gives the matching favourites list
        // key.
        albumSetTypeName = "cloudDissSet";
    }

    @Override
    public String getName() {
        return dissName;
    }

    @Override
    public String getPic() {
        return imgUrl;
    }

    @Override
    public String getListName() {
        return "cloudDissSetList";
    }
}
