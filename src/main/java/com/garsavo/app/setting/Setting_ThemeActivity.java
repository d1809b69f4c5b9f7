/*
 * Lets the user pick one of four skins from a radio group, showing the matching preview image and
 * applying the skin immediately. onCreate checks the button and preview for the stored "skin_type"
 * in the "skinSetting" preferences before attaching the listener, so that initial check applies
 * nothing. A new selection gets a theme id from SkinManager and passes it to setTheme.
 * refreshTheme then reruns onCreate, which inflates the layout again under that theme, and reveals
 * the notice view that onCreate hides.
 */
package com.garsavo.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import unnamed.AppUtils;
import unnamed.DeviceUtils;
import unnamed.SkinManager;

public class Setting_ThemeActivity extends BaseActivity {

	/**
	 * Set by the apply methods from SkinManager, and read only by the setTheme call that follows
	 * in each of them.
	 */
	private int themeId;
	private SharedPreferences skinPrefs;
	private RadioGroup themeGroup;
	private ImageView preview1, preview2, preview3, preview4;
	private RadioButton radioButton1, radioButton2, radioButton3, radioButton4;
	private TextView themeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting__theme);
		themeGroup = (RadioGroup) findViewById(R.id.setting_theme_rgp);
		preview1 = (ImageView) findViewById(R.id.setting_theme_img1);
		preview2 = (ImageView) findViewById(R.id.setting_theme_img2);
		preview3 = (ImageView) findViewById(R.id.setting_theme_img3);
		preview4 = (ImageView) findViewById(R.id.setting_theme_img4);
		radioButton1 = (RadioButton) findViewById(R.id.setting_theme_rb1);
		radioButton2 = (RadioButton) findViewById(R.id.setting_theme_rb2);
		radioButton3 = (RadioButton) findViewById(R.id.setting_theme_rb3);
		radioButton4 = (RadioButton) findViewById(R.id.setting_theme_rb4);
		themeView = (TextView) findViewById(R.id.setting_theme_view);
		if (AppUtils.isEnglishConfigured(getApplicationContext())) {// 识别系统语言
			TextView tv = (TextView) findViewById(R.id.setting_theme_title);
			tv.setText(AppUtils.translateText(tv.getText().toString()));
		}
		
		skinPrefs = getSharedPreferences("skinSetting", Activity.MODE_PRIVATE);
		// Values 0 to 3 map to the four buttons in order. Any other value leaves no button checked
		// and the previews as the layout defines them.
		int themeIndex = skinPrefs.getInt("skin_type", 0);
		if (themeIndex == 0) {
			RadioButton radioButton = (RadioButton) findViewById(R.id.setting_theme_rb1);
			radioButton.setChecked(true);
			showPreview1();
		} else if (themeIndex == 1) {
			RadioButton radioButton = (RadioButton) findViewById(R.id.setting_theme_rb2);
			radioButton.setChecked(true);
			showPreview2();
		} else if (themeIndex == 2) {
			RadioButton radioButton = (RadioButton) findViewById(R.id.setting_theme_rb3);
			radioButton.setChecked(true);
			showPreview3();
		} else if (themeIndex == 3) {
			RadioButton radioButton = (RadioButton) findViewById(R.id.setting_theme_rb4);
			radioButton.setChecked(true);
			showPreview4();
		}

		themeView.setVisibility(View.GONE);// 隐藏，应用主题后再显示
		themeGroup.setOnCheckedChangeListener(new GroupCheckListener());
	}

	class GroupCheckListener implements OnCheckedChangeListener {

		private GroupCheckListener() {
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Checking the button again repeats the group's own state. Each case then shows its
			// preview and applies its skin, which rebuilds the screen through refreshTheme.
			switch (checkedId) {
			case R.id.setting_theme_rb1:
				radioButton1.setChecked(true);
				showPreview1();
				applyTheme1();
				break;
			case R.id.setting_theme_rb2:
				radioButton2.setChecked(true);
				showPreview2();
				applyTheme2();
				break;
			case R.id.setting_theme_rb3:
				radioButton3.setChecked(true);
				showPreview3();
				applyTheme3();
				break;
			case R.id.setting_theme_rb4:
				radioButton4.setChecked(true);
				showPreview4();
				applyTheme4();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Exactly one preview is VISIBLE at a time. The others are INVISIBLE rather than GONE, so they
	 * keep their layout space.
	 */
	private void showPreview1() {
		preview1.setVisibility(View.VISIBLE);
		preview2.setVisibility(View.INVISIBLE);
		preview3.setVisibility(View.INVISIBLE);
		preview4.setVisibility(View.INVISIBLE);
	}

	private void showPreview2() {
		preview1.setVisibility(View.INVISIBLE);
		preview2.setVisibility(View.VISIBLE);
		preview3.setVisibility(View.INVISIBLE);
		preview4.setVisibility(View.INVISIBLE);
	}

	private void showPreview3() {
		preview1.setVisibility(View.INVISIBLE);
		preview2.setVisibility(View.INVISIBLE);
		preview3.setVisibility(View.VISIBLE);
		preview4.setVisibility(View.INVISIBLE);
	}

	private void showPreview4() {
		preview1.setVisibility(View.INVISIBLE);
		preview2.setVisibility(View.INVISIBLE);
		preview3.setVisibility(View.INVISIBLE);
		preview4.setVisibility(View.VISIBLE);
	}

	public void Back(View view) {
		onBackPressed();
	}

	/**
	 * Back starts a fresh SettingActivity with a slide animation and then finishes, rather than
	 * returning to an earlier screen.
	 */
	@Override
	public void onBackPressed() {
		Intent guideIntent = new Intent(Setting_ThemeActivity.this, SettingActivity.class);
		startActivity(guideIntent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		finish();
	}

	/**
	 * setTheme must run before refreshTheme, because the layout that onCreate inflates takes
	 * whatever theme is set at that point.
	 */
	private void applyTheme1() {// 橙色主题
		SkinManager skin = new SkinManager(this);// 引入皮肤管理
		themeId = skin.useOrangeTheme();
		setTheme(themeId);// 设置主题
		refreshTheme();
	}

	private void applyTheme2() {// 紫色主题
		SkinManager skin = new SkinManager(this);// 引入皮肤管理
		themeId = skin.usePurpleTheme();
		setTheme(themeId);// 设置主题
		refreshTheme();
	}

	private void applyTheme3() {// 蓝色主题
		SkinManager skin = new SkinManager(this);// 引入皮肤管理
		themeId = skin.useBlueTheme();
		setTheme(themeId);// 设置主题
		refreshTheme();
	}

	private void applyTheme4() {// 黑色主题
		SkinManager skin = new SkinManager(this);// 引入皮肤管理
		themeId = skin.useBlackTheme();
		setTheme(themeId);// 设置主题
		refreshTheme();
	}

	/**
	 * onCreate(null) calls setContentView again, rebinds every view field to the new layout,
	 * attaches a new GroupCheckListener and hides themeView. Only after that can themeView be
	 * shown and given a height of 25 dp.
	 */
	public void refreshTheme() {
		onCreate(null);// 刷新整个主题，使第一个界面最新显示
		themeView.setVisibility(View.VISIBLE);// 解除上面的隐藏
		DeviceUtils dis = new DeviceUtils();
		themeView.setHeight(dis.dpToPx(getApplicationContext(), 25));// 重新定义高度并使之显示
	}
}
