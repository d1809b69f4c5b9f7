/*
 * Plain data holder for a scene: its id, its name, and its per-room command action lists.
 */
package com.elvedex.api.protocolapi.bean.scene;

import java.util.List;

/**
 * 场景
 */

@SuppressWarnings("unused")
public class Scene {

    public int sceneId;
    public String sceneName;
    public List<RoomSceneAction> actionList;

}
