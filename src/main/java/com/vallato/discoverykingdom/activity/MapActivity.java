/*
 * Shows the main park map. onCreate builds a ServMapView over the map and content layouts from the
 * MapHash point, bitmap and title tables, sets its background, sizes the title-image strip and its
 * icon from the screen height, and sets the description text sizes. onDestroy drops every view and
 * layout reference, requests a garbage collection and logs whether the map layout was reclaimed.
 */
package com.vallato.discoverykingdom.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallato.discoverykingdom.NetBaseActivity;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.common.MapHash;
import com.vallato.discoverykingdom.common.ServMapView;

import java.lang.ref.WeakReference;

public class MapActivity extends NetBaseActivity
{
	private AbsoluteLayout layout_map;//地图布局
	private LinearLayout layout_content;//景点布局
	private LinearLayout layout_titleimage;//简介标题图片布局
	private ImageView imageview;
	private TextView tv_des_title;//游乐设施
	private TextView tv_des_wel;//欢迎语
	private TextView tv_des_content;//游乐设施简介
	private ServMapView mapview;
	private DisplayMetrics dm; 
	private LinearLayout.LayoutParams params, params1;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_main);
        layout_map = (AbsoluteLayout) findViewById(R.id.map_layout);
        layout_content = (LinearLayout) findViewById(R.id.content_layout);
        layout_titleimage = (LinearLayout) findViewById(R.id.map_titleimage);
        imageview = (ImageView) findViewById(R.id.map_icon);
        // ServMapView receives both the AbsoluteLayout holding the map and the LinearLayout used
        // for point content.
        mapview = new ServMapView(MapActivity.this, layout_map, layout_content);
        mapview.setMapView(MapHash.xybean_list, MapHash.bitmap_array,
                MapHash.title_array);
        mapview.setBackground(R.drawable.map);
        dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenWidth = dm.widthPixels;
        // The strip height scales as heightPixels*120/854, multiplied before dividing so integer
        // division keeps precision: 854 px gives 120, and 1920 px gives 230400/854 = 269 after
        // truncation.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (dm.heightPixels)*120/854);
        // The icon is a square whose side equals the strip height.
        params1 = new LinearLayout.LayoutParams((dm.heightPixels)*120/854, (dm.heightPixels)*120/854);
        layout_titleimage.setLayoutParams(params);
        imageview.setLayoutParams(params1);
        tv_des_title = (TextView) findViewById(R.id.map_tv_des_title);
        tv_des_wel = (TextView) findViewById(R.id.map_tv_des_wel);
        tv_des_content = (TextView) findViewById(R.id.map_tv_des_content);
        // TextView.setTextSize(float) takes scaled pixels, so these sizes follow the user's font
        // scale.
        tv_des_title.setTextSize(20);
        tv_des_wel.setTextSize(15);
        tv_des_content.setTextSize(15);
    }

    // 当启动其它Activity时，暂停当前的Activity
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    // 当完全离开当前Activity时，销毁当前Activity
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The weak references are taken before the fields are cleared, so after System.gc() wr1
        // can report whether the map layout is still reachable from anywhere else.
        WeakReference wr1 = new WeakReference(layout_map);
        WeakReference wr2 = new WeakReference(mapview);
        WeakReference wr3 = new WeakReference(tv_des_title);
        WeakReference wr4 = new WeakReference(tv_des_wel);
        WeakReference wr5 = new WeakReference(tv_des_content);
        WeakReference wr6 = new WeakReference(layout_content);
        WeakReference wr7 = new WeakReference(layout_titleimage);
        WeakReference wr8 = new WeakReference(imageview);
        WeakReference wr9 = new WeakReference(dm);
        WeakReference wr10 = new WeakReference(params);
        WeakReference wr11 = new WeakReference(params1);
        layout_map = null;
        mapview = null;
        tv_des_title = null;
        tv_des_wel = null;
        tv_des_content = null;
        layout_content = null;
        layout_titleimage = null;
        imageview = null;
        dm = null;
        params = null;
        params1 = null;
        System.gc();
        // Logs 1 when the map layout has been collected and 0 when something still holds it.
        MLog.i("MMMM", "MapActivity------System.gc()_layout_map:" + (wr1.get()==null ? 1 : 0));
    }
}
