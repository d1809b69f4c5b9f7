/*
 * Builds the same side-menu layout as the device popup, but backs it with a RoomAdapter that
 * receives only the context. The popup is themed with the skin color and is 185 dp wide and full
 * height.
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
import com.garsavo.app.three.adapter.RoomAdapter;
import com.garsavo.app.three.view.DividerGridItemDecoration;

/**
 * 左滑房间菜单弹窗
 */
public class RoomMenuPopup extends PopupWindow {
    private RecyclerView recyclerView;
    private RoomAdapter roomAdapter;

    public RoomMenuPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.left_menu, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_left_menu);

        SkinManager skinManager = new SkinManager(context);
        recyclerView.setBackgroundColor(skinManager.getThemeColor());

        roomAdapter = new RoomAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(roomAdapter);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0));
        setWidth(DeviceUtils.dpToPx(context, 185f));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    /**
     * Item clicks reach callers only through this listener, which is forwarded to the adapter.
     */
    public void setItemClickListener(RoomAdapter.RoomItemClickListener listener) {
        if (roomAdapter != null) {
            roomAdapter.setOnItemClickListener(listener);
        }
    }
}
