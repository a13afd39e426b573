/*
 * Shows a map screen whose markers a ServMapView builds from the town lists in MapHash, with a
 * dropdown menu on the head bar's right button that switches which group of markers is visible.
 * onCreate builds the markers and their tags, takes the resulting layout list and applies the
 * starting visibility, then sizes the title strip and creates the menu. Each menu position shows
 * one index range of that list and hides the rest, so the ranges depend on the order of the
 * MapHash arrays. The left button closes the screen, and onDestroy dismisses the menu before
 * releasing the fields.
 */
package com.vallato.discoverykingdom.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallato.discoverykingdom.NetBaseActivity;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.common.MapHash;
import com.vallato.discoverykingdom.common.PopMenu;
import com.vallato.discoverykingdom.common.ServMapView;
import com.vallato.discoverykingdom.view.HeadBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 幻乐镇
 * 
 */
public class MapTownActivity extends NetBaseActivity {
	private AbsoluteLayout abLayout;
	private TextView tv_des_title, tv_des_wel, tv_des_content;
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
		setContentView(R.layout.map_town);

		abLayout = (AbsoluteLayout) this.findViewById(R.id.maptown_layout);
		layout_content = (LinearLayout) this
				.findViewById(R.id.maptown_content_layout);
		layout_titleimage = (LinearLayout) this
				.findViewById(R.id.town_titleimage);
		mapview = new ServMapView(this, abLayout, layout_content);
		// setMapView must run before getLayoutList so that the list holds the created marker
		// layouts. setImageTag uses the same position list and titles, paired with the tag images.
		mapview.setMapView(MapHash.xybean_town_list, MapHash.bitmap_town_array,
				MapHash.title_town_array);
		mapview.setImageTag(MapHash.xybean_town_list,
				MapHash.bitmap_town_tag_array, MapHash.title_town_array);
		layout_list = mapview.getLayoutList();
		// only the entries from index 14 on are shown at first
		for (int i = 0; i < layout_list.size(); i++) {
			if (i < 14) {
				layout_list.get(i).setVisibility(View.INVISIBLE);
			} else {
				layout_list.get(i).setVisibility(View.VISIBLE);
			}
		}

		mapview.setBackground(R.drawable.town);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		// Scales a strip that is 120 pixels tall on an 854 pixel screen to the current screen
		// height, e.g. 1280*120/854 = 179 pixels.
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				dm.heightPixels * 120 / 854);
		layout_titleimage.setLayoutParams(params);

		tv_des_title = (TextView) this.findViewById(R.id.maptown_tv_des_title);
		tv_des_wel = (TextView) this.findViewById(R.id.maptown_tv_des_wel);
		tv_des_content = (TextView) this
				.findViewById(R.id.maptown_tv_des_content);
		tv_des_title.setTextSize(20);
		tv_des_wel.setTextSize(15);
		tv_des_content.setTextSize(15);
		headBar = (HeadBar) findViewById(R.id.maptown_headbar);
		// initPopMenu runs before initBarControl so that popMenu exists by the time the right
		// button can be tapped.
		this.initPopMenu();
		this.initBarControl(headBar);
	}

	protected void initPopMenu() {
		popMenu = new PopMenu(this);
		// Menu positions follow this array's order, and the switch in popmenuItemClickListener
		// relies on that order.
		popMenu.addItems(new String[] { "显示全部", "游乐设施", "演出", "餐厅", "隐藏全部" });
		popMenu.setOnItemClickListener(popmenuItemClickListener);
	}

	/**
	 * This is a field initializer, so the listener already exists when initPopMenu attaches it
	 * during onCreate.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Position 0 restores the starting state (indices 14 and up shown, 0 to 13 hidden), 1
			// shows 0 to 5, 2 shows 6 to 8, 3 shows 9 to 13 and 4 hides all. Any index outside the
			// chosen range is set invisible, so the groups never overlap.
			switch (position) {
			case 0:
				for (int i = 0; i < layout_list.size(); i++) {
					if (i < 14) {
						layout_list.get(i).setVisibility(View.INVISIBLE);
					} else {
						layout_list.get(i).setVisibility(View.VISIBLE);
					}
				}
				break;
			case 1:
				for (int i = 0; i < layout_list.size(); i++) {
					if (i < 6) {
						layout_list.get(i).setVisibility(View.VISIBLE);
					} else {
						layout_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
				break;

			case 2:
				for (int i = 0; i < layout_list.size(); i++) {
					if (i < 9 && i > 5) {
						layout_list.get(i).setVisibility(View.VISIBLE);
					} else {
						layout_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
				break;

			case 3:
				for (int i = 0; i < layout_list.size(); i++) {
					if (i >= 9 && i <= 13) {
						layout_list.get(i).setVisibility(View.VISIBLE);
					} else {
						layout_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
				break;

			case 4:
				for (int i = 0; i < layout_list.size(); i++) {
					layout_list.get(i).setVisibility(View.INVISIBLE);
				}
				break;
			}
			// The menu closes after every selection, including a position without a case.
			popMenu.dismiss();
		}

	};

	@Override
	protected void initBarControl(HeadBar headBar) {
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {

			@Override
			public void onLeftButtonClicked(Button left) {
				MapTownActivity.this.finish();
			}
		});
		// The dropdown is anchored below the right button.
		headBar.setOnRightButtonClickListener(new HeadBar.RightButtonClickListener() {
			@Override
			public void onRightButtonClicked(Button right) {
				popMenu.showAsDropDown(right);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch-downs not consumed by a marker are logged with their x,y before normal handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			MLog.i("MMMM", "(x,y)=(" + event.getX() + "," + event.getY() + ")");
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WeakReference<AbsoluteLayout> al = new WeakReference<AbsoluteLayout>(
				abLayout);
		WeakReference<ServMapView> smap = new WeakReference<ServMapView>(
				mapview);
		WeakReference<TextView> tv1 = new WeakReference<TextView>(tv_des_title);
		WeakReference<TextView> tv2 = new WeakReference<TextView>(tv_des_wel);
		WeakReference<TextView> tv3 = new WeakReference<TextView>(
				tv_des_content);
		WeakReference<LinearLayout> lv1 = new WeakReference<LinearLayout>(
				layout_content);
		WeakReference<LinearLayout> lv2 = new WeakReference<LinearLayout>(
				layout_titleimage);
		WeakReference<HeadBar> hb = new WeakReference<HeadBar>(headBar);
		WeakReference<PopMenu> pm = new WeakReference<PopMenu>(popMenu);
		WeakReference<ArrayList<LinearLayout>> ll = new WeakReference<ArrayList<LinearLayout>>(
				layout_list);
		WeakReference<DisplayMetrics> df = new WeakReference<DisplayMetrics>(dm);
		WeakReference<LinearLayout.LayoutParams> lp = new WeakReference<LinearLayout.LayoutParams>(
				params);
		abLayout = null;
		mapview = null;
		tv_des_title = null;
		tv_des_wel = null;
		tv_des_content = null;
		layout_content = null;
		layout_titleimage = null;
		headBar = null;
		// The dropdown is dismissed before its reference is dropped so that it is not left open
		// over the destroyed activity.
		popMenu.dismiss();
		popMenu = null;
		layout_list = null;
		dm = null;
		params = null;
		System.gc();
	}

}
