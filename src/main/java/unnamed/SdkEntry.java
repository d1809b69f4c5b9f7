/*
 * Static entry points that wire callbacks into the heartbeat watcher, socket client and push
 * receiver, load device data in the background, and check permissions before push registration.
 * loadData hands its callback to a static handler, which calls it once loading finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garsavo.libintelligent.alarm.PushDemoReceiver;

public class SdkEntry {
	
	/**
	 * Registers the heartbeat watcher only when isTrialMode returns true; otherwise it prints a
	 * message and returns with nothing registered.
	 */
	public static void init(HeartbeatCallback callback) {
		if (!AppController.getInstance().isTrialMode()) {
			System.out.println("SmartHomeSDK isn't inited!");
			return;
		}
		
		HeartbeatWatcher.setCallback(callback);
		NetCenter.getInstance().addListener(HeartbeatWatcher.getInstance());
	}
	
	public static void setPushListener(MessageCallback2 callback) {
		WscClient.setMessageHandler(callback);
	}
	
	public static void setReadyListener(ReadyListener listener) {
		WscClient.setReconnectListener(listener);
	}
	
	private static LoadCallback loadCallback;
	
	/**
	 * Created without a Looper, so it binds to the thread that first initialises SdkEntry, and
	 * onLoaded runs there. The callback is cleared after one call.
	 */
	private static Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0xFF) {
				if (loadCallback != null) {
					loadCallback.onLoaded();
					loadCallback = null;
				}
			}
		}
		
	};
	
	/**
	 * A second call before the first finishes replaces loadCallback; the first 0xFF message then
	 * runs the newer callback, and the second message finds null.
	 */
	public static void loadData(LoadCallback callback) {
		loadCallback = callback;
		new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceManager.reloadDevices();
				System.out.println("libintellignet load data end");
				handler.sendEmptyMessage(0xFF);
			}
		}).start();
	}
	
	public static void checkPermissions(Activity context) {
		PackageManager pm = context.getPackageManager();
		// checkPermission returns 0 for a granted permission.
		boolean wss_Permission = (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName()) == 0);
		boolean phonestate_Permission = (pm.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) == 0);

		Log.i("skynet", Build.VERSION.SDK_INT + " sdCardWritePermission:" + wss_Permission + " phoneSatePermission:" + phonestate_Permission);
		// Storage is required only from API 23, phone state on every level; if either is missing,
		// permissions are requested and push registration is skipped on this call.
		if (((Build.VERSION.SDK_INT >= 23) && !wss_Permission) || !phonestate_Permission) {
		    PermissionHelper.requestPermissions(context);
		}else{
			Log.i("TAG", "regist getui");
			 PushClient.getInstance().register(context.getApplicationContext());
		}
		// The alias is bound whenever a username is stored, in either branch above.
		String username = SettingsStore.getInstance().getUsername();
		if(!TextUtils.isEmpty(username)){
			Log.i("TAG", "regist getui bind alias:" + username);
			 PushClient.getInstance().bindAlias(context.getApplicationContext(), username);
		}
		if(PushDemoReceiver.messageLog != null){
			Log.e("welcome", PushDemoReceiver.messageLog.toString());
		}
	}
	
	public static void setPushActivity(Class<? extends Activity> activity) {
		PushDemoReceiver.setAlarmActivity(activity);
	}
	
}
