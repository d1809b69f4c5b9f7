/*
 * Serializable view of one device. Identity fields are read through the wrapped Device, while
 * flags and a level are stored here and live readings sit in a string map keyed by names such as
 * "switch" or "CO2". updateStates merges a fresh reading map into that map key by key, and the
 * getters read it back, some turning the placeholder "Uninitialized" into zero values. A Device
 * must be set before any identity getter is used.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo implements Serializable {

	/**
	 * Every identity getter below delegates here, so each throws NullPointerException until
	 * setDevice is called.
	 */
	private Device device;

	private boolean enabled;

	private int level;

	private boolean active, hidden, paired, locked, inverted;

	/**
	 * Starts empty and is filled only through updateStates or by writing to the map returned from
	 * getStates, which is this same map.
	 */
	private Map<String, String> states = new HashMap<>();

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public String getName() {
		return device.getName();
	}

	public String getModel() {
		return device.getModel();
	}

	public String getId() {
		return device.getId();
	}

	public String getType() {
		return device.getType();
	}

	public String getRoom() {
		return device.getRoom();
	}

	public String getVendor() {
		return device.getVendor();
	}

	public String getAddress() {
		return device.getAddress();
	}

	public String getStatus() {
		return device.getStatus();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isPaired() {
		return paired;
	}

	public void setPaired(boolean paired) {
		this.paired = paired;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isInverted() {
		return inverted;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	public Map<String, String> getStates() {
		return states;
	}

	/**
	 * Expects the "current" key to be present; the placeholder "Uninitialized" reads as "0", and
	 * any other value is returned unchanged. The percent, angle, temperature and outTemperature
	 * getters follow the same rule for their keys.
	 */
	public String getCurrent() {
		if (states.get("current").equals("Uninitialized"))
			return "0";
		return states.get("current");
	}

	public String getPercent() {
		if (states.get("percent").equals("Uninitialized"))
			return "0";
		return states.get("percent");
	}

	public String getSwitch() {
		return states.get("switch");
	}

	public String getAngle() {
		if (states.get("angle").equals("Uninitialized"))
			return "0";
		return states.get("angle");
	}

	public String getTemperature() {
		if (states.get("temperature").equals("Uninitialized"))
			return "0";
		return states.get("temperature");
	}

	public String getOutTemperature() {
		if (states.get("outTemperature").equals("Uninitialized"))
			return "0";
		return states.get("outTemperature");
	}

	/**
	 * Normalises to space-separated components. "Uninitialized" gives "0 0 0"; "255,128,0" is
	 * split on commas and gives "255 128 0 " with a trailing space; a value already containing a
	 * space, such as "255 128 0", is returned as is; anything else, such as "ff", gives "0 0 0".
	 */
	public String getRgb() {
		if (states.get("RGB").equals("Uninitialized"))
			return "0 0 0";
		if (states.get("RGB").contains(",")) {
			StringBuffer rgb = new StringBuffer();
			for (int i = 0; i < states.get("RGB").split(",").length; i++) {
				rgb.append(states.get("RGB").split(",")[i]);
				rgb.append(" ");
			}
			return rgb.toString();
		}else if(states.get("RGB").contains(" ")){
			return states.get("RGB");
		}else{
			return "0 0 0";
		}
	}

	/**
	 * These sensor getters return the raw map value, or null when the key has never been set;
	 * check the matching has method first.
	 */
	public String getHcho() {
		return states.get("HCHO");
	}

	public String getCo() {
		return states.get("CO");
	}

	public String getCo2() {
		return states.get("CO2");
	}

	public String getHumidity() {
		return states.get("humidity");
	}

	public String getPm25() {
		return states.get("PM25");
	}

	public String getPm10() {
		return states.get("PM10");
	}

	public String getO3() {
		return states.get("O3");
	}

	public String getN2() {
		return states.get("N2");
	}

	public String getNh3() {
		return states.get("NH3");
	}

	public String getTovc() {
		return states.get("TOVC");
	}

	public String getCh4() {
		return states.get("CH4");
	}

	public String getC6h6() {
		return states.get("C6H6");
	}

	/**
	 * Each has method tests only for the key, so a key stored with a null value still counts as
	 * present.
	 */
	public boolean hasTemperature() {
		return states.containsKey("temperature");
	}

	public boolean hasHumidity() {
		return states.containsKey("humidity");
	}

	public boolean hasHcho() {
		return states.containsKey("HCHO");
	}

	public boolean hasCo() {
		return states.containsKey("CO");
	}

	public boolean hasCo2() {
		return states.containsKey("CO2");
	}

	public boolean hasPm25() {
		return states.containsKey("PM25");
	}

	public boolean hasPm10() {
		return states.containsKey("PM10");
	}

	public boolean hasO3() {
		return states.containsKey("O3");
	}

	public boolean hasN2() {
		return states.containsKey("N2");
	}

	public boolean hasNh3() {
		return states.containsKey("NH3");
	}

	public boolean hasTovc() {
		return states.containsKey("TOVC");
	}

	public boolean hasCh4() {
		return states.containsKey("CH4");
	}

	public boolean hasC6h6() {
		return states.containsKey("C6H6");
	}

	/**
	 * Only the listed keys are copied. Other keys in ss are ignored, and keys already in states
	 * but absent from ss keep their old values, so nothing is ever removed. "position" and "door"
	 * are stored although no getter here reads them.
	 */
	public void updateStates(Map<String, String> ss) {
		if (ss.containsKey("switch")) {
			states.put("switch", ss.get("switch"));
		}
		if (ss.containsKey("percent")) {
			states.put("percent", ss.get("percent"));
		}
		if (ss.containsKey("position")) {
			states.put("position", ss.get("position"));
		}
		if (ss.containsKey("angle")) {
			states.put("angle", ss.get("angle"));
		}
		if (ss.containsKey("temperature")) {
			states.put("temperature", ss.get("temperature"));
		}
		if (ss.containsKey("outTemperature")) {
			states.put("outTemperature", ss.get("outTemperature"));
		}
		if (ss.containsKey("RGB")) {
			states.put("RGB", ss.get("RGB"));
		}
		if (ss.containsKey("door")) {
			states.put("door", ss.get("door"));
		}
		if (ss.containsKey("current")) {
			states.put("current", ss.get("current"));
		}
		if (ss.containsKey("humidity")) {
			states.put("humidity", ss.get("humidity"));
		}
		if (ss.containsKey("HCHO")) {
			states.put("HCHO", ss.get("HCHO"));
		}
		if (ss.containsKey("CO")) {
			states.put("CO", ss.get("CO"));
		}
		if (ss.containsKey("CO2")) {
			states.put("CO2", ss.get("CO2"));
		}
		if (ss.containsKey("PM25")) {
			states.put("PM25", ss.get("PM25"));
		}
		if (ss.containsKey("PM10")) {
			states.put("PM10", ss.get("PM10"));
		}
		if (ss.containsKey("O3")) {
			states.put("O3", ss.get("O3"));
		}
		if (ss.containsKey("N2")) {
			states.put("N2", ss.get("N2"));
		}
		if (ss.containsKey("NH3")) {
			states.put("NH3", ss.get("NH3"));
		}
		if (ss.containsKey("TOVC")) {
			states.put("TOVC", ss.get("TOVC"));
		}
		if (ss.containsKey("CH4")) {
			states.put("CH4", ss.get("CH4"));
		}
		if (ss.containsKey("C6H6")) {
			states.put("C6H6", ss.get("C6H6"));
		}
	}

}
