/*
 * Shows open, stop and close labels for the device whose id comes from the fragment argument "id",
 * and highlights whichever of those commands last succeeded. A tap goes through onClick to
 * sendCommand, which calls the matching CommandSender action. When MessageClient accepts the
 * reply, sendCommand posts message 2, 3 or 4 to the handler; when SettingsStore reports beta, the
 * device call is skipped and the message is posted at once. The handler then calls highlightState,
 * which recolours all three labels so that the chosen one is orange and the other two are grey.
 * The views must have been found in onCreateView before any message reaches the handler.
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

public class ThreeSwitchFragment extends Fragment implements View.OnClickListener {

    private TextView openText;
    private TextView stopText;
    private TextView closeText;
    /**
     * Empty until onCreateView reads the "id" argument, then passed unchanged with every command.
     */
    private String deviceId = "";
    private CommandSender deviceController = new CommandSender();
    /**
     * Used only to decide whether a reply counts as success before a label is highlighted.
     */
    private MessageClient resultChecker = new MessageClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires fragment arguments to be set, or this throws; a missing "id" key leaves
        // deviceId null, and that null is then passed to every command.
        deviceId = getArguments().getString("id");
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root view.
        View rootView = inflater.inflate(R.layout.three_switch, null);
        openText = (TextView) rootView.findViewById(R.id.three_tv_open);
        stopText = (TextView) rootView.findViewById(R.id.three_tv_stop);
        closeText = (TextView) rootView.findViewById(R.id.three_tv_close);
        // Listeners are bound only after all three views are found, because bindListeners
        // dereferences each field.
        bindListeners();
        return rootView;
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        openText.setOnClickListener(this);
        stopText.setOnClickListener(this);
        closeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Maps each label to the index sendCommand expects: open 0, stop 1, close 2; the case
        // order here differs from the index order.
        switch (view.getId()) {
            case R.id.three_tv_close: // 关
                sendCommand(2);
                break;
            case R.id.three_tv_open: //开
                sendCommand(0);
                break;
            case R.id.three_tv_stop: //停
                sendCommand(1);
                break;
            default:
                break;
        }

    }

    /**
     * 发送命令
     * @param position 0开，1停，2关
     */
    private void sendCommand(int position) {
        // Every branch follows one pattern: outside beta it sends the device command and
        // highlights only if isArrayResponseSuccess accepts the reply; in beta it highlights at
        // once. The message number is the index plus 2, so stop (1) posts 3.
        switch (position){
            // 开
            case 0:
                if (!SettingsStore.getInstance().isBeta()) {
                    deviceController.onPlanResult(deviceId, "61", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // A reply that fails this check is dropped without notice, so the
                            // previous highlight stays.
                            if (resultChecker.isArrayResponseSuccess(response)) {
                                AppUtils.sendEmptyMessageAsync(2, handler);
                            }
                        }
                        @Override
                        public void onError(Exception e) {
                            // A failure is only printed; no label changes colour.
                            System.out.println("失败开" + e.getMessage());
                        }
                    });
                } else {
                    AppUtils.sendEmptyMessageAsync(2, handler);
                }
                break;
            // 停
            case 1:
                if (!SettingsStore.getInstance().isBeta()) {
                    deviceController.stop(deviceId, "61", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            if (resultChecker.isArrayResponseSuccess(response)) {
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
            // 关
            case 2:
                if (!SettingsStore.getInstance().isBeta()) {
                    deviceController.close(deviceId, "61", new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            if (resultChecker.isArrayResponseSuccess(response)) {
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
     * Bound to the looper of the thread that constructs the fragment. Messages 2, 3 and 4 map back
     * to highlight indexes 0, 1 and 2, and any other message number is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 电动窗帘开启选中状态
                case 2:
                    highlightState(0);
                    break;
                // 电动窗帘停止选中状态
                case 3:
                    highlightState(1);
                    break;
                // 电动窗帘关闭选中状态
                case 4:
                    highlightState(2);
                    break;
            }
        };

    };

    /**
     * 修改选中状态的文字颜色
     */
    private void highlightState(int position){
        // Sets the chosen label to orange rgb(244,128,5) and the other two to grey rgb(85,85,85);
        // an index outside 0 to 2 changes nothing.
        switch (position){
            case 0:
                stopText.setTextColor(Color.rgb(85,85,85));
                closeText.setTextColor(Color.rgb(85,85,85));
                openText.setTextColor(Color.rgb(244,128,5));
                break;
            case 1:
                openText.setTextColor(Color.rgb(85,85,85));
                closeText.setTextColor(Color.rgb(85,85,85));
                stopText.setTextColor(Color.rgb(244,128,5));
                break;
            case 2:
                openText.setTextColor(Color.rgb(85,85,85));
                stopText.setTextColor(Color.rgb(85,85,85));
                closeText.setTextColor(Color.rgb(244,128,5));
                break;
            default:
                break;
        }
    }


}
