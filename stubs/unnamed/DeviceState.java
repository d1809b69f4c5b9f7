/* Stand-in for the push SDK's device state (members its *Action classes call only): whether the SDK's work is delayed, and until when. */
package unnamed;

public class DeviceState {
    private static DeviceState instance;
    private boolean delayed;
    private long delayEndTime;

    public static synchronized DeviceState getInstance() {
        if (instance == null) instance = new DeviceState();
        return instance;
    }

    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    public void setDelayEndTime(long delayEndTime) {
        this.delayEndTime = delayEndTime;
    }
}
