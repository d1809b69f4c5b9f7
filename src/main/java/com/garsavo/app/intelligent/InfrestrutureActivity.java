/*
 * Device control screen for the location chosen by the intent extra "location". Its children
 * become head tabs; choosing a tab loads that child's device ids on a background thread into
 * devices, then either hands them to deviceController or posts "updatelist" to handler5, which
 * dismisses the progress dialog and refreshes or rebuilds the list adapter. Tapping a device hides
 * the list and shows a control fragment chosen by the device's room string; back returns to the
 * list and reloads the current tab. DeviceStore change messages arrive through onChangedListener,
 * which updates matching devices and replaces the list before posting "updatelist".
 */
package com.garsavo.app.intelligent;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AirConditionerFragment;
import unnamed.SettingsStore;
import unnamed.BgMusicFragment;
import unnamed.CalorifierControlFragment;
import unnamed.ConfigParser;
import unnamed.DeviceInfo;
import unnamed.DeviceCallback;
import unnamed.ChangeListener;
import unnamed.CommandSender;
import unnamed.ResponseParser;
import unnamed.DeviceInfo2;
import unnamed.DeviceListAdapter;
import unnamed.DeviceManager;
import unnamed.DeviceStore;
import unnamed.DeviceType;
import unnamed.DvdControlFragment;
import unnamed.LightControlFragment;
import unnamed.LightControlFragment2;
import unnamed.LightControlFragment3;
import unnamed.ResponseCallback;
import unnamed.TvRemoteFragment;
import unnamed.SkinManager;
import unnamed.ThreeSwitchFragment;
import unnamed.ThreadPools;
import unnamed.ViewSlot;
import unnamed.WarmControlFragment;
import unnamed.WindControlFragment;
import unnamed.WindowControlFragment;

