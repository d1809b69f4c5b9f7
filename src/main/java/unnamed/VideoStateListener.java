/*
 * Callbacks from SipManager.refreshCallState saying whether an accepted call has video.
 */
package unnamed;

public interface VideoStateListener {
    void onVideoStateChanged(boolean inContacts);
    void onAudioOnlyChanged(boolean inContacts);
}
