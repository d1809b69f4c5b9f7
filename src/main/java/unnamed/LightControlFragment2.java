/*
 * Drives one colour light from a saturation ring, five saved colour swatches, a free colour
 * picker, a power button and a toggle button. Each input combines a base hue and value with a
 * saturation percent, turns them into RGB through ColorUtils and, unless beta is set, sends that
 * RGB with deviceController.setRgb for the device id taken from the fragment arguments. Reply
 * callbacks only post numbered messages, and the handler then moves the ring, the swatches and the
 * icons. All listeners share colorHsv, percent, colorMode and powerState. Device changes come back
 * through onChangedListener, which runs syncDeviceState again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.View.colorcircle.ColorPickerView;
import app.garsavo.com.commonlibrary.View.halfcircle.HalfSeekCircle;

import com.garsavo.app.R;

import java.util.Arrays;

/**
 * 电器控制的fragment
 * 自定义颜色
 */
@SuppressLint({"NewApi", "HandlerLeak", "InflateParams", "ClickableViewAccessibility"})
public class LightControlFragment2 extends Fragment implements ChangeListener {
	
	// Saturation ring with progress 0 to 100. Its public enabled flag follows the device's on
	// state and gates the colour and toggle commands; the power button ignores it.
	private HalfSeekCircle changCircle;
	private ImageView addImage, delImage, rightImage,offImage;
	// Saturation percent for the next command. It follows the ring through onProgressChanged, and
	// the add and delete buttons step it by 5 within minPercent..maxPercent.
	private int percent;
	private ColorPickerView colorPicker;
	// Bounds for percent. 100 becomes saturation 1.0 through percent*0.01.
	private int maxPercent = 100;
	private int minPercent = 0;
	// Device id read from the "id" argument. Every command and the onChangedListener filter use
	// it.
	private String deviceId;
	
	// Indicators under the swatches. refreshColorMode leaves at most one of them visible.
	private ImageView ind1, ind2, ind3, ind4,ind5;
	private RadioGroup colorGroup;
	// Swatch buttons whose background colour holds each swatch's RGB. ColorUtils.getButtonColor
	// reads that colour back when a swatch is sent or dragged.
	private RadioButton b1,b2,b3,b4,b5;
	// Toggle state of the right button: 0 until a command is confirmed, then 1. A press while it
	// is 1 just resets it and the icon.
	private int rightStep = 0;
	
	// Ring progress captured at drag start, put back by message 17.
	private int savedProgress;
	private CommandSender deviceController = new CommandSender();
	private MessageClient responseParser = new MessageClient();
	private ResponseParser messageParser = new ResponseParser();
	
	// HSV of the base colour. Commands use index 0 (hue) and 2 (value) and take saturation from
	// percent. Index 1 is read only in syncDeviceState to seed the ring.
	private float[] colorHsv = new float[3];
	// HSV of the RGB last read from the device. colorMode 6 in onSeekStop builds its colour from
	// it, so it is null until syncDeviceState has seen the device enabled.
	float[] hsvFromDevice;
	// Progress that message 0 applies to the ring.
	int initialProgress;
	// Which base colour the ring adjusts in onSeekStop: -1 none chosen yet, 0 the picker, 1 to 5 a
	// swatch, 6 the device's last colour.
	public int colorMode = -1;
	// 0 off, 1 on. Only messages 18 and 19 set it, and the power button reads it to choose which
	// call to make.
	private int powerState=0;
	// Binds the views, syncs with the device (or just enables the ring in beta), paints the
	// swatches from prefs and then wires the listeners. getArguments() must carry an "id" string,
	// or deviceId.equals in onChangedListener throws.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters are not taken from a container.
		View view = inflater.inflate(R.layout.activity_jcss__light_control2 , null);
		deviceId = getArguments().getString("id");
		changCircle = (HalfSeekCircle) view.findViewById(R.id.jcss_light_control2_hsc);
		changCircle.setOnSeekCircleChangeListener(new SeekCircleListener());
		addImage = (ImageView) view.findViewById(R.id.jcss_light_control2_add);
		delImage = (ImageView) view.findViewById(R.id.jcss_light_control2_del);
		offImage = (ImageView) view.findViewById(R.id.jcss_light_control2_off);
		colorGroup = (RadioGroup) view.findViewById(R.id.jcss_light_control2_rgpCol);
		rightImage = (ImageView) view.findViewById(R.id.jcss_light_control2_right);
		colorPicker = (ColorPickerView) view.findViewById(R.id.jcss_light_control2_color);

		ind1 = (ImageView) view.findViewById(R.id.jcss_light_control2_i1);
		ind2 = (ImageView) view.findViewById(R.id.jcss_light_control2_i2);
		ind3 = (ImageView) view.findViewById(R.id.jcss_light_control2_i3);
		ind4 = (ImageView) view.findViewById(R.id.jcss_light_control2_i4);
		ind5 = (ImageView) view.findViewById(R.id.jcss_light_control2_i5);

		b1=(RadioButton)view.findViewById(R.id.jcss_light_control2_rb1);
		b2=(RadioButton)view.findViewById(R.id.jcss_light_control2_rb2);
		b3=(RadioButton)view.findViewById(R.id.jcss_light_control2_rb3);
		b4=(RadioButton)view.findViewById(R.id.jcss_light_control2_rb4);
		b5=(RadioButton)view.findViewById(R.id.jcss_light_control2_rb5);

		// Outside beta, syncDeviceState sets the ring's enabled flag from the device. In beta the
		// flag is simply set on.
		if (!SettingsStore.getInstance().isBeta()) {
			syncDeviceState();

		} else {
			changCircle.enabled = true;
		}
		// Must run after b1..b5 are bound, because it paints their backgrounds.
		loadSavedColors();

		addImage.setOnClickListener(new IncreaseClickListener());
		delImage.setOnClickListener(new DecreaseClickListener());
		colorGroup.setOnCheckedChangeListener(new ColorCheckedListener());
		rightImage.setOnClickListener(new ControlClickListener());
		offImage.setOnClickListener(new ControlClickListener());
		// The touch listener is built here, so its bounds are read from the picker at this point.
		colorPicker.setOnTouchListener(new PickerTouchListener());

