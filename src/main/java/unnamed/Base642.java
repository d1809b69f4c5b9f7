package unnamed;

import android.util.Base64;

import java.io.IOException;

/**
 * Decodes the Base64 text in which the music host sends cover URLs.
 */
public class Base642 {
    public static byte[] decode(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
