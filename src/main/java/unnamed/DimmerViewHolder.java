/*
 * Plain field holder for one dimmer row: a general icon, a light icon, title and status text, and
 * a toggle switch.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * 灯光视图的ViewHolder
 */
public class DimmerViewHolder {
    public ImageView icon;
    public ImageView lightIcon;// 灯光图标
    public TextView titleText;
    public TextView statusText;
    public ToggleButton toggleSwitch;
}
