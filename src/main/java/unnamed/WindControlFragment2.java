/*
 * Shows a percentage control for one device on a seek circle. Plus and minus move it in steps of 5
 * between 0 and 100, dragging sets it directly, and tapping the centre image cycles the fan speed
 * through mid, high and low. Fan changes are recorded through DeviceCommandManager. Percent and
 * fan changes are sent through CommandSender only while the host activity's confirm text reads
 * profile_close_operation, and tapping that text toggles this live mode. The host activity must
 * implement ActivityCallback, whose onSettingsClosed2 closes the panel.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.SeekCircle;

import com.garsavo.app.R;

@SuppressLint({ "NewApi", "InflateParams", "ClickableViewAccessibility" })
public class WindControlFragment2 extends Fragment {
    private TextView titleText;
    private Button cancelButton;
    private Button okButton;
    private SeekCircle seekCircle;
    private ImageView addImage;
    private ImageView delImage;
    private ImageView centerImage;
    // Holds the seek circle percent, 0 to 100. It starts at 0 and is not read from the circle when
    // the panel opens.
    private int temperature;
    // Used only in the limit toasts; the clamps themselves use the literals 100 and 0.
    private int maxTemp = 100;
    private int minTemp = 0;
     private ActivityCallback callback;
     private String deviceId;
     private CommandSender commands = new CommandSender();
    private TextView confirmText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_qjms__custom__wind, null);
        // Taken from the host activity's layout, so live mode is shared with any other panel using
        // qjms_txt_ok.
        confirmText=(TextView)getActivity().findViewById(R.id.qjms_txt_ok);
        seekCircle = (SeekCircle) view.findViewById(R.id.qjms_custom_wind_seekCircle);
        seekCircle.enabled = true;
        centerImage = (ImageView) view.findViewById(R.id.qjms_custom_wind_center);
        addImage = (ImageView) view.findViewById(R.id.qjms_custom_wind_add);
        delImage = (ImageView) view.findViewById(R.id.qjms_custom_wind_del);
        titleText = (TextView) view.findViewById(R.id.qjms_custom_warm_title);
        cancelButton=(Button)view.findViewById(R.id.qjms_custom_wind_cancle);
        okButton=(Button)view.findViewById(R.id.qjms_custom_wind_ok);
        //注册点击事件
        seekCircle.setOnSeekCircleChangeListener(new SeekListener());
      okButton.setOnClickListener(new ButtonClickListener());
       // This replaces any click listener set on the confirm text before, since a view holds only
       // one.
       confirmText.setOnClickListener(new ButtonClickListener());
       cancelButton.setOnClickListener(new ButtonClickListener());
      centerImage.setOnClickListener(new ButtonClickListener());
      addImage.setOnTouchListener(new IncreaseTouchListener());
      delImage.setOnTouchListener(new DecreaseTouchListener());
        String pos=getArguments().getString("pos");
        titleText.setText(pos);
        deviceId = getArguments().getString("deviceid");
       // On a failed selection the host is asked to close, but setup continues and the view is
       // still returned.
       if (!DeviceCommandManager.getInstance().selectDevice(deviceId)) {
           callback.onSettingsClosed2(2111);
        }
        seekCircle.applyStyle(3);
        // Each time the panel opens, live mode starts off.
        confirmText.setText(this.getResources().getString( R.string.profile_operation));
        return view;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// If the host activity does not implement ActivityCallback, the cast failure is
        	// rethrown with the activity's name, so attaching fails.
        	callback = (ActivityCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "**** must implement OnArticleSelectedListener");
        }
    }

    // Steps up by 5 and clamps at 100 with a toast; for example, 97 becomes 100. The device gets
    // the new percent only in live mode, and the circle is moved to match.
    private void increaseTemperature() {
        temperature += 5;
        if (temperature > 100) {
            temperature = 100;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_tempurature) + maxTemp + "℃", Toast.LENGTH_SHORT).show();
        }

        if(confirmText.getText().toString().equals( this.getResources().getString( R.string.profile_close_operation))){
        commands.setPercent(deviceId, "61", temperature + "", new ResponseCallback(){
			@Override
			public void onError(Exception e) {
			}
			@Override
			public void onSuccess(String result) {
			}});
        }
        seekCircle.setProgressFromPercent(temperature);


    }

    // Steps down by 5 and clamps at 0 with a toast; for example, 3 becomes 0.
    private void decreaseTemperature() {
        temperature -= 5;
        if (temperature < 0) {
           temperature = 0;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_tempurature) + minTemp + "℃", Toast.LENGTH_SHORT).show();
        }
        if(confirmText.getText().toString().equals( this.getResources().getString( R.string.profile_close_operation))){
        commands.setPercent(deviceId,"61", temperature + "", new ResponseCallback(){
			@Override
			public void onError(Exception e) {
			}
			@Override
			public void onSuccess(String result) {
			}});
        }
        seekCircle.setProgressFromPercent(temperature);

    }

    // Fires once per ACTION_DOWN and returns false, leaving the event unconsumed.
    class IncreaseTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                increaseTemperature();
            }
            return false;
        }
    }

    class DecreaseTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	decreaseTemperature();
            }
            return false;
        }
    }

    class ButtonClickListener implements View.OnClickListener {
    	/**
    	 * Each listener instance has its own speedLevel, and four instances are created. Only the
    	 * one on the centre image ever advances, starting at 0, so the first tap selects mid.
    	 */
    	@SuppressLint("NewApi")
        int speedLevel = 0;
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Cancel clears the manager's commands before closing, while OK closes and keeps
                // them.
                case R.id.qjms_custom_wind_cancle:
                	DeviceCommandManager.getInstance().clearCommands();
                    callback.onSettingsClosed2(2111);
                    break;
                case R.id.qjms_custom_wind_ok:
                	callback.onSettingsClosed2(2111);
                    break;
                case R.id.qjms_txt_ok:
                    // From profile_operation it switches to profile_close_operation unless
                    // SettingsStore reports beta, which only shows a toast; any other text
                    // switches back.
                    if(confirmText.getText().equals(getResources().getString(R.string.profile_operation))){
                        if (!SettingsStore.getInstance().isBeta()) {
                            confirmText.setText(getResources().getString(R.string.profile_close_operation));
                        } else {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
                        }
                    }
                    else
                        confirmText.setText(getResources().getString(R.string.profile_operation));
                    break;
                case R.id.qjms_custom_wind_center:
                	// The cycle runs 0 to mid, 1 to high, 2 to low and back to 0. The image and
                	// the manager always change; the device gets the speed only in live mode.
                	if(speedLevel == 0)
                    {
                        DeviceCommandManager.getInstance().setFanSpeedMid(deviceId);
                        if(confirmText.getText().toString().equals( getResources().getString( R.string.profile_close_operation))){
                            commands.speedMid(deviceId,"61", new ResponseCallback(){
                                @Override
                                public void onError(Exception e) {
                                }
                                @Override
                                public void onSuccess(String result) {
                                }});
                        }
                        centerImage.setImageResource(R.drawable.new_wind_middle);
                        speedLevel++;
                    }
                 	else if(speedLevel == 1)
                    {
                        DeviceCommandManager.getInstance().setFanSpeedHigh(deviceId);
                        if(confirmText.getText().toString().equals( getResources().getString( R.string.profile_close_operation))){
                            commands.speedHigh(deviceId,"61", new ResponseCallback(){
                                @Override
                                public void onError(Exception e) {
                                }
                                @Override
                                public void onSuccess(String result) {
                                }});
                        }
                        centerImage.setImageResource(R.drawable.new_wind_high);
                        speedLevel++;
                    }
                    else if(speedLevel == 2)
                    {
                        DeviceCommandManager.getInstance().setFanSpeedLow(deviceId);
                        if(confirmText.getText().toString().equals( getResources().getString( R.string.profile_close_operation))){
                            commands.speedLow(deviceId, "61",new ResponseCallback(){
                                @Override
                                public void onError(Exception e) {
                                }
                                @Override
                                public void onSuccess(String result) {
                                }});
                        }
                        centerImage.setImageResource(R.drawable.new_wind_low);
                        speedLevel=0;
                    }
                    break;

                default:
                        break;
                }


        }
    }
    class SeekListener implements SeekCircle.OnSeekCircleChangeListener {
        @Override
        public void onStartTrackingTouch(SeekCircle s) {

        }

        @Override
        public void onProgressChanged(SeekCircle s, int progress, boolean principal) {
        	// Only stores the percent; nothing is recorded in the manager or shown while dragging.
        	temperature = progress;
        }

        @Override
        public void onStopTrackingTouch(SeekCircle s) {
        	// Sends one setPercent at release, taken from the circle's own progress, and only in
        	// live mode.
        	if(confirmText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
                commands.setPercent(deviceId, "61", s.getProgress()+"", new ResponseCallback(){
    				@Override
    				public void onError(Exception e) {
    				}
    				@Override
    				public void onSuccess(String result) {
    				}});
            }

        }

    }

    // Implemented by the host activity; onSettingsClosed2 is called with 2111 on cancel, on OK, or
    // when the device cannot be selected.
    public interface ActivityCallback {
        void onSettingsClosed2(int id);
    }
}
