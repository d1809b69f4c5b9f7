/*
 * Stores the chosen skin as an integer 0 to 3 in the skinSetting preferences and maps it to
 * colors, drawables and style resources. Every getter rereads the stored index and picks from
 * parallel arrays, so the entries at each index must stay in the same skin order. Each use method
 * writes its index and returns the matching style.
 */
package unnamed;

import com.garsavo.app.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class SkinManager {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;

    private String skinTypeKey = "skin_type";

    /**
     * Index 0 to 3 means the same skin in every array here; a stored value outside 0 to 3 makes
     * each getter throw ArrayIndexOutOfBoundsException.
     */
    private int[] themeColors = {Color.parseColor("#f48105"), Color.parseColor("#6c7083"),
            Color.parseColor("#29309b"), Color.parseColor("#303030")};

    private int[] toggleButtonDrawables = {R.drawable.toggle_button, R.drawable.toggle_btn_grey,
            R.drawable.toggle_btn_blue, R.drawable.toggle_btn_dark};
    private int[] threeButtonDrawables = {R.drawable.toggle_btn, R.drawable.three_btn_grey,
            R.drawable.three_btn_blue, R.drawable.three_btn_dark};
    private int[] themeNames = {R.style.orangeTheme, R.style.purpleTheme,
            R.style.blueTheme, R.style.blackTheme};
    private int[] fullThemeNames = {R.style.OrangeTheme_FULL, R.style.PurpleTheme_FULL,
            R.style.BlueTheme_FULL, R.style.BlackTheme_FULL};

    public SkinManager(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("skinSetting", Context.MODE_PRIVATE);
    }

    public int getSkinType() {
        // Returns 0 when nothing has been saved yet.
        return prefs.getInt(skinTypeKey, 0);
    }

    public int getThreeButtonDrawable() {
        return threeButtonDrawables[getSkinType()];
    }

    public int getThemeColor() {
        return themeColors[getSkinType()];
    }

    public int getToggleButtonDrawable() {

        return toggleButtonDrawables[getSkinType()];
    }

    public void setSkinType(int skinType) {
        editor = prefs.edit();
        editor.putInt(skinTypeKey, skinType);
        // commit writes synchronously, so the next getSkinType call already sees the new value.
        editor.commit();
    }


    public int getFullThemeName() {
        return fullThemeNames[getSkinType()];
    }

    public int getThemeName() {
        int skinType = getSkinType();
        return themeNames[skinType];
    }

    public int useOrangeTheme() {
        int skinType = 0;
        setSkinType(skinType);
        // Reads the index back from preferences, so this returns the style at index 0.
        return getThemeName();
    }

    public int usePurpleTheme() {
        int skinType = 1;
        setSkinType(skinType);
        return getThemeName();
    }

    public int useBlueTheme() {
        int skinType = 2;
        setSkinType(skinType);
        return getThemeName();
    }

    public int useBlackTheme() {
        int skinType = 3;
        setSkinType(skinType);
        return getThemeName();
    }
}
