/*
 * Downloads one URL into a file on a background thread and reports start, percentage progress and
 * the result to a DeviceListener. The constructor derives the file name from the URL path and
 * stores it in SettingsStore. The copy goes through ProgressOutputStream, which publishes a
 * percentage after each underlying write. On success onPostExecute starts a PostDownloadTask on
 * the saved file. A result of -1 means failure; otherwise the result is the number of bytes
 * copied.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载文件
 *
 */
 public class FileDownloadTask extends AsyncTask<Void, Integer, Long> {
	private final String TAG = "DownLoaderTask";
	private URL url;
	private File targetFile;
	private long bytesDownloaded = 0;
	/**
	 * Replaced by the server's length before any write. When that length is reported as -1
	 * (unknown), no progress is published.
	 */
	private long contentLength = 1;
	private ProgressOutputStream outputStream;
	private DeviceListener callback;

	public FileDownloadTask(String fileUrl, String out, DeviceListener proceed) {
		try {
			this.callback = proceed;
			url = new URL(fileUrl);
			// Creates the directory named by SettingsStore's register path if it is missing.
			File file = new File(SettingsStore.getInstance().getRegisterUrl());
			if (!file.exists()) {
				file.mkdirs();
			}

			// For a URL whose path is /files/app.zip this yields app.zip, which is saved for the
			// post-download step and used as the file name in out.
			String outName = new File(url.getFile()).getName();
			SettingsStore.getInstance().setServerUrl(outName);

			targetFile = new File(out, outName);
			Log.d(TAG, "out=" + out + ", name=" + outName
					+ ",mUrl.getFile()=" + url.getFile());

		} catch (MalformedURLException e) {
			// On a malformed URL, url stays null, so downloadFile returns -1 and the listener gets
			// the failure message.
			e.printStackTrace();
		}

	}

	/**
	 * Copies until end of stream and returns the bytes copied. An IOException stops the copy early
	 * and returns -1, so a partial file is not taken for a download. Both streams are always closed.
	 */
	private int copyStream(InputStream inputStream, OutputStream outputStream) {
		byte buffer[] = new byte[8 * 1024];
		// Stays 0, so each read refills the buffer from its start.
		int offset = 0;
		int bytesRead = 0;
		int bytesCopied = 0;
		BufferedInputStream input = new BufferedInputStream(inputStream,
				8 * 1024);
		BufferedOutputStream output = new BufferedOutputStream(outputStream,
				8 * 1024);
		try {
			while ((bytesRead = input.read(buffer, offset, buffer.length)) != -1) {
				output.write(buffer, offset, bytesRead);
				bytesCopied += bytesRead;
			}
			output.flush();
		} catch (IOException exception) {
			exception.printStackTrace();
			bytesCopied = -1;
		} finally {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bytesCopied;
	}

	/**
	 * Downloads the given file and saves it to the target file
	 * 
	 * @return Number of bytes downloaded
	 */
	@SuppressWarnings("resource")
	private long downloadFile() {
		long bytesCopied = 0;
		// A null url can only come from a constructor failure, and it is reported as a failed
		// download.
		if (url == null) {
			return -1;
		}
		try {
			URLConnection conn = null;
			conn = url.openConnection();
			contentLength = (long) conn.getContentLength();
			Log.e("Main", "length--->" + contentLength);

			// Any earlier file of the same name is removed before the new one is written.
			if (targetFile.exists()) {
				targetFile.delete();
			}
			outputStream = new ProgressOutputStream(targetFile);
			bytesCopied = copyStream(conn.getInputStream(), outputStream);
			// A short download is a failure, as a dropped link is. The check is skipped when the
			// length is unknown.
			if ((bytesCopied != contentLength) && (contentLength != -1)) {
				Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied
						+ ", length" + contentLength);
				bytesCopied = -1;
			}
			outputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
			bytesCopied = -1;
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException closeException) {
					closeException.printStackTrace();
				}
			}
		}

		return bytesCopied;
	}

	protected Long doDownload(Void... params) {

		return downloadFile();
	}

	protected void onDownloadProgress(Integer... progress) {
		// Receives values from 0 to 100 computed in ProgressOutputStream.write.
		callback.onStatusChanged(progress[0]);
	}

	protected void onDownloadFinished(Long result) {
		// onStop is called for every outcome, including cancellation and failure, before the
		// result is checked.
		callback.onStop();
		if (result < 0)
			callback.onMessage("网络链接失败");
		if (isCancelled() || result < 0) {
			return;

		}
		// Rebuilds the file path from the register path plus the name saved by the constructor.
		new PostDownloadTask(SettingsStore.getInstance().getRegisterUrl()
				+ SettingsStore.getInstance().getServerUrl(),
				SettingsStore.getInstance().getRegisterUrl(), true, callback)
				.execute();
	}

	final class ProgressOutputStream extends FileOutputStream {

		public ProgressOutputStream(File file) throws FileNotFoundException {
			super(file);
		}

		@Override
		public void write(byte[] buffer, int offset, int length)
				throws IOException {
			super.write(buffer, offset, length);
			// The count accumulates across writes. For example, 4096 bytes of 16384 gives (4096 *
			// 100) / 16384 = 25. The multiplication is done in long, so large files do not
			// overflow before the division.
			bytesDownloaded += length;
			if (contentLength > 0) {
				publishProgress((int) ((bytesDownloaded * 100) / contentLength));
			}
		}
	}

	@Override
	protected Long doInBackground(Void... arg0) {
		// Runs off the main thread, while onPreExecute, onProgressUpdate and onPostExecute run on
		// it, so the listener callbacks are made on the main thread.
		return doDownload(arg0);
	}

	protected void onPreExecute() {
		callback.onStart();
	};

	@Override
	protected void onPostExecute(Long r) {
		onDownloadFinished(r);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		onDownloadProgress(values);
	}

}
