package unnamed;

import java.io.Serializable;

/**
 * One recorded scene item: the key it is filtered by (ModelUtils.filterOut) and its
 * "deviceId;command;value" text.
 */
public class DeviceCommand implements Serializable {

	private String typeId, command;

	public DeviceCommand(String typeId, String command) {
		this.typeId = typeId;
		this.command = command;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getName() {
		return command;
	}

	public String getCommand() {
		return command;
	}
}
