/*
 * Lists rooms from DeviceManager.getDeviceWrappers in a RecyclerView and tracks one selected room.
 * A row shows the room's description in dark grey when selected and white otherwise. A tap clears
 * the selected flag on every entry, selects the tapped one, redraws the whole list and hands the
 * SelectableDevice itself to the listener. The selection lives on the listed objects, so it
 * survives recycling and rebinding.
 */
package com.garsavo.app.three.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavo.app.R;

import java.util.List;

import unnamed.DeviceManager;
import unnamed.SelectableDevice;

public class RoomAdapter extends RecyclerView.Adapter {

    // 内部类回调接口RoomItemClickListener
    public interface RoomItemClickListener {

        // 房间被点击时回调的方法，参数为被点击的布局、被点击的房间
        void onItemClick(View view, SelectableDevice room);
    }

    // 成员
    private RoomItemClickListener onItemClickListener; // 房间点击监听器
    private LayoutInflater inflater; // Layout填充器
    private List<SelectableDevice> rooms; // 各房间数据
    // 自定义方法setOnItemClickListener,参数为监听器对象
    // 功能为监听器赋值
    public void setOnItemClickListener(RoomItemClickListener listener) {
        // bindHolder attaches row click handlers only while this is set, so set it before the list
        // is shown.
        onItemClickListener = listener;
    }

    // 构造方法，参数为上下文环境
    public RoomAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Fetched once at construction. The adapter never fetches it again and shows whatever this
        // list holds.
        rooms = DeviceManager.getDeviceWrappers();
    }

    // 自定义方法createHolder，参数为布局文件的父布局、ViewType
    // 该方法的作用为创建ViewHolder对象并将它返回，这就是把Layout、Widget对象加载到内存中的过程
    // 该方法在onCreateViewHolder方法中被调用
    public RoomViewHolder createHolder(ViewGroup parent, int viewType) {
        // 将three_item_room布局初始化成View对象，并传递给RoomViewHolder的构造方法
        return new RoomViewHolder(inflater.inflate(R.layout.three_item_room,
                parent, false));
    }

    // 自定义方法bindHolder，参数为子布局、子布局位置
    // 这个方法的作用为绑定该项目数据到子布局的Widget视图对象中显示
    // 该方法在onBindViewHolder方法中被调用
    public void bindHolder(final RoomViewHolder holder, int position) {
        // 根据位置获得room对象
        final SelectableDevice room = rooms.get(position);
        // 将room对象的房间名字显示出来
        holder.nameView.setText(room.getDescription());
        // Both colours are set on every bind, so a recycled row drops the previous room's colour.
        if(room.isSelected())
        {
            holder.nameView.setTextColor(Color.DKGRAY);

        }else{
            holder.nameView.setTextColor(Color.WHITE);
        }
        // 如果监听器对象不为空
        if (onItemClickListener != null) {
            // 给ViewHolder对象布局的容器设置单击事件监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取ViewHolder对象的布局在Adapter中的位置
                    int pos = holder.getLayoutPosition();
                    // Clearing every flag first means exactly one room is selected after a tap.
                    // notifyDataSetChanged then rebinds all rows so their colours match the new
                    // selection.
                    for(int i=0;i<rooms.size();i++){
                        rooms.get(i).setSelected(false);
                    }
                    room.setSelected(true);
                    notifyDataSetChanged();
                    // 调用监听器对象的房间被点击方法，参数为被点击布局、被点击的房间
                    onItemClickListener.onItemClick(holder.itemView,room);
                }
            });
        }
    }

    // 重写onCreateViewHolder方法
    // 功能为创建ViewHolder对象，其中调用了自定义方法createHolder
    // RoomViewHolder为自定义内部类，继承了ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder returned here is the only kind onBindViewHolder casts to.
        return createHolder(parent, viewType);
    }

    // 重写onBindViewHolder方法，参数为ViewHolder对象、当前位置
    // 功能为绑定ViewHolder对象，主要调用了自定义方法bindHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RoomViewHolder) holder, position);
    }

    // 重写getItemCount方法，返回值为整型
    // 功能为获取房间数据中的房间个数
    @Override
    public int getItemCount() {
        // Counts the list fetched in the constructor on each call.
        return rooms.size();
    }

    // 内部类，继承RecyclerView.ViewHolder
    // RoomViewHolder类：缓存布局及布局中的视图对象
    class RoomViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public RoomViewHolder(View itemView) {
            super(itemView);
            // Found once per inflated row and reused on every bind.
            nameView = (TextView) itemView.findViewById(R.id.tv_room_name);
        }
    }
}
