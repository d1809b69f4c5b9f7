package unnamed;

/**
 * Stand-in for the Dahua codec SDK's AMR encoder format (native SDK, not on Maven Central).
 */
public class AmrFormat {
    public int mode, channels;
}
