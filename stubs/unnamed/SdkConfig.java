/* Stand-in for the push SDK's configuration constants (members SetTagResultAction calls only): the tag of its log lines. */
package unnamed;

public class SdkConfig {
    public static final String tag = "PushSdk";
}
