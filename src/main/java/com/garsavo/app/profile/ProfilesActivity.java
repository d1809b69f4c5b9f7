/*
 * Hosts a multi-step scene editor as fragments swapped inside one container, R.id.qjms_show. The
 * steps are two tabs (pages 0 and 1), a scene page (21), a control list (211), a device chooser
 * (2111) and one editor per device type (21110 to 21121). The implemented callbacks move the flow
 * by passing a page number to showPage. showPage hides every fragment held in a field, creates or
 * shows the one for that number, sets the title and tab styling, and records currentPage. Back
 * navigation, from the button or the back key, reads currentPage to choose the previous step.
 * Shared fields carry data between steps: itemArgs feeds the scene page, command and deviceIds
 * feed the chooser, and deviceId with selectedPosition feed each editor.
 */
package com.garsavo.app.profile;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AirConditionFragment;
import unnamed.AppUtils;
import unnamed.BgMusicFragment2;
import unnamed.BrightnessFragment;
import unnamed.CalorifierFragment;
import unnamed.ScenePageFragment;
import unnamed.ControlListFragment;
import unnamed.CustomControlFragment;
import unnamed.CustomDvdFragment;
import unnamed.CustomLightFragment;
import unnamed.AlarmFragment;
import unnamed.DeviceCommand;
import unnamed.DeviceCommandManager;
import unnamed.DeviceListFragment2;
import unnamed.SceneListFragment;
import unnamed.SkinManager;
import unnamed.TvControlFragment;
import unnamed.WarmControlFragment2;
import unnamed.WindControlFragment2;
import unnamed.WindowAngleFragment;

/**
 * Acts as the single listener for every page fragment it hosts, so each fragment reports back
 * through one of the interfaces below rather than switching pages itself.
 */
