/*
 * Asks for storage write and phone state permissions with request code 0, and the answer arrives
 * in the activity's onRequestPermissionsResult.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class PermissionHelper {
    public static void requestPermissions(Activity activity) {
        Log.i("skynet","permission");

        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);

    }
}
