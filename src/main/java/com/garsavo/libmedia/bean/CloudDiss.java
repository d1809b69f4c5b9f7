package com.garsavo.libmedia.bean;

import com.elvedex.api.protocolapi.bean.albumSet.CloudDissSet;

/**
 * The app's name for a cloud song list: the same data as CloudDissSet.
 */
public class CloudDiss extends CloudDissSet {
}
