/*
 * Shows a volume slider that loads the current level from BaMediaClient when shown, sends the new
 * level when the user lets go, and closes itself after 10 seconds. show registers the dialog as a
 * listener and requests the volume under the tag getVolume; onBackMessage sets the slider from the
 * reply. dismiss unregisters and cancels the timer.
 */
package unnamed;

import com.garsavo.app.R;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garsavo.libmedia.bean.BackMessage;

import java.util.Timer;
import java.util.TimerTask;

public class VolumeDialog extends AlertDialog implements BackMessageListener{

	SeekBar volumeSeekBar;
	TextView volumeText;
	Timer hideTimer;

	Context context;
	public VolumeDialog(Context context) {
		super(context);
		this.context =context;

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_volume);

		volumeSeekBar = (SeekBar) findViewById(R.id.dialog_volume_control);
		volumeText = (TextView) findViewById(R.id.dialog_volume_text);
		// Volume steps run from 0 to 31.
		volumeSeekBar.setMax(31);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			// 停止拖动进度条时触发
			@Override
			public void onStopTrackingTouch(SeekBar bar)
			{
				// Only the released position is sent, not each step while dragging.
				int volume = bar.getProgress();
				BaMediaClient.getInstance().setVolume(volume);
			}

			// 开始拖动进度条时触发
			@Override
			public void onStartTrackingTouch(SeekBar bar)
			{

			}

			// 进度条改变时触发
			@Override
			public void onProgressChanged(SeekBar bar, int presentProgress, boolean fromUser)
			{
				volumeText.setText(presentProgress + "");
			}
		});
	}
	@Override
	public void dismiss() {

		super.dismiss();
		BaMediaClient.getInstance().removeListener(this);
		hideTimer.cancel();
	}
	@Override
	public void show() {
		super.show();
		BaMediaClient.getInstance().addListener(this);
		BaMediaClient.getInstance().getVolume("getVolume");
		// A new Timer on every show; its task closes the dialog 10000 ms later whether or not the
		// user touched it.
		hideTimer = new Timer();
		hideTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				dismiss();
				hideTimer.cancel();
			}
		}, 10000);
	}

	@Override
	public void onBackMessage(BackMessage message) {
		if(message.type.equals("getVolume")){

			int volume = (Integer) message.message;
			// setProgress also fires onProgressChanged, which updates the number shown.
			this.volumeSeekBar.setProgress(volume);
		}

	}




}
