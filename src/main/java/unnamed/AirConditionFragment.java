/*
 * Shows an air-conditioner settings panel for one device. A circular seek control and plus/minus
 * buttons set a 16 to 30 degree setpoint, and taps cycle the fan speed and the mode. Each change
 * is recorded through the DeviceCommandManager singleton for the device id passed in the
 * arguments. It is also sent at once through CommandSender, but only while the host activity's
 * confirm text reads the profile_close_operation string; tapping that text toggles this live mode.
 * The seek circle's percent and the shown setpoint are kept in step: button presses turn a
 * setpoint into a percent, and the seek listener turns the percent back into degrees and refreshes
 * the display.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.SeekCircle;

import com.garsavo.app.R;

@SuppressLint("NewApi")
public class AirConditionFragment extends Fragment {
    private Button cancelButton;
    private Button okButton;
    private TextView titleText;
   private TextView progressText;
    private SeekCircle seekCircle;
    private ImageView addButton;
    private ImageView delButton;
    private ImageView modeIcon;
    private ImageView modeImage;
    private ImageView fanSpeedIcon;
    private TextView confirmText;
    private TextView modeText;
    private TextView fanSpeedText;
    private LinearLayout fanSpeedLayout;
    private LinearLayout modeLayout;
    private TextView degreeText;
    private int maxTemp = 100;
    private int minTemp = 0;
    /**
     * modeIndex and fanIndex hold the index the next cycleMode or cycleFanSpeed call will apply,
     * not the one on screen; each call wraps the index to 0 at the list length, applies it, then
     * adds one.
     */
    private int modeIndex = 0;
    private int fanIndex = 0;
    /**
     * Set in onAttach from the host activity, and already needed in onCreateView when the device
     * check fails.
     */
    private ActivityCallback callback;
   /**
    * Seek circle position as a percent, 0 to 100, not degrees.
    */
   private int temperature;
    private int minSetTemp = 16;        // 设定的最低温
    private int maxSetTemp = 30;         // 设定的最高温
    /**
     * Only onProgressChanged changes this, so until the circle reports a change the display and
     * the manager see minSetTemp.
     */
    private int currentSetTemp = minSetTemp; // 当前的设定温度
     private String deviceId;
     /**
      * Sends to the device directly; every use below is guarded by the live-mode check on
      * confirmText.
      */
     private CommandSender commands = new CommandSender();
    /**
     * Shared by the fan and mode sends, which ignore both success and failure.
     */
    private ResponseCallback emptyCallback = new ResponseCallback() {
        @Override
        public void onError(Exception e) {
        }
        @Override
        public void onSuccess(String result) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_qjms__custom__aic, null);
        // Looked up in the host activity's layout, not this fragment's view, so the activity must
        // contain qjms_txt_ok and the live-mode text is shared with any other panel using that
        // view.
        confirmText=(TextView)getActivity().findViewById(R.id.qjms_txt_ok);
        seekCircle = (SeekCircle) view.findViewById(R.id.qjms_custom_aic_seekCircle);
        seekCircle.setOnSeekCircleChangeListener(new SeekListener());
        seekCircle.enabled = true;
        progressText = (TextView) view.findViewById(R.id.qjms_custom_aic_textProgress);
        modeIcon = (ImageView) view.findViewById(R.id.qjms_custom_aic_Changeimg);
        addButton = (ImageView) view.findViewById(R.id.qjms_custom_aic_add);
        delButton = (ImageView) view.findViewById(R.id.qjms_custom_aic_del);
        fanSpeedIcon = (ImageView) view.findViewById(R.id.hjkz_aic_contr_img_FS);
        modeImage= (ImageView) view.findViewById(R.id.hjkz_aic_contr_img_MS);
        fanSpeedText= (TextView) view.findViewById(R.id.hjkz_aic_contr_txt_changeFS);
        modeText= (TextView) view.findViewById(R.id.hjkz_aic_contr_txt_changeMS);
        fanSpeedLayout= (LinearLayout) view.findViewById(R.id.hjkz_aic_contr_ly1);
        modeLayout= (LinearLayout) view.findViewById(R.id.hjkz_aic_contr_ly2);
        degreeText = (TextView) view.findViewById(R.id.qjms_custom_aic_txt_degree2);
        cancelButton=(Button)view.findViewById(R.id.qjms_custom_aic_cancle);
        okButton=(Button)view.findViewById(R.id.qjms_custom_aic_ok);
        okButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());
        Typeface mTypeFace = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "eng.ttf");
        progressText.setTypeface(mTypeFace);
        Typeface typeFace = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "jdyr.ttf");
        degreeText.setTypeface(typeFace);
        fanSpeedLayout.setOnClickListener(new ButtonClickListener());
        modeLayout.setOnClickListener(new ButtonClickListener());
        // Plus and minus use touch listeners, so each press acts on finger-down rather than on
        // release.
        addButton.setOnTouchListener(new IncreaseTouchListener());
        delButton.setOnTouchListener(new DecreaseTouchListener());
        titleText=(TextView)view.findViewById(R.id.qjms_custom_aic_title);
        String pos=getArguments().getString("pos");
        deviceId = getArguments().getString("deviceid");
      
        // On a failed selection the manager's commands are cleared, the host is asked to close
        // with id 2111, and the view is returned without title, temperature, fan or mode set up.
        if (!DeviceCommandManager.getInstance().selectDevice(deviceId)) {
      		DeviceCommandManager.getInstance().clearCommands();
        	callback.onSettingsClosed(2111);
           return view;
        }
        titleText.setText(pos);
        // Zero percent matches currentSetTemp's start at minSetTemp, so refreshTempDisplay then
        // shows and records 16.
        seekCircle.setProgressFromPercentF(0);
        refreshTempDisplay();

        // 默认风力为低
        cycleFanSpeed();

        // 默认制冷
        modeImage.setImageResource(R.drawable.cooling);
        // cycleMode is not called here; modeIndex is set to 1 so the first mode tap moves to
        // warm. setColdMode is not called at start.
        modeText.setText(getResources().getString(R.string.air_cold));
        modeIcon.setImageResource(R.drawable.cooling);
        modeIndex = 1;
        // Each time the panel opens, live mode starts off.
        confirmText.setText(this.getResources().getString( R.string.profile_operation));
        // From profile_operation the text switches to profile_close_operation unless SettingsStore
        // reports beta, in which case only a toast is shown; from any other text it switches back
        // to profile_operation.
        confirmText.setOnClickListener(new View.OnClickListener(){
           @Override
            public void onClick(View v){
               if(confirmText.getText().equals(getResources().getString(R.string.profile_operation))){
                   if (!SettingsStore.getInstance().isBeta()) {
                       confirmText.setText(getResources().getString(R.string.profile_close_operation));
                   } else {
                       AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
                   }
               }
               else
                   confirmText.setText(getResources().getString(R.string.profile_operation));
           }
        });
        return view;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity does not implement ActivityCallback, the cast failure is rethrown
        // with the activity's name in the message, so attaching fails at once.
        try {
        	callback = (ActivityCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "**** must implement OnArticleSelectedListener");
        }
    }

    /**
     * Applies the speed at fanIndex and advances it through low, mid, high. When the index reaches
     * 3 it becomes 0 before indexing, so the arrays are never read past their end. The icon, label
     * and manager always change; the device gets the same speed only in live mode.
     */
    private void cycleFanSpeed() {
        int[] iconList = new int[] { R.drawable.low, R.drawable.middle,
                R.drawable.high };
        String[] titleList = new String[] { getResources().getString(R.string.air_low), getResources().getString(R.string.air_mid), getResources().getString(R.string.air_high) };
        if (fanIndex == 3) {
            fanIndex = 0;
        }

        fanSpeedIcon.setImageResource(iconList[fanIndex]);
        fanSpeedText.setText(titleList[fanIndex]);
        switch (fanIndex) {
            case 0:
                DeviceCommandManager.getInstance().setFanSpeedLow(deviceId);
                break;
            case 1:
                DeviceCommandManager.getInstance().setFanSpeedMid(deviceId);
                break;
            case 2:
                DeviceCommandManager.getInstance().setFanSpeedHigh(deviceId);
                break;
        }
        String[] names=new String[]{"speedlow","speedmid","speedhigh"};
        if(confirmText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
            if(fanIndex==0){
             	commands.speedLow(deviceId, "61", emptyCallback);	
        	}
        	else if(fanIndex==1){
        		commands.speedMid(deviceId, "61", emptyCallback);	
        	}
        	else if(fanIndex==2){
        		commands.speedHigh(deviceId, "61", emptyCallback);	
        	}
        }
        // Incrementing after applying leaves fanIndex naming the next speed, which is why the wrap
        // check runs first.
        fanIndex++;
    }

    /**
     * Same cycle as cycleFanSpeed over cold, warm, wind and auto, wrapping at 4.
     * seekCircle.applyStyle gets the same index, so the circle's style follows the mode. From the
     * start value of 1, taps run warm, wind, auto, cold, warm.
     */
    private void cycleMode() {
        int[] resIds = new int[] { R.drawable.cooling, R.drawable.heating,
                R.drawable.wind,R.drawable.auto };
        String[] titleList = new String[] { getResources().getString(R.string.air_cold), getResources().getString(R.string.air_warm), getResources().getString(R.string.air_wind), getResources().getString(R.string.air_auto) };
        if (modeIndex == 4) {
            modeIndex = 0;
        }
        String[] mode=new String[]{"cold","warm","wind","auto"};
        seekCircle.applyStyle(modeIndex);
        modeImage.setImageResource(resIds[modeIndex]);
        modeIcon.setImageResource(resIds[modeIndex]);
        modeText.setText(titleList[modeIndex]);
        switch (modeIndex) {
            case 0:
                DeviceCommandManager.getInstance().setColdMode(deviceId);
                break;
            case 1:
                DeviceCommandManager.getInstance().setWarmMode(deviceId);
                break;
            case 2:
                DeviceCommandManager.getInstance().setWindMode(deviceId);
                break;
            case 3:
                DeviceCommandManager.getInstance().setAutoMode(deviceId);
                break;
        }
        if(confirmText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
            if(modeIndex==0){
                commands.cold(deviceId, "61", emptyCallback);
        	}
        	else if(modeIndex==1){
        		commands.warm(deviceId, "61", emptyCallback);;	
        	}
        	else if(modeIndex==2){
        		commands.wind(deviceId, "61", emptyCallback);;	
        	}
        	else if(modeIndex==3){
        		commands.auto(deviceId, "61", emptyCallback);;	
        	}
        }

        modeIndex++;
    }


    /**
     * Calls increaseTemp once per ACTION_DOWN, so holding does not repeat. Returning false leaves
     * the event unconsumed for the view's other handling.
     */
    class IncreaseTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                increaseTemp();
            }
            return false;
        }
    }

    /**
     * Mirror of IncreaseTouchListener for the minus button.
     */
    class DecreaseTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                decreaseTemp();
            }
            return false;
        }
    }

    private void increaseTemp() {

        // The setpoint is read back from the shown text, so progressText must hold a plain
        // integer; parseInt throws NumberFormatException otherwise.
        int value = Integer.parseInt(progressText.getText().toString());

        // Pulling the value to maxSetTemp - 1 makes the +1 land exactly on the maximum. At 30, the
        // value 29 + 1 = 30 is sent again, progress becomes 1413 / 14 = 100, and a toast names the
        // limit.
        if (value >= maxSetTemp) {
            value = maxSetTemp - 1;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_tempurature) + maxSetTemp + "℃", Toast.LENGTH_SHORT).show();
        }
        // The setpoint sent is the displayed number plus one, e.g. 16 -> 17, kept within
        // maxSetTemp, and progress is set from it.
        temperature = setpointToProgress(value + 1);
        // The manager gets the new setpoint whether or not live mode is on.
        DeviceCommandManager.getInstance().increaseTemperature(deviceId, value+1);
        if(confirmText.getText().toString().equals( this.getResources().getString( R.string.profile_close_operation))){
        commands.setTemperature(deviceId, "61", (value+1) + "", new ResponseCallback() {
            @Override
            public void onError(Exception e) {
            }
            @Override
            public void onSuccess(String result) {
            }
        });
        }
        // progressText and currentSetTemp change only if onProgressChanged runs; this method never
        // writes the display itself.
        seekCircle.setProgressFromPercent(temperature);


    }


    private void decreaseTemp() {
        // The setpoint sent is the displayed number minus one, kept within minSetTemp, and
        // progress is set from it.
        int value = Integer.parseInt(progressText.getText().toString());

        // Raising the value to minSetTemp + 1 makes the -1 below land exactly on 16, which gives
        // progress 0, with a toast naming the limit.
        if (value <= minSetTemp) {
            value = minSetTemp + 1;
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_tempurature) + minSetTemp + "℃", Toast.LENGTH_SHORT).show();
        }
        temperature = setpointToProgress(value - 1);
        DeviceCommandManager.getInstance().decreaseTemperature(deviceId, value-1);
        if(confirmText.getText().toString().equals( this.getResources().getString( R.string.profile_close_operation))){
        commands.setTemperature(deviceId, "61", (value-1)+ "", new ResponseCallback() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String result) {

            }
        });
        }
        seekCircle.setProgressFromPercent(temperature);

    }


    /**
     * Ceiling division, so that the truncating inverse in onProgressChanged returns the same
     * setpoint. For 17 with range 14: (100 + 13) / 14 = 8, and 14 * 0.08 + 16 = 17.12 truncates to
     * 17. Plain division would give 7, which maps back to 16.98 and truncates to 16. maxSetTemp
     * must exceed minSetTemp or this divides by zero.
     */
    private int setpointToProgress(int setpoint) {
        int range = maxSetTemp - minSetTemp;
        return ((setpoint - minSetTemp) * 100 + range - 1) / range;
    }

    /**
     * One class serves four views, chosen by id. Cancel clears the manager's commands before
     * closing, while OK closes and keeps them; both pass 2111.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.qjms_custom_aic_cancle:
    				DeviceCommandManager.getInstance().clearCommands();
                	callback.onSettingsClosed(2111);
                    break;
                case R.id.qjms_custom_aic_ok:
                	callback.onSettingsClosed(2111);
                	break;
                case R.id.hjkz_aic_contr_ly1:
                    cycleFanSpeed();
                    break;
                case R.id.hjkz_aic_contr_ly2:
                    cycleMode();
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


        	temperature = progress;
            // Truncates percent back to degrees: 50 gives 14 * 0.5 + 16 = 23, and 100 gives 30.
            // refreshTempDisplay then records the setpoint in the manager on every step of a drag.
            currentSetTemp = (int) ((maxSetTemp - minSetTemp) * (progress / 100.0) + minSetTemp);
            refreshTempDisplay();
        }

        @Override
        public void onStopTrackingTouch(SeekCircle s) {
        	if(confirmText.getText().toString().equals( getResources().getString( R.string.profile_close_operation))){
        		commands.setTemperature(deviceId, "61", (currentSetTemp)+ "", new ResponseCallback() {
        			@Override
        			public void onError(Exception e) {

        			}

        			@Override
        			public void onSuccess(String result) {

        			}
        		});
        	}
        }

    }

    /**
     * The null guards cover calls made before the views are found. It records currentSetTemp in
     * the manager and renders it inside an HTML tag; increaseTemp and decreaseTemp parse this
     * rendered text back with parseInt.
     */
    private void refreshTempDisplay() {

        if (progressText == null) {
            return;
        }

        if (seekCircle == null) {
            return;
        }
        DeviceCommandManager.getInstance().setTemperature(deviceId, currentSetTemp);
        String text = "<h7 style='font-weight: lighter'>%s</h7>";
        text = String.format(text, currentSetTemp);
        progressText.setText(Html.fromHtml(text));

    }


    /**
     * Implemented by the host activity; onSettingsClosed is called with 2111 on cancel, on OK, or
     * when the device cannot be selected.
     */
    public interface ActivityCallback {
        void onSettingsClosed(int id);
    }
}