@SuppressLint("HandlerLeak")
public class InfrestrutureActivity extends BaseActivity implements
		ResponseCallback, ChangeListener {
	/** 选中某个类别时,右边的显示信息 */
	private FrameLayout contentContainer;
	private ProgressDialog progressDialog2;
	private DeviceListAdapter deviceAdapter;
	/**
	 * The list instance the current adapter was built on; handler5 compares it by identity with
	 * devices to choose between refreshing and rebuilding.
	 */
	private List<DeviceInfo> adapterDevices;
	/**
	 * One slot per tab in tab order, so index i matches the tab whose view id is i + 100.
	 */
	private List<ViewSlot> headViews = new ArrayList<ViewSlot>();
	private ResponseParser headModel = new ResponseParser();
	/**
	 * Index into locations, taken from the intent; -1 when the extra is missing.
	 */
	private int selectedIndex;// 选中的是哪个分类
	private String selectedId;// 选中的设备ID
	private Handler handler5;
	/**
	 * View id of the selected tab; subtracting 100 gives the child index, e.g. 102 gives child 2,
	 * and the default 100 is the first tab.
	 */
	private int selectedHeadId = 100;// ItemId
	private List<DeviceType> locations;
	private List<DeviceInfo> devices;
	private FragmentManager fragmentManager;
	private TextView titleView;
	private ListView categoryList;
	/**
	 * Set to false by openFragment and never set back to true in this class.
	 */
	private boolean showingList = true;// 是否 显示是左边的ListView
	private Fragment currentFragment;
	private DeviceCallback deviceController = new CommandSender();

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ji_chu_she_shi);
		locations = new ArrayList<DeviceType>();
		// The empty list above is replaced at once by the parsed device types.
		locations = ConfigParser.loadDeviceTypes();
		handler5 = new Handler() {
			public void handleMessage(Message msg) {
				// obj must be a non-null String, or the cast or equals throws; only "updatelist"
				// does anything.
				String flag = ((String) msg.obj);
				if (flag.equals("updatelist")) {
					Log.i("tag", "update list");
				
					if (getProgressDialog().isShowing()) {
						getProgressDialog().dismiss();
					}
					
					// loadDevices assigns a new list, so after a tab load devices differs from
					// adapterDevices and a new adapter is built; onChangedListener refills the
					// same list, so a notify is enough.
					if (deviceAdapter != null && adapterDevices == devices) {
						Log.i("TAG", "refresh adapter");
						deviceAdapter.notifyDataSetChanged();
					} else {
						Log.i("TAG", "adapter null");
						adapterDevices = devices;
						deviceAdapter = new DeviceListAdapter(
								InfrestrutureActivity.this,
								InfrestrutureActivity.this, devices,
								categoryList);
						categoryList.setAdapter(deviceAdapter);
					}
				}
			};
		};
		initViews();
		fragmentManager = getFragmentManager();
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void openFragment(int flag) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (categoryList.getVisibility() == View.VISIBLE) {
			categoryList.setVisibility(View.GONE);
		}
		if (contentContainer.getVisibility() == View.GONE) {
			contentContainer.setVisibility(View.VISIBLE);
		}
		showingList = false;
		Log.e("TAG", "选择了:" + selectedId);
		// Callers in this class pass only flags that have a case; room "7" arrives here as flag 5,
		// and both 5 and 7 open ThreeSwitchFragment.
		switch (flag) {
		case 2:
			currentFragment = new LightControlFragment();
			break;
		case 3:
			try {
				currentFragment = new LightControlFragment3();
			} catch (Exception e) {
				Log.e("TAG", "调光灯:" + selectedId + e.toString());
			}
			break;
		case 4:
			currentFragment = new LightControlFragment2();
			break;
		case 5:
			currentFragment = new ThreeSwitchFragment();
			break;
		case 6:
			currentFragment = new WindowControlFragment();
			break;
		case 7:
			currentFragment = new ThreeSwitchFragment();
			break;
		case 10:
			currentFragment = new CalorifierControlFragment();// 热水器
			break;
		case 11:
			currentFragment = new AirConditionerFragment();// 空调
			break;
		case 12:
			currentFragment = new WindControlFragment();
			break;
		case 13:
			currentFragment = new WarmControlFragment();
			break;
		case 14:
			currentFragment = new BgMusicFragment();
			break;
		case 15://dvd
			currentFragment = new DvdControlFragment();
			break;
		case 16://电视
			currentFragment = new TvRemoteFragment();
			
			break;
		}
		if (currentFragment != null) {
			Bundle mBundle = new Bundle();
			// The fragment receives the selected device's name under the key "id".
			mBundle.putString("id", selectedId);
			currentFragment.setArguments(mBundle);
			// jcss_show is the same view as contentContainer, which was made visible above.
			fragmentTransaction.replace(R.id.jcss_show, currentFragment)
					.commit();
		}
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	private void initViews() {
		categoryList = (ListView) findViewById(R.id.jcss_list);
		categoryList.setCacheColorHint(0);
		titleView = (TextView) findViewById(R.id.jcss_txt_title);
		contentContainer = (FrameLayout) findViewById(R.id.jcss_show);
		contentContainer.setVisibility(View.GONE);
		devices = new ArrayList<DeviceInfo>();
		buildHeadTabs();
		// Relies on selectedIndex set by buildHeadTabs; with -1, get(-1) throws. A location with
		// no children loads nothing.
		if (locations.get(selectedIndex).getChildren().size() > 0) {
			getProgressDialog().show();
			
			// The first child is loaded to match the first tab, which buildHeadTabs highlights.
			new Thread(new Runnable() {
				@Override
				public void run() {
			
					loadDevices(locations.get(selectedIndex).getChildren()
							.get(0).getDeviceIds());
					System.out.println("now devicesL:"
							+ locations.get(selectedIndex).getChildren()
									.get(0).getDeviceIds());
				}
			}).start();
		}
	}

	private void loadDevices(List<String> ids) {
		// Runs on a worker thread and replaces devices with a new list, which is how handler5
		// later sees a changed list identity.
		devices = DeviceManager.filterDevices(ids);
		System.out.println(devices);
		// Outside beta the list goes to deviceController; in beta "updatelist" is posted directly
		// so the list shows at once.
		if (!SettingsStore.getInstance().isBeta()) {
			deviceController.onDevicesLoaded(ids, devices);
		} else {
			Message msg = new Message();
			msg.obj = "updatelist";
			handler5.sendMessage(msg);
		}
		categoryList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						int dropIndex = position;
						// The device name becomes the selected id and the room string picks the
						// fragment. Values without a case, such as "1" or "8", open nothing.
						selectedId = devices.get(dropIndex).getName();
						String type = devices.get(dropIndex).getRoom();
						switch (type) {
						case "2":
							openFragment(2);
							break;
						case "3":
							openFragment(3);
							break;
						case "4":
							openFragment(4);
							break;
						case "5":
						case "7":
							openFragment(5);
							break;
						case "6":
							openFragment(6);
							break;
						case "10":
							openFragment(10);
							break;
						case "11":// 空调
							openFragment(11);
							break;
						case "12":
							openFragment(12);
							break;
						case "13":
							openFragment(13);
							break;
						case "14":// 背景音乐
							openFragment(14);
							break;
						case "15":// dvd
							openFragment(15);
							break;
						case "16":// 电视
							openFragment(16);
							break;
						}
					}
				});
	}

	@SuppressLint("InflateParams")
	private void buildHeadTabs() {
		LinearLayout rgp = (LinearLayout) findViewById(R.id.jcss_rgp);

		// With -1 no tabs are built and the title is left unchanged.
		selectedIndex = getIntent().getIntExtra("location", -1);

		if (selectedIndex != -1) {
			List<DeviceInfo2> children = locations.get(selectedIndex)
					.getChildren();

			if (children.size() > 0) {
				for (int i = 0; i < children.size(); i++) {
					View image = LayoutInflater.from(this).inflate(
							R.layout.item_znkz_top, null);
					// Tab ids start at 100 so a click can be mapped back to a child index by
					// subtracting 100.
					image.setId(Integer.valueOf(i + 100));
					TextView text = (TextView) image.findViewById(R.id.jcss_txt);
					text.setText(locations.get(selectedIndex).getChildren()
							.get(i).getTitle());
					ImageView contentImg = (ImageView) image
							.findViewById(R.id.jcss_rgp);
					// The icon resolved with true is shown on the selected tab (the first one
					// here), the one with false on the others.
					int normal = DeviceManager.resolveModeIcon(locations
							.get(selectedIndex).getChildren().get(i).getKey(),
							true, "slevel");
					int active = DeviceManager.resolveModeIcon(locations
							.get(selectedIndex).getChildren().get(i).getKey(),
							false, "slevel");
					headViews.add(new ViewSlot("" + image.getId(), contentImg,
							normal, active, text));
					// Every tab starts dimmed; tab 0 is then switched to full white and its
					// selected icon.
					text.setTextColor(Color.argb(200, 255, 255, 255));
					contentImg.setBackgroundResource(active);
					image.setOnClickListener(new HeadClickListener());
					rgp.addView(image);
					if (i == 0) {
						contentImg.setBackgroundResource(normal);
						text.setTextColor(Color.WHITE);
					}
					titleView.setText(locations.get(selectedIndex)
							.getChildren().get(0).getTitle());

				}
			} else {
				// A location without children shows its own name and gets no tabs.
				titleView.setText(locations.get(selectedIndex).getName());
			}
		}
	}

	public void Back(View v) {
		onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		setTheme(new SkinManager(this).getThemeName());
		// Re-registering on each resume and then asking the store to broadcast "updatelist"
		// refreshes the list through onChangedListener.
		DeviceStore.getInstance().addListener(this);
		DeviceStore.getInstance().notifyChanged("updatelist");
	}

	@Override
	public void onBackPressed() {
		// The screen finishes while the list is visible; only when a fragment has hidden the list
		// does back return to it.
		if (categoryList.getVisibility() != View.GONE || showingList) {
			finish();
		} else {
			DeviceStore.getInstance().addListener(this);
			if (categoryList.getVisibility() != View.VISIBLE) {
				categoryList.setVisibility(View.VISIBLE);
			}
			if (contentContainer.getVisibility() != View.GONE) {
				contentContainer.setVisibility(View.GONE);
				// The fragment is hidden rather than removed; the next openFragment replaces it.
				fragmentManager.beginTransaction().hide(currentFragment).commit();
			}
			// selectedHeadId - 100 is the current tab's child index, e.g. 101 gives child 1.
			titleView.setText(locations.get(selectedIndex).getChildren()
					.get(selectedHeadId - 100).getTitle());
			getProgressDialog().show();
			new Thread(new Runnable() {
				public void run() {
					
					loadDevices(locations.get(selectedIndex).getChildren()
							.get(selectedHeadId - 100).getDeviceIds());
				}
			}).start();
			// Same highlight pass as in HeadClickListener: the selected tab gets the white text,
			// all others are dimmed.
			for (int i = 0; i < headViews.size(); i++) {
				if (i == selectedHeadId - 100) {
					headViews.get(i).getImage()
							.setBackgroundResource(headViews.get(i).getIndex());
					headViews.get(i).getTextView().setTextColor(Color.WHITE);
				} else {
					headViews.get(i).getImage()
							.setBackgroundResource(headViews.get(i).getPosition());
					headViews.get(i).getTextView()
							.setTextColor(Color.argb(200, 255, 255, 255));
				}
			}

		}
	}

	@Override
	public void onChangedListener(final String msg) {
		System.out.println("UI get data:" + msg);
		// Any other message is ignored unless it is "updatelist".
		if (!msg.equals("updatelist") && headModel.hasSwitch(msg)) {
			final String deviceName = headModel.getDeviceId(msg);
			// Copies are built off the UI thread; the swap is posted to handler5 before the
			// "updatelist" message, and both go through the same queue, so the list is replaced
			// before the adapter is refreshed.
			Thread thread = new Thread() {
				@Override
				public void run() {
					super.run();
					final List<DeviceInfo> newDevices = new ArrayList<DeviceInfo>();
					for (DeviceInfo xd : devices) {
						// Devices are matched by name against the id parsed from the message.
						if (deviceName.equals(xd.getName())) {
							System.out.println(xd.getAddress() + " "
									+ xd.isEnabled() + " " + xd.getStates());
							// Only the value "on" switches the row on; any other value clears it.
							xd.setEnabled(headModel.getSwitchState(msg).equals(
									"on") ? true : false);
							xd.updateStates(headModel.getStatusMap(msg));
						}
						// 复制设备后替换整个列表
						DeviceInfo dn = new DeviceInfo();
						dn.updateStates(xd.getStates());
						dn.setDevice(xd.getDevice());
						dn.setActive(xd.isActive());
						dn.setLocked(xd.isLocked());
						dn.setLevel(xd.getLevel());
						dn.setPaired(xd.isPaired());
						dn.setHidden(xd.isHidden());
						dn.setInverted(xd.isInverted());
						dn.setEnabled(xd.isEnabled());
						newDevices.add(dn);
						System.out.println(dn.getAddress() + " "
								+ dn.isEnabled());
					}
					System.out.println(devices);
					handler5.post(new Runnable() {
						public void run() {
							devices.clear();
							devices.addAll(newDevices);
						}
					});
					System.out.println(devices);
					Message msg = new Message();
					msg.obj = "updatelist";
					handler5.sendMessage(msg);
				}
			};
			thread.start();
		} else if (msg.equals("updatelist")) {
			Log.i("TAG", "更新列表..");
			System.out.println(devices);
			Message xmsg = new Message();
			xmsg.obj = "updatelist";
			handler5.sendMessage(xmsg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the addListener calls so the store stops calling back into a destroyed
		// activity.
		DeviceStore.getInstance().removeListener(this);
	}

	/**
	 * Created once and reused; it cannot be cancelled by the user, so it stays up until handler5
	 * dismisses it on "updatelist".
	 */
	private ProgressDialog getProgressDialog() {
		if (progressDialog2 == null) {
			progressDialog2 = new ProgressDialog(this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog2.setCancelable(false);
			progressDialog2.setCanceledOnTouchOutside(false);
			progressDialog2.setTitle(getResources().getString(R.string.tips));
			progressDialog2.setMessage(getResources().getString(
					R.string.loading_device));
		}
		return progressDialog2;
	}

	class HeadClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if (categoryList.getVisibility() != View.VISIBLE) {
				categoryList.setVisibility(View.VISIBLE);
			}
			if (contentContainer.getVisibility() != View.GONE) {
				contentContainer.setVisibility(View.GONE);
				fragmentManager.beginTransaction().hide(currentFragment).commit();
			}
			// The id is 100 plus the tab index, as assigned in buildHeadTabs.
			selectedHeadId = v.getId();
			Log.i("HeadTab", "head click:" + selectedHeadId);
			titleView.setText(locations.get(selectedIndex).getChildren()
					.get(selectedHeadId - 100).getTitle());
			for (int i = 0; i < headViews.size(); i++) {
				if (i == selectedHeadId - 100) {
					headViews.get(i).getImage()
							.setBackgroundResource(headViews.get(i).getIndex());
					headViews.get(i).getTextView().setTextColor(Color.WHITE);
				} else {
					headViews.get(i).getImage()
							.setBackgroundResource(headViews.get(i).getPosition());
					headViews.get(i).getTextView()
							.setTextColor(Color.argb(200, 255, 255, 255));
				}
			}

			// Clearing the adapter makes handler5 build a new one for the tab's devices.
			deviceAdapter = null;
			getProgressDialog().show();
			// The single-thread pool runs tab loads one after another, in click order.
			ThreadPools.getSinglePool().execute(new Runnable() {
				public void run() {
					loadDevices(locations.get(selectedIndex).getChildren()
							.get(selectedHeadId - 100).getDeviceIds());
				}
			});

		}
	}

	/**
	 * The ResponseCallback methods do nothing here.
	 */
	@Override
	public void onError(Exception ex) {
	}

	@Override
	public void onSuccess(String msg) {
	}
}
