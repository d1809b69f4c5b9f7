package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips a downloaded pack into a folder after FileDownloadTask. The listener hears onConnected when
 * the unzip starts, onProgress with the percent of bytes written, onDisconnected when it ends and
 * onMessage with the error when the pack can't be read. With replaceAll false, files already there
 * are kept.
 */
public class PostDownloadTask extends AsyncTask<Void, Integer, Long> {
	private final File zipFile;
	private final File outDir;
	private final boolean replaceAll;
	private final DeviceListener listener;
	private String error;

	public PostDownloadTask(String zipPath, String outDir, boolean replaceAll, DeviceListener listener) {
		this.zipFile = new File(zipPath);
		this.outDir = new File(outDir);
		this.replaceAll = replaceAll;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onConnected();
	}

	@Override
	protected Long doInBackground(Void... params) {
		long written = 0;
		try (ZipFile zip = new ZipFile(zipFile)) {
			long total = 0;
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
				total += Math.max(e.nextElement().getSize(), 0);
			byte[] buffer = new byte[8 * 1024];
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				File out = new File(outDir, entry.getName());
				if (!out.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator))
					continue;
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				if (out.exists() && !replaceAll)
					continue;
				try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
					int n;
					while ((n = in.read(buffer)) != -1) {
						os.write(buffer, 0, n);
						written += n;
						publishProgress(total > 0 ? (int) (written * 100 / total) : 0);
					}
				}
			}
		} catch (IOException e) {
			error = e.toString();
		}
		return written;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Long result) {
		listener.onDisconnected();
		if (error != null)
			listener.onMessage(error);
	}
}
