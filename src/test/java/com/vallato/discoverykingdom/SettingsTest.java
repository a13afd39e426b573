/*
 * Drives the settings screen and the feedback screen through taps, touches and text entry, then
 * checks what the user would see. The switch state cannot be read from a getter here, so isOn
 * draws each switch into a bitmap and reads one pixel's colour, and flip taps near either end of
 * the track. Each open() builds a new settings screen, so a state that survives it has been
 * persisted. Feedback is checked against the park server's log as well as the toast.
 */
package com.vallato.discoverykingdom;

import static com.vallato.discoverykingdom.TestSupport.click;
import static com.vallato.discoverykingdom.TestSupport.idle;
import static com.vallato.discoverykingdom.TestSupport.tapTitleButton;
import static com.vallato.discoverykingdom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tencent.weibo.sdk.android.component.Authorize;
import com.vallato.discoverykingdom.activity.AboutActivity;
import com.vallato.discoverykingdom.activity.DeveloperInfoActivity;
import com.vallato.discoverykingdom.activity.FeedbackActivity;
import com.vallato.discoverykingdom.activity.SetingActivity;
import com.vallato.discoverykingdom.activity.WifiActivity;
import com.vallato.discoverykingdom.bind.PreferenceUtil;
import com.vallato.discoverykingdom.view.WiperSwitch;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Settings (push, Sina, Tencent, the four rows) and feedback, driven as the user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * The thumb stays near one end, so the middle of the 60-pixel track shows only the on or off
	 * colour.
	 */
	private static final int TRACK = 60; // wiperswitch_on/off: 60 x 30, green when on, grey when off
	private static final int ON = 0xFF43A047;

	private static ActivityController<SetingActivity> open() {
		ActivityController<SetingActivity> c = Robolectric.buildActivity(SetingActivity.class).setup();
		// The screen's own broadcasts must be handled before any switch is read.
		idle(); // the answers broadcast while the screen opens
		return c;
	}

	private static WiperSwitch sw(Activity a, int n) {
		int[] ids = { R.id.wiperswitch1_set, R.id.wiperswitch2_set, R.id.wiperswitch3_set };
		return (WiperSwitch) a.findViewById(ids[n - 1]);
	}

	/** The track's right end: the switch lays itself out by the screen width, three margins in. */
	private static int end(WiperSwitch s) {
		// With a width of 320 pixels and a density of 1, the end is 320 - 3 × 10 = 290.
		return s.getResources().getDisplayMetrics().widthPixels - 3 * Math.round(10 * s.getResources().getDisplayMetrics().density);
	}

	/** Reads the state by colour at the track's middle, where the thumb never is. */
	private static boolean isOn(WiperSwitch s) {
		// The bitmap is one pixel wider than the end, so the track's last pixel fits, and row 15
		// is the middle of the 30-pixel height.
		Bitmap b = Bitmap.createBitmap(end(s) + 1, 30, Bitmap.Config.ARGB_8888);
		s.draw(new Canvas(b));
		return b.getPixel(end(s) - TRACK / 2, 15) == ON;
	}

	/** A tap at the track's right end turns it on, at its left end off. */
	private static void flip(WiperSwitch s, boolean on) {
		// Drawing first gives the switch the same layout it has on screen before the touch
		// arrives.
		isOn(s); // drawn once, as on screen
		// For example, with the end at 290, a tap at x 289 turns the switch on and a tap at x 231
		// turns it off.
		float x = on ? end(s) - 1 : end(s) - TRACK + 1;
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
		idle();
	}

	@Test
	public void pushSwitchOffThenOnIsKept() {
		// Each open() builds a new screen, so a state that carries over has been stored.
		WiperSwitch push = sw(open().get(), 1);
		assertTrue(isOn(push)); // pushes are received until switched off
		flip(push, false);
		assertFalse(isOn(push));
		push = sw(open().get(), 1);
		assertFalse(isOn(push));
		flip(push, true);
		assertTrue(isOn(push));
		assertTrue(isOn(sw(open().get(), 1)));
	}

	@Test
	public void tencentBindsThroughAuthorize() {
		ActivityController<SetingActivity> c = open();
		WiperSwitch tx = sw(c.get(), 3);
		assertFalse(isOn(tx));
		flip(tx, true);
		assertFalse(isOn(tx)); // not before the sign-in
		Intent signIn = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Authorize.class.getName(), signIn.getComponent().getClassName());
		// The sign-in screen finishes during setup, which stands for a completed sign-in.
		assertTrue(Robolectric.buildActivity(Authorize.class, signIn).setup().get().isFinishing());
		// The switch shows the new binding only after the screen resumes.
		c.pause().resume(); // back from the sign-in
		assertTrue(isOn(tx));
		assertTrue(isOn(sw(open().get(), 3)));
		flip(tx, false); // sharing to Tencent switched off on the same screen is kept
		assertFalse(isOn(sw(open().get(), 3)));
		c.pause().resume(); // and stays off when the screen comes back
		assertFalse(isOn(tx));
	}

	@Test
	public void closedScreenNoLongerListens() {
		open().pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("xinlangbindok")));
	}

	@Test
	public void sinaBindsAndExpires() {
		WiperSwitch sina = sw(open().get(), 2);
		assertFalse(isOn(sina));
		flip(sina, true);
		assertTrue(isOn(sina));
		assertEquals("新浪微博绑定成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(isOn(sw(open().get(), 2))); // the token holds
		// The part after the dot is set one second in the past, so the next opened screen treats
		// the binding as expired and shows the switch off.
		PreferenceUtil.getInstance(sina.getContext()).putString("SINA_ACCESS_TOKEN",
				"a1b2." + (System.currentTimeMillis() - 1000));
		assertFalse(isOn(sw(open().get(), 2))); // expired: unbound
	}

	@Test
	public void rowsOpenTheirScreensAndBackCloses() {
		SetingActivity set = open().get();
		// These four arrays are matched by index and must stay in the same order.
		int[] rows = { R.id.tv4_set, R.id.tv5_set, R.id.tv6_set, R.id.tvwifi };
		Class<?>[] screens = { AboutActivity.class, FeedbackActivity.class, DeveloperInfoActivity.class,
				WifiActivity.class };
		int[] bars = { R.id.rlayout_about_headbar, R.id.rlayout_feedback_headbar,
				R.id.rlayout_developerinfo_headbar, R.id.rlayout_wifi_headbar };
		for (int i = 0; i < rows.length; i++) {
			click(set, rows[i]);
			Intent next = shadowOf(set).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], next).setup().get();
			// Tapping the title button with false must leave each screen finishing.
			tapTitleButton(screen, bars[i], false);
			assertTrue(screens[i].getSimpleName(), screen.isFinishing());
		}
	}

	private static FeedbackActivity feedback(String content, String contact) {
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) f.findViewById(R.id.et_feedback1)).setText(content);
		((EditText) f.findViewById(R.id.et_feedback2)).setText(contact);
		// Both fields are filled before the title button is tapped with true.
		tapTitleButton(f, R.id.rlayout_feedback_headbar, true);
		return f;
	}

	@Test
	public void feedbackIsSentAndKeptByTheServer() throws Exception {
		// The nanosecond suffix makes this run's text unique, so the log match cannot hit an older
		// entry.
		String content = "More shade by the queue, please " + System.nanoTime();
		final FeedbackActivity f = feedback(content, "13800000000");
		waitFor(f::isFinishing);
		assertEquals("提交意见反馈成功！", ShadowToast.getTextOfLatestToast());
		// the park server replacement logs what it keeps (scripts/test.sh sends its output here)
		String log = new String(Files.readAllBytes(Paths.get("target/park-server.log")), StandardCharsets.UTF_8);
		// The (?s) flag lets the dots span the rest of the log, so the entry may sit anywhere in
		// it.
		assertTrue(log, log.matches("(?s).*FEEDBACK #\\d+ from 13800000000: " + content + "\n.*"));
	}

	@Test
	public void feedbackNeedsContentThenContact() {
		// An empty content field is refused first, and its toast leaves the screen open.
		FeedbackActivity f = feedback("", "13800000000");
		assertEquals("请填写您对发现王国的意见或建议!", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
		// With content filled in, an empty contact field gets its own toast.
		f = feedback("More shade", "");
		assertEquals("手机号码或QQ号码!", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
	}
}
