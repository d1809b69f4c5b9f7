/*
 * Converts a LinphoneCallLog into integer codes and endpoint addresses, all read once in the
 * constructor, while the timestamp is read from the log on each call. Direction is 0 for incoming,
 * 1 for outgoing and -1 otherwise.
 */
package unnamed;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCallLog.CallStatus;

public class CallLogEntry {

    private LinphoneCallLog callLog;
    private int direction = -1;
    private int status = -1;
    private LinphoneAddress from , to;

    public CallLogEntry(LinphoneCallLog callLog) {
        this.callLog = callLog;

        if(callLog.getDirection() == CallDirection.Incoming) {
            direction = 0;
        }  else if(callLog.getDirection() == CallDirection.Outgoing) {
            direction = 1;
        }

        // Status codes are Missed 0, Success 1, Aborted 2, Declined 3, EarlyAborted 4,
        // AcceptedElsewhere 5 and DeclinedElsewhere 6. Any other status leaves -1.
        if(callLog.getStatus() == CallStatus.Missed) {
            this.status = 0;
        }
        if(callLog.getStatus() == CallStatus.Aborted) {
            this.status = 2;

        }

        if(callLog.getStatus() == CallStatus.Success){
            this.status = 1;
        }
        if(callLog.getStatus() == CallStatus.EarlyAborted){
            this.status = 4;
        }

        if(callLog.getStatus() == CallStatus.Declined){
            this.status = 3;
        }
        if(callLog.getStatus() == CallStatus.AcceptedElsewhere){
            this.status = 5;
        }
        if(callLog.getStatus() == CallStatus.DeclinedElsewhere){
            this.status = 6;
        }
        // The user-name getters read from these saved address references, not from the log.
        this.from = callLog.getFrom();
        this.to = callLog.getTo();
    }

    public long getTimestamp() {
        return this.callLog.getTimestamp();
    }

    public String getFromUserName () {
        return this.from.getUserName();
    }

    public String getToUserName() {
        return this.to.getUserName();
    }

    public int getDirection() {
        return direction;
    }

    public int getStatus() {
        return status;
    }




}
