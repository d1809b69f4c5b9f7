package unnamed;

import android.content.Context;

/**
 * Starts the push service when the app starts (MyApplication.onCreate).
 */
public class AppPushInitializer {
    public static void initialize(Context context) {
        PushClient.getInstance().register(context);
    }
}
