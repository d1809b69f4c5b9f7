/*
 * Shows one message on a detail screen. onCreate inflates the layout and binds the four text
 * views. It then copies the "title", "txttitle", "txttime" and "txtcontent" extras from the
 * launching Intent into those views. The back control closes the screen, and onResume reapplies
 * the SkinManager theme.
 */
package com.garsavo.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import unnamed.SkinManager;

public class Setting_Message_DetailActivity extends BaseActivity {

	private TextView txtTitleView, timeView, contentView, titleView;
	private String txtTitle, time, content, title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting__message__detail);
		bindViews();
		loadMessage();
	}

	/**
	 * bindViews must run first, because this method writes into the view fields that bindViews
	 * sets. An extra that is absent comes back as null, which TextView.setText shows as empty
	 * text.
	 */
	private void loadMessage() {
		Intent intent = getIntent();
		txtTitle = intent.getStringExtra("txttitle");
		time = intent.getStringExtra("txttime");
		content = intent.getStringExtra("txtcontent");
		title = intent.getStringExtra("title");
		titleView.setText(title);
		txtTitleView.setText(txtTitle);
		timeView.setText(time);
		contentView.setText(content);
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.set_mes_detail_title);
		txtTitleView = (TextView) findViewById(R.id.set_mes_detail_txt_title);
		timeView = (TextView) findViewById(R.id.set_mes_detail_txt_time);
		contentView = (TextView) findViewById(R.id.set_mes_detail_txt_content);
	}

	/**
	 * On every resume, a new SkinManager supplies the current theme id, and that id is passed to
	 * setTheme.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SkinManager skin = new SkinManager(this);
		int i = skin.getThemeName();
		setTheme(i);
	}

	public void Back(View view) {
		finish();
	}
}
