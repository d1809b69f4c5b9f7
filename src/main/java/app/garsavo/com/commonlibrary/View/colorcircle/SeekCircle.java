/*
 * Adds finger dragging to the progress ring. A press counts only when enabled and within half a
 * stroke width of radius. From then on, each move and the release convert the touch angle,
 * measured clockwise from twelve o'clock, into a progress value. A turn counter updated whenever
 * the finger crosses the top pins progress at 0 or max instead of letting it wrap. Changes go
 * through the parent's clamping setter, and the listener hears start, each change (value divided
 * by 1.5, plus a fromUser flag) and stop.
 */
package app.garsavo.com.commonlibrary.View.colorcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 環形拖曳進度元件。
 * SeekCircle - circular seek bar.
 * 此類別繼承自 ProgressCircle，增加觸控拖曳與轉圈控制。
 *
 * 特性：
 * 1. 繼承 ProgressCircle 的外觀與繪製行為，並加入拖曳處理。
 * 2. 提供 OnSeekCircleChangeListener 回呼以接收拖曳進度變化。
 * 3. 只有觸控點落在以 radius 為半徑、strokeWidth 為線寬的圓環內才會開始拖曳。
 *
 * @see SeekCircle#onTouchEvent
 * @see SeekCircle.OnSeekCircleChangeListener
 */

public class SeekCircle extends ProgressCircle
{
    /**
     * 是否正在拖曳（由 ACTION_DOWN 啟動，ACTION_UP 取消）。
     */
    private boolean dragging = false;

    /**
     * 拖曳轉動的圈數（負表示反轉一次、正表示轉一次）。
     */
    private int turns = 0;

    /**
     * 上一次觸控點的 x 軸（用於判斷拖曳方向與圈數）。
     */
    private float lastTouchX;

    /**
     * 拖曳進度更新的回呼。
     */
    private OnSeekCircleChangeListener listener;

    /**
     * 為 true 時才接受觸控拖曳與外部設定進度、樣式。
     */
    public boolean enabled = false;

    public SeekCircle(Context context)
    {
        super(context);
    }

