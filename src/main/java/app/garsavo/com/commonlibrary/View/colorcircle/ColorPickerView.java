/*
 * Draws a hue ring and picks a color from it by the angle of a touch around the centre. The
 * constructor converts the geometry to pixels and builds a sweep-gradient paint whose seven stops
 * close the ring. onDraw strokes that circle around the centre, and onMeasure sizes the view from
 * the same centre offsets. onTouchEvent turns the touch angle into a 0–1 ratio, and
 * interpolateColor maps it onto the same stops the gradient uses, caching the channels that
 * getRed, getGreen and getBlue return. On ACTION_UP the chosen color goes to the listener.
 */
package app.garsavo.com.commonlibrary.View.colorcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DeviceUtils;

/**
 * 環形顏色選取器，可取得目前指到的顏色與RGB值，
 * 放開手指時會透過 Listener 回傳選取的顏色（setmListener）
 */
public class ColorPickerView extends View
{
    /** 顏色環上的各顏色區段（以 Sweep Gradient 均分） */
    private int[] colors;
    /** 繪製顏色環用的 Paint（Sweep Gradient + STROKE） */
    private Paint ringPaint;
    /** 保存目前選取顏色的 Paint */
    private Paint selectedPaint;
    private Context context;

    /**
     * 外環半徑（dp_to_xml）
     */
    private static int ringRadius = 100;

    /**
     * 覆寫的 getX/getY 所回傳的座標
     */
    private float viewX = 0, viewY = 0;

    /**
     * 全圓半徑（dp_to_xml）
     */
    private int centerX = 190;

    /**
     * 全圓半徑（dp_to_xml）
     */
    private int centerY = 190;

    /**
     * 目前被選取的色相對應的 RGB 值
     */
    private int selectedRed = -1, selectedGreen = -1, selectedBlue = -1, selectedAlpha;

    /**
     * 手指 ACTION_DOWN 時若位於環內，設為 true
     */
    private boolean insideRing;

    /**
     * ACTION_DOWN 時觸控點是否位於環內
     */
    private boolean pressed;

    /**
     * 觸控點相對圓心的偏移量
     */
    public float touchOffsetX = 40, touchOffsetY = 50;

    /**
     * 色調變更 Listener
     */
    private OnColorChangedListener listener;

