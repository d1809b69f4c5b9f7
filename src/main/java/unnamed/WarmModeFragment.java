/*
 * Shows and changes the heating mode of one device, identified by the "id" argument. On create it
 * draws the mode held in WarmControlFragment3.warmMode. A tap on one of the three mode rows sends
 * the matching command with WarmControlFragment3.currentTemp, or skips the network in beta mode.
 * Either way, the outcome reaches modeHandler as code 11, 12 or 13, which redraws the view and
 * stores the mode. A failed request, or a reply that isDeviceReply rejects, leaves the display
 * unchanged.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavo.app.R;

public class WarmModeFragment extends Fragment {
    private LinearLayout antifreezeLayout;
    private LinearLayout energySavingLayout;
    private LinearLayout runLayout;
    private ImageView modeImage;
    private TextView modeStatus;
    /**
     * onCreateView replaces this with the "id" argument, so the fragment must be created with
     * arguments or getArguments() returns null and onCreateView throws.
     */
    private String deviceId = "";
    private CommandSender client = new CommandSender();
    private MessageClient parser = new MessageClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.three_warm_mode, null);
        deviceId = getArguments().getString("id");
        antifreezeLayout = (LinearLayout) view.findViewById(R.id.hjkz_warm_control_lFD);
        energySavingLayout = (LinearLayout) view.findViewById(R.id.hjkz_warm_control_lJN);
        runLayout = (LinearLayout) view.findViewById(R.id.hjkz_warm_control_lYX);
        modeImage = (ImageView) view.findViewById(R.id.three_warm_mode);
        modeStatus = (TextView) view.findViewById(R.id.three_warm_status);
        // Each row gets its own listener instance, and onClick tells the rows apart by view id.
        energySavingLayout.setOnClickListener(new WarmClickListener());
        runLayout.setOnClickListener(new WarmClickListener());
        antifreezeLayout.setOnClickListener(new WarmClickListener());
        // The mode is drawn from the static field, not from the preference, so the view shows
        // whatever mode was last set in this process.
        applyModeView();
        return view;
    }

    private void applyModeView() {
        // 0 is antifreeze and 1 is energy saving; any other value, 2 included, falls through to
        // the run image.
        if (WarmControlFragment3.warmMode == 0) {
            modeImage.setImageResource(R.drawable.insulation_selected);
            modeStatus.setText(getResources().getString(R.string.air_now_mode) + ":" + getResources().getString(R.string.intelligent_Antifreeze));
        } else if (WarmControlFragment3.warmMode == 1) {
            modeImage.setImageResource(R.drawable.leaf_selected);
            modeStatus.setText(getResources().getString(R.string.air_now_mode) + ":" + getResources().getString(R.string.intelligent_EnergySaving));
        } else {
            modeImage.setImageResource(R.drawable.run_selected);
            modeStatus.setText(getResources().getString(R.string.air_now_mode) + ":" + getResources().getString(R.string.intelligent_Run));
        }
    }

    /**
     * 模式切换结果（11/12/13）：更新界面，并写入 "znkz" 的 "warmMode"
     */
    private Handler modeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 11, 12 and 13 map to modes 0, 1 and 2. The view, the static field and the
            // "znkz" preference change together, so reopening the fragment shows the same mode.
            // Other codes are ignored. Strings come from the view's resources, which a reply that
            // arrives after the page was left still reaches.
            if (msg.what == 11) {
                modeImage.setImageResource(R.drawable.insulation_selected);
                modeStatus.setText(modeStatus.getResources().getString(R.string.air_now_mode) + ":" + modeStatus.getResources().getString(R.string.intelligent_Antifreeze));
                WarmControlFragment3.warmMode = 0;
                SharedPrefs.putPreference("znkz", "warmMode", 0);
            } else if (msg.what == 12) {
                modeImage.setImageResource(R.drawable.leaf_selected);
                WarmControlFragment3.warmMode = 1;
                modeStatus.setText(modeStatus.getResources().getString(R.string.air_now_mode) + ":" + modeStatus.getResources().getString(R.string.intelligent_EnergySaving));
                SharedPrefs.putPreference("znkz", "warmMode", 1);
            } else if (msg.what == 13) {
                modeImage.setImageResource(R.drawable.run_selected);
                modeStatus.setText(modeStatus.getResources().getString(R.string.air_now_mode) + ":" + modeStatus.getResources().getString(R.string.intelligent_Run));
                WarmControlFragment3.warmMode = 2;
                SharedPrefs.putPreference("znkz", "warmMode", 2);
            }
        }
    };

    class WarmClickListener implements View.OnClickListener {
        private WarmClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hjkz_warm_control_lFD:
                    if (!SettingsStore.getInstance().isBeta()) {
                        // The temperature is sent as text, so a currentTemp of 25 goes out as
                        // "25".
                        client.antifreeze(deviceId, "61", WarmControlFragment3.currentTemp + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                if (parser.isDeviceReply(data)) {
                                    System.out.println("防冻" + data);
                                    // The view is changed only through modeHandler, which was
                                    // created with the fragment and so handles the message on that
                                    // thread.
                                    AppUtils.sendEmptyMessageAsync(11, modeHandler);
                                }
                            }

                            // Errors are dropped: no code is posted, so the previous mode stays on
                            // screen and in storage.
                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    } else {
                        // In beta mode the switch is applied locally, without contacting the
                        // device.
                        AppUtils.sendEmptyMessageAsync(11, modeHandler);
                    }
                    break;
                case R.id.hjkz_warm_control_lJN:
                    if (!SettingsStore.getInstance().isBeta()) {
                        // This case follows the same pattern as antifreeze, but uses the economize
                        // command and code 12.
                        client.economize(deviceId, "61", WarmControlFragment3.currentTemp + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                if (parser.isDeviceReply(data)) {
                                    AppUtils.sendEmptyMessageAsync(12, modeHandler);
                                    System.out.println("节能" + data);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(12, modeHandler);
                    }
                    break;
                case R.id.hjkz_warm_control_lYX:
                    if (!SettingsStore.getInstance().isBeta()) {
                        // The run command follows the same pattern and posts code 13.
                        client.run2(deviceId, "61", WarmControlFragment3.currentTemp + "", new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                if (parser.isDeviceReply(data)) {
                                    AppUtils.sendEmptyMessageAsync(13, modeHandler);
                                    System.out.println("运行" + data);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    } else {
                        AppUtils.sendEmptyMessageAsync(13, modeHandler);
                    }
                    break;
            }
        }
    }
}
