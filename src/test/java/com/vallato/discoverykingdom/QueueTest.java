/*
 * Drives the queue screens as a user would: the device list, the booking screen, the my-queue page
 * and the notification at a booking's start time. Most tests read the live server's device and
 * slot lists through ServImpl and pick slots by their times relative to now, so they do not depend
 * on fixed data. Bookings reach the local database either through the booking screen or directly
 * through store. The "isFist" preference gates booking: a booking sets it false, and a
 * cancellation sets it back to true. The tests wait on the main looper, either with waitFor or by
 * idling it for a set time, until the screens have taken in the server's answers, broadcasts and
 * countdowns.
 */
package com.vallato.discoverykingdom;

import static com.vallato.discoverykingdom.TestSupport.idle;
import static com.vallato.discoverykingdom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallato.discoverykingdom.activity.HomeActivity;
import com.vallato.discoverykingdom.activity.MyQueueDetailActivity;
import com.vallato.discoverykingdom.activity.QueueActivity;
import com.vallato.discoverykingdom.bean.MyQueue;
import com.vallato.discoverykingdom.bean.QueueList;
import com.vallato.discoverykingdom.common.DatabaseManager;
import com.vallato.discoverykingdom.server.ServImpl;

/** Queue: the device list, booking a slot, my queue and the queue notification (jobs 10 to 13). */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {

	/**
	 * This is the refusal toast. The device list shows it when "isFist" is false, and the booking
	 * screen shows it when a booking already exists for the day.
	 */
	private static final String ONCE_A_DAY = "对不起无法排队，您的手机每天只能使用一次预约！";
	/**
	 * The tests read services, preferences, broadcasts and shadows through this one application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// ---- helpers ----

	/** The phone's last known position, as the location stand-in reads it. */
	private void fix(double longitude, double latitude) {
		// The permission is granted before the fix is set, so the app's read of the last known
		// position is allowed.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(longitude);
		l.setLatitude(latitude);
		// The fix carries the current time, so it reads as the newest position.
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private static Adapter data(ListView lv) {
		// The lists carry header views, so their adapter is a HeaderViewListAdapter. Unwrapping it
		// gives only the data rows, which keeps counts and indexes free of headers.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView lv, int i) {
		// The row is built fresh, with no view to recycle, so its text reflects the adapter's data
		// at the time of the call.
		return data(lv).getView(i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private QueueActivity openQueue() {
		// setup() runs create, start and resume. The list fills only after the server answers, so
		// the wait stops once at least one row exists.
		QueueActivity a = Robolectric.buildActivity(QueueActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.shebei_lit);
		waitFor(() -> data(lv).getCount() > 0);
		return a;
	}

	/** The server's slots of a device. */
	private static JSONArray slots(String deviceid) throws Exception {
		// Each call asks the server again, so slot places read after a booking or a cancellation
		// show its effect.
		return new JSONObject(new ServImpl().getShebeiTimeList(deviceid)).getJSONArray("data");
	}

	/** Index of the server's first slot of the device with places (full) whose given time is still to come, or -1. */
	private static int slot(String deviceid, boolean full, String time) throws Exception {
		JSONArray s = slots(deviceid);
		for (int i = 0; i < s.length(); i++) {
			JSONObject o = s.getJSONObject(i);
			// A slot counts as full when "last_num" is "0". The extra 60 seconds keeps a slot that
			// is about to pass out of the choice. For example, with now at 1000 s, a time of 1050
			// is skipped and 1100 is taken.
			if (o.getString("last_num").equals("0") == full && o.getLong(time) > System.currentTimeMillis() / 1000 + 60) {
				return i;
			}
		}
		// When no free slot is found the test fails here. A search for a full slot gets -1
		// instead, so the caller can try another device.
		assertTrue("no such slot left on the server's day", full);
		return -1;
	}

	private static int places(String deviceid, int i) throws Exception {
		// This is the server's current count of free places in slot i.
		return slots(deviceid).getJSONObject(i).getInt("last_num");
	}

	/** Opens the booking screen as the device list does. */
	private MyQueueDetailActivity detail(String deviceid, String title) {
		// These extras match the ones tapChecksDayStateAndPark expects from the device list,
		// including State "1" for a running device.
		Intent i = new Intent(app, MyQueueDetailActivity.class).putExtra("Title", title)
				.putExtra("Content", "说明").putExtra("Deviceid", deviceid)
				.putExtra("Imgurl", "http://www.themepark.example/img/device_" + deviceid + ".jpg")
				.putExtra("State", "1");
		MyQueueDetailActivity a = Robolectric.buildActivity(MyQueueDetailActivity.class, i).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.shebeidetail_lit);
		waitFor(() -> data(lv).getCount() > 0);
		return a;
	}

	/** Taps slot i and, if the rule dialog opens, its order button; returns the toast shown. */
	private static String order(MyQueueDetailActivity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.shebeidetail_lit);
		// Both shadows are reset so that the dialog and toast read afterwards come from this tap
		// alone.
		ShadowDialog.reset();
		ShadowToast.reset();
		// Data row i is clicked at list position i + 2, using the view built from the wrapped
		// adapter.
		lv.performItemClick(row(lv, i), i + 2, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		// A refused slot can give its toast without a dialog, so the order button is pressed only
		// when a dialog opened.
		if (d != null) {
			d.findViewById(R.id.btn_mapdialog_order).performClick();
		}
		// The toast appears after the booking call answers, so this waits for it instead of
		// reading it at once.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Stores a booking of 102 童话小火车 as the booking screen does (epoch seconds). */
	private void store(long start, long end) {
		// Rows written here skip the server and the "isFist" preference, so the server's places
		// for 102 stay as they were.
		QueueList q = new QueueList();
		q.setDeviceid("102");
		q.setDevicename("童话小火车");
		q.setStarttime("" + start);
		q.setEndtime("" + end);
		new DatabaseManager(app).insert(q);
	}

	private boolean isFist() {
		// An unset preference reads as true, which is the state in which booking is allowed.
		return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isFist", true);
	}

	// ---- the device list ----

	@Test
	public void deviceListTwoToARowWithState() throws Exception {
		JSONArray devices = new JSONObject(new ServImpl().getShebeiList()).getJSONArray("data");
		ListView lv = (ListView) openQueue().findViewById(R.id.shebei_lit);
		// Devices sit two to a row, so the row count is rounded up: 7 devices give 4 rows, and
		// device 6 is the left half of row 3.
		assertEquals((devices.length() + 1) / 2, data(lv).getCount());
		for (int i = 0; i < devices.length(); i++) {
			JSONObject d = devices.getJSONObject(i);
			View r = row(lv, i / 2);
			boolean left = i % 2 == 0;
			assertEquals(d.getString("device_name"),
					text(r, left ? R.id.tvname1_shebei_list_item : R.id.tvname2_shebei_list_item));
			// A "device_type" of "0" shows the closed label, and any other value shows the running
			// label.
			assertEquals(d.getString("device_type").equals("0") ? "已关闭" : "运行中",
					text(r, left ? R.id.tvstate1_shebei_list_item : R.id.tvstate2_shebei_list_item));
		}
		// With an odd count, the last row has only a left device, and its right half is hidden.
		if (devices.length() % 2 == 1) {
			assertEquals(View.GONE, row(lv, devices.length() / 2).findViewById(R.id.rl2_shebei_list_item)
					.getVisibility());
		}
		// the row model reads a device of the server's list into its first slot
		MyQueue first = new Gson().fromJson(devices.getJSONObject(0).toString(), MyQueue.class);
		assertEquals(devices.getJSONObject(0).getString("device_id"), first.getDeviceid1());
		assertNull(first.getDeviceid2());
	}

	@Test
	public void queueScreenKeepsRowsWhenRemadeAndLetsGoWhenDestroyed() {
		fix(122.008, 39.087);
		// Times here are epoch seconds. The booking starts one hour ahead, so it has neither ended
		// nor reached its notification during the test.
		long now = System.currentTimeMillis() / 1000;
		store(now + 3600, now + 7200);
		ActivityController<QueueActivity> c = Robolectric.buildActivity(QueueActivity.class).setup();
		// the pager takes a page's view down and makes it again
		FragmentManager fm = c.get().getSupportFragmentManager();
		// FragmentPagerAdapter tags its pages this way, so ":1" is the pager's second page, the
		// my-queue page.
		Fragment mine = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		fm.beginTransaction().detach(mine).commit();
		fm.executePendingTransactions();
		// Detaching and attaching rebuilds the page's view, and the stored booking must show again
		// in the new list.
		fm.beginTransaction().attach(mine).commit();
		fm.executePendingTransactions();
		assertEquals(1, data((ListView) mine.getView().findViewById(R.id.myqueue_lit)).getCount());

		c.recreate(); // rotation: the system makes the fragments again with no arguments
		ListView devices = (ListView) c.get().findViewById(R.id.shebei_lit);
		waitFor(() -> data(devices).getCount() > 0);
		ListView lv = (ListView) c.get().findViewById(R.id.myqueue_lit);
		// After recreation, the my-queue page reloads its one row from the database.
		assertEquals(1, data(lv).getCount());
		app.sendBroadcast(new Intent("update_myqueue").putExtra("title", "食人草").putExtra("deviceid", "206")
				.putExtra("starttime", "" + (now + 3600)).putExtra("endtime", "" + (now + 7200)));
		// The broadcast is delivered only when the main looper runs, and it adds a second row for
		// device 206.
		idle();
		assertEquals(2, data(lv).getCount());
		row(devices, 0).findViewById(R.id.rl1_shebei_list_item).performClick();
		assertEquals(MyQueueDetailActivity.class.getName(),
				shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());

		// Once the screen is destroyed, no receiver for either action may remain registered.
		c.pause().stop().destroy();
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("location")).isEmpty());
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("update_myqueue")).isEmpty());
	}

	@Test
	public void tapChecksDayStateAndPark() {
		// This fix counts as inside the park, since the first tap below opens the booking screen.
		fix(122.008, 39.087);
		QueueActivity a = openQueue();
		ListView lv = (ListView) a.findViewById(R.id.shebei_lit);
		// 101 飞行扫把 (running) left in the first row; 419 沙漠风暴 (closed) right in the fifth
		row(lv, 0).findViewById(R.id.rl1_shebei_list_item).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(MyQueueDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("101", started.getStringExtra("Deviceid"));
		assertEquals("飞行扫把", started.getStringExtra("Title"));
		assertEquals("1", started.getStringExtra("State"));
		assertEquals("http://www.themepark.example/img/device_101.jpg", started.getStringExtra("Imgurl"));
		assertNotNull(started.getStringExtra("Content"));

		// Row 4, right half, is the tenth device in the server's list.
		row(lv, 4).findViewById(R.id.rl2_shebei_list_item).performClick();
		assertEquals("设备已关闭！", ShadowToast.getTextOfLatestToast());
		// commit() writes at once, so the next tap already reads "isFist" as false.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFist", false).commit();
		row(lv, 0).findViewById(R.id.rl1_shebei_list_item).performClick();
		assertEquals(ONCE_A_DAY, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// "isFist" is restored so that only the park check can refuse the last tap.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFist", true).commit();
		fix(121.60, 38.91); // 城里，园区外
		QueueActivity out = openQueue();
		ListView outList = (ListView) out.findViewById(R.id.shebei_lit);
		row(outList, 0).findViewById(R.id.rl1_shebei_list_item).performClick();
		assertEquals("不在园区内无法预约排队", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(out).getNextStartedActivity());
	}

	// ---- booking ----

	@Test
	public void bookingSendsStoresAnnouncesAndCloses() throws Exception {
		// The slot is chosen by an end time still ahead and places left, so the booking screen
		// accepts it.
		int i = slot("102", false, "end_time");
		int before = places("102", i);
		// The slot is read before booking so its times can be compared with the stored row and the
		// broadcast.
		JSONObject s = slots("102").getJSONObject(i);
		MyQueueDetailActivity a = detail("102", "童话小火车");
		ListView lv = (ListView) a.findViewById(R.id.shebeidetail_lit);
		assertEquals(slots("102").length(), data(lv).getCount());
		assertEquals("还有" + before + "个名额", text(row(lv, i), R.id.tv2_shebei_time_list_item));

		String said = order(a, i);
		assertTrue(said, said.startsWith("排队成功"));
		// A successful booking closes the booking screen.
		assertTrue(a.isFinishing());
		assertEquals(before - 1, places("102", i));
		QueueList stored = new DatabaseManager(app).query("102").get(0);
		assertEquals(s.getString("start_time"), stored.getStarttime());
		assertEquals(s.getString("end_time"), stored.getEndtime());
		assertEquals("童话小火车", stored.getDevicename());
		// A successful booking sets "isFist" to false, which blocks a second booking from the
		// device list.
		assertFalse(isFist());
		// The booking screen announces the new booking on "update_myqueue", carrying the slot's
		// start time.
		Intent told = shadowOf(app).getBroadcastIntents().stream()
				.filter(b -> "update_myqueue".equals(b.getAction())).findFirst().get();
		assertEquals("102", told.getStringExtra("deviceid"));
		assertEquals(s.getString("start_time"), told.getStringExtra("starttime"));
	}

	// ---- my queue ----

	@Test
	public void myQueueCountsDownAndCancels() throws Exception {
		fix(122.008, 39.087);
		// The slot is chosen by a start time still ahead, so the countdown on the my-queue row is
		// positive.
		int i = slot("206", false, "start_time");
		int before = places("206", i);
		long start = slots("206").getJSONObject(i).getLong("start_time");
		assertTrue(order(detail("206", "食人草"), i).startsWith("排队成功"));

		QueueActivity a = openQueue();
		// The second tab button moves the pager to page 1.
		a.findViewById(R.id.btn2).performClick(); // 我的队列
		assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		ListView lv = (ListView) a.findViewById(R.id.myqueue_lit);
		assertEquals(1, data(lv).getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 倒计时走一秒
		View r = row(lv, 0);
		assertEquals("食人草", text(r, R.id.tv1_myqueue_list_item));
		// The hour and minute parts are optional. For example, "1小时5分3秒" becomes 3600 + 300 + 3 =
		// 3903 seconds.
		Matcher m = Pattern.compile("(?:(\\d+)小时)?(?:(\\d+)分)?(\\d+)秒").matcher(text(r, R.id.tv5_myqueue_list_item));
		assertTrue(m.matches());
		long left = (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * 3600)
				+ (m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * 60) + Long.parseLong(m.group(3));
		assertEquals(start - System.currentTimeMillis() / 1000, left, 61); // 按分钟取当前时间

		r.findViewById(R.id.im3_myqueue_list_item).performClick();
		// Confirming the dialog cancels on the server and locally.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> data(lv).getCount() == 0);
		// After cancelling, the server's places return to their count before booking, the database
		// is empty and "isFist" is true, so the device list opens the booking screen again.
		assertEquals(before, places("206", i));
		assertTrue(new DatabaseManager(app).query(null).isEmpty());
		assertTrue(isFist());
		ListView devices = (ListView) a.findViewById(R.id.shebei_lit);
		row(devices, 0).findViewById(R.id.rl1_shebei_list_item).performClick();
		assertEquals(MyQueueDetailActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- the queue notification ----

	/** Title of the notification showing now, or null. */
	private String notified() {
		// Only the first posted notification is checked.
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		if (shadowOf(nm).getAllNotifications().isEmpty()) {
			return null;
		}
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(QueueActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The notification's custom view is inflated into a throwaway parent so its texts can be
		// read.
		View v = n.contentView.apply(app, new FrameLayout(app));
		assertEquals("排队结束，小伙伴们开始游戏喽！", text(v, R.id.message));
		return text(v, R.id.title);
	}

	@Test
	public void bookingTimePostsNotificationOpeningQueue() {
		long now = System.currentTimeMillis() / 1000;
		store(now + 120, now + 3720); // 已存的排队：首页启动时倒计时
		// Only create() is run for the home screen, which is enough for it to count down the
		// stored booking.
		Robolectric.buildActivity(HomeActivity.class).create();
		openQueue();
		// 排队页刚约好的排队(预约页发出的广播)：我的队列转给首页倒计时
		app.sendBroadcast(new Intent("update_myqueue").putExtra("title", "食人草").putExtra("deviceid", "206")
				.putExtra("starttime", "" + (now + 360)).putExtra("endtime", "" + (now + 3960)));
		// After 60 seconds, neither start time at +120 or +360 can have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertNull(notified());
		// The total is 185 seconds. That is past +120 even with up to 59 seconds of lateness
		// (179), but not yet at +360, so only the first booking has notified.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125)); // 当前时间按分钟取：至多晚59秒
		assertEquals("童话小火车", notified());
		// The total is now 425 seconds, past 360 + 59 = 419, so the notification shows the second
		// booking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(240));
		assertEquals("食人草", notified());
	}

	// ---- the booking rules ----

	@Test
	public void pastFullSameDeviceAndSameSlotAreRefused() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// The first slot of 102 must already have ended for its refusal to be tested.
		assertTrue("no slot has ended yet on the server's day", slots("102").getJSONObject(0).getLong("end_time") < now);
		MyQueueDetailActivity a = detail("102", "童话小火车");
		assertEquals("当前时间无法排队！", order(a, 0));

		JSONArray devices = new JSONObject(new ServImpl().getShebeiList()).getJSONArray("data");
		String full = null;
		int f = -1;
		// Devices are searched in list order until one has a full slot whose end time is still
		// ahead, since slot returns -1 for devices that have none.
		for (int d = 0; d < devices.length() && f < 0; d++) {
			full = devices.getJSONObject(d).getString("device_id");
			f = slot(full, true, "end_time");
		}
		assertTrue("no full slot left on the server's day", f >= 0);
		int places = places(full, f);
		MyQueueDetailActivity fa = detail(full, "设备");
		assertEquals("名额已满", text(row((ListView) fa.findViewById(R.id.shebeidetail_lit), f),
				R.id.tv2_shebei_time_list_item));
		assertEquals("此时间段名额已满，无法排队！", order(fa, f));
		// A refused booking changes nothing: the server's places, the empty database and the
		// still-open screen show that.
		assertEquals(places, places(full, f));
		assertTrue(new DatabaseManager(app).query(null).isEmpty());
		assertFalse(a.isFinishing());

		int i = slot("102", false, "end_time");
		assertTrue(order(a, i).startsWith("排队成功"));
		int left = places("102", i);
		// 同一个设备、同一个时间段(另一个设备)：每天只能预约一次
		assertEquals(ONCE_A_DAY, order(detail("102", "童话小火车"), i));
		assertEquals(ONCE_A_DAY, order(detail("105", "飞龙在天"), i));
		assertEquals(left, places("102", i));
		assertEquals(1, new DatabaseManager(app).query(null).size());
	}

	@Test
	public void endedBookingDropsOutAtStart() {
		long now = System.currentTimeMillis() / 1000;
		// This booking ended 120 seconds ago.
		store(now - 3720, now - 120);
		ListView lv = (ListView) openQueue().findViewById(R.id.myqueue_lit);
		// Opening the screen drops the ended booking, both from the list and from the database.
		assertEquals(0, data(lv).getCount());
		assertTrue(new DatabaseManager(app).query(null).isEmpty());
	}
}
