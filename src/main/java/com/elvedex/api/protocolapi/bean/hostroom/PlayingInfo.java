/*
 * Parses a room's playing-state JSON into roomState plus, depending on that state, a talk id, a
 * party id or a Media object. The string constructor reads the state with org.json, and for normal
 * and party rooms passes the nested media object to parseMediaB, which picks a concrete class from
 * mediaSrc and binds it with fastjson. getMediaId then reads the id field of whichever class was
 * chosen, and isAvailble reports whether a state was read. A parse error only prints a stack
 * trace, so callers get a partly filled object instead of an exception.
 */
package com.elvedex.api.protocolapi.bean.hostroom;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elvedex.api.protocolapi.bean.media.CloudMusic;
import com.elvedex.api.protocolapi.bean.media.CloudNetFm;
import com.elvedex.api.protocolapi.bean.media.LocalAux;
import com.elvedex.api.protocolapi.bean.media.LocalFm;
import com.elvedex.api.protocolapi.bean.media.LocalMusic;
import com.elvedex.api.protocolapi.bean.media.Media;
import com.elvedex.api.protocolapi.bean.media.News;
import com.elvedex.api.protocolapi.bean.media.Section;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayingInfo {
    public String roomState;
    public String partyId;
    public String talkId;
    public Media media;

    /**
     * Leaves every field null, so isAvailble returns false until roomState is set by hand.
     */
    public PlayingInfo() {

    }

    /**
     * A JSONException stops parsing where it occurs while fields already read keep their values;
     * for example roomStat inParty with no partyId leaves roomState set but partyId and media
     * null. States not listed in the switch leave only roomState filled.
     */
    public PlayingInfo(String playingResult) {
        try {
            final JSONObject jsonObject = new JSONObject(playingResult);
            // The JSON key is roomStat, not roomState.
            roomState = jsonObject.getString("roomStat");
            switch (roomState) {
                case "inNormal":
                    media = parseMedia(jsonObject);
                    break;
                case "inClosed":
                    break;
                case "inTalk":
                    talkId = jsonObject.getString("talkId");
                    break;
                case "inParty":
                    partyId = jsonObject.getString("partyId");
                    media = parseMedia(jsonObject);
                    break;
                case "inAirplay":
                case "inDlna":
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    private Media parseMedia(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws when media is absent, so this path never hands null to parseMediaB.
        return parseMediaB(jsonObject.getJSONObject("media"));
    }

    public static Media parseMediaB(JSONObject mediaObject) throws JSONException {
        if (mediaObject == null) return null;
        final String mediaString = mediaObject.toString();
        Class mediaClass;
        switch (mediaObject.getString("mediaSrc")) {
            case "cloudMusic":
                mediaClass = CloudMusic.class;
                break;
            case "localMusic":
                mediaClass = LocalMusic.class;
                break;
            case "cloudNews":
                mediaClass = News.class;
                break;
            case "cloudStoryTelling":
                mediaClass = Section.class;
                break;
            case "cloudNetFm":
                mediaClass = CloudNetFm.class;
                break;
            case "localAux":
                mediaClass = LocalAux.class;
                break;
            case "localFm":
                mediaClass = LocalFm.class;
                break;
            default:
                return null;
        }
        // Re-serialises the org.json object and binds that text with fastjson into the class
        // chosen above.
        return (Media) JSON.parseObject(mediaString, mediaClass);
    }

    public String getMediaId() {
        if (media == null) {
            return null;
        }
        // Numeric ids are turned into strings, for example auxId 3 gives "3"; an unrecognised
        // mediaSrc returns null.
        String id = null;
        switch (media.mediaSrc) {
            case "cloudMusic":
                id = ((CloudMusic) media).songId;
                break;
            case "localMusic":
                id = ((LocalMusic) media).songId;
                break;
            case "cloudNews":
                id = ((News) media).id;
                break;
            case "cloudStoryTelling":
                id = ((Section) media).id;
                break;
            case "cloudNetFm":
                id = String.valueOf(((CloudNetFm) media).id);
                break;
            case "localAux":
                id = ((LocalAux) media).auxId + "";
                break;
            case "localFm":
                id = ((LocalFm) media).fmId;
                break;
        }
        return id;
    }

    public boolean isAvailble() {
        return !TextUtils.isEmpty(roomState);
    }
}
