/*
 * Shows a map screen with five absolutely positioned panels over a background image: three
 * labelled buttons, a title image and a picture. initData fills a position list, a background
 * array and a label array in matching order. onCreate measures the screen, then setMapView builds
 * the panels from those three parallel arrays, and onClick routes taps by view id. The first two
 * buttons open a web page screen with url and title extras, while the third shows a confirmation
 * dialog that places a phone call. The head bar's left button closes the screen.
 */
package com.vallato.discoverykingdom.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallato.discoverykingdom.NetBaseActivity;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.XYBean;
import com.vallato.discoverykingdom.common.MapHash;
import com.vallato.discoverykingdom.common.PopMenu;
import com.vallato.discoverykingdom.common.ServMapView;
import com.vallato.discoverykingdom.view.HeadBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 浪漫
 *
 */
public class MapMerryActivity extends NetBaseActivity implements View.OnClickListener{
	private AbsoluteLayout abLayout;
	private TextView tv_des_title,tv_des_wel,tv_des_content;
	private LinearLayout layout_content;
	private LinearLayout layout_titleimage;
	private ServMapView mapview;
	private HeadBar headBar;
	private PopMenu popMenu;
	private LinearLayout.LayoutParams params;
	private DisplayMetrics dm;
	private int widthPixels,heightPixels;
	private ArrayList<XYBean> xybean_merry_list;
	private int[] bitmap_array;
	private static int[] title_array;
	private AlertDialog.Builder dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_merry);
		// initData must run before setMapView, because it fills the position list and the two
		// arrays that setMapView indexes.
		initData();
		// Screen size is read before setMapView because every panel's size and position is
		// computed from widthPixels and heightPixels.
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels=dm.widthPixels;
		heightPixels=dm.heightPixels;
		
		// The builder is kept and shown only when the third button is tapped. Its positive button
		// starts ACTION_CALL, which dials directly instead of opening the dialer, and the negative
		// button just closes the dialog.
		dialog=new AlertDialog.Builder(this).setTitle("幸福专线").setMessage("您确认拨打电话吗?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:01000000000")); 
				 startActivity(intent);
			}
		}).setNegativeButton("取消", null);
		
		abLayout = (AbsoluteLayout)this.findViewById(R.id.mapmerry_layout);
		layout_content = (LinearLayout)this.findViewById(R.id.mapmerry_content_layout);
		layout_titleimage = (LinearLayout)this.findViewById(R.id.merry_titleimage);
		setBackground(R.drawable.merry);
		setMapView(xybean_merry_list, bitmap_array, title_array);

		tv_des_title = (TextView)this.findViewById(R.id.mapmerry_tv_des_title);
		tv_des_wel = (TextView)this.findViewById(R.id.mapmerry_tv_des_wel);
		tv_des_content = (TextView)this.findViewById(R.id.mapmerry_tv_des_content);
		tv_des_title.setTextSize(20);
		tv_des_wel.setTextSize(15);
		tv_des_content.setTextSize(15);
		headBar = (HeadBar)findViewById(R.id.mapmerry_headbar);
		this.initBarControl(headBar);
	}
	private void setBackground(int b_image) {
		abLayout.setBackgroundResource(b_image);
	}

	/**
	 * Builds one clickable panel per entry in xy_list, using childBitmap_array[i] as its
	 * background and child_describe[i] as its label. Both arrays must therefore be at least as
	 * long as the list and in the same order.
	 */
	private void setMapView(List<XYBean> xy_list,int[] childBitmap_array,int[] child_describe) {

		for(int i = 0; i < xy_list.size(); i++) {
			LinearLayout ll = new LinearLayout(this);
			// the view id comes from the title text so onClick can tell the buttons apart
			if(MapHash.hashmap.get(getResources().getString(child_describe[i]))!=null){
				ll.setId(MapHash.hashmap.get(getResources().getString(child_describe[i])));
			}
			ll.setBackgroundResource(childBitmap_array[i]);
			ll.setClickable(true);
			ll.setGravity(Gravity.CENTER_HORIZONTAL);
			// The default size is a fifth of the screen width by one twentieth of the height less
			// 110 pixels, and the height uses integer division. On a 480x854 screen the height is
			// 744/20 = 37 and the width is 96.
			int width = (int)(widthPixels/5.0);
			int height = (int)((heightPixels-110)/20);
			// Indices 2, 3 and 4 get their own sizes, so the order set in initData decides which
			// entry is resized. On 480x854, index 2 is 218 wide, index 3 is 240x62 and index 4 is
			// 228x372.
			if(i==2){
				width=(int)(widthPixels/2.2);
			}
			if(i==3){
				width=(int)(widthPixels/2.0);
				height=(int)((heightPixels-110)/12);
			}
			if(i==4){
				width=(int)(widthPixels/2.1);
				height=(int)((heightPixels-110)/2.0);
			}
			// The stored X and Y are divisors, not coordinates: the panel is centred horizontally
			// on widthPixels/X and its bottom edge sits on heightPixels/Y. For index 0 on 480x854,
			// x = 480/1.63 - 48 = 246 and y = 854/2.25 - 37 = 342.
			AbsoluteLayout.LayoutParams abP = new AbsoluteLayout.LayoutParams(width,height,
					(int)(widthPixels/Float.parseFloat(xy_list.get(i).getX())-(width/2)), (int)(heightPixels/Float.parseFloat(xy_list.get(i).getY())-(height)));
			ll.setLayoutParams(abP);
			TextView tv = new TextView(this);
			tv.setText(child_describe[i]);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(12);
			LinearLayout.LayoutParams liP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			tv.setLayoutParams(liP);
			// Every panel gets this activity as its listener, but only panels whose id matches a
			// case in onClick do anything.
			ll.setOnClickListener(this);

			ll.addView(tv);
			abLayout.addView(ll);
		}
		
	}

	/**
	 * The five entries line up by index with bitmap_array and title_array: three buttons, then the
	 * title image and the picture. The last two are both labelled with the nothing string.
	 */
	private void initData() {
		xybean_merry_list = new ArrayList<XYBean>();

		XYBean xy_btn01 = new XYBean(1.63f, 2.25f);
		XYBean xy_btn02 = new XYBean(1.16f, 2.25f);
		XYBean xy_btn03 = new XYBean(1.35f, 2.55f);
		XYBean xy_title = new XYBean(1.35f, 2.80f);
		XYBean xy_img = new XYBean(4.2f, 2.15f);
		

		xybean_merry_list.add(xy_btn01);
		xybean_merry_list.add(xy_btn02);
		xybean_merry_list.add(xy_btn03);
		xybean_merry_list.add(xy_title);
		xybean_merry_list.add(xy_img);

		bitmap_array = new int[]{R.drawable.map_btn_bg,R.drawable.map_btn_bg,R.drawable.map_btn_bg,R.drawable.merry_title,R.drawable.merry_img};
		title_array = new int[]{R.string.merry_btn01,R.string.merry_btn02,R.string.merry_btn03,R.string.nothing,R.string.nothing};
	}
	/**
	 * Sets the head bar's left button to 70 by 60 and makes it finish the activity.
	 */
	protected void initBarControl(HeadBar headBar) {
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {
			
			@Override
			public void onLeftButtonClicked(Button left) {
				MapMerryActivity.this.finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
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
		WeakReference<DisplayMetrics> df = new WeakReference<DisplayMetrics>(dm);
		abLayout = null;
		mapview = null;
		tv_des_title = null;
		tv_des_wel = null;
		tv_des_content = null;
		layout_content = null;
		layout_titleimage = null;
		headBar = null;
		popMenu = null;
		dm = null;
		System.gc();
	}
	@Override
	public void onClick(View v) {
		// The case labels are MapHash constants, matched against ids that setMapView assigns from
		// each panel's label text. A panel left without an id reaches no case.
		switch (v.getId()) {
		case MapHash.MERRY_BTN01_:
			Intent intent1=new Intent();
			// The first two buttons hand a page address and a title to HomeAdWebActivity through
			// the url and title extras.
			String url1="http://www.theme-park.example/m/data/wedding.html";
			intent1.putExtra("url", url1);
			intent1.putExtra("title", "专属定制");
			intent1.setClass(this, HomeAdWebActivity.class);
			startActivity(intent1);
			break;
		case MapHash.MERRY_BTN02_:
			Intent intent=new Intent();
			String url="http://www.theme-park.example/m/data/weddingPrice.html";
			intent.putExtra("url", url);
			intent.putExtra("title", "价目表");
			intent.setClass(this, HomeAdWebActivity.class);
			startActivity(intent);
			break;
		case MapHash.MERRY_BTN03_:
			dialog.show();
			break;
		}
	}


}
