/*
 * Album-set variant for a cloud radio station. The constructor tags it with the type name
 * cloudNetRadioSet. getListName gives the matching list key, and getPic returns the station image.
 */
package com.elvedex.api.protocolapi.bean.albumSet;

/**
 * 云音乐电台媒资集合
 */

public class CloudRadioSet extends AlbumSetMeta {
    public String radioId;          //电台id
    public String radioName;        //电台名称
    public String radioImg;         //电台图片
    public String listenNum;        //收听数

    public CloudRadioSet() {
        albumSetTypeName = "cloudNetRadioSet";
    }

    @Override
    public String getListName() {
        return "cloudNetRadioSetList";
    }

    @Override
    public String getName() {
        // String concatenation turns a null radioName into the text null after the prefix.
        return "云音乐电台---" + radioName;
    }

    @Override
    public String getPic() {
        return radioImg;
    }
}
