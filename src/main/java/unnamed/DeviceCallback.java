/*
 * Receivers for loaded devices with their error messages, and for command, status, plan and Back
 * results by message id.
 */
package unnamed;

import java.util.List;

public interface DeviceCallback {
	
	void onDevicesLoaded(List<String> errMsg, List<DeviceInfo> devices);
	
	void onCommandResult(String msgId, String result, ResponseCallback callback);
	
	void onStatusResult(String msgId, String result, ResponseCallback callback);
	
	void onPlanResult(String msgId, String result, ResponseCallback callback);
	
	void Back(String msgId, String result, ResponseCallback callback);
}
