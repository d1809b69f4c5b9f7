/*
 * An open/close control for one device, identified by the "id" argument and shown as two text
 * labels. A tap on either label goes to switchDevice. In beta mode switchDevice posts a message
 * straight to handler; otherwise it sends bladeOpen or bladeClose and posts only when
 * isArrayResponseSuccess accepts the reply. handler then calls updateTextColors, so the
 * highlighted label reflects the last confirmed command rather than a state read from the device.
 */
package unnamed;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavo.app.R;

/**
 * 三脚开关
 */
public class ThreeAngleSwitchFragment extends Fragment implements
        View.OnClickListener {

    private TextView threeOpen, threeClose;
    /**
     * Stays empty until onCreateView reads the "id" argument; commands are sent with this id.
     */
    private String deviceId = "";
    private CommandSender remoteRequester = new CommandSender();
    private MessageClient responseParser = new MessageClient();

    /**
     * Message 0 highlights open and message 1 highlights close; other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    updateTextColors(0);
                    break;
                case 1:
                    updateTextColors(1);
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        deviceId = getArguments().getString("id");
        View rootView = inflater.inflate(R.layout.three_angle_switch, null);
        threeOpen = (TextView) rootView.findViewById(R.id.three_tv_open);
        threeClose = (TextView) rootView.findViewById(R.id.three_tv_close);
        setListeners();
        return rootView;
    }

    private void setListeners() {
        threeOpen.setOnClickListener(this);
        threeClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.three_tv_open:
                // Open maps to 0 and close maps to 1. The same number serves as both the message
                // code and the highlight choice.
                switchDevice(0);
                break;
            case R.id.three_tv_close:
                switchDevice(1);
                break;
            default:
                break;
        }
    }

    private void switchDevice(int deviceState) {

        switch (deviceState) {
            case 0:
                // The preference value is cast to Boolean, so it must be stored as a boolean.
                if ((Boolean) SharedPrefs.getPreference("config", "isbeta", true)) {

                    AppUtils.sendEmptyMessageAsync(0, handler);
                } else {

                    remoteRequester.bladeOpen(deviceId, "61",
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    // Only isArrayResponseSuccess is checked here. A failed call
                                    // just logs and leaves the colours unchanged.
                                    if (responseParser
                                            .isArrayResponseSuccess(response)) {

                                        AppUtils.sendEmptyMessageAsync(0,
                                                handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败扇叶开"
                                            + e.getMessage());

                                }
                            });

                }
                break;
            case 1:
                if ((Boolean) SharedPrefs.getPreference("config", "isbeta", true)) {
                    AppUtils.sendEmptyMessageAsync(1, handler);

                } else {
                    remoteRequester.bladeClose(deviceId, "61",
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    if (responseParser
                                            .isArrayResponseSuccess(response)) {

                                        AppUtils.sendEmptyMessageAsync(1,
                                                handler);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("失败扇叶关" + e.getMessage());

                                }
                            });

                }
                break;
            default:
                break;
        }
    }

    /**
     * The chosen label turns orange (244, 128, 5) and the other turns grey (85, 85, 85). For
     * example, 1 makes close orange and open grey. Any other value leaves both labels as they are.
     */
    private void updateTextColors(int switchState) {

        if (switchState == 0) {
            threeClose.setTextColor(Color.rgb(85, 85, 85));
            threeOpen.setTextColor(Color.rgb(244, 128, 5));
        } else if (switchState == 1) {
            threeOpen.setTextColor(Color.rgb(85, 85, 85));
            threeClose.setTextColor(Color.rgb(244, 128, 5));
        }
    }
}
