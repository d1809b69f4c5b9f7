/*
 * Plain field holder for a three-way row: value and status text, a lock icon, a button, icon and
 * layout for each of open, stop and close, and an int mode.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThreeWayViewHolder {
    public TextView valueText;
    public TextView statusText;
    public ImageView lockIcon;
    public Button openButton;
    public Button stopButton;
    public Button closeButton;
    public ImageView openIcon;
    public ImageView stopIcon;
    public ImageView closeIcon;
    public LinearLayout openLayout;
    public LinearLayout stopLayout;
    public LinearLayout closeLayout;
    public int mode;
}
