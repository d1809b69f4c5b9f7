/*
 * Plain data holder for the alarm master's id, type and areas.
 */
package unnamed;

import java.util.List;

/**
 * The alarm master of the home configuration ("master_info") with its areas.
 */
public class MasterInfo {
    private String id;
    private String type;
    /**
     * Null until setAreas is called. getAreas returns this same list object.
     */
    private List<Area> areas;

    public String getId() {
        return id;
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

    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }
}
