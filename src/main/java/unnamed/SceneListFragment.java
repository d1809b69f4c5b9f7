/*
 * Lists schedules ("scenes") from DeviceCommandManager, and each row can be deleted, edited or
 * run. loadScenes fills items and sceneList side by side, so index i in both refers to the same
 * record. The handler refreshes the list on message 0 and passes edit bundles to the host on
 * message 1. The host activity must implement OnSceneSelectedListener, which gets null from the
 * add button and a bundle when a scene is edited. In demo mode nothing loads, and tapping a row
 * shows a toast.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsavo.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "InflateParams", "ClickableViewAccessibility" })
public class SceneListFragment extends Fragment {
	private ListView listView;
	private ImageView addButton;
	private SceneAdapter adapter;
	// One display map per scene, holding its id under "chis"; it must stay the same length and
	// order as sceneList.
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private SharedPreferences preferences;

	public static interface OnSceneSelectedListener {
		void onSceneSelected(Bundle bundle);
	}

	private OnSceneSelectedListener listener;
	// Callbacks post here so the list refresh and the host call run on the UI thread.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			case 1:
				listener.onSceneSelected(msg.getData());
				break;
			}
		}
	};
	private List<DeviceRecord> sceneList = new ArrayList<DeviceRecord>();
	// Used only to judge whether a run-scene response reports success.
	private MessageClient sceneManager = new MessageClient();
	private int selectedIndex = -1;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_qjms_custom, null);

		listView = (ListView) view.findViewById(R.id.qjms_custom_lv);
		addButton = (ImageView) view.findViewById(R.id.qjms_custom_add);

		listView.setCacheColorHint(0);
		adapter = new SceneAdapter();
		listView.setAdapter(adapter);

		loadScenes();

		listView.setOnItemClickListener(new ItemClickListener());
		addButton.setOnClickListener(new AddClickListener());

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnSceneSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "**** must implement OnArticleSelectedListener");
		}
	}

	// Both lists are cleared first, so in demo mode the list stays empty. On success, one map is
	// appended per record and sceneList becomes the callback's own list, keeping the two aligned
	// by index.
	public void loadScenes() {
		items.clear();
		sceneList.clear();

		// 如果不是演示模式，加载云端的情景模式
		if (!SettingsStore.getInstance().isBeta()) {
			DeviceCommandManager.getInstance().searchSchedules(
					new ScheduleListCallback() {
						@Override
						public void onScheduleListLoaded(List<DeviceRecord> list) {
							for (int i = 0; i < list.size(); i++) {
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("engs", "");
								map1.put("chis", list.get(i).getId());
								items.add(map1);
							}

							sceneList = list;
							handler.sendEmptyMessage(0);
						}

						@Override
						public void onError(Exception e) {
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.profile_get_fail),
									Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	class AddClickListener implements OnClickListener {
		private AddClickListener() {
		}

		@Override
		public void onClick(View v) {
			// A null bundle tells the host that a new scene is to be created rather than an
			// existing one edited.
			listener.onSceneSelected(null);
		}
	}

	class ItemClickListener implements OnItemClickListener {
		private ItemClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}

	// Compares by identity (==), so rows with equal contents are still told apart. It returns -1
	// once the row has been removed. For example, after row 0 is deleted, the map that was at 2 is
	// found at 1.
	private int indexOfRow(Object row, List<?> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == row)
				return i;
		}
		return -1;
	}

	class SceneAdapter extends BaseAdapter {
		/**
		 * Shared by every row of this adapter. An edit click clears it; it is set again one second
		 * after the items load, or at once on error, so quick repeated taps send only one request.
		 */
		boolean editEnabled = true;

		private SceneAdapter() {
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
					R.layout.item_qjms_custom_lv, null);
			// The row keeps its map so that delete can find the row's current index by identity.
			final Map<String, ?> map = items.get(position);

			TextView eng = (TextView) vi
					.findViewById(R.id.item_qjms_custom_txt_chi);
			eng.setText(map.get("chis").toString());
			final TextView delete = (TextView) vi
					.findViewById(R.id.item_qjms_custom_del);
			final TextView edit = (TextView) vi
					.findViewById(R.id.item_qjms_custom_edit);
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's current position is looked up from its map. The schedule id comes
					// from the record's group, not its id.
					int row = indexOfRow(map, items);
					if (row < 0)
						return;
					String scheduleId = sceneList.get(row).getGroup();
					DeviceCommandManager.getInstance().deleteProfile(
							scheduleId, new ProfileDeleteCallback() {
								@Override
								public void onSuccess() {
									System.out.println("删除情景模式成功");
									// The index is looked up again because rows may have shifted
									// or been removed while the request was pending. Both lists
									// drop the same index so they stay aligned.
									int index = indexOfRow(map, items);
									if (index >= 0) {
										items.remove(index);
										sceneList.remove(index);
									}
									handler.sendEmptyMessage(0);
								}

								@Override
								public void onFailure() {
									System.out.println("删除情景模式失败");
								}
							});
				}
			});

			edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!editEnabled)
						return;
					//控制快速点击
					Log.i("TAG", "EDIT CLICK:"+editEnabled);
					editEnabled = false;
					// Edit reads sceneList at the position captured when this row was built, not
					// through indexOfRow.
					final String scheduleId = sceneList.get(position)
							.getGroup();
					final String sceneName = sceneList.get(position).getId();
					final String scheduleData = sceneList.get(position).getValue();

					// The bundle carries the record id as "name", its value as "corn" and its
					// group as "sceneid". The cast requires the loaded item list to be
					// Serializable.
					DeviceCommandManager.getInstance().loadProfileItems(
							scheduleId, "61", new ItemListCallback() {
								@Override
								public void onItemsLoaded(
										List<Map<String, String>> itemList) {
									Message msg = new Message();
									msg.what = 1;
									Bundle bundle = new Bundle();
									bundle.putString("name", sceneName);
									bundle.putString("corn", scheduleData);
									bundle.putString("sceneid", scheduleId);
									bundle.putSerializable("itemList",
											(Serializable) itemList);
									msg.setData(bundle);
									handler.sendMessage(msg);
									new Thread(){
										public void run() {
											super.run();
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											editEnabled = true;
										};
									}.start();
								}

								@Override
								public void onError(Exception e) {
									editEnabled = true;
								}
							});
				}
			});

			final LinearLayout itemLayout = (LinearLayout) vi
					.findViewById(R.id.item_qjms_custom_l2);
			// The overridden onClick replaces AddClickListener's behavior, so tapping a row never
			// sends the null add request.
			vi.setOnClickListener(new AddClickListener() {
				@Override
				public void onClick(View v) {
					// 切换字体颜色 采用 重置所有item的文字 再变色当前项方式 !
					for (int i = 0; i < items.size(); i++) {
						// getChildAt indexes the visible children rather than adapter positions,
						// and returns null past the last one, hence the check.
						View listItem = parent.getChildAt(i);
						if (listItem != null) {
							TextView what1 = (TextView) listItem
									.findViewById(R.id.item_qjms_custom_txt_chi);
							what1.setTextColor(Color.rgb(0x97, 0x97, 0x97));
						}
					}
					// 如果不是演示模式，则调用云端的情景模式
					if (!SettingsStore.getInstance().isBeta()) {
						preferences = getActivity().getSharedPreferences(
								"skinSetting", 0);
						// Skin types 0 to 3 each pick a highlight color for the tapped row; any
						// other value leaves it gray.
						int skin = preferences.getInt("skin_type", 0);
						if (skin == 0) {
							TextView what1 = (TextView) v
									.findViewById(R.id.item_qjms_custom_txt_chi);
							what1.setTextColor(Color.rgb(0xf4, 0x80, 0x05));
						} else if (skin == 1) {
							TextView what1 = (TextView) v
									.findViewById(R.id.item_qjms_custom_txt_chi);
							what1.setTextColor(Color.rgb(0x6c, 0x70, 0x83));
						} else if (skin == 2) {
							TextView what1 = (TextView) v
									.findViewById(R.id.item_qjms_custom_txt_chi);
							what1.setTextColor(Color.rgb(0x29, 0x30, 0x9b));
						} else if (skin == 3) {
							TextView what1 = (TextView) v
									.findViewById(R.id.item_qjms_custom_txt_chi);
							what1.setTextColor(Color.rgb(0x30, 0x30, 0x30));
						}

						selectedIndex = position;
						final String scheduleId = sceneList.get(position)
								.getGroup();
						System.out.println("调用情景模式" + scheduleId);
						// Runs the scene by its group id with code "61"; success is logged only if
						// sceneManager accepts the response.
						new CommandSender2().onControlResult(scheduleId, "61",
								new ResponseCallback() {

									@Override
									public void onSuccess(String result) {
										if (sceneManager
												.isSuccessResult(result)) {
											System.out.println("调用情景模式"
													+ scheduleId + "成功");
										}
									}

									@Override
									public void onError(Exception e) {
										System.out.println("调用情景模式失败");
									}
								});
					} else {
						AppUtils.showToast(getActivity()
								.getApplicationContext(), getResources()
								.getString(R.string.alarm_no_regist));
					}
				}
			});

			// item进行左右滑动
			vi.setOnTouchListener(new OnTouchListener() {
				// Per-row swipe state: moveX is reset on each press, so a tap that never moves has
				// a difference of 0.
				float downX, moveX;

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						downX = event.getX();
						moveX = downX;
						Log.i("TAG", "DOWN:" + downX);
						break;

					case MotionEvent.ACTION_MOVE:

						moveX = event.getX();
						Log.i("TAG", "DOWN:" + moveX);
						// 判断是否达到移动距离条件
						if (downX - moveX > 50) {
							itemLayout.setVisibility(View.VISIBLE);
						} else if (moveX - downX > 50) {
							itemLayout.setVisibility(View.GONE);
						}
						break;
					case MotionEvent.ACTION_UP:
						// 判断是否是点击效果
						if (Math.abs(downX - moveX) > 50) {
							return true;
						}
						itemLayout.setVisibility(View.GONE);

						break;

					default:
						break;
					}
					return false;
				}
			});

			return vi;
		}
	}
}
