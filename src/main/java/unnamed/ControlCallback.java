/*
 * Callback interface receiving a control result by message id, with a ResponseCallback passed
 * along.
 */
package unnamed;

public interface ControlCallback {
	
	void onControlResult(String msgId, String result, ResponseCallback callback);
	
}
