/*
 * Plain field holder for one scene panel row: an icon, title and subtitle text, and an action
 * button.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 场景面板视图的ViewHolder
 */
public class SceneViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public Button actionButton;
}
