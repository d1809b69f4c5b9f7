/*
 * A news category as a media set, named by categoryName with pic as its picture.
 */
package com.elvedex.api.protocolapi.bean.albumSet;

/**
 * 新闻分类; type 相同的分类归为一组.
 */
public class NewsCategorySet extends AlbumSetMeta {
    public String id;
    public String categoryName;
    public String type;
    public String parentId;
    public String pic;

    public NewsCategorySet() {
        // The type name has a cloud prefix but the list key does not, so neither one can be built
        // from the other.
        albumSetTypeName = "cloudNewsCategorySet";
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
        return "newsCategorySetList";
    }
}
