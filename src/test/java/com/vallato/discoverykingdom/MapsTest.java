/*
 * Robolectric tests open the park map, the forest area map, the hotel and wedding screens and the
 * attraction screen. They run on a 360 by 640 dp extra-high-density screen with native graphics,
 * so screenshots render. Map tags are found by the ids that MapHash.hashmap gives to place names,
 * and tapping a tag must start the matching screen. The area map's menu popup filters which tags
 * are visible. Attraction screens are opened with the extras a tag passes, checked once their
 * picture pager has an adapter, then closed through pause, stop and destroy.
 */
package com.vallato.discoverykingdom;

import static com.vallato.discoverykingdom.TestSupport.idle;
import static com.vallato.discoverykingdom.TestSupport.screenshot;
import static com.vallato.discoverykingdom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.vallato.discoverykingdom.activity.HomeAdWebActivity;
import com.vallato.discoverykingdom.activity.MapActivity;
import com.vallato.discoverykingdom.activity.MapDesertActivity;
import com.vallato.discoverykingdom.activity.MapDialogActivity;
import com.vallato.discoverykingdom.activity.MapFactoryActivity;
import com.vallato.discoverykingdom.activity.MapFallActivity;
import com.vallato.discoverykingdom.activity.MapForestActivity;
import com.vallato.discoverykingdom.activity.MapHotelActivity;
import com.vallato.discoverykingdom.activity.MapMerryActivity;
import com.vallato.discoverykingdom.activity.MapStreetActivity;
import com.vallato.discoverykingdom.activity.MapTownActivity;
import com.vallato.discoverykingdom.activity.MyQueueDetailActivity;
import com.vallato.discoverykingdom.common.MapHash;

