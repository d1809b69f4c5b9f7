/*
 * Shows and switches a water heater between two modes for the device named by the "id" argument.
 * The current mode lives in WaterHeaterFragment.changeState. On create, the mode is not drawn
 * directly; it is posted to modeHandler as code 7 or 8, the same path a confirmed switch takes. A
 * tap sends efficient or fastHeat and posts the code only when the reply passes both isDeviceReply
 * and isArrayResponseSuccess. In beta mode the code is posted at once.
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

/**
 * 热水器智能模式碎片（节能/快热模式选择）
 */
public class WaterModeFragment extends Fragment {
    private ImageView modeImage;
    private TextView modeStatus;
    private LinearLayout energySavingLayout;
    private LinearLayout fastHeatLayout;
    private String deviceId = "";
    private CommandSender client = new CommandSender();
    private MessageClient parser = new MessageClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments getArguments() returns null and this line throws.
        deviceId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.three_water_mode, null);
        // The views are looked up before listeners are bound and before applyModeView runs, since
        // both use these fields.
        initViews(view);
        bindClickListeners();
        applyModeView();
        return view;
    }

    private void applyModeView() {
        // changeState must be non-null; only "0" means energy saving, and every other value shows
        // fast heat. Because the redraw goes through the handler, each opening of the page also
        // rewrites the "calMode" preference.
        if (WaterHeaterFragment.changeState.equals("0")) {
            AppUtils.sendEmptyMessageAsync(7, modeHandler);
        } else {
            AppUtils.sendEmptyMessageAsync(8, modeHandler);
        }
    }

    /** 绑定模式选择点击事件 */
    private void bindClickListeners() {
        // 节能模式
        energySavingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SettingsStore.getInstance().isBeta()) {
                    client.efficient(deviceId, "61", new ResponseCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // Both checks must pass, so a device reply that reports failure leaves
                            // the mode unchanged.
                            if (parser.isDeviceReply(data) && parser.isArrayResponseSuccess(data)) {
                                AppUtils.sendEmptyMessageAsync(7, modeHandler);
                            }
                        }

                        // Errors post nothing, so the display keeps its last mode.
                        @Override
                        public void onError(Exception e) {
                        }
                    });
                } else {
                    // In beta mode the switch is applied without a request.
                    AppUtils.sendEmptyMessageAsync(7, modeHandler);
                }
            }
        });

        // 快热模式
        fastHeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SettingsStore.getInstance().isBeta()) {
                    client.fastHeat(deviceId, "61", new ResponseCallback() {
                        @Override
                        public void onSuccess(String data) {
                            if (parser.isDeviceReply(data) && parser.isArrayResponseSuccess(data)) {
                                AppUtils.sendEmptyMessageAsync(8, modeHandler);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                } else {
                    // The beta path posts code 8 directly, the same as a confirmed fast-heat
                    // reply.
                    AppUtils.sendEmptyMessageAsync(8, modeHandler);
                }
            }
        });
    }

    private void initViews(View view) {
        modeImage = (ImageView) view.findViewById(R.id.three_water_mode);
        modeStatus = (TextView) view.findViewById(R.id.three_water_status);
        energySavingLayout = (LinearLayout) view.findViewById(R.id.hjkz_calorifier_control_lJN);
        fastHeatLayout = (LinearLayout) view.findViewById(R.id.hjkz_calorifier_control_lJR);
    }

    /** 模式切换结果（7/8）：更新界面，并写入 "znkz" 的 "calMode" */
    private Handler modeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 7 and 8 store calMode 0 and 1 and changeState "0" and "1", keeping the
            // preference and the static field in step. Strings come from the view's resources,
            // which a reply that arrives after the page was left still reaches.
            if (msg.what == 7) {
                modeImage.setImageResource(R.drawable.leaf_selected);
                modeStatus.setText(modeStatus.getResources().getString(R.string.air_now_mode) + ":" + modeStatus.getResources().getString(R.string.intelligent_EnergySaving));
                SharedPrefs.putPreference("znkz", "calMode", 0);
                WaterHeaterFragment.changeState = "0";
            } else if (msg.what == 8) {
                modeImage.setImageResource(R.drawable.fire_selected);
                modeStatus.setText(modeStatus.getResources().getString(R.string.air_now_mode) + ":" + modeStatus.getResources().getString(R.string.intelligent_FastHeat));
                SharedPrefs.putPreference("znkz", "calMode", 1);
                WaterHeaterFragment.changeState = "1";
            }
        }
    };
}
