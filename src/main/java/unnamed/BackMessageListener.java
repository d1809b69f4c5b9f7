/*
 * Callback interface that hands a BackMessage to whoever implements it.
 */
package unnamed;

import com.garsavo.libmedia.bean.BackMessage;

/**
 * 数据返回接口
 * */
public interface BackMessageListener {
    void onBackMessage(BackMessage backMessage);
}
