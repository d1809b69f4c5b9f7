/* Stand-in for the push SDK's "cleanext" action data (CleanExtAction): the ids of the stored messages to remove. */
package unnamed;

public class CleanIdsAction extends Action {
    private int[] ids;

    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public int[] getIds() {
        return ids;
    }
}
