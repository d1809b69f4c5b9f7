/*
 * Binds a list of DeviceInfo records to ListView rows in six layouts and turns taps and swipes on
 * those rows into device commands. Each device's room string is parsed once into an integer code,
 * and toViewType maps that code to a row layout; getView then inflates or reuses the layout and
 * installs fresh listeners that capture the row's device and position. Toggle rows flip the
 * device's enabled flag at once and send a command through CommandSender. The reply then posts a
 * confirmed or reverted state to uiHandler, which writes it into the list, merges it into
 * DeviceStore and refreshes. Door rows go through a password dialog before openDoor runs, curtain
 * rows keep their button and swipe-panel state on the DeviceInfo so recycled views can redraw it,
 * and when SettingsStore reports beta most paths change only local state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;
import com.garsavo.libenvironment.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *作用：设备控制列表适配器
 */
@SuppressLint({"HandlerLeak", "CutPasteId", "InflateParams"})
public class DeviceListAdapter extends BaseAdapter {
    /** 门磁 **/
    final int typeDoor = 1;
    /** 窗 **/
    final int typeWindow = 2;
    /** 开关 **/
    final int typeLight = 3;
    /** 调光 **/
    final int typeArrow = 4;
    /**开关（电流）**/
    final int typeElectricity = 5;
    /** 窗帘列表 **/
    final int typeWindowList = 6;
    // Used to build the inflater, to load the curtain rows' font asset, to theme and inflate the
    // password dialog, to read the stored password, and to show toasts.
    private Context context;
    private LayoutInflater inflater;
    // Backing list shared with the caller. Rows read it by position, and uiHandler writes enabled
    // flags back into it by the position carried in each message, so its order must stay aligned
    // with itemTypes.
    private List<DeviceInfo> devices;
    private ListView listView;
    // One integer type code per device, built once by parseIds in the constructor. getView and
    // getItemViewType index it with the same position as devices, so it matches only while that
    // list keeps the size and order it had at construction.
    private List<Integer> itemTypes;
    // Holder references shared by all rows of each type. Each getView call reassigns the one for
    // its row type, so afterwards each points at the most recently bound row of that type, not at
    // a fixed device.
    SceneViewHolder doorHolder = null;
    CurtainViewHolder windowHolder = null;
    SwitchViewHolder lightHolder = null;
    DimmerViewHolder arrowHolder = null;
    ControlViewHolder electricityHolder = null;
    ThreeWayViewHolder windowListHolder = null;
    Button currentButton = null;// 最近绑定的门禁按钮
    ResponseParser dataHelper = new ResponseParser();
    // Judges the replies to the curtain list's open, stop and close commands through
    // isArrayResponseSuccess. Only an accepted reply leads to a recolouring message.
    private MessageClient responseChecker = new MessageClient();
    // Sends every device command in this adapter. Each call passes the device name and the fixed
    // string "102", along with a ResponseCallback whose onSuccess gets the raw reply text and
    // whose onError gets the exception.
    CommandSender deviceController = new CommandSender();
    // 刷新列表、窗帘按钮颜色和开关状态
    private Handler uiHandler = new Handler() {
        // The Handler is built with no arguments, so it runs on the Looper of the thread that
        // constructed the adapter. Network callbacks and the worker threads below post here, so
        // the row updates and notifyDataSetChanged calls run on that thread. Codes 0 and 1 set the
        // enabled flag of row arg1, codes 3 to 5 recolour the curtain buttons, and codes 34 to 36
        // apply a toggle result carried in a Bundle.
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 1 take the row index from arg1 and only touch the model before
            // redrawing. The door sequences send 1 first and then 0 about three seconds later.
            if (msg.what == 0) {
                devices.get(msg.arg1).setEnabled(false);
                System.out.println("adapter refresh false");
                notifyDataSetChanged();
            }
            else if (msg.what == 1) {
                System.out.println("adapter refresh true");
                devices.get(msg.arg1).setEnabled(true);
                notifyDataSetChanged();
            }
            else if (msg.what == 3) {
                windowListHolder.stopButton.setTextColor(Color.rgb(244, 128, 5));
                windowListHolder.closeButton.setTextColor(Color.rgb(85, 85, 85));
                windowListHolder.openButton.setTextColor(Color.rgb(85, 85, 85));
                notifyDataSetChanged();
            }
            else if (msg.what == 4) {
                windowListHolder.openButton.setTextColor(Color.rgb(244, 128, 5));
                windowListHolder.closeButton.setTextColor(Color.rgb(85, 85, 85));
                windowListHolder.stopButton.setTextColor(Color.rgb(85, 85, 85));
                notifyDataSetChanged();
            }
            else if (msg.what == 5) {
                windowListHolder.closeButton.setTextColor(Color.rgb(244, 128, 5));
                windowListHolder.openButton.setTextColor(Color.rgb(85, 85, 85));
                windowListHolder.stopButton.setTextColor(Color.rgb(85, 85, 85));
                notifyDataSetChanged();
            }
            else if (msg.what == 34 || msg.what == 35 || msg.what == 36) {
                DeviceInfo target = devices.get(msg.getData().getInt("pos"));
                target.setEnabled(msg.getData().getBoolean("isCheck"));
                DeviceStore.getInstance().mergeDevice(target);
                notifyDataSetChanged();
            }
        }
    };

    // Stores the list, context and ListView and computes the type codes once. Devices added,
    // removed or reordered in the list later are not reflected in itemTypes unless a new adapter
    // is built.
    public DeviceListAdapter(Activity activity, Context context, List<DeviceInfo> devices,
            ListView listView) {
        this.devices = devices;//列表数据
        this.context = context;//上下文
        inflater = LayoutInflater.from(context);
        itemTypes = parseIds(devices);
        this.listView = listView;
        // Installs a scroll listener whose callbacks are empty. This replaces any scroll listener
        // that was set on the ListView before.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
            }

            @Override
            public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2,
                    int paramInt3) {
            }
        });
    }

    /**
     * 将设备类型字符串转化为整数列表
     * @param list
     * @return 
     */
    private List<Integer> parseIds(List<DeviceInfo> list) {
        // Produces one entry per device in list order, so index i always describes devices.get(i).
        // The room string is read as the type code: "9" gives 9, while "9a", a null value or any
        // other unparsable text is caught and stored as 0. toViewType later shows code 0 as the
        // display-only window row.
        List<Integer> ids = new ArrayList<Integer>();//list集合
        for (int i = 0; i < list.size(); i++) {
            try {
                ids.add(Integer.parseInt(list.get(i).getRoom()));
            }
            catch (Exception e) {
                ids.add(0);// 无法解析的类型按无法识别处理
            }
        }
        return ids;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView uses this value to hand getView only convertViews that were inflated for the
        // same type. That is what lets each case below cast getTag() straight to its own holder
        // class.
        if (devices != null && position < devices.size()) {//获取每个item的viewType
            return toViewType(itemTypes.get(position));
        }
        else {
            // Positions past the end, and a null list, get BaseAdapter's default type 0.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {//设置ViewType(控件类型)的数据
        // ListView requires every returned view type to be below this count. The types returned
        // here run from 0 to 6, so 7 covers them all.
        return 7;
    }

    @Override
    public int getCount() {
        // Each device produces exactly one row.
        return devices.size();
    }

    @Override
    public Object getItem(final int position) {
        // Positions inside the list return the DeviceInfo itself.
        if (position < devices.size()) {
            return devices.get(position);
        }
        else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever devices move.
        return position;
    }

    /**
     * 创建视图
     */
    @Override
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is recomputed from the cached code the same way getItemViewType does it. The
        // two must agree, or a reused convertView's tag would be cast to the wrong holder class.
        final int type = toViewType(itemTypes.get(position));//获得item的视图类型
        // Every listener below captures this device and this position as finals. Each bind
        // installs new listeners, so a recycled view always acts on the row it was bound to last.
        final DeviceInfo device = devices.get(position);//获取具体的每个设备
        switch (type) {
            case 1:
                // For a fresh view, the layout is inflated and its holder is stored as the view's
                // tag. A reused view already carries a holder of this class, because its view type
                // matched.
                if (convertView == null) {//建造门禁的图标
                    convertView = inflater.inflate(R.layout.item_jcss_door, parent, false);
                    doorHolder = new SceneViewHolder();
                    doorHolder.icon = (ImageView) convertView.findViewById(R.id.item_jcss_door_img);
                    doorHolder.actionButton = (Button) convertView
                            .findViewById(R.id.item_jcss_door_btn);
                    doorHolder.titleText = (TextView) convertView
                            .findViewById(R.id.item_jcss_door_txt_chi);
                    doorHolder.subtitleText = (TextView) convertView
                            .findViewById(R.id.item_jcss_door_txt_eng);
                    convertView.setTag(doorHolder);
                }
                else {
                    doorHolder = (SceneViewHolder) convertView.getTag();
                }
                // getLevel() is used as a drawable resource id. Vendor and address are joined with
                // no separator, so vendor "A" and address "12" show as "A12".
                doorHolder.icon.setImageResource(device.getLevel());
                doorHolder.subtitleText.setText(device.getVendor() + device.getAddress());
                doorHolder.titleText.setText(device.getModel());
                // After binding, currentButton holds the action button of the door row bound most
                // recently.
                currentButton = doorHolder.actionButton;
                doorHolder.actionButton.setOnClickListener(new View.OnClickListener() {       // 每个按钮设置各自的监听事件
                            @Override
                            public void onClick(View v) {
                                // Outside beta mode, the door command is sent only after the
                                // password dialog accepts the input. In beta mode the tap only
                                // plays the local enabled-then-disabled sequence and sends no
                                // request.
                                if (!SettingsStore.getInstance().isBeta()) {
                                    showPasswordDialog(device, position);
                                }
                                else {                  // 模拟开门刷新
                                    // The wait runs on a new thread, so the three-second sleep
                                    // does not block the thread that handled the click. Both
                                    // messages go through uiHandler, so the row shows as enabled
                                    // for about 3000 ms and then reverts. An interrupt during the
                                    // sleep skips the second message, and the row stays enabled.
                                    new Thread(new Runnable() {

                                        @Override
                                        public synchronized void run() {
                                            try {
                                                Message msg = new Message();
                                                msg.arg1 = position;
                                                msg.what = 1;
                                                uiHandler.sendMessage(msg);
                                                Thread.sleep(3000);
                                                Message msg1 = new Message();
                                                msg1.arg1 = position;
                                                msg1.what = 0;
                                                uiHandler.sendMessage(msg1);
                                            }
                                            catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                            }
                        });
                break;
            // This window row only displays data and installs no listeners. It is also the row
            // used for any type code that toViewType does not recognise.
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_jcss_window, parent, false);
                    windowHolder = new CurtainViewHolder();
                    windowHolder.icon = (ImageView) convertView.findViewById(R.id.item_jcss_window_img);
                    windowHolder.statusText = (TextView) convertView.findViewById(R.id.item_jcss_window_txt_chi);
                    windowHolder.titleText = (TextView) convertView.findViewById(R.id.item_jcss_window_txt_eng);
                    windowHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.item_jcss_window_jiantou);
                    convertView.setTag(windowHolder);
                }
                else {
                    windowHolder = (CurtainViewHolder) convertView.getTag();
                }
                // This row's texts are swapped compared with the door row: model goes to
                // statusText and vendor plus address goes to titleText.
                windowHolder.icon.setImageResource(device.getLevel());
                windowHolder.titleText.setText(device.getVendor() + device.getAddress());
                windowHolder.statusText.setText(device.getModel());
                // The arrow image is fixed and does not depend on the device.
                windowHolder.arrowIcon.setImageResource(R.drawable.in_black);
                break;
            case 3:
                // This switch row is the only toggle row whose reply handlers check the toggle's
                // tag before posting a result.
                if (convertView == null) {//开关
                    convertView = inflater.inflate(R.layout.item_jcss_light, parent, false);
                    lightHolder = new SwitchViewHolder();
                    lightHolder.icon = (ImageView) convertView.findViewById(R.id.item_jcss_img);
                    lightHolder.titleText = (TextView) convertView.findViewById(R.id.item_jcss_txt_posititon);
                    lightHolder.statusText = (TextView) convertView.findViewById(R.id.item_jcss_txt_light);
                    lightHolder.toggleSwitch = (ToggleButton) convertView.findViewById(R.id.item_jcss_tn);
                    convertView.setTag(lightHolder);
                    lightHolder.toggleSwitch.setTag(position);
                }
                else {
                    lightHolder = (SwitchViewHolder) convertView.getTag();
                }
                // The tag is rewritten on every bind, reuse included, so it always names the
                // position the toggle currently shows. The reply handlers compare it with the
                // position they captured.
                lightHolder.toggleSwitch.setTag(position);
                lightHolder.icon.setImageResource(device.getLevel());
                lightHolder.titleText.setText(device.getVendor() + device.getAddress());
                lightHolder.statusText.setText(device.getModel());
                // The checked state comes from the model on every bind, so a recycled toggle never
                // keeps the previous row's state.
                lightHolder.toggleSwitch.setChecked(device.isEnabled());
                lightHolder.toggleSwitch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                Log.i("TAG", "switch4 click:" + v.getTag());

                                // In beta mode the click changes nothing in the model. The
                                // ToggleButton still flips on screen until the next rebind resets
                                // it from isEnabled.
                                if (SettingsStore.getInstance().isBeta()) {
                                    return;
                                }
                                // Optimistic update: the flag is flipped and merged into
                                // DeviceStore before any request, so the new state shows at once.
                                // currentStatus keeps the old value, and the reply handlers either
                                // confirm the change with !currentStatus or roll it back with
                                // currentStatus.
                                boolean currentStatus = device.isEnabled();// 判断是开还是关闭
                                device.setEnabled(!currentStatus);
                                DeviceStore.getInstance().mergeDevice(device);               // 更新设备
                                // A device that was off is sent onCommandResult, and one that was
                                // on is sent onStatusResult. Both branches handle the reply the
                                // same way.
                                if (!currentStatus) {
                                    deviceController.onCommandResult(device.getName(), "102", new ResponseCallback() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    try {
                                                        // Parses the outer reply, then the JSON text held in
                                                        // its content field. A reply is judged only when the
                                                        // inner msgtype, msgid, a and code equal "22003",
                                                        // "102", "status" and "1002". Any other reply, or
                                                        // empty content, posts nothing and leaves the
                                                        // optimistic state in place.
                                                        JSONObject json = new JSONObject(response);
                                                        String content = json.getString("content");
                                                        if (!content.equals("")) {
                                                            JSONObject contentjson = new JSONObject(content);
                                                            if (contentjson.getString("msgtype").equals("22003") && contentjson.getString("msgid").equals("102") && contentjson.getString("a").equals("status") && contentjson.getString("code").equals("1002")) {
                                                                // The message field must be exactly the text
                                                                // ["success"], a JSON array written as a string. Any
                                                                // other text counts as a failure and posts the old
                                                                // state.
                                                                if (contentjson.getString("message").equals("[\"success\"]")) {
                                                                    Message msg = new Message();
                                                                    msg.what = 34;
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putBoolean("isCheck", !currentStatus);
                                                                    bundle.putInt("pos", position);
                                                                    msg.setData(bundle);
                                                                    // Nothing is posted when the toggle's tag no longer
                                                                    // equals this position, which means the view was
                                                                    // rebound to another row while the request was
                                                                    // pending. The flag flipped at click time then stays
                                                                    // in the model.
                                                                    if ((Integer)v.getTag() == position) {

                                                                        uiHandler.sendMessage(msg);
                                                                    }
                                                                    Log.e("LOG", "控制设备");
                                                                }
                                                                else {
                                                                    Log.e("LOG", "控制设备失败");
                                                                    Message msg = new Message();
                                                                    msg.what = 34;
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putBoolean("isCheck", currentStatus);
                                                                    bundle.putInt("pos", position);
                                                                    msg.setData(bundle);
                                                                    if ((Integer)v.getTag() == position) {
                                                                        uiHandler.sendMessage(msg);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    catch (JSONException e) {
                                                        // A reply that is not JSON, or that lacks content or
                                                        // one of the checked fields, throws JSONException.
                                                        // The flag is then rolled back to currentStatus
                                                        // under the same tag check.
                                                        Message msg = new Message();
                                                        msg.what = 34;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putBoolean("isCheck", currentStatus);
                                                        bundle.putInt("pos", position);
                                                        msg.setData(bundle);
                                                        if ((Integer)v.getTag() == position) {

                                                            uiHandler.sendMessage(msg);
                                                        }
                                                        e.printStackTrace();
                                                    }
                                                }
                                                @Override
                                                public void onError(Exception ex) {
                                                    // Transport failures roll back too, under the same
                                                    // tag check. When the exception's message is exactly
                                                    // "Wsc no Connect", BaseActivity is also asked to
                                                    // post a reconnect.
                                                    AppUtils.logInfo("控制失败");
                                                    Message msg = new Message();
                                                    msg.what = 34;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("isCheck", currentStatus);
                                                    bundle.putInt("pos", position);
                                                    msg.setData(bundle);
                                                    if ((Integer)v.getTag() == position) {

                                                        uiHandler.sendMessage(msg);
                                                    }
                                                    if (ex.getMessage().equals("Wsc no Connect")) {
                                                        BaseActivity.postReconnectMessage();
                                                    }
                                                }
                                            });
                                }
                                else {
                                    // Turning a device off is handled like turning it on, except
                                    // that this branch posts without checking the toggle's tag, so
                                    // every judged reply reaches uiHandler.
                                    deviceController.onStatusResult(device.getName(), "102", new ResponseCallback() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    try {
                                                        JSONObject json = new JSONObject(response);
                                                        String content = json.getString("content");
                                                        if (!content.equals("")) {
                                                            JSONObject contentjson = new JSONObject(content);
                                                            if (contentjson.getString("msgtype").equals("22003") && contentjson.getString("msgid").equals("102") && contentjson.getString("a").equals("status") && contentjson.getString("code").equals("1002")) {
                                                                if (contentjson.getString("message").equals("[\"success\"]")) {
                                                                    Message msg = new Message();
                                                                    msg.what = 34;
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putBoolean("isCheck", !currentStatus);
                                                                    bundle.putInt("pos", position);
                                                                    msg.setData(bundle);
                                                                    uiHandler.sendMessage(msg);
                                                                    Log.e("LOG", "控制设备");
                                                                }
                                                                else {
                                                                    Log.e("LOG", "控制设备失败");
                                                                    Message msg = new Message();
                                                                    msg.what = 34;
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putBoolean("isCheck", currentStatus);
                                                                    bundle.putInt("pos", position);
                                                                    msg.setData(bundle);
                                                                    uiHandler.sendMessage(msg);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    catch (JSONException e) {
                                                        Message msg = new Message();
                                                        msg.what = 34;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putBoolean("isCheck", currentStatus);
                                                        bundle.putInt("pos", position);
                                                        msg.setData(bundle);
                                                        uiHandler.sendMessage(msg);
                                                        e.printStackTrace();
                                                    }
                                                }
                                                @Override
                                                public void onError(Exception ex) {
                                                    AppUtils.logInfo("控制失败");
                                                    Message msg = new Message();
                                                    msg.what = 34;
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("isCheck", currentStatus);
                                                    bundle.putInt("pos", position);
                                                    msg.setData(bundle);
                                                    uiHandler.sendMessage(msg);
                                                    if (ex.getMessage().equals("Wsc no Connect")) {
                                                        BaseActivity.postReconnectMessage();
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                break;
            // Dimmer row: the same toggle flow as the switch row, posting results as code 35 with
            // no tag check, plus a fixed arrow image.
            case 4:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_jcss_lv, parent, false);
                    arrowHolder = new DimmerViewHolder();
                    arrowHolder.icon = (ImageView) convertView.findViewById(R.id.item_jcss_img);
                    arrowHolder.titleText = (TextView) convertView.findViewById(R.id.item_jcss_txt_posititon);
                    arrowHolder.statusText = (TextView) convertView.findViewById(R.id.item_jcss_txt_light);
                    arrowHolder.toggleSwitch = (ToggleButton) convertView.findViewById(R.id.item_jcss_tn);
                    arrowHolder.lightIcon = (ImageView) convertView.findViewById(R.id.item_jcss_img_jiantou);
                    arrowHolder.toggleSwitch.setTag(position);
                    convertView.setTag(arrowHolder);
                }
                else {
                    arrowHolder = (DimmerViewHolder) convertView.getTag();
                }
                arrowHolder.icon.setImageResource(device.getLevel());
                arrowHolder.titleText.setText(device.getVendor() + device.getAddress());
                arrowHolder.statusText.setText(device.getModel());
                // The toggle is set from the model before the listener is replaced, so a rebind
                // never triggers the previous row's click handler.
                arrowHolder.toggleSwitch.setChecked(device.isEnabled());
                arrowHolder.lightIcon.setImageResource(R.drawable.in_black);
                arrowHolder.toggleSwitch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("TAG", "arrow5 click");
                                // Unlike the switch row, the flip and the DeviceStore merge happen
                                // before the beta check. In beta mode a tap therefore changes
                                // local state without sending anything.
                                boolean currentStatus = device.isEnabled();
                                // deviceStatus names the target state for the log only: a device
                                // that is on (true) logs "off".
                                String deviceStatus = currentStatus ? "off" : "on";
                                device.setEnabled(!currentStatus);
                                DeviceStore.getInstance().mergeDevice(device);               // 更新设备
                                Log.i("jdoe", "control:" + deviceStatus);
                                if (!SettingsStore.getInstance().isBeta()) {
                                    if (!currentStatus) {
                                        // Success posts !currentStatus and failure posts
                                        // currentStatus, both as code 35. A reply whose four
                                        // header fields do not match posts nothing, as in the
                                        // switch row.
                                        deviceController.onCommandResult(device.getName(), "102", new ResponseCallback() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        try {
                                                            JSONObject json = new JSONObject(response);
                                                            String content = json.getString("content");
                                                            if (!content.equals("")) {
                                                                JSONObject contentjson = new JSONObject(content);
                                                                if (contentjson.getString("msgtype").equals("22003") && contentjson.getString("msgid").equals("102") && contentjson.getString("a").equals("status") && contentjson.getString("code").equals("1002")) {
                                                                    System.out.println("message" + contentjson.getString("message"));
                                                                    if (contentjson.getString("message").equals("[\"success\"]")) {
                                                                        Message msg = new Message();
                                                                        msg.what = 35;
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putBoolean("isCheck", !currentStatus);
                                                                        bundle.putInt("pos", position);
                                                                        msg.setData(bundle);
                                                                        uiHandler.sendMessage(msg);
                                                                        Log.e("LOG", "控制设备");
                                                                    }
                                                                    else {
                                                                        Message msg = new Message();
                                                                        msg.what = 35;
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putBoolean("isCheck", currentStatus);
                                                                        bundle.putInt("pos", position);
                                                                        msg.setData(bundle);
                                                                        uiHandler.sendMessage(msg);
                                                                        Log.e("LOG", "控制设备失败");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        catch (JSONException e) {
                                                            Message msg = new Message();
                                                            msg.what = 35;
                                                            Bundle bundle = new Bundle();
                                                            bundle.putBoolean("isCheck", currentStatus);
                                                            bundle.putInt("pos", position);
                                                            msg.setData(bundle);
                                                            uiHandler.sendMessage(msg);
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    @Override
                                                    public void onError(Exception ex) {
                                                        Message msg = new Message();
                                                        msg.what = 35;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putBoolean("isCheck", currentStatus);
                                                        bundle.putInt("pos", position);
                                                        msg.setData(bundle);
                                                        uiHandler.sendMessage(msg);
                                                        if (ex.getMessage().equals("Wsc no Connect")) {
                                                            BaseActivity.postReconnectMessage();
                                                        }
                                                    }
                                                });
                                    }
                                    else {
                                        deviceController.onStatusResult(device.getName(), "102", new ResponseCallback() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        try {
                                                            JSONObject json = new JSONObject(response);
                                                            String content = json.getString("content");
                                                            if (!content.equals("")) {
                                                                JSONObject contentjson = new JSONObject(content);
                                                                if (contentjson.getString("msgtype").equals("22003") && contentjson.getString("msgid").equals("102") && contentjson.getString("a").equals("status") && contentjson.getString("code").equals("1002")) {
                                                                    System.out.println("message" + contentjson.getString("message"));
                                                                    if (contentjson.getString("message").equals("[\"success\"]")) {
                                                                        Message msg = new Message();
                                                                        msg.what = 35;
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putBoolean("isCheck", !currentStatus);
                                                                        bundle.putInt("pos", position);
                                                                        msg.setData(bundle);
                                                                        uiHandler.sendMessage(msg);
                                                                        Log.e("LOG", "控制设备");
                                                                    }
                                                                    else {
                                                                        Message msg = new Message();
                                                                        msg.what = 35;
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putBoolean("isCheck", currentStatus);
                                                                        bundle.putInt("pos", position);
                                                                        msg.setData(bundle);
                                                                        uiHandler.sendMessage(msg);
                                                                        Log.e("LOG", "控制设备失败");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        catch (JSONException e) {
                                                            Message msg = new Message();
                                                            msg.what = 35;
                                                            Bundle bundle = new Bundle();
                                                            bundle.putBoolean("isCheck", currentStatus);
                                                            bundle.putInt("pos", position);
                                                            msg.setData(bundle);
                                                            uiHandler.sendMessage(msg);
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    @Override
                                                    public void onError(Exception ex) {
                                                        Message msg = new Message();
                                                        msg.what = 35;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putBoolean("isCheck", currentStatus);
                                                        bundle.putInt("pos", position);
                                                        msg.setData(bundle);
                                                        uiHandler.sendMessage(msg);
                                                        if (ex.getMessage().equals("Wsc no Connect")) {
                                                            BaseActivity.postReconnectMessage();
                                                        }
                                                    }
                                                });
                                    }

                                }
                            }
                        });
                break;
            case 5:                                        //电流开关
                // Current-switch row: it adds a power reading next to the toggle and reports
                // results as code 36. Otherwise its toggle flow matches the dimmer row, including
                // the local-only change in beta mode.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_jcss_electricity_lv, parent, false);
                    electricityHolder = new ControlViewHolder();
                    electricityHolder.icon = (ImageView) convertView.findViewById(R.id.item_jcss_electricity_img);
                    electricityHolder.nameText = (TextView) convertView
                            .findViewById(R.id.item_jcss_electricity_txt_chi);
                    electricityHolder.valueText = (TextView) convertView
                            .findViewById(R.id.item_jcss_electricity_txt_eng);
                    electricityHolder.statusText = (TextView) convertView
                            .findViewById(R.id.item_jcss_electricity_txt_num);
                    electricityHolder.toggleButton = (ToggleButton) convertView
                            .findViewById(R.id.item_jcss__electricity_tn);
                    electricityHolder.toggleButton.setTag(position);
                    convertView.setTag(electricityHolder);
                }
                else {
                    electricityHolder = (ControlViewHolder) convertView.getTag();
                }
                electricityHolder.icon.setImageResource(device.getLevel());
                electricityHolder.nameText.setText(device.getVendor() + device.getAddress());        // 厂商+地址
                // The toggle state is set before the listener, for the same reason as in the other
                // toggle rows.
                electricityHolder.toggleButton.setChecked(device.isEnabled());
                electricityHolder.valueText.setText(device.getModel());
                // The reading gets a W suffix, so 35 shows as "35W". A null value, or any
                // exception while reading it, shows "0W".
                try {
                    if (device.getCurrent() != null) {
                        electricityHolder.statusText.setText(device.getCurrent() + "W");
                    }
                    else {
                        electricityHolder.statusText.setText("0W");
                    }
                }
                catch (Exception e) {
                    electricityHolder.statusText.setText("0W");
                }
                electricityHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("TAG", "text5 click");
                                boolean currentStatus = device.isEnabled();
                                device.setEnabled(!currentStatus);
                                DeviceStore.getInstance().mergeDevice(device);// 更新设备
                                // In beta mode the flip above stays local and no command is sent.
                                if (!SettingsStore.getInstance().isBeta()) {
                                    if (!currentStatus) {
                                        // Off-to-on uses onCommandResult and on-to-off uses
                                        // onStatusResult. Both judge the reply with the same four
                                        // header fields and message text as the other toggle rows.
                                        deviceController.onCommandResult(device.getName(), "102", new ResponseCallback() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        try {
                                                            JSONObject json = new JSONObject(response);
                                                            String content = json.getString("content");
                                                            if (!content.equals("")) {
                                                                JSONObject contentjson = new JSONObject(content);
                                                                if (contentjson.getString("msgtype").equals("22003") && contentjson.getString("msgid").equals("102") && contentjson.getString("a").equals("status") && contentjson.getString("code").equals("1002")) {
                                                                    if (contentjson.getString("message").equals("[\"success\"]")) {
                                                                        Message msg = new Message();
                                                                        msg.what = 36;
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putBoolean("isCheck", !currentStatus);
                                                                        bundle.putInt("pos", position);
                                                                        msg.setData(bundle);
                                                                        uiHandler.sendMessage(msg);
                                                                        Log.e("LOG", "控制设备");
                                                                    }
                                                                    else {
                                                                        Message msg = new Message();
                                                                        msg.what = 36;
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putBoolean("isCheck", currentStatus);
                                                                        bundle.putInt("pos", position);
                                                                        msg.setData(bundle);
                                                                        uiHandler.sendMessage(msg);
                                                                        Log.e("LOG", "控制设备失败");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        catch (JSONException e) {
                                                            Message msg = new Message();
                                                            msg.what = 36;
                                                            Bundle bundle = new Bundle();
                                                            bundle.putBoolean("isCheck", currentStatus);
                                                            bundle.putInt("pos", position);
                                                            msg.setData(bundle);
                                                            uiHandler.sendMessage(msg);
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    @Override
                                                    public void onError(Exception ex) {
                                                        AppUtils.logInfo("控制失败");
                                                        Message msg = new Message();
                                                        msg.what = 36;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putBoolean("isCheck", currentStatus);
                                                        bundle.putInt("pos", position);
                                                        msg.setData(bundle);
                                                        uiHandler.sendMessage(msg);
                                                        if (ex.getMessage().equals("Wsc no Connect")) {
                                                            BaseActivity.postReconnectMessage();
                                                        }
                                                    }
                                                });
                                    }
                                    else {
                                        deviceController.onStatusResult(device.getName(), "102", new ResponseCallback() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        try {
                                                            JSONObject json = new JSONObject(response);
                                                            String content = json.getString("content");
                                                            if (!content.equals("")) {
                                                                JSONObject contentjson = new JSONObject(content);
                                                                if (contentjson.getString("msgtype").equals("22003") && contentjson.getString("msgid").equals("102") && contentjson.getString("a").equals("status") && contentjson.getString("code").equals("1002")) {
                                                                    if (contentjson.getString("message").equals("[\"success\"]")) {
                                                                        Message msg = new Message();
                                                                        msg.what = 36;
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putBoolean("isCheck", !currentStatus);
                                                                        bundle.putInt("pos", position);
                                                                        msg.setData(bundle);
                                                                        uiHandler.sendMessage(msg);
                                                                        Log.e("LOG", "控制设备");
                                                                    }
                                                                    else {
                                                                        Message msg = new Message();
                                                                        msg.what = 36;
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putBoolean("isCheck", currentStatus);
                                                                        bundle.putInt("pos", position);
                                                                        msg.setData(bundle);
                                                                        uiHandler.sendMessage(msg);
                                                                        Log.e("LOG", "控制设备失败");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        catch (JSONException e) {
                                                            Message msg = new Message();
                                                            msg.what = 36;
                                                            Bundle bundle = new Bundle();
                                                            bundle.putBoolean("isCheck", currentStatus);
                                                            bundle.putInt("pos", position);
                                                            msg.setData(bundle);
                                                            uiHandler.sendMessage(msg);
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    @Override
                                                    public void onError(Exception ex) {
                                                        AppUtils.logInfo("控制失败");
                                                        Message msg = new Message();
                                                        msg.what = 36;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putBoolean("isCheck", currentStatus);
                                                        bundle.putInt("pos", position);
                                                        msg.setData(bundle);
                                                        uiHandler.sendMessage(msg);
                                                        if (ex.getMessage().equals("Wsc no Connect")) {
                                                            BaseActivity.postReconnectMessage();
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                        });
                break;
            // Curtain list row: three command buttons plus a swipe panel. The panel state is kept
            // in DeviceInfo.isHidden and the highlighted button in isLocked, isPaired and
            // isInverted, so a recycled view redraws both from the model on every bind.
            case 6:
                if (convertView == null) {
                    // Unlike the other row types, this layout is inflated with no parent.
                    convertView = inflater.inflate(R.layout.item_jcss_window_lv, null);
                    windowListHolder = new ThreeWayViewHolder();
                    windowListHolder.openButton = (Button) convertView
                            .findViewById(R.id.item_jcss_window_btnClose);
                    windowListHolder.stopButton = (Button) convertView
                            .findViewById(R.id.item_jcss_window_btnOpen);
                    windowListHolder.closeButton = (Button) convertView
                            .findViewById(R.id.item_jcss_window_btnStop);
                    windowListHolder.stopIcon = (ImageView) convertView
                            .findViewById(R.id.item_jcss_window_img);
                    windowListHolder.valueText = (TextView) convertView
                            .findViewById(R.id.item_jcss_window_txt_eng);
                    windowListHolder.statusText = (TextView) convertView
                            .findViewById(R.id.item_jcss_window_txt_chi);
                    windowListHolder.openIcon = (ImageView) convertView
                            .findViewById(R.id.item_jcss_window_jiantou);
                    windowListHolder.stopLayout = (LinearLayout) convertView.findViewById(R.id.l1);
                    windowListHolder.closeLayout = (LinearLayout) convertView.findViewById(R.id.l2);
                    windowListHolder.openLayout = (LinearLayout) convertView
                            .findViewById(R.id.item_jcss_window_limg);
                    windowListHolder.closeIcon = (ImageView) convertView
                            .findViewById(R.id.item_jcss_window_ivleft);
                    windowListHolder.lockIcon = (ImageView) convertView
                            .findViewById(R.id.item_jcss_window_jiantou);
                    // mode records the position the holder was created for. It is not updated when
                    // the view is reused and is only written to a log.
                    windowListHolder.mode = position;
                    convertView.setTag(windowListHolder);
                }
                else {
                    windowListHolder = (ThreeWayViewHolder) convertView.getTag();
                }
                // device2 is the same element as device, fetched again by position.
                final DeviceInfo device2 = devices.get(position);
                windowListHolder.stopIcon.setImageResource(device2.getLevel());
                // Tapping stopLayout opens the panel: openLayout gets a background, stopLayout
                // hides, closeLayout and closeIcon show, and the device is marked hidden so that
                // later binds keep the panel open.
                windowListHolder.stopLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("TAG", "list pos:" + position);
                                // Maps the adapter position to a visible child index: position 12
                                // with first visible position 10 gives child 2. When the row is
                                // off screen, getChildAt returns null and windowListHolder keeps
                                // whatever holder it referred to before.
                                View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                                if (view != null) {
                                    windowListHolder = (ThreeWayViewHolder) view.getTag();
                                }
                                windowListHolder.openLayout.setBackgroundResource(R.drawable.window_shape);
                                windowListHolder.stopLayout.setVisibility(View.GONE);
                                windowListHolder.closeLayout.setVisibility(View.VISIBLE);
                                windowListHolder.closeIcon.setVisibility(View.VISIBLE);
                                // The model flag is written through the list by position, which is
                                // the same object as device2.
                                devices.get(position).setHidden(true);
                            }
                        });
                // Final copies that the touch listener captures.
                final int rowPosition = position;
                final DeviceInfo rowDevice = device;
                // Each row view gets its own listener instance, so downX and moveX belong to that
                // view. A horizontal move of more than 50 pixels decides the swipe direction.
                convertView.setOnTouchListener(new View.OnTouchListener() {
                            float downX;
                            float moveX;
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        // The start X is recorded on every press and compared
                                        // against each later move.
                                        downX = event.getX();
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        moveX = event.getX();
                                        // Leftward swipe: a start of 200 and a current X of 140
                                        // differ by 60, which is more than 50, so the panel opens
                                        // and the device is marked hidden. Returning false leaves
                                        // the event unconsumed.
                                        if (downX - moveX > 50) {
                                            View view = listView.getChildAt(rowPosition
                                                    - listView.getFirstVisiblePosition());
                                            if (view != null) {
                                                windowListHolder = (ThreeWayViewHolder) view.getTag();
                                            }
                                            windowListHolder.openLayout
                                                    .setBackgroundResource(R.drawable.window_shape);
                                            windowListHolder.stopLayout.setVisibility(View.GONE);
                                            windowListHolder.closeLayout.setVisibility(View.VISIBLE);
                                            windowListHolder.closeIcon.setVisibility(View.VISIBLE);
                                            rowDevice.setHidden(true);
                                            return false;
                                        }
                                        else if (moveX - downX > 50) {
                                            View view = listView.getChildAt(rowPosition
                                                    - listView.getFirstVisiblePosition());
                                            if (view != null) {
                                                windowListHolder = (ThreeWayViewHolder) view.getTag();
                                            }
                                            windowListHolder.openLayout.setBackgroundResource(0);
                                            windowListHolder.closeIcon.setVisibility(View.GONE);
                                            windowListHolder.closeLayout.setVisibility(View.GONE);
                                            windowListHolder.stopLayout.setVisibility(View.VISIBLE);
                                            rowDevice.setHidden(false);
                                            return true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Presses, small moves and all other actions are consumed.
                                return true;
                            }
                        });
                windowListHolder.valueText.setText(device.getVendor() + device2.getAddress());
                windowListHolder.statusText.setText(device2.getModel());
                windowListHolder.openIcon.setImageResource(R.drawable.in_black);
                // stopLayout visibility is restored from the model on every bind. The full panel
                // state is rebuilt again further down.
                if (device2.isHidden()) {
                    windowListHolder.stopLayout.setVisibility(View.GONE);
                }
                else {
                    windowListHolder.stopLayout.setVisibility(View.VISIBLE);
                }
                // Any touch event on lockIcon opens the panel, the same way the stopLayout tap
                // does, and returns false so the touch is not consumed.
                windowListHolder.lockIcon.setOnTouchListener(new View.OnTouchListener() {
                            @SuppressLint("ClickableViewAccessibility")
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                                if (view != null) {
                                    windowListHolder = (ThreeWayViewHolder) view.getTag();
                                }
                                windowListHolder.openLayout.setBackgroundResource(R.drawable.window_shape);
                                windowListHolder.stopLayout.setVisibility(View.GONE);
                                windowListHolder.closeLayout.setVisibility(View.VISIBLE);
                                windowListHolder.closeIcon.setVisibility(View.VISIBLE);
                                device.setHidden(true);
                                return false;
                            }
                        });
                // The font is loaded from assets on every bind of this row type and applied to all
                // three buttons.
                Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fzxy.ttf");
                windowListHolder.openButton.setTypeface(mTypeface);
                windowListHolder.stopButton.setTypeface(mTypeface);
                windowListHolder.closeButton.setTypeface(mTypeface);
                // One button at most is highlighted, or all three are grey. The checks run
                // inverted, then locked, then paired, so isInverted wins if several flags are set.
                // The click handlers below set exactly one flag and clear the other two.
                if (device2.isInverted()) {
                    windowListHolder.closeButton.setTextColor(Color.rgb(244, 128, 5));
                    windowListHolder.stopButton.setTextColor(Color.rgb(85, 85, 85));
                    windowListHolder.openButton.setTextColor(Color.rgb(85, 85, 85));
                }
                else if (device2.isLocked()) {
                    windowListHolder.openButton.setTextColor(Color.rgb(244, 128, 5));
                    windowListHolder.stopButton.setTextColor(Color.rgb(85, 85, 85));
                    windowListHolder.closeButton.setTextColor(Color.rgb(85, 85, 85));
                }
                else if (device2.isPaired()) {
                    windowListHolder.stopButton.setTextColor(Color.rgb(244, 128, 5));
                    windowListHolder.openButton.setTextColor(Color.rgb(85, 85, 85));
                    windowListHolder.closeButton.setTextColor(Color.rgb(85, 85, 85));
                }
                else {// 无选中状态，全部为灰色
                    windowListHolder.stopButton.setTextColor(Color.rgb(85, 85, 85));
                    windowListHolder.openButton.setTextColor(Color.rgb(85, 85, 85));
                    windowListHolder.closeButton.setTextColor(Color.rgb(85, 85, 85));
                }
                // Any touch event on closeIcon closes the panel and clears hidden, mirroring the
                // rightward swipe, and does not consume the touch.
                windowListHolder.closeIcon.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                                if (view != null) {
                                    windowListHolder = (ThreeWayViewHolder) view.getTag();
                                }
                                windowListHolder.openLayout.setBackgroundResource(0);
                                windowListHolder.closeIcon.setVisibility(View.GONE);
                                windowListHolder.closeLayout.setVisibility(View.GONE);
                                windowListHolder.stopLayout.setVisibility(View.VISIBLE);
                                device.setHidden(false);
                                return false;
                            }
                        });
                windowListHolder.openButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The flags are set before the request and stay set whatever the
                                // reply, so the next rebind highlights openButton even if the
                                // command fails.
                                device2.setLocked(true);
                                device2.setPaired(false);
                                device2.setInverted(false);
                                // Outside beta mode, the close command is sent and code 4 is
                                // handed to uiHandler through AppUtils only when
                                // isArrayResponseSuccess accepts the reply. In beta mode code 4 is
                                // handed over directly. Errors only log, apart from the reconnect
                                // check.
                                if (!SettingsStore.getInstance().isBeta()) {
                                    deviceController.close(device2.getName(), "102", new ResponseCallback() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    if (responseChecker.isArrayResponseSuccess(response)) {
                                                        Log.e("LOG", "控制设备");
                                                        // The visible row's holder is loaded into
                                                        // windowListHolder, so the code-4 recolouring in
                                                        // handleMessage reaches this row while it is on
                                                        // screen.
                                                        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                                                        if (view != null) {

                                                            windowListHolder = (ThreeWayViewHolder) view.getTag();
                                                        }
                                                        AppUtils.sendEmptyMessageAsync(4, uiHandler);
                                                    }
                                                }
                                                @Override
                                                public void onError(Exception ex) {
                                                    Log.e("LOG", "控制设备失败");
                                                    if (ex.getMessage().equals("Wsc no Connect")) {
                                                        BaseActivity.postReconnectMessage();
                                                    }
                                                }
                                            });
                                }
                                else {
                                    AppUtils.sendEmptyMessageAsync(4, uiHandler);
                                }
                            }
                        });
                windowListHolder.openButton.setTag(position);
                windowListHolder.stopButton.setTag(position);
                windowListHolder.closeButton.setTag(position);
                // Panel state is rebuilt from isHidden on every bind. A recycled view that was
                // open for one device therefore shows closed for a device that is not hidden.
                if (device2.isHidden()) {
                    windowListHolder.openLayout
                            .setBackgroundResource(R.drawable.window_shape);
                    windowListHolder.stopLayout.setVisibility(View.GONE);
                    windowListHolder.closeLayout.setVisibility(View.VISIBLE);
                    windowListHolder.closeIcon.setVisibility(View.VISIBLE);
                }
                else {
                    windowListHolder.openLayout.setBackgroundResource(0);
                    windowListHolder.closeIcon.setVisibility(View.GONE);
                    windowListHolder.closeLayout.setVisibility(View.GONE);
                    windowListHolder.stopLayout.setVisibility(View.VISIBLE);
                }
                windowListHolder.stopButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // stopButton sets only paired, then sends onPlanResult. An
                                // accepted reply, or beta mode, hands code 3 to uiHandler, which
                                // highlights stopButton.
                                device2.setLocked(false);
                                device2.setPaired(true);
                                device2.setInverted(false);
                                if (!SettingsStore.getInstance().isBeta()) {
                                    deviceController.onPlanResult(device2.getName(), "102", new ResponseCallback() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    if (responseChecker.isArrayResponseSuccess(response)) {
                                                        Log.e("LOG", "控制设备"+windowListHolder.mode+" now pos:"+position);
                                                        // The visible holder is reloaded before the message,
                                                        // just as in the open handler, so the code-3 colours
                                                        // land on this row when it is on screen.
                                                        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                                                        if (view != null) {
                                                            windowListHolder = (ThreeWayViewHolder) view.getTag();
                                                        }
                                                        AppUtils.sendEmptyMessageAsync(3, uiHandler);
                                                    }
                                                }
                                                @Override
                                                public void onError(Exception ex) {
                                                    Log.e("LOG", "控制设备失败");
                                                    if (ex.getMessage().equals("Wsc no Connect")) {
                                                        BaseActivity.postReconnectMessage();
                                                    }
                                                }
                                            });
                                }
                                else {
                                    AppUtils.sendEmptyMessageAsync(3, uiHandler);
                                }
                            }
                        });
                windowListHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // closeButton sets only inverted, then sends stop. An accepted
                                // reply, or beta mode, hands code 5 to uiHandler, which highlights
                                // closeButton.
                                device2.setLocked(false);
                                device2.setPaired(false);
                                device2.setInverted(true);
                                if (!SettingsStore.getInstance().isBeta()) {
                                    deviceController.stop(device2.getName(), "102", new ResponseCallback() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    if (responseChecker.isArrayResponseSuccess(response)) {
                                                        Log.e("LOG", "控制设备");
                                                        // The holder for this position is reloaded when it
                                                        // is visible, before the code-5 recolouring runs.
                                                        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                                                        if (view != null) {
                                                            windowListHolder = (ThreeWayViewHolder) view.getTag();
                                                        }
                                                        AppUtils.sendEmptyMessageAsync(5, uiHandler);
                                                    }
                                                }
                                                @Override
                                                public void onError(Exception ex) {
                                                    Log.e("LOG", "控制设备失败");
                                                    if (ex.getMessage().equals("Wsc no Connect")) {
                                                        BaseActivity.postReconnectMessage();
                                                    }
                                                }
                                            });
                                }
                                else {
                                    AppUtils.sendEmptyMessageAsync(5, uiHandler);
                                }

                            }
                        });
                break;
            default:
                break;
        }
        // toViewType only returns 1 to 6, so one of the cases above always runs and the returned
        // view is bound to this position.
        return convertView;
    }
    /**
     * 录入密码
     * @param device
     * @param position
     */
    @SuppressLint("NewApi")
    public void showPasswordDialog(final DeviceInfo device, final int position) {
        // Builds a modal dialog from item_worddialog with one visible password field. The door
        // opens only after the entered text matches the stored password.
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));
        builder.setCancelable(false);// not cancel
        builder.setView(null);
        // The dialog layout is inflated with no parent, and the builder is given it as its view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_worddialog, null);// 创建对话框视图
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // The same view is set on the created dialog again, this time with zero spacing on all
        // sides.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        // 设置对话框的宽高
        float density = MyApplication.getAppContext().getResources().getDisplayMetrics().density;        // 像素密度
        // Width and height are 300 and 150 density-independent units converted to pixels with
        // rounding: density 2.0 gives 600.5 and 300.5, which truncate to 600 by 300. The size is
        // set after show().
        dialog.getWindow().setLayout((int)(300 * density + 0.5f), (int)(150 * density + 0.5f));
        // Back presses and outside touches do not close the dialog, so only the two buttons can
        // dismiss it.
        dialog.setCancelable(false);// 不能退出对话框
        // 注册控件对象
        final Button positiveButton = (Button)view.findViewById(R.id.positiveButton);
        final Button negativeButton = (Button)view.findViewById(R.id.negativeButton);
        final EditText passwordInput = (EditText)view.findViewById(R.id.number);
        EditText passwordInput2 = (EditText)view.findViewById(R.id.number2);
        // The layout's second input is hidden, leaving a single field.
        passwordInput2.setVisibility(View.GONE);
        passwordInput.setHint("请输入密码");
        // 设置皮肤
        final SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("skinSetting", Context.MODE_PRIVATE);
        // Stored skins 0 to 3 each pick one background colour for both buttons. Any other stored
        // value leaves the layout's own backgrounds, and a missing setting counts as 0.
        int savedSkin = preferences.getInt("skin_type", 0);
        if (savedSkin == 0) {
            positiveButton.setBackgroundColor(Color.rgb(244, 128, 5));
            negativeButton.setBackgroundColor(Color.rgb(244, 128, 5));
        }
        else if (savedSkin == 1) {
            positiveButton.setBackgroundColor(Color.rgb(108, 112, 131));
            negativeButton.setBackgroundColor(Color.rgb(108, 112, 131));
        }
        else if (savedSkin == 2) {
            positiveButton.setBackgroundColor(Color.rgb(41, 48, 155));
            negativeButton.setBackgroundColor(Color.rgb(41, 48, 155));
        }
        else if (savedSkin == 3) {
            positiveButton.setBackgroundColor(Color.rgb(48, 48, 48));
            negativeButton.setBackgroundColor(Color.rgb(48, 48, 48));
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取对话框值
                        String input = passwordInput.getText().toString();
                        SharedPreferences setting = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                        // The password is stored as an int, and 0 means none is stored. A stored
                        // 1234 becomes "1234" for comparison, so input "01234" never matches it.
                        int stored = setting.getInt("password", 0);
                        String password = stored != 0 ? stored + "" : "";
                        if (!TextUtils.isEmpty(password)) {// 等同于 =！null && length != 0
                            // A match opens the door and closes the dialog. A mismatch shows a
                            // toast and also closes it, so the user must tap the door button again
                            // to retry.
                            if (input.equals(password)) {
                                AppUtils.showToast(context, "密码正确！");
                                openDoor(device, position);
                                dialog.dismiss();
                            }
                            else {
                                AppUtils.showToast(context, "密码错误！");
                                dialog.dismiss();
                            }
                        }
                        else {
                            // With no stored password the dialog stays open, and only the negative
                            // button can close it.
                            AppUtils.showToast(context, "请输入密码！");
                        }
                    }
                });
        negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the dialog and sends nothing.
                        dialog.dismiss();
                    }
                });
    }
    /**
     * 开门
     * @param device 设备对象
     * @param position 设备在ListView中的item位置 
     */
    private void openDoor(final DeviceInfo device, final int position) {
        // Nothing in the model changes before this command, so a failed reply has nothing to roll
        // back and only logs. A success shows the row as enabled for about three seconds through
        // codes 1 and 0.
        Log.e("Main", "发送开门指令");
        // Unlike the other command calls, "102" comes before the device name in this call's
        // arguments.
        deviceController.turnOnSync("102", device.getName(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("Main", "开门指令返回信息：" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String content = json.getString("content");
                            // The reply is judged by the same content, header fields and
                            // ["success"] message text as the toggle rows. A reply whose header
                            // fields do not match is ignored silently.
                            if (!content.equals("")) {
                                JSONObject contentjson = new JSONObject(content);
                                if (contentjson.getString("msgtype").equals("22003") && contentjson.getString("msgid").equals("102") && contentjson.getString("a").equals("status") && contentjson.getString("code").equals("1002")) {
                                    if (contentjson.getString("message").equals("[\"success\"]")) {
                                        Log.e("LOG", "控制设备");
                                        // Plays the same three-second enabled-then-disabled
                                        // sequence on a worker thread as the beta-mode door tap.
                                        new Thread(new Runnable() {

                                                    @Override
                                                    public synchronized void run() {
                                                        try {
                                                            Message msg = new Message();
                                                            msg.arg1 = position;
                                                            msg.what = 1;
                                                            uiHandler.sendMessage(msg);
                                                            Thread.sleep(3000);
                                                            Message msg1 = new Message();
                                                            msg1.arg1 = position;
                                                            msg1.what = 0;
                                                            uiHandler.sendMessage(msg1);
                                                        }
                                                        catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();
                                    }
                                    else {
                                        Log.e("LOG", "控制设备失败");
                                    }
                                }
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Exception ex) {
                        // A "Wsc no Connect" error asks BaseActivity to post a reconnect. Every
                        // error is then logged.
                        if (ex.getMessage().equals("Wsc no Connect")) {
                            BaseActivity.postReconnectMessage();
                        }
                        AppUtils.logInfo("控制失败");
                    }
                });
    }
    /** 
     * 将设备类型转换为ViewType，无法识别的类型按窗(只显示)处理
     * @param type 设备类型
     * @return 
     */
    public int toViewType(int type) {
        // Code 12 returns typeArrow (4), code 7 returns typeWindowList (6), and 0 or 17 reach the
        // final return as typeWindow (2). The result is always between 1 and 6, and each value has
        // its own case in getView.
        switch (type) {

            // 开关
            case 1:
                // Code 1 gives the switch row, whose tag-checked replies post code 34.
                return typeLight;
                // 调光
            case 2:
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // Codes 2 to 4 and 10 to 16 all give the dimmer row.
                return typeArrow;
            case 5:
            case 7:// 窗帘列表
                // Codes 5 and 7 both give the curtain list row with three buttons and a swipe
                // panel.
                return typeWindowList;
            case 6://窗帘 
                return typeWindow;
            case 8://门磁 
                return typeDoor;
            case 9:// 电流开关
                return typeElectricity;
            default:
                break;
        }
        // Every code with no case above, including the 0 that parseIds stores for unparsable text,
        // gives the display-only window row.
        return typeWindow;
    }
}
