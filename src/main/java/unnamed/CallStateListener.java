/*
 * Receives integer call states and DTMF arrival notices from CallListenerAdapter.
 */
package unnamed;

public interface CallStateListener {

    void onCallStateChanged(int state);
    void onDtmfReceived();
}
