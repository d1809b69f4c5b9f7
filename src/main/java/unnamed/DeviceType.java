package unnamed;

import java.util.List;

/**
 * One type_info entry of the configuration: a group on the intelligent control screen and its
 * slevel sub-groups.
 */
public class DeviceType {

	private String image, name, type, cascadeFlag, status;

	private List<DeviceInfo2> secondTypes;

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSecondTypes(List<DeviceInfo2> secondTypes) {
		this.secondTypes = secondTypes;
	}

	/** "1": the group opens its device list (InfrestrutureActivity); else the profiles screen. */
	public void setCascadeFlag(String cascadeFlag) {
		this.cascadeFlag = cascadeFlag;
	}

	/** "1": the group's devices can be put in a scene (ControlListFragment). */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	/** The icon code (config "f_img") for DeviceManager.resolveModeIcon. */
	public String getId() {
		return image;
	}

	public List<DeviceInfo2> getChildren() {
		return secondTypes;
	}

	public List<DeviceInfo2> getDeviceInfos() {
		return secondTypes;
	}

	public String getCascadeFlag() {
		return cascadeFlag;
	}

	public String getStatus() {
		return status;
	}
}
