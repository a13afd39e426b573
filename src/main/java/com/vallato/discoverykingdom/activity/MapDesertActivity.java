/*
 * Shows the desert area map with a pop-up filter menu. onCreate builds a ServMapView over the map
 * and content layouts from the desert tables in MapHash, adds image tags, takes the resulting list
 * of point layouts and sets which of them start visible. The head bar's left button closes the
 * screen and its right button opens the menu, and each menu position picks a set of list indices
 * to show. onDestroy dismisses the menu and clears all references before requesting a garbage
 * collection.
 */
package com.vallato.discoverykingdom.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallato.discoverykingdom.NetBaseActivity;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.common.MapHash;
import com.vallato.discoverykingdom.common.PopMenu;
import com.vallato.discoverykingdom.common.ServMapView;
import com.vallato.discoverykingdom.view.HeadBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MapDesertActivity extends NetBaseActivity {
    
    private AbsoluteLayout abLayout;//地图布局
	private LinearLayout layout_content;//景点布局
	private LinearLayout layout_titleimage;//简介标题图片布局
	private TextView tv_des_title;//游乐设施
	private TextView tv_des_wel;//欢迎语
	private TextView tv_des_content;//游乐设施简介
	private ServMapView mapview;
	private DisplayMetrics dm; 
	private LinearLayout.LayoutParams params;
	
	private HeadBar headBar;
	private PopMenu popMenu;
	private ArrayList<LinearLayout> layout_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.map_desert);
		abLayout = (AbsoluteLayout) findViewById(R.id.mapdesert_layout);
        layout_content = (LinearLayout) findViewById(R.id.mapdesert_content_layout);
        layout_titleimage = (LinearLayout) findViewById(R.id.desert_titleimage);
        mapview = new ServMapView(MapDesertActivity.this, abLayout, layout_content);
        mapview.setMapView(MapHash.xybean_desert_list, MapHash.bitmap_desert_array, MapHash.title_desert_array);
        mapview.setImageTag(MapHash.xybean_desert_list, MapHash.bitmap_desert_tag_array, MapHash.title_desert_array);
        // layout_list is read only after setMapView and setImageTag have run on mapview; all the
        // visibility code below indexes into it by position.
        layout_list = mapview.getLayoutList();
        
        
        // In the starting state indices 0 to 10 are hidden and index 11 onward is shown, the same
        // as menu position 0; with 15 entries, only indices 11 to 14 would appear.
        for(int i=0; i<layout_list.size(); i++) {
        	if(i<11) {
        		layout_list.get(i).setVisibility(View.INVISIBLE);
        	} else {
        		layout_list.get(i).setVisibility(View.VISIBLE);
        	}
        }
        
        mapview.setBackground(R.drawable.desert);
        dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		@SuppressWarnings("unused")
		int screenWidth = dm.widthPixels;
        // The title strip height follows the heightPixels*120/854 rule, multiplying first; for
        // example, 1280 px gives 153600/854 = 179.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (dm.heightPixels)*120/854);
        layout_titleimage.setLayoutParams(params);
        tv_des_title = (TextView) findViewById(R.id.mapdesert_tv_des_title);
        tv_des_wel = (TextView) findViewById(R.id.mapdesert_tv_des_wel);
        tv_des_content = (TextView) findViewById(R.id.mapdesert_tv_des_content);
        tv_des_title.setTextSize(20);
        tv_des_wel.setTextSize(15);
        tv_des_content.setTextSize(15);
        
        headBar = (HeadBar) findViewById(R.id.mapdesert_headbar);
        // initPopMenu runs here so that popMenu exists before the right button, wired next, can
        // call showAsDropDown on it.
        initPopMenu();
        initBarControl(headBar);
        }
	
	protected void initPopMenu() {
	    popMenu = new PopMenu(MapDesertActivity.this);
	    // Menu positions 0 to 4 follow this array order, and the switch in
	    // popmenuItemClickListener relies on it, so adding or reordering items shifts every case.
	    popMenu.addItems(new String[] {"显示全部", "游乐设施", "演出", "餐厅", "隐藏全部"});
	    // The listener is a field initializer, so it already exists when onCreate reaches this
	    // call.
	    popMenu.setOnItemClickListener(popmenuItemClickListener);
	}
	
	/**
     * popmenu的点击事件
     */
    private AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each case walks the whole list and sets every entry, so the result does not depend
            // on the filter chosen before.
            switch(position) {
            case 0:
                for(int i=0; i<layout_list.size(); i++) {
                    if(i<11) {
                        layout_list.get(i).setVisibility(View.INVISIBLE);
                    } else {
                        layout_list.get(i).setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Position 1 shows indices 0 to 4 only: 5 and 6 fail the first test, and 7 onward fail
            // i<7.
            case 1:
                for(int i=0; i<layout_list.size(); i++) {
                    if((i != 5) && (i != 6)) {
                        if(i<7 && (i != 5) && (i != 6)) {
                            layout_list.get(i).setVisibility(View.VISIBLE);
                        } else {
                            layout_list.get(i).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        layout_list.get(i).setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // Position 2 shows only indices 5 and 6 and hides all others.
            case 2:
                for(int i=0; i<layout_list.size(); i++) {
                    if((i != 5) && (i != 6)) {
                        layout_list.get(i).setVisibility(View.INVISIBLE);
                    } else {
                        layout_list.get(i).setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Position 3 shows indices 7 to 10 inclusive and hides the rest.
            case 3:
                for(int i=0; i<layout_list.size(); i++) {
                    if(i>=7 && i<=10) {
                        layout_list.get(i).setVisibility(View.VISIBLE);
                    } else {
                        layout_list.get(i).setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 4:
                for(int i=0; i<layout_list.size(); i++) {
                    layout_list.get(i).setVisibility(View.INVISIBLE);
                }
                break;
            }
            // The menu closes after any item, including a position no case matches.
            popMenu.dismiss();
        }

    };
    
    protected void initBarControl(HeadBar headBar) {
        // The left button is sized before its listener is attached; a tap on it finishes this
        // activity.
        headBar.setLeftBtnWidth(70);
        headBar.setLeftBtnHight(60);
        headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {

            @Override
            public void onLeftButtonClicked(Button button) {
                finish();
            }
        });

        headBar.setOnRightButtonClickListener(new HeadBar.RightButtonClickListener() {

            @Override
            public void onRightButtonClicked(Button button) {
                popMenu.showAsDropDown(button);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeakReference wr1 = new WeakReference(abLayout);
        WeakReference wr2 = new WeakReference(mapview);
        WeakReference wr3 = new WeakReference(tv_des_title);
        WeakReference wr4 = new WeakReference(tv_des_wel);
        WeakReference wr5 = new WeakReference(tv_des_content);
        WeakReference wr6 = new WeakReference(layout_content);
        WeakReference wr7 = new WeakReference(layout_titleimage);
        WeakReference wr8 = new WeakReference(headBar);
        WeakReference wr9 = new WeakReference(popMenu);
        WeakReference wr10 = new WeakReference(layout_list);
        WeakReference wr11 = new WeakReference(dm);
        WeakReference wr12 = new WeakReference(params);
        abLayout = null;
        mapview = null;
        tv_des_title = null;
        tv_des_wel = null;
        tv_des_content = null;
        layout_content = null;
        layout_titleimage = null;
        headBar = null;
        // The menu is dismissed before its reference is dropped, so no pop-up window stays open as
        // the activity ends.
        popMenu.dismiss();
        popMenu = null;
        layout_list = null;
        dm = null;
        params = null;
        System.gc();
    }
	
}
