/*
 * A news item as a media item, with source tag cloudNews.
 */
package com.elvedex.api.protocolapi.bean.media;

/**
 * 新闻资讯条目.
 */
public class News extends Media {
    public String id;
    public String title;

    public News() {
        mediaSrc = "cloudNews";
    }
}
