/*
 * Shows the developer info screen from activity_developerinfo and sets up its header bar. The left
 * button is sized 70 by 60 through HeadBar's setters, and clicking it finishes this activity.
 */
package com.vallato.discoverykingdom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.view.HeadBar;

public class DeveloperInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_developerinfo);
		HeadBar headBar = (HeadBar) findViewById(R.id.rlayout_developerinfo_headbar);
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {
			@Override
			public void onLeftButtonClicked(Button leftBtn) {
				finish();
			}
		});
	}
}
