/*
 * Serializable record of a device entry with id, type, group and value; value can be set only
 * through the four-argument constructor.
 */
package unnamed;

import java.io.Serializable;

public class DeviceRecord implements Serializable {
	private String id,type,group,value;
	
	public DeviceRecord(String id, String type, String group, String value) {
		super();
		this.id = id;
		this.type = type;
		this.group = group;
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	public String getId() {
		return id;
	}

	public DeviceRecord() {
		super();
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Joins group, type and id with "***" and leaves out value: group g, type t and id i give
	 * "g***t***i".
	 */
	public String toString(){
		return this.group + "***"+ this.type+ "***" + this. id;
	}
}
