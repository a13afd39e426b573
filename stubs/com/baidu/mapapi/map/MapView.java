/*
 * Stand-in for the Baidu map SDK (a map renderer): a plain View that keeps the map's centre, zoom,
 * satellite flag, overlays and popup, and draws a plain ground (darker for satellite) with each
 * overlay item's marker and the popup at their points (Mercator, 256 pixels per world at zoom 0).
 * No tiles are drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a flat ground colour, the markers and the popup are painted here, from the fields it keeps;
 * the Baidu SDK's MapView renders map tiles through its own engine and pans and zooms on drags and
 * pinches, which this plain View, with no touch handling of its own, does not do.
 */
public class MapView extends View {
	GeoPoint mCenter;
	int mZoom = 12;
	PopupOverlay mPopup;
	private boolean mSatellite = false;
	private final List<ItemizedOverlay> mOverlays = new ArrayList<ItemizedOverlay>();
	private final MapController mController = new MapController(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		// no map events to tell: nothing loads or moves by itself here
	}

	public List<ItemizedOverlay> getOverlays() {
		return mOverlays;
	}

	public void refresh() {
		invalidate();
	}

	public void setSatellite(boolean satellite) {
		mSatellite = satellite;
		invalidate();
	}

	public boolean isSatellite() {
		return mSatellite;
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	public int getZoomLevel() {
		return mZoom;
	}

	public PopupOverlay getPopup() {
		return mPopup;
	}

	public void onPause() {
		// nothing runs in the background to stop
	}

	public void onResume() {
		invalidate();
	}

	public void onSaveInstanceState(Bundle state) {
		if (mCenter != null) {
			state.putInt("map_lat", mCenter.getLatitudeE6());
			state.putInt("map_lon", mCenter.getLongitudeE6());
		}
		state.putInt("map_zoom", mZoom);
		state.putBoolean("map_satellite", mSatellite);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state.containsKey("map_lat")) {
			mCenter = new GeoPoint(state.getInt("map_lat"), state.getInt("map_lon"));
		}
		mZoom = state.getInt("map_zoom", mZoom);
		mSatellite = state.getBoolean("map_satellite", mSatellite);
		invalidate();
	}

	public void destroy() {
		mOverlays.clear();
		mPopup = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(mSatellite ? 0xff4b6340 : 0xffeae6da);
		if (mCenter == null) {
			return;
		}
		for (ItemizedOverlay overlay : mOverlays) {
			for (OverlayItem item : overlay.getAllItem()) {
				Drawable marker = item.getMarker() != null ? item.getMarker() : overlay.mDefaultMarker;
				if (marker == null) {
					continue;
				}
				Point pt = toPixels(item.getPoint());
				int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
				marker.setBounds(pt.x - w / 2, pt.y - h, pt.x + w / 2, pt.y);
				marker.draw(canvas);
			}
		}
		if (mPopup != null && mPopup.mView != null) {
			View v = mPopup.mView;
			v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			Point pt = toPixels(mPopup.mPoint);
			canvas.save();
			canvas.translate(pt.x - v.getWidth() / 2, pt.y - mPopup.mYOffset - v.getHeight());
			v.draw(canvas);
			canvas.restore();
		}
	}

	private Point toPixels(GeoPoint p) {
		double scale = 256 * Math.pow(2, mZoom) / 360.0; // 每经度的像素
		double x = (p.getLongitudeE6() - mCenter.getLongitudeE6()) / 1E6 * scale;
		double y = (mercator(mCenter.getLatitudeE6()) - mercator(p.getLatitudeE6())) * scale;
		return new Point(getWidth() / 2 + (int) x, getHeight() / 2 + (int) y);
	}

	private static double mercator(int latitudeE6) {
		double lat = Math.toRadians(latitudeE6 / 1E6);
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + lat / 2)));
	}
}
