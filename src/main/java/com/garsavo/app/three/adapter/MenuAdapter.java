/*
 * Shows a list of Menu entries in a RecyclerView, each row showing an icon from the entry's
 * resource id next to its name. RecyclerView creates rows through createHolder and fills them
 * through bindHolder. A tap reports the row view and its current position to the listener, which
 * must be set before rows are bound for taps to be handled.
 */
package com.garsavo.app.three.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.app.R;
import com.garsavo.app.pojo.Menu;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {

    // 内部类回调接口MenuItemClickListener
    public interface MenuItemClickListener {

        // 菜单被点击时回调的方法，参数为被点击的布局、在Adapter中的位置
        void onItemClick(View view, int position);
    }

    // 成员
    private MenuItemClickListener onItemClickListener; // 菜单点击监听器
    private LayoutInflater inflater; // Layout填充器
    /**
     * Stored as given, so later changes to it show only after a notify call.
     */
    private List<Menu> menus; // 菜单项目数据

    // 自定义方法setOnItemClickListener,参数为监听器对象
    // 功能为监听器赋值
    public void setOnItemClickListener(MenuItemClickListener listener) {
        // Rows that are already bound do not pick up this listener until they are bound again.
        onItemClickListener = listener;
    }

    // 构造方法，参数为上下文环境、菜单项目数据
    public MenuAdapter(Context context, List<Menu> menus) {
        // One inflater is made from the given context and reused for every row.
        inflater = LayoutInflater.from(context);
        this.menus = menus;
    }

    // 自定义方法createHolder，参数为布局文件的父布局、ViewType
    // 该方法的作用为创建ViewHolder对象并将它返回，这就是把Layout、Widget对象加载到内存中的过程
    // 该方法在onCreateViewHolder方法中被调用
    public MenuViewHolder createHolder(ViewGroup parent, int viewType) {
        // 将menu_item布局初始化成View对象，并传递给MenuViewHolder的构造方法
        return new MenuViewHolder(inflater.inflate(R.layout.menu_item,
                parent, false));
    }

    // 自定义方法bindHolder，参数为子布局、子布局位置
    // 这个方法的作用为绑定该项目数据到子布局的Widget视图对象中显示
    // 该方法在onBindViewHolder方法中被调用
    public void bindHolder(final MenuViewHolder holder, final int position) {
        // 根据位置获得menu对象
        final Menu menu = menus.get(position);
        // 将菜单图标显示
        holder.iconView.setBackgroundResource(menu.getResId());
        // 将菜单名称显示
        holder.labelView.setText(menu.getName());
        // 如果监听器对象不为空
        if (onItemClickListener != null) {
            // 给ViewHolder对象布局的容器设置单击事件监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // The position is read at tap time, since the position captured at bind can be out
                // of date once items move.
                @Override
                public void onClick(View v) {
                    // 获取ViewHolder对象的布局在Adapter中的位置
                    int pos = holder.getLayoutPosition();
                    // 调用监听器对象的菜单被点击方法，参数为被点击布局、在Adapter中的位置
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    // 重写onCreateViewHolder方法
    // 功能为创建ViewHolder对象，其中调用了自定义方法createHolder
    // MenuViewHolder为自定义内部类，继承了ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // 重写onBindViewHolder方法，参数为ViewHolder对象、当前位置
    // 功能为绑定ViewHolder对象，主要调用了自定义方法bindHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindHolder((MenuViewHolder) holder, position);
    }

    // 重写getItemCount方法，返回值为整型
    // 功能为获取菜单项目数据中的项目个数
    @Override
    public int getItemCount() {
        // Counts the stored list on each call, so it follows changes made to that list.
        return menus.size();
    }

    // 内部类，继承RecyclerView.ViewHolder
    // MenuViewHolder类：缓存布局及布局中的视图对象
    class MenuViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per inflated row, then reused across binds.
         */
        ImageView iconView;
        TextView labelView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.menu_img);
            labelView = (TextView) itemView.findViewById(R.id.menu_tv);

        }
    }
}
