/*
 * Robolectric tests open HomeActivity, PreferentialActivity and HomeAdWebActivity, wait for
 * adapters or rows that arrive asynchronously, and check the views and the intents that taps
 * start. Small helpers read the lists through their wrapped adapter so that counts leave out the
 * header and footer views. Other helpers move the lists by scrolling and by a synthetic drag, and
 * pop the next started intent while checking its target screen. Tests that need a failed load
 * point the park.server system property at port 1 on the loopback address and put the old value
 * back in a finally block.
 */
package com.vallato.discoverykingdom;

import static com.vallato.discoverykingdom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallato.discoverykingdom.activity.HomeActivity;
import com.vallato.discoverykingdom.activity.HomeAdWebActivity;
import com.vallato.discoverykingdom.activity.PreferentialActivity;
import com.vallato.discoverykingdom.activity.QueueActivity;
import com.vallato.discoverykingdom.activity.SetingActivity;
import com.vallato.discoverykingdom.wxapi.WXEntryActivity;

/** The Home tab against the park server replacement: ad carousel, news, the web page screen, offers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The cast fails with a ClassCastException unless the list has wrapped its adapter, as
	 * ListView does once header or footer views are added; the wrapped adapter's count and
	 * positions cover the data rows alone.
	 */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Polls through TestSupport.waitFor until the data row count equals count exactly, so a list
	 * that overshoots the expected number does not satisfy it.
	 */
	private static void waitForRows(final ListView list, final int count) {
		waitFor(() -> rows(list).getCount() == count);
	}

	/** Scrolls the list to its top or its end, as a finger would, and lets it lay out. */
	private static void scrollTo(ListView list, int position) {
		if (position == 0) {
			list.setSelection(0);
		} else {
			// One pass per list entry, header and footer included, each moving half a list height,
			// to carry the list down to its last entry by finger-like scrolling.
			for (int i = 0; i < list.getCount(); i++) { // a finger's scroll: the footer row can't be selected
				list.scrollListBy(list.getHeight() / 2);
			}
		}
		// Runs the main-looper work due within the next 100 ms, so scroll callbacks and the new
		// layout happen before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Pulls the top of the list down by 400 pixels and lets go. */
	private static void pullDown(ListView list) {
		// The finger goes down at y = 20, moves in seven steps of 60 (60 to 420) and lifts at 420,
		// a drag of 400 pixels; move times are t plus y milliseconds and the lift comes at t +
		// 500.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
		for (int y = 60; y <= 420; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 420, 0));
	}

	/**
	 * Takes the next started intent off the activity's queue and checks its target class; with
	 * nothing started the intent is null and the call throws a NullPointerException.
	 */
	private static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void carouselFromTheServer() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
		final TextView title = (TextView) home.findViewById(R.id.home_view_tv);
		// Polls until the pager has an adapter before counting the four ads.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("乐园欢乐暑期季", title.getText().toString());
		int[] dots = { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3, R.id.v_dot4 };
		// Five dots for four ads: dots 0 to 3 are visible and dot 4 is gone.
		for (int i = 0; i < dots.length; i++) {
			assertEquals(i < 4 ? View.VISIBLE : View.GONE, home.findViewById(dots[i]).getVisibility());
		}

		// Tapping the first carousel page opens the web screen with that ad's address and title.
		pager.getChildAt(0).performClick();
		Intent web = next(home, HomeAdWebActivity.class);
		assertEquals("http://www.themepark.example/ad/summer.html", web.getStringExtra("url"));
		assertEquals("乐园欢乐暑期季", web.getStringExtra("title"));

		// 1 second after the ads came, then every 4 seconds, the next ad
		waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals("魔法森林新项目开放", title.getText().toString());
		// After the turn to ad 1, dot 1 carries the focused drawable and dot 0 is back to the
		// normal one.
		assertEquals(R.drawable.dot_focused,
				shadowOf(home.findViewById(R.id.v_dot1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal,
				shadowOf(home.findViewById(R.id.v_dot0).getBackground()).getCreatedFromResId());
	}

	/** Home, once gone, turns its carousel no more and listens for no broadcast. */
	@Test
	public void destroyedHomeLetsGo() throws Exception {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		final ViewPager pager = (ViewPager) home.get().findViewById(R.id.home_view_pager);
		waitFor(() -> pager.getAdapter() != null);
		home.destroy();
		Thread.sleep(1500); // the carousel's first turn comes 1 second after the ads
		// Running the main looper after the wait would move the pager to item 1 if the destroyed
		// screen still had a turn pending, so the item must still be 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		// No receiver for the "dingshi" action may remain registered once Home is destroyed.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("dingshi")));
	}

	/** On a screen of density 2, the title bar's 16sp button text is 32 pixels high. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void titleBarTextOnADenseScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.rlayout_home_headbar);
		// Child 1 of the title bar is the text measured: 16sp times density 2 gives 32 pixels,
		// with half a pixel of tolerance.
		assertEquals(32f, ((TextView) bar.getChildAt(1)).getTextSize(), 0.5f);
	}

	@Test
	public void newsFromTheServer() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.home_lit);
		waitForRows(list, 10);
		View first = rows(list).getView(0, null, list);
		assertEquals("万圣节夜场特惠", text(first, R.id.tv1_home_list_item));
		assertEquals("2013-10-26", text(first, R.id.tv4_home_list_item));
		assertEquals("特惠", text(first, R.id.icon_home_list_item));
		// The label differs per row: row 0 reads 特惠 and row 8 reads 新闻.
		assertEquals("新闻", text(rows(list).getView(8, null, list), R.id.icon_home_list_item));

		// the list's rows 0 and 1 are the refresh head and the carousel
		list.performItemClick(null, 2, 0);
		// List position 2 is wrapped row 0, so the started page is the first news item's.
		Intent page = next(home, HomeAdWebActivity.class);
		assertEquals("http://www.themepark.example/news/23.html", page.getStringExtra("url"));
		assertEquals("万圣节夜场特惠", page.getStringExtra("title"));

		// Reaching the end of the list asks for the next page, which is appended to the ten rows
		// already there.
		scrollTo(list, list.getCount() - 1);
		waitForRows(list, 20); // the page after the last id (14): news 13 to 4
		assertEquals("度假酒店住一晚送门票", text(rows(list).getView(10, null, list), R.id.tv1_home_list_item));
		assertEquals("报道", text(rows(list).getView(12, null, list), R.id.icon_home_list_item));

		scrollTo(list, 0);
		// A pull from the top refreshes the list back to the first page, so the count drops from
		// 20 to 10 and the newest item is first again.
		pullDown(list);
		waitForRows(list, 10);
		assertEquals("万圣节夜场特惠", text(rows(list).getView(0, null, list), R.id.tv1_home_list_item));

		// The three Home buttons open the queue, offers and booking screens; the booking one is
		// the web screen titled 订票.
		home.findViewById(R.id.home_btn1).performClick();
		next(home, QueueActivity.class);
		home.findViewById(R.id.home_btn2).performClick();
		next(home, PreferentialActivity.class);
		home.findViewById(R.id.home_btn3).performClick();
		assertEquals("订票", next(home, HomeAdWebActivity.class).getStringExtra("title"));
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.rlayout_home_headbar);
		// Title bar child 0 opens the share selection and child 1 opens the settings screen.
		bar.getChildAt(0).performClick();
		next(home, WXEntryActivity.class);
		bar.getChildAt(1).performClick();
		next(home, SetingActivity.class);
	}

	@Test
	public void webPageLoadsAndShares() {
		Intent intent = new Intent().putExtra("url", "http://www.themepark.example/news/5.html")
				.putExtra("title", "暑期延长营业时间");
		// The web screen reads the page address and title from the intent extras and loads the
		// address into its WebView.
		HomeAdWebActivity web = Robolectric.buildActivity(HomeAdWebActivity.class, intent).setup().get();
		assertEquals("http://www.themepark.example/news/5.html",
				shadowOf((WebView) web.findViewById(R.id.homeadweb_web)).getLastLoadedUrl());
		ViewGroup bar = (ViewGroup) web.findViewById(R.id.homeadweb_headbar);
		assertEquals("暑期延长营业时间", ((TextView) bar.getChildAt(2)).getText().toString());

		// Child 1 of this title bar shares: it starts a chooser around an ACTION_SEND whose text
		// is the title followed directly by the address, and the web screen finishes.
		bar.getChildAt(1).performClick();
		Intent chooser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("暑期延长营业时间http://www.themepark.example/news/5.html", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(web.isFinishing());
	}

	@Test
	public void offersFromTheServer() throws Exception {
		PreferentialActivity offers = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
		ListView list = (ListView) offers.findViewById(R.id.preferential_lit);
		waitForRows(list, 10); // the news flagged 3, newest first
		// The tapped offer is news 22, the newest of those flagged 3.
		list.performItemClick(null, 2, 0);
		Intent page = next(offers, HomeAdWebActivity.class);
		assertEquals("http://www.parkapp.example/news/22.html", page.getStringExtra("url"));
		assertEquals("团体票八五折", page.getStringExtra("title"));

		scrollTo(list, list.getCount() - 1);
		waitForRows(list, 12); // the page after the last id (9): offers 6 and 3
		String[] titles = { "中秋节月饼礼盒套票", "度假酒店住一晚送门票", "夜场门票五折", "学生暑期卡限时发售", "端午节家庭套票八折" };
		// Wrapped rows 7 to 11 are the last three of the first page followed by the two appended
		// offers.
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(rows(list).getView(7 + i, null, list), R.id.tv1_home_list_item));
		}

		scrollTo(list, 0);
		// Refreshing drops the appended rows and puts the first page back: ten rows with the
		// newest offer first.
		pullDown(list);
		waitForRows(list, 10);
		assertEquals("万圣节夜场特惠", text(rows(list).getView(0, null, list), R.id.tv1_home_list_item));
	}

	@Test
	public void offersRefreshedAfterAFailedLoadStayOnReturn() throws Exception {
		// Saves the server address so that the finally block can restore it even if setup throws.
		String server = System.getProperty("park.server");
		// Port 1 on the loopback address, so the screen's first load fails.
		System.setProperty("park.server", "http://127.0.0.1:1/");
		ActivityController<PreferentialActivity> c;
		try {
			c = Robolectric.buildActivity(PreferentialActivity.class).setup();
			final View loading = c.get().findViewById(R.id.preferential_loading);
			// The loading view going away marks the failed load as finished; the real address is
			// restored right after, before any further request.
			waitFor(() -> loading.getVisibility() == View.GONE);
		} finally {
			System.setProperty("park.server", server);
		}
		final PreferentialActivity offers = c.get();
		ListView list = (ListView) offers.findViewById(R.id.preferential_lit);
		// With the real server back, a pull loads ten rows and the end of the list adds two more.
		pullDown(list);
		waitForRows(list, 10);
		scrollTo(list, list.getCount() - 1);
		waitForRows(list, 12);
		c.pause().stop().restart().start().resume(); // 离开后回到这一屏
		waitFor(() -> offers.findViewById(R.id.preferential_loading).getVisibility() == View.GONE);
		// Coming back leaves the refreshed and extended list as it was: twelve rows, newest first.
		assertEquals(12, rows(list).getCount());
		assertEquals("万圣节夜场特惠", text(rows(list).getView(0, null, list), R.id.tv1_home_list_item));
	}

	@Test
	public void listRules() throws Exception {
		// a page shorter than ten turns load more off: the end of the list asks nothing more
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.home_lit);
		waitForRows(list, 10);
		scrollTo(list, list.getCount() - 1);
		waitForRows(list, 20);
		scrollTo(list, list.getCount() - 1);
		// The third page brings three rows, fewer than ten, so the list ends at 23.
		waitForRows(list, 23);
		// The toast count is taken here so that any toast from a further load attempt would show
		// up as a difference.
		int toasts = ShadowToast.shownToastCount();
		scrollTo(list, 0);
		scrollTo(list, list.getCount() - 1);
		// Gives a background request time to come back before the looper runs, so a late page or
		// toast would be seen.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(23, rows(list).getCount());
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The load-more progress bar stays hidden.
		assertEquals(View.GONE, home.findViewById(R.id.load_more_progressBar).getVisibility());

		// a failed load says why
		String server = System.getProperty("park.server");
		System.setProperty("park.server", "http://127.0.0.1:1/");
		try {
			// A fresh Home against the unreachable address; its loading view hides once the
			// request fails.
			final HomeActivity cut = Robolectric.buildActivity(HomeActivity.class).setup().get();
			waitFor(() -> cut.findViewById(R.id.home_loading).getVisibility() == View.GONE);
			assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
			// The failure shows home_date_content, toasts 网络错误 and leaves no rows.
			assertEquals(View.VISIBLE, cut.findViewById(R.id.home_date_content).getVisibility());
			assertEquals(0, rows((ListView) cut.findViewById(R.id.home_lit)).getCount());
		} finally {
			System.setProperty("park.server", server);
		}
	}
}
