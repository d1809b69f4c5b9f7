/*
 * Plain field holder for one curtain row: icon, title and status text, and an arrow image.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class CurtainViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView statusText;
    public ImageView arrowIcon;
}
