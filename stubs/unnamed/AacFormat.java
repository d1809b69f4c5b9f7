package unnamed;

/**
 * Stand-in for the Dahua codec SDK's AAC encoder format (native SDK, not on Maven Central).
 */
public class AacFormat {
    public int sampleRate, channels, bitRate;
}
