package unnamed;

/**
 * How the last incoming call was answered (IncomingCallActivity sets them): answered at all, with
 * video, with the camera on, and what the answer callback reported (caller among the door machines).
 */
public class CallFlags {
    public static boolean answered;
    public static boolean videoMode;
    public static boolean cameraOn = true;
    public static boolean lastResult;
}
