/*
 * Captures a snapshot of a LinphoneCall at construction: the remote user name, display name and
 * domain, the video and low-bandwidth flags, the duration and the integer state. Only zoomVideo
 * still talks to the live call.
 */
package unnamed;

import java.io.Serializable;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;

public class CallInfo implements Serializable {

    private String userName, displayName, domain ;
    /**
     * Transient, so serialization keeps only the snapshot fields, and a deserialized instance
     * holds a null call for zoomVideo.
     */
    private transient LinphoneCall call;
    private boolean videoEnabled;
    private boolean lowBandwidth;
    private int duration, state;
    public CallInfo(LinphoneCall call){
        this.call = call;
        LinphoneAddress addr = call.getRemoteAddress();
        // Any exception while reading the remote parameters leaves both flags false instead of
        // failing construction.
        try
        {
            videoEnabled = call.getRemoteParams().getVideoEnabled();
            lowBandwidth = call.getRemoteParams().isLowBandwidthEnabled();
        }
        catch (Exception e){
            videoEnabled = false;
            lowBandwidth = false;
        }
        this.userName = addr.getUserName();
        this.displayName = addr.getDisplayName();
        this.domain = addr.getDomain();
        this.duration = call.getDuration();
        this.state = call.getState().value();
    }
    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserName() {
        return userName;
    }

    public int getDuration() {
        return duration;
    }

    public int getState() {
        return state;
    }
    public void zoomVideo (float x, float y, float factor) {
        call.zoomVideo(x, y, factor);
    }

    /**
     * @return true if the remote parameters had low bandwidth enabled
     */
    public boolean isLowBandwidth() {
        return lowBandwidth;
    }

}
