/*
 * Shows a list of devices whose ids come from the "deviceids" argument, with a checkbox and a
 * switch per row, and copies each change into the DeviceCommandManager singleton. onCreateView
 * wires the views and calls loadItems. loadItems shows a progress dialog and builds one row map
 * per device on a background thread, presetting check and switch state from the manager's item
 * list. The rows reach the UI thread through message 111, which swaps them into items. The host
 * activity must implement OnDeviceSelectedListener, which receives a tapped row's ids and, on
 * back, the manager's item list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class DeviceListFragment2 extends Fragment {
	/**
	 * Row data shared by the handler, the adapter and the item click listener; it is replaced only
	 * on the UI thread, in handleMessage.
	 */
	private ListView listView;
	private DeviceAdapter2 adapter;
	/**
	 * Filled by the loader thread, one slot per requested device id, and reallocated on every
	 * loadItems call.
	 */
	private String[] positions;
	private String[] names;
	private ImageView backButton;
	private ProgressDialog progressDialog;
	private Activity activity;
	private TextView operationButton;
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	/**
	 * Callbacks to the host activity, which onAttach casts to this type.
	 */
	public static interface OnDeviceSelectedListener {
		void onDeviceItemSelected(String deviceId, String typeId, String name);

		void onDeviceItemsLoaded(List<Map<String, String>> itemList);
	}

	/**
	 * Set in onAttach and used by the back button and row clicks, so these work only while the
	 * fragment is attached.
	 */
	private OnDeviceSelectedListener listener;
	/**
	 * Message 111 is sent by the loader thread with the built rows. It replaces items, closes the
	 * loading dialog and refreshes the list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg1) {
			super.handleMessage(msg1);
			if (msg1.what == 111) {
				// A null payload keeps the old rows, but the dialog is still closed and the list
				// refreshed.
				if (msg1.obj != null) {
					items.clear();
					items.addAll((List<Map<String, Object>>) msg1.obj);
				}
				if (getProgressDialog().isShowing()) {
					getProgressDialog().dismiss();
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Creates the dialog lazily on first use and reuses it; it stays null until an activity has
	 * been attached. It cannot be cancelled, so it stays up until message 111 arrives.
	 */
	private ProgressDialog getProgressDialog() {
		if (progressDialog == null && activity != null) {
			progressDialog = new ProgressDialog(activity,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setTitle(getResources().getString(R.string.tips));
			progressDialog.setMessage(getResources().getString(
					R.string.loading_device));
		}
		return progressDialog;
	}

	/**
	 * Sends a device command only when a switch flips while operation mode is on.
	 */
	private CommandSender deviceController = new CommandSender();

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_qjms__custom__control__door_lv, null);
		// This view is looked up in the host activity's layout, not in the fragment's own view, so
		// the activity must contain qjms_txt_ok.
		operationButton = (TextView) getActivity().findViewById(
				R.id.qjms_txt_ok);

		listView = (ListView) view
				.findViewById(R.id.item_qjms_custom_control_door_lv);
		// A transparent cache color hint keeps the list background from turning solid while it
		// scrolls.
		listView.setCacheColorHint(0);
		backButton = (ImageView) view
				.findViewById(R.id.qjms_custom_control_door_back);

		adapter = new DeviceAdapter2();
		listView.setAdapter(adapter);
		// Only the "deviceids" list feeds loadItems; each id is expected to match a device known
		// to DeviceManager.
		ArrayList<String> deviceids = getArguments().getStringArrayList(
				"deviceids");
		getArguments().getStringArrayList("chooseids");
		getArguments().getStringArrayList("states");
		getArguments().getStringArrayList("keyvalue");
		loadItems(deviceids);
		listView.setOnItemClickListener(new DeviceItemClickListener());
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("TAG", "listener back");
				// Back sends the manager's current list, which already reflects every checkbox and
				// switch change made in the rows.
				listener.onDeviceItemsLoaded(DeviceCommandManager.getInstance()
						.getItemList());
			}
		});

		operationButton.setText(getResources().getString(
				R.string.profile_operation));
		// The button's text is the mode flag: the close-operation text means operation mode is on,
		// and the switch listeners in getView compare against it. In demo mode it stays off and a
		// toast is shown instead.
		operationButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(operationButton.getText().equals(getResources().getString(R.string.profile_operation))){
					// 如果不是演示模式
					if (!SettingsStore.getInstance().isBeta()) {
						 operationButton.setText(getResources().getString(R.string.profile_close_operation));
					}else {
						AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
					}
				}else {
					operationButton.setText(getResources().getString(R.string.profile_operation));
				}
			}
		});

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.activity = activity;
			listener = (OnDeviceSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "**** must implement OnArticleSelectedListener");
		}
	}

	/**
	 * Needs operationButton to be set, so it can only run after onCreateView has looked it up.
	 * Each call turns operation mode off by resetting the button text.
	 */
	public void loadItems(final List<String> deviceIds) {

		operationButton.setText(getResources().getString(
				R.string.profile_operation));
		operationButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(operationButton.getText().equals(getResources().getString(R.string.profile_operation))){
					// 如果不是演示模式
					if (!SettingsStore.getInstance().isBeta()) {
						operationButton.setText(getResources().getString(R.string.profile_close_operation));
					}else {
						AppUtils.showToast(getActivity(), getResources().getString(R.string.alarm_no_regist));
					}
				}else {
					operationButton.setText(getResources().getString(R.string.profile_operation));
				}
			}
		});

		// The thread builds its rows here instead of writing to items, so the UI thread never sees
		// a half-filled list.
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		if (!getProgressDialog().isShowing()) {
			getProgressDialog().show();
		}
		new Thread() {
			public void run() {
				super.run();
				Log.i("TAG", "start load items");
				positions = new String[deviceIds.size()];
				names = new String[deviceIds.size()];
				List<Map<String, String>> itemList = DeviceCommandManager
						.getInstance().getItemList();
				for (int p = 0; p < deviceIds.size(); p++) {
					Device device = DeviceManager.findDeviceById(deviceIds
							.get(p));
					// The position label is the type name followed by the device title, both taken
					// from DeviceManager.
					positions[p] = DeviceManager.getTypeName(device.getTypeId())
							+ DeviceManager.getDeviceTitle(
									device.getTypeId(), device.getSubType());
					names[p] = device.getName();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("position", positions[p]);
					map.put("what", names[p]);
					// Rows start unchecked and off. A manager entry with the same "id" marks the
					// row checked and copies its "switch" value. For example, {id:"7",
					// switch:"on"} with "7" requested gives cb "check" and tb "on". If several
					// entries match, the last one wins.
					map.put("cb", "uncheck");
					map.put("tb", "off");

					for (int i = 0; i < itemList.size(); i++) {
						if (itemList.get(i).get("id").equals(deviceIds.get(p))) {
							map.put("cb", "check");
							map.put("tb", itemList.get(i).get("switch"));
						}
					}

					// deviceid and type3id are kept for the click callback and for the right-icon
					// rule in getView.
					map.put("deviceid", deviceIds.get(p));
					map.put("type3id", device.getType3Id());
					list.add(map);
				}
				Log.i("TAG", "end load items");
				System.gc();
				// The whole list is built first, then handed to the UI thread, which replaces items
				// in one step and refreshes.
				handler.obtainMessage(111, list).sendToTarget();
			}
		}.start();

	}

	class DeviceItemClickListener implements OnItemClickListener {
		private DeviceItemClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The ListView position indexes items directly. The row's type3id is passed as the
			// typeId argument and its "what" text as the name.
			listener.onDeviceItemSelected(
					items.get(position).get("deviceid").toString(),
					items.get(position).get("type3id").toString(),
					items.get(position).get("what").toString());
		}
	}

	/**
	 * getView inflates a fresh row each time and ignores the recycled view, so every row gets new
	 * listeners that capture its own position.
	 */
	class DeviceAdapter2 extends BaseAdapter {
		private DeviceAdapter2() {
		}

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
		public View getView(final int position, View contenrView,
				final ViewGroup parent) {
			View vi = View.inflate(getActivity().getApplicationContext(),
					R.layout.item_qjms_custom_control_lv_lv, null);
			final LinearLayout cblin = (LinearLayout) vi
					.findViewById(R.id.item_qjms_custom_control_listview_lv_cblin);
			final CheckBox cb = (CheckBox) vi
					.findViewById(R.id.item_qjms_custom_control_listview_lv_cb);
			TextView dray = (TextView) vi
					.findViewById(R.id.item_qjms_custom_control_listview_lv_txtDray);
			TextView black = (TextView) vi
					.findViewById(R.id.item_qjms_custom_control_listview_lv_txtBlack);
			final ToggleButton tb = (ToggleButton) vi
					.findViewById(R.id.item_qjms_custom_control_listview_lv_tb);

			ImageView right = (ImageView) vi
					.findViewById(R.id.item_qjms_custom_control_listview_lv_right);

			Map<String, ?> map = items.get(position);
			dray.setText(map.get("position").toString());
			black.setText(map.get("what").toString());
			SkinManager manager = new SkinManager(getActivity());
			tb.setBackgroundResource(manager.getToggleButtonDrawable());

			// 只有以下类型的设备显示右侧图标
			if (map.get("type3id").equals("3")
					|| map.get("type3id").equals("6")
					|| map.get("type3id").equals("10")
					|| map.get("type3id").equals("11")
					|| map.get("type3id").equals("12")
					|| map.get("type3id").equals("13")
					|| map.get("type3id").equals("14")
					|| map.get("type3id").equals("15")
					|| map.get("type3id").equals("16")
					|| map.get("type3id").equals("2")
					|| map.get("type3id").equals("4")
					|| map.get("type3id").equals("5")
					|| map.get("type3id").equals("7")) {
				right.setVisibility(View.VISIBLE);
			} else {
				right.setVisibility(View.INVISIBLE);
			}

			// 判断开关状态，和item一致
			if (map.get("tb").toString().equals("on")) {
				tb.setChecked(true);
			} else {
				tb.setChecked(false);
			}

			// 判断CB框状态，和item一致
			if (items.get(position).get("cb").toString().equals("check")) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}

			// Listeners are attached only after the checked states are restored above, so those
			// setChecked calls do not trigger addDevice, removeDevice or setDeviceSwitch.
			cblin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the surrounding layout flips the checkbox; that setChecked also runs
					// the checkbox listener, which updates the manager.
					if (cb.isChecked()) {
						cb.setChecked(false);
						items.get(position).put("cb", "uncheck");
					} else {
						cb.setChecked(true);
						items.get(position).put("cb", "check");
					}
				}
			});
			// Checking adds the device to the manager's selection and unchecking removes it, with
			// the row map kept in step.
			cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// 勾选CB框
					if (isChecked) {
						items.get(position).put("cb", "check");
						DeviceCommandManager.getInstance().addDevice(
								items.get(position).get("deviceid").toString());
						Log.i("TAG", items.get(position).get("cb").toString());
					} else {// 取消勾选
						DeviceCommandManager.getInstance().removeDevice(
								items.get(position).get("deviceid").toString());
						items.get(position).put("cb", "uncheck");
					}
				}
			});

			tb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// 打开条目
					if (isChecked) {
						// Turning a switch on checks the box first, whose listener adds the device
						// before its switch is recorded; turning it off leaves the box checked.
						if (!cb.isChecked()) {
							cb.setChecked(true);
						}
						items.get(position).put("tb", "on");
						DeviceCommandManager.getInstance().setDeviceSwitch(
								items.get(position).get("deviceid").toString(),
								true);

						// Only in operation mode is a live command sent with code "61", through
						// onCommandResult when switching on and onStatusResult when switching off.
						// Success is printed and errors are dropped.
						if (operationButton.getText().toString()
								.equals(getResources().getString(R.string.profile_close_operation))) {
							deviceController.onCommandResult(
									items.get(position).get("deviceid")
											.toString(), "61",
									new ResponseCallback() {
										@Override
										public void onSuccess(String result) {
											System.out.println("实操：" + result);
										}
										@Override
										public void onError(Exception e) {
										}
									});
						}
					} else {// 关闭条目
						items.get(position).put("tb", "off");
						DeviceCommandManager.getInstance().setDeviceSwitch(
								items.get(position).get("deviceid").toString(),
								false);

						if (operationButton.getText().toString()
								.equals(getResources().getString(R.string.profile_close_operation))) {
							deviceController.onStatusResult(
									items.get(position).get("deviceid")
											.toString(), "61",
									new ResponseCallback() {
										@Override
										public void onSuccess(String result) {
											System.out.println("实操：" + result);
										}
										@Override
										public void onError(Exception e) {
										}
									});
						}
					}
				}
			});
			return vi;
		}
	}
}
