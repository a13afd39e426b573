package com.vallato.discoverykingdom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.vallato.discoverykingdom.view.HeadBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** What the tests share: the main looper, waiting for the app's AsyncTasks, taps, screenshots. */
public final class TestSupport {
	private TestSupport() {
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (tasks answer from their own threads), 20 s at most. */
	public static void waitFor(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** HeadBar's buttons: the left one is its first child, the right one its second. */
	public static void tapTitleButton(Activity activity, int headBarId, boolean right) {
		((HeadBar) activity.findViewById(headBarId)).getChildAt(right ? 1 : 0).performClick();
		idle();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Lays the screen out at its window's size (the display's if it has none yet: a dialog's window is smaller)
	 * and saves it as target/NAME.png (needs @GraphicsMode(NATIVE)).
	 */
	public static void screenshot(View root, String name) throws Exception {
		int w = root.getWidth() > 0 ? root.getWidth() : root.getResources().getDisplayMetrics().widthPixels;
		int h = root.getHeight() > 0 ? root.getHeight() : root.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target", name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
