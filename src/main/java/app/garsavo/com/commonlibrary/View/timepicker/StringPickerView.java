package app.garsavo.com.commonlibrary.View.timepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel picker for word labels (AM/PM). It behaves as PickerView and has its own listener
 * type, which callers implement for label choices.
 */
public class StringPickerView extends PickerView {

    public interface OnSelectListener extends PickerView.OnSelectListener {
    }

    public StringPickerView(Context context) {
        super(context);
    }

    public StringPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
