package unnamed;

import java.io.Serializable;

/**
 * One device_info entry of the configuration (ConfigParser.loadDevices); DeviceManager casts its list items to it.
 * The config id is the device's name on the gateway: commands, status replies and the slevel
 * "devices" lists all use it, so getName() and getId() return the same value.
 */
public class Device implements Serializable {

	private String code, modelId, type3Id, iconName, id, roomId, name, floorId, roomName, homeName;

	public void setCode(String code) {
		this.code = code;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setType3Id(String type3Id) {
		this.type3Id = type3Id;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDeviceId(String id) {
		this.id = id;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public String getId() {
		return id;
	}

	/** The gateway name of the device: the config id. */
	public String getName() {
		return id;
	}

	/** The name shown to the user (config "name"). */
	public String getModel() {
		return name;
	}

	/** The device code (config "code"). */
	public String getType() {
		return code;
	}

	/** The type code 1..18 (config "type3_id") that picks the list row and control page. */
	public String getRoom() {
		return type3Id;
	}

	public String getType3Id() {
		return type3Id;
	}

	public String getVendor() {
		return homeName;
	}

	public String getAddress() {
		return roomName;
	}

	/** The floor id, which is the home_info id of the device's home. */
	public String getStatus() {
		return floorId;
	}

	public String getHomeId() {
		return floorId;
	}

	public String getTypeId() {
		return floorId;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getSubType() {
		return roomId;
	}

	/** The icon code (config "icon_name") for DeviceManager.resolveModeIcon. */
	public String getSubtype() {
		return iconName;
	}
}
