/*
 * Runs each server task the screens use against a live park server and checks what comes back. The
 * tasks cover news, ads, devices and their hourly slots, booking and cancelling, show times,
 * attraction details and feedback. Done is every task's delegate: a test starts the task, then
 * get() or failure() idles the main looper until a callback has run, asserting which one. Slots
 * are read before and after booking or cancelling to watch the places count change. Results depend
 * on the server's data and on today's local date.
 */
package com.vallato.discoverykingdom.task;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.vallato.discoverykingdom.TestSupport;
import com.vallato.discoverykingdom.bean.DoQueue;
import com.vallato.discoverykingdom.bean.HomeAd;
import com.vallato.discoverykingdom.bean.HomeNews;
import com.vallato.discoverykingdom.bean.MapItemBean;
import com.vallato.discoverykingdom.bean.PerformTimeBean;
import com.vallato.discoverykingdom.bean.ShebeiDetail;
import com.vallato.discoverykingdom.bean.ShebeiList;

/**
 * The app's server calls through their tasks, as the screens start them, against the park server
 * replacement that scripts/test.sh starts (stubs/server, data in park-data.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTasksTest {

	/** The delegate a screen gives a task: records what the task handed back on the main looper. */
	static class Done<T> implements AsyncTaskDelegate<T> {
		/**
		 * Set by either callback, so waiting ends on success and failure alike; entity stays null
		 * for Void tasks, and error stays null on success.
		 */
		boolean finished;
		T entity;
		String error;

		/**
		 * Nothing to record when a task starts.
		 */
		public void willStart(AsyncTask<?, ?, ?> task) {
		}

		public void onFailed(AsyncTask<?, ?, ?> task, Throwable throwable, String errorMessage) {
			error = errorMessage;
			finished = true;
		}

		public void onSuccess(AsyncTask<?, ?, ?> task, T t) {
			entity = t;
			finished = true;
		}

		private void await() {
			TestSupport.waitFor(() -> finished);
		}

		/**
		 * Waits, asserts the task succeeded and returns its entity, which is null for Void tasks.
		 */
		T get() {
			await();
			assertNull(error);
			return entity;
		}

		/**
		 * Waits, asserts the task failed and returns the message it handed on.
		 */
		String failure() {
			await();
			assertTrue(error != null);
			return error;
		}
	}

	private static long midnight(int daysFromToday) throws Exception {
		// As PerformTimeFragment forms the day: "yyyy-MM-dd" parsed back, seconds of local midnight.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysFromToday);
		// Formatting and parsing back drops the time of day, leaving local midnight in
		// milliseconds. Keeping the first 10 digits of a 13-digit count gives seconds, e.g.
		// 1234567890000 becomes 1234567890.
		return Long.parseLong(Long.toString(format.parse(format.format(c.getTime())).getTime()).substring(0, 10));
	}

	private static List<ShebeiDetail> slots(String deviceid) {
		Done<List<ShebeiDetail>> d = new Done<List<ShebeiDetail>>();
		new GetShebeiTimeListTask(d).execute(deviceid);
		return d.get();
	}

	/**
	 * Looks the slot up by start time in a fresh fetch, so the count is the server's current one;
	 * an unknown start fails the test.
	 */
	private static String lastNum(String deviceid, String start) {
		for (ShebeiDetail s : slots(deviceid)) {
			if (s.getStarttime().equals(start)) {
				return s.getLastnum();
			}
		}
		throw new AssertionError("no slot " + start);
	}

	/**
	 * Books the slot for the device with its start and end times and returns the server's answer.
	 */
	private static DoQueue queuing(ShebeiDetail slot, String deviceid) {
		Done<DoQueue> d = new Done<DoQueue>();
		new QueuingTask(d).execute(deviceid, slot.getStarttime(), slot.getEndtime());
		return d.get();
	}

	/**
	 * Fetches up to limtcount news after the given id and keeps only their ids, in the server's
	 * order.
	 */
	private static List<String> newsIds(String newsid, String limtcount) {
		Done<List<HomeNews>> d = new Done<List<HomeNews>>();
		new GetNewsTask(d).execute(new String[] { newsid, limtcount });
		List<String> ids = new ArrayList<String>();
		for (HomeNews n : d.get()) {
			ids.add(n.getNewsid());
		}
		return ids;
	}

	@Test
	public void newsPagesByLastIdAndCount() {
		List<String> first = newsIds("0", "10");
		// Ids come newest first; the second page starts after the first page's last id, 14, and
		// goes on with 13 to 4.
		assertEquals(Arrays.asList("23", "22", "21", "20", "19", "18", "17", "16", "15", "14"), first);
		assertEquals(Arrays.asList("13", "12", "11", "10", "9", "8", "7", "6", "5", "4"), newsIds(first.get(9), "10"));
	}

	@Test
	public void homeAds() {
		Done<List<HomeAd>> d = new Done<List<HomeAd>>();
		// The ad task takes no arguments, so an empty array is passed.
		new GetHomeAdTask(d).execute(new String[0]);
		List<HomeAd> ads = d.get();
		assertEquals(4, ads.size());
		assertEquals("乐园欢乐暑期季", ads.get(0).getTitle());
		assertEquals("img/ad_1.jpg", ads.get(0).getImgurl());
		assertEquals("http://www.themepark.example/ad/summer.html", ads.get(0).getWeburl());
	}

	@Test
	public void devicesWithTheClosedOne() {
		Done<List<ShebeiList>> d = new Done<List<ShebeiList>>();
		new GetShebeiListTask(d).execute();
		List<ShebeiList> devices = d.get();
		assertEquals(11, devices.size());
		assertEquals("101", devices.get(0).getDeviceid());
		assertEquals("飞行扫把", devices.get(0).getDevicename());
		List<String> closed = new ArrayList<String>();
		for (ShebeiList s : devices) {
			// devicetype 0 marks a closed device; only one is closed, and its info gives the
			// reason.
			if (s.getDevicetype().equals("0")) {
				closed.add(s.getDeviceid() + " " + s.getDeviceinfo());
			}
		}
		assertEquals(Arrays.asList("419 设备检修中，暂停运营。"), closed);
	}

	@Test
	public void aDevicesSlotsAreTheHoursOfTodayWithTheFullOnes() throws Exception {
		List<ShebeiDetail> slots = slots("101");
		// 24 slots of 3600 s each, the first starting at today's local midnight and each one
		// starting where the last ended.
		assertEquals(24, slots.size());
		long start = midnight(0);
		List<Long> full = new ArrayList<Long>();
		for (ShebeiDetail s : slots) {
			assertEquals(start, Long.parseLong(s.getStarttime()));
			assertEquals(start + 3600, Long.parseLong(s.getEndtime()));
			if (s.getLastnum().equals("0")) {
				// The hour of a full slot: 10 hours past midnight is 36000 s, and 36000 / 3600
				// gives 10.
				full.add((start - midnight(0)) / 3600);
			}
			start += 3600;
		}
		assertEquals(Arrays.asList(10L, 15L), full);
	}

	@Test
	public void bookingTakesAPlaceAndCancellingGivesItBack() {
		ShebeiDetail slot = null;
		for (ShebeiDetail s : slots("102")) { // the first slot not yet over with places left
			// Ends are in seconds, hence the factor 1000 against the clock's milliseconds.
			if (slot == null && Long.parseLong(s.getEndtime()) * 1000 > System.currentTimeMillis()
					&& Integer.parseInt(s.getLastnum()) > 0) {
				slot = s;
			}
		}
		int places = Integer.parseInt(slot.getLastnum());

		DoQueue booked = queuing(slot, "102");
		// A booking is accepted with queuetype 1; the server's content, which names the ride, is
		// shown if the check fails.
		assertEquals(booked.getContent(), "1", booked.getQueuetype());
		assertTrue(booked.getContent(), booked.getContent().contains("童话小火车"));
		// The slot then has one place fewer, and cancelling the same slot gives it back.
		assertEquals("" + (places - 1), lastNum("102", slot.getStarttime()));

		Done<Void> cancel = new Done<Void>();
		new CannelQueuingTask(cancel).execute("102", slot.getStarttime(), slot.getEndtime());
		// A successful cancel hands back no entity.
		assertNull(cancel.get());
		assertEquals("" + places, lastNum("102", slot.getStarttime()));
	}

	@Test
	public void aFullSlotIsRefusedWithTheServersReason() {
		ShebeiDetail full = null;
		for (ShebeiDetail s : slots("101")) {
			if (full == null && s.getLastnum().equals("0")) {
				full = s;
			}
		}
		// Booking a full slot is refused with queuetype 0 and the server's reason, and the slot
		// stays at 0.
		DoQueue refused = queuing(full, "101");
		assertEquals("0", refused.getQueuetype());
		assertEquals("此时间段名额已满，无法排队", refused.getContent());
		assertEquals("0", lastNum("101", full.getStarttime()));
	}

	@Test
	public void showTimesForTheDayPicked() throws Exception {
		Done<List<PerformTimeBean>> d = new Done<List<PerformTimeBean>>();
		// Tomorrow's local midnight in seconds selects the day.
		new PerformTimeTask(d).execute("" + midnight(1));
		List<String> shows = new ArrayList<String>();
		for (PerformTimeBean p : d.get()) {
			shows.add(p.getShow_id() + " " + p.getShow_time());
		}
		// Tomorrow: 498 and 597 rest, 599 plays.
		assertEquals(Arrays.asList("299 10:30</br>14:30", "499 11:00</br>15:00", "199 10:00</br>12:00</br>17:00",
				"599 14:00", "598 15:30</br>19:30"), shows);
	}

	@Test
	public void anAttractionsPicturesAndQueueType() {
		Done<MapItemBean> ride = new Done<MapItemBean>();
		// The task takes a kind and an id; a ride and a show differ in their pictures and queue
		// type.
		new MapItenTask(ride).execute("device", "207");
		assertEquals(Arrays.asList("img/device_207_1.jpg", "img/device_207_2.jpg", "img/device_207_3.jpg"),
				ride.get().getPic_url());
		assertEquals("1", ride.get().getQueue_type());

		Done<MapItemBean> show = new Done<MapItemBean>();
		new MapItenTask(show).execute("perform", "299");
		assertEquals(Arrays.asList("img/perform_299_1.jpg", "img/perform_299_2.jpg"), show.get().getPic_url());
		assertEquals("0", show.get().getQueue_type());
	}

	@Test
	public void feedbackIsKeptAndLogged() throws Exception {
		// The nanosecond stamp makes the text unique, so the log line found can only come from
		// this run.
		String content = "排队的时间再长一点就好了 " + System.nanoTime();
		Done<Void> d = new Done<Void>();
		new FeedbackTask(d).execute(content, "13800138000");
		assertNull(d.get());
		// scripts/test.sh sends the server's output here.
		String log = new String(Files.readAllBytes(Paths.get("target/park-server.log")), UTF_8);
		assertTrue(log, log.contains(" from 13800138000: " + content + "\n"));
	}

	@Test
	public void failuresHandOnTheirMessages() throws Exception {
		// result 0: the server's msg (nothing was booked on the closed device)
		Done<Void> cancel = new Done<Void>();
		// A cancel with no booking behind it fails with the server's own message.
		new CannelQueuingTask(cancel).execute("419", "" + midnight(0), "" + (midnight(0) + 3600));
		assertEquals("没有该时间段的排队记录", cancel.failure());

		// an empty data array: no news older than the first
		Done<List<HomeNews>> end = new Done<List<HomeNews>>();
		new GetNewsTask(end).execute("1", "10");
		assertEquals("数据为空", end.failure());

		// no server at the address
		String base = System.getProperty("park.server");
		// Port 0 lets the system pick a free port, and closing the socket leaves nothing listening
		// there, so the task's connection fails.
		ServerSocket free = new ServerSocket(0);
		free.close();
		// The tasks are pointed at that port through the park.server property.
		System.setProperty("park.server", "http://127.0.0.1:" + free.getLocalPort() + "/");
		try {
			Done<List<ShebeiList>> none = new Done<List<ShebeiList>>();
			new GetShebeiListTask(none).execute();
			assertEquals("网络错误", none.failure());
		} finally {
			// The property is put back as it was, and removed if it was unset, so later tests
			// reach the server again.
			if (base == null) {
				System.clearProperty("park.server");
			} else {
				System.setProperty("park.server", base);
			}
		}
	}
}
