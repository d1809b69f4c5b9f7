package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.NetworkOnMainThreadException;
import android.provider.Contacts;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.linphone.mediastream.Version;

public class ImageUtils {
	/**
	 * Returns an empty string when the package is not installed.
	 */
	public static String getVersionName(Context context, String packageName) {
		String versionName = "";
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
			versionName = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			Log.i("错误", e.getMessage());
		}
		return versionName;
	}

	public static void loadImage(Context activity, ImageView view, Uri imageUri,
			int defaultAvatarResId) {
		if (imageUri == null) {
			view.setImageResource(defaultAvatarResId);
			return;
		}

		// The prefix "http" matches both http and https. These images are downloaded on the
		// calling thread; on the main thread none is fetched and the default image shows.
		if (imageUri.getScheme().startsWith("http")) {
			Bitmap bm = fetchBitmap(imageUri);

			if (bm == null) {
				view.setImageResource(defaultAvatarResId);
			} else {
				view.setImageBitmap(bm);
			}

		} else {
			// From SDK level 6 the view loads the URI itself. Older levels go through the contacts
			// photo loader with the default image.
			if (Version.sdkAboveOrEqual(6)) {
				view.setImageURI(imageUri);
			} else {
				view.setImageBitmap(Contacts.People.loadContactPhoto(activity,
						imageUri, defaultAvatarResId, null));
			}
		}
	}

	/**
	 * Returns null for a malformed URL, an I/O failure, undecodable data or a call on the main
	 * thread, where Android forbids network access. The stream is closed
	 * in every case.
	 */
	public static Bitmap fetchBitmap(Uri imageUri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = new URL(imageUri.toString()).openStream();
			bitmap = BitmapFactory.decodeStream(in);

		} catch (MalformedURLException e) {
			Log.e("error", e.getMessage());
		} catch (IOException e) {
			Log.e("error", e.getMessage());
		} catch (NetworkOnMainThreadException e) {
			Log.e("error", "image not fetched on the main thread: " + imageUri);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		return bitmap;
	}
}
