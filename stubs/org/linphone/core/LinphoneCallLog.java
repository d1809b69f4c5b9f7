/* Stand-in for the linphone 3.x SIP library (org.linphone.core), members the app calls only; see LinphoneCore. */
package org.linphone.core;

/** What the core records of a call when it ends. */
public class LinphoneCallLog {
    public enum CallStatus {
        Success, Aborted, Missed, Declined, EarlyAborted, AcceptedElsewhere, DeclinedElsewhere
    }

    private final CallDirection direction;
    private final CallStatus status;
    private final LinphoneAddress from, to;
    private final long timestamp;

    LinphoneCallLog(CallDirection direction, CallStatus status, LinphoneAddress from, LinphoneAddress to, long timestamp) {
        this.direction = direction;
        this.status = status;
        this.from = from;
        this.to = to;
        this.timestamp = timestamp;
    }

    public CallDirection getDirection() {
        return direction;
    }

    public CallStatus getStatus() {
        return status;
    }

    public LinphoneAddress getFrom() {
        return from;
    }

    public LinphoneAddress getTo() {
        return to;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
