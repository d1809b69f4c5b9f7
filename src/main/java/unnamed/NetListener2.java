/*
 * Callback that receives the integer status broadcast by NetCenter.notifyListeners.
 */
package unnamed;

public interface NetListener2 {

	public void onNotify(int status);
}