		// Called for each colour the picker reports. The picked hue and value become the base
		// colour. The ring's gradient and the checked swatch are then updated through message 15.
		colorPicker.setmListener(new ColorPickerView.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				// Reads the picker's channel getters instead of the color argument.
				colorHsv = ColorUtils.rgbToHsv(colorPicker.getRed(), colorPicker.getGreen(), colorPicker.getBlue());
				// Gradient ends for the ring: the same hue and value at saturation 0 and at
				// saturation 1.
				final int[] startRgb = ColorUtils.hsvToRgb(colorHsv[0], 0f, colorHsv[2]);
				final int[] endRgb = ColorUtils.hsvToRgb(colorHsv[0], 1f, colorHsv[2]);
				float h=colorHsv[0];
				// The device gets the picked hue and value at the ring's current saturation, not
				// the picked colour itself. For example, progress 60 gives s = 0.6.
				float s=(float)(changCircle.getProgress()*0.01);
				float v=colorHsv[2];
				final int[] ft=ColorUtils.hsvToRgb(h,s,v);
				
				// Beta is read here from the "config" preference with a default of true, not from
				// SettingsStore. With no stored value, no command is sent.
				boolean beta = (Boolean)SharedPrefs
                .getPreference("config", "isbeta", true);
				if (!beta&&changCircle.enabled) {
					// The channels go as decimal strings, with the same "61" argument that every
					// deviceController call in this class passes.
					deviceController.setRgb(deviceId, "61", ft[0] + "", ft[1] + "", ft[2] + "", new ResponseCallback() {
						@Override
						public void onSuccess(String rawMessage) {
							// Only a device reply that reports success updates the UI. Errors and
							// other replies leave the ring and the swatch as they are.
							if (responseParser.isDeviceReply(rawMessage) && responseParser.isArrayResponseSuccess(rawMessage)) {
								android.os.Bundle data = new android.os.Bundle();
								// The key is "starRGB" because message 15 reads that key. Every
								// other message uses "startRGB".
								data.putIntArray("starRGB", startRgb);
								data.putIntArray("endRGB", endRgb);
								data.putInt("r",colorPicker.getRed());
								data.putInt("g", colorPicker.getGreen());
								data.putInt("b", colorPicker.getBlue());
								AppUtils.sendMessageWithDataAsync(15, data, handler);
							}
						}

						@Override
						public void onError(Exception e) {
						}

					});
				} else {
					// In beta, or with the ring disabled, the ring and the swatch update without
					// sending anything.
					Bundle data = new Bundle();
					data.putIntArray("starRGB", startRgb);
					data.putIntArray("endRGB", endRgb);
					data.putInt("r",colorPicker.getRed());
					data.putInt("g", colorPicker.getGreen());
					data.putInt("b", colorPicker.getBlue());
					AppUtils.sendMessageWithDataAsync(15, data, handler);
				}
			}

		});

		return view;
	}
	
	// Paints the five swatches from "R G B" strings stored under the "znkz" preferences, with the
	// listed defaults when none is stored. Message 15 writes the same format when the picker
	// changes a swatch.
	private void loadSavedColors(){
		String firht = (String)SharedPrefs
        .getPreference("znkz", "crb1Color", "255 168 0");
		String sedght = (String)SharedPrefs
        .getPreference("znkz", "crb2Color", "26 25 253");
		String thrht = (String)SharedPrefs
        .getPreference("znkz", "crb3Color", "223 76 32");
		String fohght = (String)SharedPrefs
        .getPreference("znkz", "crb4Color", "255 255 255");
		String ffhght = (String)SharedPrefs
        .getPreference("znkz", "crb5Color", "0 0 0");
		
		// Red is the text before the first space, green the text between the first and last space,
		// blue the text after the last. For "223 76 32": the first space is at 3, giving 223;
		// substring(3, 6) is " 76", giving 76; substring(6) is " 32", giving 32. Values are parsed
		// as floats and truncated, so "12.9" gives 12. A string with no space makes substring(0,
		// -1) throw. With a single space the green text is empty, which Float.parseFloat rejects.
		int firhtr = (int) Float.parseFloat(firht.substring(0, firht.indexOf(" ")).trim());
		int firhtg = (int) Float.parseFloat(firht.substring(firht.indexOf(" "),firht.lastIndexOf(" ")).trim());
		int firhtb = (int) Float.parseFloat(firht.substring(firht.lastIndexOf(" "),firht.length()).trim());
		
		int sedhtr = (int) Float.parseFloat(sedght.substring(0, sedght.indexOf(" ")).trim());
		int sedhtg = (int) Float.parseFloat(sedght.substring(sedght.indexOf(" "),sedght.lastIndexOf(" ")).trim());
		int sedhtb = (int) Float.parseFloat(sedght.substring(sedght.lastIndexOf(" "),sedght.length()).trim());
		
		int thrhtr = (int) Float.parseFloat(thrht.substring(0, thrht.indexOf(" ")).trim());
		int thrhtg = (int) Float.parseFloat(thrht.substring(thrht.indexOf(" "),thrht.lastIndexOf(" ")).trim());
		int thrhtb = (int) Float.parseFloat(thrht.substring(thrht.lastIndexOf(" "),thrht.length()).trim());
		
		int fohthr = (int) Float.parseFloat(fohght.substring(0, fohght.indexOf(" ")).trim());
		int fohthg = (int) Float.parseFloat(fohght.substring(fohght.indexOf(" "),fohght.lastIndexOf(" ")).trim());
		int fohthb = (int) Float.parseFloat(fohght.substring(fohght.lastIndexOf(" "),fohght.length()).trim());
		
		int ffhthr = (int) Float.parseFloat(ffhght.substring(0, ffhght.indexOf(" ")).trim());
		int ffhthg = (int) Float.parseFloat(ffhght.substring(ffhght.indexOf(" "),ffhght.lastIndexOf(" ")).trim());
		int ffhthb = (int) Float.parseFloat(ffhght.substring(ffhght.lastIndexOf(" "),ffhght.length()).trim());
		
		// Color.rgb packs each colour with full alpha. The getButtonColor calls later read these
		// backgrounds as the swatch colours.
		b1.setBackgroundColor(Color.rgb(firhtr, firhtg, firhtb));
		b2.setBackgroundColor(Color.rgb(sedhtr, sedhtg, sedhtb));
		b3.setBackgroundColor(Color.rgb(thrhtr, thrhtg, thrhtb));
		b4.setBackgroundColor(Color.rgb(fohthr, fohthg, fohthb));
		b5.setBackgroundColor(Color.rgb(ffhthr, ffhthg, ffhthb));
		
	}
	
	
	// Registers for device changes, then mirrors the stored device. When it is enabled: power icon
	// on through message 19, and the ring's gradient and progress set from the device RGB through
	// message 7. Otherwise: ring disabled and off icon through message 18. onChangedListener and
	// the power-button callbacks also run it. findDevice must return a device for deviceId, or
	// isEnabled throws.
	private void syncDeviceState() {
		// Runs on every sync. onHiddenChanged and onDestroyView remove the listener.
		DeviceStore.getInstance().addListener(this); //监听device
		DeviceInfo device=DeviceStore.getInstance().findDevice(deviceId);
		 
		// The flag is set directly here, and message 19 sets it again on the handler.
		if (device.isEnabled()) {    
			changCircle.enabled = true;
			handler.sendEmptyMessage(19);
			//根据设备的RGB值刷新UI
			String[] rgbStr= device.getRgb().split(" ");
			
			Log.i("TAG", Arrays.toString(rgbStr));
			if (rgbStr!=null) {
				 // getRgb() must hold at least three space-separated numbers, or indexing throws
				 // ArrayIndexOutOfBoundsException. Each number is parsed as a float and truncated.
				 int r = (int) Float.parseFloat(rgbStr[0]);
				 int g = (int) Float.parseFloat(rgbStr[1]);
				 int b = (int) Float.parseFloat(rgbStr[2]);
				Message msg=handler.obtainMessage(7); //给handler传递Message对象
				Bundle data=new Bundle();
				// hsvFromDevice and colorHsv now point to the same array until colorHsv is
				// reassigned.
				hsvFromDevice = ColorUtils.rgbToHsv(r, g, b);
				colorHsv=hsvFromDevice;
				//饱和度为0和1时的颜色
				final int[] startRgb = ColorUtils.hsvToRgb(hsvFromDevice[0], 0f, hsvFromDevice[2]);
				final int[] endRgb = ColorUtils.hsvToRgb(hsvFromDevice[0], 1f, hsvFromDevice[2]);
				// Saturation 0..1 becomes ring progress. For example, 0.424 rounds to 42.
				int scold=Math.round(colorHsv[1]*100);
				data.putIntArray("startRGB", startRgb);
				data.putIntArray("endRGB", endRgb);
				data.putInt("percent", scold);
				msg.setData(data);
				handler.sendMessage(msg);
			}
			
			
		} else {
			changCircle.enabled = false;
			// Message 18 sets the ring to 0, powerState to 0 and the icon to off.
			handler.sendEmptyMessage(18);
		}
	}

	// Makes every view change posted by this class. Handler() binds to the looper of the thread
	// that constructs the fragment. Codes: 0 and 1 set progress; 2 to 6 and 8 to 12 show a
	// full-saturation gradient, with 2 to 6 also checking a swatch; 7 applies device state; 13 and
	// 14 apply percent; 15 applies a picker colour; 16 lights the right icon; 17 restores the
	// drag; 18 is off; 19 is on; 20 sets the ring to 0.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("TAG", msg.what + "");
			if (msg.what == 0) {
				changCircle.setProgress(initialProgress);
			} else if (msg.what == 1) {
				changCircle.setProgress(msg.getData().getInt("progress"));
			} else if (msg.what == 2) {
				changCircle.setProgress(100);
				changCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
				b1.setChecked(true);
			} else if (msg.what == 3) {
				changCircle.setProgress(100);
				changCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
				b2.setChecked(true);
			} else if (msg.what == 4) {
				changCircle.setProgress(100);
				changCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
				b3.setChecked(true);
			} else if (msg.what == 5) {
				changCircle.setProgress(100);
				changCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
				b4.setChecked(true);
			} else if (msg.what == 6) {
				changCircle.setProgress(100);
				changCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
				b5.setChecked(true);
			} else if (msg.what == 7) {
				int  [] s=msg.getData().getIntArray("startRGB");
				int  [] e=msg.getData().getIntArray("endRGB");
				changCircle.setProgress(msg.getData().getInt("percent"));
				
				Log.i("TAG", "refresh ui:"+msg.getData().getInt("percent"));
				changCircle.setStartColorRgb(s);
				changCircle.setEndColorRgbAndGet(e);
				changCircle.applyStyleIfEnabled(5);
			}else if (msg.what == 8) {
				// Posted after a swatch is sent. The swatch goes out as its full colour, so the
				// ring shows 100, which matches the percent reset in onCheckedChanged.
				changCircle.setProgress(100);
				changCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
			}else if (msg.what == 9) {
				changCircle.setProgress(100);
				changCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
			}else if (msg.what == 10) {
				changCircle.setProgress(100);
				changCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
			}else if (msg.what == 11) {
				changCircle.setProgress(100);
				changCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
			}else if (msg.what == 12) {
				changCircle.setProgress(100);
				changCircle.setStartColorRgb(msg.getData().getIntArray("startRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
			}else if (msg.what == 13) {
				//百分加5
				applyPercent();
			}else if (msg.what == 14) {
				//百分减5
				reapplyPercent();
			}else if (msg.what == 15) {
				//picker
				changCircle.setStartColorRgbAndGet(msg.getData().getIntArray("starRGB"));
				changCircle.setEndColorRgbAndGet(msg.getData().getIntArray("endRGB"));
				changCircle.applyStyleIfEnabled(5);
				// Only the checked swatch takes the picked colour, saved as "r g b" for
				// loadSavedColors. Touching the picker does not uncheck the swatch, so the last
				// checked swatch is overwritten. With none checked, nothing is saved.
				if (b1.isChecked()) {
					SharedPrefs.putPreference("znkz", "crb1Color", 
							msg.getData().getInt("r") +" "+
							msg.getData().getInt("g")+" "+ msg.getData().getInt("b"));
					b1.setBackgroundColor(Color.rgb(msg.getData().getInt("r"),
							msg.getData().getInt("g"), msg.getData().getInt("b")));
				} else if (b2.isChecked()) {
					SharedPrefs.putPreference("znkz", "crb2Color", 
							msg.getData().getInt("r") +" "+
							msg.getData().getInt("g")+" "+ msg.getData().getInt("b"));
					b2.setBackgroundColor(Color.rgb(msg.getData().getInt("r"),
							msg.getData().getInt("g"), msg.getData().getInt("b")));
				} else if (b3.isChecked()) {
					SharedPrefs.putPreference("znkz", "crb3Color", 
							msg.getData().getInt("r") +" "+
							msg.getData().getInt("g")+" "+ msg.getData().getInt("b"));
					b3.setBackgroundColor(Color.rgb(msg.getData().getInt("r"),
							msg.getData().getInt("g"), msg.getData().getInt("b")));
				} else if (b4.isChecked()) {
					SharedPrefs.putPreference("znkz", "crb4Color", 
							msg.getData().getInt("r") +" "+
							msg.getData().getInt("g")+" "+ msg.getData().getInt("b"));
					b4.setBackgroundColor(Color.rgb(msg.getData().getInt("r"),
							msg.getData().getInt("g"), msg.getData().getInt("b")));
				} else if (b5.isChecked()) {
					SharedPrefs.putPreference("znkz", "crb5Color", 
							msg.getData().getInt("r") +" "+
							msg.getData().getInt("g")+" "+ msg.getData().getInt("b"));
					b5.setBackgroundColor(Color.rgb(msg.getData().getInt("r"),
							msg.getData().getInt("g"), msg.getData().getInt("b")));
				}
			}else if (msg.what == 16) {
				//右绿
				rightImage.setBackgroundResource(R.drawable.light_right);
				
			}else if (msg.what == 17) {
				//恢复拖动前的进度
				changCircle.setProgress(savedProgress);
				
			}else if (msg.what == 18) {
				// Off: ring at 0 and powerState 0, so the next power press goes through
				// onCommandResult.
				changCircle.setProgress(0);
				powerState=0;
				offImage.setImageResource(R.drawable.guan);
			}else if (msg.what == 19) {
				// On: ring enabled and powerState 1, so the next power press goes through
				// onStatusResult.
				changCircle.enabled=true;
				powerState=1;
				offImage.setImageResource(R.drawable.kai);
			}else if (msg.what == 20) {
				changCircle.setProgress(0);
				
			}
		}
	};

	// Clears every swatch check and hides every indicator, so refreshColorMode can mark a single
	// one.
	private void setAllUnchecked() {
		b1.setChecked(false);
		b2.setChecked(false);
		b3.setChecked(false);
		b4.setChecked(false);
		b5.setChecked(false);
		ind1.setVisibility(View.INVISIBLE);
		ind2.setVisibility(View.INVISIBLE);
		ind3.setVisibility(View.INVISIBLE);
		ind4.setVisibility(View.INVISIBLE);
		ind5.setVisibility(View.INVISIBLE);
	}

	// The click listener has already moved percent by 5, so this only pushes it to the ring
	// through setProgressIfEnabled.
	private void applyPercent() {
		changCircle.setProgressIfEnabled(percent);
	}

	// Same as applyPercent. Messages 13 and 14 differ only in which button posted them.
	private void reapplyPercent() {
		changCircle.setProgressIfEnabled(percent);
	}

	// Only modes 1 to 5 change the swatches. Modes 0, -1 and 6 leave checks and indicators as they
	// are. For mode 3: all five are cleared, then ind3 is shown and b3 checked.
	private void refreshColorMode() {
		if (colorMode > 0 && colorMode < 6) {
			setAllUnchecked();
			switch (colorMode) {
			case 1:
				ind1.setVisibility(View.VISIBLE);
				b1.setChecked(true);
				break;

			case 2:
				ind2.setVisibility(View.VISIBLE);
				b2.setChecked(true);
				break;
			case 3:
				ind3.setVisibility(View.VISIBLE);
				b3.setChecked(true);
				break;
			case 4:
				ind4.setVisibility(View.VISIBLE);
				b4.setChecked(true);
				break;
			case 5:
				ind5.setVisibility(View.VISIBLE);
				b5.setChecked(true);
				break;
			default:
				break;
			}
		}
	}

	// The picker's rectangle in screen coordinates. At location (40, 300) with size 200 x 200 it
	// is (40, 300, 240, 500).
	public static RectF getPickerBounds(ColorPickerView picker) {
		int[] location = new int[2];
		picker.getLocationOnScreen(location);
		return new RectF(location[0], location[1], location[0] + picker.getWidth(), location[1] + picker.getHeight());
	}

	// When shown, re-reads the id and syncs again. When hidden, stops listening, so changes made
	// while hidden are picked up only by the sync on the next show.
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			deviceId = getArguments().getString("id");
			System.out.println("id"+deviceId);
			if (!SettingsStore.getInstance().isBeta()) {
				syncDeviceState();
			} else {
				changCircle.enabled = true;
			}
		} else {
			DeviceStore.getInstance().removeListener(this);
		}
	}

	// Stops listening, so DeviceStore no longer calls into this fragment once its views are gone.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DeviceStore.getInstance().removeListener(this);
	}
	
	class IncreaseClickListener implements View.OnClickListener {

		private IncreaseClickListener() {
		}

		@Override
		public void onClick(View v) {
			// Steps by 5 and clamps at maxPercent with a toast. For example, 97 goes to 102 and is
			// cut to 100, which is saturation 1.0. percent changes at once, but the ring moves
			// only after a successful reply (message 13). On error, percent is set back to the
			// ring's progress.
			percent = percent + 5;
			if (percent > maxPercent) {
				percent = maxPercent;
				Toast.makeText(getActivity().getApplicationContext(),
						getResources().getString(R.string.alarm_max_color), Toast.LENGTH_SHORT).show();
			}
			// Keeps the base hue and value and puts in the new saturation. For example, percent 65
			// gives s = 0.65.
			float h=colorHsv[0];
			float s=(float) (percent*0.01);
			float val=colorHsv[2];
			int[] rgbp=ColorUtils.hsvToRgb(h,s,val);
			// In beta, or with the ring disabled, the ring moves at once and no command is sent.
			if (!SettingsStore.getInstance().isBeta()&&changCircle.enabled) {
				deviceController.setRgb(deviceId, "61", rgbp[0] + "", rgbp[1] + "", rgbp[2] + "",new ResponseCallback() {

					@Override
					public void onSuccess(String rawMessage) {
						if (responseParser.isDeviceReply(rawMessage)
								&& responseParser.isArrayResponseSuccess(rawMessage)) {
							// A device reply that is not a success moves nothing and leaves
							// percent at the stepped value. Only onError sets percent back.
							AppUtils.sendEmptyMessageAsync(13, handler);
						}
					}

					@Override
					public void onError(Exception e) {
						percent = changCircle.getProgress();
					}

				});
			} else {
				AppUtils.sendEmptyMessageAsync(13, handler);
			}

		}
	}

	// Delete button, the mirror of IncreaseClickListener. It steps down 5 and clamps at minPercent
	// with a toast: for example, 3 goes to -2 and is raised to 0, which is saturation 0. A
	// successful reply posts message 14.
	class DecreaseClickListener implements View.OnClickListener {

		private DecreaseClickListener() {
		}

		@Override
		public void onClick(View v) {
			percent = percent - 5;
			if (percent < minPercent) {
				percent = minPercent;
				Toast.makeText(getActivity().getApplicationContext(),
						getResources().getString(R.string.alarm_min_color), Toast.LENGTH_SHORT).show();
			}
			float h=colorHsv[0];
			float s=(float) (percent*0.01);
			float val=colorHsv[2];
			int[] rgbp=ColorUtils.hsvToRgb(h,s,val);
			if (!SettingsStore.getInstance().isBeta()&&changCircle.enabled) {
				deviceController.setRgb(deviceId, "61", rgbp[0] + "", rgbp[1] + "", rgbp[2] + "",new ResponseCallback() {

					@Override
					public void onSuccess(String rawMessage) {
						if (responseParser.isDeviceReply(rawMessage)
								&& responseParser.isArrayResponseSuccess(rawMessage)) {
							AppUtils.sendEmptyMessageAsync(14, handler);
						}
					}

					@Override
					public void onError(Exception e) {
						// Puts percent back to the ring's progress, so the next step starts from
						// what the ring shows.
						percent = changCircle.getProgress();
					}

				});
			} else {
				AppUtils.sendEmptyMessageAsync(14, handler);
			}

		}
	}

	// Device change callback from DeviceStore. The device id parsed from the raw message is
	// compared with deviceId, and only a match triggers a sync.
	@Override
	public void onChangedListener(String rawMessage) {
		if (deviceId.equals(messageParser.getDeviceId(rawMessage))) {
			syncDeviceState();
		}
	}

	// Ring drag listener: keeps percent in step, remembers the starting progress and, on release,
	// sends the base colour at the new saturation.
	class SeekCircleListener implements HalfSeekCircle.OnSeekCircleChangeListener{

		private SeekCircleListener() {
		}

		@Override
		public void onProgressChanged(HalfSeekCircle seekCircle, int progress, boolean fromUser) {
			// fromUser is not checked, so percent follows every progress change the ring reports.
			percent=progress;
		}

		@Override
		public void onSeekStart(HalfSeekCircle seekCircle) {
			//记住拖拽开始的百分比
			savedProgress=seekCircle.getProgress();
			
		}

		@Override
		public void onSeekStop(HalfSeekCircle seekCircle) {
			
			// In beta, or with the ring disabled, a drag changes only the ring and percent.
			if (!SettingsStore.getInstance().isBeta()&&seekCircle.enabled) {
				// When no color has been picked, the picker reports -1 on all three channels. That
				// case falls back to swatch 1 unless a swatch was chosen.
				if (colorMode <= 0 && colorPicker.getRed()==-1&&colorPicker.getGreen()==-1&&colorPicker.getBlue()==-1) {
					colorMode = 1;
				}
				// Presets 1 to 5 rebuild hue and value from the swatch's color, as saved in prefs.
				// Only saturation comes from the ring. For example, percent 40 gives s = 0.4 with
				// the hue and value of swatch 1 (255 168 0 by default).
				switch (colorMode) {
				// Picker mode: hue and value come from colorHsv, as last set by the picker, a
				// swatch or syncDeviceState.
				case 0:
					float h=colorHsv[0];
					float s=(float) (percent*0.01);
					float v=colorHsv[2];
					int[] rgbp=ColorUtils.hsvToRgb(h,s,v);
					// A drag reply acts only on failure. A successful reply leaves the ring where
					// the user let go.
					deviceController.setRgb(deviceId, "61", rgbp[0] + "", rgbp[1] + "", rgbp[2] + "",new ResponseCallback() {

						@Override
						public void onSuccess(String rawMessage) {
							// A device reply that is not a success restores the progress saved at
							// drag start, through message 17. The error callback does the same.
							if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
								
								AppUtils.sendEmptyMessageAsync(17, handler);
							}
						}

						@Override
						public void onError(Exception e) {
							AppUtils.sendEmptyMessageAsync(17, handler);
						}

					});
					break;
				// Each swatch case reads its colour again on release, instead of reusing colorHsv.
				case 1:
					int[] i1=ColorUtils.colorToRgb(ColorUtils.getButtonColor(b1));
					float[] h1= ColorUtils.rgbToHsv(i1[0], i1[1], i1[2]);
					float h2=h1[0];
					float s2=(float) (percent*0.01);
					float v1=h1[2];
					int[] p1=ColorUtils.hsvToRgb(h2,s2,v1);
					deviceController.setRgb(deviceId, "61", p1[0] + "", p1[1] + "", p1[2] + "",new ResponseCallback() {

						@Override
						public void onSuccess(String rawMessage) {
							if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
								
								AppUtils.sendEmptyMessageAsync(17, handler);
							}
						}

						@Override
						public void onError(Exception e) {
							AppUtils.sendEmptyMessageAsync(17, handler);
						}

					});
					break;
				case 2:
					int[] i2=ColorUtils.colorToRgb(ColorUtils.getButtonColor(b2));
					float[] h5= ColorUtils.rgbToHsv(i2[0], i2[1], i2[2]);
					float h6=h5[0];
					float s6=(float) (percent*0.01);
					float v6=h5[2];
					int[] p2=ColorUtils.hsvToRgb(h6,s6,v6);
					deviceController.setRgb(deviceId, "61", p2[0] + "", p2[1] + "", p2[2] + "",new ResponseCallback() {

						@Override
						public void onSuccess(String rawMessage) {
							if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
								
								AppUtils.sendEmptyMessageAsync(17, handler);
							}
						}

						@Override
						public void onError(Exception e) {
							AppUtils.sendEmptyMessageAsync(17, handler);
						}

					});
					break;
				case 3:
					int[] i3=ColorUtils.colorToRgb(ColorUtils.getButtonColor(b3));
					float[] h3= ColorUtils.rgbToHsv(i3[0], i3[1], i3[2]);
					float h4=h3[0];
					float s3=(float) (percent*0.01);
					float v2=h3[2];
					int[] p3=ColorUtils.hsvToRgb(h4,s3,v2);
					deviceController.setRgb(deviceId, "61", p3[0] + "", p3[1] + "", p3[2] + "",new ResponseCallback() {

						@Override
						public void onSuccess(String rawMessage) {
							if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
								
								AppUtils.sendEmptyMessageAsync(17, handler);
							}
						}

						@Override
						public void onError(Exception e) {
							AppUtils.sendEmptyMessageAsync(17, handler);
						}

					});
					break;
				case 4:
					int[] i4=ColorUtils.colorToRgb(ColorUtils.getButtonColor(b4));
					float[] h7= ColorUtils.rgbToHsv(i4[0], i4[1], i4[2]);
					float h8=h7[0];
					float s8=(float) (percent*0.01);
					float v8=h7[2];
					int[] p4=ColorUtils.hsvToRgb(h8,s8,v8);
					deviceController.setRgb(deviceId, "61", p4[0] + "", p4[1] + "", p4[2] + "",new ResponseCallback() {

						@Override
						public void onSuccess(String rawMessage) {
							if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
								
								AppUtils.sendEmptyMessageAsync(17, handler);
							}
						}

						@Override
						public void onError(Exception e) {
							AppUtils.sendEmptyMessageAsync(17, handler);
						}

					});
					break;
					
				case 5:
					int[] i5=ColorUtils.colorToRgb(ColorUtils.getButtonColor(b5));
					float[] h9= ColorUtils.rgbToHsv(i5[0], i5[1], i5[2]);
					float h10=h9[0];
					float s10=(float) (percent*0.01);
					float v10=h9[2];
					int[] p5=ColorUtils.hsvToRgb(h10,s10,v10);
					deviceController.setRgb(deviceId, "61", p5[0] + "", p5[1] + "", p5[2] + "",new ResponseCallback() {

						@Override
						public void onSuccess(String rawMessage) {
							if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
								
								AppUtils.sendEmptyMessageAsync(17, handler);
							}
						}

						@Override
						public void onError(Exception e) {
							AppUtils.sendEmptyMessageAsync(17, handler);
						}

					});
					break;
					
				// Device mode takes hue and value from hsvFromDevice, which must already be set.
				case 6:
					float h12=hsvFromDevice[0];
					float s12=(float) (percent*0.01);
					float v12=hsvFromDevice[2];
					int[] p6=ColorUtils.hsvToRgb(h12,s12,v12);
					deviceController.setRgb(deviceId, "61", p6[0] + "", p6[1] + "", p6[2] + "",new ResponseCallback() {

						@Override
						public void onSuccess(String rawMessage) {
							if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
								
								AppUtils.sendEmptyMessageAsync(17, handler);
							}
						}

						@Override
						public void onError(Exception e) {
							AppUtils.sendEmptyMessageAsync(17, handler);
						}

					});
					break;
				// Reached with colorMode -1 once the picker has a colour, and for any value above
				// 6. In both cases nothing is sent.
				default:
					break;
				}
			}
		}
		
	}
	
	// Swatch selection: records the swatch's HSV as the base, sends the swatch colour unchanged
	// and posts its gradient once the device answers.
	class ColorCheckedListener implements  RadioGroup.OnCheckedChangeListener{

		private ColorCheckedListener() {
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Set before sending because the swatch goes out at full saturation. The ring follows
			// when message 8 to 12 sets it to 100.
			percent=maxPercent;
			switch (checkedId) {
			case R.id.jcss_light_control2_rb1:
				colorMode = 1;
				// Outside beta, nothing is sent while the ring is disabled, though colorMode still
				// changes.
				if (!SettingsStore.getInstance().isBeta()) {
					if (changCircle.enabled) {
						int b1Color=ColorUtils.getButtonColor(b1);
						int[] rgb = ColorUtils.colorToRgb(b1Color);
						final Bundle data = new Bundle();
						float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
						colorHsv = hsv;
						data.putIntArray("startRGB", ColorUtils.hsvToRgb(hsv[0], 0f, hsv[2]));
						data.putIntArray("endRGB", ColorUtils.hsvToRgb(hsv[0], 1f, hsv[2]));
						//调用接口发送 b1Color 转后的RGB values
						deviceController.setRgb(deviceId, "61", rgb[0] + "", rgb[1] + "", rgb[2] + "",new ResponseCallback() {

							@Override
							public void onSuccess(String rawMessage) {
								System.out.println("default"+rawMessage);
								// A device reply that is not a success posts message 20, which
								// sets the ring to 0. A successful device reply posts message 8
								// with this swatch's gradient. Other replies and errors do
								// nothing.
								if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
									AppUtils.sendEmptyMessageAsync(20, handler);
								} else if (responseParser.isDeviceReply(rawMessage)) {
									AppUtils.sendMessageWithDataAsync(8, data, handler);
								}
							}

							@Override
							public void onError(Exception e) {
								
							}

						});
					}
				} else {
					// Beta: same base colour and gradient, with nothing sent.
					int b1Color=ColorUtils.getButtonColor(b1);
					int[] rgb = ColorUtils.colorToRgb(b1Color);
					Bundle data = new Bundle();
					float[] hsv = ColorUtils.rgbToHsv(rgb[0], rgb[1], rgb[2]);
					colorHsv = hsv;
					final int[] startRgb = ColorUtils.hsvToRgb(hsv[0], 0f, hsv[2]);
					final int[] endRgb = ColorUtils.hsvToRgb(hsv[0], 1f, hsv[2]);
					data.putIntArray("startRGB", startRgb);
					data.putIntArray("endRGB", endRgb);
					AppUtils.sendMessageWithDataAsync(8, data, handler);
				}
				break;
			case R.id.jcss_light_control2_rb2:
				// Same as swatch 1, using b2 and message 9. Swatches 3 to 5 use messages 10 to 12.
				colorMode = 2;
				if (!SettingsStore.getInstance().isBeta()) {
					if (changCircle.enabled) {
						int b2Color=ColorUtils.getButtonColor(b2);
						int[] rgb2 = ColorUtils.colorToRgb(b2Color);
						final Bundle data = new Bundle();
						float[] hsv2 = ColorUtils.rgbToHsv(rgb2[0], rgb2[1], rgb2[2]);
						colorHsv = hsv2;
						data.putIntArray("startRGB", ColorUtils.hsvToRgb(hsv2[0], 0f, hsv2[2]));
						data.putIntArray("endRGB", ColorUtils.hsvToRgb(hsv2[0], 1f, hsv2[2]));
						//调用接口发送 b2Color 转后的RGB values
						deviceController.setRgb(deviceId, "61", rgb2[0] + "", rgb2[1] + "", rgb2[2] + "",new ResponseCallback() {

							@Override
							public void onSuccess(String rawMessage) {
								System.out.println("blue");
								if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
									AppUtils.sendEmptyMessageAsync(20, handler);
								} else if (responseParser.isDeviceReply(rawMessage)) {
									AppUtils.sendMessageWithDataAsync(9, data, handler);
								}
							}

							@Override
							public void onError(Exception e) {
								
							}

						});
					}
				} else {
					int b2Color=ColorUtils.getButtonColor(b2);
					int[] rgb2 = ColorUtils.colorToRgb(b2Color);
					Bundle data = new Bundle();
					float[] hsv = ColorUtils.rgbToHsv(rgb2[0], rgb2[1], rgb2[2]);
					colorHsv = hsv;
					final int[] startRgb = ColorUtils.hsvToRgb(hsv[0], 0f, hsv[2]);
					final int[] endRgb = ColorUtils.hsvToRgb(hsv[0], 1f, hsv[2]);
					data.putIntArray("startRGB", startRgb);
					data.putIntArray("endRGB", endRgb);
					AppUtils.sendMessageWithDataAsync(9, data, handler);
				}
				break;
				
			case R.id.jcss_light_control2_rb3:
				colorMode = 3;
				if (!SettingsStore.getInstance().isBeta()) {
					if (changCircle.enabled) {
						int b3Color=ColorUtils.getButtonColor(b3);
						int[] rgb3 = ColorUtils.colorToRgb(b3Color);
						final Bundle data = new Bundle();
						float[] hsv3 = ColorUtils.rgbToHsv(rgb3[0], rgb3[1], rgb3[2]);
						colorHsv = hsv3;
						data.putIntArray("startRGB", ColorUtils.hsvToRgb(hsv3[0], 0f, hsv3[2]));
						data.putIntArray("endRGB", ColorUtils.hsvToRgb(hsv3[0], 1f, hsv3[2]));
						//调用接口发送 b3Color 转后的RGB values
						deviceController.setRgb(deviceId, "61", rgb3[0] + "", rgb3[1] + "", rgb3[2] + "",new ResponseCallback() {

							@Override
							public void onSuccess(String rawMessage) {
								System.out.println("orange"+rawMessage);
								if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
									AppUtils.sendEmptyMessageAsync(20, handler);
								} else if (responseParser.isDeviceReply(rawMessage)) {
									AppUtils.sendMessageWithDataAsync(10, data, handler);
								}
							}

							@Override
							public void onError(Exception e) {
								
							}

						});
					}
				} else {
					int b3Color=ColorUtils.getButtonColor(b3);
					int[] rgb3 = ColorUtils.colorToRgb(b3Color);
					Bundle data = new Bundle();
					float[] hsv = ColorUtils.rgbToHsv(rgb3[0], rgb3[1], rgb3[2]);
					colorHsv = hsv;
					final int[] startRgb = ColorUtils.hsvToRgb(hsv[0], 0f, hsv[2]);
					final int[] endRgb = ColorUtils.hsvToRgb(hsv[0], 1f, hsv[2]);
					data.putIntArray("startRGB", startRgb);
					data.putIntArray("endRGB", endRgb);
					AppUtils.sendMessageWithDataAsync(10, data, handler);
				}
				break;
			
			case R.id.jcss_light_control2_rb4:
				colorMode = 4;
				if (!SettingsStore.getInstance().isBeta()) {
					if (changCircle.enabled) {
						int b4Color=ColorUtils.getButtonColor(b4);
						int[] rgb4 = ColorUtils.colorToRgb(b4Color);
						final Bundle data = new Bundle();
						float[] hsv4 = ColorUtils.rgbToHsv(rgb4[0], rgb4[1], rgb4[2]);
						colorHsv = hsv4;
						data.putIntArray("startRGB", ColorUtils.hsvToRgb(hsv4[0], 0f, hsv4[2]));
						data.putIntArray("endRGB", ColorUtils.hsvToRgb(hsv4[0], 1f, hsv4[2]));
						//调用接口发送 b4Color 转后的RGB value
						deviceController.setRgb(deviceId, "61", rgb4[0] + "", rgb4[1] + "", rgb4[2] + "",new ResponseCallback() {

							@Override
							public void onSuccess(String rawMessage) {
								System.out.println("white"+rawMessage);
								if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
									AppUtils.sendEmptyMessageAsync(20, handler);
								} else if (responseParser.isDeviceReply(rawMessage)) {
									AppUtils.sendMessageWithDataAsync(11, data, handler);
								}
							}

							@Override
							public void onError(Exception e) {
								
							}

						});
					}
				} else {
					int b4Color=ColorUtils.getButtonColor(b4);
					int[] rgb4 = ColorUtils.colorToRgb(b4Color);
					Bundle data = new Bundle();
					float[] hsv = ColorUtils.rgbToHsv(rgb4[0], rgb4[1], rgb4[2]);
					colorHsv = hsv;
					final int[] startRgb = ColorUtils.hsvToRgb(hsv[0], 0f, hsv[2]);
					final int[] endRgb = ColorUtils.hsvToRgb(hsv[0], 1f, hsv[2]);
					data.putIntArray("startRGB", startRgb);
					data.putIntArray("endRGB", endRgb);
					AppUtils.sendMessageWithDataAsync(11, data, handler);
				}
				break;
				
			case R.id.jcss_light_control2_rb5:
				colorMode = 5;
				if (!SettingsStore.getInstance().isBeta()) {
					if (changCircle.enabled) {
						int b5Color=ColorUtils.getButtonColor(b5);
						int[] rgb5 = ColorUtils.colorToRgb(b5Color);
						final Bundle data = new Bundle();
						float[] hsv5 = ColorUtils.rgbToHsv(rgb5[0], rgb5[1], rgb5[2]);
						colorHsv = hsv5;
						data.putIntArray("startRGB", ColorUtils.hsvToRgb(hsv5[0], 0f, hsv5[2]));
						data.putIntArray("endRGB", ColorUtils.hsvToRgb(hsv5[0], 1f, hsv5[2]));
						//调用接口发送 b5Color 转后的RGB values
						deviceController.setRgb(deviceId, "61", rgb5[0] + "", rgb5[1] + "", rgb5[2] + "",new ResponseCallback() {

							@Override
							public void onSuccess(String rawMessage) {
								System.out.println("black"+rawMessage);
								if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
									AppUtils.sendEmptyMessageAsync(20, handler);
								} else if (responseParser.isDeviceReply(rawMessage)) {
									AppUtils.sendMessageWithDataAsync(12, data, handler);
								}
							}

							@Override
							public void onError(Exception e) {
								
							}

						});
					}
				} else {
					int b5Color=ColorUtils.getButtonColor(b5);
					int[] rgb5 = ColorUtils.colorToRgb(b5Color);
					Bundle data = new Bundle();
					float[] hsv = ColorUtils.rgbToHsv(rgb5[0], rgb5[1], rgb5[2]);
					colorHsv = hsv;
					final int[] startRgb = ColorUtils.hsvToRgb(hsv[0], 0f, hsv[2]);
					final int[] endRgb = ColorUtils.hsvToRgb(hsv[0], 1f, hsv[2]);
					data.putIntArray("startRGB", startRgb);
					data.putIntArray("endRGB", endRgb);
					AppUtils.sendMessageWithDataAsync(12, data, handler);
				}
			default:
				break;
			}
			// Runs after every selection, so the indicator follows the choice even when nothing
			// was sent.
			refreshColorMode();
		}
		
	}
	
	// Handles both the right button and the power button.
	class ControlClickListener implements View.OnClickListener{

		private ControlClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jcss_light_control2_right:
				// Only the step from 0 to 1 sends a command. rightStep rises only after a
				// successful device reply, so presses made before that reply each send again.
				if (rightStep==0) {
					if (!SettingsStore.getInstance().isBeta()&&changCircle.enabled) {
						deviceController.sendCommon(deviceId, "61", new ResponseCallback() {

							@Override
							public void onSuccess(String rawMessage) { 
								if (responseParser.isDeviceReply(rawMessage)&&responseParser.isArrayResponseSuccess(rawMessage)) {
									AppUtils.sendEmptyMessageAsync(16, handler);
									rightStep++;
								}
							}

							@Override
							public void onError(Exception e) {
								
								
							}

						});
					} else {
						AppUtils.sendEmptyMessageAsync(16, handler);
						rightStep++;
					}
					
				}else {
					// The step from 1 to 0 only swaps the icon locally.
					rightImage.setBackgroundResource(R.drawable.light_right1);
					rightStep--;
				}
				break;
			
			case R.id.jcss_light_control2_off:
				// powerState 0 calls onCommandResult and, on a reply, marks the device enabled.
				// powerState 1 calls onStatusResult and marks it disabled. powerState itself flips
				// only when syncDeviceState posts message 18 or 19.
				if (powerState==0) {
					if (!SettingsStore.getInstance().isBeta()) {
						deviceController.onCommandResult(deviceId, "61",new ResponseCallback() {

							@Override
							public void onSuccess(String rawMessage) {
								// Only a device reply that is not a success stops here. Any other
								// reply marks the device enabled and syncs, which posts message
								// 19.
								if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
									return;
								}
								DeviceStore.getInstance().findDevice(deviceId).setEnabled(true);
								syncDeviceState();
							}

							@Override
							public void onError(Exception e) {
								
							}

						});
					} else {
						// Beta: message 19 switches the icon and state directly.
						AppUtils.sendEmptyMessageAsync(19, handler);
					}
					
				} else {
					if (!SettingsStore.getInstance().isBeta()) {
						deviceController.onStatusResult(deviceId, "61", new ResponseCallback() {

							@Override
							public void onSuccess(String rawMessage) {
								if (responseParser.isDeviceReply(rawMessage)&&!responseParser.isArrayResponseSuccess(rawMessage)) {
									return;
								}
								DeviceStore.getInstance().findDevice(deviceId).setEnabled(false);
								syncDeviceState();
							}

							@Override
							public void onError(Exception e) {
								
							}

						});
					} else {
						AppUtils.sendEmptyMessageAsync(18, handler);
					}
				}
				
			default:
				break;
			}
			 
		}}
	
	// Any touch switches onSeekStop to picker mode and moves the picker view to the touch's raw
	// screen point.
	class PickerTouchListener implements View.OnTouchListener{
		RectF bounds;
        private PickerTouchListener() {
            // Captured once, when onCreateView builds the listener.
            bounds = getPickerBounds(colorPicker);
        }

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Set on every event, even for a touch that changes no colour, so the next drag uses
			// colorHsv.
			colorMode = 0;
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
					{
						float x1 = event.getRawX();
						float y1 = event.getRawY();
						// setX and setY take the raw screen coordinates as the view's position
						// inside its parent.
						colorPicker.setX(x1);
						colorPicker.setY(y1);
					}
                    break;
                case MotionEvent.ACTION_MOVE:
					{
						float x1 = event.getRawX();
						float y1 = event.getRawY();
						colorPicker.setX(x1);
						colorPicker.setY(y1);
					}
                    break;
                case MotionEvent.ACTION_UP:
					{
						float x1 = event.getRawX();
						float y1 = event.getRawY();
						colorPicker.setX(x1);
						colorPicker.setY(y1);
					}
                    break;
            }
            // Returning false lets the picker's own onTouchEvent still receive the event.
            return false;
		}
	}
}
