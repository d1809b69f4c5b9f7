/*
 * Extends CloudMusic with two extra string fields, lyric and content.
 */
package com.elvedex.api.protocolapi.bean.cloudmusic;

import com.elvedex.api.protocolapi.bean.media.CloudMusic;

public class LyricMusic extends CloudMusic{
    public String lyric;
    public String content;
}
