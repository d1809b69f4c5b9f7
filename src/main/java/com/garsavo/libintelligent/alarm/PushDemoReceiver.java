/*
 * Receives push broadcasts and dispatches on the integer "action" extra; only action 10001 does
 * real work, and the other listed actions just print a line. For 10001 it reports arrival through
 * PushClient, decodes the byte payload into text and appends it to the static messageLog. Unless
 * SettingsStore reports beta, it then asks MessageClient for the message type. Types "2" and "3"
 * post a notification from the first parsed message's title and content, and tapping it opens
 * notificationActivity. Type "1" with a latest level above 2 may open alarmActivity at once and
 * also posts a notification that opens it; that notification is skipped while alarmActivity is
 * null, so setAlarmActivity must run first.
 */
package com.garsavo.libintelligent.alarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IconResources;
import unnamed.MessageClient;
import unnamed.PushClient;
import unnamed.SettingsStore;

/**
 * 推送广播
 */

@SuppressLint("InlinedApi")
public class PushDemoReceiver extends BroadcastReceiver {
	
	/**
	 * 收到的推送消息记录
	 */
	public static StringBuilder messageLog = new StringBuilder();
	
	/**
	 * One parser per receiver instance; it classifies the payload and extracts messages, alerts
	 * and the latest level.
	 */
	MessageClient messageParser = new MessageClient();


	/**
	 * Target of the alarm popup and of alarm notification taps; it is assigned only through
	 * setAlarmActivity and shared by all receiver instances.
	 */
	private static Class<? extends Activity>  alarmActivity ;
	/**
	 * Target of type "2" and "3" notification taps; when it is null, those branches return before
	 * posting anything.
	 */
	private static Class<? extends Activity>  notificationActivity ;


	public PushDemoReceiver() {

	}

	/**
	 * Registers the Activity class for alarm popups and alarm notifications; because the field is
	 * static, one call serves every receiver instance created afterwards.
	 */
	public static void setAlarmActivity(Class<? extends Activity> Activity){
          alarmActivity = Activity;
	}


