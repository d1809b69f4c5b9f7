package com.elvedex.api.protocolapi.bean.scene;

import java.util.List;

/**
 * 定义房间 cmd 扩展实体类
 */

public class RoomSceneAction {

    public String roomId;
    public List<CmdAction> actionList;


    /**
     * 定义 cmd action 实体类
     */
    public static class CmdAction {

        public String cmd;
        public String arg;

    }

}
