/*
 * Dialog asking for a new folder's name and kind. Pressing the add view reports a type code and
 * the typed name to the registered listener, then closes the dialog. The window size is set in the
 * constructor and the views are bound in onCreate, so the click handler can only run after
 * onCreate.
 */
package unnamed;

import com.garsavo.app.R;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class CreateFolderDialog extends AlertDialog{
    
    TextView folderAddButton;
    EditText folderNameInput;
	RadioButton musicRadio, albumRadio;

    public CreateFolderDialog(Context context) {
        super(context);

        // Converts 150 by 300 density-independent pixels to physical pixels, rounded to nearest;
        // at density 2.0 this gives 300 by 600.
        final float scale = context.getResources().getDisplayMetrics().density;
        getWindow().setLayout((int) (150 * scale + 0.5f), (int) (300 * scale + 0.5f));
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_folder);
        folderAddButton =  (TextView) findViewById(R.id.folder_add);
        folderNameInput = (EditText) findViewById(R.id.folder_new_name);
        musicRadio = (RadioButton) findViewById(R.id.folder_select_music);
        albumRadio = (RadioButton) findViewById(R.id.folder_select_ablum);

        folderNameInput.requestFocus();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the input method show for the name field that was
        // just focused.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        folderAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Type is 1 unless the music radio is checked, so with neither radio checked the
            	// folder is reported as type 1; type 0 means music was checked.
            	boolean isAlbum = !musicRadio.isChecked();
            	if (confirmListener != null) {
            		// The dialog still closes when no listener is set, and the typed name is
            		// dropped.
            		confirmListener.onConfirm(isAlbum ? 1 : 0, folderNameInput.getText().toString());
            	}
                dismiss();
            }
        });
    }
    
    
    /**
     * Null until setConfirmListener is called; it is read only at click time, so it may be set
     * before or after show.
     */
    OnConfirmListener confirmListener;
    public interface OnConfirmListener {
    	void onConfirm(int type, String name);
    }
    public void setConfirmListener(OnConfirmListener listener) {
    	confirmListener = listener;
    }

}
