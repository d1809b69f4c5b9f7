package com.elvedex.api.protocolapi.bean;

public class Talk {

    public String talkStat;
    public int talkId;
    public String talkName;

}
