/*
 * Draws a ring split into max separate wedges, starting at twelve o'clock and running clockwise.
 * The first progress wedges get an HSV blend from the style's start color to its end color, and
 * the rest get a grey track color. onMeasure and onSizeChanged pass the view size to
 * updateGeometry, which sets the centre, radius and stroke width that onDraw and subclasses read.
 * onDraw paints full pie wedges, covers their inner part with a disc so only an outer band shows,
 * then adds a triangular pointer at the progress angle. setProgressValue keeps progress within
 * 0..max and can be overridden to observe changes, while getProgress reports the value divided by
 * 1.5.
 */
package app.garsavo.com.commonlibrary.View.colorcircle;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.PolarPoint;
import com.garsavo.app.R;

/**
 * 環形進度條繪製元件，以多個扇形組成圓環，
 * 已達進度的扇形以起始色到結束色的漸層繪製，其餘以底色繪製。
 * SeekCircle 繼承自此。
 */
public class ProgressCircle extends View
{
    /**
     * 未達進度扇形的底色
     */
    private int trackColor;

    /**
     * 扇形數量（最大值）
     */
    protected int max;

    /**
     * 繪製進度控制計數
     */
    protected int progress;

    /**
     * 繪製扇形用的 Paint
     */
    private Paint paint;

    /**
     * 指示區域的範圍
     */
    private RectF handleRect;

    /**
     * 目前的配色樣式
     */
    private int style;

    /**
     * 漸層的起始色與結束色
     */
    private int startColor, endColor;

    /**
     * 扇形半徑。
     */
    protected float radius;

    /**
     * 半徑內線寬度。
     */
    protected float strokeWidth;

    /**
     * 圓心座標
     */
    protected float centerX;
    protected float centerY;

    /**
     * 指示區域尺寸相對半徑的比例。
     */
    private float handleRatio = 0.15f;

    /**
     * 指示區域的長寬比例。
     */
    private float handleAspect = 5;

    public ProgressCircle(Context context)
    {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        handleRect = new RectF();

        // Runs while the style field is still 0, so startColor and endColor hold style 0's pair
        // before paint.setColor(startColor) below reads them.
        setStyle(style);
        max = 150;
        progress = 0;
        style = 0;
        trackColor = Color.parseColor("#ffcccccc");
        paint.setColor(startColor);
    }

    public ProgressCircle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        handleRect = new RectF();