	/**
	 * Runs once per push broadcast, and all work happens synchronously here, including parsing and
	 * posting notifications.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// A missing action extra reads as 0 and falls to default, which does nothing.
		switch (bundle.getInt("action")) {
		case 10001:
			System.out.println("getui GET_MSG_DATA");
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			// The task and message ids go back with the fixed code 90001 in the arrival report
			// below, whether or not a payload is present.
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执
			PushClient.getInstance().reportArrived(context, taskid, messageid, 90001);
			if (payload != null) {
				// Decodes with the platform default charset, which is UTF-8 on Android, so the
				// sender must encode the text the same way.
				String data = new String(payload);
				Log.e("TAG", "来自个推的告警消息------->" + data);
				messageLog.append(data);
				messageLog.append("\n");

				// In beta mode the payload is only logged and appended, with no notification or
				// popup.
				if(!SettingsStore.getInstance().isBeta()){
					// parseType is re-run in each else-if test, so a payload of type "1" is parsed
					// three times before its branch runs.
					if(messageParser.parseType(data).equals("2")){
						List<Map<String, Object>> list = messageParser.parseMessages( data );
						// An empty message list ends the handler silently; otherwise only the
						// first element is used.
						if(list.size() <= 0){
							return;
						}
						//获取消息数据
						String title = (String) list.get(0).get("title");
						String content = (String) list.get(0).get("content");
						
						//创建通知管理器
						NotificationManager notificationManager=(NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
						//创建通知
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

						// Checked after the builder is made but before any Intent exists, so a
						// missing target posts nothing.
						if(notificationActivity == null){
							return;
						}

						Intent mintent = new Intent(context, notificationActivity);
						// SINGLE_TOP reuses notificationActivity when it is already on top instead
						// of stacking a second copy.
						mintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						mBuilder.setContentTitle(title)//设置通知栏标题
						        .setContentText(content)
						        //设置通知内容
								.setContentIntent(PendingIntent.getActivity(context, 0,
                                        mintent, PendingIntent.FLAG_UPDATE_CURRENT)) 	//设置通知栏点击意图
								.setTicker("你有新的社区消息，请注意查看！") 			//通知首次出现在通知栏，带上升动画效果的
						        .setWhen(System.currentTimeMillis()) 	//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
						        .setPriority(Notification.PRIORITY_DEFAULT) 	//设置该通知优先级
						        .setOngoing(false) 						//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
						        .setDefaults(Notification.DEFAULT_SOUND)
						        .setSmallIcon(IconResources.Icons.leaf_selected) //设置通知小ICON
						        .setAutoCancel(true)
										
						;
						
						// Every branch posts with id 100, so each new notification replaces the
						// one still showing from an earlier push of any type.
						notificationManager.notify(100, mBuilder.build());// 通知一下才会生效啊！
						
					}else if(messageParser.parseType(data).equals("3")){
						// Follows the same steps as type "2"; only the ticker text differs.
						List<Map<String, Object>> list = messageParser.parseMessages( data );

						if(list.size() <= 0){
							return;
						}

						//获取消息数据
						String title = (String) list.get(0).get("title");
						String content = (String) list.get(0).get("content");

						//创建通知管理器
						NotificationManager notificationManager=(NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
						//创建通知
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

						if(notificationActivity == null){
							return;
						}

						Intent mintent = new Intent(context, notificationActivity);
						mintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						mBuilder.setContentTitle(title)//设置通知栏标题
								.setContentText(content)
								//设置通知内容
								.setContentIntent(PendingIntent.getActivity(context, 0,
										mintent, PendingIntent.FLAG_UPDATE_CURRENT)) 	//设置通知栏点击意图
								.setTicker("你有新的系统消息，请注意查看！") 			//通知首次出现在通知栏，带上升动画效果的
								.setWhen(System.currentTimeMillis()) 	//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
								.setPriority(Notification.PRIORITY_DEFAULT) 	//设置该通知优先级
								.setOngoing(false) 						//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
								.setDefaults(Notification.DEFAULT_SOUND)
								.setSmallIcon(IconResources.Icons.leaf_selected)//设置通知小ICON
								.setAutoCancel(true)

						;
						notificationManager.notify(100, mBuilder.build());// 通知一下才会生效啊！

					}else if(messageParser.parseType(data).equals("1")){


						//应用不在后台且级别>2时弹出告警界面
						if(!isAppInBackground(context.getApplicationContext())){

							// The level arrives as a string: "3" parses to 3 and opens the popup,
							// while "2" does not. The popup also needs the check above to pass,
							// which fails only when the top task belongs to another package.
							if(Integer.parseInt(messageParser.parseLatestLevel(data)) > 2){
								try {
									// The msg field holds a JSON array stored as a string, and
									// parsing then re-serialising it hands the Activity normalised
									// array text. A JSONException skips the popup but not the
									// notification below.
									JSONObject object = new JSONObject(data);
									JSONArray msg = new JSONArray(object.getString("msg"));
									String contents = msg.toString();
									Intent mintent = new Intent(context, alarmActivity);
									mintent.putExtra("message",contents);
									// NEW_TASK is required because a receiver's Context is not an
									// Activity, and starting an Activity from it without this flag
									// fails.
									mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(mintent);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}

						// Runs regardless of the foreground check, so a foreground app with a
						// level above 2 gets both the popup and this notification.
						if(Integer.parseInt(messageParser.parseLatestLevel(data)) > 2){

							List<Map<String, Object>> list = messageParser.parseAlerts( data, 101 );

							// Stays empty if msg cannot be parsed, and the tapped Activity then
							// receives an empty message extra.
							String contents = "";
							try {
								JSONObject object = new JSONObject(data);
								JSONArray msg = new JSONArray(object.getString("msg"));
								contents = msg.toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// The first alert's detail becomes the notification text.
							String content = (String) list.get(0).get( "detail" );

							//创建通知管理器
							NotificationManager notificationManager=(NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

							//创建通知
							NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

							// Unlike the popup path, a null alarmActivity stops here before any
							// Intent is built.
							if(alarmActivity == null){
								return;
							}

							Intent mintent = new Intent(context, alarmActivity);
							mintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							// With request code 0 and FLAG_UPDATE_CURRENT, a later alarm replaces
							// the extras of an existing matching PendingIntent, so a tap opens the
							// newest message text.
							mintent.putExtra("message",contents);

							mBuilder.setContentTitle("告警消息")//设置通知栏标题
									.setContentText(content)//设置通知内容
									.setContentIntent(PendingIntent.getActivity(context, 0,
											mintent, PendingIntent.FLAG_UPDATE_CURRENT)) 	//设置通知栏点击意图
									.setTicker("你有新的告警消息，请注意查看！") 	//通知首次出现在通知栏，带上升动画效果的
									.setWhen(System.currentTimeMillis()) 	//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
									.setPriority(Notification.PRIORITY_DEFAULT) 	//设置该通知优先级
									.setOngoing(false) 						//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
									.setDefaults(Notification.DEFAULT_SOUND)
									.setSmallIcon(IconResources.Icons.leaf_selected)//设置通知小ICON
									.setAutoCancel(true)
							;

							notificationManager.notify(100, mBuilder.build());// 通知一下才会生效啊！
						}
					}
				}
			}
			break;
		// The remaining actions only print a line and change no state.
		case 10002:
			System.out.println("getui get clentid");
			break;
		case 10006:
			System.out.println("getui get THIRDPART_FEEDBACK");
			break;
		case 10007:
			System.out.println("getui get onlineState");

			boolean onlineState = bundle.getBoolean("onlineState");
			break;
		case 10009:
			System.out.println("getui get settagresult");
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Asks ActivityManager for the single most recent task and reports background only when that
	 * task's top Activity belongs to another package; an empty task list counts as foreground.
	 */
	public static boolean isAppInBackground(Context context) {
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}

	
}
