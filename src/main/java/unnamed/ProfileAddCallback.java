/*
 * Reports whether adding a task succeeded, with the server message or error text.
 */
package unnamed;

// 定义一个回调接口
public interface ProfileAddCallback {
    void onSuccess(String response);
    void onFailure(String error);
}
