/*
 * Builds a water-heater control panel for one device, with the title from the "pos" argument and
 * the device from "deviceid". The temperature lives in tem and is changed by dragging the
 * SeekCircle dial or by the add and minus images in steps of 5 within 0 to 100. Dial moves and the
 * efficient and fast-heat mode buttons are recorded with DeviceCommandManager. As in the music
 * panel, the host's qjms_txt_ok label is a flag: only while it reads profile_close_operation is
 * each change also sent at once through CommandSender with a fixed "61" argument. The ok, cancel
 * and failed-select paths report 2111 through ResultListener, which onAttach must have set.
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

@SuppressLint({ "NewApi", "ClickableViewAccessibility", "InflateParams" })
public class CalorifierFragment extends Fragment {
	private Button cancel, ok;
	private TextView text_Progress;
	private ImageView Changeimg;
	private LinearLayout lJN, lJR; // 节能，快热
	private SeekCircle seekCircle;
	private ImageView img_add, img_del;
	// Current temperature; it starts at 0, is kept within 0 to 100 by the add and minus buttons,
	// and is otherwise taken straight from the dial's progress.
	private int tem;
	// maxTem and minTem appear only in the limit toasts; the clamps themselves compare against the
	// literals 100 and 0.
	private int maxTem = 100;
	private int minTem = 0;
	private TextView hjkz_calorifiter_control_txt_degree2;
	private TextView txt_name;
	private TextView txt_ok;
	private String deviceid;
	private ResultListener listener;
	int mode = 0;// 0:FastHeat;1:Efficient
	private CommandSender api = new CommandSender();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View view = inflater.inflate(
				R.layout.activity_qjms__custom__calorifier, // 获取布局文件完成初始化
				null);

		// 控件初始化定义
		txt_ok = (TextView) getActivity().findViewById(R.id.qjms_txt_ok);
		seekCircle = (SeekCircle) view
				.findViewById(R.id.qjms_custom_calorifier_seekCircle);
		text_Progress = (TextView) view
				.findViewById(R.id.qjms_custom_calorifier_textProgress);
		lJN = (LinearLayout) view
				.findViewById(R.id.qjms_custom_calorifier_control_lJN);
		lJR = (LinearLayout) view
				.findViewById(R.id.qjms_custom_calorifier_control_lJR);
		Changeimg = (ImageView) view
				.findViewById(R.id.qjms_custom_calorifier_Changeimg);
		img_add = (ImageView) view
				.findViewById(R.id.hjkz_calorifiter_control_add);
		img_del = (ImageView) view
				.findViewById(R.id.hjkz_calorifiter_control_del);

		hjkz_calorifiter_control_txt_degree2 = (TextView) view
				.findViewById(R.id.hjkz_calorifiter_control_txt_degree2);
		

		cancel = (Button) view.findViewById(R.id.qjms_custom_calorifier_cancle);
		ok = (Button) view.findViewById(R.id.qjms_custom_calorifier_ok);

		txt_name = (TextView) view.findViewById(R.id.qjms_custom_calorifier_title);

		ok.setOnClickListener(new ControlClickListener());
		cancel.setOnClickListener(new ControlClickListener());
		seekCircle
				.setOnSeekCircleChangeListener(new SeekChangeListener());
		lJR.setOnClickListener(new ControlClickListener());
		lJN.setOnClickListener(new ControlClickListener());
		// Registered before the device check, so the label's toggle is in place even when
		// selectDevice fails; setOnClickListener replaces any handler another fragment had set on
		// this shared label.
		txt_ok.setOnClickListener(new ControlClickListener());
		// 按下时调节温度
		img_add.setOnTouchListener(new AddTouchListener());
		// Both touch listeners act only on ACTION_DOWN, so each press is a single 5-degree step
		// however long it is held.
		img_del.setOnTouchListener(new MinusTouchListener());

		String name = getArguments().getString("pos");

		String value = name;

		String mac = getArguments().getString("deviceid");
		deviceid = mac;

		// On failure the panel reports 2111 at once and returns without setting the title or fonts
		// or resetting the label.
		if (!DeviceCommandManager.getInstance().selectDevice(mac)) {
			DeviceCommandManager.getInstance().clearCommands();
			listener.onResult4(2111);
			return view;
		}
		
		txt_name.setText(value);

		// 设置字体
		Typeface typeface = Typeface.createFromAsset(getActivity()
				.getApplicationContext().getAssets(), "eng.ttf");
		text_Progress.setTypeface(typeface);

		Typeface typeface2 = Typeface.createFromAsset(getActivity()
				.getApplicationContext().getAssets(), "jdyr.ttf");
		hjkz_calorifiter_control_txt_degree2.setTypeface(typeface2);

		
		// Resetting the label here means direct sending starts off for every newly built view.
		txt_ok.setText(getResources().getString(R.string.profile_operation));

		return view;
	}

	public interface ResultListener {
		public void onResult4(int content);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (ResultListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "**** must implement OnArticleSelectedListener");
		}
	}

	class SeekChangeListener implements SeekCircle.OnSeekCircleChangeListener {

		@Override
		public void onProgressChanged(SeekCircle seekCircle, int progress,
				boolean fromUser) {
			// The dial's progress becomes tem and is recorded on every move, but the direct send
			// waits for onStopTrackingTouch, so one drag sends only its final value.
			tem = progress;
			DeviceCommandManager.getInstance().setTemperature(deviceid, progress);
			updateTempText();
		}

		@Override
		public void onStartTrackingTouch(SeekCircle seekCircle) {
		}

		@Override
		public void onStopTrackingTouch(SeekCircle seekCircle) {
			if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
				api.setTemperature(deviceid, "61", "" + tem, new ResponseCallback() {
					@Override
					public void onSuccess(String msg) {
					}
					@Override
					public void onError(Exception e) {
					}
				});
			}
		}

	}

	private void updateTempText() {
		// Guards against a call before onCreateView has bound both views.
		if (text_Progress != null && seekCircle != null) {
			String txthtml = "<h7 style='font-weight: lighter'>" + tem
					+ "</h7>";
			text_Progress.setText(Html.fromHtml(txthtml));
		}
	}

	class MinusTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				decreaseTemperature();
			}
			// Returning false leaves the event unconsumed so the view's own touch handling still
			// runs.
			return false;
		}
	}

	class AddTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				increaseTemperature();
			}
			return false;
		}
	}

	private void increaseTemperature() {
		// From 98 the step gives 103, which clamps to 100 and shows the alarm_tempurature toast
		// with maxTem and ℃ appended; from 95 it gives exactly 100 with no toast.
		tem += 5;
		if (tem > 100) {
			tem = 100;
			String string = getResources().getString(R.string.alarm_tempurature)
					+ maxTem + "℃";

			Toast.makeText(getActivity().getApplicationContext(), string,
					Toast.LENGTH_SHORT).show();
		}
		if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
			api.setTemperature(deviceid, "61", "" + tem, new ResponseCallback() {
				@Override
				public void onSuccess(String msg) {
				}
				@Override
				public void onError(Exception e) {
				}
			});
		}
		// Moves the dial to the new value so it matches the buttons; the direct send above has
		// already used the clamped tem.
		seekCircle.setProgressFromPercent(tem);
	}

	private void decreaseTemperature() {
		// From 3 the step gives -2, which clamps to 0 and shows the alarm_min_tempurature toast;
		// from 5 it gives exactly 0 with no toast.
		tem -= 5;
		if (tem < 0) {
			tem = 0;
			String string = getResources().getString(R.string.alarm_min_tempurature)
					+ minTem + "℃";

			Toast.makeText(getActivity().getApplicationContext(), string,
					Toast.LENGTH_SHORT).show();
		}
		if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
			api.setTemperature(deviceid, "61", "" + tem, new ResponseCallback() {
				@Override
				public void onSuccess(String msg) {
				}
				@Override
				public void onError(Exception e) {
				}
			});
		}
		seekCircle.setProgressFromPercent(tem);
	}

	class ControlClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qjms_custom_calorifier_cancle:// 取消
				DeviceCommandManager.getInstance().clearCommands();
				listener.onResult4(2111);
				break;

			case R.id.qjms_custom_calorifier_ok:// 确定
				listener.onResult4(2111);
				break;

			// Efficient mode shows the leaf icon and sets mode 1; fast heat below shows the fire
			// icon and sets mode 0, matching the codes noted on the mode field.
			case R.id.qjms_custom_calorifier_control_lJN:// 节能
				DeviceCommandManager.getInstance().setEfficientMode(deviceid);
				if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					api.efficient(deviceid, "61", new ResponseCallback() {
						@Override
						public void onSuccess(String msg) {
						}
						@Override
						public void onError(Exception e) {
						}
					});
				}
				Changeimg.setImageResource(R.drawable.leaf_selected);
				mode = 1;
				break;

			case R.id.qjms_custom_calorifier_control_lJR:// 快热
				DeviceCommandManager.getInstance().setFastHeatMode(deviceid);
				if(txt_ok.getText().toString().equals(getResources().getString(R.string.profile_close_operation))){
					api.fastHeat(deviceid, "61", new ResponseCallback() {
						@Override
						public void onSuccess(String msg) {
						}
						@Override
						public void onError(Exception e) {
						}
					});
				}
				Changeimg.setImageResource(R.drawable.fire_selected);
				mode = 0;
				break;
				
				case R.id.qjms_txt_ok:
					// The same toggle as in the music panel, reached here by the label's id:
					// profile_operation flips to profile_close_operation unless SettingsStore
					// reports beta, which only shows a toast, and any other text flips back.
					if(txt_ok.getText().equals(getResources().getString(R.string.profile_operation))){
						if(!SettingsStore.getInstance().isBeta())
							txt_ok.setText(getResources().getString(R.string.profile_close_operation));
						else AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
					}else {
						txt_ok.setText(getResources().getString(R.string.profile_operation));
					}
					break;

			default:
				break;
			}
		}

	}

}
