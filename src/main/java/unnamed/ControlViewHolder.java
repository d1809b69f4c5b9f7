/*
 * Holds public references to one control row's toggle, icon, and name, status and value text
 * views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class ControlViewHolder {
    public ToggleButton toggleButton;
    public ImageView icon;
    public TextView nameText;
    public TextView statusText;
    public TextView valueText;
}
