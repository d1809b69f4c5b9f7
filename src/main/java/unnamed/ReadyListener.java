/*
 * Single-method callback; SdkEntry registers it with WscClient as the reconnect listener.
 */
package unnamed;

public interface ReadyListener {
	void onReady();
}
