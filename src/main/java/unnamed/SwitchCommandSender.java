/*
 * Sends switch-style commands as msgtype 12003 over WscClient, each on its own background thread.
 * Every method builds the same content header from AppConfig and the caller's msgid, then wraps
 * the serialized content in an outer message next to uuid. The methods differ only in the command
 * text: "index,on,", "index,off,", "id,delete," or a string the caller supplies. Results reach the
 * ResponseCallback passed to WscClient.send, and nothing is returned.
 */
package unnamed;

import android.util.Log;

import java.nio.channels.NotYetConnectedException;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开关控制类
 *
 */
public class SwitchCommandSender {
	
	public void turnOn(final int index, final String[] topics, final String msgId, final ResponseCallback callback){
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject content = new JSONObject();
				JSONObject message = new JSONObject();
				try {
					// With index 3 the command is "3,on,". The trailing comma is part of the text
					// the receiver gets.
					String command=index+","+"on"+",";
					Log.i("Main", "command:"+command);
					content.put("os",AppConfig.platform);
					content.put("msgid",msgId);
					content.put("ver",AppConfig.versionName);
					content.put("lis",AppConfig.getAppId());
					content.put("command",command);
					content.put("msgtype","12003");
					message.put("uuid",AppConfig.getAppSecret());
					message.put("content",content.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Connection failures are caught and printed, and the thread then ends; the
					// catch blocks do not call the callback.
					WscClient.send(message,callback);
				} catch (NotYetConnectedException e1) {
					e1.printStackTrace();
				} catch (WebsocketNotConnectedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public void turnOff(final int index, final String[] topics, final String msgId, final ResponseCallback callback){
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject content = new JSONObject();
				JSONObject message = new JSONObject();
				try {
					// With index 3 this gives "3,off,". It uses the same msgtype 12003 as turnOn,
					// so only the second field tells on from off.
					String command=index+","+"off"+",";
					Log.i("Main", "command:"+command);
					content.put("os",AppConfig.platform);
					content.put("msgid",msgId);
					content.put("ver",AppConfig.versionName);
					content.put("lis",AppConfig.getAppId());
					content.put("command",command);
					content.put("msgtype","12003");
					message.put("uuid",AppConfig.getAppSecret());
					message.put("content",content.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					WscClient.send(message,callback);

				} catch (NotYetConnectedException e1) {
					e1.printStackTrace();
				} catch (WebsocketNotConnectedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * No formatting is applied: the caller's text becomes command exactly as given, under the same
	 * msgtype 12003 used by turnOn and turnOff.
	 */
	public void sendRawCommand(final String command, final String msgId, final ResponseCallback callback){
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject content = new JSONObject();
				JSONObject message = new JSONObject();
				try {
					content.put("os",AppConfig.platform);
					content.put("msgid",msgId);
					content.put("ver",AppConfig.versionName);
					content.put("lis",AppConfig.getAppId());
					content.put("command",command);
					content.put("msgtype","12003");
					message.put("uuid",AppConfig.getAppSecret());
					message.put("content",content.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					WscClient.send(message,callback);
				} catch (NotYetConnectedException e1) {
					e1.printStackTrace();
				} catch (WebsocketNotConnectedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public void removeSchedule(final int scheduleId, final String msgId, final ResponseCallback callback){
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject content = new JSONObject();
				JSONObject message = new JSONObject();
				try {
					content.put("os",AppConfig.platform);
					content.put("msgid",msgId);
					content.put("ver",AppConfig.versionName);
					content.put("lis",AppConfig.getAppId());
					// scheduleId 7 gives "7,delete,". This is still sent under msgtype 12003, not
					// under the timed-task codes CommandSender2 uses.
					content.put("command",scheduleId+","+"delete"+",");
					content.put("msgtype","12003");
					message.put("uuid",AppConfig.getAppSecret());
					message.put("content",content.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					WscClient.send(message,callback);
				} catch (NotYetConnectedException e1) {
					e1.printStackTrace();
				} catch (WebsocketNotConnectedException e) {
					e.printStackTrace();
				}
			}
		}).start();		
	}
}
