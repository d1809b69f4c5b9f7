package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a file (e.g. the configuration whose URL the configs reply names) with an HTTP GET.
 */
public class UrlDownloader {
    public static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(AppConfig.timeoutSeconds * 1000);
            connection.setReadTimeout(AppConfig.timeoutSeconds * 1000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            return HttpClient.readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }
}
