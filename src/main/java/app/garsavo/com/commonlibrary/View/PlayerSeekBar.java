/*
 * A SeekBar with no added behaviour, given the code and XML-inflation constructors.
 */
package app.garsavo.com.commonlibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The player's progress bar.
 */
public class PlayerSeekBar extends SeekBar {
    public PlayerSeekBar(Context context) {
        super(context);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
