/*
 * Lists the cameras returned by ConfigParser.loadCameras() and, when one is tapped, reports it to
 * the host activity through OnDeviceActionListener. In beta mode (SettingsStore) the camera is
 * reported at once with action 0. Otherwise HikvisionLoginManager logs in, and its callback
 * reports 0 on success or 1 on failure, or opens ChooseCallActivity for a contact. A
 * non-cancelable progress dialog covers the wait and is dismissed in every one of these paths. The
 * back arrow belongs to the activity's layout, so its handler is set again each time this fragment
 * is shown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsavo.app.R;
import com.garsavo.app.security.SIP.ChooseCallActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MonitoringControlFragment extends Fragment {

	private OnDeviceActionListener listener;
	private DeviceAdapter2 deviceAdapter;
	private ListView deviceListView;
	private ImageView backImgView;
	private ProgressDialog loadDialog;
	/**
	 * Replaced by ConfigParser.loadCameras() when the view is created.
	 */
	private List<Camera2> deviceList = new ArrayList<Camera2>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_monitoring__control, null);
		deviceListView = (ListView) rootView.findViewById(R.id.monitoring_control_lv);
		// Looked up in the activity, not in rootView, so the activity's content view must already
		// contain monitoring_back when this runs.
		backImgView = (ImageView) getActivity().findViewById(R.id.monitoring_back);

		loadDialog = new ProgressDialog(getActivity(), 3);
		loadDialog.setMessage(this.getResources().getString(R.string.load_list));
		// Because the user cannot cancel it, the dialog stays up until one of the click paths
		// calls dismiss.
		loadDialog.setCancelable(false);
		loadDialog.setIndeterminate(true);

		// The list is replaced before the adapter is built, so the adapter reads the loaded
		// cameras from the start.
		loadDeviceList();

		deviceListView.setDividerHeight(0);
		deviceAdapter = new DeviceAdapter2();
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(new DeviceItemClickListener());
		backImgView.setOnClickListener(new BackClickListener());
		return rootView;
	}

	private void loadDeviceList() {
		deviceList = ConfigParser.loadCameras();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnDeviceActionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "**** must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Re-attaching the handler whenever the fragment becomes visible again makes sure this
			// fragment's listener is the one on the activity's back arrow.
			backImgView.setOnClickListener(new BackClickListener());
		}
	}

	class DeviceAdapter2 extends BaseAdapter {
		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DeviceViewHolder holder;
			// A row is inflated only when no recycled view is given; its views are cached in a
			// holder kept in the tag, so a reused row skips findViewById.
			if (convertView == null) {
				holder = new DeviceViewHolder();
				convertView = View.inflate(getActivity().getApplicationContext(), R.layout.item_monitoring_control_lv, null);
				convertView.setTag(holder);
				holder.nameView = (TextView) convertView.findViewById(R.id.item_monitoring_control_t1);
				holder.statusView = (TextView) convertView.findViewById(R.id.item_monitoring_control_t2);
				holder.iconView = (ImageView) convertView.findViewById(R.id.item_monitoring_control_ig);
			} else {
				holder = (DeviceViewHolder) convertView.getTag();
			}

			Camera2 device = deviceList.get(position);
			holder.nameView.setText(device.getName());
			// Status is set to empty for every row, so a recycled row never shows older text.
			holder.statusView.setText("");
			return convertView;
		}
	}

	class DeviceViewHolder {
		TextView nameView;
		TextView statusView;
		ImageView iconView;
	}

	class DeviceItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Final so the anonymous login callback can read the tapped camera.
			final Camera2 device = deviceList.get(position);
			// Showing only when it is not already visible avoids a second show call from repeated
			// taps.
			if (loadDialog != null && !loadDialog.isShowing()) {
				loadDialog.show();
			}

			if (SettingsStore.getInstance().isBeta()) {
				listener.onDeviceAction(device, 0);
				loadDialog.dismiss();
			} else {				
				HikvisionLoginManager.getInstance().login(device, new LoginCallback() {

					@Override
					public void onSuccess() {
						listener.onDeviceAction(device, 0);
						loadDialog.dismiss();
						
					}

					@Override
					public void onFailure() {
						// Failure still notifies the host, using action 1 instead of 0.
						listener.onDeviceAction(device, 1);
						loadDialog.dismiss();
						
					}

					// This contact overload does not notify the listener; it opens
					// ChooseCallActivity with the contact and flags marking a camera call that is
					// not for the entrance door.
					@Override
					public void onSuccess(ContactInfo contact) {
						loadDialog.dismiss();
						Intent intent = new Intent(getActivity(), ChooseCallActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("Contact", contact);
						bundle.putBoolean("camera", true);
						bundle.putBoolean("isEntranceDoor", false);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

			}

		}
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			listener.onBack2();
		}
	}

	public interface OnDeviceActionListener {
		/**
		 * action is 0 after beta mode or a successful login, and 1 after a failed login.
		 */
		public void onDeviceAction(Camera2 Camera2, int action);

		public void onBack2();
	}
}
