/*
 * Shows a DVD remote panel for one device and turns each button tap into a call on
 * DeviceCommandManager for the device id passed in the fragment arguments. When the host
 * activity's qjms_txt_ok label reads profile_close_operation, the same action is also sent at once
 * through commandSender, and its response callbacks ignore both results and errors. The fragment
 * keeps play, power and mute state only in local flags, which decide the next command and the icon
 * shown. The host activity must implement DvdActionCallback, which receives 2111 when the panel is
 * confirmed, cancelled, or the device cannot be selected.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.app.R;

@SuppressLint("NewApi")
public class CustomDvdFragment extends Fragment {
   private ImageView closeView;
   private ImageView voiceView;
   private ImageView playView;
   /**
    * Power and play state both start false and flip on each tap of the close and play views, so
    * the first tap of either sends turnOn or play.
    */
   private boolean power=false;
   private boolean play=false;
   /**
    * Set in onAttach, which runs before onCreateView, so it is ready by the time the early-failure
    * path below calls it.
    */
   private DvdActionCallback callback;
   /**
    * Comes from the "deviceid" argument and is passed unchanged to every DeviceCommandManager and
    * commandSender call.
    */
   private String deviceId;

    /**
     * Looked up in the host activity's layout rather than in this fragment's view; its text serves
     * as the flag that decides whether commands are also sent immediately.
     */
    private TextView operationView;
    private CommandSender commandSender = new CommandSender();
    /**
     * True while the voice-on icon is shown; it only picks which icon the next mute tap shows and
     * never decides which command is sent.
     */
    private boolean vol = true;

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(
                R.layout.activity_qjms__custom__dvd, null);
        // Because this uses getActivity(), the activity's layout must already contain qjms_txt_ok
        // when the view is created, or operationView is null and the setText below throws.
        operationView = (TextView) getActivity().findViewById(R.id.qjms_txt_ok);

        voiceView = (ImageView) localView
                .findViewById(R.id.qjms_custom_dvd_nov);
        // The mute icon always starts as voice-on, which matches vol starting as true.
        voiceView.setImageResource(R.drawable.tv_voice_on);
        closeView = (ImageView) localView
                .findViewById(R.id.qjms_custom_dvd_close);
        Button upButton = (Button) localView
                .findViewById(R.id.qjms_custom_dvd_up);
        Button downButton = (Button) localView
                .findViewById(R.id.qjms_custom_dvd_down);
        Button leftButton = (Button) localView
                .findViewById(R.id.qjms_custom_dvd_left);
        Button rightButton = (Button) localView
                .findViewById(R.id.qjms_custom_dvd_right);
        playView = (ImageView) localView
                .findViewById(R.id.qjms_custom_dvd_play);
        Button reButton = (Button) localView
                .findViewById(R.id.qjms_custom_dvd_tui);
        Button fastButton = (Button) localView
                .findViewById(R.id.qjms_custom_dvd_jin);
        Button cancelButton = (Button) localView
                .findViewById(R.id.qjms_custom_dvd_cancle);
        Button okButton = (Button) localView
                .findViewById(R.id.qjms_custom_dvd_ok);
        TextView titleView = (TextView) localView
                .findViewById(R.id.qjms_custom_dvd_title);
        // Every view gets its own DvdClickListener instance, and all of them dispatch on the view
        // id, so a new button needs both a listener here and a case in onClick.
        okButton.setOnClickListener(new DvdClickListener());
        cancelButton.setOnClickListener(new DvdClickListener());
        fastButton.setOnClickListener(new DvdClickListener());
        reButton.setOnClickListener(new DvdClickListener());
        playView.setOnClickListener(new DvdClickListener());
        rightButton.setOnClickListener(new DvdClickListener());
        leftButton.setOnClickListener(new DvdClickListener());
        upButton.setOnClickListener(new DvdClickListener());
        downButton.setOnClickListener(new DvdClickListener());
        voiceView.setOnClickListener(new DvdClickListener());
        closeView.setOnClickListener(new DvdClickListener());
        // getArguments() must return a Bundle; without one this line throws a
        // NullPointerException. A missing "pos" key just gives the title null text.
        String str = getArguments().getString("pos");
        titleView.setText(str);
        deviceId = getArguments().getString("deviceid");
        // If selection fails, queued commands are cleared, the host gets 2111, and the view is
        // returned without the operation-label toggle; the button listeners above are already
        // attached and still run.
        boolean isSuccess = DeviceCommandManager.getInstance().selectDevice(deviceId);
        if(!isSuccess) {
            DeviceCommandManager.getInstance().clearCommands();
            callback.onResult2(2111);
            return localView;
        }
        // Resets the shared label each time the view is built, so immediate sending always starts
        // switched off for a new panel.
        operationView.setText(getResources().getString(R.string.profile_operation));
        operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two label texts. In beta mode the switch to immediate
                // sending is refused with a toast and the label stays unchanged, but switching
                // back is always allowed.
                if (operationView.getText().equals(getResources().getString(R.string.profile_operation))) {
                    if (!SettingsStore.getInstance().isBeta()) {
                        operationView.setText(getResources().getString(R.string.profile_close_operation));
                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
                    }
                } else {
                    operationView.setText(getResources().getString(R.string.profile_operation));
                }
            }
        });
        return localView;
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement DvdActionCallback fails here with a ClassCastException
        // instead of later when a button is tapped.
        super.onAttach(activity);
        try {
            callback = (DvdActionCallback) activity; } catch
                    (ClassCastException e) {  throw new
                ClassCastException(activity.toString()+ "**** must implement OnArticleSelectedListener");
        }
    }
    /**
     * The host's only signal from this panel; every call in this code passes 2111.
     */
    public interface DvdActionCallback {
        void onResult2(int id);
    }
    /**
     * Handles every button of the panel. Each action case calls DeviceCommandManager first and
     * then, only if the label reads profile_close_operation, repeats the same action through
     * commandSender with the device id and "61".
     */
    class DvdClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Cancel clears the pending commands before notifying the host, while ok notifies
                // without clearing, so only ok keeps what was queued.
                case R.id.qjms_custom_dvd_cancle:
                    DeviceCommandManager.getInstance().clearCommands();
                    callback.onResult2(2111);
                    break;
                case R.id.qjms_custom_dvd_ok:
                    callback.onResult2(2111);
                    break;
                case R.id.qjms_custom_dvd_left:
                    // Left and right also reset the mute icon to voice-on and vol to true, but up
                    // and down leave the mute state as it is.
                    voiceView.setImageResource(R.drawable.tv_voice_on);
                    vol = true;
                    DeviceCommandManager.getInstance().navigateLeft(deviceId);
                    if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                        commandSender.left(deviceId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String text) {
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                case R.id.qjms_custom_dvd_right:
                    voiceView.setImageResource(R.drawable.tv_voice_on);
                    vol = true;
                    DeviceCommandManager.getInstance().navigateRight(deviceId);
                    if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                        commandSender.right(deviceId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String text) {
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                case R.id.qjms_custom_dvd_up:
                    DeviceCommandManager.getInstance().navigateUp(deviceId);
                    if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                        commandSender.up(deviceId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String text) {
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                case R.id.qjms_custom_dvd_down:
                    DeviceCommandManager.getInstance().navigateDown(deviceId);
                    if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                        commandSender.down(deviceId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String text) {
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                case R.id.qjms_custom_dvd_play:
                    // Trace: play starts false, so the first tap sets it true, sends play and
                    // shows dvd_play; the second tap sends pause and shows dvd_stop, and so on
                    // alternately.
                    if(play) {
                        play = false;
                        DeviceCommandManager.getInstance().pause(deviceId);
                        if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                            commandSender.pause(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String text) {
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        }
                        playView.setImageResource(R.drawable.dvd_stop);
                    } else {
                        play = true;
                        DeviceCommandManager.getInstance().play(deviceId);
                        if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                            commandSender.play(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String text) {
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        }
                        playView.setImageResource(R.drawable.dvd_play);
                    }
                    break;
                case R.id.qjms_custom_dvd_nov:
                    {
                        // The mute command is sent on every tap whatever vol holds; only the icon
                        // alternates, from voice-off on the first tap back to voice-on on the
                        // second.
                        DeviceCommandManager.getInstance().mute(deviceId);
                        if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                            commandSender.mute(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String text) {
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        }
                        if (vol) {
                            voiceView.setImageResource(R.drawable.tv_voice_off);
                            vol = false;
                        } else {
                            voiceView.setImageResource(R.drawable.tv_voice_on);
                            vol = true;
                        }
                    }
                    break;
                case R.id.qjms_custom_dvd_close:
                    // power true means the device was last switched on. Turning off pairs turnOff
                    // with commandSender.onStatusResult, and turning on pairs turnOn with
                    // onCommandResult; the flag and icon change after the commands are issued.
                    if (power) {
                        DeviceCommandManager.getInstance().turnOff(deviceId);
                        if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                            commandSender.onStatusResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String text) {
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        }
                        power = false;
                        closeView.setImageResource(R.drawable.switch_off);
                    } else {
                        DeviceCommandManager.getInstance().turnOn(deviceId);
                        if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                            commandSender.onCommandResult(deviceId, "61", new ResponseCallback() {
                                @Override
                                public void onSuccess(String text) {
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        }
                        power = true;
                        closeView.setImageResource(R.drawable.switch_on);
                    }
                    break;
                // The tui button steps to the previous track and the jin button to the next, each
                // through both managers in the same way as the other actions.
                case R.id.qjms_custom_dvd_tui:
                    DeviceCommandManager.getInstance().previousTrack(deviceId);
                    if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                        commandSender.previous(deviceId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String text) {
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                case R.id.qjms_custom_dvd_jin:
                    DeviceCommandManager.getInstance().nextTrack(deviceId);
                    if (operationView.getText().toString().equals(getResources().getString(R.string.profile_close_operation))) {
                        commandSender.next(deviceId, "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String text) {
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
                // Any other view id that reaches this listener does nothing.
                default:
                    break;
            }
        }
    }
}
