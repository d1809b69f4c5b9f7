/*
 * Describes a folder by id, name and an int Type, alongside three TYPE_ constants numbered 0 to 2.
 */
package com.garsavo.libmedia.bean;

public class FavoriteList {
    public static final int TYPE_ROOT = 0;
    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_ABLUM = 2;
    public int folderId;
    public String folderName;
    public int Type;
}
