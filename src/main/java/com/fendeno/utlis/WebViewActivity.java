/*
 * Shows a web page whose address comes from the starting Intent's BaseUntil.WEBURL extra, with
 * JavaScript and zoom turned on and the page title shown in a text view. The WebChromeClient puts
 * each received title on screen. Going back, by the back key or by the view with id Hoem, shows
 * the title of the previous history entry.
 */
package com.fendeno.utlis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.home.WelcomFendenoMainActivity;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_web_view);
		LanguageUtil.isLanguageChanged(WebViewActivity.this, WelcomFendenoMainActivity.class);
		Intent intent = getIntent();
		initview();
		// The page is requested before the settings below are applied. All of them act on the same
		// WebView object.
		webview.loadUrl(intent.getStringExtra(BaseUntil.WEBURL));
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);//支持缩放
		settings.setBuiltInZoomControls(true);//缩放工具

		settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
		settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Log.d("ANDROID_LAB", "TITLE=" + title);
				webtitle.setText(title);
				// One title is kept per page received; going back drops the last entry and shows
				// the title of the previous history item.
				titlelist.add(title);
			}

		};

		// 如果不设置WebChromeClient，则无法获得网页的title名称
		webview.setWebChromeClient(webChromeClient);
		setlistener();
	}

	/**
	 * Gets one entry per received title and loses one per back step. Only its size changes; the
	 * title shown after going back is read from the WebView history, not from this list.
	 */
	private List<String> titlelist = new ArrayList<String>();

	private void setlistener() {
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Returning false lets the WebView load the clicked link itself rather than
				// handing the URL to another app.
				return false;
			}
		});
	}

	private WebView webview;
	private TextView webtitle;

	private void initview() {
		webtitle = (TextView) findViewById(R.id.TitleText);
		webview = (WebView) findViewById(R.id.webview);

	}

	/**
	 * Clicks on any view other than Hoem are ignored. With no history left, the activity finishes
	 * instead of going back.
	 */
	public void doclick(View v) {
		if (v.getId() == R.id.Hoem) {
			if (webview.canGoBack()) {
				// The history is copied before goBack, so getCurrentIndex() still points at the
				// page being left. With pages [A, B, C] and index 2, item 1 (B) is the one now
				// shown. canGoBack() guarantees the index is at least 1, so index - 1 never goes
				// negative.
				WebBackForwardList history = webview.copyBackForwardList();
				webview.goBack();
				if (!titlelist.isEmpty()) {
					titlelist.remove(titlelist.size() - 1);
				}
				webtitle.setText(history.getItemAtIndex(history.getCurrentIndex() - 1).getTitle());
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while there is history. Otherwise it falls through to the
		// default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) { // 表示按返回键时的操作
			WebBackForwardList history = webview.copyBackForwardList();
			webview.goBack(); // 后退
			if (!titlelist.isEmpty()) {
				titlelist.remove(titlelist.size() - 1);
			}
			webtitle.setText(history.getItemAtIndex(history.getCurrentIndex() - 1).getTitle());
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

}
