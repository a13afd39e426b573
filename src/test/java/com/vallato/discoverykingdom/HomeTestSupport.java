package com.vallato.discoverykingdom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** The app's AsyncTasks run on background threads and hand their results on through the main looper. */
final class HomeTestSupport {

	interface Condition {
		boolean holds();
	}

	/** Idles the main looper until the condition holds (20 s at most). */
	static void waitUntil(Condition done) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.holds()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the screen did not get its data in time");
	}
}
