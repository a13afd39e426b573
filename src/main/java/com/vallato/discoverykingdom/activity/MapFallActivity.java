/*
 * Shows a map screen. A ServMapView fills an absolute layout with marker layouts built from the
 * MapHash fall tables, and a drop-down menu in the header bar chooses which markers are visible by
 * index range. onCreate builds the map, sets the default visibility, sizes the title strip to the
 * screen height and wires the header buttons. The menu listener then sets every marker's
 * visibility again on each choice. onCreate and the listener share the marker list in layout_list,
 * so both depend on the same index grouping.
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

public class MapFallActivity extends NetBaseActivity
{
	private AbsoluteLayout abLayout;
	private ServMapView mapview;
	private TextView tv_des_title, tv_des_wel;
	private TextView tv_des_content;
	private LinearLayout layout_content, layout_titleimage;
	private HeadBar headBar;
	private PopMenu popMenu;
	/**
	 * Marker layouts taken from mapview, where the index decides the group. The second menu entry
	 * uses 0–6, the third uses 7, the fourth uses 8–13, and markers from 14 onward are the default
	 * set.
	 */
	private ArrayList<LinearLayout> layout_list;
	private DisplayMetrics dm;
	private LinearLayout.LayoutParams params;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_fall);

		abLayout = (AbsoluteLayout) findViewById(R.id.mapfall_layout);
		layout_content = (LinearLayout) findViewById(R.id.mapfall_content_layout);
		layout_titleimage = (LinearLayout) findViewById(R.id.fall_titleimage);

		mapview = new ServMapView(this, abLayout, layout_content);

		// Both table sets are loaded before getLayoutList is read below. The list is fetched only
		// once, so the menu listener works on whatever it held at that point.
		mapview.setMapView(MapHash.xybean_fall_list,
				MapHash.bitmap_fall_array, MapHash.title_fall_array);
		mapview.setImageTag(MapHash.xybean_fall_list,
				MapHash.bitmap_fall_tag_array, MapHash.title_fall_array);

		layout_list = mapview.getLayoutList();
		// Default state: indices below 14 are hidden and index 14 onward is shown. Menu position 0
		// restores exactly this state. If the list has fewer than 15 entries, every marker stays
		// hidden.
		for (int i = 0; i < layout_list.size(); i++)
		{
			if (i < 14)
			{
				layout_list.get(i).setVisibility(View.INVISIBLE);
			}
			else
			{
				layout_list.get(i).setVisibility(View.VISIBLE);
			}
		}

		mapview.setBackground(R.drawable.fall);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		// The title strip gets 120 px of height per 854 px of screen height. Multiplying before
		// dividing stops integer division from truncating 120/854 to zero. Example: heightPixels
		// 1280 gives 153600 / 854 = 179.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heightPixels * 120 / 854);
		layout_titleimage.setLayoutParams(params);

		tv_des_title = (TextView) findViewById(R.id.mapfall_tv_des_title);
		tv_des_wel = (TextView) findViewById(R.id.mapfall_tv_des_wel);
		tv_des_content = (TextView) findViewById(R.id.mapfall_tv_des_content);
		tv_des_title.setTextSize(20);
		tv_des_wel.setTextSize(15);
		tv_des_content.setTextSize(15);
		headBar = (HeadBar) findViewById(R.id.mapfall_headbar);

		// The right-button listener set up in initBarControl dereferences popMenu, so initPopMenu
		// runs first.
		initPopMenu();
		initBarControl(headBar);
	}

	/**
	 * Each position sets visibility on every marker, not just its own group, so a choice replaces
	 * the previous one rather than adding to it. Positions follow the label order in initPopMenu.
	 * Any other position changes nothing but still dismisses the menu.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			switch (position)
			{
				case 0: // 显示全部
					for (int i = 0; i < layout_list.size(); i++)
					{
						if (i < 14)
						{
							layout_list.get(i).setVisibility(View.INVISIBLE);
						}
						else
						{
							layout_list.get(i).setVisibility(View.VISIBLE);
						}

					}
					break;
				case 1: // 游乐设施
					for (int i = 0; i < layout_list.size(); i++)
					{
						if (i < 7)
						{
							layout_list.get(i).setVisibility(View.VISIBLE);
						}
						else
						{
							layout_list.get(i).setVisibility(View.INVISIBLE);
						}
					}
					break;
				case 2: // 演出
					for (int i = 0; i < layout_list.size(); i++)
					{
						if (i == 7)
						{
							layout_list.get(i).setVisibility(View.VISIBLE);
						}
						else
						{
							layout_list.get(i).setVisibility(View.INVISIBLE);
						}
					}
					break;
				case 3: // 餐厅
					for (int i = 0; i < layout_list.size(); i++)
					{
						// Six markers, indices 8 through 13 inclusive. Index 14 onward is hidden
						// in this case too.
						if (i >= 8 && i <= 13)
						{
							layout_list.get(i).setVisibility(View.VISIBLE);
						}
						else
						{
							layout_list.get(i).setVisibility(View.INVISIBLE);
						}
					}
					break;
				case 4: // 隐藏全部
					for (int i = 0; i < layout_list.size(); i++)
					{
						layout_list.get(i).setVisibility(View.INVISIBLE);
					}

					break;
			}
			popMenu.dismiss();
		}
	};

	protected void initPopMenu()
	{
		popMenu = new PopMenu(this);
		// The label order fixes the position values that popmenuItemClickListener handles, so
		// reordering labels means reordering the switch cases.
		popMenu.addItems(new String[] { "显示全部", "游乐设施", "演出", "餐厅", "隐藏全部" });
		popMenu.setOnItemClickListener(popmenuItemClickListener);
	}

	protected void initBarControl(HeadBar headBar)
	{
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		// The left button closes the screen. The right button drops the menu down beneath the
		// pressed button.
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener()
		{
			public void onLeftButtonClicked(Button b)
			{
				finish();
			}
		});
		headBar.setOnRightButtonClickListener(new HeadBar.RightButtonClickListener()
		{
			public void onRightButtonClicked(Button b)
			{
				popMenu.showAsDropDown(b);
			}
		});
	}

	/**
	 * Only touches that no child view consumed reach this method. Their down coordinates are
	 * logged, and the event is passed on unchanged.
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
		WeakReference<LinearLayout.LayoutParams> _params = new WeakReference<LinearLayout.LayoutParams>(params);

		abLayout = null;
		mapview = null;
		tv_des_title = null;
		tv_des_wel = null;
		tv_des_content = null;
		layout_content = null;
		layout_titleimage = null;
		headBar = null;
		// popMenu must be dismissed while it is still referenced, because the next line clears the
		// field.
		popMenu.dismiss();
		popMenu = null;
		layout_list = null;
		dm = null;
		params = null;

		// System.gc only requests a collection; the runtime decides whether to run one.
		System.gc();
	}

}
