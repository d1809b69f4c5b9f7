/*
 * Public-field holder for a play list's name, int id and string editStat.
 */
package com.elvedex.api.protocolapi.bean;

public class PlayList {
    public String playListName;
    public int playListId;
    public String editStat;

}
