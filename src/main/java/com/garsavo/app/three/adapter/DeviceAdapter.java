/*
 * Shows a list of devices in a RecyclerView and lets the user act on each one. Binding uses each
 * device's room string to choose whether a row shows an on/off toggle, a key button that opens a
 * password dialog, or an arrow. A row click marks one device as active and passes the row on to
 * the listener. Toggle and unlock taps send a command through one DeviceCallback and read a JSON
 * reply whose "content" field holds a second JSON object. The device list is shared with the
 * caller, and its active flags are changed in place.
 */
package com.garsavo.app.three.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsavo.app.R;
import com.garsavo.libenvironment.MyApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CommandSender;
import unnamed.DeviceCallback;
import unnamed.DeviceInfo;
import unnamed.ResponseCallback;
import unnamed.SkinManager;

/**
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to createHolder and
 * bindHolder. The cast in onBindViewHolder therefore relies on every holder coming from
 * createHolder.
 */
public class DeviceAdapter extends RecyclerView.Adapter {

    //设备点击事件监听器
    private DeviceItemClickListener onItemClickListener;
    //设备数据
    private List<DeviceInfo> devices;
    //开关按钮的背景皮肤
    private int itemBackground;
    //layout填充器
    private LayoutInflater inflater;
    //设备控制器
    private DeviceCallback deviceController = new CommandSender();
    /**
     * Kept for the themed dialog builder and for the toasts shown from the password dialog.
     */
    private Context context;
    //创建设备布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    //绑定数据到每项设备布局
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DeviceViewHolder) holder, position);
    }
    //设备被点击的回调接口
    public interface DeviceItemClickListener {
        void onItemClick(View view, int position);
    }
    //设置监听
    public void setOnItemClickListener(DeviceItemClickListener listener) {
        // Set this before rows are bound. bindHolder attaches the row, key and toggle click
        // handlers only when a listener is present, so rows bound while it is null ignore taps
        // until they are bound again.
        onItemClickListener = listener;
    }
    //构造方法，初始化设备数据、layout填充器、背景皮肤方案
    public DeviceAdapter(Context context, List<DeviceInfo> devices) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list reference is stored as given, so row clicks change the active flag on the
        // caller's own DeviceInfo objects. Changes the caller makes show only after a notify call.
        this.devices = devices;
        // Read once here, so every toggle in the list gets this same background resource.
        itemBackground = new SkinManager(context).getThreeButtonDrawable();
    }
    //功能：创建设备布局，将设备布局填充到视图对象中
    public DeviceViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView, not the inflater, adds the row to the
        // parent.
        return new DeviceViewHolder(inflater.inflate(R.layout.device_item, parent, false));//将item加入DeviceViewHolder中
    }
    //绑定数据到每项设备布局
    public void bindHolder(final DeviceViewHolder holder, final int position) {
        final DeviceInfo device = devices.get(position);
        // The text colour marks the active device: dark grey when active, white otherwise.
        holder.deviceName.setText(device.getModel());
        if(device.isActive())
        {
            holder.deviceName.setTextColor(Color.DKGRAY);
        }else{
            holder.deviceName.setTextColor(Color.WHITE);
        }
        // Room must be non-null, since equals is called on it directly. It is also captured for
        // the row click handler.
        final String room = device.getRoom();
        // Rooms "5", "6" and "7" show only the arrow, room "8" shows only the key button, and any
        // other value shows the toggle. Every branch sets all three visibilities because a
        // recycled holder keeps whatever state its previous row left.
        if (room.equals("5") || room.equals("6") || room.equals("7")) {
            holder.keyButton.setVisibility(View.GONE);
            holder.deviceSwitch.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.VISIBLE);
        } else if (room.equals("8")) {
            holder.deviceSwitch.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.GONE);
            holder.keyButton.setVisibility(View.VISIBLE);
        } else {
            holder.deviceSwitch.setBackgroundResource(itemBackground);
            holder.keyButton.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.GONE);
            holder.deviceSwitch.setVisibility(View.VISIBLE);
            // The toggle is set from the stored state on each bind, so a recycled row does not
            // show the previous device's state.
            holder.deviceSwitch.setChecked(device.isEnabled());
        }
        //设备被点击
        // 如果监听器对象不为空
        if (onItemClickListener != null) {
            // 给ViewHolder对象布局的容器设置单击事件监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on rooms "1", "8" and "9" do nothing. The position is read from the
                    // holder at click time, because the position captured at bind can be stale
                    // after the list changes.
                    if (!(room.equals("1") || room.equals("8") || room.equals("9"))) {
                        // 获取ViewHolder对象的布局在Adapter中的位置
                        int pos = holder.getLayoutPosition();
                        // Keeps one device active at a time: every flag is cleared before this one
                        // is set, then a full rebind redraws the colour of every row.
                        for (int i = 0; i < devices.size(); i++) {
                            devices.get(i).setActive(false);
                        }
                       device.setActive(true);
                       notifyDataSetChanged();
                        // The tag joins room and device name with a comma, so room "3" with name
                        // "lamp" gives "3,lamp". The listener can read both from the view it
                        // receives.
                        holder.itemView.setTag(room + "," + device.getName());
                        // 调用监听器对象的设备被点击方法，参数为被点击布局、在Adapter中的位置
                        onItemClickListener.onItemClick(holder.itemView, pos);
                    }

                }
            });
            //按钮开关被点击
            holder.keyButton.setOnClickListener(new View.OnClickListener() {
                // This handler does not check the room; the key button is only visible for room
                // "8".
                @Override
                public void onClick(View v) {
                    //弹出输入密码对话框
                    showPasswordDialog(device, position);
                }
            });
            // ToggleButton flips its own checked state when tapped. The reply handlers below then
            // set it to the opposite of the stored state on success, or back to the stored state
            // on failure.
            holder.deviceSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取设备状态
                    final boolean deviceStatus = device.isEnabled();
                    // The stored state picks the call: a device that is off goes through
                    // onCommandResult, and one that is on goes through onStatusResult, both with
                    // id "102". Only the toggle is changed here, not the device's stored flag.
                    if(!deviceStatus){
                        deviceController.onCommandResult(device.getName(), "102", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // The reply's "content" string holds a second JSON object. An
                                    // empty content leaves the toggle as the tap left it.
                                    JSONObject ret = new JSONObject(response);
                                    String content = ret.getString("content");
                                    if (content.equals("")) {
                                    } else {
                                        JSONObject info = new JSONObject(content);
                                        // Only a reply whose four fields all match is acted on;
                                        // any other reply leaves the toggle untouched. getString
                                        // throws JSONException for a missing key, and the catch
                                        // below turns that into a revert.
                                        if (info.getString("msgtype").equals("22003") &&
                                                info.getString("msgid").equals("102") &&
                                                info.getString("a").equals("status") && info.getString("code").equals("1002")) {
                                            // Success means the message field is exactly the text
                                            // ["success"], compared as a string rather than parsed
                                            // as an array.
                                            if (info.getString("message").equals("[\"success\"]")) {
                                                Log.e("LOG", "控制设备成功");
                                                holder.deviceSwitch.setChecked(!deviceStatus);//开关状态改变
                                            } else {
                                                Log.e("LOG", "控制设备失败");
                                                holder.deviceSwitch.setChecked(deviceStatus);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A parse error counts as failure and restores the stored
                                    // state.
                                    holder.deviceSwitch.setChecked(deviceStatus);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // A failed request also restores the stored state.
                                holder.deviceSwitch.setChecked(deviceStatus);
                                Log.e("LOG", "控制设备失败");
                            }
                        });
                    }else{
                        // Reply handling here matches the branch above, including the revert on
                        // parse errors and failures.
                        deviceController.onStatusResult(device.getName(), "102", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject ret = new JSONObject(response);
                                    String content = ret.getString("content");
                                    if (content.equals("")) {
                                    } else {
                                        JSONObject info = new JSONObject(content);
                                        if (info.getString("msgtype").equals("22003") &&
                                                info.getString("msgid").equals("102") &&
                                                info.getString("a").equals("status") && info.getString("code").equals("1002")) {
                                            if (info.getString("message").equals("[\"success\"]")) {
                                                Log.e("LOG", "控制设备成功");
                                                holder.deviceSwitch.setChecked(!deviceStatus);//开关状态改变
                                            } else {
                                                Log.e("LOG", "控制设备失败");
                                                holder.deviceSwitch.setChecked(deviceStatus);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    holder.deviceSwitch.setChecked(deviceStatus);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                holder.deviceSwitch.setChecked(deviceStatus);
                                Log.e("LOG", "控制设备失败");
                            }
                        });
                    }

                }
            });
        }
    }
    //获取当前设备数目
    @Override
    public int getItemCount() {
        // Read from the shared list on each call, so the count follows changes the caller makes to
        // it.
        return devices.size();
    }
    /**
     * 密码对话框的显示，密码正确时调用sendUnlockCommand
     */
    @SuppressLint("NewApi")
    public void showPasswordDialog(final DeviceInfo device, final int position) {
        // The theme wrapper styles the dialog. Because it is not cancelable, back presses and
        // outside taps do not close it; only the two buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));
        builder.setCancelable(false);
        View view1 = inflater.inflate(R.layout.item_worddialog, null);
        builder.setView(view1);
        AlertDialog dialog = builder.create();
        // Sets the same view again with zero spacing around it.
        dialog.setView(view1, 0, 0, 0, 0);
        dialog.show();
        Context appContext = MyApplication.getAppContext();
        // Size is set after show(), in dp converted to pixels and rounded. For example, density
        // 2.0 gives 300*2.0+0.5 = 600.5, cast to 600 px wide, and 150*2.0+0.5 cast to 300 px high.
        DisplayMetrics display = appContext.getResources().getDisplayMetrics();
        //这里可以对弹窗的长和宽重新设置
        dialog.getWindow().setLayout((int) (300 * display.density + 0.5f), (int) (150 * display.density + 0.5f));
        //这里是弹窗放在屏幕的哪个位置，Gravity.CENTER对应居中
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        //这里可以设置弹窗在屏幕的位置
        attr.x = 800;
        attr.y = 300;
        // 初始化控件
        Button positiveButton = (Button) view1.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) view1.findViewById(R.id.negativeButton);
        final EditText passwordInput = (EditText) view1.findViewById(R.id.number);
        passwordInput.setHint("请输入密码");
        // The second input field in this dialog layout is hidden, leaving a single password field.
        EditText password2 = (EditText) view1.findViewById(R.id.number2);
        password2.setVisibility(View.GONE);
        // The skin type comes from the "skinSetting" preferences, defaulting to 0. Values 0 to 3
        // each give both buttons one colour; any other value leaves the layout's own background.
        int skinType = appContext.getSharedPreferences("skinSetting", Context.MODE_PRIVATE).getInt("skin_type", 0);
        if (skinType == 0) {
            positiveButton.setBackgroundColor(Color.rgb(244, 128, 5));
            negativeButton.setBackgroundColor(Color.rgb(244, 128, 5));
        } else if (skinType == 1) {
            positiveButton.setBackgroundColor(Color.rgb(108, 112, 131));
            negativeButton.setBackgroundColor(Color.rgb(108, 112, 131));
        } else if (skinType == 2) {
            positiveButton.setBackgroundColor(Color.rgb(41, 48, 155));
            negativeButton.setBackgroundColor(Color.rgb(41, 48, 155));
        } else if (skinType == 3) {
            positiveButton.setBackgroundColor(Color.rgb(48, 48, 48));
            negativeButton.setBackgroundColor(Color.rgb(48, 48, 48));
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password= passwordInput.getText().toString();
                // The expected password is the device's type string. If it is empty, a toast is
                // shown and the dialog stays open. Otherwise either outcome closes the dialog, and
                // only a match sends the unlock command.
                String licenseStr= device.getType();
                if(TextUtils.isEmpty(licenseStr)){
                    AppUtils.showToast(context, "请输入密码！");
                }else{
                    if (password.equals(licenseStr)) {
                        AppUtils.showToast(context, "密码正确！");
                        //密码正确发送开锁命令
                        sendUnlockCommand(device, position);
                        dialog.dismiss();
                    } else {
                        AppUtils.showToast(context, "密码错误！");
                        dialog.dismiss();
                    }
                }

            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 发送开锁命令
     */
    private void sendUnlockCommand(DeviceInfo device, final int position) {
        // Sends through onPlanResult with the device name and id "102". The reply is parsed like
        // the toggle replies but only logged, so no view or device state changes. onError does
        // nothing.
        Log.e("Main","发送开门指令");
        deviceController.onPlanResult(device.getName(), "102", new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("Main","开门指令返回信息："+response);
                try {
                    JSONObject ret = new JSONObject(response);
                    String content = ret.getString("content");
                    if (content.equals("")) {
                    } else {
                        JSONObject info = new JSONObject(content);
                        if (info.getString("msgtype").equals("22003") &&
                                info.getString("msgid").equals("102") &&
                                info.getString("a").equals("status") && info.getString("code").equals("1002")) {
                            if (info.getString("message").equals("[\"success\"]")) {
                                Log.e("LOG", "控制设备");
                            } else {
                                Log.e("LOG", "控制设备失败");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.logInfo("控制失败");
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });

    }


    // 内部类，继承RecyclerView.ViewHolder，ViewHolder类：缓存布局及布局中的视图对象
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row and reused on every later bind of that holder.
         */
        TextView deviceName;
        ToggleButton deviceSwitch;
        Button keyButton;
        ImageView arrowImage;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
            deviceSwitch = (ToggleButton) itemView.findViewById(R.id.tbt_device_switch);
            keyButton = (Button) itemView.findViewById(R.id.bt_device_key);
            arrowImage = (ImageView) itemView.findViewById(R.id.img_device_arrow);
        }
    }
}
