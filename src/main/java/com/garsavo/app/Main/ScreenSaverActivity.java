/*
 * Locks the screen behind a four-field PIN pad until the entered digits match the PIN stored in
 * the setting preferences. Watchers on the first three fields move focus forward once a field has
 * text, the watcher on the fourth field builds and checks the PIN, and the key listener clears
 * fields on delete. Back presses are ignored, so the shown code closes this screen only when the
 * PIN matches. The static instance lets other code reach the open screen and is cleared on
 * destroy.
 */
package com.garsavo.app.Main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import java.util.regex.Pattern;

import unnamed.SkinManager;

@SuppressLint("ShowToast")
public class ScreenSaverActivity extends BaseActivity {

    private EditText pinInput1;
    private EditText pinInput2;
    private EditText pinInput3;
    private EditText pinInput4;
    /**
     * Read from the same preference key LoadingActivity checks; 0 is the default when none is
     * stored.
     */
    private int password = 0;
    private TextView messageView;
    private static ScreenSaverActivity instance;
    /**
     * Kept in a field so that the same object can be removed and re-added around programmatic
     * clears of field 4.
     */
    private PinCheckWatcher pinCheckWatcher;

    public static ScreenSaverActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_saver);

        instance = this;
        pinInput1 = (EditText) findViewById(R.id.screensaver_tv1);
        pinInput2 = (EditText) findViewById(R.id.screensaver_tv2);
        pinInput3 = (EditText) findViewById(R.id.screensaver_tv3);
        pinInput4 = (EditText) findViewById(R.id.screensaver_tv4);
        messageView = (TextView) findViewById(R.id.screensvaer_show);
        // Read once in onCreate, so a PIN changed while this screen is open is not seen until it
        // is recreated.
        password = getSharedPreferences("setting", MODE_PRIVATE).getInt("password", 0);
