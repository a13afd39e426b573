/*
 * Robolectric tests of PerformanceActivity, whose pager holds a shows list and a show times list,
 * run against the park server on a 360 by 640 dp high-density screen. Helpers open the screen,
 * read the row titles between a list's header and footer, switch to the times tab and pick a day
 * in the date dialog. Each helper waits until the matching loading view is gone. The tests cover
 * list contents and taps, day changes, requests that come back after the screen is destroyed,
 * recreation, and the failed and empty answers for a day.
 */
package com.vallato.discoverykingdom;

import static com.vallato.discoverykingdom.TestSupport.idle;
import static com.vallato.discoverykingdom.TestSupport.screenshot;
import static com.vallato.discoverykingdom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.vallato.discoverykingdom.activity.HomeAdWebActivity;
import com.vallato.discoverykingdom.activity.PerformanceActivity;

/** The Shows tab: the shows list and the show times, from the park server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class PerformanceTest {

	private PerformanceActivity open() {
		return Robolectric.buildActivity(PerformanceActivity.class).setup().get();
	}

	/** The row titles the list shows (its refresh header and load-more footer left out). */
	private static List<String> titles(ListView list, int titleId) {
		List<String> titles = new ArrayList<String>();
		// list.getAdapter() is the wrapping adapter here, so i runs from the header count up to
		// the count minus the footer count; with one header, one footer and nine entries, that is
		// positions 1 to 7.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(titleId)).getText().toString());
		}
		return titles;
	}

	/**
	 * Loaded means the given loading view is GONE; INVISIBLE does not count.
	 */
	private static boolean loaded(View screen, int loadingId) {
		return screen.findViewById(loadingId).getVisibility() == View.GONE;
	}

	/** Opens the show times tab and waits for today's times. */
	private ListView openTimes(final PerformanceActivity a) throws Exception {
		a.findViewById(R.id.perform_btn2).performClick();
		// The tab button moves the pager to page 1.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.perform_pager)).getCurrentItem());
		final ListView times = (ListView) a.findViewById(R.id.performtime_lit);
		// More than two entries means at least one row besides the refresh header and the
		// load-more footer.
		waitFor(() -> loaded(a.getWindow().getDecorView(), R.id.performtime_loading) && times.getCount() > 2);
		return times;
	}

	/** Taps the date row and picks the day daysAhead from today in the dialog; waits for that day's answer. */
	private void pickDay(final PerformanceActivity a, int daysAhead) throws Exception {
		a.findViewById(R.id.layout_dateselect).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, and its months are zero-based like the ones
		// updateDate takes.
		day.add(Calendar.DAY_OF_MONTH, daysAhead);
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 对话框的按钮经主线程消息回调 onDateSet，waitFor 先让主线程跑完它
		waitFor(() -> loaded(a.getWindow().getDecorView(), R.id.performtime_loading));
	}

	@Test
	public void showsListFromServerAndTapOpensItsPage() throws Exception {
		final PerformanceActivity a = open();
		final ListView list = (ListView) a.findViewById(R.id.perform_lit);
		waitFor(() -> loaded(a.getWindow().getDecorView(), R.id.perform_list_loading) && list.getCount() > 2);

		List<String> titles = titles(list, R.id.tvtitle_perform_list_item);
		assertEquals(7, titles.size());
		assertEquals("太阳祭传说", titles.get(0));
		// Entry 1 is the first show, the one titles.get(0) read, so tapping it opens the page for
		// 太阳祭传说.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("大型实景演出", ((TextView) row.findViewById(R.id.tvtype_perform_list_item)).getText().toString());
		screenshot(a.getWindow().getDecorView(), "shows-list");

		list.performItemClick(row, 1, 0);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeAdWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.themepark.example/show/299.html", page.getStringExtra("url"));
		assertEquals("太阳祭传说", page.getStringExtra("title"));
	}

	@Test
	public void showTimesForTodayThenThePickedDay() throws Exception {
		PerformanceActivity a = open();
		ListView times = openTimes(a);
		// Today's header uses yyyy-MM-dd with zero padding.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, ((TextView) a.findViewById(R.id.tvtime_performtime_list_header)).getText().toString());
		// 今天(服务器启动当天)有六场演出，蒙面大盗不演
		List<String> titles = titles(times, R.id.tvtitle_performtime_list_item);
		assertEquals(6, titles.size());
		assertTrue(titles.contains("百变侠") && !titles.contains("蒙面大盗"));
		View row = times.getAdapter().getView(1, null, times);
		// A show's times and places are listed one per line.
		assertEquals("10:30\n14:30", ((TextView) row.findViewById(R.id.tvtime_performtime_list_item)).getText().toString());
		assertEquals("魔法森林\n太阳祭剧场", ((TextView) row.findViewById(R.id.tvplace_performtime_list_item)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 让翻页的滑动走完
		screenshot(a.getWindow().getDecorView(), "show-times");

		// 明天：蒙面大盗演出，百变侠不演
		pickDay(a, 1);
		titles = titles(times, R.id.tvtitle_performtime_list_item);
		assertEquals(5, titles.size());
		assertTrue(titles.contains("蒙面大盗") && !titles.contains("百变侠"));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// After a pick, the header is built from the dialog's numbers: month index plus one and no
		// zero padding, so month index 2 and day 5 give year-3-5.
		assertEquals(tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH),
				((TextView) a.findViewById(R.id.tvtime_performtime_list_header)).getText().toString());
	}

	@Test
	public void leftWhileBothListsLoadThenRecreated() throws Exception {
		List<Runnable> requests = new ArrayList<Runnable>();
		// AsyncTask work is collected here instead of being run, so both loads are still pending
		// when the screen is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(requests::add); // 请求等到界面关闭后才回来
		ActivityController<PerformanceActivity> c = Robolectric.buildActivity(PerformanceActivity.class).setup();
		c.get().findViewById(R.id.perform_btn2).performClick();
		c.pause().stop().destroy();
		// Opening the screen and its times tab queued two requests, one for each list.
		assertEquals(2, requests.size());
		// Running them after destroy delivers their results to a destroyed screen; the test fails
		// if that throws.
		for (Runnable request : requests) {
			request.run();
		}
		idle();

		// The override is removed so later loads run normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		c = Robolectric.buildActivity(PerformanceActivity.class).setup();
		c.recreate(); // 旋转屏幕：系统用无参构造重建两个页面
		final PerformanceActivity a = c.get();
		final ListView list = (ListView) a.findViewById(R.id.perform_lit);
		waitFor(() -> loaded(a.getWindow().getDecorView(), R.id.perform_list_loading) && list.getCount() > 2);
		a.findViewById(R.id.layout_dateselect).performClick();
		// The recreated times page still opens the date dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
	}

	@Test
	public void failedLoadClearsTheListAndADayWithoutShowsSaysSo() throws Exception {
		PerformanceActivity a = open();
		ListView times = openTimes(a);
		TextView state = (TextView) a.findViewById(R.id.tv_date_state);

		// The old value is saved; if there was none, the property is cleared in the finally block
		// instead of being set to null.
		String server = System.getProperty("park.server");
		System.setProperty("park.server", "http://127.0.0.1:1/");
		try {
			// Picking tomorrow against the unreachable address empties the times list, shows the
			// state line and toasts 网络错误.
			pickDay(a, 1);
		} finally {
			if (server == null) {
				System.clearProperty("park.server");
			} else {
				System.setProperty("park.server", server);
			}
		}
		assertEquals(0, titles(times, R.id.tvtitle_performtime_list_item).size());
		assertEquals(View.VISIBLE, state.getVisibility());
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());

		// A day 30 ahead gets an empty answer: no rows, the state line reads 当前日期无演出信息 and the
		// toast says 数据为空.
		pickDay(a, 30);
		assertEquals(0, titles(times, R.id.tvtitle_performtime_list_item).size());
		assertEquals(View.VISIBLE, state.getVisibility());
		assertEquals("当前日期无演出信息", state.getText().toString());
		assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
	}
}
