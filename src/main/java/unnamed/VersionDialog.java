/*
 * Shows a modal two-button dialog as soon as it is constructed, with the given message and
 * confirm-button text. It reports the pressed button through ButtonCallback. Button colors follow
 * the "skin_type" value in the "skinSetting" preferences. Each button dismisses the dialog before
 * calling back, and isDialogShowing reports whether the dialog is still on screen.
 */
package unnamed;

import com.garsavo.app.R;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 版本更新对话框
 */
public class VersionDialog {

    private AlertDialog dlg;

    public interface ButtonCallback {
        void onConfirm();
        void onCancel();
    }

    public VersionDialog(Context context, String content, String btnText, final ButtonCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.Theme_Transparent));
        View view = LayoutInflater.from(context).inflate(R.layout.item_versiondialog, null);
        builder.setView(view);

        dlg = builder.create();
        // Zero spacing on every side lets the inflated layout fill the dialog window.
        dlg.setView(view, 0, 0, 0, 0);
        // The size is set after show(), so it overrides the size the dialog took when it was
        // shown.
        dlg.show();

        final float scale = context.getResources().getDisplayMetrics().density;
        // 300 by 150 dp is converted to pixels and rounded to the nearest pixel; at density 2.0
        // this gives 600 by 300.
        dlg.getWindow().setLayout((int) (300 * scale + 0.5f), (int) (150 * scale + 0.5f));
        // Touches outside the dialog do not close it.
        dlg.setCanceledOnTouchOutside(false);

        Button btnConfirm = (Button) view.findViewById(R.id.positiveButton);
        Button btnCancel = (Button) view.findViewById(R.id.negativeButton);
        TextView tvVersion = (TextView) view.findViewById(R.id.item_tvversion);
        tvVersion.setText(content);
        btnConfirm.setText(btnText);

        int color = context.getSharedPreferences("skinSetting", Context.MODE_PRIVATE)
                .getInt("skin_type", 0);
        // skin_type values 0 to 3 each pick one shared color for both buttons, and 0 is also the
        // result when the key is unset. Any other value leaves the layout's own backgrounds.
        if (color == 0) {
            btnConfirm.setBackgroundColor(Color.rgb(0xf4, 0x80, 0x05));
            btnCancel.setBackgroundColor(Color.rgb(0xf4, 0x80, 0x05));
        } else if (color == 1) {
            btnConfirm.setBackgroundColor(Color.rgb(0x6c, 0x70, 0x83));
            btnCancel.setBackgroundColor(Color.rgb(0x6c, 0x70, 0x83));
        } else if (color == 2) {
            btnConfirm.setBackgroundColor(Color.rgb(0x29, 0x30, 0x9b));
            btnCancel.setBackgroundColor(Color.rgb(0x29, 0x30, 0x9b));
        } else if (color == 3) {
            btnConfirm.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
            btnCancel.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first means the callback runs with the dialog already gone. callback
                // must not be null, or the click throws after the dismiss.
                dlg.dismiss();
                callback.onConfirm();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
                callback.onCancel();
            }
        });
    }

    public boolean isDialogShowing() {
        if (dlg != null) {
            return dlg.isShowing();
        }
        return false;
    }
}
