/*
 * Shows a fixed-width side popup listing the devices held by DeviceStore, with its background in
 * the skin's theme color. The constructor copies the store's devices into a local list once and
 * passes that list to a DeviceAdapter. Later changes reach the popup only through updateDevice,
 * which finds an entry by name, copies its enabled flag and refreshes the adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garsavo.app.R;
import com.garsavo.app.three.adapter.DeviceAdapter;
import com.garsavo.app.three.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑设备菜单弹窗
 */
public class DeviceMenuPopup extends PopupWindow {
    private RecyclerView recyclerView;
    private DeviceAdapter deviceAdapter;
    private List<DeviceInfo> deviceList;

    public DeviceMenuPopup(Context context) {
        // The list is created before loadDevices runs, because loadDevices fills it and the same
        // list is then handed to the adapter.
        deviceList = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.left_menu, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_left_menu);

        SkinManager skinManager = new SkinManager(context);
        recyclerView.setBackgroundColor(skinManager.getThemeColor());

        loadDevices();
        deviceAdapter = new DeviceAdapter(context, deviceList);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0));
        setWidth(DeviceUtils.dpToPx(context, 185f));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    private void loadDevices() {
        deviceList.clear();
        for (DeviceInfo d : DeviceStore.getInstance().getDevices()) {
            deviceList.add(d);
        }
    }

    public void setItemClickListener(DeviceAdapter.DeviceItemClickListener listener) {
        if (deviceAdapter != null) {
            deviceAdapter.setOnItemClickListener(listener);
        }
    }

    public void updateDevice(DeviceInfo device) {
        if (deviceAdapter == null) return;
        for (DeviceInfo d : deviceList) {
            // Only the first entry with an equal name is updated, and its name must be non-null. A
            // name with no match leaves both the list and the adapter untouched.
            if (d.getName().equals(device.getName())) {
                d.setEnabled(device.isEnabled());
                deviceAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