@SuppressLint({"NewApi", "ShowToast"})
public class ProfilesActivity extends BaseActivity implements WindControlFragment2.ActivityCallback,
        AirConditionFragment.ActivityCallback, BgMusicFragment2.ResultListener, CalorifierFragment.ResultListener,
        CustomLightFragment.LightActionCallback, CustomDvdFragment.DvdActionCallback,
        BrightnessFragment.OnBrightnessListener, WindowAngleFragment.OnAngleListener,
        TvControlFragment.ActionListener, WarmControlFragment2.ActionListener,
        AlarmFragment.CallbackListener,
        SceneListFragment.OnSceneSelectedListener, CustomControlFragment.OnSceneActionListener,
        DeviceListFragment2.OnDeviceSelectedListener, ControlListFragment.OnControlSelectedListener {

    // --- State fields (non-final) ---
    private int currentPage;
    // Each page keeps at most one live fragment in these fields, and hideAllFragments walks every
    // one of them. A new page therefore needs a field here, a case in showPage and a hide entry,
    // or it stays visible under the next page.
    private SceneListFragment customFragment;
    private ScenePageFragment contextFragment;
    private CustomControlFragment sceneFragment;
    private ControlListFragment addDeviceFragment;
    private DeviceListFragment2 deviceChooseFragment;
    private CustomLightFragment presetFragment;
    private WindowAngleFragment scheduleFragment;
    private CalorifierFragment colorFragment;
    private AirConditionFragment brightnessFragment;
    private WarmControlFragment2 warmthFragment;
    private WindControlFragment2 levelFragment;
    private BgMusicFragment2 modeFragment;
    private CustomDvdFragment delayFragment;
    private TvControlFragment weatherFragment;
    private BrightnessFragment motionFragment;
    private AlarmFragment alarmFragment;
    // Assigned in onCreate before the first showPage call; showPage dereferences it without a null
    // check.
    private FragmentManager fragmentManager;

    // After a name is saved the flow moves to the control list page.
    @Override
    public void onNameSaved() {
        showPage(211);
    }

    // Switches between the two top tabs; the same stateless class is attached to both tab layouts.
    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Any other view id falls through without changing the page.
            switch (v.getId()) {
                case R.id.qjms_lContex:
                    // Hidden here first; showPage for pages 0 and 1 then sets the same view to
                    // GONE.
                    okText.setVisibility(View.INVISIBLE);
                    showPage(0);
                    break;
                case R.id.qjms_lCustom:
                    okText.setVisibility(View.INVISIBLE);
                    showPage(1);
                    break;

            }

        }

    }

    // Returns the part of the first command before its first semicolon, e.g. "lamp1;on" gives
    // "lamp1". It returns "" for an empty list, and the caller relies on that to skip storing.
    private String firstKey(List<DeviceCommand> list) {
        if (list.size() > 0) {
            String tmp = list.get(0).getCommand();
            // A first command with no semicolon makes indexOf return -1, and substring(0, -1) then
            // throws StringIndexOutOfBoundsException.
            return tmp.substring(0, tmp.indexOf(";"));
        } else {
            return "";
        }
    }

    // Joins every command with "|" between them. For example, "a;1" and "b;2" give "a;1|b;2", and
    // an empty list gives "".
    private String joinValues(List<DeviceCommand> list) {

        String value = "";
        int size = list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                value += list.get(i).getCommand();
                value += "|";
            }
            // Strips the one trailing separator added by the loop. The size check matters because
            // on "" lastIndexOf returns -1 and substring(0, -1) would throw.
            value = value.substring(0, value.lastIndexOf("|"));
        }
        return value;
    }

    // Stores the batch of commands under the first command's key in keyValues, then moves to the
    // given page.
    private void saveAndShowPage(int next, List<DeviceCommand> items) {
        String key = firstKey(items);
        String value = joinValues(items);
        if (key != "" && !value.equals("")) {
            // An existing entry under the same key is dropped and replaced, so each key holds only
            // the latest joined value.
            if (keyValues.containsKey(key)) {
                Log.i("TAG", "keyValue refrush at:" + key);
                keyValues.remove(key);
            }
            keyValues.put(key, value);
            Log.i("TAG", "keyValue:" + value);
        }
        // The page change happens whether or not anything was stored.
        showPage(next);
    }


    @SuppressLint({"NewApi", "ResourceAsColor"})
    private void showPage(int page) {
        Log.i("TAG", "change Page Now excute: " + page + " Now Command:" + command);
        // Recorded before the switch, so even a number with no case below changes what the back
        // handlers see while leaving the container empty.
        this.currentPage = page;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every known fragment first guarantees that only the fragment chosen below is
        // visible after commit.
        hideAllFragments(transaction);
        switch (page) {
            // The custom tab starts a fresh pass: command and keyValues are emptied, so data from
            // an earlier edit does not reach the chooser page.
            case 1:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.GONE);
                command = "";
                keyValues.clear();
                if (!AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText("情景模式");
                } else {
                    titleText.setText("System Scence");
                }
                highlightCustomTab();
                // Created once with the current name as an argument. Later visits only call
                // loadScenes, so a changed name is not passed again.
                if (customFragment == null) {
                    customFragment = new SceneListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    customFragment.setArguments(bundle);
                    transaction.add(R.id.qjms_show, customFragment);
                } else {
                    customFragment.loadScenes();
                    transaction.show(customFragment);
                }
                break;
            // System tab, also the first page shown by onCreate; its fragment is created once and
            // then only shown.
            case 0:
                contextText.setTextColor(-1);
                customText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.GONE);
                if (!AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText("情景模式");
                } else {
                    titleText.setText("System Scence");
                }
                highlightContextTab();
                if (contextFragment == null) {
                    contextFragment = new ScenePageFragment();
                    transaction.add(R.id.qjms_show, contextFragment);
                    transaction.show(contextFragment);
                } else {
                    transaction.show(contextFragment);
                }
                break;
            // Scene page. On first creation itemArgs become its arguments; after that the same
            // Bundle is pushed through handleArguments. itemArgs may be null after
            // onSceneSelected(null).
            case 21:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (sceneFragment == null) {
                    sceneFragment = new CustomControlFragment();
                    sceneFragment.setArguments(itemArgs);
                    transaction.add(R.id.qjms_show, sceneFragment);
                } else {
                    sceneFragment.handleArguments(itemArgs);
                    transaction.show(sceneFragment);
                }
                break;
            // Control list page, created once without arguments and afterwards only shown again.
            case 211:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.profile_adddevice));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (addDeviceFragment == null) {
                    addDeviceFragment = new ControlListFragment();
                    transaction.add(R.id.qjms_show, addDeviceFragment);
                } else {
                    transaction.show(addDeviceFragment);
                }
                break;
            // Device chooser page. It rebuilds the chosen ids, on/off states and other entries
            // from command each time it is entered.
            case 2111:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                List<String> itemIds = new ArrayList<String>();
                List<String> states = new ArrayList<String>();
                List<String> keyValue2 = new ArrayList<String>();
                // Split the stored command into chosen ids, on/off states and other key values
                if (command != null && !command.equals("")) {
                    // Entries are separated by "|" and their fields by ";"; the first field is the
                    // item id.
                    String[] keys = command.split("\\|");
                    for (int i = 0; i < keys.length; i++) {
                        String cmd = keys[i];
                        // An entry without a semicolon is ignored entirely, and its id is not
                        // recorded.
                        if (cmd.contains(";")) {
                            try {
                                String item = cmd.substring(0, cmd.indexOf(";"));
                                String[] params = cmd.split(";");
                                // For example, "B;5;x" has three fields and goes to keyValue2,
                                // while "A;on" has two and adds "on" to states. Exact duplicates
                                // of an entry are added to keyValue2 only once.
                                if (params.length > 2) {
                                    boolean isNew = true;
                                    for (int j = 0; j < keyValue2.size(); j++) {
                                        if (cmd.equals(keyValue2.get(j))) {
                                            isNew = false;
                                            break;
                                        }
                                    }
                                    if (isNew) keyValue2.add(cmd);
                                } else {
                                    // An entry such as "A;" splits into a single field because
                                    // trailing empty strings are dropped. params[1] then throws,
                                    // the outer catch skips the entry, and "A" is not added to
                                    // itemIds.
                                    if (params[1].equals("on") || params[1].equals("off")) {
                                        states.add(cmd.split(";")[1]);
                                    } else {
                                        boolean isNew = true;
                                        for (int j = 0; j < keyValue2.size(); j++) {
                                            if (cmd.equals(keyValue2.get(j))) {
                                                isNew = false;
                                                break;
                                            }
                                        }
                                        if (isNew) keyValue2.add(cmd);
                                    }
                                }
                                // The id is passed through AppUtils.removeItem and then appended,
                                // so an id that appears in several entries is handled again on
                                // each occurrence.
                                itemIds = AppUtils.removeItem(item, itemIds);
                                try {
                                    itemIds.add(item);
                                } catch (Exception e1) {
                                    continue;
                                }
                            } catch (Exception e2) {
                                continue;
                            }
                        }
                    }
                }
                // The parsed lists reach the fragment only through the arguments of its first
                // instance; later visits hand over just deviceIds through loadItems. The casts
                // need ArrayList instances, or they throw ClassCastException.
                if (deviceChooseFragment == null) {
                    deviceChooseFragment = new DeviceListFragment2();
                    Bundle args = new Bundle();
                    args.putStringArrayList("deviceids", (ArrayList) deviceIds);
                    args.putStringArrayList("chooseids", (ArrayList) itemIds);
                    args.putStringArrayList("states", (ArrayList) states);
                    args.putStringArrayList("keyvalue", (ArrayList) keyValue2);
                    deviceChooseFragment.setArguments(args);
                    transaction.add(R.id.qjms_show, deviceChooseFragment);
                } else {
                    transaction.show(deviceChooseFragment);
                    deviceChooseFragment.loadItems(deviceIds);
                }
                break;
            // Editor pages share one pattern. Any previous instance is removed, and a new one is
            // added with the current selectedPosition and deviceId as "pos" and "deviceid".
            // Removing and adding in the same transaction means each editor reads the latest
            // selection. Reached from onDeviceItemSelected for type "2".
            case 21110:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (motionFragment != null) transaction.remove(motionFragment);
                motionFragment = new BrightnessFragment();
                Bundle bgMusicArgs = new Bundle();
                bgMusicArgs.putString("pos", selectedPosition);
                bgMusicArgs.putString("deviceid", deviceId);
                motionFragment.setArguments(bgMusicArgs);
                transaction.add(R.id.qjms_show, motionFragment);
                break;
            // Reached from onDeviceItemSelected for both type "3" and type "4".
            case 21111:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (presetFragment != null) transaction.remove(presetFragment);
                presetFragment = new CustomLightFragment();
                Bundle calorifierArgs = new Bundle();
                calorifierArgs.putString("pos", selectedPosition);
                calorifierArgs.putString("deviceid", deviceId);
                presetFragment.setArguments(calorifierArgs);
                transaction.add(R.id.qjms_show, presetFragment);
                break;
            // Reached from onDeviceItemSelected for type "6".
            case 21112:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (scheduleFragment != null) transaction.remove(scheduleFragment);
                scheduleFragment = new WindowAngleFragment();
                Bundle windowDeviceArgs = new Bundle();
                windowDeviceArgs.putString("pos", selectedPosition);
                windowDeviceArgs.putString("deviceid", deviceId);
                scheduleFragment.setArguments(windowDeviceArgs);
                transaction.add(R.id.qjms_show, scheduleFragment);
                break;
            // Reached from onDeviceItemSelected for type "10".
            case 21113:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (colorFragment != null) transaction.remove(colorFragment);
                colorFragment = new CalorifierFragment();
                Bundle windowScreenArgs = new Bundle();
                windowScreenArgs.putString("pos", selectedPosition);
                windowScreenArgs.putString("deviceid", deviceId);
                colorFragment.setArguments(windowScreenArgs);
                transaction.add(R.id.qjms_show, colorFragment);
                break;
            // Reached from onDeviceItemSelected for type "11".
            case 21114:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (brightnessFragment != null) transaction.remove(brightnessFragment);
                brightnessFragment = new AirConditionFragment();
                Bundle indoorTempArgs = new Bundle();
                indoorTempArgs.putString("pos", selectedPosition);
                indoorTempArgs.putString("deviceid", deviceId);
                brightnessFragment.setArguments(indoorTempArgs);
                transaction.add(R.id.qjms_show, brightnessFragment);
                break;
            // Reached from onDeviceItemSelected for type "13"; it also logs the device id it is
            // opened for.
            case 21115:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (warmthFragment != null) transaction.remove(warmthFragment);
                warmthFragment = new WarmControlFragment2();
                Bundle dimmerArgs = new Bundle();
                dimmerArgs.putString("pos", selectedPosition);
                dimmerArgs.putString("deviceid", deviceId);
                Log.i("TAG", "go to 地暖:" + deviceId);
                warmthFragment.setArguments(dimmerArgs);
                transaction.add(R.id.qjms_show, warmthFragment);
                break;
            // Reached from onDeviceItemSelected for type "12".
            case 21116:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (levelFragment != null) transaction.remove(levelFragment);
                levelFragment = new WindControlFragment2();
                Bundle switchPanelArgs = new Bundle();
                switchPanelArgs.putString("pos", selectedPosition);
                switchPanelArgs.putString("deviceid", deviceId);
                levelFragment.setArguments(switchPanelArgs);
                transaction.add(R.id.qjms_show, levelFragment);
                break;
            // Reached from onDeviceItemSelected for type "14".
            case 21117:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (modeFragment != null) transaction.remove(modeFragment);
                modeFragment = new BgMusicFragment2();
                Bundle valveArgs = new Bundle();
                valveArgs.putString("pos", selectedPosition);
                valveArgs.putString("deviceid", deviceId);
                modeFragment.setArguments(valveArgs);
                transaction.add(R.id.qjms_show, modeFragment);
                break;
            // Reached from onDeviceItemSelected for type "15".
            case 21118:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (delayFragment != null) transaction.remove(delayFragment);
                delayFragment = new CustomDvdFragment();
                Bundle sensorValveArgs = new Bundle();
                sensorValveArgs.putString("pos", selectedPosition);
                sensorValveArgs.putString("deviceid", deviceId);
                delayFragment.setArguments(sensorValveArgs);
                transaction.add(R.id.qjms_show, delayFragment);
                break;
            // Reached from onDeviceItemSelected for type "16".
            case 21119:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (weatherFragment != null) transaction.remove(weatherFragment);
                weatherFragment = new TvControlFragment();
                Bundle hdmiSrcArgs = new Bundle();
                hdmiSrcArgs.putString("pos", selectedPosition);
                hdmiSrcArgs.putString("deviceid", deviceId);
                weatherFragment.setArguments(hdmiSrcArgs);
                transaction.add(R.id.qjms_show, weatherFragment);
                break;
            // Reached from onDeviceItemSelected for both type "5" and type "7".
            case 21121:
                customText.setTextColor(-1);
                contextText.setTextColor(Color.argb(200, 255, 255, 255));
                okText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.profile_custom_title));
                if (AppUtils.isEnglishConfigured(getApplicationContext())) {
                    titleText.setText(AppUtils.translateText(titleText.getText().toString()));
                }
                if (alarmFragment != null) transaction.remove(alarmFragment);
                alarmFragment = new AlarmFragment();
                Bundle fonVentArgs = new Bundle();
                fonVentArgs.putString("pos", selectedPosition);
                fonVentArgs.putString("deviceid", deviceId);
                alarmFragment.setArguments(fonVentArgs);
                transaction.add(R.id.qjms_show, alarmFragment);
                break;
        }
        // The fragment changes are applied when the manager runs this commit, while the title,
        // colour and visibility changes above take effect at once.
        transaction.commit();
    }

    @SuppressLint("NewApi")
    private void hideAllFragments(FragmentTransaction transaction) {
        if (customFragment != null) {
            transaction.hide(customFragment);
        }
        if (contextFragment != null) {
            transaction.hide(contextFragment);
        }
        if (sceneFragment != null) {
            transaction.hide(sceneFragment);
        }
        if (addDeviceFragment != null) {
            transaction.hide(addDeviceFragment);
        }
        if (deviceChooseFragment != null) {
            transaction.hide(deviceChooseFragment);
        }
        if (presetFragment != null) {
            transaction.hide(presetFragment);
        }
        if (scheduleFragment != null) {
            transaction.hide(scheduleFragment);
        }
        if (colorFragment != null) {
            transaction.hide(this.colorFragment);
        }
        if (brightnessFragment != null) {
            transaction.hide(this.brightnessFragment);
        }
        if (warmthFragment != null) {
            transaction.hide(this.warmthFragment);
        }
        if (levelFragment != null) {
            transaction.hide(this.levelFragment);
        }
        if (modeFragment != null) {
            transaction.hide(this.modeFragment);
        }
        if (delayFragment != null) {
            transaction.hide(this.delayFragment);
        }
        if (weatherFragment != null) {
            transaction.hide(this.weatherFragment);
        }
        if (motionFragment != null) {
            transaction.hide(this.motionFragment);
        }
        if (alarmFragment != null) {
            transaction.hide(this.alarmFragment);
        }
    }


    private TextView titleText;
    private ImageView customImage;
    private ImageView contextImage;
    private TextView contextText;
    private TextView customText;
    private LinearLayout customLayout;
    private LinearLayout contextLayout;
    private TextView okText;

    // Must run after setContentView, since every lookup returns null without the inflated layout.
    // When English is configured, the initial tab and title texts are passed through
    // AppUtils.translateText.
    @SuppressLint("NewApi")
    private void bindViews() {
        this.titleText = (TextView) findViewById(R.id.qjms_txt_title);
        this.customImage = (ImageView) findViewById(R.id.qjms_rgp_custom);
        this.contextImage = (ImageView) findViewById(R.id.qjms_rgp_contex);
        this.contextText = (TextView) findViewById(R.id.qjms_tvContex);
        this.customText = (TextView) findViewById(R.id.qjms_tvCustom);
        this.customLayout = (LinearLayout) findViewById(R.id.qjms_lCustom);
        this.contextLayout = (LinearLayout) findViewById(R.id.qjms_lContex);
        this.okText = (TextView) findViewById(R.id.qjms_txt_ok);
        if (AppUtils.isEnglishConfigured(getApplicationContext())) {
            contextText.setText(AppUtils.translateText(contextText.getText().toString()));
            customText.setText(AppUtils.translateText(customText.getText().toString()));
            titleText.setText(AppUtils.translateText(titleText.getText().toString()));
        }
    }


    // Needs bindViews to have run first, because both layout fields are dereferenced here.
    private void bindClickListeners() {
        this.customLayout.setOnClickListener(new TabClickListener());
        this.contextLayout.setOnClickListener(new TabClickListener());

    }


    // deviceId and selectedPosition are set together in onDeviceItemSelected and copied into each
    // editor's arguments.
    private Map<String, Object> extras = new HashMap<String, Object>();
    private int selectedIndex = -1;
    private String deviceId;
    private String selectedPosition;
    // Set by onSubItemsSelected and cast to ArrayList on the chooser page.
    private List<String> deviceIds;
    // Split into entries on the chooser page; emptied on the custom tab and whenever a scene
    // Bundle arrives.
    private String command = "";
    private String name = "";
    // Holds the "itemList" entry that the scene page receives; it is rebuilt from
    // DeviceCommandManager on several back paths.
    private Bundle itemArgs;
    private String sceneId = null;
    private String sceneData = null;
    // Created in onCreate, filled by saveAndShowPage and emptied on the custom tab.
    private Map<String, String> keyValues;

    @Override
    public void onSceneSelected(Bundle data) {
        if (data != null) {
            itemArgs = data;
            command = "";
        } else {
            itemArgs = null;
            name = sceneId = sceneData = null;
            DeviceCommandManager.getInstance().clear();
        }
        showPage(21);

    }


    @Override
    public void onResult(int nextPage) {
        showPage(nextPage);
    }


    // The two tab images always change as a pair, so exactly one tab looks selected.
    private void highlightCustomTab() {
        customImage.setBackgroundResource(R.drawable.customize1);
        contextImage.setBackgroundResource(R.drawable.system0);
    }

    private void highlightContextTab() {
        customImage.setBackgroundResource(R.drawable.customize0);
        contextImage.setBackgroundResource(R.drawable.system1);
    }


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qing_jing_mo_shi);
        bindViews();
        bindClickListeners();
        keyValues = new HashMap<String, String>();
        fragmentManager = getFragmentManager();
        if (savedInstanceState != null) {
            // Pages restored after recreation are not held in the fields, so they are removed
            // before the first page is shown.
            Fragment restored;
            while ((restored = fragmentManager.findFragmentById(R.id.qjms_show)) != null) {
                fragmentManager.beginTransaction().remove(restored).commit();
                // Running the pending removal at once makes the next findFragmentById see the
                // change; without it the loop would keep finding the same fragment and never end.
                fragmentManager.executePendingTransactions();
            }
        }
        // Every start, fresh or recreated, begins on the system tab.
        showPage(0);
    }

    @Override
    public void onBrightnessChanged(int page) {
        showPage(page);
    }


    // Steps back one page: tabs close the activity, 21 goes to 1, 211 to 21 and 2111 to 211. Any
    // editor page returns to the chooser through saveAndShowPage with an empty list, so nothing is
    // stored. Unlike the back key, it does not rebuild itemArgs.
    public void Back(View v) {
        if (currentPage == 0 || currentPage == 1) {
            finish();
        } else {
            if (currentPage == 21) {
                showPage(1);
            } else if (currentPage == 211) {
                showPage(21);
            } else if (currentPage == 2111) {
                showPage(211);
            } else {
                saveAndShowPage(2111, new ArrayList<DeviceCommand>());
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        setTheme(new SkinManager(this).getThemeName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentPage == 0 || currentPage == 1) {
                finish();
            } else {
                if (currentPage == 21) {
                    showPage(1);
                } else if (currentPage == 211) {
                    // A null name from onSceneSelected(null) is turned back into "" before
                    // returning to the scene page.
                    if (name == null) {
                        name = "";
                    }
                    itemArgs = new Bundle();
                    itemArgs.putSerializable("itemList", (Serializable) DeviceCommandManager.getInstance().getItemList());
                    showPage(21);
                } else if (currentPage == 2111) {
                    if (itemArgs == null) {
                        itemArgs = new Bundle();
                        itemArgs.putSerializable("itemList", (Serializable) DeviceCommandManager.getInstance().getItemList());
                    } else {
                        itemArgs.remove("itemList");
                        itemArgs.putSerializable("itemList", (Serializable) DeviceCommandManager.getInstance().getItemList());
                    }
                    showPage(211);
                } else {
                    saveAndShowPage(2111, new ArrayList<DeviceCommand>());
                }
            }
            // The back key is consumed on every page, so the default finish only happens through
            // the explicit finish calls above.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onBack() {
        Log.i("TAG", "device list back");
        if (name == null) {
            name = "";
        }
        itemArgs = new Bundle();
        itemArgs.putSerializable("itemList", (Serializable) DeviceCommandManager.getInstance().getItemList());
        showPage(21);
    }

    @Override
    public void onResult3(int page) {
        showPage(page);
    }


    @Override
    public void onAngleChanged(int position) {
        showPage(position);
    }

    @Override
    public void onScheduleSaved() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                okText.setVisibility(View.INVISIBLE);
                showPage(1);
            }
        });
    }

    @Override
    public void onSubItemsSelected(List<String> ids) {
        deviceIds = ids;
        showPage(2111);
    }

    @Override
    public void onDeviceItemSelected(String id, String type, String position) {
        this.deviceId = id;
        selectedPosition = position;
        switch (type) {
            case "10":
                showPage(21113);
                break;
            case "11":
                showPage(21114);
                break;
            case "12":
                showPage(21116);
                break;
            case "13":
                showPage(21115);
                break;
            case "14":
                showPage(21117);
                break;
            case "15":
                showPage(21118);
                break;
            case "16":
                showPage(21119);
                break;
            case "2":
                showPage(21110);
                break;
            case "3":
                showPage(21111);
                break;
            case "4":
                showPage(21111);
                break;
            case "5":
                showPage(21121);
                break;
            case "6":
                showPage(21112);
                break;
            case "7":
                showPage(21121);
                break;

        }

    }

    @Override
    public void onDeviceItemsLoaded(List<Map<String, String>> items) {
        if (itemArgs == null) {
            itemArgs = new Bundle();
            itemArgs.putSerializable("itemList", (Serializable) items);
        } else {
            itemArgs.remove("itemList");
            itemArgs.putSerializable("itemList", (Serializable) items);
        }
        showPage(211);
    }

    @Override
    public void onPanelAction(int type) {
        showPage(type);
    }


    @Override
    public void onPanelAction2(int type) {
        showPage(type);
    }


    @Override
    public void onResult5(int next) {
        showPage(next);
    }


    @Override
    public void onResult4(int next) {
        showPage(next);

    }

    @Override
    public void onResult2(int nextPage) {
        showPage(nextPage);
    }


    // Returns to the page chosen by the settings fragment.
    @Override
    public void onSettingsClosed(int page) {
        showPage(page);
    }

    @Override
    public void onSettingsClosed2(int page) {
        showPage(page);
    }


}