//      获取默认密码
        pinInput1.addTextChangedListener(new Pin1Watcher());
        pinInput2.addTextChangedListener(new Pin2Watcher());
        pinInput3.addTextChangedListener(new Pin3Watcher());
        pinCheckWatcher = new PinCheckWatcher();
        pinInput4.addTextChangedListener(pinCheckWatcher);
        pinInput1.setOnKeyListener(new DeleteKeyListener());
        pinInput2.setOnKeyListener(new DeleteKeyListener());
        pinInput3.setOnKeyListener(new DeleteKeyListener());
        pinInput4.setOnKeyListener(new DeleteKeyListener());

    }

    private boolean isNumeric(String str) {
        // Matches digits only, and also the empty string; a field holding -1 fails.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onResume() {
        super.onResume();
        pinInput1.requestFocus();

        //设置弹出软键盘模式
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than shows the soft keyboard, so its state after resume depends on
        // whether it was already open.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        SkinManager themeHelper = new SkinManager(this);
        setTheme(themeHelper.getThemeName());
    }


    /*
     * 删除输入框中的文字
     * */
    class DeleteKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Field 1 clears on any key event of any code or action and returns false, so the key
            // is still processed; fields 2 to 4 react only to a delete key press and consume it.
            switch (v.getId()) {
                case R.id.screensaver_tv1:
                    pinInput1.setText("");
                    pinInput2.setText("");
                    pinInput3.setText("");
                    pinInput1.requestFocus();
                    break;
                case R.id.screensaver_tv2:

                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                        pinInput1.setText("");
                        pinInput2.setText("");
                        pinInput3.setText("");
                        pinInput1.requestFocus();

                        return true;
                    }
                    break;
                case R.id.screensaver_tv3:
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                        pinInput1.setText("");
                        pinInput2.setText("");
                        pinInput3.setText("");
                        pinInput1.requestFocus();

                        return true;
                    }
                    break;
                case R.id.screensaver_tv4:
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        System.out.println("t4 on key down,del");

                        // Only this case clears field 4. PinCheckWatcher is detached meanwhile so
                        // the clearing does not run the check.
                        pinInput4.removeTextChangedListener(pinCheckWatcher);
                        pinInput1.setText("");
                        pinInput2.setText("");
                        pinInput3.setText("");
                        pinInput4.setText("");
                        pinInput1.requestFocus();
                        pinInput4.addTextChangedListener(pinCheckWatcher);

                        return true;
                    }
                    break;
            }
            return false;
        }


    }

    class Pin1Watcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {

            // Focus moves forward as soon as the field has any non-blank text; this check alone
            // does not limit the field to one character.
            if (pinInput1.getText().toString().trim() != null && !"".equals(pinInput1.getText().toString().trim())) {
                pinInput2.requestFocus();
            }
        }

    };


    class Pin2Watcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (pinInput2.getText().toString().trim() != null && !"".equals(pinInput2.getText().toString().trim())) {
                pinInput3.requestFocus();

            }
        }

    };

    class Pin3Watcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (pinInput3.getText().toString().trim() != null && !"".equals(pinInput3.getText().toString().trim())) {
                pinInput4.requestFocus();

            }

        }

    };

    class PinCheckWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty earlier fields get -1 so that the numeric check fails and the entry is
            // cleared. Setting that text also fires those fields' own watchers, which move focus
            // forward.
            if (pinInput1.getText().toString() == null || "".equals(pinInput1.getText().toString())) {
                pinInput1.setText("-1");
            }
            if (pinInput2.getText().toString() == null || "".equals(pinInput2.getText().toString())) {
                pinInput2.setText("-1");
            }
            if (pinInput3.getText().toString() == null || "".equals(pinInput3.getText().toString())) {
                pinInput3.setText("-1");
            }
            if (pinInput4.getText().toString() == null || "".equals(pinInput4.getText().toString())) {
            }
            // Example: with a stored PIN of 123, fields 0, 1, 2 and 3 give the text 0123, which
            // parses to 123 and matches. An empty field 4 also passes this check, because the
            // pattern accepts empty text.
            if (isNumeric(pinInput1.getText().toString()) && isNumeric(pinInput2.getText().toString())
                    && isNumeric(pinInput3.getText().toString()) && isNumeric(pinInput4.getText().toString())) {

                String first = pinInput1.getText().toString();
                String second = pinInput2.getText().toString();
                String third = pinInput3.getText().toString();
                String fourth = pinInput4.getText().toString();

                String pinInput = first + second + third + fourth;
                int pinNum = Integer.parseInt(pinInput);

                // On a mismatch the watcher detaches itself before clearing, because clearing
                // field 4 would otherwise call this method again.
                if (pinNum != password) {
                    Toast.makeText(getApplicationContext(), "密码错误，请重试！", Toast.LENGTH_SHORT).show();
                    messageView.setText("密码错误");
                    pinInput4.removeTextChangedListener(this);
                    pinInput1.setText("");
                    pinInput2.setText("");
                    pinInput3.setText("");
                    pinInput4.setText("");
                    pinInput1.requestFocus();
                    pinInput4.addTextChangedListener(this);
                } else {
                    // A match only closes this screen, returning to the activity beneath it, such
                    // as the MainActivity that LoadingActivity starts first.
                    ScreenSaverActivity.this.finish();
                }

            } else {
                // An incomplete entry is cleared as a wrong one is.
                Toast.makeText(getApplicationContext(), "密码错误，请重试！", Toast.LENGTH_SHORT).show();
                pinInput4.removeTextChangedListener(this);
                pinInput1.setText("");
                pinInput2.setText("");
                pinInput3.setText("");
                pinInput4.setText("");
                pinInput1.requestFocus();
                pinInput4.addTextChangedListener(this);
            }
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared unconditionally, so getInstance returns null after any instance is destroyed,
        // even if a newer one was created first.
        instance = null;
    }
}
