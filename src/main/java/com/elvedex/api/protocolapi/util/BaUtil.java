/*
 * Static helpers for device identity and networking: a random 20-character device id, random
 * uppercase-alphanumeric strings, the current IPv4 address, conversion of Wi-Fi's packed int
 * address to dotted form, and image URLs built from the last two characters of a media id. The
 * methods share no state. On the Wi-Fi path, getIPAddress relies on intIP2StringIP for its result.
 */
package com.elvedex.api.protocolapi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

public class BaUtil {

    /**
     * The fixed 8-character prefix plus 12 random characters gives a 20-character id; nothing
     * checks it against ids issued earlier.
     */
    public static String createDeviceId() {
        String uuid = randomString(12);
        return "BAC10000" + uuid;
    }

    /**
     * Each character is drawn independently from the 36 uppercase letters and digits, so a length
     * of 0 yields an empty string; each call creates a fresh Random.
     */
    public static String randomString(int length) {
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(36);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Returns null when there is no active connected network, when that network is neither mobile
     * nor Wi-Fi, or when enumerating interfaces throws SocketException.
     */
    public static String getIPAddress(Context context) {
        String address = null;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) { //判断当前网络是否是移动数据网络
                try {
                    // Scans every interface, not only the mobile one, and returns the first
                    // non-loopback IPv4 address found; IPv6 and loopback addresses are skipped.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface networks = en.nextElement();
                        // 获取到和网网络接口绑定的IP
                        for (Enumeration<InetAddress> enumIp = networks.getInetAddresses(); enumIp.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIp.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                address = inetAddress.getHostAddress();
                                return address;
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//判断当前网络是否是WIFI
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {//如果WIFI未开启,则开启WIFI功能
                    wifiManager.setWifiEnabled(true);
                }
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                address = intIP2StringIP(wifiInfo.getIpAddress());
                return address;
            }
        }
        return address;
    }

    /**
     * 将wifi获取到的int型ip值转化为标准的ip地址
     */
    public static String intIP2StringIP(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * For a non-blank mid, the path is built from its second-to-last and last characters, so
     * "abcXY" yields X/Y/abcXY.jpg under the singer base. A null, empty or blank mid gets a fixed
     * default image.
     */
    public static String getPicUrlWithSingerMID(String mid) {
        if (!TextUtils.isEmpty(mid) && mid.trim().length() != 0) {
            String object = mid.substring(mid.length() - 1).trim();
            String subString = mid.substring(mid.length() - 2, mid.length() - 1);
            return "http://i.gtimg.cn/music/photo/mid_singer_500/" + subString.trim() + "/" + object + "/" + mid + ".jpg";
        }
        return "http://pic.baike.soso.com/p/20110609/20110609100714-1259048193.jpg";
    }

    /**
     * Same path scheme as getPicUrlWithSingerMID, but under the album base.
     */
    public static String getPicUrlWithAlbumMID(String mid) {
        if (!TextUtils.isEmpty(mid) && mid.trim().length() != 0) {
            String object = mid.substring(mid.length() - 1).trim();
            String subString = mid.substring(mid.length() - 2, mid.length() - 1);
            return "http://i.gtimg.cn/music/photo/mid_album_500/" + subString.trim() + "/" + object + "/" + mid + ".jpg";
        }
        return "http://pic.baike.soso.com/p/20110609/20110609100714-1259048193.jpg";
    }
}
