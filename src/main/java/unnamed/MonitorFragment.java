/*
 * Shows a live preview of one channel of MonitoringActivity.device on a SurfaceView and forwards
 * the screen's buttons to the PlayerManager singleton. The channel number comes from the "m_Port"
 * argument and is passed with the device on each PlayerManager call. Preview starts in onResume
 * and when the fragment is shown again. It stops in onStop, onDestroy, when hidden and on the exit
 * buttons, so a stop can follow another stop. Navigation is handed to the host activity through
 * MonitorCallback, which onAttach requires the activity to implement.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.garsavo.app.R;
import com.garsavo.app.security.MonitoringActivity;

import org.MediaPlayer.PlayM4.Player;

@SuppressLint("NewApi")
public class MonitorFragment extends Fragment {

	View rootView;
	
	private Button leftButton;
	private Button rightButton;
	private Button downButton;
	private Button upButton;
	private Button addButton;
	private Button delButton;
	private ImageView backButton;
	private ImageView recordButton;
	/**
	 * Channel number read from the arguments in onCreateView; every preview, PTZ, sound and
	 * capture call gets it together with the device.
	 */
	private int port;
	private SurfaceView surfaceView;
	private ImageView activityBackButton;
	private Button noSayButton;
	private Button voiceButton;
	private Button relayButton;
	private Button photoButton;

	private final String logTag = "TAG";
	/**
	 * Host activity cast in onAttach; the click handlers call it, so they rely on the fragment
	 * being attached.
	 */
	private MonitorCallback listener;
	private int handle = -1;
	private boolean voiceOn = false;
	private boolean relayOn = false;
	/**
	 * Set true by onResume and when the fragment is shown; only the mon_one_nosay button sets it
	 * false, using it to toggle the preview.
	 */
	private boolean playing = false;
	private int savedIndex = -1;
	private int prevIndex = -1;
	private int modeIndex = -1;
	private Player player = null;
	private boolean recordRequested = false;
	private int cacheIndex = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		// Inflated with no parent, so the root element's layout params are not resolved against
		// container.
		rootView = inflater.inflate(R.layout.activity_monitoring__one, null);
		
		// Switches the host window to a translucent pixel format before the SurfaceView is used
		// for video.
		this.getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		// Must run before setListeners, which attaches listeners to the fields filled here.
		findViews();
		
		// Throws if the fragment has no arguments; Bundle.getInt gives 0 when the key is absent.
		port = getArguments().getInt("m_Port");
		Log.i(logTag, "on show port:" + port);
		setListeners();
		return rootView;
	}
	
	/**
	 * Direction, zoom and iris buttons get touch listeners so both press and release reach
	 * PlayerManager; the rest react to clicks.
	 */
	private void setListeners(){
		
		leftButton.setOnTouchListener(new PtzTouchListener());
		rightButton.setOnTouchListener(new PtzTouchListener());
		downButton.setOnTouchListener(new PtzTouchListener());
		upButton.setOnTouchListener(new PtzTouchListener());
		addButton.setOnTouchListener(new PtzTouchListener());
		delButton.setOnTouchListener(new PtzTouchListener());
		backButton.setOnClickListener(new MonitorClickListener());
		recordButton.setOnClickListener(new MonitorClickListener());
		activityBackButton.setOnClickListener(new MonitorClickListener());
		noSayButton.setOnClickListener(new MonitorClickListener());
		voiceButton.setOnClickListener(new MonitorClickListener());
		relayButton.setOnClickListener(new MonitorClickListener());
		photoButton.setOnClickListener(new MonitorClickListener());
		
	}
	
	private void findViews() {
		
		leftButton = (Button)rootView.findViewById(R.id.mon_left);
		rightButton = (Button)rootView.findViewById(R.id.mon_right);
		downButton = (Button)rootView.findViewById(R.id.mon_down);
		upButton = (Button)rootView.findViewById(R.id.mon_up);
		addButton = (Button)rootView.findViewById(R.id.mon_add);
		delButton = (Button)rootView.findViewById(R.id.mon_del);
		backButton = (ImageView)rootView.findViewById(R.id.mon_back);
		recordButton = (ImageView)rootView.findViewById(R.id.mon_imgRecord);
		surfaceView = (SurfaceView)rootView.findViewById(R.id.monitoring_one);
		// Looked up in the activity's view, not rootView, so the activity's content view must
		// already be set when onCreateView runs.
		activityBackButton = (ImageView)getActivity().findViewById(R.id.monitoring_back);
		
		noSayButton = (Button)rootView.findViewById(R.id.mon_one_nosay);
		voiceButton = (Button)rootView.findViewById(R.id.mon_one_voice);
		relayButton = (Button)rootView.findViewById(R.id.mon_one_relay);
		photoButton = (Button)rootView.findViewById(R.id.mon_one_photo);
	}
	
	
	

	/**
	 * Routes raw touch events by view id to PlayerManager; the returned boolean decides whether
	 * the view keeps getting the rest of the gesture.
	 */
	class PtzTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			
				// mon_add drives zoom and mon_del drives iris, unlike the four direction buttons.
				case R.id.mon_add:
					return PlayerManager.getInstance().onZoomTouch(port, MonitoringActivity.device, event);
				case R.id.mon_back:
					listener.onBack();
					PlayerManager.getInstance().stopSinglePreview(MonitoringActivity.device);
					break;
				case R.id.mon_del:
					return PlayerManager.getInstance().onIrisTouch(port, MonitoringActivity.device, event);
				case R.id.mon_down:
					return PlayerManager.getInstance().onPtzTouchDown(port, MonitoringActivity.device, event);
				case R.id.mon_left:
					return PlayerManager.getInstance().onPtzTouchLeft(port, MonitoringActivity.device, event);
				case R.id.mon_right:
					return PlayerManager.getInstance().onPtzTouchRight(port, MonitoringActivity.device, event);
				case R.id.mon_up:
					return PlayerManager.getInstance().onPtzTouchUp(port, MonitoringActivity.device, event);
	
			
			}
			// Ids with no return of their own end here, so the gesture is not consumed.
			return false;
		}

		
	}

	
	/**
	 * Preview stops whenever the fragment leaves the screen; onResume restarts it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		PlayerManager.getInstance().stopSinglePreview(MonitoringActivity.device);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PlayerManager.getInstance().stopSinglePreview(MonitoringActivity.device);
	}
	
	@Override
	public void onResume() {
		super.onResume();			
		// surfaceView is set in onCreateView, which runs before onResume.
		PlayerManager.getInstance().startSinglePreview(surfaceView, port, MonitoringActivity.device);
		
		playing = true;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			listener = (MonitorCallback)activity;
		}
		catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+"**** must implement OnArticleSelectedListener");
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i(logTag, "one on hiddenchange");
		// Hiding and showing through a fragment transaction do not run onResume or onStop, so this
		// mirrors their start and stop calls.
		if (!hidden) {
			PlayerManager.getInstance().startSinglePreview(surfaceView, port, MonitoringActivity.device);
			playing = true;
		} 
		else if(hidden) {
			PlayerManager.getInstance().stopSinglePreview(MonitoringActivity.device);
		}
	}
	
	class MonitorClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			case R.id.mon_one_photo:
				// capturePicture reports success as a boolean, which picks the toast text.
				if(PlayerManager.getInstance().capturePicture(port,MonitoringActivity.device))
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.save_pic), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.capture_fail), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.mon_one_voice:
			
				// voiceOn is a local flag starting false, so the first press opens sound; it flips
				// whatever the call returns.
				if(voiceOn){
					PlayerManager.getInstance().closeSound(port, MonitoringActivity.device);
					
				}else {
					PlayerManager.getInstance().openSound(port, MonitoringActivity.device);
				
				}
				voiceOn = !voiceOn;
				break;
				
			case R.id.mon_one_relay:
			
				if(relayOn){
					PlayerManager.getInstance().isPtzEnabled(port, MonitoringActivity.device);
					relayOn = !relayOn;
				}else {
					PlayerManager.getInstance().isRecording(port, MonitoringActivity.device);	
					relayOn = !relayOn;
				}
				break;
			  
			// Toggles the preview on and off, driven by the playing flag.
			case R.id.mon_one_nosay:
				if(playing){
					playing = false;
					PlayerManager.getInstance().stopSinglePreview(MonitoringActivity.device);	
				}
				else{
					playing = true;
					PlayerManager.getInstance().startSinglePreview(surfaceView, port, MonitoringActivity.device);
					
				}
				break;	
				
			case R.id.monitoring_back:
				
				// The host is told to exit before the preview is stopped.
				listener.onExit();
				PlayerManager.getInstance().stopSinglePreview(MonitoringActivity.device);
				break;
							
			case R.id.mon_imgRecord:
			
				recordRequested = true;
				// Passes this channel's port so the host can act on this channel's recordings.
				listener.onRecordRequested(port);
				break;
			case R.id.mon_back:
				listener.onExit();
				PlayerManager.getInstance().stopSinglePreview(MonitoringActivity.device);
				break;
				
			}
		}
	
	}
	/**
	 * Implemented by the host activity; onAttach fails with ClassCastException otherwise.
	 */
	public interface MonitorCallback{
		public void onBack();
		public void onRecordRequested(int port);
		public void onExit();
	}

}
