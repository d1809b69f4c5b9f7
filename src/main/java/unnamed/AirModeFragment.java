/*
 * Cycles an air unit's fan speed and operating mode from two tappable rows and keeps the icons and
 * labels on screen in step. A tap on either row reads the "isbeta" flag from the "config"
 * preferences. When that flag is false, the matching command goes out through the CommandSender,
 * and the view only changes after a reply callback posts a message to the handler. Otherwise the
 * view changes at once. speedIndex and modeIndex name the level the next tap applies, so every
 * update shows the current index, then advances it and wraps at the array length. onCreateView
 * must run before any tap or message, since it fills the name arrays and the view fields.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavo.app.R;

public class AirModeFragment extends Fragment{
	private LinearLayout speedLayout;
	private LinearLayout modeLayout;
	private TextView statusText;
	private ImageView modeImage;
	private ImageView speedImage;
	private ImageView modeControlImage;
	private String deviceId = "";
	/**
	 * Starts at 1, so the first tap applies the second entry of modeIcons rather than the first.
	 */
	private int modeIndex = 1;
	/**
	 * Starts at 1 like modeIndex, so the first tap applies the middle speed.
	 */
	private int speedIndex = 1;
	private TextView modeText;
	private TextView speedText;
	/**
	 * Indexed by speedIndex; its order must match speedNames and the speedLow, speedMid and
	 * speedHigh branches in switchSpeed.
	 */
	private int speedIcons[] = { R.drawable.low ,R.drawable.middle, R.drawable.high };
	private String speedNames[];
	/**
	 * Indexed by modeIndex; its order must match modeNames and the cold, warm, wind and auto
	 * branches in switchMode.
	 */
	private int modeIcons[] = { R.drawable.cooling,R.drawable.heating, R.drawable.wind, R.drawable.auto };
	private String modeNames[];
	private CommandSender controller = new CommandSender();
	private String modeLabelPrefix;

	/**
	 * Created while the fragment is constructed, so messages are handled on that thread's looper;
	 * the reply callbacks route all view changes through here instead of touching views
	 * themselves. What 0 applies a speed and what 1 applies a mode.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 速度
				SharedPrefs.putPreference("znkz", "aicSpeed", speedIndex);
				speedImage.setImageResource(speedIcons[speedIndex]);
				speedText.setText(speedNames[speedIndex]);
				speedIndex++;
				if (speedIndex == 3) {
					speedIndex = 0;
				}
			    break;
			case 1:
				// 模式
				SharedPrefs.putPreference("znkz", "aicMode", modeIndex);
				// Publishes the applied mode through a static field that AirControlFragment also
				// reads.
				AirControlFragment.defaultModeIndex = modeIndex;
				modeControlImage.setImageResource(modeIcons[modeIndex]);
				modeImage.setImageResource(modeIcons[modeIndex]);
				modeText.setText(modeNames[modeIndex]);
				statusText.setText(modeLabelPrefix+ modeNames[modeIndex]);
				modeIndex++;
				if (modeIndex == 4) {
					modeIndex = 0;
				}
				break;
			}
		}
	};
	
	/**
	 * Only a reply that the client recognises as the device's, and as a successful array response,
	 * advances the speed; a failed reply or onError leaves speedIndex as it was, so the next tap
	 * resends the same level.
	 */
	private ResponseCallback speedCallback = new ResponseCallback() {
		 MessageClient client = new MessageClient();
		
		@Override
		public void onSuccess(String response) {
			if (client.isDeviceReply(response)) {
				System.out.println(client.isArrayResponseSuccess(response));
				if (client.isArrayResponseSuccess(response)) {
					AppUtils.sendEmptyMessageAsync(0, handler);
				}
			}
		}
		
		@Override
		public void onError(Exception e) {
			System.err.println(e.getMessage());
		}
	};
	
	/**
	 * Applies the same gate as speedCallback but posts what 1, so the mode is advanced instead of
	 * the speed.
	 */
	private ResponseCallback modeCallback = new ResponseCallback() {
		MessageClient client = new MessageClient();
		
		@Override
		public void onSuccess(String response) {
			if (client.isDeviceReply(response)) {
				System.out.println(client.isArrayResponseSuccess(response));
				if (client.isArrayResponseSuccess(response)) {
					AppUtils.sendEmptyMessageAsync(1, handler);
				}
			}
		}
		
		@Override
		public void onError(Exception e) {
			System.err.println(e.getMessage());
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resources are only reachable once the fragment is attached
		speedNames = new String[] { getResources().getString(R.string.air_low),getResources().getString(R.string.air_mid), getResources().getString(R.string.air_high) };
		modeNames = new String[] { getResources().getString(R.string.air_cold),getResources().getString(R.string.air_warm), getResources().getString(R.string.air_wind),getResources().getString(R.string.air_auto)};
		modeLabelPrefix = getResources().getString(R.string.air_now_mode)+":";
		// The fragment must be created with an arguments bundle; getArguments() returning null
		// would throw here.
		deviceId = this.getArguments().getString("id");
		View rootView = inflater.inflate(R.layout.three_air_mode, null);
		findViews(rootView);
		bindClicks();
		return rootView;
	}

	private void bindClicks() {
		speedLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switchSpeed();
			}

		});
		
		modeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switchMode();
			}

		});
		
	}

	private void findViews(View rootView) {
		modeImage = (ImageView) rootView.findViewById(R.id.three_air_mode);
		statusText = (TextView) rootView.findViewById(R.id.three_air_status);
		
		speedLayout = (LinearLayout) rootView
				.findViewById(R.id.hjkz_aic_contr_ly1);
		modeLayout = (LinearLayout) rootView
				.findViewById(R.id.hjkz_aic_contr_ly2);

		speedText = (TextView) rootView
				.findViewById(R.id.hjkz_aic_contr_txt_changeFS);
		modeText = (TextView) rootView
				.findViewById(R.id.hjkz_aic_contr_txt_changeMS);

		speedImage = (ImageView) rootView
				.findViewById(R.id.hjkz_aic_contr_img_FS);
		modeControlImage = (ImageView) rootView
				.findViewById(R.id.hjkz_aic_contr_img_MS);
	}
	
	/**
	 * Each branch sends the command for the current index only when "isbeta" is false, and a
	 * missing preference counts as true. On the direct path the view update repeats handler case
	 * 0, except that the speed is not saved to preferences.
	 */
	private void switchSpeed() {
		if (speedIndex == 0) {
			if(!(Boolean) SharedPrefs.getPreference("config", "isbeta", true)){
				controller.speedLow(deviceId, "61", speedCallback);
			}else{
				speedImage.setImageResource(speedIcons[speedIndex]);
				speedText.setText(speedNames[speedIndex]);
				speedIndex++;
				if (speedIndex == 3) {
					speedIndex = 0;
				}
			}
		} else if (speedIndex == 1) {
			if(!(Boolean) SharedPrefs.getPreference("config", "isbeta", true)){
				controller.speedMid(deviceId, "61", speedCallback);
			}else{
				speedImage.setImageResource(speedIcons[speedIndex]);
				speedText.setText(speedNames[speedIndex]);
				speedIndex++;
				if (speedIndex == 3) {
					speedIndex = 0;
				}
			}
		} else if (speedIndex == 2) {
			if(!(Boolean) SharedPrefs.getPreference("config", "isbeta", true)){
				controller.speedHigh(deviceId, "61", speedCallback);
			}else{
				speedImage.setImageResource(speedIcons[speedIndex]);
				speedText.setText(speedNames[speedIndex]);
				speedIndex++;
				if (speedIndex == 3) {
					speedIndex = 0;
				}
			}
		}
	}
	
	/**
	 * Mirrors switchSpeed over four modes. The direct path updates the same four views as handler
	 * case 1 but neither saves the mode nor sets AirControlFragment.defaultModeIndex.
	 */
	private void switchMode() {
		if (modeIndex == 0) {
			if(!(Boolean) SharedPrefs.getPreference("config", "isbeta", true)){
				controller.cold(deviceId, "61", modeCallback);
			}else{
				modeImage.setImageResource(modeIcons[modeIndex]);
				modeControlImage.setImageResource(modeIcons[modeIndex]);
				modeText.setText(modeNames[modeIndex]);
				statusText.setText(modeLabelPrefix+ modeNames[modeIndex]);
				modeIndex++;
				if (modeIndex == 4) {
					modeIndex = 0;
				}
			}
		} else if (modeIndex == 1) {
			if(!(Boolean) SharedPrefs.getPreference("config", "isbeta", true)){
				controller.warm(deviceId, "61", modeCallback);
			}else{
				modeImage.setImageResource(modeIcons[modeIndex]);
				modeControlImage.setImageResource(modeIcons[modeIndex]);
				modeText.setText(modeNames[modeIndex]);
				statusText.setText(modeLabelPrefix+ modeNames[modeIndex]);
				modeIndex++;
				if (modeIndex == 4) {
					modeIndex = 0;
				}
			}
		} else if (modeIndex == 2) {
			if(!(Boolean) SharedPrefs.getPreference("config", "isbeta", true)){
				controller.wind(deviceId, "61", modeCallback);
			}else{
				modeImage.setImageResource(modeIcons[modeIndex]);
				modeControlImage.setImageResource(modeIcons[modeIndex]);
				modeText.setText(modeNames[modeIndex]);
				statusText.setText(modeLabelPrefix+ modeNames[modeIndex]);
				modeIndex++;
				if (modeIndex == 4) {
					modeIndex = 0;
				}
			}
		}else if (modeIndex == 3) {
			if(!(Boolean) SharedPrefs.getPreference("config", "isbeta", true)){
				controller.auto(deviceId, "61", modeCallback);
			}else{
				modeImage.setImageResource(modeIcons[modeIndex]);
				modeControlImage.setImageResource(modeIcons[modeIndex]);
				modeText.setText(modeNames[modeIndex]);
				statusText.setText(modeLabelPrefix+ modeNames[modeIndex]);
				modeIndex++;
				if (modeIndex == 4) {
					modeIndex = 0;
				}
			}
		}
	}
}
