/*
 * Plain field holder for one switch row: an icon, title and status text, and a toggle switch.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * 开关视图的ViewHolder
 */
public class SwitchViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView statusText;
    public ToggleButton toggleSwitch;
}
