/*
 * Checks TrafficActivity under Robolectric on a 360 by 640 dp hdpi screen. Its four radio buttons
 * and MyViewPager select each other both ways. The Baidu MapView opens on the park at zoom 11,
 * with a titled marker and a popup there. Its reset button undoes zoom, centre and satellite
 * changes, and the map stays on the park after the activity is recreated. Points are compared as
 * integer microdegrees.
 */
package com.vallato.discoverykingdom;

import static com.vallato.discoverykingdom.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.vallato.discoverykingdom.activity.TrafficActivity;
import com.vallato.discoverykingdom.view.MyViewPager;

/** The Traffic tab: its tab strip and pager, and the map of the park. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class TrafficTest {

	// 乐园的位置，TrafficMapFragment 换算成微度的同一个式子
	private static final int PARK_LAT = (int) (39.087198 * 1E6), PARK_LON = (int) (122.008344 * 1E6);

	/**
	 * Compares a point with the park exactly in microdegrees, since both sides come from the same
	 * truncating cast.
	 */
	private static void assertAtPark(GeoPoint p) {
		assertEquals(PARK_LAT, p.getLatitudeE6());
		assertEquals(PARK_LON, p.getLongitudeE6());
	}

	@Test
	public void tabsAndPagerFollowEachOther() {
		TrafficActivity a = Robolectric.buildActivity(TrafficActivity.class).setup().get();
		MyViewPager pager = (MyViewPager) a.findViewById(R.id.traffic_pager);
		int[] tabs = { R.id.traffic_btn1, R.id.traffic_btn2, R.id.traffic_btn3, R.id.traffic_btn4 };
		// At start the first button is checked and the pager shows page 0.
		assertTrue(((RadioButton) a.findViewById(tabs[0])).isChecked());
		assertEquals(0, pager.getCurrentItem());

		// Clicking a tab's button moves the pager to that page at once, and all four pages are
		// children by then.
		a.findViewById(tabs[2]).performClick();
		assertEquals(2, pager.getCurrentItem());
		// 每页都在：公共交通、自驾车、出租车的内容页已建好
		assertEquals(4, pager.getChildCount());

		// Moving the pager checks the matching button and unchecks the one before.
		pager.setCurrentItem(3);
		assertTrue(((RadioButton) a.findViewById(tabs[3])).isChecked());
		pager.setCurrentItem(1);
		assertTrue(((RadioButton) a.findViewById(tabs[1])).isChecked());
		assertFalse(((RadioButton) a.findViewById(tabs[3])).isChecked());
	}

	@Test
	public void mapCentredOnTheParkWithItsMarkerAndResetRestoresIt() throws Exception {
		TrafficActivity a = Robolectric.buildActivity(TrafficActivity.class).setup().get();
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		assertAtPark(map.getMapCenter());
		assertEquals(11, map.getZoomLevel());
		// The first overlay's first item is the park marker, titled and with a marker drawable;
		// the popup sits at the same point.
		OverlayItem marker = ((ItemizedOverlay) map.getOverlays().get(0)).getAllItem().get(0);
		assertAtPark(marker.getPoint());
		assertEquals("发现王国", marker.getTitle());
		assertNotNull(marker.getMarker());
		assertAtPark(map.getPopup().getPoint());
		screenshot(a.getWindow().getDecorView(), "traffic-map");

		// Zoom, centre and satellite are all changed before reset, so the checks after it show
		// that reset restores each one.
		map.getController().setZoom(15);
		map.getController().setCenter(new GeoPoint(39120451, 121955100));
		map.setSatellite(true);
		a.findViewById(R.id.btn_reset_mapview).performClick();
		assertEquals(11, map.getZoomLevel());
		assertAtPark(map.getMapCenter());
		assertFalse(map.isSatellite());
	}

	@Test
	public void turnedScreenKeepsItsPagesAndTheMap() {
		ActivityController<TrafficActivity> c = Robolectric.buildActivity(TrafficActivity.class).setup();
		// 旋转屏幕：系统保存各页(也有看不见的几页)的状态，再用无参构造重建地图页
		c.recreate();
		// After the recreate, the new activity's map is again centred on the park.
		assertAtPark(((MapView) c.get().findViewById(R.id.bmapView)).getMapCenter());
	}
}
