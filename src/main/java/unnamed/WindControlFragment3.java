/*
 * Controls a wind device: an on/off switch, a speed seek circle with plus and minus buttons, a
 * mode icon that cycles middle, high and low, and a horizontal table of labelled values with
 * units. Click handlers send commands through controller when the config isbeta preference is
 * false. They post a numbered message to handler once the reply is a successful device reply; in
 * beta they post the same message at once. Only handler changes switchState, the switch image, the
 * circle's enabled flag and the mode icon. windSpeed follows the circle, is saved under wind_fs
 * when the device is switched off, and is restored on the next switch-on.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.View.colorcircle.SeekCircle;
import app.garsavo.com.commonlibrary.View.lisview.HorizontalListView;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams", "WorldReadableFiles", "ClickableViewAccessibility" })
public class WindControlFragment3 extends Fragment implements ChangeListener{
	private String		deviceId;
	private SeekCircle	seekCircle;
	private HorizontalListView	listView;
	private ImageView	switchImage;
	// 0 off, 1 on; chooses what the next switch click sends, and only handler changes it.
	private int			switchState	= 0;
	// Last progress reported by the circle; the plus and minus buttons step from it.
	private int			windSpeed;

	//自动控制
	private ImageView	centerImage;		//中间的圆
	private ImageView	leftUpImage;		//左上绿色图标

	private WindItemAdapter adapter;
	//自定义table
	private String[]	labels;
	// Value and unit columns, matched by index to labels; the three arrays must keep the same
	// length, 13.
	private int[]		degrees		= { 10, 16, 10, 20, 12, 12, 12, 12, 12, 12, 12, 12, 12 };
	private String []	units		= { "℃", "%", "mg/m3", "mg/m3", "mg/m3", "%", "mg/m3", "μg/m3", "mg/m3", "mg/m3", "mg/m3", "mg/m3", "mg/m3"};
	private List<Map<String, Object>>	items		= new ArrayList<Map<String,Object>>();
	private ImageView	addImage;
	private ImageView	delImage;
	// Mode the next mode click applies: 0 middle, 1 high, 2 low.
	private int			windMode	= 0;
	/* 指令执行器 */
	private CommandSender	controller	= new CommandSender();
	/* 应答检验器 */
	private MessageClient	checker		= new MessageClient();
	/* 多功能解析工具 */
	private ResponseParser	parser		= new ResponseParser();

	//按钮单击
	class SwitchClickListener implements android.view.View.OnClickListener
	{

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v)
		{
			// Switching on reads the speed saved under wind_fs in the hjkz preferences (0 if
			// none); a successful reply posts message 4 to restore it, while beta posts message 1,
			// which turns on without moving the circle.
			if (v.getId() == R.id.hjkz_wind_control_switch) {
				// 获取原来保存的风速值
				if(switchState==0){// 现在switchState是关闭
					final SharedPreferences sp = getActivity().getSharedPreferences("hjkz",
							Context.MODE_PRIVATE);
					
					final int savedWindSpeed = sp.getInt("wind_fs", 0);
					// Unlike onCreateView, which asks SettingsStore, this reads the config
					// preference, and a missing value counts as beta.
					boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
					if(!isbeta){
						controller.onCommandResult(deviceId, "61", new ResponseCallback() {
							
							@Override
							public void onSuccess(String response) {
								if (checker.isDeviceReply(response) && checker.isArrayResponseSuccess(response)){
									Bundle bundle = new Bundle();
									bundle.putInt("percent", savedWindSpeed);
									AppUtils.sendMessageWithDataAsync(4, bundle,
											handler);
								}
							}
							
							@Override
							public void onError(Exception ex) {
							}
						});
					} else {
						AppUtils.sendEmptyMessageAsync(1, handler);
					}
				}else{// 现在switchState是打开
					// Switching off posts message 5 on success, which also saves the speed; the
					// beta message 2 only zeros the circle and leaves wind_fs as it was.
					boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
					if(!isbeta){
						controller.onStatusResult(deviceId, "61", new ResponseCallback() {
							
							@Override
							public void onSuccess(String response) {
								if (checker.isDeviceReply(response) && checker.isArrayResponseSuccess(response)){
									AppUtils.sendEmptyMessageAsync(5, handler);
								}
							}
							
							@Override
							public void onError(Exception ex) {
							}
						});
					} else {
						AppUtils.sendEmptyMessageAsync(2, handler);
					}
				}
			}
		}

	}

	@Override
	public void onChangedListener(String response) {
		// Notices for other devices are ignored; a match registers again and re-reads the switch
		// state.
		if (deviceId.equals(parser.getDeviceId(response))){
			subscribeAndRefresh();
		}
	}

	class WindModeClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// The mode being applied is stored before any command is sent, whatever the reply
			// turns out to be.
			SharedPrefs.putPreference("znkz", "windMode", windMode);
			// Each branch sends one speed, posts its icon message and advances windMode only on
			// success, so a failed command leaves windMode and the next click retries the same
			// speed: 0 sends middle (7) then becomes 1, 1 sends high (8) then 2, 2 sends low (6)
			// then 0.
			if (windMode == 0) {
				boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
				//设置状态
				if(!isbeta){
					controller.speedMid(deviceId, "61", new ResponseCallback() {
						
						@Override
						public void onSuccess(String response) {
							if (checker.isDeviceReply(response) && checker.isArrayResponseSuccess(response)) {
								AppUtils.sendEmptyMessageAsync(7, handler);
								windMode++;
							}
						}
						
						@Override
						public void onError(Exception ex) {
						}
					});
				} else {
					AppUtils.sendEmptyMessageAsync(7, handler);
					windMode++;
				}
			} else if (windMode == 1) {
				boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
				//设置状态
				if(!isbeta){
					controller.speedHigh(deviceId, "61", new ResponseCallback() {
						
						@Override
						public void onSuccess(String response) {
							if (checker.isDeviceReply(response) && checker.isArrayResponseSuccess(response)) {
								AppUtils.sendEmptyMessageAsync(8, handler);
								windMode++;
							}
						}
						
						@Override
						public void onError(Exception ex) {
						}
					});
				} else {
					AppUtils.sendEmptyMessageAsync(8, handler);
					windMode++;
				}
			} else if (windMode == 2) {
				boolean isbeta = (boolean) SharedPrefs.getPreference("config", "isbeta", true);
				//设置状态
				if(!isbeta){
					controller.speedLow(deviceId, "61", new ResponseCallback() {
						
						@Override
						public void onSuccess(String response) {
							if (checker.isDeviceReply(response) && checker.isArrayResponseSuccess(response)) {
								AppUtils.sendEmptyMessageAsync(6, handler);
								windMode =0;
							}
						}
						
						@Override
						public void onError(Exception ex) {
						}
					});
				} else {
					AppUtils.sendEmptyMessageAsync(6, handler);
					windMode =0;
				}
			}
		}
	}

	class IncreaseTouchListener implements View.OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Acts on the press itself, one step per touch; returning false passes the event on to
			// the view's own handling.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				increaseWind();
			}
			return false;
		}
	}

	class DecreaseTouchListener implements View.OnTouchListener
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Same as the plus button, stepping down on the press.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				decreaseWind();
			}
			return false;
		}
	}

	//滑动滚轮
	class SeekChangeListener implements SeekCircle.OnSeekCircleChangeListener
	{
		@Override
		public void onStartTrackingTouch(SeekCircle seekCircle) {
		}
		@Override
		public void onStopTrackingTouch(SeekCircle seekCircle) {
		}
		@Override
		public void onProgressChanged(SeekCircle seekCircle, int progress, boolean force) {
			// Keeps windSpeed equal to the circle's progress, whether it was moved by drag, the
			// buttons or handler.
			windSpeed = progress;
		}
	}

	//滑动消息 to滑动器
	private	Handler handler = new Handler(){
		// Codes: 1 on, 2 off with progress 0, 3 on or off from a pushed switch string, 4 on at the
		// bundled percent, 5 off after saving windSpeed, 6, 7 and 8 the low, middle and high mode
		// icons.
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				switchState = 1;
				switchImage.setImageResource(R.drawable.switch_on);
				seekCircle.enabled = true;
			}else if(msg.what ==2 ){
				seekCircle.setProgress(0);
				switchState = 0;
				switchImage.setImageResource(R.drawable.switch_off);
				seekCircle.enabled = false;
			}else if(msg.what ==3 ){
				// Any value other than "on" counts as off; the bundle must carry a switch entry.
				if(msg.getData().getString("switch").equals("on")){
					switchState = 1;
					switchImage.setImageResource(R.drawable.switch_on);
					seekCircle.enabled = true;
				}else{
					switchState = 0;
					switchImage.setImageResource(R.drawable.switch_off);
					seekCircle.enabled = false;
				}
			}else if(msg.what == 4){
				switchImage.setImageResource(R.drawable.switch_on);
				seekCircle.setProgressFromPercentF(msg.getData().getInt("percent"));
				switchState = 1;
				seekCircle.enabled = true;
			}else if(msg.what == 5){
				switchImage.setImageResource(R.drawable.switch_off);
				
				// The same hjkz preferences the switch-on path reads; the speed is committed
				// before the circle is zeroed below, so it is the speed in use at switch-off.
				final SharedPreferences sp = switchImage.getContext().getSharedPreferences("hjkz",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("wind_fs", windSpeed);
				editor.commit();
				
				seekCircle.setProgressFromPercentE(0);
				switchState = 0;
				seekCircle.enabled = false;
			}else if(msg.what==6){
				centerImage.setImageResource(R.drawable.new_wind_low);
			}else if(msg.what==7){
				centerImage.setImageResource(R.drawable.new_wind_middle);
			}else if(msg.what==8){
				centerImage.setImageResource(R.drawable.new_wind_high);
			}
		}

	};
	
	// Serves items to the horizontal list; item ids are just positions.
	class WindItemAdapter extends BaseAdapter{
		
		@Override
			public int getCount() {
				return items.size();
			}
			
			@Override
			public Object getItem(int position) {
				return items.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@SuppressLint({ "NewApi", "ViewHolder" })
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// Each call inflates a new row and fills its three text views from the item's
				// what, degree and danwei entries.
				View item_convertView = View.inflate(getActivity().getApplicationContext(), R.layout.three_item_wind, null);
				Map<String, Object> item = items.get(position);
				TextView t1 = (TextView) item_convertView.findViewById(R.id.item_hjkz_wind_contr_t1);
				TextView t2 = (TextView) item_convertView.findViewById(R.id.item_hjkz_wind_contr_t2);
				TextView t3 = (TextView) item_convertView.findViewById(R.id.item_hjkz_wind_contr_t3);
				
				t1.setText(item.get("what").toString());
				t2.setText(item.get("degree").toString());
				t3.setText(item.get("danwei").toString());
				return item_convertView;
			}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.three_wind_control, null);
		// The labels need the attached activity's resources, so they are read here.
		labels = new String[] { getResources().getString(R.string.wind_temp),
			getResources().getString(R.string.wind_humidity),
			getResources().getString(R.string.wind_formaldehyde),
			getResources().getString(R.string.wind_benzene),
			"CO",
			"CO2",
			"O3",
			"PM2.5",
			"PM10",
			getResources().getString(R.string.wind_nitrogen),
			getResources().getString(R.string.wind_ammonia),
			"TVOC",
			getResources().getString(R.string.wind_methane) };

		// The host must pass the device id under "id"; it selects the DeviceStore entry and
		// filters pushes and notices.
		deviceId = getArguments().getString("id");
		// 设置seekcircle的监听并且初始值
		seekCircle = (SeekCircle) view.findViewById(R.id.hjkz_wind_control_seekCircle);
		seekCircle.setOnSeekCircleChangeListener(new SeekChangeListener());
		seekCircle.enabled = true;

		//按钮
		switchImage = (ImageView) view.findViewById(R.id.hjkz_wind_control_switch);
		
		//自动控制
		centerImage = (ImageView) view.findViewById(R.id.hjkz_wind_control_center);
		leftUpImage = (ImageView) view.findViewById(R.id.hjkz_wind_control_img_leftup);
		addImage = (ImageView) view.findViewById(R.id.hjkz_wind_control_add);
		delImage = (ImageView) view.findViewById(R.id.hjkz_wind_control_del);
		
		// In beta the device is never queried and the circle stays enabled.
		boolean isbeta = SettingsStore.getInstance().isBeta();
		if (!isbeta) {
			subscribeAndRefresh();
		} else {
			seekCircle.enabled = true;
		}
		
		seekCircle.applyStyle(3);

		//按钮事件
		switchImage.setOnClickListener(new SwitchClickListener());
		
		addImage.setOnTouchListener(new IncreaseTouchListener());
		delImage.setOnTouchListener(new DecreaseTouchListener());
		
		//自动控制
		leftUpImage.setOnClickListener(new WindModeClickListener());
		
		//表格
		initWindItems();
		// items was filled just above from labels, which is why labels are built first in this
		// method.
		listView = (HorizontalListView) view.findViewById(R.id.hjkz_wind_control_lv);
		adapter = new WindItemAdapter();
		listView.setAdapter(adapter);

		// Shows the icon of the last stored mode and sets windMode to the one after it: stored 1
		// (high) shows the high icon, and the next click sends low. Absent means 0, so the first
		// run shows middle and the next click sends high.
		if((int) SharedPrefs.getPreference("znkz", "windMode", 0) == 0){
			centerImage.setImageResource(R.drawable.new_wind_middle);
			windMode = 1;
		}else if ((int) SharedPrefs.getPreference("znkz", "windMode", 0) == 1) {
			centerImage.setImageResource(R.drawable.new_wind_high);
			windMode = 2;
		}else if((int) SharedPrefs.getPreference("znkz", "windMode", 0) == 2) {
			centerImage.setImageResource(R.drawable.new_wind_low);
			windMode = 0;
		}
		
		return view;
	}
	
	// Registers for device change notices; onStop removes the registration and onStart adds it
	// back.
	private void subscribeAndRefresh(){
		DeviceStore.getInstance().addListener(this);
		refreshSwitchState();
	}
	
	// The device state must hold a switch entry. enabled is set here and again by message 1 or 2,
	// which also sets the switch image; message 2 also zeros the circle.
	private void refreshSwitchState(){
		Map<String, String> deviceInfo = DeviceStore.getInstance().findDevice(deviceId).getStates();
		String switchStateOfDevice = deviceInfo.get("switch");
		if(switchStateOfDevice.equals("on")){//原来状态是打开
			seekCircle.enabled = true;
			AppUtils.sendEmptyMessageAsync(1, handler);
		}else{
			seekCircle.enabled = false;
			AppUtils.sendEmptyMessageAsync(2, handler);
		}
		
		// Pushes for this device post message 3 with the parsed switch state, so switch changes
		// made elsewhere update this view.
		WscClient.setCallback(new ResponseCallback(){
			
			@Override
			public void onSuccess(String msg) {
				if(deviceId.equals(parser.getDeviceId(msg))){
					Message message = handler.obtainMessage(3);
					Bundle bundle = new Bundle();
					bundle.putString("switch", parser.getSwitchState(msg));
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}
			
			@Override
			public void onError(Exception ex) {
			}});
	}

	private void initWindItems()
	{
		// Appends one map per label to items without clearing it, keyed by the names the adapter
		// reads.
		for (int i = 0; i < labels.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("what", labels[i]);
			map.put("degree", degrees[i]);
			map.put("danwei", units[i]);
			items.add(map);
		}

	}

	// Steps up by 5, capped at 100 (97 gives 100), then moves the circle; the plus and minus
	// buttons send no command.
	private void increaseWind()
	{
		windSpeed += 5;
		if (windSpeed > 100) {
			windSpeed = 100;
		}
		seekCircle.setProgressFromPercent(windSpeed);
	}

	// Steps down by 5, floored at 0 (3 gives 0), then moves the circle.
	private void decreaseWind()
	{
		windSpeed -= 5;
		if (windSpeed < 0) {
			windSpeed = 0;
		}
		seekCircle.setProgressFromPercent(windSpeed);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Skips registration in beta; onStop removes it in every case.
		if (!SettingsStore.getInstance().isBeta()) {
			DeviceStore.getInstance().addListener(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		DeviceStore.getInstance().removeListener(this);
	}

}
