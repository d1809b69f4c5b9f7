/* Stand-in for the push SDK's delay action data (DelayAction): the delay in seconds. */
package unnamed;

public class DelayData extends Action {
    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
