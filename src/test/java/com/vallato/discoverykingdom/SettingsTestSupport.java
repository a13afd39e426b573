package com.vallato.discoverykingdom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vallato.discoverykingdom.view.HeadBar;

import java.util.concurrent.Callable;

/** What the settings and share tests do as the user would: tap the title bar, wait for answers. */
final class SettingsTestSupport {
	private SettingsTestSupport() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (tasks answer from their own threads). */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	/** HeadBar's buttons: the left one is its first child, the right one its second. */
	static void tapTitleButton(Activity activity, int headBarId, boolean right) {
		((HeadBar) activity.findViewById(headBarId)).getChildAt(right ? 1 : 0).performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}
}
