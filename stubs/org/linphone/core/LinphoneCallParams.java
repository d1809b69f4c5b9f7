/* Stand-in for the linphone 3.x SIP library (org.linphone.core), members the app calls only; see LinphoneCore. */
package org.linphone.core;

public class LinphoneCallParams {
    private boolean video;
    private boolean lowBandwidth;

    LinphoneCallParams(boolean video) {
        this.video = video;
    }

    LinphoneCallParams copy() {
        LinphoneCallParams p = new LinphoneCallParams(video);
        p.lowBandwidth = lowBandwidth;
        return p;
    }

    public boolean getVideoEnabled() {
        return video;
    }

    public void setVideoEnabled(boolean enabled) {
        video = enabled;
    }

    public void enableLowBandwidth(boolean enabled) {
        lowBandwidth = enabled;
    }

    public boolean isLowBandwidthEnabled() {
        return lowBandwidth;
    }
}
