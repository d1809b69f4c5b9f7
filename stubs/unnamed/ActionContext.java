/* Stand-in for the push SDK's action context (members its *Action classes call only): the task and message an action belongs to. */
package unnamed;

public class ActionContext {
    private String taskId;
    private String messageId;

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
