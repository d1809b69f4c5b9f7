/*
 * An AlbumSet for one news category, tagged "cloudNewsCategorySet", with list name
 * "newsCategorySetList" and a display name that prefixes categoryName.
 */
package com.garsavo.libmedia.bean;

public class News extends AlbumSet {
    {
        albumSetTypeName = "cloudNewsCategorySet";
    }
    @Override
    public String getName() {
        // Category "Tech" gives "新闻资讯---Tech".
        return "新闻资讯---"+categoryName;
    }
    @Override
    public String getPic() {
        return "";
    }

    public String id;
    public String categoryName;
    public String type;
    public String parentId;
    public String pic;
    public String subscribesNumShow;
    public String createdTime;
    public String updatedTime;

    @Override
    public String getListName() {
        return "newsCategorySetList";
    }
}
