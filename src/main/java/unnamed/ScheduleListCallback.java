/*
 * Receives the parsed list of task records, or an exception on failure.
 */
package unnamed;

import java.util.List;

// Define CallbackList 定义回调接口
public interface ScheduleListCallback {
    void onScheduleListLoaded(List<DeviceRecord> itemList);
    void onError(Exception e);
}
