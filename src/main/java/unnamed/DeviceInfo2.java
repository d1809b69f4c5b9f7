package unnamed;

import java.util.List;

/**
 * One slevel entry of a type_info group: a tab of InfrestrutureActivity and a row of
 * ControlListFragment, holding the ids of its devices.
 */
public class DeviceInfo2 {

	private String image, name;

	private List<String> modelIds;

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setModelIds(List<String> modelIds) {
		this.modelIds = modelIds;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}

	public List<String> getDeviceIds() {
		return modelIds;
	}

	public List<String> getSubIds() {
		return modelIds;
	}

	/** The icon code (config "s_img") for DeviceManager.resolveModeIcon/resolveAirIcon. */
	public String getKey() {
		return image;
	}

	public String getMode() {
		return image;
	}
}
