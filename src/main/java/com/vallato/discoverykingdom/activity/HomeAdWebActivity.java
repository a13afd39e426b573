/*
 * Shows a web page whose url and header title come from the launching intent's extras, and lets
 * the user share it. onCreate needs the intent to carry extras, and the page loads from the "url"
 * key. The share button sends the title and url as plain text through a chooser, then closes the
 * screen.
 */
package com.vallato.discoverykingdom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.view.HeadBar;

public class HomeAdWebActivity extends Activity {
	private WebView wv;
	private String url;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeadweb);
		wv = (WebView) findViewById(R.id.homeadweb_web);
		final HeadBar headBar = (HeadBar) findViewById(R.id.homeadweb_headbar);
		url = getIntent().getExtras().getString("url");
		title = getIntent().getExtras().getString("title");
		headBar.setCenterTextText(title);
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setRightBtnWidth(120);
		headBar.setRightBtnHight(40);
		headBar.setRightBtnText("分享");
		headBar.setCenterTextPadding(10, 0, 30, 0);
		headBar.setRightBtnTextColor(getResources().getColor(R.color.share_title_btn));
		headBar.setRightBtnTextSize(18f);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {
			
			@Override
			public void onLeftButtonClicked(Button leftBtn) {
				HomeAdWebActivity.this.finish();
			}
		});
		headBar.setOnRightButtonClickListener(new HeadBar.RightButtonClickListener() {

			@Override
			public void onRightButtonClicked(Button rightBtn) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Title and url are joined with no separator: a title "Menu" followed by a url
				// starting with http yields "Menuhttp…".
				sendIntent.putExtra(Intent.EXTRA_TEXT, title+url);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "分享"));
				// The screen finishes right after the chooser starts, so returning from sharing
				// lands on the previous screen.
				HomeAdWebActivity.this.finish();
			}
		});

		// Starts at 39 percent scale; with a wide viewport and built-in zoom controls, the page
		// opens zoomed out and can be zoomed in.
		wv.setInitialScale(39);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.loadUrl(url);
	}
}
