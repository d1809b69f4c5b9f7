package unnamed;

/**
 * One alarm zone as Security_AlarmActivity lists it: its area id and name, the status text shown,
 * and whether it is the selected row.
 */
public class AlarmItem {
    private String id;
    private String name;
    private String status;
    private boolean selected;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
