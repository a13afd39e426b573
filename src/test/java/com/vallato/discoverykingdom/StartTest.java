/*
 * Checks the app's start under Robolectric by advancing the main looper's clock. The splash starts
 * MainTabActivity once 3000 ms have passed, then finishes. The tab host holds five tabs with their
 * activities and titles, and a setcurrenttab broadcast switches tabs. A recreated splash starts
 * the tabs only once. The back-key test traps System.exit with a temporary security manager and
 * restores the previous one.
 */
package com.vallato.discoverykingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallato.discoverykingdom.activity.FoodActivity;
import com.vallato.discoverykingdom.activity.HomeActivity;
import com.vallato.discoverykingdom.activity.MainTabActivity;
import com.vallato.discoverykingdom.activity.MapActivity;
import com.vallato.discoverykingdom.activity.PerformanceActivity;
import com.vallato.discoverykingdom.activity.SplashScreenActivity;
import com.vallato.discoverykingdom.activity.TrafficActivity;

/** Start: the splash, then the five tabs; back twice on the splash exits; "setcurrenttab" selects the fourth tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLeadsToTheFiveTabs() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// At 2900 ms nothing has started; 100 ms more brings the tabs' intent, so the delay lies
		// after 2900 ms and no later than 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The tabs are built from the very intent the splash started.
		ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup();
		MainTabActivity main = tabs.get();
		TabHost host = main.getTabHost();
		Class<?>[] screens = { HomeActivity.class, MapActivity.class, PerformanceActivity.class,
				TrafficActivity.class, FoodActivity.class };
		String[] names = { "首页", "地图", "表演", "交通", "美食" };
		// Each index must hold its activity's intent and an indicator whose title view shows the
		// tab's name, in order.
		for (int i = 0; i < 5; i++) {
			host.setCurrentTab(i);
			TabHost.TabSpec spec = shadowOf(host).getCurrentTabSpec();
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
			TextView title = (TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.main_tv_indicator_title);
			assertEquals(names[i], title.getText().toString());
		}

		// Starting from tab 0 makes the broadcast's switch to index 3, the traffic tab, visible.
		host.setCurrentTab(0);
		main.sendBroadcast(new Intent("setcurrenttab"));
		// The broadcast is delivered through the main looper, which must be idled before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, host.getCurrentTab());
		assertEquals(TrafficActivity.class.getName(),
				shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());

		tabs.destroy(); // the tabs let their receiver go
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("setcurrenttab")));
	}

	/** Turned during the splash, the splash is made anew: only the new one opens the tabs, 3 s after it came. */
	@Test
	public void turnedSplashOpensTheTabsOnce() {
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// The waits add up: the recreate comes 1000 ms in. 2900 ms more passes the first splash's
		// 3 s but leaves the new one short of it, and nothing has started. 100 ms more brings the
		// new one to 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		splash.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		// After the one MainTabActivity intent, nothing else was started.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	/** The second back calls System.exit(0): a security manager turns the exit into an exception here. */
	@Test
	public void backTwiceOnTheSplashExits() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only warns with a toast and leaves the splash open.
		splash.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!splash.isFinishing());

		// The current security manager is kept so that finally can put it back, whatever the
		// second back does.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every permission is granted, so only exit is blocked.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			splash.dispatchKeyEvent(back);
			// Reached only if the second back returned without trying to exit.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The splash was finished before the exit was tried.
		assertTrue(splash.isFinishing());
	}
}
