/*
 * Shows the security areas of one alarm master in a grid and lets the user arm, disarm, bypass or
 * clear alarms for them. Rows are built from ConfigParser data in onCreate. Status words arrive
 * from a MessageClient query, sent only when the "lis" preference is non-empty, and from
 * DeviceStore change callbacks; updateStatus maps them onto rows by area id. Each button either
 * updates rows locally when the "isbeta" preference is true, or sends a command through
 * SwitchCommandSender and updates rows only when isSuccess accepts the JSON reply. Redraws go
 * through uiHandler message 0, and selectedIndex and modeIndex tie the grid selection to the
 * bypass button's label and command.
 */
package com.garsavo.app.security;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlarmItem;
import unnamed.Area;
import unnamed.AppController;
import unnamed.AppUtils;
import unnamed.ConfigParser;
import unnamed.ChangeListener;
import unnamed.DeviceStore;
import unnamed.MasterInfo;
import unnamed.MessageClient;
import unnamed.SharedPrefs;
import unnamed.ResponseCallback;
import unnamed.SwitchCommandSender;
import unnamed.SkinManager;

/**
 * Suppresses the lint warning that AlarmAdapter.getView inflates a new row instead of reusing
 * convertView.
 */
@SuppressLint("ViewHolder")
public class Security_AlarmActivity extends BaseActivity implements ChangeListener {
    private GridView alarmGrid;
    private Button alarmButton;
    private Button disAlarmButton;
    private Button removeAlarmButton;
    private Button bypassButton;
    private AlarmAdapter adapter;
    /**
     * Status words from the last parsed status text; index i belongs to the area whose id equals i
     * + 1.
     */
    private String[] results;
    /**
     * Grid rows in the order of the master's areas; the button listener reads area ids from it by
     * position, so it must stay in step with alarmData.getAreas().
     */
    private List<AlarmItem> alarmItems = new ArrayList<>();
    private SwitchCommandSender alarmApi = new SwitchCommandSender();
    /**
     * Position of the highlighted row; starts at 0 to match loadAlarmList marking the first row
     * selected.
     */
    private int selectedIndex = 0;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on that
     * thread's looper; network callbacks post message 0 here to get notifyDataSetChanged run on
     * the UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    };
    private MasterInfo alarmData;
    /**
     * Parsed from the master's id in loadAlarmList and left at 0 when no config is found; sent
     * with every command and with the status query.
     */
    private int masterId = 0;
    /**
     * Index into modeTexts and bypassCommands (0 arm, 1 disarm, 2 bypass); after a successful
     * bypass command, statusTexts[modeIndex + 3] gives the matching status text.
     */
    private int modeIndex = 0;
    private String[] modeTexts;
    /**
     * Order matters: indices 0 to 5 stand for the parsed words online, offline, alarmed, armed,
     * disarmed and side, and the adapter's colours and the row click test compare against these
     * exact strings.
     */
    private String[] statusTexts;
    private TextView titleView;
    /**
     * Read only in loadAlarmList; the value "2" starts the screen in bypass mode, which click
     * handling then never leaves.
     */
    public static String mode = "";
    /**
     * Third field of the raw bypass command, chosen by modeIndex.
     */
    private final String[] bypassCommands = {"arm", "disarm", "side"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // Both arrays must exist before loadAlarmList, which gives every new row statusTexts[1].
        modeTexts = new String[]{getResources().getString(R.string.defence_set_defence_alone),
                getResources().getString(R.string.defence_cancel_defence_alone),
                getResources().getString(R.string.defence_bypass)};
        statusTexts = new String[]{getResources().getString(R.string.defence_run),
                getResources().getString(R.string.defence_stop),
                getResources().getString(R.string.defence_alarm),
                getResources().getString(R.string.defence_set_defence),
                getResources().getString(R.string.defence_cancel_defence),
                getResources().getString(R.string.defence_bypass)};

        // Registers for DeviceStore change callbacks, delivered to onChangedListener; onDestroy
        // removes the registration.
        DeviceStore.getInstance().addListener(this);

        String account = (String) SharedPrefs.getPreference("config", "lis", "");
        // Texts are translated in place, so the status comparisons in updateStatus, the row click
        // listener and the adapter all use the translated strings.
        if (AppUtils.isEnglishConfigured(getApplicationContext())) {
            for (int i = 0; i < statusTexts.length; i++) {
                statusTexts[i] = AppUtils.translateText(statusTexts[i]);
            }
            for (int i = 0; i < modeTexts.length; i++) {
                modeTexts[i] = AppUtils.translateText(modeTexts[i]);
            }
        }
        // Rows are filled before the adapter is attached, so the first layout already shows every
        // area.
        loadAlarmList();

        bindViews();
        alarmGrid.setCacheColorHint(0);
        adapter = new AlarmAdapter();
        alarmGrid.setAdapter(adapter);
        bypassButton.setText(modeTexts[modeIndex]);
        // With no stored account, no status is requested and rows keep their initial
        // statusTexts[1] until a DeviceStore callback arrives.
        if (!TextUtils.isEmpty(account)) {
            requestStatus();
        }
    }

    /**
     * Sends the master id as the query and hands the reply text to updateStatus; errors are
     * ignored, so rows keep their current status.
     */
    private void requestStatus() {
        final MessageClient watch = new MessageClient();
        watch.sendCommand(String.valueOf(masterId), new ResponseCallback() {
            @Override
            public void onSuccess(String watchStatus) {
                updateStatus(watchStatus);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * For each parsed word at index i, every row whose id parses to i + 1 gets the matching status
     * text. Example: results ["armed", "offline"] gives area "1" statusTexts[3] and area "2"
     * statusTexts[1]. Unknown words and indices with no matching row change nothing.
     */
    private void updateStatus(String watchStatus) {
        try {
            AppController appController = AppController.getInstance();
            results = appController.parseStatus(watchStatus);
            System.out.println("Result:" + Arrays.toString(results));
            for (int i = 0; i < results.length; i++) {
                // With no rows there is nothing to match, so every index is skipped and only the
                // redraw below is posted.
                if (alarmItems.size() == 0) {
                    continue;
                }
                for (int k = 0; k < alarmItems.size(); k++) {
                    // A non-numeric area id throws NumberFormatException, which the catch below
                    // logs; rows changed before it keep their new status but no redraw is posted.
                    if (Integer.valueOf(alarmItems.get(k).getId()) == (i + 1)) {
                        if (results[i].equals("online")) {
                            alarmItems.get(k).setStatus(statusTexts[0]);
                        } else if (results[i].equals("offline")) {
                            alarmItems.get(k).setStatus(statusTexts[1]);
                        } else if (results[i].equals("alarmed")) {
                            alarmItems.get(k).setStatus(statusTexts[2]);
                        } else if (results[i].equals("armed")) {
                            alarmItems.get(k).setStatus(statusTexts[3]);
                        } else if (results[i].equals("disarmed")) {
                            alarmItems.get(k).setStatus(statusTexts[4]);
                        } else if (results[i].equals("side")) {
                            alarmItems.get(k).setStatus(statusTexts[5]);
                        }
                    }
                }
            }
            // The redraw goes through uiHandler because this method also runs from network and
            // DeviceStore callbacks.
            if (adapter != null) {
                uiHandler.sendEmptyMessage(0);
            } else {
                Log.i("TAG", "adapter null");
            }
        } catch (Exception e) {
            Log.i("TAG", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views, optionally translates their labels, then attaches one listener class to
     * all four buttons, which tells them apart by view id.
     */
    private void bindViews() {
        alarmGrid = (GridView) findViewById(R.id.alarm_gv);
        alarmButton = (Button) findViewById(R.id.alarm_alarming);
        disAlarmButton = (Button) findViewById(R.id.alarm_disAlarming);
        bypassButton = (Button) findViewById(R.id.alarm_bypass);
        removeAlarmButton = (Button) findViewById(R.id.alarm_removeAlarming);
        titleView = (TextView) findViewById(R.id.alarm_Title);

        if (AppUtils.isEnglishConfigured(getApplicationContext())) {
            alarmButton.setText(AppUtils.translateText(alarmButton.getText().toString()));
            disAlarmButton.setText(AppUtils.translateText(disAlarmButton.getText().toString()));
            bypassButton.setText(AppUtils.translateText(bypassButton.getText().toString()));
            removeAlarmButton.setText(AppUtils.translateText(removeAlarmButton.getText().toString()));
            titleView.setText(AppUtils.translateText(titleView.getText().toString()));
        }

        alarmButton.setOnClickListener(new AlarmButtonClickListener());
        disAlarmButton.setOnClickListener(new AlarmButtonClickListener());
        bypassButton.setOnClickListener(new AlarmButtonClickListener());
        removeAlarmButton.setOnClickListener(new AlarmButtonClickListener());
        alarmGrid.setOnItemClickListener(new AlarmItemClickListener());
    }

    /**
     * Builds one row per area. Every row starts with statusTexts[1] and only the first is
     * selected. parseInt throws if the master id is not numeric.
     */
    private void loadAlarmList() {
        alarmData = ConfigParser.loadMasterInfo();
        if (alarmData != null && alarmData.getAreas() != null) {
            masterId = Integer.parseInt(alarmData.getId());
            AlarmItem item;
            // Logs the parsed master id.
            Log.i("TAG", "防区master:" + masterId);
            for (int i = 0; i < alarmData.getAreas().size(); i++) {
                item = new AlarmItem();
                item.setName(alarmData.getAreas().get(i).getName());
                item.setStatus(statusTexts[1]);
                item.setId(alarmData.getAreas().get(i).getId());
                item.setSelected(false);
                alarmItems.add(item);
            }
            // Only the first row starts selected, matching selectedIndex = 0.
            if (!alarmItems.isEmpty()) {
                alarmItems.get(0).setSelected(true);
            }
        }

        // Checked even when no config was loaded, so bypass mode does not depend on the areas.
        if (mode.equals("2")) {
            modeIndex = 2;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the theme id from SkinManager on every resume.
        SkinManager themeHelper = new SkinManager(this);
        int theme = themeHelper.getThemeName();
        setTheme(theme);
    }

    public void Back(View target) {
        finish();
    }

    /**
     * Expects an object whose "content" field is itself JSON text holding a "message" array, and
     * returns true only when the first element is "success". Example:
     * {"content":"{\"message\":[\"success\"]}"} gives true. Missing keys, non-JSON text or an
     * empty array raise JSONException and give false.
     */
    private boolean isSuccess(String result) {
        boolean state = false;
        try {
            JSONObject json = new JSONObject(result);
            String content = json.getString("content");
            JSONObject json2 = new JSONObject(content);
            JSONArray content2 = json2.getJSONArray("message");
            String message = content2.get(0).toString();
            Log.i("Main", "message:" + message);
            if (message.equals("success")) {
                state = true;
            } else {
                state = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return state;
    }

    @Override
    public void onChangedListener(String ip) {
        Log.i("Watch", "反馈回掉：" + ip);
        if (ip.equals("updatelist")) {
            return;
        }
        updateStatus(ip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so DeviceStore callbacks stop reaching this
        // activity.
        DeviceStore.getInstance().removeListener(this);
    }

    /**
     * Builds the list of all area ids and then, per button, either applies the result locally or
     * sends a command and applies it when the reply succeeds.
     */
    class AlarmButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Without loaded areas there is no id to send, so every button does nothing.
            if (alarmData == null || alarmData.getAreas() == null) {
                return;
            }
            // Ids are read from alarmItems by position, which works because loadAlarmList adds one
            // row per area in order.
            String[] areas = new String[alarmData.getAreas().size()];
            for (int i = 0; i < areas.length; i++) {
                areas[i] = alarmItems.get(i).getId();
            }

            switch (v.getId()) {
                case R.id.alarm_alarming: // 布防
                    // A missing "isbeta" preference counts as true, so by default arming only
                    // changes the displayed status.
                    boolean isBeta = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
                    if (isBeta) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < alarmItems.size(); i++) {
                                    alarmItems.get(i).setStatus(statusTexts[3]);
                                }
                                uiHandler.sendEmptyMessage(0);
                            }
                        });
                        break;
                    } else {
                        // Arms every area of the master; the callback runs off the UI thread, so
                        // row updates and toasts are posted through runOnUiThread.
                        alarmApi.turnOn(masterId, areas, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.i("Main", "布防:" + response);
                                // Rows show the armed text only after isSuccess accepts the reply;
                                // otherwise they stay as they were and a toast reports the error.
                                if (isSuccess(response)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < alarmItems.size(); i++) {
                                                alarmItems.get(i).setStatus(statusTexts[3]);
                                            }
                                            uiHandler.sendEmptyMessage(0);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(Security_AlarmActivity.this, getResources().getString(R.string.error_set_defence), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Security_AlarmActivity.this, getResources().getString(R.string.error_set_defence), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        break;
                    }
                case R.id.alarm_disAlarming: // 撤防
                    boolean isBe = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
                    if (isBe) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < alarmItems.size(); i++) {
                                    alarmItems.get(i).setStatus(statusTexts[4]);
                                }
                                uiHandler.sendEmptyMessage(0);
                            }
                        });
                        break;
                    } else {
                        // Same flow as arming, but the rows get the disarmed text (statusTexts[4])
                        // on success.
                        alarmApi.turnOff(masterId, areas, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.i("Main", "撤防:" + response);
                                if (isSuccess(response)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < alarmItems.size(); i++) {
                                                alarmItems.get(i).setStatus(statusTexts[4]);
                                            }
                                            uiHandler.sendEmptyMessage(0);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(Security_AlarmActivity.this, getResources().getString(R.string.error_cancel_defence), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Security_AlarmActivity.this, getResources().getString(R.string.error_cancel_defence), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        break;
                    }
                case R.id.alarm_bypass: // 旁路
                    boolean is = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
                    // Unlike the other buttons, in "isbeta" mode this does nothing.
                    if (!is) {
                        // Example: masterId 3, selected area id "5" and modeIndex 0 give
                        // "3,5,arm".
                        String command = masterId + "," + areas[selectedIndex] + "," + bypassCommands[modeIndex];
                        Log.i("Main", "旁路command:" + command);
                        alarmApi.sendRawCommand(command, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.i("Main", "旁路:" + response);
                                if (isSuccess(response)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The selected row gets the armed, disarmed or bypass
                                            // text for the mode just sent; modes 0 and 1 then swap
                                            // so the next press sends the opposite command, while
                                            // mode 2 stays.
                                            alarmItems.get(selectedIndex).setStatus(statusTexts[modeIndex + 3]);
                                            uiHandler.sendEmptyMessage(0);
                                            if (modeIndex == 0) {
                                                modeIndex = 1;
                                            } else if (modeIndex == 1) {
                                                modeIndex = 0;
                                            }
                                            bypassButton.setText(modeTexts[modeIndex]);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(Security_AlarmActivity.this, getResources().getString(R.string.error_operation), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Security_AlarmActivity.this, getResources().getString(R.string.error_operation), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                    }
                    break;
                case R.id.alarm_removeAlarming: // 消除报警
                    boolean isTa = (Boolean) SharedPrefs.getPreference("config", "isbeta", true);
                    if (isTa) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < alarmItems.size(); i++) {
                                    alarmItems.get(i).setStatus(statusTexts[0]);
                                }
                                uiHandler.sendEmptyMessage(0);
                            }
                        });
                        break;
                    } else {
                        // A failed response and onError both show a toast.
                        alarmApi.removeSchedule(masterId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.i("Main", "报警消除:" + response);
                                try {
                                    if (isSuccess(response)) {
                                        // These rows are updated on the callback thread; only the
                                        // redraw is sent through uiHandler.
                                        for (int i = 0; i < alarmItems.size(); i++) {
                                            alarmItems.get(i).setStatus(statusTexts[0]);
                                        }
                                        uiHandler.sendEmptyMessage(0);
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(Security_AlarmActivity.this, getResources().getString(R.string.error_cancel_alarm), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Security_AlarmActivity.this, getResources().getString(R.string.error_cancel_alarm), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Moves the highlight to the tapped row and, unless in bypass mode, picks the next bypass
     * action from that row's status.
     */
    class AlarmItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            alarmItems.get(selectedIndex).setSelected(false);
            alarmItems.get(position).setSelected(true);
            adapter.notifyDataSetChanged();
            selectedIndex = position;
            if (modeIndex != 2) {
                // A row showing the armed text offers disarm (mode 1); any other status offers arm
                // (mode 0).
                if (alarmItems.get(position).getStatus().equals(statusTexts[3])) {
                    modeIndex = 1;
                } else {
                    modeIndex = 0;
                }
                bypassButton.setText(modeTexts[modeIndex]);
            }
        }
    }

    /**
     * Feeds alarmItems to the grid, with colours and highlighting taken from each row's status and
     * selection.
     */
    class AlarmAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return alarmItems.size();
        }

        @Override
        public Object getItem(int position) {
            return alarmItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i("Main", "position:" + position);
            // A fresh row view is inflated on every call.
            View root = View.inflate(getApplicationContext(), R.layout.item_alarm_lv, null);
            AlarmItem item = alarmItems.get(position);
            Log.i("Main", "alarm:" + item.getStatus());
            TextView t1 = (TextView) root.findViewById(R.id.item_alarm_t1);
            t1.setText(item.getName());
            TextView t2 = (TextView) root.findViewById(R.id.item_alarm_t2);
            t2.setText(item.getStatus());
            if (position > alarmItems.size() - 1) {
                t2.setText("");
            }
            // Running and armed show green, stopped and disarmed orange, and any other text,
            // including alarmed and bypass, pink.
            if (item.getStatus().equals(statusTexts[0]) || item.getStatus().equals(statusTexts[3])) {
                t2.setTextColor(Color.rgb(93, 189, 119));
                t1.setTextColor(Color.rgb(84, 84, 84));
            } else if (item.getStatus().equals(statusTexts[1]) || item.getStatus().equals(statusTexts[4])) {
                t2.setTextColor(Color.rgb(242, 146, 70));
                t1.setTextColor(Color.rgb(84, 84, 84));
            } else {
                t2.setTextColor(Color.rgb(237, 155, 156));
                t1.setTextColor(Color.rgb(84, 84, 84));
            }

            // The selected row gets an orange background; all others are transparent.
            if (item.isSelected()) {
                root.findViewById(R.id.item_alarm_ly).setBackgroundColor(Color.rgb(255, 128, 6));
            } else {
                root.findViewById(R.id.item_alarm_ly).setBackgroundColor(Color.TRANSPARENT);
            }
            return root;
        }
    }
}
