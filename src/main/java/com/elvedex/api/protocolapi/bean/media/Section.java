/*
 * An audiobook chapter as a media item, with source tag cloudStoryTelling.
 */
package com.elvedex.api.protocolapi.bean.media;

/**
 * 有声读物章节.
 */
public class Section extends Media {
    public String id;
    public String name;

    public Section() {
        mediaSrc = "cloudStoryTelling";
    }
}
