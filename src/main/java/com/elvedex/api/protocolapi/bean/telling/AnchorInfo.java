/*
 * Plain data holder for an anchor's profile: location, nickname, logos in three sizes, description
 * and signature, counts of tracks, albums and followers, and a result code.
 */
package com.elvedex.api.protocolapi.bean.telling;

/**
 * 主播信息
 */

public class AnchorInfo {
    public int resultCode;
    public String province;
    public String mobileLargeLogo;
    public String mobileSmallLogo;
    public int tracks;
    public String city;
    public String nickname;
    public int uid;
    public String mobileMiddleLogo;
    public String personDescribe;
    public int followers;
    public String ptitle;
    public int albums;
    public String personalSignature;
}
