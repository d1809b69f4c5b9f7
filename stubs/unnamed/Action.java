/* Stand-in for the push SDK's action data (members its *Action classes call only): an action's type, id and the id of the action it leads to. */
package unnamed;

public class Action {
    private String type;
    private String actionId;
    private String doActionId;

    public void setType(String type) {
        this.type = type;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setDoActionId(String doActionId) {
        this.doActionId = doActionId;
    }

    public String getDoActionId() {
        return doActionId;
    }
}
