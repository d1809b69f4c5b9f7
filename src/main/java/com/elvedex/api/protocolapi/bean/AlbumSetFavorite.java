/*
 * Plain public-field holder pairing an int folderId with a folderName string.
 */
package com.elvedex.api.protocolapi.bean;

public class AlbumSetFavorite {
    public int folderId;
    public String folderName;
}
