package unnamed;

import java.util.List;

/**
 * One home_info entry of the configuration: a home (floor) and its rooms.
 */
public class HomeGroup {

	private String id, name, order;

	private List<DeviceBase> rooms;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public List<DeviceBase> getRooms() {
		return rooms;
	}

	public void setRooms(List<DeviceBase> rooms) {
		this.rooms = rooms;
	}
}
