/* Stand-in for the linphone 3.x SIP library (org.linphone.core), members the app calls only; see LinphoneCore. */
package org.linphone.core;

/** A call held by the core; its state moves only through LinphoneCore. */
public class LinphoneCall {
    /** Call states; value() is the number the app's listeners switch on (1 incoming, 2 outgoing, 7 running, 13 ended). */
    public static final class State {
        public static final State IncomingReceived = new State(1, "IncomingReceived");
        public static final State OutgoingInit = new State(2, "OutgoingInit");
        public static final State Connected = new State(6, "Connected");
        public static final State StreamsRunning = new State(7, "StreamsRunning");
        public static final State Pausing = new State(8, "Pausing");
        public static final State Paused = new State(9, "Paused");
        public static final State Resuming = new State(10, "Resuming");
        public static final State CallEnd = new State(13, "CallEnd");
        public static final State PausedByRemote = new State(14, "PausedByRemote");
        public static final State CallUpdatedByRemote = new State(15, "CallUpdatedByRemote");
        public static final State CallUpdating = new State(17, "CallUpdating");

        private final int value;
        private final String name;

        private State(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int value() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    final CallDirection direction;
    final LinphoneAddress remote;
    final LinphoneCallParams remoteParams;
    LinphoneCallParams params;
    State state;
    long connectedAt;
    private boolean camera = true;
    private final LinphonePlayer player = new LinphonePlayer();

    LinphoneCall(CallDirection direction, LinphoneAddress remote, LinphoneCallParams params, LinphoneCallParams remoteParams) {
        this.direction = direction;
        this.remote = remote;
        this.params = params;
        this.remoteParams = remoteParams;
    }

    public LinphoneAddress getRemoteAddress() {
        return remote;
    }

    public LinphoneCallParams getRemoteParams() {
        return remoteParams;
    }

    public LinphoneCallParams getCurrentParamsCopy() {
        return params.copy();
    }

    public State getState() {
        return state;
    }

    /** Seconds since the call was answered, 0 before. */
    public int getDuration() {
        return connectedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - connectedAt) / 1000);
    }

    public void enableCamera(boolean enabled) {
        camera = enabled;
    }

    public boolean cameraEnabled() {
        return camera;
    }

    /**
     * The body is empty in this stub, so the factor and the centre point are ignored, while
     * linphone zooms the displayed video around that point.
     */
    public void zoomVideo(float factor, float cx, float cy) {
    }

    public LinphonePlayer getPlayer() {
        return player;
    }
}
