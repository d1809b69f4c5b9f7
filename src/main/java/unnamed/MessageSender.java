/*
 * Builds request messages for the socket client. Each call nests a command inside a content
 * object, serialises content to a string under "content", adds the app secret as "uuid", and
 * passes the result with the callback to WscClient.send. The two message-list requests build and
 * send on a new thread and return at once; the device command and status requests run on the
 * caller's thread.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender {
	
	/**
	 * Asks for messages after lastId: command type "1" with the given lastid, under message type
	 * "12008".
	 */
	public void requestMessagesAfter(final String msgId, final String lastId, final ResponseCallback callback) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				
		        JSONObject content = new JSONObject();
		        JSONObject msg = new JSONObject();
		        JSONObject command = new JSONObject();
				try {
					command.put("type", "1");
					command.put("lastid", lastId);
					
		            content.put("os", AppConfig.platform);
		            content.put("msgid", msgId);
		            content.put("ver", AppConfig.versionName);
		            content.put("lis", AppConfig.getAppId());
		            // command is itself a JSON string inside content, and content a JSON string
		            // inside msg, so the receiver must parse twice.
		            content.put("command", command.toString());
		            content.put("msgtype", "12008");
		            msg.put("uuid", AppConfig.getAppSecret());
		            msg.put("content", content.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				WscClient.send(msg, callback);
			}
		}.start();
	}
	
	/**
	 * Same request as requestMessagesAfter, but with type "0" and lastid "0".
	 */
	public void requestMessages(final String msgId, final ResponseCallback callback) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				
		        JSONObject content = new JSONObject();
		        JSONObject msg = new JSONObject();
		        JSONObject command = new JSONObject();
				try {
					command.put("type", "0");
					command.put("lastid", "0");
					
		            content.put("os", AppConfig.platform);
		            content.put("msgid", msgId);
		            content.put("ver", AppConfig.versionName);
		            content.put("lis", AppConfig.getAppId());
		            content.put("command", command.toString());
		            content.put("msgtype", "12008");
		            msg.put("uuid", AppConfig.getAppSecret());
		            msg.put("content", content.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				WscClient.send(msg, callback);
			}
		}.start();
	}
	
	/**
	 * Runs on the caller's thread. Only the "id" of the first element of data becomes the command.
	 * An empty array or a missing "id" throws JSONException, and nothing is then sent.
	 */
	public void sendDeviceCommand(String msgId, String data, ResponseCallback callback) {
        JSONObject content = new JSONObject();
        JSONObject msg = new JSONObject();
		try {
			JSONArray dataArr = new JSONArray(data);
			String command = dataArr.getJSONObject(0).getString("id");

            // Unlike the message-list requests, os and ver are fixed strings here rather than read
            // from AppConfig.
            content.put("os", "android");
            content.put("msgid", msgId);
            content.put("ver", "1.0");
            content.put("lis", AppConfig.getAppId());
            content.put("command", command);
            content.put("msgtype", "12009");
            msg.put("uuid", AppConfig.getAppSecret());
            msg.put("content", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		WscClient.send(msg, callback);
	}
	
	/**
	 * Status request: command {"type":"0"} under message type "12012", built and sent on the
	 * caller's thread.
	 */
	public void requestDeviceStatus(String msgId, ResponseCallback callback) {
        JSONObject data = new JSONObject();
        JSONObject content = new JSONObject();
        JSONObject msg = new JSONObject();
		try {
			data.put("type", "0");
			
            content.put("os", "android");
            content.put("msgid", msgId);
            content.put("ver", "1.0");
            content.put("lis", AppConfig.getAppId());
            content.put("command", data.toString());
            content.put("msgtype", "12012");
            msg.put("uuid", AppConfig.getAppSecret());
            msg.put("content", content.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		WscClient.send(msg, callback);
	}
	
}
