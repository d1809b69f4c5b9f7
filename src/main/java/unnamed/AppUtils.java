/*
 * Static helpers for an Android app, with no fields and no shared state, so each method can be
 * called on its own. The network checks and the version lookup reach system services through the
 * application-wide context from MyApplication. The two message senders hand a Handler its message
 * from a short-lived background thread, and the Handler's own thread then handles it.
 * translateText swaps fixed interface phrases between Chinese and English. The two alarm decoders
 * split a dash-separated code and walk identical nested switches that differ only in the language
 * of the returned text, so a code added to one needs the same branch in the other.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.garsavo.libenvironment.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * App全局工具类
 */
@SuppressLint("ShowToast")
public class AppUtils {
	/**
	 * Looks up the WiFi entry from ConnectivityManager; getNetworkInfo(int) returns null when the
	 * device does not support that network type, and the null check turns that case into false
	 * rather than an exception.
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWiFiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// isAvailable reports whether connectivity over this type is possible, not whether a link
		// is currently established.
		return mWiFiInfo != null && mWiFiInfo.isAvailable();
	}

	/**
	 * Same steps as isWifiConnected but for TYPE_MOBILE; a device without a mobile radio gets a
	 * null NetworkInfo and so false.
	 */
	public static boolean isMobileConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return mobileInfo != null && mobileInfo.isAvailable();
	}

	/**
	 * Builds a new list holding every element not equal to item, in the original order, and leaves
	 * the input list untouched. Example: item "a" with ["a","b","a"] gives ["b"], because all
	 * matches go, not only the first.
	 */
	public static List<String> removeItem(String item, List<String> list){
		List<String> objectList = new ArrayList<>();
		for(int i=0;i<list.size();i++){
			// Calls equals on the list element, so a null element throws NullPointerException,
			// while a null item matches nothing and the result is a copy of the whole list.
			if(!list.get(i).equals(item))
				objectList.add(list.get(i));
		}
		// Always a fresh ArrayList, even when nothing was removed, so callers may change it
		// without touching the input.
		return objectList;
	}
	/**
	 * 判断外部存储是否可用
	 * @return true为可用，false不可用
	 */
	public static boolean isExternalStorageMounted(){
		// Only MEDIA_MOUNTED counts; any other state, including read-only mounting, returns false.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 如存在外部存储
			return true;
		}
		return false;
	}
	/**
	 * 弹出Toast
	 */
	public static void showToast(Context mContext,String text){
		// Uses LENGTH_LONG for every message; a Toast must be created on a thread with a Looper,
		// normally the main thread, so background code should route through a Handler first.
		Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 日志输出相关
	 */
	public static void logInfo(String info) {
		// Writes at info level under the fixed tag "Log", so filter logcat on that tag to see
		// these lines.
		Log.i("Log",info);
	}

	/**
	 * 发送Handler空消息
	 */
	public static void sendEmptyMessageAsync(final int what,final Handler handler){
		// Each call starts a new thread whose only job is the send; the Handler then runs the
		// message on its own Looper thread. Because every call gets its own thread, two quick
		// calls are not guaranteed to arrive in call order.
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(what);
			}
		}).start();
	}

	/**
	 * 发送Handler消息，可带data
	 */
	public static void sendMessageWithDataAsync(final int what,final Bundle data,
												final Handler handler){
		// Same thread-per-call pattern as sendEmptyMessageAsync, so ordering between calls is
		// likewise not guaranteed.
		new Thread(new Runnable() {
			public void run() {
				// obtainMessage takes a Message from the shared pool with its target already set
				// to this handler, so sendMessage needs no further setup.
				Message msg = handler.obtainMessage(what);
				// The Bundle is attached on the worker thread after this method has returned, so
				// changes the caller makes to it in the meantime can show up in the delivered
				// message.
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 获得当前app版本号 */
	public static float getAppVersionCode() {
		// -1 is the result whenever the lookup fails; a found version code, an int, is widened to
		// float, so 12 becomes 12.0.
		float versionCode = -1;
		try {
			PackageManager pm = MyApplication.getAppContext().getPackageManager();
			// The package name is fixed, so this reports the version of "com.garsavo.activity"
			// whatever package is calling. If that package is not installed, the result stays -1.
			PackageInfo pi = pm.getPackageInfo("com.garsavo.activity", 0);
			versionCode = pi.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			// The failure is logged and swallowed, so callers see only the -1 result, never the
			// exception.
			Log.i("错误", e.getMessage());
		}
		return versionCode;
	}

	/**
	 * 生成唯一的UUID
	 */
	public static String generateUuid(){
		// randomUUID yields a random version 4 UUID; toString gives the 36-character form of hex
		// digit groups sized 8-4-4-4-12, joined by four hyphens.
		return UUID.randomUUID().toString();
	}
	/**
	 * 是否设置为英文
	 */
	public static boolean isEnglishConfigured(Context context){
		// The result is the value SharedPrefs.getPreference returns for key "isenglish" in the
		// "config" store, with false passed as the third argument, unboxed by the boolean cast.
		return (boolean)SharedPrefs.getPreference("config","isenglish",false);
	}
	/**
	 * 中英文文本互译，无对应项时原样返回
	 */
	public static String translateText(String text){
		// Matching is exact and case sensitive, and a null text throws NullPointerException in the
		// string switch. Anything unmatched is returned unchanged: "周一" becomes "Monday", but
		// "Monday" comes back as "Monday" because it has no case of its own.
		switch (text){
			// This first block maps Chinese to English only; entries such as "社区" or "名称" have no
			// reverse case, so their English forms pass through untouched.
			case "社区":
				text = "Community";
				break;
			case "防区":
				text = "Zone";
				break;
			case "正常运行":
				text = "Running";
				break;
			case "运行停止":
				text = "Stop";
				break;
			case "报警":
				text = "Alarm";
				break;
			case "布防":
				text = "SA";
				break;
			case "撤防":
				text = "DI";
				break;
			case "旁路":
				text = "BM";
				break;
			case "报警消除":
				text = "CA";
				break;
			case "系统模式":
				text = "System Mode";
				break;
			case "自定义":
				text = "Customize";
				break;
			case "名称":
				text = "name";
				break;
			case "情景模式":
				text = "System Scence";
				break;
			case "请输入情景模式名称":
				text = "Sence name";
				break;
			case "重复":
				text = "repeat";
				break;
			case "无":
				text = "none";
				break;
			case "启用时间":
				text = "start";
				break;
			case "添加设备":
				text = "add";
				break;
			case "设置":
				text = "Setting";
				break;
			case "智能控制":
				text = "Smart Control";
				break;
			case "安防":
				text = "Security";
				break;
			case "网络电话":
				text = "onLine Phone";
				break;
			case "门口机":
				text = "outDoor Phone";
				break;
			case "监控":
				text = "Monitor";
				break;
			case "告警":
				text = "Alerts";
				break;
			case "一次":
				text = "once";
				break;
			case "周一":
				text = "Monday";
				break;
			case "周二":
				text = "Tuesday";
				break;
			case "周三":
				text = "Wednesday";
				break;
			case "周四":
				text = "Thursday";
				break;
			case "周五":
				text = "Friday";
				break;
			case "周六":
				text = "Saturday";
				break;
			case "周日":
				text = "Sunday";
				break;
			case "每天":
				text = "Every Day";
				break;
			case "上午":
				text = "morning";
				break;
			case "下午":
				text = "afternoon";
				break;
			case "取消":
				text = "cancle";
				break;
			case "确定":
				text = "OK";
				break;
			case "返回自定义":
				text = "Back";
				break;
			case "昵称":
				text = "Nickname";
				break;
			case "账号":
				text = "Account";
				break;
			case "消息":
				text = "Message";
				break;
			case "主题":
				text = "Theme";
				break;
			case "账号安全":
				text = "Account safety";
				break;
			case "更新配置文件":
				text = "Profiles update";
				break;
			case "当前版本":
				text = "Current version";
				break;
			case "下载模型":
				text = "Download model";
				break;
			// From here on most entries reverse an earlier one, so such a phrase flips language on
			// each call: "Download model" and "下载模型" map to each other. Add both directions when a
			// new phrase must work either way.
			case "Download model":
				text = "下载模型";
				break;
			case "Nickname":
				text = "昵称";
				break;
			case "Account":
				text = "账号";
				break;
			case "Message":
				text = "消息";
				break;
			case "Theme":
				text = "主题";
				break;
			case "匹配设备":
				text = "Match device";
				break;
			case "Match device":
				text = "匹配设备";
				break;
			case "Account safety":
				text = "账号安全";
				break;
			case "Profiles update":
				text = "更新配置文件";
				break;
			case "Current version":
				text = "当前版本";
				break;
			// The severity labels are mapped in both directions, in adjacent pairs.
			case "inform":
				text = "通知";
				break;
			case "通知":
				text = "inform";
				break;
			case "warning":
				text = "警告";
				break;
			case "警告":
				text = "warning";
				break;
			case "majo":
				text = "重要";
				break;
			case "重要":
				text = "majo";
				break;
			case "critical":
				text = "严重";
				break;
			case "严重":
				text = "critical";
				break;
			case "System Scence":
				text = "情景模式";
				break;
			case "Setting":
				text = "设置";
				break;
			case "Smart Control":
				text = "智能控制";
				break;
			case "Security":
				text = "安防";
				break;
			case "onLine Phone":
				text = "网络电话";
				break;
			case "outDoor Phone":
				text = "门口机";
				break;
			case "Monitor":
				text = "监控";
				break;
			// "Alarm" and "Alerts" reverse the earlier "报警" and "告警" cases, so those two words
			// also translate both ways.
			case "Alarm":
				text = "报警";
				break;
			case "Alerts":
				text = "告警";
				break;
		}
		// text holds the replacement from the matched case, or the value passed in when no case
		// matched.
		return text;
	}

	/**
	 * 根据"类别-子类-编号"格式的告警编码返回中文描述，无对应项时返回null
	 */
	public static String getAlarmDescription(String alarmCode){

		// Stays null unless a branch below matches, which is how an unknown code is reported.
		String alarmBody = null ;
		// split takes a regular expression, but "-" has no special meaning there, so it splits on
		// each dash; trailing empty parts are dropped, so "2-3-" yields only two parts. Example:
		// "4-3-013" gives ["4","3","013"] and resolves to the PM2.5 high text.
		String[] alarmNum = alarmCode.split("-");

		// Categories "1" and "3" read only the first part, so "1" and "1-9-999" give the same
		// text. Categories "2", "4" and "5" read alarmNum[1], so a code with no dash in those
		// categories throws ArrayIndexOutOfBoundsException.
		switch (alarmNum[0]){
			case "1":
				alarmBody = "火警";
				break;
			case "2":
				// "2-1" and "2-2" stop at the second part; "2-3" and "2-4" also read the third
				// part, which must be present or the index throws.
				switch (alarmNum[1]){
					case "1":
						alarmBody = "监控出现异常" ;
						break;
					case "2" :
						alarmBody = "报警出现异常";
						break;
					case "3" :
						// Parts are compared as strings, so the third part must be zero padded to
						// three digits: "2-3-1" matches nothing and yields null.
						if (alarmNum[2].equals("001")){
							alarmBody = "已回家";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "被劫持";
						}
						break;
					case "4" :
						if (alarmNum[2].equals("001")){
							alarmBody = "紧急呼叫";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "紧急支援";
						}
						break;
				}
				break;
			case "3" :
				alarmBody = "用电超载严重";
				break;
			case "4" :
				// Under category "4" every subcategory except "4" reads a third part; an unknown
				// subcategory such as "4-9" leaves the result null without touching the third
				// part.
				switch (alarmNum[1]){
					case "1":
					    switch (alarmNum[2]){
						    case "001":
							    alarmBody = "用电超载";
							    break;
						    case "002" :
							    alarmBody = "燃气泄漏";
							    break;
						    case "003" :
							    alarmBody = "严重燃气泄漏";
							    break;
						    case "004" :
							    alarmBody = "超浓度燃气泄漏";
							    break;
						    case "005" :
							    alarmBody = "燃气管道阀门未关闭";
							    break;
						    case "006" :
							    alarmBody = "燃气管道阀门已关闭";
							    break;
					    }
						break;
					case "2" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "可燃气泄漏";
								break;
							case "002" :
								alarmBody = "严重可燃气泄漏";
								break;
							case "003" :
								alarmBody = "超浓度可燃气泄漏";
								break;
						}
						break;
					// Subcategory "3" lists gas and particle readings in groups of rising
					// severity, codes "001" to "032"; for example "4-3-010" is the first
					// formaldehyde level.
					case "3" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "CO气体浓度高";
								break;
							case "002" :
								alarmBody = "CO气体浓度较高";
								break;
							case "003" :
								alarmBody = "CO气体浓度超高";
								break;
							case "004" :
								alarmBody = "CO2气体浓度高";
								break;
							case "005" :
								alarmBody = "CO2气体浓度较高";
								break;
							case "006" :
								alarmBody = "CO2气体浓度超高";
								break;
							case "007" :
								alarmBody = "苯气体浓度高";
								break;
							case "008" :
								alarmBody = "苯气体浓度较高";
								break;
							case "009" :
								alarmBody = "苯气体浓度超高";
								break;
							case "010" :
								alarmBody = "甲醛气体浓度高";
								break;
							case "011" :
								alarmBody = "甲醛气体浓度较高";
								break;
							case "012" :
								alarmBody = "甲醛气体浓度超高";
								break;
							case "013" :
								alarmBody = "PM2.5颗粒物含量高";
								break;
							case "014" :
								alarmBody = "PM2.5颗粒物含量较高";
								break;
							case "015" :
								alarmBody = "PM2.5颗粒物含量超高";
								break;
							case "016" :
								alarmBody = "PM2.5颗粒物含量污染";
								break;
							case "017" :
								alarmBody = "PM2.5颗粒物含量严重污染";
								break;
							case "018" :
								alarmBody = "PM10颗粒物含量高";
								break;
							case "019" :
								alarmBody = "PM10颗粒物含量较高";
								break;
							case "020" :
								alarmBody = "PM10颗粒物含量超高";
								break;
							case "021" :
								alarmBody = "PM10颗粒物含量污染";
								break;
							case "022" :
								alarmBody = "PM10颗粒物含量严重污染";
								break;
							case "023" :
								alarmBody = "VOC含量高";
								break;
							case "024" :
								alarmBody = "VOC含量较高";
								break;
							case "025" :
								alarmBody = "VOC含量超高";
								break;
							case "026" :
								alarmBody = "VOC含量污染";
								break;
							case "027" :
								alarmBody = "VOC含量严重污染";
								break;
							case "028" :
								alarmBody = "氨气体含量高";
								break;
							case "029" :
								alarmBody = "氨气体含量较高";
								break;
							case "030" :
								alarmBody = "氨气体含量超高";
								break;
							case "031" :
								alarmBody = "氨气体含量污染";
								break;
							case "032" :
								alarmBody = "氨气体含量严重污染";
								break;
						}
						break;
					// Any third part, or none, gives the same text here, since only two parts are
					// read.
					case "4" :
						alarmBody = "XXX位置出现漏水";
						break;
					// Subcategory "5" covers water readings under codes "001" to "017"; any other
					// third part leaves the result null.
					case "5" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "PH水质X.X呈碱性";
								break;
							case "002" :
								alarmBody = "PH水质X.X呈酸性";
								break;
							case "003" :
								alarmBody = "水质溶解氧含量高";
								break;
							case "004" :
								alarmBody = "水质溶解氧含量中";
								break;
							case "005" :
								alarmBody = "水质溶解氧含量低";
								break;
							case "006" :
								alarmBody = "水质浊度极高重度污染";
								break;
							case "007" :
								alarmBody = "水质浊度高污染严重";
								break;
							case "008" :
								alarmBody = "水质浊度较高污染度高";
								break;
							case "009" :
								alarmBody = "水质浊度高有污染";
								break;
							case "010" :
								alarmBody = "水质浊度有中度污染";
								break;
							case "011" :
								alarmBody = "水质浊度有轻度污染";
								break;
							case "012" :
								alarmBody = "水质浊度良好";
								break;
							case "013" :
								alarmBody = "水质浊度好";
								break;
							case "014" :
								alarmBody = "软化水系统排污";
								break;
							case "015" :
								alarmBody = "前置水处理器排污";
								break;
							case "016" :
								alarmBody = "水温度过高";
								break;
							case "017" :
								alarmBody = "水温度过低";
								break;
						}
						break;
					case "6" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "水位已经达到水位极限";
								break;
							case "002" :
								alarmBody = "水位已经达到水位上限";
								break;
							case "003" :
								alarmBody = "水位已经达到水位";
								break;
							case "004" :
								alarmBody = "水位已经低于水位极限";
								break;
							case "005" :
								alarmBody = "水位已经低于水位限制";
								break;
						}
						break;
					case "7" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "土壤温度过高";
								break;
							case "002" :
								alarmBody = "土壤温度过低";
								break;
							case "003" :
								alarmBody = "土壤含水量过高";
								break;
							case "004" :
								alarmBody = "土壤含水量过低";
								break;
							case "005" :
								alarmBody = "土壤干燥度过高";
								break;
							case "006" :
								alarmBody = "土壤干燥度过低";
								break;
						}
						break;
					case "8" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "温度过低";
								break;
							case "002" :
								alarmBody = "温度过高";
								break;
						}
						break;

				}
				break;
			// Category "5" uses if/else chains instead of switches but follows the same rule: a
			// known subcategory with an unmatched third part, such as "5-1-003", returns null.
			case "5":
				switch (alarmNum[1]){
					case "1":
						if (alarmNum[2].equals("001")){
							alarmBody = "血压超过正常状态";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "血压严重超过正常状态";
						}
						break;
					case "2" :
						if (alarmNum[2].equals("001")){
							alarmBody = "血糖含量超过正常状态";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "血糖含量严重超过正常状态";
						}
						break;
					case "3" :
						if (alarmNum[2].equals("001")){
							alarmBody = "心率失常状态";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "心率严重失常状态";
						}
						break;
					case "4" :
						if (alarmNum[2].equals("001")){
							alarmBody = "心电频率失常状态";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "心电频率严重失常状态";
						}
						break;
					case "5" :
						if (alarmNum[2].equals("001")){
							alarmBody = "体温出现低烧状态";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "体温出现发烧状态";
						}else if (alarmNum[2].equals("003")){
							alarmBody = "体温出现高烧状态";
						}
						break;
					case "6" :
						if (alarmNum[2].equals("001")){
							alarmBody = "血氧含量出现异常";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "血氧含量出现严重异常";
						}
						break;
					case "7" :
						if (alarmNum[2].equals("001")){
							alarmBody = "睡眠出现失眠状态";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "睡眠出现严重失眠状态";
						}else if (alarmNum[2].equals("003")){
							alarmBody = "出现起夜次数频繁";
						}else if (alarmNum[2].equals("004")){
							alarmBody = "出现起夜次数过于频繁";
						}
						break;
					case "8" :
						if (alarmNum[2].equals("001")){
							alarmBody = "进入卫生间时间过长";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "进入卫生间呈现异常状态";
						}else if (alarmNum[2].equals("003")){
							alarmBody = "进入卫生间呈现摔倒现象";
						}
						break;
				}
				break;
		}
		// null means the code matched no branch, so callers must check it before displaying.
		return alarmBody;
	}
	/**
	 * 根据"类别-子类-编号"格式的告警编码返回英文描述，无对应项时返回null
	 */
	public static String getAlarmDescriptionEnglish(String alarmCode){

		// Mirrors getAlarmDescription branch for branch, with the same split, the same need for
		// enough parts and the same null result for unknown codes; only the returned strings
		// differ.
		String alarmBody = null ;
		// A null alarmCode throws NullPointerException here, before any lookup.
		String[] alarmNum = alarmCode.split("-");

		// Example: "5-5-002" follows category "5", subcategory "5" and third part "002" to the
		// fever text; "6-1-001" matches no category and returns null.
		switch (alarmNum[0]){
			case "1":
				alarmBody = "Fire alarm";
				break;
			case "2":
				switch (alarmNum[1]){
					case "1":
						alarmBody = "Monitor abnormal" ;
						break;
					case "2" :
						alarmBody = "Alarm abnormal";
						break;
					case "3" :
						if (alarmNum[2].equals("001")){
							alarmBody = "Already be home";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "Be hijacked";
						}
						break;
					case "4" :
						if (alarmNum[2].equals("001")){
							alarmBody = "Emergeney call";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "Emergeney support";
						}
						break;
				}
				break;
			case "3" :
				alarmBody = "Severe electricity overload";
				break;
			case "4" :
				switch (alarmNum[1]){
					case "1":
						switch (alarmNum[2]){
							case "001":
								alarmBody = "Electricity overload";
								break;
							case "002" :
								alarmBody = "Gas leak";
								break;
							case "003" :
								alarmBody = "Severe gas leak";
								break;
							case "004" :
								alarmBody = "Ultra concentration gas leak";
								break;
							case "005" :
								alarmBody = "Gas pipeline value is not close";
								break;
							case "006" :
								alarmBody = "Gas pipeline value is closed";
								break;
						}
						break;
					case "2" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "Combustible gas leak";
								break;
							case "002" :
								alarmBody = "Severe combustible gas leak";
								break;
							case "003" :
								alarmBody = "Ultra concentration combustible gas leak";
								break;
						}
						break;
					case "3" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "High concentration of carbon monoxide gas";
								break;
							case "002" :
								alarmBody = "Higher concentration of carbon monoxide gas";
								break;
							case "003" :
								alarmBody = "Super high concentration of carbon monoxide gas";
								break;
							case "004" :
								alarmBody = "High concentration of carbon dioxide gas";
								break;
							case "005" :
								alarmBody = "Higher concentration of carbon dioxide gas";
								break;
							case "006" :
								alarmBody = "Super high concentration of carbon dioxide gas";
								break;
							case "007" :
								alarmBody = "High concentration of toluene  gas";
								break;
							case "008" :
								alarmBody = "Higher concentration of toluene  gas";
								break;
							case "009" :
								alarmBody = "Super high concentration of toluene  gas";
								break;
							case "010" :
								alarmBody = "High concentration of formaldehyde gas";
								break;
							case "011" :
								alarmBody = "Higher concentration of formaldehyde gas";
								break;
							case "012" :
								alarmBody = "Super high concentration of formaldehyde gas";
								break;
							case "013" :
								alarmBody = "High content of PM2.5 particulate matter";
								break;
							case "014" :
								alarmBody = "Higher content of PM2.5 particulate matter";
								break;
							case "015" :
								alarmBody = "Super high content of PM2.5 particulate matter";
								break;
							case "016" :
								alarmBody = "PM2.5 particulate matter content pollution";
								break;
							case "017" :
								alarmBody = "PM2.5 particulate matter content severe pollution";
								break;
							case "018" :
								alarmBody = "High content of PM10 particulate matter";
								break;
							case "019" :
								alarmBody = "Higher content of PM10 particulate matter";
								break;
							case "020" :
								alarmBody = "Super high content of PM10 particulate matter";
								break;
							case "021" :
								alarmBody = "PM10 particulate matter content pollution";
								break;
							case "022" :
								alarmBody = "PM10 particulate matter content severe pollution";
								break;
							case "023" :
								alarmBody = "High content of VOC";
								break;
							case "024" :
								alarmBody = "Higher content of VOC";
								break;
							case "025" :
								alarmBody = "Supper high content of VOC";
								break;
							case "026" :
								alarmBody = "VOC content pollution";
								break;
							case "027" :
								alarmBody = "VOC content severe pollution";
								break;
							case "028" :
								alarmBody = "High content of ammonia gas";
								break;
							case "029" :
								alarmBody = "Higher content of ammonia gas";
								break;
							case "030" :
								alarmBody = "Supper high content of ammonia gas";
								break;
							case "031" :
								alarmBody = "Ammonia gas content pollution";
								break;
							case "032" :
								alarmBody = "Ammonia gas content severe pollution";
								break;
						}
						break;
					case "4" :
						// As in the Chinese version, "4-4" ignores any third part.
						alarmBody = "xxx leak(leakage in a location)";
						break;
					case "5" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "PH water quality x.x is alkaline";
								break;
							case "002" :
								alarmBody = "PH water quality x.x is acidic";
								break;
							case "003" :
								alarmBody = "High content of dissolved oxygen in water";
								break;
							case "004" :
								alarmBody = "Medium content of dissolved oxygen in water ";
								break;
							case "005" :
								alarmBody = "Low content of dissolved oxygen in water ";
								break;
							case "006" :
								alarmBody = "Super high level of turbidity water and severe pollution";
								break;
							case "007" :
								alarmBody = "Super high level of turbidity water and pollution";
								break;
							case "008" :
								alarmBody = "Higher level of turbidity water and high pollution";
								break;
							case "009" :
								alarmBody = "High level of turbidity water and pollution";
								break;
							case "010" :
								alarmBody = "Medium level of turbidity water";
								break;
							case "011" :
								alarmBody = "Low level of turbidity water";
								break;
							case "012" :
								alarmBody = "Good level of turbidity water";
								break;
							case "013" :
								alarmBody = "Excellent level of turbidity water";
								break;
							case "014" :
								alarmBody = "Soften water pollution system effluent";
								break;
							case "015" :
								alarmBody = "Prepose water processor effluent";
								break;
							case "016" :
								alarmBody = "Water temperature is too hot";
								break;
							case "017" :
								alarmBody = "Water temperature is too cool";
								break;
						}
						break;
					case "6" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "The water level has reached the ultimate limit of water level";
								break;
							case "002" :
								alarmBody = "The water level has reached the upper limit of water level";
								break;
							case "003" :
								alarmBody = "The water level has reached the water level";
								break;
							case "004" :
								alarmBody = "The water level has been below the  ultimate limit of water level";
								break;
							case "005" :
								alarmBody = "The water level has been below the limit of water level";
								break;
						}
						break;
					case "7" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "Soil temperature is too hot ";
								break;
							case "002" :
								alarmBody = "Soil temperature is too cool";
								break;
							case "003" :
								alarmBody = "Soil moisture content is too high";
								break;
							case "004" :
								alarmBody = "Soil moisture content is too low";
								break;
							case "005" :
								alarmBody = "Soil dryness is too high";
								break;
							case "006" :
								alarmBody = "Soil dryness is to low";
								break;
						}
						break;
					case "8" :
						switch (alarmNum[2]){
							case "001":
								alarmBody = "Temperature is too hot";
								break;
							case "002" :
								alarmBody = "Temperature is too cool";
								break;
						}
						break;

				}
				break;
			case "5":
				switch (alarmNum[1]){
					case "1":
						if (alarmNum[2].equals("001")){
							alarmBody = "Blood pressure above the normal state";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "Blood pressure severely above the normal state";
						}
						break;
					case "2" :
						if (alarmNum[2].equals("001")){
							alarmBody = "Blood-sugar content above the normal state";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "Blood-sugar content severely above the normal state";
						}
						break;
					case "3" :
						if (alarmNum[2].equals("001")){
							alarmBody = "Ventericular arrhythmia state";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "Severely ventricular arrhythmia state";
						}
						break;
					case "4" :
						if (alarmNum[2].equals("001")){
							alarmBody = "ECG frequency ventricular state";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "ECG frequency ventricular state";
						}
						break;
					case "5" :
						if (alarmNum[2].equals("001")){
							alarmBody = "Temperature slight fever state";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "Temperature fever state";
						}else if (alarmNum[2].equals("003")){
							alarmBody = "Temperature high fever state";
						}
						break;
					case "6" :
						if (alarmNum[2].equals("001")){
							alarmBody = "Blood oxygen content abnormal";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "Blood oxygen content severely abnormal";
						}
						break;
					case "7" :
						if (alarmNum[2].equals("001")){
							alarmBody = "Sleep insomnia status";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "Sleep insomnia severely status";
						}else if (alarmNum[2].equals("003")){
							alarmBody = "Get up in the night too frequently";
						}else if (alarmNum[2].equals("004")){
							alarmBody = "Get up in the night too often";
						}
						break;
					case "8" :
						if (alarmNum[2].equals("001")){
							alarmBody = "Enter the bathroom for a long time";
						}else if (alarmNum[2].equals("002")){
							alarmBody = "Abnormal state into the bathroom";
						}else if (alarmNum[2].equals("003")){
							alarmBody = "Fall into the bathroom";
						}
						break;
				}
				break;
		}
		// Same null contract as getAlarmDescription, so callers switching language need no extra
		// handling.
		return alarmBody;
	}
}
