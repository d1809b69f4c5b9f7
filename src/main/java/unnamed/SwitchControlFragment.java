/*
 * Shows a three-label open/stop/close control for one device. A tap maps to an index, and
 * sendCommand sends the matching command through controller. An array-success reply posts code 2,
 * 3 or 4 to handler, which highlights the label; in beta the code is posted at once with no
 * command. Unlike the curtain screen there is no toggle: tapping a lit label sends its command
 * again.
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

public class SwitchControlFragment extends Fragment implements View.OnClickListener {
    private TextView openText;
    private TextView stopText;
    private TextView closeText;

    /**
     * Replaced by the "id" argument in onCreateView, before any click listener is bound.
     */
    private String deviceId = "";

    private CommandSender controller = new CommandSender();

    private MessageClient resultChecker = new MessageClient();

    /**
     * Maps reply codes to label indices: 2 to 0 (open), 3 to 1 (stop), 4 to 2 (close), and ignores
     * any other code. It runs on the Looper of the thread that built the fragment, so the command
     * callbacks reach the views only through it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    highlightState(0);
                    break;
                case 3:
                    highlightState(1);
                    break;
                case 4:
                    highlightState(2);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        deviceId = getArguments().getString("id");

        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.three_switch, null);

        openText = (TextView) view.findViewById(R.id.three_tv_open);
        stopText = (TextView) view.findViewById(R.id.three_tv_stop);
        closeText = (TextView) view.findViewById(R.id.three_tv_close);

        bindClickListeners();

        return view;
    }

    private void bindClickListeners() {
        openText.setOnClickListener(this);
        stopText.setOnClickListener(this);
        closeText.setOnClickListener(this);
    }

    /**
     * Click ids map to indices 0 open, 1 stop and 2 close. The same indices name the labels in
     * highlightState.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.three_tv_open:
                sendCommand(0);
                break;
            case R.id.three_tv_stop:
                sendCommand(1);
                break;
            case R.id.three_tv_close:
                sendCommand(2);
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 sends up, 1 sends stop and 2 sends close; any other index does nothing. The
     * highlight changes only after a success reply, so a failed or refused command leaves the
     * previous label lit and onError only logs.
     */
    private void sendCommand(final int command) {
        switch (command) {
            case 0:
                if (!SettingsStore.getInstance().isBeta()) {
                    controller.up(deviceId, "61", new ResponseCallback() {
                        @Override
                        public void onSuccess(String data) {
                            if (resultChecker.isArrayResponseSuccess(data)) {
                                AppUtils.sendEmptyMessageAsync(2, handler);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            System.out.println("失败开" + e.getMessage());
                        }
                    });
                } else {
                    AppUtils.sendEmptyMessageAsync(2,handler);
                }
                break;
            case 1:
                if (!SettingsStore.getInstance().isBeta()) {
                    controller.stop(deviceId, "61", new ResponseCallback() {
                        @Override
                        public void onSuccess(String data) {
                            if (resultChecker.isArrayResponseSuccess(data)) {
                                AppUtils.sendEmptyMessageAsync(3, handler);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            System.out.println("失败停" + e.getMessage());
                        }
                    });
                } else {
                    AppUtils.sendEmptyMessageAsync(3, handler);
                }
                break;
            case 2:
                if (!SettingsStore.getInstance().isBeta()) {
                    controller.close(deviceId, "61", new ResponseCallback() {
                        @Override
                        public void onSuccess(String data) {
                            if (resultChecker.isArrayResponseSuccess(data)) {
                                AppUtils.sendEmptyMessageAsync(4, handler);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            System.out.println("失败关" + e.getMessage());
                        }
                    });
                } else {
                    AppUtils.sendEmptyMessageAsync(4, handler);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The chosen label turns orange and the other two gray, so after a call with 0, 1 or 2 one
     * label is orange. An index outside 0..2 changes nothing.
     */
    private void highlightState(int position) {
        if (position == 0) {
            stopText.setTextColor(Color.rgb(85, 85, 85));
            closeText.setTextColor(Color.rgb(85, 85, 85));
            openText.setTextColor(Color.rgb(244, 128, 5));
        } else if (position == 1) {
            openText.setTextColor(Color.rgb(85, 85, 85));
            closeText.setTextColor(Color.rgb(85, 85, 85));
            stopText.setTextColor(Color.rgb(244, 128, 5));
        } else if (position == 2) {
            openText.setTextColor(Color.rgb(85, 85, 85));
            stopText.setTextColor(Color.rgb(85, 85, 85));
            closeText.setTextColor(Color.rgb(244, 128, 5));
        }
    }
}