    public SeekCircle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SeekCircle(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 設定進度變化的回呼。
     */
    public void setOnSeekCircleChangeListener(OnSeekCircleChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * 以百分比設定進度，乘以 1.5 換算成內部進度。
     */
    public void setProgressFromPercent(int percent)
    {
        // Ignored unless enabled. 100 percent times 1.5 gives 150, the default max, and 33 gives
        // 49.5, rounded to 50.
        if (enabled)
        {
            int progress = (int) Math.round(percent * 1.5);
            setProgressValue(progress);
        }
    }

    /**
     * 同 setProgressFromPercent。
     */
    public void setProgressFromPercentD(int percent)
    {
        if (enabled)
        {
            int progress = (int) Math.round(percent * 1.5);
            setProgressValue(progress);
        }
    }

    /**
     * 同 setProgressFromPercent。
     */
    public void setProgressFromPercentE(int percent)
    {
        if (enabled)
        {
            int progress = (int) Math.round(percent * 1.5);
            setProgressValue(progress);
        }
    }

    /**
     * 同 setProgressFromPercent。
     */
    public void setProgressFromPercentF(int percent)
    {
        if (enabled)
        {
            int progress = (int) Math.round(percent * 1.5);
            setProgressValue(progress);
        }

    }

    /**
     * 依觸控座標計算進度並處理拖曳圈數。
     *
     * @see ProgressCircle
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // 先計算到圓心的距離是否位於 strokeWidth 區域內（否則將拖動忽略）

        float dx = event.getX() - centerX;  //x軸跨出的偏差距離
        // Flipped so that dy is positive above the centre.
        float dy = centerY - event.getY();  //y軸升起的偏差距離
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // The band is radius ± strokeWidth/2; with radius 177.5 and strokeWidth 45, distances from
        // 155 to 200 qualify. Only ACTION_DOWN checks it, so a drag keeps tracking wherever the
        // finger moves.
        boolean insideRect = Math.abs(distance - radius) <= (strokeWidth / 2f);
        boolean handle = false;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (insideRect && enabled)
                {
                    handle = true;
                    this.dragging = true;
                    // Holds the x offset from the centre, not the raw x, because updateTurns
                    // compares signs.
                    lastTouchX = dx;
                    turns = 0;
                    if (listener != null)
                        listener.onStartTrackingTouch(this);    //開始拉進度
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging)
                    handle = true;
                break;
            case MotionEvent.ACTION_UP:
                // The release applies the final position only if a drag was active, but the stop
                // callback fires on every release.
                handle = dragging;
                dragging = false;
                if (listener != null)
                    listener.onStopTrackingTouch(this); //結束拉進度
                break;
            // A cancel ends the drag without applying progress.
            case MotionEvent.ACTION_CANCEL:
                if (dragging && listener != null)
                    listener.onStopTrackingTouch(this); //結束拉進度
                dragging = false;
                break;
        }

        if (handle)
        {
            // 觸控點換算成從正上方順時針的比例 [0, 1]
            double angle = Math.atan2(-dx, -dy);  //以Y為單位，在左邊為負值，右邊為正值
            // atan2(−dx, −dy) is −π at the top and rises clockwise, so adding π and dividing by 2π
            // maps top to 0, right to 0.25, bottom to 0.5 and left to 0.75. With max 150, a touch
            // at the right gives 37.5, rounded to 38.
            angle = (angle + Math.PI) / (Math.PI * 2);
            int progress = Math.round(max * (float) angle); //progress[0, max]

            // ACTION_DOWN 以外才依圈數限制進度範圍
            if (event.getAction() != MotionEvent.ACTION_DOWN)
            {
                // A press jumps straight to the touched angle; later events update turns first so
                // a drag past the top pins progress. Example: after a clockwise crossing, turns 1
                // and angle 0.02 give a total of 1.02, so progress becomes max rather than 3.
                updateTurns(dx, dy);
                float total = this.turns + (float) angle;
                if (total < 0)
                    progress = 0;
                else if (total > 1)
                    progress = max;
            }
            lastTouchX = dx;
            // Clamps through the parent and notifies with fromUser true.
            applyUserProgress(progress);
            return true;
        }
        // Events not handled here fall back to View's default touch handling.
        return super.onTouchEvent(event);
    }


    /**
     * Only crossings in the upper half (dy > 0) count, detected by the x offset changing sign
     * since the last event; sign changes below the centre leave turns alone. Clamping to −1..1
     * means a second lap in the same direction adds nothing.
     */
    private void updateTurns(float dx, float dy)
    {
        // 在上半圓判斷是否跨過正上方
        boolean overFront = dy > 0 && lastTouchX >= 0 && dx < 0;    //是否從右上逆時針跨過頂端到左上
        boolean backOverBack = dy > 0 && lastTouchX <= 0 && dx > 0; //是否從左上順時針跨過頂端到右上

        if (overFront)
        {
            turns--;  //逆時針跨過頂端，圈數減少
        }
        else if (backOverBack)
        {
            turns++;  //順時針跨過頂端，圈數增加
        }

        // 圈數限制在 -1 ~ 1
        turns = Math.max(-1, Math.min(1, turns));
    }


    /**
     * 覆寫以便在值改變時通知 Listener（fromUser=false）。
     */
    @Override
    protected boolean setProgressValue(int progress)
    {
        // Programmatic changes arrive here, including setMax and setProgress from the parent. The
        // listener gets the requested value divided by 1.5 and rounded, with fromUser false.
        boolean changed = super.setProgressValue(progress);
        if (changed && listener != null)
        {
            listener.onProgressChanged(this, (int) Math.round(progress / 1.5), false);
        }
        return changed;
    }

    /**
     * 由使用者互動設定進度值，並標記為 fromUser=true。
     */
    private void applyUserProgress(int progress)
    {
        // Calls the parent's setter directly to bypass the override above, so a touch produces a
        // single notification marked fromUser true instead of one marked false.
        if (super.setProgressValue(progress))
            if (listener != null)
                listener.onProgressChanged(this, (int) Math.round(progress / 1.5),
                        true);
    }

    /**
     * 設定顯示樣式（由 ProgressCircle 處理顏色）。
     */
    public int applyStyle(int col)
    {
        // Ignored unless enabled; the argument is returned either way.
        if (enabled)
        {
            setStyle(col);  //set colors
            invalidate();
        }
        return col;
    }

    /**
     * 進度拖曳過程的 Listener。
     */
    public interface OnSeekCircleChangeListener
    {
        void onStartTrackingTouch(SeekCircle seekCircle);

        /**
         * progress is the internal value divided by 1.5 and rounded, so 150 is reported as 100.
         */
        void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser);

        void onStopTrackingTouch(SeekCircle seekCircle);
    }
}
