/* Stand-in for the push SDK's file helper (members CleanExtAction calls only): whether a message's key can name a file. */
package unnamed;

public class FileUtils {
    public static boolean isValid(String name) {
        return !name.isEmpty() && name.indexOf('/') < 0 && name.indexOf('\0') < 0;
    }
}
