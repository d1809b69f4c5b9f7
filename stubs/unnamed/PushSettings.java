/* Stand-in for the push SDK's settings store (members CleanExtAction calls only). The SDK's own store is not to be had: its configuration lives in memory here, so save keeps nothing. */
package unnamed;

public class PushSettings {
    private static PushSettings instance;

    public static synchronized PushSettings getInstance() {
        if (instance == null) instance = new PushSettings();
        return instance;
    }

    public void save() {
    }
}
