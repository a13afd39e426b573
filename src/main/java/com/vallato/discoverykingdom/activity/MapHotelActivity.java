/*
 * Shows a map screen whose markers are built here rather than by ServMapView. initData fills
 * parallel tables of positions, backgrounds and labels, and setMapView turns each entry into a
 * clickable LinearLayout placed in the absolute layout at coordinates relative to the screen.
 * Clicks are routed by view id through onClick. Two markers open a web page screen, and the third
 * shows a call-confirmation dialog built in onCreate. onCreate must run initData and read the
 * display size before setMapView, because the loop reads the tables and the screen dimensions.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallato.discoverykingdom.NetBaseActivity;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.XYBean;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.common.MapHash;
import com.vallato.discoverykingdom.common.PopMenu;
import com.vallato.discoverykingdom.common.ServMapView;
import com.vallato.discoverykingdom.view.HeadBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MapHotelActivity extends NetBaseActivity implements View.OnClickListener
{
	private AbsoluteLayout abLayout;
	private ServMapView mapview;
	private TextView tv_des_title, tv_des_wel;
	private TextView tv_des_content;
	private LinearLayout layout_content, layout_titleimage;
	private HeadBar headBar;
	private PopMenu popMenu;
	private ArrayList<LinearLayout> layout_list;
	private DisplayMetrics dm;
	private LinearLayout.LayoutParams params;
	private AlertDialog.Builder dialog;

	/**
	 * Static, so it is shared by all instances; initData reassigns it on every onCreate.
	 */
	private static int[] title_array;// 按钮文字
	/**
	 * xybean_hotel_list, bitmap_array and title_array are parallel, and index i of each describes
	 * the same marker.
	 */
	private ArrayList<XYBean> xybean_hotel_list;
	private int[] bitmap_array;
	private int widthPixels;
	private int heightPixels;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_hotel);

		// setMapView below reads these tables, so they are filled first.
		initData();

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;

		// The builder is created once, and onClick shows it for the third marker. Confirm starts
		// ACTION_CALL, which dials directly and needs the CALL_PHONE permission. The null negative
		// listener simply closes the dialog.
		dialog = new AlertDialog.Builder(this).setTitle("订房热线").setMessage("您确认拨打电话吗?").setPositiveButton("确认", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000000000"));
				startActivity(intent);

			}
		}).setNegativeButton("取消", null);

		abLayout = (AbsoluteLayout) findViewById(R.id.maphotel_layout);
		layout_content = (LinearLayout) findViewById(R.id.maphotel_content_layout);
		layout_titleimage = (LinearLayout) findViewById(R.id.hotel_titleimage);

		// The background and every marker are attached to abLayout, so it must already be found.
		setBackground(R.drawable.hotel);
		setMapView(xybean_hotel_list, bitmap_array, title_array);
		tv_des_title = (TextView) findViewById(R.id.maphotel_tv_des_title);
		tv_des_wel = (TextView) findViewById(R.id.maphotel_tv_des_wel);
		tv_des_content = (TextView) findViewById(R.id.maphotel_tv_des_content);
		tv_des_title.setTextSize(20);
		tv_des_wel.setTextSize(15);
		tv_des_content.setTextSize(15);

		headBar = (HeadBar) findViewById(R.id.maphotel_headbar);
		initBarControl(headBar);
	}

	private void setBackground(int b_image)
	{
		abLayout.setBackgroundResource(b_image);
	}

	/**
	 * The loop runs over xy_list.size(), so childBitmap_array and child_describe need at least
	 * that many entries, or indexing throws.
	 */
	private void setMapView(List<XYBean> xy_list, int[] childBitmap_array, int[] child_describe)
	{

		for (int i = 0; i < xy_list.size(); i++)
		{
			LinearLayout ll = new LinearLayout(this);
			// The id is set only when MapHash.hashmap has an entry for the resolved label text.
			// Otherwise the layout keeps its default id and onClick falls through to default.
			if (MapHash.hashmap.get(getResources().getString(child_describe[i])) != null)
			{
				ll.setId(MapHash.hashmap.get(getResources().getString(child_describe[i])).intValue());
			}
			ll.setBackgroundResource(childBitmap_array[i]);
			ll.setClickable(true);
			ll.setGravity(Gravity.CENTER_HORIZONTAL);

			// By default a marker is a fifth of the screen width and a twentieth of the height
			// left after a 110 px band. Index 2 is wider, and index 3, the title image, is wider
			// and five times taller (744/4 versus 744/20 on an 854-pixel screen).
			int width = (int) (widthPixels / 5.0);
			int height = (int) ((heightPixels - 110) / 20.0);
			if (i == 2)
			{
				width = (int) (widthPixels / 2.2);
			}

			if (i == 3)
			{
				width = (int) (widthPixels / 2.1);
				height = (int) ((heightPixels - 110) / 4.0);
			}

			// Each coordinate divides the screen size. The x value gives the marker's horizontal
			// centre (half the width is subtracted) and the y value gives its bottom edge (the
			// height is subtracted). Example: on a 480x854 screen, index 0 with x parsed as 1.63
			// and y as 2.25 gets width 96, height 37, left (int)(294.48-48)=246 and top
			// (int)(379.56-37)=342.
			AbsoluteLayout.LayoutParams abP = new AbsoluteLayout.LayoutParams(width, height, (int) (widthPixels / Float.parseFloat(xy_list.get(i).getX()) - width / 2), (int) (heightPixels / Float.parseFloat(xy_list
					.get(i).getY())
					- height));

			ll.setLayoutParams(abP);

			TextView tv = new TextView(this);
			tv.setText(child_describe[i]);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(12);
			LinearLayout.LayoutParams liP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			tv.setLayoutParams(liP);
			// Every marker, the title image included, reports clicks to this activity's onClick.
			ll.setOnClickListener(this);

			ll.addView(tv);

			abLayout.addView(ll);
		}

	}

	private void initData()
	{
		xybean_hotel_list = new ArrayList<XYBean>();

		// Larger divisors place a marker further left or higher, because position = screen size /
		// value. The fourth entry is the title image.
		XYBean xy_btn01 = new XYBean(1.63f, 2.25f);
		XYBean xy_btn02 = new XYBean(1.16f, 2.25f);
		XYBean xy_btn03 = new XYBean(1.35f, 2.55f);
		XYBean xy_img = new XYBean(4.2f, 2.15f);

		xybean_hotel_list.add(xy_btn01);
		xybean_hotel_list.add(xy_btn02);
		xybean_hotel_list.add(xy_btn03);
		xybean_hotel_list.add(xy_img);

		// Entries pair by index with xybean_hotel_list. Position 3 is the title image, which
		// setMapView sizes separately.
		bitmap_array = new int[] { R.drawable.map_btn_bg, R.drawable.map_btn_bg, R.drawable.map_btn_bg, R.drawable.hotel_title };

		title_array = new int[] { R.string.hotel_btn01, R.string.hotel_btn02, R.string.hotel_btn03, R.string.nothing };
	}

	/**
	 * Only the left button is wired on this screen, and it closes the activity.
	 */
	protected void initBarControl(HeadBar headBar)
	{
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener()
		{
			public void onLeftButtonClicked(Button b)
			{
				finish();
			}
		});
	}

	/**
	 * Logs the position of any touch-down that no child view consumed, then defers to the
	 * superclass.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			MLog.i("MMMM", "(x,y)=(" + event.getX() + "," + event.getY() + ")");
		}
		return super.onTouchEvent(event);
	}

	protected void onDestroy()
	{
		// The fields are cleared after super.onDestroy, and then a garbage collection is
		// requested.
		super.onDestroy();
		WeakReference<AbsoluteLayout> _abLayout = new WeakReference<AbsoluteLayout>(abLayout);
		WeakReference<ServMapView> _mapview = new WeakReference<ServMapView>(mapview);
		WeakReference<TextView> _tv_des_title = new WeakReference<TextView>(tv_des_title);
		WeakReference<TextView> _tv_des_wel = new WeakReference<TextView>(tv_des_wel);
		WeakReference<TextView> _tv_des_content = new WeakReference<TextView>(tv_des_content);
		WeakReference<LinearLayout> _layout_content = new WeakReference<LinearLayout>(layout_content);
		WeakReference<LinearLayout> _layout_titleimage = new WeakReference<LinearLayout>(layout_titleimage);
		WeakReference<HeadBar> _headBar = new WeakReference<HeadBar>(headBar);
		WeakReference<PopMenu> _popMenu = new WeakReference<PopMenu>(popMenu);
		WeakReference<ArrayList<LinearLayout>> _layout_list = new WeakReference<ArrayList<LinearLayout>>(layout_list);
		WeakReference<DisplayMetrics> _dm = new WeakReference<DisplayMetrics>(dm);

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

		System.gc();
	}

	@Override
	public void onClick(View v)
	{
		// Case labels must be compile-time constants, so the MapHash HOTEL_BTN values are
		// constants compared with the ids assigned in setMapView.
		switch (v.getId())
		{
			case MapHash.HOTEL_BTN01_:
				// HomeAdWebActivity receives the page address under the "url" extra and the header
				// text under "title".
				Intent new_intent = new Intent();
				String ua_ = "http://www.resort.example/m/data/room.html";
				new_intent.putExtra("url", ua_);
				new_intent.putExtra("title", "客房实景");
				new_intent.setClass(this, HomeAdWebActivity.class);
				startActivity(new_intent);
				break;
			case MapHash.HOTEL_BTN02_:
				Intent new_intent3 = new Intent();
				String ua_3 = "http://www.resort.example/m/data/reservation.html";
				new_intent3.putExtra("url", ua_3);
				new_intent3.putExtra("title", "在线预订");
				new_intent3.setClass(this, HomeAdWebActivity.class);
				startActivity(new_intent3);
				break;
			case MapHash.HOTEL_BTN03_:
				// Builder.show creates a new dialog from the stored builder on each press and
				// displays it.
				dialog.show();
				break;
			default:
				break;
		}

	}
}
