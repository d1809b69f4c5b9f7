/*
 * Static Android helpers used across the app: network check, soft-keyboard show and hide, ending
 * Linphone calls, front camera lookup, screen size, sp/dp to pixel rounding, storage path, lenient
 * number parsing and file checks. The methods keep no state of their own. The Linphone methods act
 * on the core held by LinphoneManager. registerSip also writes the account into ConfigStore, so
 * the core and the stored settings describe the same SIP account.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import com.garsavo.app.three.Activity3D;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneProxyConfig;

/**
 * 设备相关操作 </br>
 * 
 */
public class DeviceUtils {

	/**
	 * 判断网络是否可用</br> 需要ACCESS_NETWORK_STATE权限
	 * 
	 * @param context
	 * @return true可用,false不可用
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = null;
		// Returns true only when ACCESS_NETWORK_STATE is granted and an active network is
		// connected; without the permission info stays null and the result is false instead of an
		// exception.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			info = cm.getActiveNetworkInfo();
		}
		if (info != null && info.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * 隐藏输入法软键盘
	 * 
	 * @param activity
	 */
	public static void hideSoftInput(Activity activity) {
		// peekDecorView returns null before the window's decor view exists; then there is no
		// window token and nothing is hidden.
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 弹出输入法键盘
	 * 
	 * @param context
	 * @param editText
	 */
	public static void showSoftInput(Context context, EditText editText) {
		// Focus is requested first so the keyboard toggled below attaches to this EditText;
		// because this is a toggle, calling it while the keyboard is already up can hide it.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * 挂断电话
	 */
	public static void endCall() {
		// Picks one target in priority order: the current call, else the whole conference, else
		// every call the core still holds.
		LinphoneCore lc = LinphoneManager.getCore();
		LinphoneCall currentCall = lc.getCurrentCall();

		if (currentCall != null) {
			lc.terminateCall(currentCall);
		} else if (lc.isInConference()) {
			lc.terminateConference();
		} else {
			lc.terminateAllCalls();
		}
	}

	/**
	 * 获取前置摄像头索引
	 * 
	 * @return 前置摄像头索引, 没有时为-1
	 */
	public static int findFrontCameraId() {
		// One CameraInfo is reused for every index; the first front-facing index wins, and -1 is
		// returned when none is front-facing or the device reports zero cameras.
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 注册sip账户信息并保存到sp
	 * 
	 * @param localParams
	 * @throws LinphoneCoreException
	 */
	public static void registerSip(LinphoneAuthInfo localParams, int port)
			throws LinphoneCoreException {
		// A missing username or domain makes this a silent no-op: nothing is registered and
		// refreshRegisters is not reached.
		if (TextUtils.isEmpty(localParams.getUsername())
				|| TextUtils.isEmpty(localParams.getDomain())) {
			return;
		}

		ConfigStore config = ConfigStore.getInstance();
		// With username u, domain d and port 5060 this gives identity "sip:u@d" and proxy
		// "<sip:d:5060;transport=udp>".
		String username = "sip:" + localParams.getUsername() + "@"
				+ localParams.getDomain();
		String host = "<sip:" + localParams.getDomain() + ":"
				+ port
				+ ";transport=udp>";
		Log.i("Main", "registerSip:" + host);

		// With no stored account, a new proxy config is added and made default, and its
		// credentials and UDP port are saved as account 0.
		if (config.getAccountCount() <= 0) {
			config.setPreferredVideoSize("qvga");
			LinphoneAddress proxyAddress = LinphoneCoreFactory.instance()
					.createLinphoneAddress(host);
			LinphoneAddress identity = LinphoneCoreFactory.instance()
					.createLinphoneAddress(username);
			proxyAddress.setTransport(LinphoneAddress.TransportType.LinphoneTransportUdp);
			LinphoneCore core = LinphoneManager.getCore();
			LinphoneProxyConfig prxCfg = core.createProxyConfig(
					identity.asString(), proxyAddress.asStringUriOnly(),
					proxyAddress.asStringUriOnly(), false);

			core.addProxyConfig(prxCfg);

			core.addAuthInfo(localParams);

			core.setDefaultProxyConfig(prxCfg);

			config.setAccountEnabled(config.getDefaultAccountIndex(), true);
			config.setAccountDomain(0, localParams.getDomain());
			config.setAccountUsername(0, localParams.getUsername());
			config.setAccountPassword(0, localParams.getPassword());
			config.useRandomPort(false, true);
			config.setSipPort(port);
			config.setOptionEnabled(false);
			config.setAccountTransport(0, "pref_transport_udp_key");
			Log.i("Main", "register:" + config.getAccountStatus(0));

		}else{
			try {
				
				// With an existing account, the auth info is removed and re-added, a new proxy
				// config is made default, and account 0 in ConfigStore is overwritten with the
				// same values; any failure is rethrown as LinphoneCoreException.
				LinphoneManager.getCore().removeAuthInfo(localParams); 
				 
			LinphoneAddress proxyAddress = LinphoneCoreFactory.instance()
			.createLinphoneAddress(host);
			LinphoneAddress identity = LinphoneCoreFactory.instance()
				.createLinphoneAddress(username);
			LinphoneProxyConfig prxCfg = LinphoneManager.getCore().createProxyConfig(
				identity.asString(), proxyAddress.asStringUriOnly(),
				proxyAddress.asStringUriOnly(), false);
				LinphoneManager.getCore().setDefaultProxyConfig(prxCfg);

				LinphoneManager.getCore().addAuthInfo(localParams);
				config.setAccountUsername(0, localParams.getUsername());
				config.setAccountTransport(0, "pref_transport_udp_key");
				config.setAccountUserId(0, localParams.getUsername());
				ConfigStore.getInstance().setDefaultAccount(0);
				config.setAccountProxy(0,host);
				
				config.setAccountDomain(0, localParams.getDomain());
				config.setAccountPassword(0, localParams.getPassword());
			} catch (Exception e) {
				throw new LinphoneCoreException(e);
			}
			
		}
		// Both branches end by having the core re-send its registrations so the new settings are
		// used.
		LinphoneManager.getCore().refreshRegisters();
		Log.e("Main", "proxy" + config.getAccountProxy(0));
	}

	/**
	 * sp转px
	 * 
	 * @param context
	 * @param spValue
	 */
	public static int spToPx(Context context, float spValue) {

		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 13sp at
		// scaledDensity 1.5 gives 19.5 + 0.5 = 20.0, cast to 20.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);

	}

	/**
	 * 
	 * dp转换成px
	 */
	public static int dpToPx(Context context, float dp) {
		// Same rounding with density: 11dp at density 1.5 gives 16.5 + 0.5 = 17.0, cast to 17.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 获取sd卡路径
	 */
	public static String getSdcardPath() {
		String sdpath;
		// The mounted path has no trailing separator while the fallback ends with one, so callers
		// appending file names must handle both forms.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdpath = Environment.getExternalStorageDirectory().toString();
		} else {
			sdpath = "/mnt/sdcard/";
		}
		return sdpath;
	}

	/**
	 * 将数字字符串转换为int, 带小数点时四舍五入, 为空时返回20
	 * 
	 * @param s
	 */
	public static int parseNumber(String s) {

		// Null or empty input yields 20. Strings with a dot round half up for non-negative values:
		// "2.5" gives 3.0, cast to 3, but "-2.5" gives -2.0, cast to -2. Strings without a dot are
		// truncated, so "7" gives 7. Non-numeric text throws NumberFormatException.
		if (TextUtils.isEmpty(s)) {
			return 20;
		}

		int indent = 0;
		if (s.contains(".")) {
			indent = (int) (Double.parseDouble(s) + 0.5);
		} else {
			indent = (int) Float.parseFloat(s);
		}
		return indent;
	}

	/**
	 * 判断文件是否存在, 低于Android5.0时提示不支持并返回false
	 * 
	 */

	public static boolean fileExists(Context ctx, String filename) {
		// SDK_INT above 20 means API 21 (Android 5.0) or later; earlier versions get a toast and
		// false. The path is AppPaths.fileDir plus filename with no separator inserted.
		if (Build.VERSION.SDK_INT > 20) {
			File file = new File(AppPaths.fileDir + filename);
			return file.exists() ? true : false;
		} else
			Toast.makeText(ctx, "目前仅支持到Android5.0及以上版本!", Toast.LENGTH_LONG)
					.show();
		return false;
	}

	/**
	 * Opens the 3D view (Activity3D), which loads the 3D pack's page, e.g. "obj2/villa.html".
	 */
	public static void openHtml(Activity activity, String path) {
		activity.startActivity(new Intent(activity, Activity3D.class));
	}

}
