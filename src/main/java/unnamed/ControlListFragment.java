/*
 * Builds a list of sub-devices from DeviceManager.loadDeviceTypes(), keeping only device types
 * whose status is "1". loadItems flattens each kept type's device infos, in order, into names,
 * icons and a parallel list of sub-id lists, then into the row maps that ControlItemAdapter draws.
 * Row position is the shared key: a tap passes subItemIds at that same position to the host
 * activity. The host must implement OnControlSelectedListener, which onAttach enforces; the back
 * button also reports to it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 
 * 主设备里面的子设备类
 */

@SuppressLint({ "NewApi", "InflateParams" })
public class ControlListFragment extends Fragment {

	private ListView listView;
	private int[] levelIcons;
	private String[] itemNames;
	private ControlItemAdapter adapter;
	private ImageView backButton;
	private OnControlSelectedListener listener;
	private ArrayList<List<String>> subItemIds; // 缓存子项 ID，用于点击时传递

	// One map per row, with keys "img" (icon resource id), "name" and "jiantou" (arrow resource
	// id); row i matches subItemIds entry i.
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_qjms__custom__control__listview, null);
		listView = (ListView) rootView.findViewById(R.id.qjms_custom_control_listview);
		backButton = (ImageView) rootView.findViewById(R.id.qjms_custom_control_back);
		TextView titleView = (TextView) rootView.findViewById(R.id.qjms_custom_control_tvback);
		// The title keeps its layout text unless the English setting is on, in which case that
		// text is passed through AppUtils.translateText.
		if (AppUtils.isEnglishConfigured(this.getActivity())) {
			String currentText = titleView.getText().toString();
			titleView.setText(AppUtils.translateText(currentText));
		}
		// A zero cache colour hint is transparent, so the list does not paint a solid background
		// behind rows while scrolling.
		listView.setCacheColorHint(0);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener is set in onAttach, which runs before onCreateView, so it is present by
				// the time a click can happen.
				listener.onBack();
			}
		});

		// Rows are loaded before the adapter is attached, so the first getCount already sees the
		// full list.
		loadItems();
		adapter = new ControlItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ControlItemClickListener());
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// An activity that does not implement the interface fails here, with its own toString
			// in the rethrown message.
			listener = (OnControlSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "**** must implement OnArticleSelectedListener");
		}

	}

	private void loadItems() {
		List<String> tempNames = new ArrayList<String>();
		List<String> tempModes = new ArrayList<String>();
		subItemIds = new ArrayList<List<String>>();
		List<DeviceType> deviceTypes = DeviceManager.loadDeviceTypes();
		for (int i = 0; i < deviceTypes.size(); i++) {
			// Only types with status "1" add rows; for example, a type with status "1" and 2 infos
			// plus a type with status "0" and 3 infos yields 2 rows.
			if (deviceTypes.get(i).getStatus().equals("1")) {
				List<DeviceInfo2> infos = deviceTypes.get(i).getDeviceInfos();
				for (int j = 0; j < infos.size(); j++) {
					tempNames.add(infos.get(j).getName());
					tempModes.add(infos.get(j).getMode());
					subItemIds.add(infos.get(j).getSubIds());
				}
			}
		}
		// tempNames and tempModes were filled in the same loop, so they have equal length and
		// index i refers to the same device in both.
		itemNames = new String[tempNames.size()];
		levelIcons = new int[tempNames.size()];
		for (int i = 0; i < itemNames.length; i++) {
			itemNames[i] = tempNames.get(i);
			levelIcons[i] = DeviceManager.resolveAirIcon(tempModes.get(i), true, "slevel");
		}

		for (int i = 0; i < itemNames.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", levelIcons[i]);
			map.put("name", itemNames[i]);
			// Every row shows the same arrow drawable.
			map.put("jiantou", R.drawable.in_black);
			items.add(map);
		}
	}

	class ControlItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@SuppressLint({ "ViewHolder", "NewApi" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, so no state carries over from a recycled
			// view.
			convertView = View.inflate(getActivity().getApplicationContext(), R.layout.item_qjms_custom_control_listview_lv, null);

			Map<String, Object> map = items.get(position);

			ImageView imageView = (ImageView) convertView.findViewById(R.id.item_qjms_custom_control_listview_img);
			// The icon id was boxed as an Integer in the map, so it is turned back into an int
			// through its string form.
			imageView.setImageResource(Integer.parseInt(map.get("img").toString()));
			TextView textView = (TextView) convertView.findViewById(R.id.item_qjms_custom_control_listview_txt);
			textView.setText(map.get("name").toString());

			ImageView rightView = (ImageView) convertView.findViewById(R.id.item_qjms_custom_control_listview_right);
			rightView.setImageResource(Integer.parseInt(map.get("jiantou").toString()));
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	class ControlItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position indexes subItemIds directly, which holds because rows and sub-id lists were
			// appended in the same order.
			listener.onSubItemsSelected(subItemIds.get(position));
		}
	}

	public interface OnControlSelectedListener {
		public void onSubItemsSelected(List<String> subIds);

		public void onBack();
	}
}
