/*
 * Builds device control commands as JSON, sends them through WscClient, and refreshes cached
 * device states from a batch status reply. Each command method puts the same six fields into an
 * inner object, with the action in a "command" string shaped name,action,value. It turns that
 * object into a string, stores it under "content" in an outer object next to a "uuid" read from
 * AppConfig, and passes the outer object and the caller's callback to WscClient.send. Most senders
 * do this on a new thread; onCommandResult, onStatusResult, setPercent and turnOnSync stay on the
 * caller's thread. onDevicesLoaded asks MessageClient for the status of a device list, writes the
 * parsed values into matching DeviceInfo objects and merges them into DeviceStore, with a
 * five-second timer as a fallback for the list update.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.nio.channels.NotYetConnectedException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandSender implements DeviceCallback {
    /**
     * Sends the "on" command on the caller's thread. Exceptions from WscClient.send are not caught
     * here, so a NotYetConnectedException or WebsocketNotConnectedException reaches the caller. This method has no
     * throws clause, so WebsocketNotConnectedException has to be unchecked.
     */
    @Override
    public void onCommandResult(final String DeviceName, final String msgID,
                                ResponseCallback callback) {
        // data is the inner payload. It is turned into a string and stored under content's
        // "content" key, not added as a nested object, so the receiver gets the device command as
        // one JSON-encoded string inside the outer object.
        JSONObject data = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            data.put("os", AppConfig.platform);
            // On Android's org.json, putting a null value removes the key, so a null msgID
            // produces a payload with no msgid field rather than an exception.
            data.put("msgid", msgID);
            data.put("ver", AppConfig.versionName);
            data.put("lis", AppConfig.getAppId());
            // For example, DeviceName "lamp1" gives the command "lamp1,on,". The trailing comma
            // leaves the value field empty, the same shape as every value-less command here. A
            // null DeviceName becomes the text "null" through string concatenation.
            data.put("command", DeviceName + ",on,");
            // Every command in this class carries the same msgtype. The action is told apart only
            // by the middle token of the command string.
            data.put("msgtype", "12003");

            // The uuid comes from a fresh AppConfig.getAppSecret() call on each send. Nothing is
            // cached here, so a change in AppConfig shows up in the next command.
            content.put("uuid", AppConfig.getAppSecret());
            content.put("content", data.toString());
        } catch (JSONException e) {
            // A failed put is only printed. The send below still runs with whatever fields were
            // set before the failure, so a partial payload can go out.
            e.printStackTrace();
        }
        WscClient.send(content, callback);
    }

    /**
     * Sends the "off" command on the caller's thread; for DeviceName "lamp1" that is "lamp1,off,".
     * Unlike onCommandResult, it catches both not-connected exceptions, prints them and returns
     * normally. A send without a connection therefore gives the caller no exception.
     */
    @Override
    public void onStatusResult(final String DeviceName, final String msgID,
                               ResponseCallback callback) {
        JSONObject data = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            data.put("os", AppConfig.platform);
            data.put("msgid", msgID);
            data.put("ver", AppConfig.versionName);
            data.put("lis", AppConfig.getAppId());
            // The action here is "off", the counterpart of the "on" that onCommandResult and
            // turnOnSync send. The close method sends a different token, "close".
            data.put("command", DeviceName + ",off,");
            data.put("msgtype", "12003");

            content.put("uuid", AppConfig.getAppSecret());
            content.put("content", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only these two exception types are caught. Any other runtime exception from send still
        // propagates to the caller, because this method runs on the caller's thread.
        try {
            WscClient.send(content, callback);
        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the "open" command on a new thread and returns at once. The payload is built inside
     * run, so AppConfig values are read when that thread runs, not at the moment of the call.
     */
    @Override
    public void onPlanResult(final String DeviceName, final String msgID, ResponseCallback callback) {

        // A new Thread is created for each call. Nothing here orders these threads, so two quick
        // calls may reach WscClient.send in either order, and their msgIDs are the only way to
        // match replies to them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    // Example: DeviceName "door1" gives "door1,open,", with an empty value field
                    // like the other argument-free actions.
                    data.put("command", DeviceName + ",open,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // callback is not declared final but is never reassigned, so the anonymous
                    // Runnable can capture it. Exceptions caught here are printed on the worker
                    // thread and never reach the caller.
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Set true when a refresh starts and false when a command reply arrives. The fallback
     * TimerTask reads it on the Timer's own thread, which is why it is volatile. The flag belongs
     * to the instance, not to a single call, so overlapping onDevicesLoaded calls read and clear
     * the same flag.
     */
    private volatile boolean updating = false;
    /**
     * Refreshes the states of the listed devices. The ids go to MessageClient.sendCommandList as
     * an array. Each device in the reply is matched by name against deviceInfoList, updated in
     * place and merged into DeviceStore. DeviceStore.notifyChanged("updatelist") fires at once for
     * an empty list, after every success callback, and from the timer if no command reply has
     * arrived within 5000 ms. The method returns right after the request is handed to
     * MessageClient.
     */
    @Override
    public void onDevicesLoaded(final List<String> deviceIds, final List<DeviceInfo> deviceInfoList) {
        Log.i("TAG", "开始更新当前列表设备.");
        // A new MessageClient is created for each refresh. The reply callback uses this same
        // instance to recognise and parse the reply, so those calls act on the client that sent
        // the request.
        MessageClient messageClient = new MessageClient();
        // toArray into an array of exactly the list's size fills it in list order. For ids
        // ["a","b"] the request carries {"a","b"}.
        String[] deviceNames = new String[deviceIds.size()];
        deviceIds.toArray(deviceNames);
        updating = true;
        // With no ids there is nothing to ask for. The list is redrawn from the store's current
        // data, and no request or timer is created.
        if (deviceIds.size() == 0) {
            System.out.println("now device list size is 0,Update UI...");
            DeviceStore.getInstance().notifyChanged("updatelist");
            return;
        }
        //设一个非常失败的定时器，如果5秒之后还没返回则更新当前页面
        Timer timer = new Timer();
        // Fallback refresh, 5000 ms after scheduling. If a command reply comes at 3 s, the timer
        // is cancelled and this never runs. If none has come by 5 s, it runs once and redraws the
        // list from whatever the store holds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (updating) {
                    System.out.println("no sys");
                    DeviceStore.getInstance().notifyChanged("updatelist");
                }
                // Cancelling from inside the task ends the Timer's background thread after this
                // single run. A Timer made with new Timer() uses a non-daemon thread that would
                // otherwise stay alive.
                timer.cancel();
            }
        }, 5000);
        // All reply handling happens in this ResponseCallback. No thread is named here, so the
        // callback runs on whatever thread MessageClient uses, possibly at the same time as the
        // timer task.
        messageClient.sendCommandList(deviceNames, new ResponseCallback() {
            @Override
            public void onSuccess(String message) {
                // Only messages that isCommandReply accepts update devices. Any other message
                // skips this block but still reaches the notifyChanged call below, and leaves the
                // timer running and updating still true.
                if (messageClient.isCommandReply(message)) {
                    // updating is cleared before the timer is cancelled. A timer task that has
                    // already started but not yet read the flag will then see false and skip its
                    // redundant refresh.
                    updating = false;
                    timer.cancel();
                    Log.e("TAG", "设备状态请求完毕.");
                    // parseDeviceIds may yield null. The loop condition tests for null before
                    // calling size(), so a null result updates nothing and the method goes
                    // straight to the final notifyChanged.
                    List<String> resultDeviceIds = messageClient.parseDeviceIds(message);

                    // Only devices named in the reply are updated. Devices in deviceInfoList that
                    // the reply leaves out keep their previous state; reply ids not in the list
                    // are skipped.
                    for (int currentDeviceCount = 0; resultDeviceIds != null && currentDeviceCount < resultDeviceIds.size(); currentDeviceCount++) {
                        //遍历响应中包含的设备
                        DeviceInfo currentDevice = null;
                        // This is a linear search by name with no break, so if two entries share a
                        // name the last one wins. The cost is the number of reply ids times the
                        // list size for each reply.
                        for (int compareCount = 0; compareCount < deviceInfoList.size(); compareCount++) {
                            // Matching compares DeviceInfo.getName() with the reply id using
                            // equals, so case and whitespace must agree exactly. For example,
                            // "Lamp1" does not match "lamp1".
                            if (deviceInfoList.get(compareCount).getName().equals(resultDeviceIds.get(currentDeviceCount))) {
                                currentDevice = deviceInfoList.get(compareCount);
                            }
                        }
                        if (currentDevice == null) continue;// 回复中不在当前列表的设备
                        //更新state
                        Map<String, String> stateMap = new HashMap<>();
                        //获取需要的值
                        String switchStatus = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "switch");
                        // Each lookup reads one status key for this device from the raw reply
                        // string. Gas readings are read with lowercase keys such as "hcho" and
                        // "pm25" but stored under uppercase keys such as "HCHO" and "PM25" below.
                        // Only "humidity" keeps the same lowercase key in both places.
                        String percentStatus = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "percent");
                        String angleStatus = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "angle");
                        String airConditionerStatus = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "temperature");
                        String outTemperature = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "outTemperature");
                        String rgbStatus = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "RGB");
                        String doorStatus = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "door");
                        String currentValue = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "current");
                        String HCHO = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "hcho");
                        String CO = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "co");
                        String CO2 = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "co2");
                        String HUMIDITY = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "humidity");
                        String PM25 = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "pm25");
                        String PM10 = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "pm10");
                        String O3 = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "o3");
                        String N2 = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "n2");
                        String NH3 = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "nh3");
                        String TOVC = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "tovc");
                        String CH4 = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "ch4");
                        String C6H6 = messageClient.getDeviceStatusValue(message, resultDeviceIds.get(currentDeviceCount), "c6h6");

                        // An empty or null switch value keeps the device's current enabled flag
                        // and reports it as "on" or "off". A reply without a switch field
                        // therefore never toggles the device, and the state map still gets a
                        // switch entry.
                        if (TextUtils.isEmpty(switchStatus)) {
                            Log.i("TAG", "device:" + currentDevice.getName() + " is empty");
                            if (currentDevice.isEnabled()) {
                                switchStatus = "on";
                            } else {
                                switchStatus = "off";
                            }
                            currentDevice.setEnabled(currentDevice.isEnabled());
                        } else if (switchStatus.equals("on")) {
                            currentDevice.setEnabled(true);
                        } else {
                            currentDevice.setEnabled(false);
                        }
                        // Missing readings become "0", so each map passed to updateStates holds
                        // all 20 keys and consumers never meet a missing entry. The cost is that a
                        // real zero and an absent value look the same.
                        percentStatus = TextUtils.isEmpty(percentStatus) ? "0" : percentStatus;
                        angleStatus = TextUtils.isEmpty(angleStatus) ? "0" : angleStatus;
                        airConditionerStatus = TextUtils.isEmpty(airConditionerStatus) ? "0" : airConditionerStatus;
                        outTemperature = TextUtils.isEmpty(outTemperature) ? "0" : outTemperature;
                        // RGB defaults to "255 255 255". That is three space-separated components,
                        // the same layout setRgb sends after its "RGB" token.
                        rgbStatus = TextUtils.isEmpty(rgbStatus) ? "255 255 255" : rgbStatus;
                        // A missing door value becomes "close". Consumers of the map cannot tell a
                        // reported closed door from an absent one.
                        doorStatus = TextUtils.isEmpty(doorStatus) ? "close" : doorStatus;
                        currentValue = TextUtils.isEmpty(currentValue) ? "0" : currentValue;
                        HCHO = TextUtils.isEmpty(HCHO) ? "0" : HCHO;
                        CO = TextUtils.isEmpty(CO) ? "0" : CO;
                        CO2 = TextUtils.isEmpty(CO2) ? "0" : CO2;
                        HUMIDITY = TextUtils.isEmpty(HUMIDITY) ? "0" : HUMIDITY;
                        PM25 = TextUtils.isEmpty(PM25) ? "0" : PM25;
                        PM10 = TextUtils.isEmpty(PM10) ? "0" : PM10;
                        O3 = TextUtils.isEmpty(O3) ? "0" : O3;
                        N2 = TextUtils.isEmpty(N2) ? "0" : N2;
                        NH3 = TextUtils.isEmpty(NH3) ? "0" : NH3;
                        TOVC = TextUtils.isEmpty(TOVC) ? "0" : TOVC;
                        CH4 = TextUtils.isEmpty(CH4) ? "0" : CH4;
                        C6H6 = TextUtils.isEmpty(C6H6) ? "0" : C6H6;
                        //将状态添加到hashmap
                        stateMap.put("switch", switchStatus);
                        stateMap.put("percent", percentStatus);
                        stateMap.put("angle", angleStatus);
                        stateMap.put("temperature", airConditionerStatus);
                        stateMap.put("outTemperature", outTemperature);
                        stateMap.put("RGB", rgbStatus);
                        stateMap.put("door", doorStatus);
                        stateMap.put("current", currentValue);
                        stateMap.put("HCHO", HCHO);
                        stateMap.put("CO", CO);
                        stateMap.put("CO2", CO2);
                        stateMap.put("humidity", HUMIDITY);
                        stateMap.put("PM25", PM25);
                        stateMap.put("PM10", PM10);
                        stateMap.put("O3", O3);
                        stateMap.put("N2", N2);
                        stateMap.put("NH3", NH3);
                        stateMap.put("TOVC", TOVC);
                        stateMap.put("CH4", CH4);
                        stateMap.put("C6H6", C6H6);
                        // The DeviceInfo objects are the caller's own entries in deviceInfoList.
                        // setEnabled and updateStates change them in place, and mergeDevice then
                        // hands the same object to the store.
                        currentDevice.updateStates(stateMap);
                        DeviceStore.getInstance().mergeDevice(currentDevice);
                    }
                }
                // This runs on every onSuccess, command reply or not. One load can therefore
                // trigger several list refreshes, plus one from the timer if no command reply ever
                // arrives.
                DeviceStore.getInstance().notifyChanged("updatelist");
            }

            // Nothing runs on error. The list is then refreshed only by the five-second timer, and
            // only while updating is still true.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Sends "back" on a new thread; "tv1" gives "tv1,back,". The method returns before the send
     * happens. Connection errors are printed on the worker thread and do not reach the caller.
     */
    @Override
    public void Back(final String DeviceName, final String msgID,
                                ResponseCallback callback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",back,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                }catch (NotYetConnectedException e){
                    e.printStackTrace();
                }catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * value is appended unchanged after the action. DeviceName "fan1" with value "2" gives
     * "fan1,stepUp,2". A null value becomes the text "null" through string concatenation.
     */
    public void stepUp(final String DeviceName, final String msgID,
                               final String value, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    // Nothing parses or range-checks value here. Any text, including an empty
                    // string, goes out as given; "" yields "fan1,stepUp,", the same shape as the
                    // value-less commands.
                    data.put("command", DeviceName + ",stepUp," + value);
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The same as stepUp but with the "stepDown" action. Value "3" gives "fan1,stepDown,3". It is
     * built and sent on its own new thread.
     */
    public void stepDown(final String DeviceName, final String msgID,
                                 final String value, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",stepDown," + value);
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "bladeAngle" action with value, for example "fan1,bladeAngle,45". setBladeAngleTo
     * builds exactly the same command string.
     */
    public void setBladeAngle(final String DeviceName, final String msgID,
                                   final String value, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",bladeAngle," + value);
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the caller's thread, unlike its neighbours. JSON building and WscClient.send happen
     * before this method returns, and the two not-connected exceptions are caught and printed.
     * Example: "curtain1" and "60" give "curtain1,percent,60".
     */
    public void setPercent(final String DeviceName, final String msgID,
                           final String value, ResponseCallback callback) {
        JSONObject data = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            data.put("os", AppConfig.platform);
            data.put("msgid", msgID);
            data.put("ver", AppConfig.versionName);
            data.put("lis", AppConfig.getAppId());
            data.put("command", DeviceName + ",percent," + value);
            data.put("msgtype", "12003");
            content.put("uuid", AppConfig.getAppSecret());
            content.put("content", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            WscClient.send(content, callback);
        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the three colour parts with single spaces after the "RGB" action. Red "255", green "0"
     * and blue "128" give "lamp1,RGB,255 0 128". Each part is inserted as given, with no range
     * check here.
     */
    public void setRgb(final String DeviceName, final String msgID,
                       final String red, final String green, final String blue, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    // The space-joined layout matches the "255 255 255" default that
                    // onDevicesLoaded stores for RGB when a reply omits it.
                    data.put("command", DeviceName + ",RGB," + red + " " + green + " " + blue);
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Sends the "common" action with an empty value field, for example "ac1,common,". It is built
     * and sent on a new thread.
     */
    public void sendCommon(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",common,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "close" action with an empty value field, for example "door1,close,", on a new
     * thread. This token differs from the "off" that onStatusResult sends.
     */
    public void close(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",close,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends "bladeOpen" with an empty value on a new thread, for example "fan1,bladeOpen,".
     */
    public void bladeOpen(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",bladeOpen,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends "bladeClose" with an empty value on a new thread, for example "fan1,bladeClose,".
     * Connection errors are printed and not passed on.
     */
    public void bladeClose(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",bladeClose,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Appends value after "bladeStepUp"; "fan1" and "5" give "fan1,bladeStepUp,5". The step size
     * is whatever text the caller passes.
     */
    public void bladeStepUp(final String DeviceName, final String msgID,
                            final String value,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",bladeStepUp," + value);
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Appends value after "bladeStepDown"; "fan1" and "5" give "fan1,bladeStepDown,5". It is sent
     * on its own new thread.
     */
    public void bladeStepDown(final String DeviceName, final String msgID,
                                      final String value,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",bladeStepDown," + value);
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the same "bladeAngle" command as setBladeAngle, for example "fan1,bladeAngle,90".
     * Both run on a new thread, so the two methods are interchangeable for callers.
     */
    public void setBladeAngleTo(final String DeviceName, final String msgID,
                                final String value,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",bladeAngle," + value);
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "efficient" action with an empty value field, for example "ac1,efficient,".
     */
    public void efficient(final String DeviceName, final String msgID,
                          ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",efficient,");
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "fastHeat" action with an empty value field on a new thread, for example
     * "heater1,fastHeat,".
     */
    public void fastHeat(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",fastHeat,");
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * value is appended as text. "26" gives "ac1,temperature,26", and a fraction such as "25.5"
     * goes out unchanged because nothing parses it here.
     */
    public void setTemperature(final String DeviceName, final String msgID,
                               final String value,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",temperature," + value);
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "cold" action with an empty value field, for example "ac1,cold,".
     */
    public void cold(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",cold,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "warm" action with an empty value field, for example "ac1,warm,".
     */
    public void warm(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",warm,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "wind" action with an empty value field, for example "ac1,wind,".
     */
    public void wind(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",wind,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "auto" action with an empty value field, for example "ac1,auto,". It is built and
     * sent on a new thread.
     */
    public void auto(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",auto,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Appends value after "tempUp"; "ac1" and "1" give "ac1,tempUp,1". It is the only sender here
     * that logs, writing JSON errors and the outgoing inner payload under the tag "cmd".
     */
    public void tempUp(final String DeviceName, final String msgID,
                       final String value,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",tempUp," + value);
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This log is written alongside the printed stack trace. The send below still
                    // runs afterwards with whatever fields were set.
                    Log.i("cmd", "JSON ERROR:" + e.toString());
                }
                try {
                    // log the payload only, without the uuid
                    Log.i("cmd", "device send:" + data.toString());
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Appends value after "tempDown"; "ac1" and "1" give "ac1,tempDown,1". Unlike tempUp, it
     * writes no log lines.
     */
    public void tempDown(final String DeviceName, final String msgID,
                         final String value,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",tempDown," + value);
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "speedHigh" action with an empty value field, for example "fan1,speedHigh,".
     */
    public void speedHigh(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",speedHigh,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "speedMid" action with an empty value field, for example "fan1,speedMid,".
     */
    public void speedMid(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",speedMid,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "speedLow" action with an empty value field, for example "fan1,speedLow,".
     */
    public void speedLow(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",speedLow,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "antifreeze" action with an empty value field, for example "ac1,antifreeze,". It
     * is sent on a new thread.
     */
    public void antifreeze(final String DeviceName, final String msgID,
                           final String value, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",antifreeze,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the action token "run" with an empty value field, for example "ac1,run,". The token
     * differs from the method name run2.
     */
    public void run2(final String DeviceName, final String msgID,
                     final String value, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",run,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "economize" action with an empty value field, for example "ac1,economize,".
     * Connection errors are printed on the worker thread.
     */
    public void economize(final String DeviceName, final String msgID,
                          final String value, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",economize,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the "next" action with an empty value field, for example "tv1,next,".
     */
    public void next(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",next,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "previous" action with an empty value field, for example "tv1,previous,".
     */
    public void previous(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",previous,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "rewind" action with an empty value field, for example "player1,rewind,".
     */
    public void rewind(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",rewind,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "forward" action with an empty value field, for example "player1,forward,".
     */
    public void forward(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",forward,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "pause" action with an empty value field, for example "player1,pause,". It is
     * built and sent on a new thread.
     */
    public void pause(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",pause,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "play" action with an empty value field, for example "player1,play,".
     */
    public void play(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",play,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "stop" action with an empty value field, for example "player1,stop,".
     */
    public void stop(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",stop,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "volUp" action with an empty value field, for example "tv1,volUp,". No step size
     * is carried.
     */
    public void volUp(final String DeviceName, final String msgID, ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",volUp,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "volDown" action with an empty value field, for example "tv1,volDown,".
     */
    public void volDown(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",volDown,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Appends value after "source"; "tv1" and "hdmi1" give "tv1,source,hdmi1". An empty value
     * yields the same text that selectSource sends.
     */
    public void source(final String DeviceName, final String msgID,
                       final String value,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",source," + value);
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends "source" with an empty value field, for example "tv1,source,". That is identical to
     * calling source with an empty value.
     */
    public void selectSource(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",source,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * The action token is lowercase "eq" even though the method is setEq. Value follows it, so
     * "speaker1" and "rock" give "speaker1,eq,rock".
     */
    public void setEq(final String DeviceName, final String msgID,
                      final String value, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",eq," + value);
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "up" action with an empty value field, for example "tv1,up,".
     */
    public void up(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",up,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "down" action with an empty value field, for example "tv1,down,".
     */
    public void down(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",down,");
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "left" action with an empty value field, for example "tv1,left,".
     */
    public void left(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",left,");
                    data.put("msgtype", "12003");
                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "right" action with an empty value field, for example "tv1,right,".
     */
    public void right(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",right,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "ok" action with an empty value field, for example "tv1,ok,".
     */
    public void ok(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",ok,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "chUp" action with an empty value field, for example "tv1,chUp,".
     */
    public void chUp(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",chUp,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "chDown" action with an empty value field, for example "tv1,chDown,".
     */
    public void chDown(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",chDown,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "mute" action with an empty value field, for example "tv1,mute,". A second call
     * sends the same text again.
     */
    public void mute(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",mute,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends the "menu" action with an empty value field, for example "tv1,menu,". It is built and
     * sent on a new thread like the other remote keys.
     */
    public void menu(final String DeviceName, final String msgID,ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                JSONObject content = new JSONObject();
                try {
                    data.put("os", AppConfig.platform);
                    data.put("msgid", msgID);
                    data.put("ver", AppConfig.versionName);
                    data.put("lis", AppConfig.getAppId());
                    data.put("command", DeviceName + ",menu,");
                    data.put("msgtype", "12003");

                    content.put("uuid", AppConfig.getAppSecret());
                    content.put("content", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WscClient.send(content, callback);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                } catch (WebsocketNotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Takes msgId before DeviceName, the reverse of every other method here, so swapped arguments
     * still compile. It sends the same "on" command as onCommandResult on the caller's thread.
     * NotYetConnectedException and WebsocketNotConnectedException are not caught and reach the caller.
     */
    public void turnOnSync(final String msgId, final String DeviceName, final ResponseCallback responseCallback) {
        JSONObject data = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            data.put("os", AppConfig.platform);
            data.put("msgid", msgId);
            data.put("ver", AppConfig.versionName);
            data.put("lis", AppConfig.getAppId());
            // For DeviceName "lamp1" the command is "lamp1,on,", the same text onCommandResult
            // builds.
            data.put("command", DeviceName + ",on,");
            data.put("msgtype", "12003");

            content.put("uuid", AppConfig.getAppSecret());
            content.put("content", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Because this runs on the caller's thread, two turnOnSync calls from one thread reach
        // WscClient.send in the order they were made. The threaded senders do not guarantee that
        // order.
        WscClient.send(content, responseCallback);
    }
}
