package unnamed;

import android.app.Activity;
import android.os.Handler;

/**
 * A handler on the activity's main thread.
 */
public class HandlerFactory {
    public static Handler create(Activity activity) {
        return new Handler(activity.getMainLooper());
    }
}
