/*
 * A heating-control panel that holds a target temperature between minTemperature and
 * maxTemperature and keeps three views in step: the SeekCircle, the numeric text and
 * DeviceCommandManager. The plus and minus buttons change temperature and push a matching progress
 * into the circle, with updatingProgress raised so the seek callback does not recompute the value.
 * Circle drags map progress back to temperature. Every change is also sent through apiClient, but
 * only while the host activity's status label reads profile_close_operation. Three mode buttons
 * set a run, economize or anti-freeze mode. Closing goes through the host's ActionListener,
 * captured in onAttach.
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
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.SeekCircle;

import com.garsavo.app.R;

@SuppressLint({ "NewApi", "ClickableViewAccessibility", "InflateParams" })
public class WarmControlFragment2 extends Fragment {

	private TextView temperatureText;
	private ImageView increaseButton;
	private ImageView decreaseButton;
	private ImageView ecoModeButton;
	private ImageView runModeButton;
	private ImageView modeImage;
	private ImageView insulationModeButton;
	private SeekCircle seekCircle;
	private TextView titleText;
	private TextView degreeText;
	private Button cancelButton;
	private Button okButton;
	// Raised only around programmatic setProgress calls. While it is true, onProgressChanged skips
	// its conversion, so the value the button just set is not overwritten by the rounded reverse
	// mapping.
	private boolean updatingProgress = false;
	// Starts at the minimum of the 20..30 range. The clamps in increaseTemperature and
	// decreaseTemperature keep it inside that range.
	private int temperature = 20;
	private int maxTemperature = 30;
	private int minTemperature = 20;
	private String deviceId;
	private CommandSender apiClient = new CommandSender();
	
	// Lives in the host activity's layout, not in rootView. Its text decides whether changes are
	// sent remotely.
	private TextView statusText;

	private ActionListener actionListener;

	public interface ActionListener {
		void onPanelAction(int close);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_qjms__custom__wram, null);
		statusText = (TextView) this.getActivity().findViewById(R.id.qjms_txt_ok);
		// initialize
		this.seekCircle = ((SeekCircle) rootView.findViewById(R.id.qjms_custom_warm_control_seekCircle));
		// The listener is attached before temperatureText is looked up. refreshTemperatureText
		// null-checks both views, so an early progress callback changes nothing.
		this.seekCircle.setOnSeekCircleChangeListener(new SeekChangeListener());
		this.seekCircle.enabled = true;
		this.temperatureText = (TextView) rootView.findViewById(R.id.qjms_custom_warm_control_textProgress);
		this.ecoModeButton = (ImageView) rootView.findViewById(R.id.qjms_custom_warm_control_btnJN);
		this.insulationModeButton = (ImageView) rootView.findViewById(R.id.qjms_custom_warm_control_btnFD);
		this.runModeButton = (ImageView) rootView.findViewById(R.id.qjms_custom_warm_control_btnYX);
		this.modeImage = (ImageView) rootView.findViewById(R.id.qjms_custom_warm_control_Changeimg);
		this.increaseButton = (ImageView) rootView.findViewById(R.id.qjms_custom_warm_control_add);
		this.decreaseButton = (ImageView) rootView.findViewById(R.id.qjms_custom_warm_control_del);
		this.degreeText = (TextView) rootView.findViewById(R.id.qjms_custom_warm_control_txt_degree2);
		this.titleText = (TextView) rootView.findViewById(R.id.qjms_custom_warm_title);
		this.cancelButton = (Button) rootView.findViewById(R.id.qjms_custom_warm_cancle);
		this.okButton = (Button) rootView.findViewById(R.id.qjms_custom_warm_ok);

		// bind listener
		this.okButton.setOnClickListener(new ControlClickListener());
		this.cancelButton.setOnClickListener(new ControlClickListener());

		// The arguments bundle must hold "pos" for the title and "deviceid" for every command.
		String position = this.getArguments().getString("pos");
		deviceId = this.getArguments().getString("deviceid");
		boolean selected = DeviceCommandManager.getInstance().selectDevice(deviceId);
		// On failure, only OK and Cancel have listeners. The title, fonts, mode buttons and
		// plus/minus touch handling are never set up before the host is asked to close with 2111.
		if(!selected){
			// device could not be selected: close the panel
			DeviceCommandManager.getInstance().clearCommands();
				actionListener.onPanelAction(2111);
		}else{
			this.titleText.setText(position);

		
			// Both font files must exist in the app's assets; createFromAsset reads them by file
			// name.
			Typeface tfEng = Typeface.createFromAsset(this.getActivity().getApplicationContext().getAssets(), "eng.ttf");
			this.temperatureText.setTypeface(tfEng);
			Typeface tfRMB = Typeface.createFromAsset(this.getActivity().getApplicationContext().getAssets(), "jdyr.ttf");
			this.degreeText.setTypeface(tfRMB);
	
			seekCircle.applyStyle(3);
	
			// Shows the starting temperature of 20 and also records it in DeviceCommandManager,
			// because a refresh always pushes the value there too.
			this.refreshTemperatureText();
	
			this.ecoModeButton.setOnClickListener(new ControlClickListener());
			this.runModeButton.setOnClickListener(new ControlClickListener());
			this.insulationModeButton.setOnClickListener(new ControlClickListener());
			// Touch listeners are used instead of click listeners, so the change happens on
			// finger-down rather than on release.
			this.increaseButton.setOnTouchListener(new IncreaseTouchListener());
			this.decreaseButton.setOnTouchListener(new DecreaseTouchListener());
	
			this.seekCircle.setEnabled(false);
			
			// Reset on every view creation, so remote sending begins switched off.
			statusText.setText( getResources().getString(R.string.profile_operation));
			statusText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				// Same two-state toggle as the TV panel: it moves to remote mode unless beta, in
				// which case a toast is shown; any other text moves back to profile_operation.
				if(statusText.getText().equals( getResources().getString(R.string.profile_operation))){
						if(!SettingsStore.getInstance().isBeta()){
							statusText.setText( getResources().getString(R.string.profile_close_operation));
						}else{
							AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
						}
					}else{
						statusText.setText( getResources().getString(R.string.profile_operation));
					}
				}
			});
		}
		
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			actionListener = (ActionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "**** must implement OnArticleSelectedListener");
		}
	}

	class IncreaseTouchListener implements View.OnTouchListener {
		/**
		 * Acts only on ACTION_DOWN, so one press gives one step; holding does not repeat.
		 * Returning false leaves the event unconsumed for other handlers.
		 */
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

	class SeekChangeListener implements SeekCircle.OnSeekCircleChangeListener {

		@Override
		public void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser) {
			if (!updatingProgress) {
				// Linear map from progress 0..100 onto min..max. For example, progress 50 gives 50
				// × 10 / 100.0 + 20 = 25, which becomes the new temperature.
				temperature = (int) Math.round((progress * (maxTemperature - minTemperature) / 100.0) + minTemperature);
				refreshTemperatureText();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekCircle seekCircle) {
		}

		@Override
		public void onStopTrackingTouch(SeekCircle seekCircle) {
			// The value is sent once, when the drag ends, rather than on each progress step. The
			// temperature it sends is the one last computed in onProgressChanged.
			if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
				apiClient.setTemperature(deviceId,"61",temperature+"",new ResponseCallback() {
					
					@Override
					public void onSuccess(String response) {
				
					}
					
					@Override
					public void onError(Exception ex) {
						
						
					}
				});
			}
		
		}
	}

	/**
	 * increase temperature action and logic
	 */
	private void increaseTemperature() {
		// The value is incremented first and then checked. At 30, it becomes 31, fails the check,
		// is clamped back to 30 and triggers the max-temperature toast.
		this.temperature++;
		if (this.temperature <= maxTemperature) {
			this.refreshTemperatureText();
			// update seek circle progress
			this.updatingProgress = true;
			// Converts temperature back to progress, scaled by 1.5. For example, temperature 21
			// gives (1 × 100.0 / 10) × 1.5 = 15. The flag around this call stops onProgressChanged
			// from reacting to it.
			this.seekCircle.setProgress((Math
					.round((float) ((this.temperature - this.minTemperature) * 100.0 / (this.maxTemperature - this.minTemperature) * 1.5))));
			this.updatingProgress = false;
		} else {
			this.temperature = maxTemperature;
			Toast.makeText(this.getActivity().getApplicationContext(), this.getResources().getString(R.string.alarm_tempurature) + this.maxTemperature + "℃", Toast.LENGTH_SHORT).show();
		}
		// Sits outside the range check, so a press at the limit still sends the clamped value in
		// remote mode.
		if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
				apiClient.setTemperature(deviceId,"61",temperature+"",new ResponseCallback() {
					
					@Override
					public void onSuccess(String response) {
						
					}
					
					@Override
					public void onError(Exception ex) {
						
						
					}
				});
			}
	}

	/**
	 * decrease temperature action and logic
	 */
	private void decreaseTemperature() {
		// Mirrors increaseTemperature: decrement first, then clamp. At 20, it becomes 19, is reset
		// to 20 and triggers the min-temperature toast, and the remote send below still runs.
		this.temperature--;
		if (this.temperature >= minTemperature) {
			this.refreshTemperatureText();
			this.updatingProgress = true;
			this.seekCircle.setProgress((Math
					.round((float) ((this.temperature - this.minTemperature) * 100.0 / (this.maxTemperature - this.minTemperature) * 1.5))));
			this.updatingProgress = false;
		} else {
			this.temperature = this.minTemperature;
			Toast.makeText(this.getActivity().getApplicationContext(), this.getResources().getString(R.string.alarm_min_tempurature) + this.minTemperature + "℃", Toast.LENGTH_SHORT).show();
		}
		if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
				apiClient.setTemperature(deviceId,"61",temperature+"",new ResponseCallback() {
					
					@Override
					public void onSuccess(String response) {
						
					}
					
					@Override
					public void onError(Exception ex) {
						
					}
				});
			}
	}

	/***
	 * refresh the text on seek circle
	 */
	private void refreshTemperatureText() {
		if (this.temperatureText != null && this.seekCircle != null) {
			// Every display refresh also records the temperature with DeviceCommandManager, so
			// button presses, circle drags and the initial draw all update it.
			DeviceCommandManager.getInstance().setTemperature(deviceId, this.temperature);
			String htmlString = "<h7 style='font-weight: lighter'>" + this.temperature + "</h7>";
			this.temperatureText.setText(Html.fromHtml(htmlString));
		}
	}

	class ControlClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qjms_custom_warm_control_btnYX:

				DeviceCommandManager.getInstance().setRunMode(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					// The mode commands send the circle's raw progress as a string, not
					// temperature.
					apiClient.run2(deviceId,"61",seekCircle.getProgress()+"",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				// The mode icon changes whether or not the remote call was made or succeeded.
				modeImage.setImageResource(R.drawable.run_selected);
				break;
			case R.id.qjms_custom_warm_control_btnJN:

				DeviceCommandManager.getInstance().setEconomizeMode(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.economize(deviceId,"61",seekCircle.getProgress()+"",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				modeImage.setImageResource(R.drawable.leaf_selected);
				break;
			case R.id.qjms_custom_warm_control_btnFD:
				
				DeviceCommandManager.getInstance().setAntiFreezeMode(deviceId);
				if(statusText.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					apiClient.antifreeze(deviceId,"61",seekCircle.getProgress()+"",new ResponseCallback(){

						@Override
						public void onSuccess(String response) {
						}

						@Override
						public void onError(Exception ex) {
						}
						
					});
				}
				
				
				modeImage.setImageResource(R.drawable.insulation_selected);
				break;
			case R.id.qjms_custom_warm_cancle:
				// Cancel clears the manager's commands before closing; OK closes and keeps them.
				DeviceCommandManager.getInstance().clearCommands();
				actionListener.onPanelAction(2111);
				break;
			case R.id.qjms_custom_warm_ok:
				actionListener.onPanelAction(2111);
				break;

			}
		}
	}

}
