/*
 * Shows one web page whose url and title come from the intent extras "url" and "msg", with
 * JavaScript enabled. Link taps load in the same WebView, and the back key walks its history
 * before closing the screen.
 */
package com.garsavo.app.commuite;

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
	String url;
	private TextView titleView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting__message__webview);
		webView = (WebView) findViewById(R.id.set_mes_detail_wb);
		titleView = (TextView) findViewById(R.id.set_mes_detail_title);

		final Intent intent = getIntent();
		url = intent.getStringExtra("url");
		String msg = intent.getStringExtra("msg");
		titleView.setText(msg);
		// JavaScript is turned on before the first load so the initial page gets it too.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {
			// Loading the url here and returning true keeps link navigation inside this WebView
			// instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
	}

	/**
	 * Back goes through web history first. Back with no history finishes the activity; other keys
	 * get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {

			this.webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returns false after finish(), so the event is not reported as consumed.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();
		setTheme(new SkinManager(this).getThemeName());
	}


	public void Back(View v) {

		this.finish();
	}

}
