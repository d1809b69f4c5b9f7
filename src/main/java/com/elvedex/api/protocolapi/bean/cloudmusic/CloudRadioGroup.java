/*
 * Groups a list of CloudRadioSet entries under a category name, display name and type string.
 */
package com.elvedex.api.protocolapi.bean.cloudmusic;

import com.elvedex.api.protocolapi.bean.albumSet.CloudRadioSet;

import java.util.List;

public class CloudRadioGroup {
    public String categoryName;
    public String name;
    public String type;
    public List<CloudRadioSet> radioList;
}