        setStyle(style);
        max = 150;
        progress = 0;
        style = 0;
        trackColor = Color.parseColor("#ffcccccc");
        paint.setColor(startColor);
        // Attributes are read last, so XML values for max and progress replace the defaults just
        // assigned.
        readAttributes(context, attrs);
    }

    public ProgressCircle(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        handleRect = new RectF();

        setStyle(style);
        max = 150;
        progress = 0;
        style = 0;
        trackColor = Color.parseColor("#ffcccccc");
        paint.setColor(startColor);
        readAttributes(context, attrs);
    }

    /**
     * 讀取並初始化 attributes
     *
     * @param context Context of this view.
     * @param attrs   Your attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        //取得 context 的主題
        Resources.Theme theme = context.getTheme();
        TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.HalfSeekCircle, 0, 0);
        try
        {
            // max is forced to at least 1, so 360f / max in onDraw and the division in getReg stay
            // finite.
            max = Math.max(array.getInteger(R.styleable.HalfSeekCircle_max, 150), 1);
            // Together with the next line this clamps progress to 0..max: with max 150, an
            // attribute of 200 becomes 150 and −5 becomes 0.
            progress = Math.min(array.getInteger(R.styleable.HalfSeekCircle_progress, 0), max);
            progress = Math.max(progress, 0);
        }
        finally
        {
            array.recycle();
        }
    }

    /**
     * 更新圓心、半徑與指示區域範圍。
     *
     * @param w The current width of this view.
     * @param h The current height of this view.
     */
    private void updateGeometry(int w, int h)
    {
        // For a 400×400 view: size 200, handleSize 200·1.5·0.15 = 45, handleHeight 135,
        // handleWidth 27, radius 200 − 22.5 = 177.5, strokeWidth 45.
        int size = Math.min(w, h) / 2;
        this.centerX = w / (float) 2;
        this.centerY = h / (float) 2;

        // 最內層指示區域繪製時的使用。更換最內層繪製形狀前記得也要更換此處的計算方法。
        final float handleSize = (float) (size * 1.5 * handleRatio);
        final float handleHeight = 3 * handleSize;
        final float handleWidth = handleHeight / handleAspect;

        // radius stops half a stroke short of the smaller half-side, so a band strokeWidth wide
        // centred on it just fits the view; SeekCircle uses that band as its touch area.
        this.radius = size - (handleSize / 2);
        this.handleRect.set(-handleWidth / 2f, -handleSize / 2f,
                handleWidth / 2f, handleSize / 2f);
        this.strokeWidth = handleSize;
    }

    /**
     * 在 HSV 色彩空間中依比例內插兩個顏色
     *
     * @param start 起始顏色
     * @param end   結束顏色
     * @param ratio 進度
     * @return 內插後的顏色
     */
    private int blendColor(int start, int end, float ratio)
    {
        // Hue, saturation and value are each interpolated separately. Hue moves numerically
        // between the two degree values rather than around the shorter side of the wheel.
        float[] hsv1 = new float[3];
        Color.colorToHSV(start, hsv1);
        float[] hsv2 = new float[3];
        Color.colorToHSV(end, hsv2);
        hsv2[0] = linearInterpolation(hsv1[0], hsv2[0], ratio);
        hsv2[1] = linearInterpolation(hsv1[1], hsv2[1], ratio);
        hsv2[2] = linearInterpolation(hsv1[2], hsv2[2], ratio);
        // In the layout editor the start color is returned unblended.
        if (isInEditMode())
        {
            return start;
        }
        else
        {
            // HSVToColor yields an opaque color, so the 00 alpha of the style start colors is
            // dropped here.
            return Color.HSVToColor(hsv2);
        }
    }

    /**
     * @see View#onMeasure(int, int)
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The smaller of the two spec sizes is passed for both dimensions, so width and height are
        // measured from the same spec.
        if (View.MeasureSpec.getSize(widthMeasureSpec) > View.MeasureSpec.getSize(heightMeasureSpec))
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        else
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // getWidth and getHeight still hold the previous layout's size at this point (0 before the
        // first layout); onSizeChanged recomputes the geometry with the new size once it is
        // applied.
        updateGeometry(getWidth(), getHeight());
    }

    /**
     * @see View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        this.updateGeometry(w, h);
    }

    /**
     * 繪製扇形圓環、中央圓與進度指針。
     *
     * @see View#onDraw(Canvas)
     * @see Canvas#drawArc(RectF, float, float, boolean, Paint)
     * @see #drawHandle(Canvas, int)
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        float l = centerX - radius;
        float t = centerY - radius;
        float r = centerX + radius;
        float b = centerY + radius;
        RectF rect = new RectF(l, t, r, b);

        // insidePaint later fills a disc of radius/1.2 over the wedges' inner part, leaving a
        // colored band radius/6 wide. With radius 177.5 the disc is 147 px after the int cast,
        // leaving about 30 px.
        Paint insidePaint = new Paint();
        insidePaint.setAntiAlias(true);

        PolarPoint points = new PolarPoint();

        // −90 degrees is twelve o'clock, because Canvas angles run clockwise from three o'clock.
        float sweepAngle = -90;
        // The two loops split the indices at max/2; together they visit each i from 0 to max − 1
        // once, and sweepAngle carries over from the first loop into the second.
        int numWays = (0 + max) / 2;
        float doubleP;
        for (int i = 0; i < numWays; i++)
        {
            // 每個扇形的張角（扣除間隔後平分 360 度）
            doubleP = 360f / max - 1.4f;
            int numColor;
            if (i < progress)
            {
                // The ratio i/(max − 1) gives wedge 0 startColor and wedge max − 1 endColor; with
                // max 150, wedge 74 sits at about 0.50.
                numColor = this.blendColor(this.startColor, this.endColor, i / (float) (this.max - 1));
                this.paint.setColor(numColor);
            }
            else
            {
                canvas.scale(1, 1);
                numColor = this.trackColor;
                this.paint.setColor(numColor);
            }
            // Each wedge spans 360/max − 1.4 degrees while the start advances by 360/max, leaving
            // a 1.4-degree gap; with max 150 that is 1.0 degree of color every 2.4 degrees.
            // useCenter true draws a pie slice from the centre.
            canvas.drawArc(rect, sweepAngle, doubleP, true, paint);
            points.computePoint(centerX, centerY, radius - radius / 2 / 2, sweepAngle + doubleP / 2);
            sweepAngle += doubleP + 1.4f;
        }
        for (int i = (0 + max) / 2; i < max; i++)
        {
            doubleP = 360f / max - 1.4f;
            int numColor;
            if (i < progress)
            {
                numColor = this.blendColor(this.startColor, this.endColor, i / (float) (this.max - 1));
                this.paint.setColor(numColor);
            }
            else
            {
                canvas.scale(1, 1);
                numColor = this.trackColor;
                this.paint.setColor(numColor);
            }
            canvas.drawArc(rect, sweepAngle, doubleP, true, paint);
            points.computePoint(centerX, centerY, radius - radius / 2 / 2, sweepAngle + doubleP / 2);
            sweepAngle += doubleP + 1.4f;
        }

        //畫在正中央的圓，蓋掉扇形靠近圓心的部分
        insidePaint.setColor(Color.rgb(253, 249, 246));
        //(int) (radius / 1.2) 數字越接近1距離圓心就越遠，有正比例
        canvas.drawCircle(centerX, centerY, (int) (radius / 1.2), insidePaint);

        // Handle
        float ratio = this.progress / (float) (this.max - 1);
        int numColor = this.blendColor(this.startColor, this.endColor, ratio);
        // Drawn after the covering disc and outside radius, so the disc cannot hide the pointer.
        drawHandle(canvas, numColor);

        super.onDraw(canvas);
    }

    /**
     * 在圓環外側繪製三角形進度指針。
     *
     * @param canvas Drawing region.
     * @param color  Draw color.
     * @see ProgressCircle#onDraw(Canvas)
     */
    private void drawHandle(Canvas canvas, int color)
    {
        // The tip sits 3% beyond radius, just outside the wedges' outer edge.
        float ringRate = (float) (radius * 1.03);

        double reg = getReg();  //目前進度對應的角度（弧度）
        Paint drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setColor(color);
        drawPaint.setStrokeWidth(2);

        //第 1 個點(目前進度)
        float x1 = centerX + (float) (ringRate * Math.cos(reg));
        float y1 = centerY + (float) (ringRate * Math.sin(reg));

        //第 2 個點(角度 -0.04 弧度，半徑放大 1.06 倍)
        float x2 = centerX + (float) (ringRate * 1.06 * Math.cos(reg - 0.04));
        float y2 = centerY + (float) (ringRate * 1.06 * Math.sin(reg - 0.04));

        //第 3 個點(角度 +0.04 弧度，半徑放大 1.06 倍)
        float x3 = centerX + (float) (ringRate * 1.06 * Math.cos(reg + 0.04));
        float y3 = centerY + (float) (ringRate * 1.06 * Math.sin(reg + 0.04));

        Path path = new Path();  //繪製三角形
        // The tip lies on the progress angle, and the two base corners sit 6% farther out at ±0.04
        // rad (about 2.3 degrees), so the triangle points inward at the ring. Paint's default FILL
        // style fills it.
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();

        canvas.drawPath(path, drawPaint);
    }

    /**
     * progress 0 gives −90°, the top. With max 150, progress 75 gives 90°, straight down on
     * screen, and 150 returns to the top.
     */
    private double getReg()
    {
        //進度換算成指針角度，再轉為弧度
        return (progress * 360d / max - 90) * Math.PI / 180;
    }

    /**
     * 取得目前最大值。
     */
    public float getMax()
    {
        // Stored as an int but returned as a float.
        return this.max;
    }

    /**
     * 設定目前最大值，並依新的最大值重新設定進度。
     */
    public void setMax(int max)
    {
        // Values below 1 become 1. Progress is then clamped again to the new max through
        // setProgressValue, so any override of it is notified.
        max = Math.max(max, 1);
        if (max != this.max)
        {
            this.max = max;
        }
        setProgressValue(this.progress);
        this.invalidate();
    }

    /**
     * 取得目前進度。
     */
    public int getProgress()
    {
        // Scales the default 0..150 range to 0..100: 75 becomes 50, and 149 becomes 99 (99.33
        // rounded).
        return (int) Math.round(this.progress / 1.5);
    }

    /**
     * 設定目前進度。
     *
     * @see ProgressCircle#setProgressValue(int)
     */
    public void setProgress(int progress)
    {
        setProgressValue(progress);
    }

    /**
     * 設定新的進度值。
     *
     * @return True only if this progress is new.
     * @see ProgressCircle#setProgress(int)
     */
    protected boolean setProgressValue(int progress)
    {
        // Clamped to 0..max. The field and invalidate change only when the clamped value differs,
        // so a repeated value does nothing and returns false.
        progress = Math.min(this.max, progress);
        progress = Math.max(0, progress);
        if (progress != this.progress)
        {
            this.progress = progress;
            this.invalidate();
            return true;
        }
        return false;
    }

    /**
     * 設定配色樣式（起始色與結束色）。
     */
    protected int setStyle(int style)
    {
        // Styles 0 to 3 each set a start/end pair, with 2 and 3 sharing one. Any other value
        // records the style but keeps the previous colors. This method does not invalidate;
        // callers must.
        this.style = style;
        if (style == 0)
        {
            this.startColor = Color.parseColor("#007ca9fc");
            this.endColor = Color.parseColor("#ff0000ff");
        }
        else if (style == 1)
        {
            this.startColor = Color.parseColor("#00fe94aa");
            this.endColor = Color.parseColor("#ffdf4f73");
        }
        else if (style == 2)
        {
            this.startColor = Color.parseColor("#00ffc486");
            this.endColor = Color.parseColor("#fff48005");
        }
        if (style == 3)
        {
            this.startColor = Color.parseColor("#00ffc486");
            this.endColor = Color.parseColor("#fff48005");
        }
        return style;
    }

    /**
     * 執行線性內插
     *
     * @param start 起始值
     * @param end   結束值
     * @param input 內插比例
     * @return 內插結果
     */
    private float linearInterpolation(float start, float end, float input)
    {
        // input is not clamped, so values outside 0..1 extrapolate past start or end.
        return start + (end - start) * input;
    }
}
