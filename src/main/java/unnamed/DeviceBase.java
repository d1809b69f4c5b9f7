package unnamed;

import java.io.Serializable;

/**
 * A room of the configuration's home_info (id and name).
 */
public class DeviceBase implements Serializable {

	private String id, name;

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

	/** The text shown for the room. */
	public String getDescription() {
		return name;
	}
}
