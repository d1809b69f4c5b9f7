/*
 * Serializable holder of a device's id, check and state strings, a tag list, and a list of
 * DeviceCommand entries whose names can be joined into one string. The no-argument constructor
 * starts both lists empty; the four-argument one starts the command list empty and keeps the
 * caller's tag list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomState implements Serializable {

	/**指令列表*/
	private ArrayList<DeviceCommand> states;
	/**标签列表*/
	private ArrayList<String> tags;
	
	/** 设备ID*/
	private String deviceId;
	/** 设备检查列表*/
	private String deviceCheck;
	/** 设备状态列表*/
    private String deviceState;
    
	public CustomState() {
		super();
		states = new ArrayList<>();
		tags = new ArrayList<>();
	}
	
	/**
	 * The tags list is stored by reference, so later changes by the caller show through getTags; a
	 * null argument leaves tags null.
	 */
	public CustomState(String deviceId, String devicecheck, String devicestate,
			ArrayList<String> tags) {
		super();
		this.deviceId = deviceId;
		this.deviceCheck = devicecheck;
		this.deviceState = devicestate;
		this.tags = tags;
		this.states = new ArrayList<>();
	}
	
	public ArrayList<DeviceCommand> getStates() {
		return states;
	}

	public void setStates(ArrayList<DeviceCommand> states) {
		this.states = states;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceCheck() {
		return deviceCheck;
	}

	public void setDeviceCheck(String deviceCheck) {
		this.deviceCheck = deviceCheck;
	}

	public String getDeviceState() {
		return deviceState;
	}

	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}

	/**
	 * 拼接指令列表，以"|"分隔
	 */
	public String joinStateNames() {
		// Each name is followed by "|" and the last "|" is then cut off: names a and b give
		// "a|b|", then "a|b". With no commands the result is the empty string.
		int count = states.size();
		String result = "";
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				result += states.get(i).getName();
				result += "|";
			}
			result = result.substring(0, result.lastIndexOf("|"));
		}
		return result;
	}
	
	@Override
	public String toString() {
		return "CustomState [deviceid=" + deviceId + ", devicecheck=" + deviceCheck + ", devicestate=" + deviceState
				+ "]";
	}
	
}
