package unnamed;

/**
 * Stand-in for the Dahua play SDK's audio-record callback type (native SDK, not on Maven
 * Central); the app's listener adds no member to it.
 */
public class AudioCallbacks {
    public interface RecordListener {
    }
}
