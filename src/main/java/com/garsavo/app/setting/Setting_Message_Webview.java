/*
 * Displays a web page inside this screen, with the "msg" extra shown as the title. The "url" extra
 * is loaded into a WebView with JavaScript enabled. The WebViewClient keeps every followed link in
 * the same WebView, which gives onKeyDown a history to walk. Back returns to the previous page
 * while one exists, and closes the screen only from the first page.
 */
package com.garsavo.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import unnamed.SkinManager;

public class Setting_Message_Webview extends BaseActivity {

	private WebView webView;
	private TextView titleView;
	String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting__message__webview);

		webView = (WebView) findViewById(R.id.set_mes_detail_wb);
		titleView = (TextView) findViewById(R.id.set_mes_detail_title);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		String msg = intent.getStringExtra("msg");
		titleView.setText(msg);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 自己去加载网页，不通过浏览器加载，而不跳转
				view.loadUrl(url);
				return true;
			}
		});
	}

	/*** 覆盖方法 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: open the start page and follow two links. Two back presses return to the start
		// page, and a third press reaches the finish() branch below.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			// 返回上个浏览网站
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		// Keys other than back get the activity's default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		SkinManager skin = new SkinManager(this);
		int i = skin.getThemeName();
		setTheme(i);
	}
	
	public void Back(View view){
		finish();
	}
}
