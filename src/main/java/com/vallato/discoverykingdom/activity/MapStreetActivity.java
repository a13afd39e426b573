/*
 * Shows a map screen whose background image is drawn by a ServMapView. That view is built on the
 * page's absolute layout and content area, alongside a scaled title image, fixed-size description
 * texts and a head bar whose left button closes the screen. onCreate finds the views, sizes the
 * title strip from the screen height and wires the head bar. Touch-downs that reach the activity
 * are logged with their coordinates, and onDestroy releases the fields.
 */
package com.vallato.discoverykingdom.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallato.discoverykingdom.NetBaseActivity;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.common.PopMenu;
import com.vallato.discoverykingdom.common.ServMapView;
import com.vallato.discoverykingdom.view.HeadBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 幻乐街
 *
 */
public class MapStreetActivity extends NetBaseActivity {
	private AbsoluteLayout abLayout;
	private TextView tv_des_title,tv_des_wel,tv_des_content;
	private LinearLayout layout_content;
	private LinearLayout layout_titleimage;
	private ServMapView mapview;
	private HeadBar headBar;
	private PopMenu popMenu;
	private ArrayList<LinearLayout> layout_list;
	private LinearLayout.LayoutParams params;
	private DisplayMetrics dm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_street);
		abLayout = (AbsoluteLayout)this.findViewById(R.id.mapstreet_layout);
		layout_content = (LinearLayout)this.findViewById(R.id.mapstreet_content_layout);
		layout_titleimage = (LinearLayout)this.findViewById(R.id.street_titleimage);
		// ServMapView needs abLayout and layout_content, so both must be found before it is built.
		mapview = new ServMapView(this,abLayout,layout_content);
		mapview.setBackground(R.drawable.street);
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels=dm.widthPixels;
	    // Scales a strip that is 120 pixels tall on an 854 pixel screen to the current screen
	    // height. Multiplying before dividing keeps the integer result close, e.g. 1280*120/854 =
	    // 179.
	    params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dm.heightPixels*120/854);
		layout_titleimage.setLayoutParams(params);
		
		tv_des_title = (TextView)this.findViewById(R.id.mapstreet_tv_des_title);
		tv_des_wel = (TextView)this.findViewById(R.id.mapstreet_tv_des_wel);
		tv_des_content = (TextView)this.findViewById(R.id.mapstreet_tv_des_content);
		tv_des_title.setTextSize(20);
		tv_des_wel.setTextSize(15);
		tv_des_content.setTextSize(15);
		headBar = (HeadBar)findViewById(R.id.mapstreet_headbar);
		this.initBarControl(headBar);
	}

	@Override
	protected void initBarControl(HeadBar headBar) {
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {
			
			@Override
			public void onLeftButtonClicked(Button left) {
				MapStreetActivity.this.finish();
			}
		});
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_DOWN) {

		MLog.i("MMMM", "(x,y)=("+event.getX()+","+event.getY()+")");
		}

		return super.onTouchEvent(event);
	}
	@Override
	protected void onDestroy() {
		// Clears every view and helper field after the superclass teardown, then requests a
		// collection with System.gc().
		super.onDestroy();
		WeakReference<AbsoluteLayout> al = new WeakReference<AbsoluteLayout>(abLayout);
		WeakReference<ServMapView> smap = new WeakReference<ServMapView>(mapview);
		WeakReference<TextView> tv1 = new WeakReference<TextView>(tv_des_title);
		WeakReference<TextView> tv2 = new WeakReference<TextView>(tv_des_wel);
		WeakReference<TextView> tv3 = new WeakReference<TextView>(tv_des_content);
		WeakReference<LinearLayout> lv1= new WeakReference<LinearLayout>(layout_content);
		WeakReference<LinearLayout> lv2= new WeakReference<LinearLayout>(layout_titleimage);
		WeakReference<HeadBar> hb = new WeakReference<HeadBar>(headBar);
		WeakReference<PopMenu> pm = new WeakReference<PopMenu>(popMenu);
		WeakReference<ArrayList<LinearLayout>> ll = new WeakReference<ArrayList<LinearLayout>>(layout_list);
		WeakReference<DisplayMetrics> df = new WeakReference<DisplayMetrics>(dm);
		WeakReference<LinearLayout.LayoutParams> lp = new WeakReference<LinearLayout.LayoutParams>(params);
		abLayout = null;
		mapview = null;
		tv_des_title = null;
		tv_des_wel = null;
		tv_des_content = null;
		layout_content = null;
		layout_titleimage = null;
		headBar = null;
		popMenu = null;
		layout_list = null;
		dm = null;
		params = null;
		System.gc();
	}

}
