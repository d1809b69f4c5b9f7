/*
 * Lets the user turn a numeric lock password on or off and change it, keeping the state in the
 * "setting" preferences. There, "password" holds the code as an int, with 0 meaning none; "first"
 * becomes 1 once a password is set; and "isChecked" mirrors the toggle. The toggle listener and
 * the Word and Password click handlers open one of three dialogs: set, verify or change. The set
 * dialog also removes the password when one is stored. Dialog buttons move the toggle in code, so
 * they raise ignoreCheckChange around those calls to stop the listener from opening another
 * dialog.
 */
package com.garsavo.app.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.math.BigInteger;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import unnamed.AppUtils;
import unnamed.DeviceUtils;
import unnamed.SkinManager;

public class Setting_SecurityActivity extends BaseActivity {

	/**
	 * True only while a dialog handler changes the toggle in code; during that time the listener
	 * does nothing.
	 */
	private boolean ignoreCheckChange = false;
	private ToggleButton toggleButton;
	private LinearLayout wordLayout;
	private boolean savedChecked = false;
	/**
	 * Set when the set dialog opens, and cleared when that dialog saves, removes or is cancelled.
	 * While it is true, any toggle change reopens the set dialog instead of the verify dialog.
	 */
	private boolean passwordPending = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting__security);
		toggleButton = (ToggleButton) findViewById(R.id.setting_security_tb);
		wordLayout = (LinearLayout) findViewById(R.id.setting_security_lword);
		if (AppUtils.isEnglishConfigured(getApplicationContext())) {// 识别系统语言
			TextView tv = (TextView) findViewById(R.id.setting_security_title);
			tv.setText(AppUtils.translateText(tv.getText().toString()));
		}
		SharedPreferences pre = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		savedChecked = pre.getBoolean("isChecked", false);
		// The saved state is applied before the listener is attached, so restoring it opens no
		// dialog.
		toggleButton.setChecked(savedChecked);
		toggleButton.setOnCheckedChangeListener(new ToggleCheckListener());
	}

	class ToggleCheckListener implements OnCheckedChangeListener {

		private ToggleCheckListener() {
		}

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			if (!ignoreCheckChange) {
				SharedPreferences pre = getSharedPreferences("setting", Activity.MODE_PRIVATE);
				// With "first" at 0 there is no password yet: only switching on does anything, and
				// it opens the set dialog. Example: with 1234 stored and nothing pending,
				// switching off opens the verify dialog.
				if (pre.getInt("first", 0) == 0) {
					if (arg1) {
						showSetPasswordDialog(getResources().getString(R.string.setting_set_password));
					}
				} else {
					if (passwordPending || arg1) {
						showSetPasswordDialog(getResources().getString(R.string.setting_set_password));
					} else {
						showVerifyDialog(getResources().getString(R.string.setting_check_password));
					}
				}
			}
		}
	}

	public void Back(View view) {
		finish();
	}

	public void Password(View view) {
		showChangePasswordDialog();
	}

	/**
	 * With "first" at 0, the set dialog opens. Otherwise "isChecked" decides: the change dialog if
	 * true, else the set dialog. In that case the set dialog removes the password, because
	 * "password" is non-zero.
	 */
	public void Word(View view) {
		SharedPreferences pre = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		if (pre.getInt("first", 0) == 0) {// 初次进入设置密码
			showSetPasswordDialog(getResources().getString(R.string.setting_set_password));
		} else {
			if (pre.getBoolean("isChecked", false)) {
				showChangePasswordDialog();
			} else {
				showSetPasswordDialog(getResources().getString(R.string.setting_set_password));
			}
		}
	}

	/**
	 * 验证密码
	 */
	public void showVerifyDialog(String contentText) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(Setting_SecurityActivity.this,
				R.style.Theme_Transparent));
		final View view = LayoutInflater.from(this).inflate(R.layout.item_dialog, null);
		builder.setView(view);

		final AlertDialog b = builder.create();
		// The view is set again with zero spacing so the inflated layout fills the dialog. The
		// window is sized to 350 by 255 dp only after show().
		b.setView(view, 0, 0, 0, 0);
		b.show();
		b.getWindow().setLayout(DeviceUtils.dpToPx(getApplicationContext(), 350), DeviceUtils.dpToPx(getApplicationContext(), 255));
		b.setCanceledOnTouchOutside(true);

		// The view with id positiveButton, held in cancel, runs the verification. The
		// negativeButton view, held in ok, only dismisses.
		final Button cancel = (Button) view.findViewById(R.id.positiveButton);
		final Button ok = (Button) view.findViewById(R.id.negativeButton);
		final EditText a = (EditText) view.findViewById(R.id.number);
		a.setHint(contentText);
		// Digits only, masked as they are typed.
		a.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

		// A "skin_type" of 0 to 3 picks one color for both buttons. Any other value leaves the
		// layout's own background.
		int themeName = getSharedPreferences("skinSetting", Activity.MODE_PRIVATE).getInt("skin_type", 0);
		if (themeName == 0) {
			cancel.setBackgroundColor(Color.rgb(244, 128, 05));
			ok.setBackgroundColor(Color.rgb(244, 128, 05));
		} else if (themeName == 1) {
			cancel.setBackgroundColor(Color.rgb(108, 112, 131));
			ok.setBackgroundColor(Color.rgb(108, 112, 131));
		} else if (themeName == 2) {
			cancel.setBackgroundColor(Color.rgb(41, 48, 155));
			ok.setBackgroundColor(Color.rgb(41, 48, 155));
		} else if (themeName == 3) {
			cancel.setBackgroundColor(Color.rgb(48, 48, 48));
			ok.setBackgroundColor(Color.rgb(48, 48, 48));
		}

		cancel.setOnClickListener(new OnClickListener() {// 验证密码

					@Override
					public void onClick(View v) {
						ignoreCheckChange = true;
						if (a.getText().length() < 4) {// 密码至少4位
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.setting_password_tips),
									Toast.LENGTH_SHORT).show();
						} else {
							SharedPreferences pre = getSharedPreferences("setting", Activity.MODE_PRIVATE);
							int old = pre.getInt("password", 0);
							// Entry and stored value are compared as numbers, so leading zeros do
							// not count. Example: with 1234 stored, "01234" matches and "1235"
							// does not.
							if (new BigInteger(a.getText().toString()).equals(BigInteger.valueOf(old))) {
								// A match clears all three keys, which returns the screen to the
								// no-password state with the toggle off.
								b.dismiss();
								Editor e = pre.edit();
								e.putInt("password", 0);
								e.putInt("first", 0);
								e.putBoolean("isChecked", false);
								e.commit();
								toggleButton.setEnabled(true);
								toggleButton.setChecked(false);
								passwordPending = false;
							} else {
								// On a mismatch the dialog stays open and the toggle goes back on,
								// because the password is still in force.
								toggleButton.setChecked(true);
								Toast.makeText(Setting_SecurityActivity.this,
										getResources().getString(R.string.setting_password_error), Toast.LENGTH_SHORT).show();
							}
						}
						ignoreCheckChange = false;
					}
				});
		ok.setOnClickListener(new OnClickListener() {// 取消密码

					@Override
					public void onClick(View v) {
						ignoreCheckChange = true;
						// Dismissing keeps the password, so the toggle is put back on.
						b.dismiss();
						toggleButton.setEnabled(true);
						toggleButton.setChecked(true);
						ignoreCheckChange = false;
					}
				});
		// Back or a touch outside cancels the dialog, and this routes that through the dismiss
		// button's handler so the toggle returns to on.
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						ok.performClick();
					}
				});
	}

	/**
	 * 修改密码
	 */
	public void showChangePasswordDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(Setting_SecurityActivity.this,
				R.style.Theme_Transparent));
		final View view = LayoutInflater.from(this).inflate(R.layout.item_securitydialog, null);
		builder.setView(view);

		final AlertDialog d = builder.create();
		d.setView(view, 0, 0, 0, 0);
		d.show();
		d.getWindow().setLayout(DeviceUtils.dpToPx(getApplicationContext(), 350), DeviceUtils.dpToPx(getApplicationContext(), 255));
		d.setCanceledOnTouchOutside(true);

		final Button ok = (Button) view.findViewById(R.id.positiveButton);
		final Button cancel = (Button) view.findViewById(R.id.negativeButton);
		// Psw holds the current password, NPsw the new one and RPsw the repeated new one.
		final EditText b = (EditText) view.findViewById(R.id.Psw);
		final EditText c = (EditText) view.findViewById(R.id.NPsw);
		final EditText a = (EditText) view.findViewById(R.id.RPsw);

		int themeName = getSharedPreferences("skinSetting", Activity.MODE_PRIVATE).getInt("skin_type", 0);
		if (themeName == 0) {
			ok.setBackgroundColor(Color.rgb(244, 128, 05));
			cancel.setBackgroundColor(Color.rgb(244, 128, 05));
		} else if (themeName == 1) {
			ok.setBackgroundColor(Color.rgb(108, 112, 131));
			cancel.setBackgroundColor(Color.rgb(108, 112, 131));
		} else if (themeName == 2) {
			ok.setBackgroundColor(Color.rgb(41, 48, 155));
			cancel.setBackgroundColor(Color.rgb(41, 48, 155));
		} else if (themeName == 3) {
			ok.setBackgroundColor(Color.rgb(48, 48, 48));
			cancel.setBackgroundColor(Color.rgb(48, 48, 48));
		}

		ok.setOnClickListener(new OnClickListener() {// 确定

					@Override
					public void onClick(View v) {
						// Only the current and repeated entries are length-checked here. The new
						// entry must equal the repeated one further down, so it gets the same
						// limit.
						if (a.getText().length() < 4 || b.getText().length() < 4) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.setting_password_tips),
									Toast.LENGTH_SHORT).show();
						} else {
							SharedPreferences o = getSharedPreferences("setting", Activity.MODE_PRIVATE);
							// The stored value is read with -1 as the default. A digit entry of
							// four or more characters can never equal -1, so if "password" was
							// never written, the change is refused.
							if (new BigInteger(b.getText().toString()).equals(BigInteger.valueOf(o.getInt("password", -1)))
									&& b.getText().length() >= 4) {
								if (c.getText().toString().equals(a.getText().toString())) {
									if ("" != b.getText().toString() && !"".equals(c.getText().toString())
											&& !"".equals(a.getText().toString())) {
										// storableValue has already shown its toast when it
										// returns 0, so returning here leaves the dialog open with
										// that message. Example: "0000".
										int value = storableValue(a.getText().toString());
										if (value == 0) {
											return;
										}
										// Only "password" is replaced. "first" and "isChecked"
										// keep their values, so the lock stays on.
										Editor e = o.edit();
										e.putInt("password", value);
										e.commit();
										d.dismiss();
									} else {
										Toast.makeText(getApplicationContext(),
												getResources().getString(R.string.setting_password_empty),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(getApplicationContext(),
											getResources().getString(R.string.setting_check_password_error),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										getResources().getString(R.string.setting_orign_password_error), Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
		cancel.setOnClickListener(new OnClickListener() {// 取消

					@Override
					public void onClick(View v) {
						d.dismiss();
					}
				});
	}

	/**
	 * 设置密码
	 */
	public void showSetPasswordDialog(String contentText) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(Setting_SecurityActivity.this,
				R.style.Theme_Transparent));
		final View view = LayoutInflater.from(this).inflate(R.layout.item_worddialog, null);
		builder.setView(view);

		final AlertDialog c = builder.create();
		c.setView(view, 0, 0, 0, 0);
		c.show();
		c.getWindow().setLayout(DeviceUtils.dpToPx(getApplicationContext(), 350), DeviceUtils.dpToPx(getApplicationContext(), 255));
		// The toggle listener reads this flag to keep choosing the set dialog while this one is
		// open.
		passwordPending = true;
		c.setCanceledOnTouchOutside(true);
		final Button ok = (Button) view.findViewById(R.id.positiveButton);
		final Button cancel = (Button) view.findViewById(R.id.negativeButton);
		final EditText a = (EditText) view.findViewById(R.id.number);
		final EditText b = (EditText) view.findViewById(R.id.number2);
		a.setHint(contentText);

		int themeName = getSharedPreferences("skinSetting", Activity.MODE_PRIVATE).getInt("skin_type", 0);
		if (themeName == 0) {
			ok.setBackgroundColor(Color.rgb(244, 128, 05));
			cancel.setBackgroundColor(Color.rgb(244, 128, 05));
		} else if (themeName == 1) {
			ok.setBackgroundColor(Color.rgb(108, 112, 131));
			cancel.setBackgroundColor(Color.rgb(108, 112, 131));
		} else if (themeName == 2) {
			ok.setBackgroundColor(Color.rgb(41, 48, 155));
			cancel.setBackgroundColor(Color.rgb(41, 48, 155));
		} else if (themeName == 3) {
			ok.setBackgroundColor(Color.rgb(48, 48, 48));
			cancel.setBackgroundColor(Color.rgb(48, 48, 48));
		}

		ok.setOnClickListener(new OnClickListener() {// 确定

					@Override
					public void onClick(View v) {
						ignoreCheckChange = true;
						if (a.getText().length() < 4) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.setting_password_tips),
									Toast.LENGTH_SHORT).show();
						} else {
							// Only the first entry is length-checked, and the second must equal
							// it.
							if (!a.getText().toString().equals(b.getText().toString())) {
								Toast.makeText(getApplicationContext(),
										getResources().getString(R.string.setting_check_password_error), Toast.LENGTH_SHORT)
										.show();
							} else {
								SharedPreferences pre = getSharedPreferences("setting", Activity.MODE_PRIVATE);
								int old = pre.getInt("password", 0);
								// 密码为0则是初次设置，否则为取消操作
								if (old != 0) {
									// Here the dialog removes the password. The entry must equal
									// the stored value, and a match clears the same keys as the
									// verify dialog.
									if (new BigInteger(a.getText().toString()).equals(BigInteger.valueOf(old))) {
										c.dismiss();
										Editor e = pre.edit();
										e.putInt("password", 0);
										e.putInt("first", 0);
										e.putBoolean("isChecked", false);
										e.commit();
										toggleButton.setEnabled(true);
										toggleButton.setChecked(false);
										passwordPending = false;
									} else {
										toggleButton.setChecked(true);
										Toast.makeText(Setting_SecurityActivity.this,
												getResources().getString(R.string.setting_password_error), Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									// Example: "1234" entered twice stores 1234, sets "first" to 1
									// and "isChecked" to true, and turns the toggle on. "0000"
									// yields 0 and leaves the dialog open.
									int value = storableValue(a.getText().toString());
									if (value == 0) {
										// The flag is reset here because returning skips the reset
										// at the end of the handler.
										ignoreCheckChange = false;
										return;
									}
									Editor e = pre.edit();
									e.putInt("password", value);
									e.putInt("first", 1);
									e.putBoolean("isChecked", true);
									e.commit();
									c.dismiss();
									toggleButton.setEnabled(true);
									toggleButton.setChecked(true);
									passwordPending = false;
								}
							}
						}
						ignoreCheckChange = false;
					}
				});
		cancel.setOnClickListener(new OnClickListener() {// 取消

					@Override
					public void onClick(View v) {
						ignoreCheckChange = true;
						// Cancelling leaves the stored password as it was and sets the toggle to
						// match: on if "password" is non-zero, off otherwise.
						passwordPending = false;
						SharedPreferences pre = getSharedPreferences("setting", Activity.MODE_PRIVATE);
						int old = pre.getInt("password", 0);
						if (old != 0) {
							toggleButton.setChecked(true);
							c.dismiss();
						} else {
							toggleButton.setChecked(false);
							c.dismiss();
						}
						ignoreCheckChange = false;
					}
				});
		// Back or a touch outside runs the cancel button's handler, so passwordPending is cleared
		// on those closes too.
		c.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cancel.performClick();
					}
				});
	}

	/**
	 * The entry as the stored int. 0 means "no password", so an entry of zeros, or one too long
	 * for an int, can't be stored: the tips toast says so and 0 is returned.
	 */
	private int storableValue(String entry) {
		int value;
		try {
			// Integer.parseInt rejects anything above 2147483647, so a ten-digit entry such as
			// 9999999999 becomes 0 here.
			value = Integer.parseInt(entry);
		} catch (NumberFormatException ex) {
			value = 0;
		}
		if (value == 0) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.setting_password_tips),
					Toast.LENGTH_SHORT).show();
		}
		return value;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On every resume, the theme id from a new SkinManager is passed to setTheme.
		SkinManager skin = new SkinManager(this);
		int i = skin.getThemeName();
		setTheme(i);
	}
}
