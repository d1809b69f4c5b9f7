/*
 * Shows and sets a light's brightness with a half seek circle, a numeric label and plus and minus
 * buttons. Unless the beta setting is on, the fragment reads the device's switch and percent state
 * from DeviceStore, registers for change notices and a push callback, and sends each user change
 * as a percent command; in beta, changes only move the view. Command and push callbacks do not
 * touch views themselves: they post numbered messages to handler, which moves the circle. Moving
 * the circle reports back through BrightnessSeekListener, which keeps brightness and the label in
 * step.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsavo.app.R;
import com.garsavo.app.three.view.HalfSeekCircle;

import java.util.Map;

@SuppressLint({ "NewApi", "InflateParams", "HandlerLeak" })
public class LightControlFragment4 extends Fragment implements ChangeListener
{
	private String		deviceId;
	private HalfSeekCircle	seekCircle;
	private TextView	percentText;
	// Percent read from the device state; handler message 0 applies it to the circle.
	private int			savedPercent;
	private ImageView	addImage;
	private ImageView	delImage;
	// Limits a step is reset to when it passes 100 or drops below 0; the toast also prints them.
	private int			maxBright	= 100;
	private int			minBright	= 0;

	// Progress when the current drag began; handler message 5 moves the circle back to it when the
	// device does not take the new value.
	private int			startProgress;

	/* 指令执行器 */
	private CommandSender	controller	= new CommandSender();
	/* 应答检验器 */
	private MessageClient	checker		= new MessageClient();
	/* 多功能解析工具 */
	private ResponseParser	parser		= new ResponseParser();
	// Kept equal to the circle's progress by onSeekChanged, and clamped to 0..100 by updateLabel.
	private int			brightness;					//显示的亮度值
	// Built with the default constructor, so it runs on the thread that creates the fragment.
	// Codes: 0 savedPercent, 1 pushed percent from the bundle, 3 and 4 one step up or down, 5 back
	// to startProgress, 6 zero.
	private	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 0){
				seekCircle.setProgressDirect(savedPercent);
			}else if(msg.what == 1){
				seekCircle.setProgress(msg.getData().getInt("progress"));
			}
			else if(msg.what == 3){
				increaseBrightness();
			}else if(msg.what == 4){
				decreaseBrightness();
			}else if(msg.what == 5){
				seekCircle.setProgress(startProgress);
			}else if(msg.what == 6){
				seekCircle.setProgress(0);
			}
		}
		
	};
	int					flag		= 1;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.three_light, null);
		// The host must pass the device id under "id"; it selects the DeviceStore entry and
		// filters pushes and notices.
		deviceId = getArguments().getString("id");
		seekCircle = (HalfSeekCircle) view.findViewById(R.id.jcss_light_control1_hsc);
		seekCircle.setOnSeekCircleChangeListener(new BrightnessSeekListener());
		percentText = (TextView) view.findViewById(R.id.jcss_light_control1_tv);
		addImage = (ImageView) view.findViewById(R.id.jcss_light_control1_add);
		delImage = (ImageView) view.findViewById(R.id.jcss_light_control1_del);
		addImage.setOnClickListener(new IncreaseClickListener());
		delImage.setOnClickListener(new DecreaseClickListener());

		// 设置字体
		Typeface tf = Typeface
				.createFromAsset(getActivity().getApplicationContext().getAssets(), "eng.ttf");
		percentText.setTypeface(tf);

		boolean isbeta = SettingsStore.getInstance().isBeta();
		// In beta nothing is fetched or registered; the circle is only made seekable.
		if (!isbeta) {
			subscribeAndRefresh();
		} else {
			seekCircle.seekable = true;
		}
		// Draws the label once; later redraws come from onSeekChanged.
		updateLabel();

		return view;
	}

	// Also re-run by onChangedListener on each matching notice, so each run adds this fragment as
	// a listener again and sets a new push callback.
	private void subscribeAndRefresh()
	{
		DeviceStore.getInstance().addListener(this);
		Map<String, String> map = DeviceStore.getInstance().findDevice(deviceId).getStates();

		// The state map must hold a switch entry. Both branches make the circle seekable; off only
		// moves it to 0 through message 6.
		if (map.get("switch").equals("on")) {
			seekCircle.seekable = true;
			String s = map.get("percent");
			// A missing or empty percent counts as 0: "45" gives 45, "" gives 0.
			savedPercent = Integer.parseInt((s == null || s.equals("")) ? "0" : s);
			handler.sendEmptyMessage(0);
		} else {// 原来开的状态是on 现在是off
			seekCircle.seekable = true;
			handler.sendEmptyMessage(6);
		}

		// Pushes with this device id post their percent as message 1; the percent text must parse
		// as an int.
		WscClient.setCallback(new ResponseCallback() {

			@Override
			public void onSuccess(String msg)
			{
				if (deviceId.equals(parser.getDeviceId(msg))) {
					Bundle bundle = new Bundle();
					bundle.putInt("progress", Integer.parseInt(parser.getPercent(msg)));
					AppUtils.sendMessageWithDataAsync(1, bundle, handler);
				}
			}

			@Override
			public void onError(Exception ex)
			{
			}
		});

	}

	class IncreaseClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			boolean isbeta = SettingsStore.getInstance().isBeta();
			// Only a live device with a seekable circle gets a command, targeting progress + 5
			// capped at 100 (97 sends "100"); otherwise the step is shown at once through message
			// 3.
			if (!isbeta && seekCircle.seekable) {
				// 正常处理
				controller.setPercent(deviceId, "61", (seekCircle.getProgress() + 5 <= 100 ? (seekCircle.getProgress() + 5)
						: 100) + "", new ResponseCallback() {

					@Override
					public void onSuccess(String response)
					{
						System.out.println("步进加成功：" + response);
						// The view steps only when the reply is a device reply and reports
						// success; errors are just printed.
						if (checker.isDeviceReply(response)
								&& checker.isArrayResponseSuccess(response)) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									// 更新UI
									handler.sendEmptyMessage(3);
								}
							}).start();
						}
					}

					@Override
					public void onError(Exception ex)
					{
						System.out.println("步进加失败：" + ex.getMessage());
					}
				});
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}

	class DecreaseClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			boolean isbeta = SettingsStore.getInstance().isBeta();
			// Mirror of the plus button: sends progress - 5 floored at 0 (3 sends "0") and steps
			// the view down with message 4 only on a successful device reply.
			if (!isbeta && seekCircle.seekable) {
				// 正常处理
				controller.setPercent(deviceId, "61", ((seekCircle.getProgress() - 5) < 0 ? 0
								: (seekCircle.getProgress() - 5)) + "", new ResponseCallback() {

							@Override
							public void onSuccess(String response)
							{
								System.out.println("步进减:" + response);
								if (checker.isDeviceReply(response)
										&& checker.isArrayResponseSuccess(response)) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											handler.sendEmptyMessage(4);
										}
									}).start();
								}
							}

							@Override
							public void onError(Exception ex)
							{
								System.out.println("步进减失败:" + ex.getMessage());
							}
						});
			} else {
				handler.sendEmptyMessage(4);
			}
		}
	}

	class BrightnessSeekListener implements HalfSeekCircle.OnSeekCircleChangeListener
	{

		/**
		 * Remembers the starting progress so a refused value can be undone.
		 */
		@Override
		public void onSeekStart(HalfSeekCircle circle)
		{
			// 记录当前的progress
			startProgress = circle.getProgress();
		}

		@Override
		public void onSeekChanged(HalfSeekCircle circle, int progress, boolean fromuUser)
		{
			// 显示当前的亮度值
			brightness = progress;
			updateLabel();
		}

		@Override
		public void onSeekStop(HalfSeekCircle circle)
		{
			boolean isbeta = SettingsStore.getInstance().isBeta();
			// On release a live device gets the final progress; a device reply that is not a
			// success, or any error, posts message 5 to snap back to startProgress.
			if (!isbeta && circle.seekable) {
				// 设置色素
				controller.setPercent(deviceId, "61", circle.getProgress() + "", new ResponseCallback() {

					@Override
					public void onSuccess(String response)
					{
						System.out.println("设置色素成功:" + response);
						if (checker.isDeviceReply(response)
								&& !checker.isArrayResponseSuccess(response)) {
							AppUtils.sendEmptyMessageAsync(5, handler);
						}
					}

					@Override
					public void onError(Exception ex)
					{
						System.out.println("设置色素失败:" + ex.getMessage());
						AppUtils.sendEmptyMessageAsync(5, handler);
					}
				});
			}
		}
	}

	// Does nothing until both views exist; clamps brightness in place before rendering it.
	private void updateLabel()
	{
		if (percentText != null && seekCircle != null) {
			if (brightness > 100) {
				brightness = 100;
			}
			if (brightness < 0) {
				brightness = 0;
			}
			String text = "<h7 style='font-weight: lighter'>" + brightness + "</h7>";
			percentText.setText(Html.fromHtml(text));
		}
	}

	// Steps the shown value by 5 and moves the circle: 98 becomes 103, is reset to maxBright 100
	// and a toast shows the limit; at 100 each further press toasts again.
	private void increaseBrightness()
	{
		brightness += 5;
		if (brightness > 100) {
			brightness = maxBright;
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_max_bright)+ maxBright + "%", Toast.LENGTH_SHORT)
					.show();
		}
		seekCircle.setSeekableProgress(brightness);
	}

	// Same at the lower end: 2 becomes -3, is reset to minBright 0, and a toast appears.
	private void decreaseBrightness()
	{
		brightness -= 5;
		if (brightness < 0) {
			brightness = minBright;
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_min_bright)+ minBright + "%", Toast.LENGTH_SHORT)
					.show();
		}
		seekCircle.setSeekableProgress(brightness);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Registers again only outside beta; onStop removes the registration in every case.
		if (!SettingsStore.getInstance().isBeta()) {
			DeviceStore.getInstance().addListener(this);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		DeviceStore.getInstance().removeListener(this);
	}

	@Override
	public void onChangedListener(String response) {
		// Notices for other devices are ignored; a match re-reads the state and sets the push
		// callback again.
		if (deviceId.equals(parser.getDeviceId(response))){
			subscribeAndRefresh();
		}
	}
}
