package com.garsavo.libmedia.bean;

/**
 * 媒资集合 (专辑, 歌单, 本地目录, 新闻分类, 有声读物). albumSetTypeName 是主机协议中的集合类型,
 * getListName 是集合在收藏请求里所用的列表键, getPic 为 Base64 编码的图片地址.
 */
public abstract class AlbumSet {
    public String albumSetTypeName;

    public abstract String getName();

    public abstract String getPic();

    public abstract String getListName();
}
