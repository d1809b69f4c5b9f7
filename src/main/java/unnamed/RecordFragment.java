/*
 * Plays back a recorded segment of MonitoringActivity.device on a SurfaceView through the
 * PlaybackManager singleton and keeps a seek bar and time labels in step with it. onResume
 * computes the segment length from the start and end times, logs the device in, and on success
 * posts message 5 so playback starts on the UI thread. When PlaybackCallback.onError runs, a
 * background thread posts two messages each second to uiHandler, which advances elapsedSeconds and
 * the seek bar, in milliseconds, and resets them at the end. Play and pause, the volume button,
 * seeking and hiding each call PlaybackManager with the device type, and back requests go to the
 * host through RecordCallback.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garsavo.app.R;
import com.garsavo.app.security.MonitoringActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Plays back the segment in MonitoringActivity.recordEntry, with a seek bar in ms driven by
 * one-second ticks.
 */
@SuppressLint("NewApi")
public class RecordFragment extends Fragment {
	
	static long timestamp;
	/**
	 * Filled in onCreateView from recordEntry and passed unchanged to checkState and seekTo.
	 */
	private int[] startTimeParts;
	private int[] endTimeParts;
	private final String recordTag = "record";
	private Button playButton;
	private Button volumeButton;
	private ImageView backButton;
	private SurfaceView recordSurface;
	private TextView nowTimeText;
	private TextView totalTimeText;
	private SeekBar progressBar;
	/**
	 * Set in updateTimeRange to the start time of day in milliseconds, e.g. 10:05:30 gives
	 * 36,000,000 + 300,000 + 30,000 = 36,330,000.
	 */
	private int totalMillis;
	/**
	 * Keeps the ticker thread looping; message 3, resetIfFinished and hiding set it false.
	 */
	private boolean playing = false;
	/**
	 * True once the first press of the play button has started playback; onStop and hiding clear
	 * it, so the next press runs checkState again.
	 */
	private boolean started = false;
	/**
	 * While true, tickProgress does nothing; set when paused or while the user drags the bar.
	 */
	private boolean seeking = false;
	private boolean ready = false;
	private boolean finished = false;
	private Thread progressThread;
	/**
	 * Seconds shown on the bar; the bar counts milliseconds, so its progress is elapsedSeconds *
	 * 1000.
	 */
	private int elapsedSeconds;
	private long lastPosition=0;
	private long lastTick = 0;
	private Timer timer;
	private Handler uiHandler;
	private View rootView;
	/**
	 * 0 while playing and 1 while paused after the first start; the play button flips it.
	 */
	private int pauseCount = 0;
    /**
     * Alternates between 0 and 1 to choose fastForward or slowDown.
     */
    private int volumeToggle=0;
    private ImageView monitorBackButton;
    private PlaybackCallback callback = new PlaybackCallback();
    private final int msgVolume = 110;
    private long sampleTime = 0;
    private AudioManager audioManager = null;
    /**
     * Holds the music stream's volume at creation time.
     */
    private int maxVolume;
    private boolean holding = false;
    private RecordCallback listener;
    private boolean busy = false;


	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.activity_monitoring__record, null);
		audioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
		maxVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        
		// recordEntry must be set before this fragment builds its view.
		startTimeParts = MonitoringActivity.recordEntry.getStartTime();
		endTimeParts = MonitoringActivity.recordEntry.getEndTime();
		
		Log.i("TAG", "start Time:" + Arrays.toString(startTimeParts) + " end Time:" + Arrays.toString(endTimeParts));
		findViews();
		setListeners();
		
		// Created on the UI thread without a Looper argument, so it runs there; the ticker thread
		// posts codes 0 (tick) and 1 (end check), onStop posts 3 (reset) and a successful login
		// posts 5 (start playback).
		uiHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case 0:
					tickProgress();
					break;
				case 1:
					resetIfFinished();
					break;
				case 3:
					// Setting playing false here also ends the ticker thread's loop.
					elapsedSeconds = 0;
					playing = false;
					nowTimeText.setText("00:00:00");
					progressBar.setProgress(0);
					playButton.setBackgroundResource(R.drawable.record_stop);		
					break;
				case 5:
					// Goes through the handler so playback starts on the UI thread, whichever
					// thread the login callback runs on.
					PlaybackManager.getInstance().startPlayback(recordSurface, MonitoringActivity.recordEntry, MonitoringActivity.device.getType(), callback);
					break;	
					
				case msgVolume:
					
					break;
					
				}
			}
		};
		
		
		
		return rootView;
	}

	private void setListeners() {
		playButton.setOnClickListener(new RecordClickListener());
		volumeButton.setOnClickListener(new RecordClickListener());
		backButton.setOnClickListener(new RecordClickListener());
		progressBar.setOnSeekBarChangeListener(new SeekBarListener());
		monitorBackButton.setOnClickListener(new RecordClickListener());
	}

	private void findViews() {
		
		playButton = (Button)rootView.findViewById(R.id.monitoring_record_ply);
		volumeButton = (Button)rootView.findViewById(R.id.monitoring_record_volume);
		backButton = (ImageView)rootView.findViewById(R.id.monitoring_record_back);
		recordSurface = (SurfaceView)rootView.findViewById(R.id.monitoring_recordSurface);
		nowTimeText = (TextView)rootView.findViewById(R.id.monitoring_record_nowTime);
		totalTimeText = (TextView)rootView.findViewById(R.id.monitoring_record_totalTime);
		progressBar = (SeekBar)rootView.findViewById(R.id.monitoring_record_skb);
		monitorBackButton = (ImageView)getActivity().findViewById(R.id.monitoring_back);
	}

	class RecordClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			case R.id.monitoring_record_ply:
				// The first press checks the segment with checkState and starts playback; later
				// presses alternate pause and resume through pauseCount.
				if(!started){
					// On failure started stays false, so the next press tries checkState again.
					if(!PlaybackManager.getInstance().checkState(MonitoringActivity.device, startTimeParts, endTimeParts)){//start failed
						playButton.setBackgroundResource(R.drawable.play);
						started = false;
						return ;
					}
					playButton.setBackgroundResource(R.drawable.record_stop);
					started = true;
					PlaybackManager.getInstance().startPlayback(recordSurface, MonitoringActivity.recordEntry, MonitoringActivity.device.getType(), callback);
				}
				else{
					
					if(pauseCount == 0){
						playButton.setBackgroundResource(R.drawable.play);
						PlaybackManager.getInstance().pause(MonitoringActivity.device.getType());
						// seeking freezes the ticks while paused; resume clears it.
						seeking = true;
						pauseCount ++;
					}
					else{
						PlaybackManager.getInstance().resume(MonitoringActivity.device.getType());
						seeking = false;
						pauseCount --;
						playButton.setBackgroundResource(R.drawable.record_stop);		
					}	
				}
				break;
			case R.id.monitoring_record_volume:
				
	
				// Each press swaps between fastForward and slowDown and swaps the icon to match.
				if(volumeToggle == 0){
					PlaybackManager.getInstance().fastForward(MonitoringActivity.device.getType());
					volumeButton.setBackgroundResource(R.drawable.record_mscunvolume);
					volumeToggle ++;
				}
				else
				{
					PlaybackManager.getInstance().slowDown(MonitoringActivity.device.getType());
					volumeButton.setBackgroundResource(R.drawable.record_mscvolome);
					volumeToggle --;
				}

				
				break;
			case R.id.monitoring_record_back:
				listener.onBackRequested();
				break;
			case R.id.monitoring_back:
				Log.i("RecordActivity", "Record Back");
				listener.onBackRequested();
				break;
			}
		}
		
	};
	// 在视频播放开始之后，播放的进度会自动不断进行
	private void tickProgress() {
		if(!seeking){
		// Example: 3724 becomes 3725, progress 3,725,000 ms; formatMillis gives "02:05", and 3725
		// ≥ 3600 adds "01:", showing "01:02:05".
		elapsedSeconds+=1;
		progressBar.setProgress(elapsedSeconds*1000);
		if(elapsedSeconds>=3600){
			nowTimeText.setText("01:"+formatMillis(elapsedSeconds*1000));
		}
		else{
			nowTimeText.setText("00:"+formatMillis(elapsedSeconds*1000));
		}
		// Once the bar reaches its max, the count restarts at zero and the icon returns to play.
		if(progressBar.getProgress()>=progressBar.getMax()){
			elapsedSeconds = 0;
			seeking = false;
			playButton.setBackgroundResource(R.drawable.play);
			}
		}	
	}
	private synchronized void resetIfFinished() {
		// Integer division drops the partial second, e.g. a max of 90,500 ms resets once
		// elapsedSeconds reaches 90.
		if(elapsedSeconds >= progressBar.getMax()/1000) {
			playing = false;
			elapsedSeconds = 0;
			nowTimeText.setText("00:00:00");
			progressBar.setProgress(0);
		}
	}
	
	/**
	 * Sets the total time and the start offset from the hour, minute and
	 * second parts (indices 3 to 5) of the start and end times.
	 * */
	private void updateTimeRange(){
		int startHour = startTimeParts[3];
		int startMinute = startTimeParts[4];
		int startSecond = startTimeParts[5];
		
		int endHour = endTimeParts[3];
		int endMinute = endTimeParts[4];
		int endSecond = endTimeParts[5];
		// Borrows like subtraction by hand: a smaller end second takes one from the end minute,
		// and a smaller end minute takes one from the end hour.
		if(isBefore(endSecond,startSecond)){
			endMinute--;
		}
		if(isBefore(endMinute,startMinute)){
			endHour--;
		}	
		// Seconds reuse the base-60 minute helper. Example 10:50:40 to 11:05:20: the end becomes
		// 10:04:20, then 0 h, 60-46=14 min, 60-20=40 s, giving "00:14:40".
		String behindT = padTwoDigits(diffHoursText(endHour,startHour))+":"+padTwoDigits(diffMinutesText(endMinute,startMinute))+":"+padTwoDigits(diffMinutesText(endSecond,startSecond));
		totalTimeText.setText(behindT);
		totalMillis = startHour*3600*1000+startMinute*60*1000+startSecond*1000;
		
		// Same length in ms, e.g. 14*60,000 + 40*1,000 = 880,000 for the example; onProgress may
		// later replace it with the length reported by playback.
		progressBar.setMax(diffHours(endHour, startHour)*3600*1000+diffMinutes(endMinute, startMinute)*60*1000+diffMinutes(endSecond, startSecond)*1000);
		playing = true;
	}
	
	/**
	 * Wraps across midnight, e.g. later 1 and earlier 23 gives 24-22 = 2 hours.
	 */
	private int diffHours(int later, int earlier) {
		int diff = later - earlier;
		if(diff < 0) {
			diff = (24 - (earlier - later));
		}
		return diff;
	}
	
	private String diffHoursText(int later, int earlier) {
		int diff = later - earlier;
		if(diff < 0) {
			diff = (24 - (earlier - later));
		}
		return diff+"";
	}
	
	
	/**
	 * Same wrap in base 60, e.g. later 5 and earlier 50 gives 60-45 = 15.
	 */
	private int diffMinutes(int later, int earlier) {
		int diff = later - earlier;
		if(diff < 0) {
			diff = (60 - (earlier - later));
		}
		return diff;
	}
	
	private String diffMinutesText(int later, int earlier) {
		int diff = later - earlier;
		if(diff < 0) {
			diff = (60 - (earlier - later));
		}
		return diff+"";
	}
	
	private boolean isBefore(int later, int earlier) {
		return (later - earlier) < 0;
	}
	
	/**
	 * Pads single digits, e.g. "7" becomes "07" while "12" stays as is.
	 */
	private String padTwoDigits(String str) {
		if(Integer.parseInt(str) > 9) {
			return ""+str;
		}
		return "0"+str;
	}
	/**
	 * UTC stops a local offset shifting the value; only minutes and seconds are printed, so
	 * callers add the hour prefix.
	 */
	private String formatMillis(int millis) {
		Date date = new Date(millis);
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(date);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			listener = (RecordCallback) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+"**** must implement OnArticleSelectedListener");
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stopping clears started and pauseCount so the next play press starts from checkState;
		// message 3 then resets the labels and ends the ticker.
		PlaybackManager.getInstance().stop(MonitoringActivity.device.getType());
		started = false;
		pauseCount = 0;
		uiHandler.sendEmptyMessage(3);
	
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Sets the bar's max and the total label before login, so they are ready when message 5
		// starts playback.
		updateTimeRange();
	    HikvisionLoginManager.getInstance().login(MonitoringActivity.device,new LoginCallback(){

			@Override
			public void onSuccess() {
				uiHandler.sendEmptyMessage(5);
			}

			@Override
			public void onSuccess(ContactInfo c) {
			}

			@Override
			public void onFailure() {
			}
			
			});
	      
       if(MonitoringActivity.device.getType()==1){
       	 
       	// For device type 1 the bar moves forward by 1 ms.
       	progressBar.incrementProgressBy(1);
           
       }
      
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding stops playback and sets playing false so the ticker loop ends; showing starts
		// playback directly, without checkState or a new login.
		if (hidden) {
			PlaybackManager.getInstance().stop(MonitoringActivity.device.getType());
			started = false;
			playing = false;
		} 
		else {
		  PlaybackManager.getInstance().startPlayback(recordSurface, MonitoringActivity.recordEntry, MonitoringActivity.device.getType(), callback);
		}
	}
	
	class SeekBarListener implements SeekBar.OnSeekBarChangeListener{
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,	boolean fromUser) {
			// Only user drags move elapsedSeconds, so ticks carry on from the dragged point; the
			// tick's own setProgress calls arrive with fromUser false. Example: 125,400 ms gives
			// 125 seconds and "00:02:05".
			if(fromUser == true){
				elapsedSeconds = progress/1000;
				if(progress>=3600000){
					nowTimeText.setText("01:"+formatMillis(progress));
				}
				else{
					nowTimeText.setText("00:"+formatMillis(progress));
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Freezes ticks for the length of the drag.
			seeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			System.out.println("on stop tracking Touch:"+seekBar.getProgress());
			// The offset is the bar's millisecond progress, sent with the start and end parts.
			PlaybackManager.getInstance().seekTo(seekBar.getProgress(), startTimeParts, endTimeParts,MonitoringActivity.device.getType());
			progressBar.setProgress(seekBar.getProgress());
			// A mode 0 seek opens a new playback, which plays; a mode 1 seek keeps the pause.
			if(MonitoringActivity.device.getType() == 0) {
				pauseCount = 0;
			}
			seeking = pauseCount != 0;
			if(pauseCount == 0) {
				playButton.setBackgroundResource(R.drawable.record_stop);
			}
		}
		
		
	}
	
	/**
	 * Receives playback events from PlaybackManager.
	 */
	class PlaybackCallback implements ConnectionListener2{
		@Override
		public void onProgress(long length) {
			// The reported length becomes the bar's max; the int cast truncates values above
			// Integer.MAX_VALUE.
			progressBar.setMax((int)length);
		}
		
		@Override
		public void onStart() {
			playButton.setBackgroundResource(R.drawable.play);
		}
		
		@Override
		public void onStop2() {
			playButton.setBackgroundResource(R.drawable.play);
		}
		
		@Override
		public void onError() {
			// playing is set before the thread starts so its loop condition already holds.
			playing = true;
			started = true;
			seeking = false;
			
			// Only one ticker thread runs at a time. It loops while playing is true, and
			// the reset message (3) sets playing to false.
			if(progressThread == null || !progressThread.isAlive()) {
				// Posts a progress tick and a finish check once per second while playing
				progressThread = new Thread(new Runnable() {
					public void run() {
						while(playing) {
							uiHandler.sendEmptyMessage(0);
							uiHandler.sendEmptyMessage(1);
							try {
								// Paces ticks at one second; an interrupt is only printed and the
								// loop goes on.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
				progressThread.start();			
			}
		}
	}
	
	/**
	 * Implemented by the host activity; onAttach fails with ClassCastException otherwise.
	 */
	public interface RecordCallback{
		public void onBackRequested();
	}
	

	

}
