/*
 * Reads a whole asset file as UTF-8 text by joining its lines, which drops the line breaks. An
 * IOException is printed, and the text read so far is returned; that text is empty if the asset
 * could not be opened.
 */
package unnamed;

import com.garsavo.libenvironment.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public AssetReader() {
    }

    public static String readAsset(String name) {
        String json = "";
        BufferedReader in = null;

        try {
            InputStream stream = MyApplication.getAppContext().getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

            String str;
            while ((str = in.readLine()) != null) {
                json = json + str;
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

        return new String(json.getBytes());
    }
}
