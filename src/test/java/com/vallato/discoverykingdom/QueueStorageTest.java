/*
 * Runs one booking through the local queue database: two rows go in, are read back by device id or
 * all together, one is rewritten and then removed. Each write returns the number of rows it
 * touched, and the device id picks the row that query, update and delete act on.
 */
package com.vallato.discoverykingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.vallato.discoverykingdom.bean.QueueList;
import com.vallato.discoverykingdom.common.DatabaseManager;

/** The queue storage as the queue screens use it: one row a booked device. */
@RunWith(RobolectricTestRunner.class)
public class QueueStorageTest {

	/**
	 * The end time is the start plus 1800 seconds, so a start of "1700007200" gives an end of
	 * "1700009000", as the update check expects.
	 */
	private static QueueList booking(String deviceid, String start) {
		QueueList q = new QueueList();
		q.setDeviceid(deviceid);
		q.setDevicename("device " + deviceid);
		q.setDeviceurl("http://127.0.0.1/img/" + deviceid + ".png");
		q.setStarttime(start);
		q.setEndtime(String.valueOf(Long.parseLong(start) + 1800));
		q.setShengyutime("0");
		return q;
	}

	@Test
	public void insertQueryUpdateDelete() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		assertEquals(1, db.insert(booking("1", "1700000000")));
		assertEquals(1, db.insert(booking("2", "1700003600")));

		ArrayList<QueueList> one = db.query("2");
		assertEquals(1, one.size());
		assertEquals("device 2", one.get(0).getDevicename());
		assertEquals("1700003600", one.get(0).getStarttime());
		// A null or an empty device id returns every row rather than none.
		assertEquals(2, db.query(null).size());
		assertEquals(2, db.query("").size());

		QueueList moved = booking("1", "1700007200");
		moved.setDevicename("renamed");
		// The row is found by device id "1", and its name and times are replaced by those of the
		// new booking.
		assertEquals(1, db.update(moved));
		QueueList read = db.query("1").get(0);
		assertEquals("renamed", read.getDevicename());
		assertEquals("1700009000", read.getEndtime());

		assertEquals(1, db.delete(moved));
		assertTrue(db.query("1").isEmpty());
		assertEquals(1, db.query(null).size());
	}
}
