/*
 * Keeps one content view inside a FrameLayout and opens or closes it by switching its visibility,
 * with no sliding motion. The edge gravity and the empty size only shape the margins that
 * setContentLayout applies when it adds the view. Because of this, setDrawerGravity must be called
 * before setContentLayout, while setDrawerEmptySize re-adds the content itself. open and close
 * bracket the visibility change with DrawerCallback events.
 */
package app.garsavo.com.commonlibrary.View.DrawerLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drawer that slides its content in from one edge over the rest of the layout. The content
 * leaves drawerEmptySize pixels of the layout uncovered; open and close toggle it and report to
 * the callback.
 */
public class GenericDrawerLayout extends FrameLayout {
    private View content;
    private int gravity = Gravity.BOTTOM;
    private int emptySize;
    private boolean opennable = true;
    private boolean opened;
    private DrawerCallback callback;

    public GenericDrawerLayout(Context context) {
        super(context);
    }

    public GenericDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * The view is added with the gravity set at this moment; a later setDrawerGravity has no
     * effect until this is called again.
     */
    public void setContentLayout(View view) {
        if (content != null) removeView(content);
        content = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity);
        // The margin goes on the side opposite the edge. For example, with BOTTOM and emptySize
        // 200, the content starts 200 px below the top. Any gravity other than BOTTOM, TOP or LEFT
        // falls into the last branch and gets a left margin.
        if (gravity == Gravity.BOTTOM) params.topMargin = emptySize;
        else if (gravity == Gravity.TOP) params.bottomMargin = emptySize;
        else if (gravity == Gravity.LEFT) params.rightMargin = emptySize;
        else params.leftMargin = emptySize;
        addView(content, params);
        // New content takes the current state, so swapping content while open shows it at once.
        content.setVisibility(opened ? VISIBLE : GONE);
    }

    public void setOpaqueWhenTranslating(boolean opaque) {
    }

    public void setOpennable(boolean opennable) {
        this.opennable = opennable;
    }

    public void setDrawerEmptySize(int size) {
        emptySize = size;
        // Re-adding the same view is what applies the new margin; before any content is set, the
        // size is only stored.
        if (content != null) setContentLayout(content);
    }

    public void setDrawerCallback(DrawerCallback callback) {
        this.callback = callback;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        // Does nothing when opening is disabled, when already open, or when there is no content.
        // In those cases no callbacks fire.
        if (!opennable || opened || content == null) return;
        // The event order is onPreOpen, then onStartOpen, then the view becomes visible, then
        // onOpened.
        if (callback != null) {
            callback.onPreOpen();
            callback.onStartOpen();
        }
        content.setVisibility(VISIBLE);
        opened = true;
        if (callback != null) callback.onOpened();
    }

    public void close() {
        // Closing ignores the opennable flag, so a drawer can still be closed after opening is
        // disabled.
        if (!opened) return;
        if (callback != null) callback.onStartClose();
        content.setVisibility(GONE);
        opened = false;
        if (callback != null) callback.onClosed();
    }

    /**
     * Callers implement either spelling of the open/close events: onOpen/onClose or
     * onOpened/onClosed; each reaches the other.
     */
    public interface DrawerCallback {
        /**
         * The layout calls onOpened and onClosed. By default these forward to onOpen and onClose,
         * so implementing either name receives the event unless onOpened or onClosed is
         * overridden.
         */
        default void onOpened() {
            onOpen();
        }

        default void onOpen() {
        }

        default void onClosed() {
            onClose();
        }

        default void onClose() {
        }

        default void onStartOpen() {
        }

        default void onStartClose() {
        }

        default void onPreOpen() {
        }

        default void onTranslating(int gravity, float translation, float fraction) {
        }
    }
}