/** The map: park map, an area map, hotel and wedding, the attraction (pictures from the park server). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapsTest {

	@Test
	public void parkMapTagsOpenTheirAreas() throws Exception {
		MapActivity a = Robolectric.buildActivity(MapActivity.class).setup().get();
		ViewGroup map = a.findViewById(R.id.map_layout);
		// After idle() the park map must hold eight children, one tag per area in the table below.
		idle();
		assertEquals(8, map.getChildCount());
		Object[][] areas = { { R.string.map_street, MapStreetActivity.class }, { R.string.map_merry, MapMerryActivity.class },
				{ R.string.map_hotel, MapHotelActivity.class }, { R.string.map_fall, MapFallActivity.class },
				{ R.string.map_town, MapTownActivity.class }, { R.string.map_forest, MapForestActivity.class },
				{ R.string.map_factory, MapFactoryActivity.class }, { R.string.map_desert, MapDesertActivity.class } };
		for (Object[] area : areas) {
			String name = a.getString((Integer) area[0]);
			// A tag's view id is the value MapHash.hashmap stores for the area's name; its child 0
			// is the label showing that name.
			ViewGroup tag = map.findViewById(MapHash.hashmap.get(name));
			assertEquals(name, ((TextView) tag.getChildAt(0)).getText().toString());
			// Every tag has to be shown and lie wholly inside the map's bounds.
			assertTrue(name, tag.isShown() && tag.getLeft() >= 0 && tag.getTop() >= 0 && tag.getRight() <= map.getWidth()
					&& tag.getBottom() <= map.getHeight());
			assertTrue(tag.performClick());
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(((Class<?>) area[1]).getName(), started.getComponent().getClassName());
			// the area's screen opens and places its own tags (a tag whose text has no id fails here)
			@SuppressWarnings("unchecked")
			Activity opened = Robolectric.buildActivity((Class<? extends Activity>) area[1], started).setup().get();
			idle();
			// The area screen must still be running after placing its tags.
			assertFalse(name, opened.isFinishing());
		}
		screenshot(a.getWindow().getDecorView(), "maps-park");
	}

	@Test
	public void areaMapPlacesTagsFiltersThemAndOpensAnAttraction() throws Exception {
		MapForestActivity a = Robolectric.buildActivity(MapForestActivity.class).setup().get();
		ViewGroup map = a.findViewById(R.id.mapforest_layout);
		idle();
		// fifteen labels, then the fifteen icons of the same places; each tag's id is its place's id
		assertEquals(30, map.getChildCount());
		for (int i = 0; i < 15; i++) {
			// Label i and icon 15 + i both take the id that MapHash.hashmap gives to the name in
			// title_forest_array[i].
			int id = MapHash.hashmap.get(a.getString(MapHash.title_forest_array[i]));
			assertEquals(id, map.getChildAt(i).getId());
			assertEquals(id, map.getChildAt(15 + i).getId());
			View icon = map.getChildAt(15 + i);
			// Each icon must lie within the map's width and height.
			assertTrue(icon.getLeft() >= 0 && icon.getRight() <= map.getWidth() && icon.getBottom() <= map.getHeight());
		}
		// On opening, only the icons (children 15 to 29) are visible.
		assertEquals(range(15, 29), shown(map));
		screenshot(a.getWindow().getDecorView(), "maps-forest");

		View menuButton = ((ViewGroup) a.findViewById(R.id.mapforest_headbar)).getChildAt(1);
		// Visible children expected after each menu entry: 0 (show all) gives the icons 15 to 29;
		// 1 (rides) gives labels 0 to 3 and 5 to 7; 2 (shows) gives label 4; 3 (restaurants) gives
		// labels 8 to 14; 4 (hide all) gives the empty range(0, -1).
		List<List<Integer>> groups = Arrays.asList(range(15, 29), Arrays.asList(0, 1, 2, 3, 5, 6, 7), Arrays.asList(4),
				range(8, 14), range(0, -1));
		// Entries are tried 1, 2, 3, 4 and then 0, so show all is checked right after everything
		// was hidden.
		for (int entry : new int[] { 1, 2, 3, 4, 0 }) {
			menuButton.performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(pop.isShowing());
			ListView list = pop.getContentView().findViewById(R.id.listView);
			assertEquals(Arrays.asList("显示全部", "游乐设施", "演出", "餐厅", "隐藏全部"), items(list));
			// Each pick filters the map and dismisses the popup.
			list.performItemClick(null, entry, entry);
			assertEquals("entry " + entry, groups.get(entry), shown(map));
			assertFalse(pop.isShowing());
		}

		map.getChildAt(15).performClick(); // 亚马逊探险
		// Tapping icon 15 starts the attraction screen with perform_type "device" and device_id
		// "207".
		Intent dialog = shadowOf(a).getNextStartedActivity();
		assertEquals(MapDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals("device", dialog.getStringExtra("perform_type"));
		assertEquals("207", dialog.getStringExtra("device_id"));
	}

	@Test
	public void hotelAndWeddingButtonsOpenPagesAndTheHotlineCalls() {
		// On both screens the first two ids open web pages and the third asks before calling the
		// given number.
		buttons(MapHotelActivity.class, new int[] { 2001, 2002, 2003 }, "客房实景", "在线预订", "tel:0000000000");
		buttons(MapMerryActivity.class, new int[] { 1001, 1002, 1003 }, "专属定制", "价目表", "tel:01000000000");
	}

	private static void buttons(Class<? extends Activity> screen, int[] ids, String page1, String page2, String tel) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		String[] pages = { page1, page2 };
		for (int i = 0; i < 2; i++) {
			// performClick returns true only when a click listener ran, so an unwired button fails
			// here.
			assertTrue(a.findViewById(ids[i]).performClick());
			Intent page = shadowOf(a).getNextStartedActivity();
			assertEquals(HomeAdWebActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(pages[i], page.getStringExtra("title"));
			assertTrue(page.getStringExtra("url").startsWith("http://"));
		}
		a.findViewById(ids[2]).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// Nothing is started while the confirmation dialog is open.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Confirming starts ACTION_CALL with the tel: address once the looper has run.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(tel, call.getDataString());
	}

	@Test
	public void attractionShowsItsTextsAndPicturesAndOrders() throws Exception {
		ActivityController<MapDialogActivity> c = attraction("device", "207");
		MapDialogActivity a = c.get();
		// For 207 the screen shows its area, its name and three resource texts.
		assertEquals("位于魔法森林的", text(a, R.id.tv_mapdialog_parent));
		assertEquals("亚马逊探险", text(a, R.id.tv_mapdialog_sub));
		assertEquals(a.getString(R.string.forest_amazon_describe), text(a, R.id.tv_mapdialog_content));
		assertEquals(a.getString(R.string.forest_amazon_persons), text(a, R.id.tv_mapdialog_sum));
		assertEquals(a.getString(R.string.forest_amazon_point), text(a, R.id.tv_mapdialog_point));
		ViewPager pager = a.findViewById(R.id.viewpager_mapdialog);
		assertEquals(3, pager.getAdapter().getCount()); // the server's three pictures of 207
		View order = a.findViewById(R.id.btn_mapdialog_order);
		assertEquals(View.VISIBLE, order.getVisibility());
		screenshot(a.getWindow().getDecorView(), "maps-attraction");

		// Ordering starts MyQueueDetailActivity with the name, description, id, first picture path
		// and state "1" as extras, then finishes the attraction screen.
		order.performClick();
		Intent booking = shadowOf(a).getNextStartedActivity();
		assertEquals(MyQueueDetailActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("亚马逊探险", booking.getStringExtra("Title"));
		assertEquals(a.getString(R.string.forest_amazon_describe), booking.getStringExtra("Content"));
		assertEquals("207", booking.getStringExtra("Deviceid"));
		assertEquals("img/device_207_1.jpg", booking.getStringExtra("Imgurl"));
		assertEquals("1", booking.getStringExtra("State"));
		assertTrue(a.isFinishing());
		// Closed before the next attraction is opened.
		close(c);

		// no order for a device the server says can't be queued, nor for dining
		for (String[] item : new String[][] { { "device", "210" }, { "dining", "250" } }) {
			c = attraction(item[0], item[1]);
			// Device 210 and dining item 250 hide the order button; the id doubles as the failure
			// message.
			assertEquals(item[1], View.GONE, c.get().findViewById(R.id.btn_mapdialog_order).getVisibility());
			close(c);
		}
	}

	@Test
	public void attractionWithoutPicturesOrTextsGetsPlaceholderAndHidesLines() throws Exception {
		// 106 has no pictures on the server, nor count or point texts
		ActivityController<MapDialogActivity> c = attraction("device", "106");
		MapDialogActivity a = c.get();
		// With no pictures the pager still gets one placeholder page.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager_mapdialog)).getAdapter().getCount());
		assertEquals("酷乐城堡", text(a, R.id.tv_mapdialog_sub));
		assertEquals(View.GONE, a.findViewById(R.id.tv_mapdialog_sum).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_mapdialog_point).getVisibility());
		close(c);
		// 103 lacks only the count
		c = attraction("device", "103");
		assertEquals(View.GONE, c.get().findViewById(R.id.tv_mapdialog_sum).getVisibility());
		// 103 shows its point text while its count line is gone.
		assertEquals(c.get().getString(R.string.fall_zero_point), text(c.get(), R.id.tv_mapdialog_point));
		close(c);
	}

	/** Opens the attraction as a map tag does and waits for the server's answer to fill the pager. */
	private static ActivityController<MapDialogActivity> attraction(String type, String id) throws Exception {
		// Builds the intent a map tag sends, with perform_type and device_id extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapDialogActivity.class)
				.putExtra("perform_type", type).putExtra("device_id", id);
		ActivityController<MapDialogActivity> c = Robolectric.buildActivity(MapDialogActivity.class, intent).setup();
		ViewPager pager = c.get().findViewById(R.id.viewpager_mapdialog);
		waitFor(() -> pager.getAdapter() != null);
		return c;
	}

	private static void close(ActivityController<MapDialogActivity> c) {
		// Runs the screen down to destroyed so that the next attraction opens on its own.
		c.pause().stop().destroy();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Inclusive at both ends; a to below from gives an empty list, as range(0, -1) does.
	 */
	private static List<Integer> range(int from, int to) {
		List<Integer> r = new ArrayList<Integer>();
		for (int i = from; i <= to; i++) {
			r.add(i);
		}
		return r;
	}

	/**
	 * Indices of the children that are VISIBLE; INVISIBLE and GONE children are both left out.
	 */
	private static List<Integer> shown(ViewGroup map) {
		List<Integer> r = new ArrayList<Integer>();
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i).getVisibility() == View.VISIBLE) {
				r.add(i);
			}
		}
		return r;
	}

	/**
	 * Copies the adapter's items in order, so the menu entries can be compared as one list.
	 */
	private static List<Object> items(ListView list) {
		List<Object> r = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			r.add(list.getAdapter().getItem(i));
		}
		return r;
	}
}
