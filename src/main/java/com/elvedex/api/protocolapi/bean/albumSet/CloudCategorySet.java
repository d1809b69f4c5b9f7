/*
 * A cloud music song category as a media set, named by categoryName with pic as its picture;
 * cloudCategorySetList is its favourites list key.
 */
package com.elvedex.api.protocolapi.bean.albumSet;

/**
 * 云音乐歌曲分类.
 */
public class CloudCategorySet extends AlbumSetMeta {
    public String categoryId;
    public String categoryName;
    public String pic;

    public CloudCategorySet() {
        albumSetTypeName = "cloudCategorySet";
    }

    @Override
    public String getName() {
        return categoryName;
    }

    @Override
    public String getPic() {
        return pic;
    }

    @Override
    public String getListName() {
        return "cloudCategorySetList";
    }
}
