/*
 * Edits one timed scene: its name, its repeat days, its time of day and a read-only list of its
 * devices, and sends the result as a schedule string through DeviceCommandManager. handleArguments
 * passes an existing scene's stored schedule to showSchedule, which fills the shared hour, minute,
 * period and selectedDays state; the time pickers, their select listeners and the weekday popup
 * then change that same state. The host's OK button reads it back through getRepeatCode,
 * getHourText and getMinuteText, builds a "minute hour day month weekday year" string, and adds or
 * updates the scene. Replies come back through the handler, which refreshes the device list, shows
 * failures or clears the form; the host activity must implement OnSceneActionListener and hold the
 * OK button view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.View.timepicker.PickerView;
import app.garsavo.com.commonlibrary.View.timepicker.StringPickerView;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({"NewApi","HandlerLeak"})
public class CustomControlFragment extends android.app.Fragment {

    // The picker's current choice in 12-hour form: hour is "1" to "12" (or "0" from a stored
    // midnight), minute is the text after the colon, and period holds the AM or PM label.
    // getHourText turns them back into a 24-hour hour when saving.
    private String hour = "7";
    private String minute = "30";
    private String period = "下午";
    private String command = "";
    private TextView okButton;
    // Rows of the device list, each a map with "what" (the device name) and "position" (its
    // address). DeviceAdapter2 reads these keys, and the OK button refuses to save while the list
    // is empty.
    private List<Map<String, Object>> devices = new ArrayList<Map<String, Object>>();
    private EditText nameEdit;
    private TextView timeView;
    private TextView commentView;
    private Button addButton;
    private ListView listView;
    private LinearLayout timePickerLayout;

    private TextView okLabelView;
    private TextView cancelView;

    private WeekdayPopup weekdayPopup;
    private StringPickerView periodPicker;
    private PickerView hourPicker;
    private PickerView minutePicker;
    // Holds weekday popup row indexes, not weekday codes: 0 is the one-off row, 1 to 6 are Monday
    // to Saturday, 7 is Sunday and 8 is every day. showSchedule maps stored code 0 (Sunday) to row
    // 7, and getRepeatCode maps row 7 back to "0".
    private List<Integer> selectedDays;
    // An empty sceneName makes the OK button add a new scene. A non-empty one, set from the
    // arguments, makes it update the scene with this id.
    private String sceneId;
    private String sceneName;
    private DeviceAdapter2 deviceAdapter;
    // Set while an add or update request is in flight, so further OK taps return early until a
    // callback clears it.
    private boolean saving=false;
    // Counts device loads, so only the latest one fills the list.
    private int loadGeneration = 0;
    // The time choice when the picker was opened, restored by cancel.
    private String savedHour = hour;
    private String savedMinute = minute;
    private String savedPeriod = period;

    private ProgressDialog progressDialog;
    private OnSceneActionListener listener;

    // Display labels shared by every instance. onCreateView overwrites all of them from resources
    // and then with translated or fixed text. The weekday popup and the period picker copy them
    // when they are built, so they must be set before those are created.
    private static String TUESDAY = "周二";
    private static String WEDNESDAY = "周三";
    private static String THURSDAY = "周四";
    private static String FRIDAY = "周五";
    private static String SATURDAY = "周六";
    private static String SUNDAY = "周日";
    private static String EVERYDAY = "每天";
    private static String AM_LABEL = "上午";

    private static String PM_LABEL = "下午";
    private static String SCENE_NAME_HINT = "请输入情景模式名称";
    private static  String NONE_LABEL = "无";
    private static  String ONCE_LABEL = "一次";
    private static String MONDAY = "周一";

    // Host callbacks: onNameSaved runs after the add button stores the typed name, and
    // onScheduleSaved runs after an add or update succeeds.
    public interface OnSceneActionListener {
        public void onNameSaved();

        public void onScheduleSaved();
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Codes: 0 means the device list is ready, 1 means add failed, 2 means save failed
            // (sent by both add and update), 5 means save succeeded and the form is cleared. The
            // toasts take the list's context, which a reply after the page was left still has.
            if (msg.what == 1) {
                AppUtils.showToast(listView.getContext(), listView.getResources().getString(R.string.profile_add_fail));

            } else if (msg.what == 0) {
                // Only the ready message closes the loading dialog, so it stays up until a device
                // load or resetForm posts code 0.
                if (getProgressDialog().isShowing()) {
                    getProgressDialog().dismiss();
                }
                // The adapter is created and attached on the first ready message; later messages
                // only tell it that devices changed.
                if (deviceAdapter == null) {
                    deviceAdapter = new DeviceAdapter2();
                    listView.setAdapter(deviceAdapter);
                }
                deviceAdapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                AppUtils.showToast(listView.getContext(), listView.getResources().getString(R.string.profile_edit_fail));
            } else if (msg.what == 5) {
                resetForm();
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_qjms__custom__control, null);
        // Labels first come from string resources. The branch below then replaces them with
        // English translations or with fixed Chinese text.
        NONE_LABEL=getResources().getString(R.string.profile_non);
        ONCE_LABEL=getResources().getString(R.string.profile_once);
        MONDAY = getResources().getString(R.string.profile_mon);
          TUESDAY = getResources().getString(R.string.profile_tue);
         WEDNESDAY = getResources().getString(R.string.profile_wed);
         THURSDAY = getResources().getString(R.string.profile_thu);
         FRIDAY = getResources().getString(R.string.profile_fir);
         SATURDAY = getResources().getString(R.string.profile_sat);
          SUNDAY = getResources().getString(R.string.profile_sun);
          EVERYDAY = getResources().getString(R.string.profile_eve);
        AM_LABEL=getResources().getString(R.string.profile_am);

        PM_LABEL=getResources().getString(R.string.profile_pm);
        SCENE_NAME_HINT=getResources().getString(R.string.profile_scenename);
        nameEdit = (EditText) view.findViewById(R.id.qjms_custom_control_edtName);
        // Each edit goes through sanitizeName. When characters were removed, the cleaned text is
        // written back and the cursor moved to its end, which fires this watcher again with text
        // that no longer changes.
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String orign = nameEdit.getText().toString();
                String text = nameEdit.getText().toString();

                String news = sanitizeName(text.toString());

                if (text.equals(news)) {
                } else {
                    nameEdit.setText(news);
                    nameEdit.setSelection(news.length());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        TextView nameTextView = (TextView) view.findViewById(R.id.qjms_custom_control_tvName);
        commentView = (TextView) view.findViewById(R.id.qjms_custom_control_edtComment);
        TextView commentTextView = (TextView) view.findViewById(R.id.qjms_custom_control_tvComment);
        timeView = (TextView) view.findViewById(R.id.qjms_custom_control_edtTime);
        TextView timeTextView = (TextView) view.findViewById(R.id.qjms_custom_control_tvTime);

        addButton = (Button) view.findViewById(R.id.qjms_custom_control_add);
        listView = (ListView) view.findViewById(R.id.qjms_custom_control_lv);
        timePickerLayout = (LinearLayout) view.findViewById(R.id.qjms_custom_control_timepicker);

        periodPicker = (StringPickerView) view.findViewById(R.id.time_pv);
        hourPicker = (PickerView) view.findViewById(R.id.hour_pv);
        minutePicker = (PickerView) view.findViewById(R.id.minute_pv);

        okLabelView = (TextView) view.findViewById(R.id.qjms_custom_control_ok);
        cancelView = (TextView) view.findViewById(R.id.qjms_custom_control_cancle);

        // The OK button belongs to the host activity's layout, not to this fragment's view, so the
        // host must contain qjms_txt_ok. handleArguments later rebinds its click listener.
        okButton = (TextView) getActivity().findViewById(R.id.qjms_txt_ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(getResources().getString(R.string.ok));

        // With English configured, every shown label and each static label is run through
        // AppUtils.translateText. Otherwise fixed Chinese text is used, which overrides the
        // resource values read above.
        if (AppUtils.isEnglishConfigured(getActivity())) {
            nameTextView.setText(AppUtils.translateText(nameTextView.getText().toString()));
            nameEdit.setHint(AppUtils.translateText(nameEdit.getHint().toString()));
            commentView.setText(AppUtils.translateText(commentView.getText().toString()));
            commentTextView.setText(AppUtils.translateText(commentTextView.getText().toString()));
            timeView.setText(AppUtils.translateText(timeView.getText().toString()));
            timeTextView.setText(AppUtils.translateText(timeTextView.getText().toString()));
            okButton.setText(AppUtils.translateText(okButton.getText().toString()));
            addButton.setText(AppUtils.translateText(addButton.getText().toString()));
            NONE_LABEL=AppUtils.translateText(NONE_LABEL);
            ONCE_LABEL=AppUtils.translateText(ONCE_LABEL);
            MONDAY=AppUtils.translateText(MONDAY);
            TUESDAY=AppUtils.translateText(TUESDAY);
            WEDNESDAY=AppUtils.translateText(WEDNESDAY);
            THURSDAY=AppUtils.translateText(THURSDAY);
            FRIDAY=AppUtils.translateText(FRIDAY);
            SATURDAY=AppUtils.translateText(SATURDAY);
            SUNDAY=AppUtils.translateText(SUNDAY);
            EVERYDAY=AppUtils.translateText(EVERYDAY);
            AM_LABEL=AppUtils.translateText(AM_LABEL);
            PM_LABEL=AppUtils.translateText(PM_LABEL);
            SCENE_NAME_HINT=AppUtils.translateText(SCENE_NAME_HINT);
        }
        else
        {
            nameEdit.setHint("请输入情景模式名称");
            commentView.setText("重复");
            timeView.setText("启用时间");
            NONE_LABEL="无";
            ONCE_LABEL="一次";
            MONDAY="周一";
            TUESDAY="周二";
            WEDNESDAY="周三";
            THURSDAY="周四";
            FRIDAY="周五";
            SATURDAY="周六";
            SUNDAY="周日";
            EVERYDAY="每天";
            AM_LABEL="上午";
            PM_LABEL="下午";
            SCENE_NAME_HINT="请输入情景模式名称";
        }

        // A single ControlClickListener class serves all five views and tells them apart by view
        // id.
        addButton.setOnClickListener(new ControlClickListener());

        commentView.setOnClickListener(new ControlClickListener());

        timeView.setOnClickListener(new ControlClickListener());

        okLabelView.setOnClickListener(new ControlClickListener());

        cancelView.setOnClickListener(new ControlClickListener());

        listView.setCacheColorHint(0);

        // Built after the labels are final, because the popup copies the one-off, weekday and
        // every-day labels into its rows when it is constructed.
        weekdayPopup = new WeekdayPopup(getActivity().getApplicationContext(), emptyClickListener);
        weekdayPopup.setOnDismissListener(new WeekdayDismissListener());

        // The period picker copies the AM and PM labels, so this call must also follow the label
        // setup.
        initPickers();
        selectedDays = new ArrayList<Integer>();

        periodPicker.setOnSelectListener(new PeriodSelectListener());
        hourPicker.setOnSelectListener(new HourSelectListener());
        minutePicker.setOnSelectListener(new MinuteSelectListener());

        // Arguments are applied last, after every view and listener exists, because showSchedule
        // and loadDevices write to those views.
        handleArguments(getArguments());

        return view;
    }

    // Creates the loading dialog on first use and reuses it afterwards. The back key and outside
    // touches cannot cancel it, so only the ready message closes it. Returns null while no
    // activity is attached and no dialog was made yet.
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null && getActivity()!=null) {
            progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle(getResources().getString(R.string.tips));
            progressDialog.setMessage(getResources().getString(R.string.loading_device));
        }
        return progressDialog;
    }

    private void initPickers() {
        List<String> periods = new ArrayList<String>();
        List<String> hours = new ArrayList<String>();
        List<String> minutes = new ArrayList<String>();

        periods.add(AM_LABEL);
        periods.add(PM_LABEL);

        // Hours 1 to 12, to pair with the AM or PM label.
        for (int i = 1; i < 13; i++) {
            hours.add("" + i);
        }

        // minutes in steps of ten: 00, 10, 20 ... 50
        for (int i = 0; 6 > i; i++) {
            String k = "";
            if (i < 1) {
                k = "0";
            }
            // For i = 0 this gives 0 + "0" = "00"; for i = 3 it gives 30 + "" = "30".
            minutes.add((i < 1 ? i : i * 10) + k + "");
        }

        periodPicker.setData(periods);
        hourPicker.setData(hours);
        minutePicker.setData(minutes);
    }

    // Keeps the host as the listener. A host that does not implement OnSceneActionListener fails
    // attachment with a ClassCastException.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnSceneActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "**** must implement OnArticleSelectedListener");
        }
    }

    // Returns the form to a new-scene state. The empty name and id make the next save an add, and
    // the emptied device list reaches the adapter through a ready message, which also closes the
    // loading dialog. selectedDays, hour, minute and period keep their values.
    public void resetForm() {
        command = "";
        sceneName = "";
        sceneId = "";
        nameEdit.setText("");
        nameEdit.setHint(SCENE_NAME_HINT);
        timeView.setText("");
        timeView.setHint(NONE_LABEL);
        commentView.setText("");
        commentView.setHint(NONE_LABEL);
        devices.clear();
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    // Parses a stored schedule split on spaces as minute, hour, day, month, weekday and year. A
    // string containing "*" counts as repeating, and its weekday field s[4] drives the popup
    // state; a string without one counts as a one-off. Any parse or index error falls back to the
    // empty none display.
    private void showSchedule(String corn) {
        selectedDays.clear();
        nameEdit.setText(sceneName);
        nameEdit.setSelection(sceneName.length());
        if (TextUtils.isEmpty(corn)) {
            timeView.setText("");
            timeView.setHint(NONE_LABEL);
            commentView.setText("");
            commentView.setHint(NONE_LABEL);
            selectedDays.clear();
        } else {
            try {
                if (corn.contains("*")) {
                    String[] s = corn.split(" ");
                    // Stored hours are 24-hour. Hours from 12 up get the PM label and the 12-hour
                    // value, so "19" shows as PM 7:30 and "12" as PM 12. Lower hours keep the AM label.
                    if (Integer.parseInt(s[1]) >= 12) {
                        s[1] = ((Integer.parseInt(s[1]) + 11) % 12 + 1) + "";
                        period = PM_LABEL;
                    } else {
                        period = AM_LABEL;
                    }
                    timeView.setText(period + s[1] + ":" + s[0]);
                    hour = s[1];
                    minute = s[0];

                    String day = "";
                    // A "*" in the weekday field means every day and is recorded as popup row 8.
                    if (s[4].equals("*")) {
                        commentView.setText(EVERYDAY);
                        selectedDays.add(8);
                    } else {
                        List<String> daysname = new ArrayList<String>();
                        daysname.add(SUNDAY);
                        daysname.add(MONDAY);
                        daysname.add(TUESDAY);
                        daysname.add(WEDNESDAY);
                        daysname.add(THURSDAY);
                        daysname.add(FRIDAY);
                        daysname.add(SATURDAY);
                        // For example "30 19 * * 1,3 *" gives s[4] = "1,3". The Monday and
                        // Wednesday labels are joined with no separator, and selectedDays becomes
                        // [1, 3]. Code 0 (Sunday) is stored as row 7 because the popup lists
                        // Sunday after Saturday.
                        String[] days = s[4].split(",");
                        for (int k = 0; k < days.length; k++) {
                            int index = Integer.parseInt(days[k]);
                            day += daysname.get(index);
                            if (index == 0) {
                                selectedDays.add(7);
                            } else {
                                selectedDays.add(index);
                            }
                        }
                        commentView.setText(day);
                    }
                } else {
                    // Only the hour and minute are read from a one-off schedule. Its day, month
                    // and year are dropped, and a save computes them again.
                    commentView.setText(ONCE_LABEL);

                    String[] s = corn.split(" ");

                    if (Integer.parseInt(s[1]) >= 12) {
                        s[1] = ((Integer.parseInt(s[1]) + 11) % 12 + 1) + "";
                        period = PM_LABEL;
                    } else {
                        period = AM_LABEL;
                    }

                    timeView.setText(period + s[1] + ":" + s[0]);
                    hour = s[1];
                    minute = s[0];

                    // Records the once code 0, so the weekday code is worked out again on save.
                    selectedDays.add(0);
                }
            } catch (Exception e) {
                // On a bad string, such as a weekday code above 6 or too few fields, the display
                // goes back to none and no days stay selected.
                System.out.println(e);
                timeView.setText("");
                timeView.setHint(NONE_LABEL);
                commentView.setText("");
                commentView.setHint(NONE_LABEL);
                selectedDays.clear();
            }
        }
    }

    // Empties the list, then looks up devices the manager knows on a worker thread and fills the
    // list on the main thread. Null args leave the list empty with no progress dialog.
    private void loadDevices(Bundle args) {
        devices.clear();
        // Every call takes a new generation number, including calls with null args. Any load still
        // running then sees a newer number and drops its result.
        final int generation = ++loadGeneration;
        if (args == null) {
            return;
        }
        getProgressDialog().show();

        // "itemList" must be a serializable list of maps whose "id" values are device id strings.
        // The worker thread reads it.
        final List<Map<String, Object>> itemList = (List<Map<String, Object>>) args.getSerializable("itemList");

        new Thread(new Runnable() {
            public void run() {
                List<String> devIdList = new ArrayList<String>();
                for (int i = 0; i < itemList.size(); i++) {
                    String devId = (String) itemList.get(i).get("id");
                    devIdList.add(devId);
                }

                // Only devices that DeviceManager knows come back, and entries with a null name
                // are left out of the list.
                List<DeviceInfo> list = DeviceManager.filterDevices(devIdList);
                final List<Map<String, Object>> loaded = new ArrayList<Map<String, Object>>();

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getName() != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        String address = list.get(i).getAddress();
                        map.put("what", list.get(i).getName());
                        map.put("position", address);
                        loaded.add(map);
                    }
                }

                // The result is handed to the main thread. There devices, which the adapter also
                // reads, is replaced in one step and the ready message is posted.
                handler.post(new Runnable() {
                    public void run() {
                        // Example: a first call takes generation 1 and a second call raises the
                        // count to 2 before the first finishes. The first result is then dropped
                        // here, and only the second fills the list.
                        if (generation != loadGeneration) {
                            return;
                        }
                        devices.clear();
                        devices.addAll(loaded);
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }).start();
    }

    // Sets up the form from a bundle and rebinds the host's OK button. A null bundle resets the
    // form. A bundle holding all of "corn", "sceneid" and "name" loads that scene, and a bundle
    // missing any of them leaves the form as it is. Devices are loaded from the bundle in every
    // case, and because the method is public each call replaces the OK button's listener.
    public void handleArguments(Bundle args) {
        okButton.setText(getResources().getString(R.string.ok));
        if (AppUtils.isEnglishConfigured(getActivity())) {
            okButton.setText(AppUtils.translateText(okButton.getText().toString()));
        }
        if (args == null || args.getString("corn") == null || args.getString("sceneid") == null || args.getString("name") == null) {
            if (args == null) {
                resetForm();
            }
        } else {
            sceneId = args.getString("sceneid");
            sceneName = args.getString("name");
            showSchedule(args.getString("corn"));
        }

        loadDevices(args);

        // The listener keeps its own command, name, minute, hour and schedule fields, which shadow
        // the fragment's fields of the same names inside onClick.
        okButton.setOnClickListener(new View.OnClickListener() {

            private String command;
            private String name;
            private String repeatCode;
            private String year;
            private String minute;
            private String hour;
            private String schedule;

            @Override
            public void onClick(View v) {


                // Checks run in a fixed order, and each failure shows a toast and returns: missing
                // name, empty device list, no repeat choice, then no time.
                if (saving) {
                    return;
                }
                schedule = "";
                command = getCommand();
                name = nameEdit.getText().toString();
                repeatCode = getRepeatCode();
                Date d = new Date();
                // Date.getYear counts years from 1900, so 1900 is added to get the calendar year.
                year = (d.getYear() + 1900) + "";
                if (name.equals("")) {
                    AppUtils.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.profile_scenename));
                    return;
                }
                if (devices == null || devices.size() == 0) {
                    AppUtils.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.profile_nondev_fail));
                    return;
                } else {
                    // getRepeatCode returns "" for an empty repeat text or the none label, so a
                    // scene with no repeat choice cannot be saved.
                    if (repeatCode == null || repeatCode.equals("")) {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.profile_nontime_fail));
                        return;
                    }
                    if (TextUtils.isEmpty(repeatCode)) {
                        schedule = "";
                    } else {
                        // getMinuteText also overwrites the fragment's own minute field with the
                        // minute from the shown time. getHourText returns a 24-hour hour, so PM
                        // with hour "7" gives "19".
                        minute = getMinuteText();
                        hour = getHourText();
                        if (minute.equals("") || hour.equals("")) {
                            AppUtils.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.profile_nontime_fail));
                            return;
                        }
                        if (commentView.getText().toString().equals(NONE_LABEL)) {
                            // no repeat selected: the schedule stays empty
                        } else if (commentView.getText().toString().equals(ONCE_LABEL)) {

                            // A one-off gets a full date: today's day, month and year. repeatCode
                            // already holds today's weekday code from getRepeatCode.
                            Calendar c = Calendar.getInstance();
                            c.setTime(d);
                            int today = c.get(Calendar.DAY_OF_MONTH);
                            int month = c.get(Calendar.MONTH) + 1;
                            int currentHour = c.get(Calendar.HOUR_OF_DAY);
                            int currentMinute = c.get(Calendar.MINUTE);

                            // Compares fractional hours. For example, 19:30 is 19.5, and 20:05 now
                            // is about 20.08. Since 19.5 is earlier, the one-off moves to the next
                            // calendar day, with that day's month, year and weekday code.
                            float time = Float.valueOf(hour) + Float.valueOf(minute) / 60;
                            float now = currentHour + currentMinute / 60F;
                            // a one-off time already past today moves to the next day
                            if (time < now) {
                                c.add(Calendar.DAY_OF_MONTH, 1);
                                today = c.get(Calendar.DAY_OF_MONTH);
                                month = c.get(Calendar.MONTH) + 1;
                                year = c.get(Calendar.YEAR) + "";
                                repeatCode = getWeekdayCode(c.getTime());
                            }

                            // The fields are minute, hour, day of month, month (1 to 12), weekday
                            // code and year, the order showSchedule reads back. No "*" appears,
                            // which is how showSchedule tells a one-off apart.
                            schedule = minute + " " + hour + " " + today + " " + month + " " + repeatCode + " " + year;
                        } else {
                            // For a repeating scene, day, month and year are "*". For example
                            // minute "30", hour "19" and code "1,3" give "30 19 * * 1,3 *".
                            schedule = (minute + " " + hour + " * * " + repeatCode + " *");
                        }
                    }

                    // In beta mode nothing is sent; only a toast is shown.
                    if(SettingsStore.getInstance().isBeta()) {
                        AppUtils.showToast(getActivity().getApplicationContext(),getResources().getString(R.string.alarm_no_regist));
                    }
                    else{
                        // An empty sceneName means a new scene is added. Otherwise the update is
                        // sent with the typed name and sceneId.
                        if (sceneName == null || sceneName.equals("")) {
                            // saving is set before the request so a second tap cannot send it
                            // twice; each callback clears it again.
                            saving = true;
                            DeviceCommandManager.getInstance().addProfile(schedule, name, new ProfileAddCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    saving = false;
                                    try {
                                        // Code 5 clears the form on the main thread.
                                        // onScheduleSaved is called directly from the callback,
                                        // and any exception it throws is only printed.
                                        handler.sendEmptyMessage(5);
                                        listener.onScheduleSaved();
                                    } catch (Exception e) {
                                        System.out.println(e);
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    saving = false;
                                    Message msg = new Message();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }
                            });
                        } else {
                            saving = true;
                            DeviceCommandManager.getInstance().updateProfile(name, schedule, sceneId, new ProfileUpdateCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    saving = false;
                                    try {
                                        handler.sendEmptyMessage(5);
                                        listener.onScheduleSaved();
                                    } catch (Exception e) {
                                        System.out.println(e);
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    saving = false;
                                    Message msg = new Message();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }
                            });
                        }
                    }
                }
            }

        });

    }

    /**
     * 返回周几的  对应的代码
     */
    public static String getWeekdayCode(Date d) {
        // Maps a date's weekday to the code used in schedules. Calendar.DAY_OF_WEEK runs from 1
        // (Sunday) to 7 (Saturday), so subtracting one gives "0" for Sunday through "6" for
        // Saturday. The clamp keeps the index at 0 or above.
        String week[] = {"0", "1", "2", "3", "4", "5", "6"};
        Calendar cld = Calendar.getInstance();
        cld.setTime(d);
        int dIndex = cld.get(Calendar.DAY_OF_WEEK) - 1;

        dIndex = (dIndex < 0) ? 0 : dIndex;

        return week[dIndex];

    }


    // Builds the weekday field of a schedule from the popup state. It returns "" when the repeat
    // text is empty or the none label, today's code for a one-off (row 0), and "*" for every day
    // (row 8). Otherwise it joins the selected rows with commas, writing row 7 as "0": rows [1, 7]
    // give "1,0,", and the last comma is cut to leave "1,0".
    private String getRepeatCode() {
        String weekday = "";
        String ser = commentView.getText().toString();
        if (TextUtils.isEmpty(ser) || ser.equals(NONE_LABEL)) {
            return "";
        } else {
            if (selectedDays.contains(0)) {
                return getWeekdayCode(new Date());
            } else if (selectedDays.contains(8)) {
                return "*";
            } else {
                // Codes follow the order of selectedDays, which is row order after applySelection
                // and the stored order after showSchedule.
                for (int i = 0; i < selectedDays.size(); i++) {
                    if (selectedDays.get(i) == 7) {
                        weekday += "0" + ",";
                    } else {
                        weekday += String.valueOf(selectedDays.get(i));
                        weekday += ",";
                    }
                }
                int index4 = weekday.lastIndexOf(",");
                ser = weekday.substring(0, index4);
                return ser;
            }
        }
    }

    // Returns the hour in 24-hour form as text, or "" when no time is shown. When hour is set, the
    // period label decides: AM gives hour % 12 and PM gives hour % 12 + 12, so AM 12 becomes 0, PM
    // 12 stays 12 and PM 7 becomes 19.
    private String getHourText() {

        String st = timeView.getText().toString();
        if (TextUtils.isEmpty(st) || st.equals(getResources().getString(R.string.none))) {
            return "";
        } else {

            if (hour != null) {
                int hour1 = Integer.parseInt(hour);
                hour1 = period.equals(AM_LABEL) ? hour1 % 12 : hour1 % 12 + 12;
                return hour1 + "";
            } else {


                // Without a stored hour, the hour is read from the shown text after its first two
                // characters, the width of the fixed Chinese period labels. For example, the PM
                // label followed by "07:30" yields hour "07", which becomes 19.
                String time = st.substring(2);
                String[] times = time.split(":");
                hour = times[0];

                Log.i("TAG", time + hour);

                int hour1 = Integer.parseInt(hour);
                hour1 = st.startsWith(AM_LABEL) ? hour1 % 12 : hour1 % 12 + 12;
                return hour1 + "";
            }
        }
    }

    // Returns the minute after the colon in the shown time and also stores it in minute. For
    // example, "07:30" after a two-character period label gives "30". Returns "" when no time is
    // shown.
    private String getMinuteText() {

        String st = timeView.getText().toString();
        if (TextUtils.isEmpty(st) || st.equals(getResources().getString(R.string.none))) {
            return "";
        } else {
            String time = st.substring(2);
            String[] times = time.split(":");
            minute = times[1];
            return minute;
        }

    }

    // Returns command without one trailing "|": "a|b|" becomes "a|b", while "a|b" and "" come back
    // unchanged.
    private String getCommand() {
        if ("".equals(command)) {
            return command;
        }
        if (command.lastIndexOf("|") != command.length() - 1) {
            return command;
        } else {
            Log.i("TAG", "get Command:" + command.lastIndexOf("|"));
            return command.substring(0, command.lastIndexOf("|"));
        }

    }

    // Passed to WeekdayPopup as its item listener; the popup constructor never uses it.
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


        }
    };

    // Any dismissal, including the back key or a tap outside, copies the checkbox state into
    // selectedDays and the repeat text.
    class WeekdayDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            weekdayPopup.applySelection();
        }
    }

    // Full-screen popup with nine rows: one-off, Monday to Saturday, Sunday and every day. A row's
    // index is the value stored in selectedDays. Its checkboxes hold the choice while the popup is
    // open, and applySelection copies them out when it closes.
    class WeekdayPopup extends PopupWindow {

        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        private ListView weekdayList;
        private WeekdayAdapter adapter;
        private View contentView;
        private ImageView downArrow;
        private String selectedText = "";
        /**
         * Copied from the static labels when the popup is built, so later label changes do not
         * reach these rows.
         */
        private String[] weekdayLabels = {ONCE_LABEL, MONDAY, TUESDAY, WEDNESDAY, THURSDAY,
                FRIDAY, SATURDAY, SUNDAY, EVERYDAY};


        @SuppressLint("InflateParams")
		public WeekdayPopup(Context context, View.OnClickListener itemsOnClick) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(
                    R.layout.item_custom_weekday_lv, null);

            initWeekdays();

            weekdayList = (ListView) contentView.findViewById(R.id.weekday_lv);
            downArrow = (ImageView) contentView.findViewById(R.id.weekday_down);
            adapter = new WeekdayAdapter();

            weekdayList.setAdapter(adapter);


            this.setContentView(contentView);
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.PopupAnimation);
            // Light background at alpha 220 of 255, so the screen behind shows through slightly.
            ColorDrawable dw = new ColorDrawable(Color.argb(220, 253, 249, 246));
            this.setBackgroundDrawable(dw);

            // The down arrow applies the choice and closes the popup. Closing applies it again
            // through the dismiss listener, with the same result.
            downArrow.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
				@Override
                public void onClick(View v) {
                    applySelection();
                    WeekdayPopup.this.dismiss();
                }
            });

            // Consumes every touch on the content. A release above the top of weekpop_layout
            // closes the popup, and so does a press below half that top; both apply the choice
            // first.
            contentView.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint({"NewApi", "ClickableViewAccessibility"})
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = contentView.findViewById(R.id.weekpop_layout).getTop();

                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            applySelection();
                            WeekdayPopup.this.dismiss();
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (y > height / 2) {
                            applySelection();
                            WeekdayPopup.this.dismiss();
                        }
                    }
                    return true;
                }
            });

        }

        /**
         * Each row map stores the shown label under "t1" and the row index under "checkedId". With
         * English configured, the label is translated again.
         */
        private void initWeekdays() {

            for (int i = 0; i < weekdayLabels.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("t1", weekdayLabels[i]);
                map.put("checkedId", i);
                if (AppUtils.isEnglishConfigured(getActivity())) {
                    map.put("t1", AppUtils.translateText(weekdayLabels[i]));
                }
                items.add(map);
            }
        }

        class WeekdayAdapter extends BaseAdapter {

            @Override
            public int getCount() {

                return items.size();
            }

            @Override
            public Object getItem(int position) {

                return items.get(position);
            }

            @Override
            public long getItemId(int position) {

                return position;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(final int position, View recycled, ViewGroup parent) {
                // Inflates a new row each time instead of reusing recycled, so the listeners below
                // are bound to fresh views.
                View conView = View.inflate(contentView.getContext(),
                        R.layout.item_custom_weekdaypop, null);
                Map<String, Object> map = items.get(position);


                final TextView label = (TextView) conView.findViewById(R.id.item_qjms_custom_pop_tvwd);

                label.setText(map.get("t1").toString());

                final CheckBox cb = (CheckBox) conView.findViewById(R.id.item_qjms_custom_pop_cb);
                cb.setClickable(true);
                // A box starts checked when its row index is in selectedDays, which showSchedule
                // or the last applySelection set.
                cb.setChecked(selectedDays.contains(position));
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {


                        // Checking the one-off row clears every other row.
                        if (isChecked && label.getText().toString().equals(ONCE_LABEL)) {
                            for (int i = 1; i < items.size(); i++) {
                                CheckBox ars = (CheckBox) weekdayList.getChildAt(i).findViewById(R.id.item_qjms_custom_pop_cb);
                                ars.setChecked(false);
                            }
                        }

                        // Checking every day clears all the rows before it.
                        if (isChecked && label.getText().toString().equals(EVERYDAY)) {
                            for (int j = 0; j < items.size() - 1; j++) {
                                CheckBox ars = (CheckBox) weekdayList.getChildAt(j).findViewById(R.id.item_qjms_custom_pop_cb);
                                ars.setChecked(false);
                            }
                        }

                        // Checking a single weekday clears both the one-off row (first) and the
                        // every-day row (last), so the three kinds of choice exclude each other.
                        if (isChecked && !label.getText().toString().equals(EVERYDAY) && !label.getText().toString().equals(ONCE_LABEL)) {
                            CheckBox caa = (CheckBox) weekdayList.getChildAt(0).findViewById(R.id.item_qjms_custom_pop_cb);
                            caa.setChecked(false);
                            CheckBox ars = (CheckBox) weekdayList.getChildAt(items.size() - 1).findViewById(R.id.item_qjms_custom_pop_cb);
                            ars.setChecked(false);
                        }

                    }
                });

                // Tapping a label toggles its own box and clears the rows that exclude it. The
                // toggled box's change listener then runs the same clearing again.
                label.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (label.getText().toString().equals(ONCE_LABEL)) {
                            CheckBox cc = (CheckBox) weekdayList.getChildAt(0).findViewById(R.id.item_qjms_custom_pop_cb);
                            cc.setChecked(!cc.isChecked());
                            for (int i = 1; i < items.size(); i++) {
                                CheckBox ars = (CheckBox) weekdayList.getChildAt(i).findViewById(R.id.item_qjms_custom_pop_cb);
                                ars.setChecked(false);
                            }
                        } else if (label.getText().toString().equals(EVERYDAY)) {
                            CheckBox cc = (CheckBox) weekdayList.getChildAt(items.size() - 1).findViewById(R.id.item_qjms_custom_pop_cb);
                            cc.setChecked(!cc.isChecked());
                            for (int j = 0; j < items.size() - 1; j++) {
                                CheckBox ars = (CheckBox) weekdayList.getChildAt(j).findViewById(R.id.item_qjms_custom_pop_cb);
                                ars.setChecked(false);
                            }
                        } else {
                            CheckBox cc = (CheckBox) weekdayList.getChildAt(0).findViewById(R.id.item_qjms_custom_pop_cb);
                            cc.setChecked(false);
                            CheckBox ars = (CheckBox) weekdayList.getChildAt(items.size() - 1).findViewById(R.id.item_qjms_custom_pop_cb);
                            ars.setChecked(false);
                            cb.setChecked(!cb.isChecked());
                        }

                    }
                });
                return conView;
            }

        }

        /**
         * Rebuilds selectedDays and the repeat text from the checkboxes, reading row i's box as
         * child i of the list. Labels of checked rows are joined with no separator. When the
         * every-day or one-off label is present it replaces the joined text, and with nothing
         * checked the none label is shown. getRepeatCode later decides from this text whether to
         * return "".
         */
        private void applySelection() {
            selectedDays.clear();
            selectedText = "";
            for (int i = 0; i < items.size(); i++) {
                CheckBox ars = (CheckBox) weekdayList.getChildAt(i).findViewById(R.id.item_qjms_custom_pop_cb);
                boolean isChecked = ars.isChecked();
                if (isChecked) {

                    selectedText += items.get(i).get("t1").toString();
                    if (!selectedDays.contains(i)) {
                        selectedDays.add(i);
                    }

                }

            }
            // The added 8 here and 0 below are codes the loop already put in; getRepeatCode only
            // checks contains.
            if (selectedText.contains(EVERYDAY)) {
                selectedText = EVERYDAY;
                selectedDays.add(8);
            }
            if (selectedText.contains(ONCE_LABEL)) {
                selectedText = ONCE_LABEL;
                selectedDays.add(0);
            }
            commentView.setText(selectedText == null || "".equals(selectedText) ? NONE_LABEL : selectedText);

        }

    }

    // Dispatches by view id: the add button stores the name, the repeat field opens the weekday
    // popup, the time field opens the picker, and the picker's ok and cancel buttons close it.
    class ControlClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.qjms_custom_control_add:
                    // The typed name goes to the private preferences file "qjms" under key "name".
                    // commit writes it synchronously before the host is told through onNameSaved.
                    SharedPreferences skSharedPreferences = getActivity().getSharedPreferences("qjms", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = skSharedPreferences.edit();
                    editor.putString("name", nameEdit.getText().toString());
                    editor.commit();
                    listener.onNameSaved();

                    break;

                case R.id.qjms_custom_control_edtComment:
                    ((InputMethodManager) getActivity().getSystemService(getActivity().getApplicationContext().INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

                    // The time picker slides away first, so it and the popup are not shown
                    // together.
                    if (timePickerLayout.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.abc_slide_out_bottom);
                        timePickerLayout.setAnimation(animation);
                        timePickerLayout.setVisibility(View.GONE);

                    }
                    // The popup is anchored at the bottom center of the host's
                    // qjms_custom_control_l1 view, which must exist in the activity.
                    weekdayPopup.showAtLocation((View) getActivity().findViewById(R.id.qjms_custom_control_l1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    break;

                case R.id.qjms_custom_control_edtTime:
                    if (weekdayPopup.isShowing()) {
                        weekdayPopup.dismiss();
                    }

                    ((InputMethodManager) getActivity().getSystemService(getActivity().getApplicationContext().INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

                    // The snapshot is taken only when the picker opens from hidden. A second tap
                    // while it is open keeps the first snapshot for cancel.
                    if (timePickerLayout.getVisibility() != View.VISIBLE) {
                        savedHour = hour;
                        savedMinute = minute;
                        savedPeriod = period;
                    }
                    Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.abc_slide_in_bottom);
                    timePickerLayout.setAnimation(animation);
                    timePickerLayout.setVisibility(View.VISIBLE);
                    break;

                case R.id.qjms_custom_control_ok:
                    // Empty picks fall back to AM 7:30 before the time is shown.
                    if (period == null || "".equals(period)) {
                        period = AM_LABEL;
                    }
                    if (hour == null || "".equals(hour)) {
                        hour = "7";
                    }
                    if (minute == null || "".equals(minute)) {
                        minute = "30";
                    }

                    // Hours below 10 get a leading zero. For example, PM with hour "7" and minute
                    // "30" shows the PM label followed by "07:30", the form that getHourText and
                    // getMinuteText parse.
                    if (Integer.parseInt(hour) < 10) {
                        timeView.setText(period + "0" + hour + ":" + minute);
                    } else {
                        timeView.setText(period + hour + ":" + minute);
                    }

                    Animation animation1 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.abc_slide_out_bottom);
                    timePickerLayout.setAnimation(animation1);
                    timePickerLayout.setVisibility(View.GONE);
                    break;

                // Cancel restores the snapshot taken when the picker opened but leaves the shown
                // time text unchanged.
                case R.id.qjms_custom_control_cancle:
                    hour = savedHour;
                    minute = savedMinute;
                    period = savedPeriod;
                    Animation animation2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.abc_slide_out_bottom);
                    timePickerLayout.setAnimation(animation2);
                    timePickerLayout.setVisibility(View.GONE);

                    break;
            }
        }

    }

    // Shows each row's device address and name; a new view is inflated for every row.
    class DeviceAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {

            return devices.size();
        }

        @Override
        public Object getItem(int position) {

            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressLint("ViewHolder")
		@Override
        public View getView(int position, View recycled, ViewGroup parent) {
            View convertView = View.inflate(getActivity().getApplicationContext(),
                    R.layout.item_qjms_custom_devicelv, null);

            Map<String, Object> map = devices.get(position);

            TextView txtView1 = (TextView) convertView.findViewById(R.id.item_qjms_custom_devicelv_txtDray);
            // The address goes in the first text view and the name in the second.
            txtView1.setText("".equals(map.get("position").toString()) ? "" : map.get("position").toString());

            TextView txtView2 = (TextView) convertView.findViewById(R.id.item_qjms_custom_devicelv_txtBlack);
            txtView2.setText("".equals(map.get("what").toString()) ? "" : map.get("what").toString());

            return convertView;
        }

    }

    // These picker listeners store the chosen text straight into the shared minute, hour and
    // period fields; the shown time changes only when ok is pressed. An empty pick becomes "30",
    // "7" or the PM label.
    class MinuteSelectListener implements PickerView.OnSelectListener {

        @Override
        public void onSelect(String text) {
            if (text == null || "".equals(text)) {
                text = "30";
            }
            minute = text;
        }

    }

    class HourSelectListener implements PickerView.OnSelectListener {

        @Override
        public void onSelect(String text) {
            if (text == null || "".equals(text)) {
                text = "7";
            }
            hour = text;
        }

    }

    class PeriodSelectListener implements StringPickerView.OnSelectListener {

        @Override
        public void onSelect(String text) {
            if (text == null || "".equals(text)) {
                text = PM_LABEL;
            }
            period = text;
        }

    }

    // Removes every character listed in the pattern, which includes slashes, colons, asterisks,
    // commas, periods, question marks, line breaks, tabs and several full-width punctuation marks,
    // then trims the result. For example "Home, night!" becomes "Home night".
    public String sanitizeName(String l_strName) {
        Pattern p = Pattern.compile("[/\\:*·；，。！@#￥%……&*（）——+{},.!'？?<>|\"\n\t]");
        Matcher m = p.matcher(l_strName);
        String s1 = m.replaceAll("");
        s1 = s1.trim();
        return s1;
    }

}
