/*
 * Titled group of CloudCategorySet entries; the JSONField names map the JSON keys group_id and
 * items onto groupId and albums.
 */
package com.elvedex.api.protocolapi.bean.cloudmusic;

import com.alibaba.fastjson.annotation.JSONField;
import com.elvedex.api.protocolapi.bean.albumSet.CloudCategorySet;

import java.util.List;

public class SongCategroyGroup {
    public String title;

    @JSONField(name = "group_id")
    public String groupId;

    @JSONField(name = "items")
    public List<CloudCategorySet> albums;
}
