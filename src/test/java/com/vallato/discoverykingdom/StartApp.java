package com.vallato.discoverykingdom;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.vallato.discoverykingdom.activity.MainTabActivity;
import com.vallato.discoverykingdom.activity.SplashScreenActivity;

/**
 * Starts the app as a phone would, against the park server replacement that scripts/start.sh starts
 * (system property park.server): the launcher SplashScreenActivity, its 3-second splash into
 * MainTabActivity, and the Home tab's activity. Prints what each screen shows and saves a screenshot of
 * each under target/. Its name does not end in Test, so only `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
		show("1-splash", splash);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();

		// What the phone's TabHost does and Robolectric's leaves out (its TabHost keeps the indicators
		// and does not start the tabs): the indicators go into the layout's TabWidget, and the current
		// tab's activity is started from its intent, its window shown in the tab content.
		TabHost host = main.getTabHost();
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		while (host.getChildCount() > 0) {
			View indicator = host.getChildAt(0);
			host.removeViewAt(0);
			tabs.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		tabs.setCurrentTab(host.getCurrentTab());
		Intent tab = shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent();
		Class<? extends Activity> tabActivity = Class.forName(tab.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(tabActivity, tab).create().start().postCreate(null).resume().get();
		((FrameLayout) main.findViewById(android.R.id.tabcontent)).addView(home.getWindow().getDecorView());
		show("2-tabs", main);

		final ListView news = (ListView) home.findViewById(R.id.home_lit);
		final TextView ad = (TextView) home.findViewById(R.id.home_view_tv);
		TestSupport.waitFor(() -> news.getAdapter().getCount() > 3 && ad.getText().length() > 0);
		Thread.sleep(500); // the pictures' placeholders
		shadowOf(Looper.getMainLooper()).idle();
		show("3-home", main);
	}

	/** Prints the texts the screen shows and saves its picture as target/screen-<name>.png. */
	private static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		TestSupport.screenshot(root, "screen-" + name);
		File file = new File("target", "screen-" + name + ".png");

		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
		StringBuilder line = new StringBuilder();
		for (String text : texts) {
			if (line.length() + text.length() > 100) {
				System.out.println("   " + line);
				line.setLength(0);
			}
			line.append(line.length() == 0 ? "" : " | ").append(text);
		}
		System.out.println("   " + line);
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