    public ColorPickerView(Context context)
    {
        // Code-only construction passes null attrs, so it gets the same pixel conversion and
        // paints as an inflated view.
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // 先 /2 後再轉 px
        centerX = DeviceUtils.dpToPx(context, centerX / 2);
        centerY = DeviceUtils.dpToPx(context, centerY / 2);
        ringRadius = DeviceUtils.dpToPx(context, ringRadius / 2);
        touchOffsetX = DeviceUtils.dpToPx(context, touchOffsetX / 2);
        touchOffsetY = DeviceUtils.dpToPx(context, touchOffsetY / 2);

        // 顏色環順時針依序：Red → Magenta → Blue → Cyan → Green → Yellow → Red（形成封閉彩虹）
        this.colors = new int[]{
                0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
                0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00,
                0xFFFF0000
        };

        // Centred at (0,0) because onDraw translates the canvas to the ring's centre first. With
        // null positions the seven colors are spaced evenly: six 60-degree segments, starting at
        // three o'clock and running clockwise.
        SweepGradient shader = new SweepGradient(0, 0, colors, null);

        // 色環畫筆：以 Sweep Gradient 填色，STROKE 繪製（畫出環的厚度即形成色環）
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setShader(shader);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        // The band spans half the stroke on each side of the drawn radius, so with radius =
        // centerX − stroke/2 in onDraw, the outer edge lands exactly centerX from the middle.
        this.ringPaint.setStrokeWidth(DeviceUtils.dpToPx(context, 60));

        // 選取顏色畫筆：僅需抗鋸齒
        this.selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The two-argument constructor sets up the ring and its paints, so defStyleAttr is not passed
     * on.
     */
    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // 以圓心為原點，依 Oval 外接矩形範圍繪製色環（半徑扣掉一半的線寬）
        int width = centerX;
        // centerX doubles as the outer radius. For example, with centerX 190 px and a 120 px
        // stroke, the radius is 130 and the colored band covers 70 to 190 px from the centre.
        float radius = width - this.ringPaint.getStrokeWidth() * 0.5f;
        // Must precede drawOval: the RectF and the gradient are both built around the origin,
        // which this moves to the view's centre.
        canvas.translate(centerX, centerY);
        canvas.drawOval(new RectF(-radius, -radius, radius, radius), this.ringPaint);
        this.invalidate();

        if (this.pressed)
        {
            int color = this.selectedPaint.getColor();
            if (insideRing)
            {
                this.selectedPaint.setAlpha(0xFF);
            }
            else
            {
                this.selectedPaint.setAlpha(0x80);
            }

            this.selectedPaint.setStyle(Paint.Style.FILL);
            this.selectedPaint.setColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's measure specs are ignored; the view is always 2·centerX by 2·centerY, so
        // the ring's outer edge touches the left and right sides.
        setMeasuredDimension(centerX * 2, centerY * 2);
    }

    /**
     * 將兩個顏色通道值依比例 ratio 線性內插
     *
     * @param from  起始通道值（0~255）
     * @param to    結束通道值（0~255）
     * @param ratio 內插比例（0.0 ~ 1.0）
     */
    private int interpolateChannel(int from, int to, float ratio)
    {
        // Example: from 255 to 0 at ratio 0.5 gives 255 + round(−127.5) = 255 − 127 = 128, because
        // Math.round rounds halves upward.
        return from + Math.round(ratio * (to - from));
    }

    /**
     * 依 ratio(0.0 ~ 1.0) 在 colors 各相鄰顏色間線性內插
     *
     * @param colors 顏色陣列（已含封閉尾端重複色）
     * @param ratio  內插比例（0.0 ~ 1.0）
     * @return 內插後的 ARGB 整數值
     */
    private int interpolateColor(int[] colors, float ratio)
    {
        // At either end a stop is returned directly and the cached channel fields are left as they
        // were, so getRed and the other getters keep the last interpolated values.
        if (ratio <= 0f) return colors[0];
        if (ratio >= 1f) return colors[colors.length - 1];

        // With seven stops there are six segments: the integer part picks the segment and the
        // fraction is the position inside it. Ratio 0.25 gives 1.5, halfway from magenta to blue,
        // which yields red 128, green 0, blue 255.
        float scaledRatio = ratio * (colors.length - 1);
        int index = (int) scaledRatio;
        float cellRatio = scaledRatio - index;
        int from = colors[index];
        // index + 1 stays in range because ratio < 1 keeps index at most length − 2.
        int to = colors[index + 1];

        int alpha = interpolateChannel(Color.alpha(from), Color.alpha(to), cellRatio);
        int red = interpolateChannel(Color.red(from), Color.red(to), cellRatio);
        int green = interpolateChannel(Color.green(from), Color.green(to), cellRatio);
        int blue = interpolateChannel(Color.blue(from), Color.blue(to), cellRatio);

        // The channels are cached for the getters as a side effect, so they reflect the last touch
        // that fell strictly between the ring's start and end.
        this.selectedAlpha = alpha;
        this.selectedRed = red;
        this.selectedGreen = green;
        this.selectedBlue = blue;

        return Color.argb(alpha, red, green, blue);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Offsets from the centre in view pixels; y grows downward, as it does on the canvas.
        float x = event.getX() - centerX;
        float y = event.getY() - centerY;
        // 觸控點到圓心的距離是否落在色環內緣以內
        boolean inRing = Math.sqrt((x * x) + (y * y)) <= centerX - this.ringPaint.getStrokeWidth() * .55f;

        // inRing compares the distance with centerX − 0.55 stroke widths. The band runs from
        // centerX − stroke to centerX, so the hole plus the inner 45% of the band qualify, and
        // only ACTION_DOWN consults it.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The public offsets follow the finger on down and move and are reset to 0 on up.
                this.touchOffsetX = event.getX() - centerX;
                this.touchOffsetY = event.getY() - centerY;
                if (inRing)
                {
                    // pressed and insideRing are only ever set here, to true, and only for a press
                    // within the threshold.
                    this.pressed = inRing;
                    this.insideRing = true;
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.touchOffsetX = event.getX() - centerX;
                this.touchOffsetY = event.getY() - centerY;

                // Measured from the +x axis with y pointing down, positive values run clockwise,
                // the same way as the SweepGradient, so the ratio indexes the stop under the
                // finger. Straight below the centre, atan2 is π/2 and the ratio is 0.25.
                float angle = (float) Math.atan2(y, x) / 6.283185f;   //以X為單位，在上面為負值，下面為正值
                if (angle < 0)
                {
                    // Folds −0.5..0 into 0.5..1 so one lap covers 0..1 once; straight above gives
                    // −0.25, which becomes 0.75.
                    angle = angle + 1;
                }
                // Move picks from the angle alone with no distance check, so the hue keeps
                // tracking wherever the finger goes.
                this.selectedPaint.setColor(interpolateColor(this.colors, angle));
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                this.touchOffsetX = 0;
                this.touchOffsetY = 0;

                Log.i("TAG", "color picker on act up");
                // Uses the same angle-to-ratio steps as ACTION_MOVE, so the reported color matches
                // the one last computed there for that position.
                float angle2 = (float) Math.atan2(y, x) / 6.283185f;   //以X為單位，在上面為負值，下面為正值
                if (angle2 < 0)
                {
                    angle2 = angle2 + 1;
                }
                this.selectedPaint.setColor(interpolateColor(this.colors, angle2));
                this.invalidate();

                if (this.listener != null)
                {   //如果監聽器不為null
                    // All stops are opaque, so the ARGB value handed over always has alpha 0xFF.
                    this.listener.onColorChanged(this.selectedPaint.getColor());
                }
                break;
        }
        // Consuming every event, including a press outside the threshold, keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    /**
     * 手指放開後回呼，回傳目前所取的顏色（ARGB）
     */
    public interface OnColorChangedListener
    {
        /**
         * color is the ARGB value for the angle at ACTION_UP.
         */
        void onColorChanged(int color);
    }

    /**
     * 註冊顏色變更 Listener
     */
    public void setmListener(OnColorChangedListener listener)
    {
        this.listener = listener;
    }

    /**
     * 取得目前顏色的 R 值
     */
    public int getRed()
    {
        // Starts at −1 and changes only after a touch lands strictly between the ring's start and
        // end ratios.
        return this.selectedRed;
    }

    /**
     * 取得目前顏色的 G 值
     */
    public int getGreen()
    {
        return this.selectedGreen;
    }

    /**
     * 取得目前顏色的 B 值
     */
    public int getBlue()
    {
        return this.selectedBlue;
    }

    @Override
    public float getX()
    {
        // Returns only what setX stored; the view's own translation is neither read nor changed,
        // so these overrides do not move the view.
        return viewX;
    }

    @Override
    public void setX(float x)
    {
        this.viewX = x;
    }

    @Override
    public float getY()
    {
        // Same as getX: only the value stored by setY, independent of the view's actual position.
        return viewY;
    }

    @Override
    public void setY(float y)
    {
        this.viewY = y;
    }
}
