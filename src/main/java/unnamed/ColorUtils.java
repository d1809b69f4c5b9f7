/*
 * Converts between RGB components, packed colour ints and HSV through android.graphics.Color, and
 * reads the colour of a preset button whose background is a plain ColorDrawable.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;

/**
 * 颜色工具类: RGB 与 HSV 互换, 读取预设颜色按钮的背景色
 */
public class ColorUtils {

    /** h 0..360, s 0..1, v 0..1 */
    public static float[] rgbToHsv(int r, int g, int b) {
        float[] hsv = new float[3];
        // Each component is taken in 0..255; for example 255, 0, 0 gives h 0, s 1, v 1.
        Color.RGBToHSV(r, g, b, hsv);
        return hsv;
    }

    public static int[] hsvToRgb(float h, float s, float v) {
        return colorToRgb(Color.HSVToColor(new float[]{h, s, v}));
    }

    public static int[] colorToRgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    public static int[] toRgbArray(int color) {
        return colorToRgb(color);
    }

    public static int getButtonColor(RadioButton button) {
        return getBackgroundColor(button);
    }

    /** 按钮背景 (setBackgroundColor 设置的 ColorDrawable) 的颜色 */
    public static int getBackgroundColor(RadioButton button) {
        // Precondition: the background must be a plain colour drawable, otherwise the cast throws.
        return ((ColorDrawable) button.getBackground()).getColor();
    }
}
