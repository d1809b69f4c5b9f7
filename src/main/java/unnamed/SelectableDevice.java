/*
 * Serializable wrapper pairing a DeviceBase with a selection flag; name and description delegate
 * to the device, which stays null after the no-argument constructor.
 */
package unnamed;

import java.io.Serializable;

public class SelectableDevice implements Serializable {

	private boolean selected;

	private DeviceBase device;
	
	public SelectableDevice() {
	}
	
	public SelectableDevice(DeviceBase device) {
		this.device = device;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return device.getName();
	}

	public String getDescription() {
		return device.getDescription();
	}

}
