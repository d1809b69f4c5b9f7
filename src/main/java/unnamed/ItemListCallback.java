/*
 * Receives the device display rows of a loaded task, or an error.
 */
package unnamed;

import java.util.List;
import java.util.Map;

// 设备列表回调接口
public interface ItemListCallback {
    void onItemsLoaded(List<Map<String, String>> itemList);
    void onError(Exception e);
}
