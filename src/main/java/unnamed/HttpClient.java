/*
 * Sends POST requests and hands back a parsed JSON reply or an HTTP code. postHttps moves the work
 * to a cached pool thread, runs postSync there, then posts whichever result arrives back to the
 * main looper. postSync writes the body as UTF-8, reads the reply only on HTTP 200, and calls
 * exactly one of the two callback methods.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's one HTTP helper: POSTs a request body and hands the JSON reply to a Callback. A reply
 * that is not HTTP 200 JSON comes back as onError with the HTTP code (-1 when no reply came).
 */
public class HttpClient {

    public interface Callback {
        void onSuccess(JSONObject result);

        void onError(int code);
    }

    /**
     * Runs the request on a pool thread and calls back on the main thread.
     */
    public static void postHttps(final String body, final String url, final Callback callback) {
        // The handler is bound to the main looper, so the callbacks land on the main thread
        // whichever thread called postHttps.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPools.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                postSync(body, url, new Callback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onError(final int code) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(code);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs the request on the calling thread and calls back there.
     */
    public static void postSync(String body, String url, Callback callback) {
        // The code stays -1 when an exception comes before getResponseCode, so a connect timeout
        // yields onError(-1). A 200 whose body is not valid JSON leaves result null and yields
        // onError(200).
        int code = -1;
        JSONObject result = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The config value is in seconds and the connection wants milliseconds, so 10 becomes
            // 10000 ms, applied separately to the connect and to each read.
            connection.setConnectTimeout(AppConfig.timeoutSeconds * 1000);
            connection.setReadTimeout(AppConfig.timeoutSeconds * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // A null body is sent as an empty body rather than failing.
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                result = new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The callback runs after the finally block, so the connection is already closed, and an
        // exception thrown by the callback is not caught by the catch above.
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onError(code);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop. The stream is closed
        // here, so callers must not read it again.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
