/*
 * Shows a Baidu map page centred on one marked point, with a popup image over the marker and a
 * button that resets the view. onCreate makes sure the shared BMapManager exists on the
 * application object and builds the points and the marker. onCreateView inflates the layout, wires
 * the views and draws the overlay, and the hosting TrafficActivity receives touches on the map and
 * on its surrounding layout. onDestroyView saves the map state into a bundle, and onResume
 * restores it only when the view was destroyed after the last pause.
 */
package com.vallato.discoverykingdom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.common.Location;
import com.vallato.discoverykingdom.common.MLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * onCreate takes context from the activity the fragment is attached to, so the no-argument
 * constructor, which the system uses to re-create the fragment, works as well.
 */
@SuppressLint("ValidFragment")
public class TrafficMapFragment extends Fragment implements View.OnClickListener {
	private View view;
    static final String TAG = "MainActivity";
	
	private double discovery_lon1 = 122.008344;//发现王国经度	
	private double discovery_lat1 = 39.087198;//发现王国维度
	private double cLat = 39.120451;  //中间点纬度
	private double cLon = 121.9551;   //中间点经度

	private boolean isRestore = false;  //是否需要恢复地图状态
	private GeoPoint p = null;
	private GeoPoint p1 = null;
	private Bundle bundle = null;

	private MapView mMapView = null;
	private MapController mMapController = null;
	private OverlayItem item1 = null;
	private MyOverlay mOverlay = null;
	private ArrayList<OverlayItem> mItems = null;
	private PopupOverlay pop = null;
	// popup的弹出view
	private ImageView popupImage = null;
	
	private Context context;
	private LinearLayout layout;
	private LinearLayout btn_reset;
	private LinearLayout text_mapview;
	
	public TrafficMapFragment() {
		super();
	}

	public TrafficMapFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		MLog.i("MMMM", "TrafficMapFragment.onCreate() is run!");
        // The manager lives on the application object and is created here only when it is null;
        // TrafficActivity.onDestroy destroys it and sets it to null, after which the next onCreate
        // builds and initialises a new one.
        Location app = (Location) context.getApplicationContext();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(context);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new Location.MyGeneralListener());
		}
		p = new GeoPoint((int) (cLat * 1E6), (int) (cLon * 1E6));
		// GeoPoint takes integer microdegrees with latitude first: 39.087198 becomes 39087198
		// after multiplying by 1E6 and truncating.
		p1 = new GeoPoint((int) (discovery_lat1 * 1E6), (int) (discovery_lon1 * 1E6));
		item1 = new OverlayItem(p1, "发现王国", "");
		item1.setMarker(getResources().getDrawable(R.drawable.icon_marka));
		// Empty bundle that onDestroyView fills with the map state and onResume reads back.
		bundle = new Bundle();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MLog.i("MMMM", "TrafficMapFragment.onCreateView() is run!");
		view = inflater.inflate(R.layout.traffic_map, container, false);
		initView(view);
		setMapView();
		return view;
	}

	private void initView(View view) {
		mMapView = (MapView)view.findViewById(R.id.bmapView);
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka), mMapView);
		pop = new PopupOverlay(mMapView, null);
		mMapController = mMapView.getController();
		btn_reset = (LinearLayout) view.findViewById(R.id.btn_reset_mapview);
		btn_reset.setOnClickListener(this);
		text_mapview = (LinearLayout) view.findViewById(R.id.layout_traffic);
		// Both casts require this fragment to be hosted by TrafficActivity, whose onTouch toggles
		// the pager's touch intercept for these two views.
		mMapView.setOnTouchListener((TrafficActivity)context);
		text_mapview.setOnTouchListener((TrafficActivity)context);
	}

	private void setMapView() {
		mMapController.enableClick(true);
		// Zoom 11, centred on the marker; onClick repeats these settings to reset the view.
		mMapController.setZoom(11);
		mMapController.setCenter(p1);
		mMapView.regMapViewListener(Location.getInstance().mBMapManager, null);
		initOverlay(); //添加覆盖物
	}

	/**
	 * 地图标注覆盖物
	 */
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
	}

	// 初始化overlay
	public void initOverlay() {
		// Uses the overlay, map view and popup made in initView, so it must run after initView;
		// mItems then holds a copy of the overlay's items, which now include the marker.
		mOverlay.addItem(item1);     //在这里添加ITEM可以更换图标  
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
		// 弹出pop
		layout = new LinearLayout(context);
		popupImage = new ImageView(context);
		popupImage.setBackgroundResource(R.drawable.discovery);
		layout.addView(popupImage);
		pop.showPopup(layout, p1, 32);

	}

	@Override
	public void onPause() {
		MLog.i("MMMM", "TrafficMapFragment.onPause() is run!");
		// Cleared on each pause, so a plain pause and resume does not restore the saved state;
		// only a view destroyed after the pause sets it again.
		isRestore = false;
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		MLog.i("MMMM", "TrafficMapFragment.onResume() is run!");
		// Relies on layout and pop from onCreateView, so a view must exist whenever the fragment
		// resumes.
		pop.showPopup(layout, p1, 32); //恢复显示图片（加）
		mMapView.onResume();
		if (isRestore) {
			mMapView.onRestoreInstanceState(bundle);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.btn_reset_mapview:
			mMapView.setSatellite(false);
			mMapController.setZoom(11);
			mMapController.setCenter(p1);
			pop.showPopup(layout, p1, 32); //恢复显示图片（加）
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// The state is saved while the map view is still alive, before destroy tears it down, and
		// the flag asks the next onResume to apply it to the new view.
		mMapView.onSaveInstanceState(bundle);
		isRestore = true;
		mMapView.destroy();
		super.onDestroyView();
		WeakReference<MapView> mMapView1 = new WeakReference<MapView>(mMapView);
		WeakReference<MapController> mMapController1 = new WeakReference<MapController>(mMapController);
		WeakReference<MyOverlay> mOverlay1 = new WeakReference<MyOverlay>(mOverlay);
		WeakReference<ArrayList<OverlayItem>> mItems1 = new WeakReference<ArrayList<OverlayItem>>(mItems);
		WeakReference<PopupOverlay> pop1 = new WeakReference<PopupOverlay>(pop);
		WeakReference<LinearLayout> layout1 = new WeakReference<LinearLayout>(layout);
		WeakReference<ImageView> popupImage1 = new WeakReference<ImageView>(popupImage);
		WeakReference<LinearLayout> btn_reset1 = new WeakReference<LinearLayout>(btn_reset);
		WeakReference<LinearLayout> text_mapview1 = new WeakReference<LinearLayout>(text_mapview);
		WeakReference<View> mTrafficMapView = new WeakReference<View>(view);
		mMapView = null;
		mMapController = null;
		mOverlay = null;
		mItems = null;
		pop = null;
		layout = null;
		popupImage = null;
		btn_reset = null;
		text_mapview = null;
		view = null;
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the context, points, bundle and marker kept since onCreate, then requests a
		// garbage collection.
		WeakReference<Context> context1 = new WeakReference<Context>(context);
		WeakReference<GeoPoint> p_1 = new WeakReference<GeoPoint>(p);
		WeakReference<GeoPoint> p_2 = new WeakReference<GeoPoint>(p1);
		WeakReference<Bundle> bundle1 = new WeakReference<Bundle>(bundle);
		WeakReference<OverlayItem> item11 = new WeakReference<OverlayItem>(item1);
		context = null;
		p = null;
		p1 = null;
		bundle = null;
		item1 = null;
		System.gc();
	}
}
