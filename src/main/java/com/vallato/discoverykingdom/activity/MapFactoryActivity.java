/*
 * Shows the factory area map with a three-item filter menu, following the same flow as the desert
 * screen. ServMapView is built from the factory tables in MapHash, image tags are added, and the
 * resulting layout list starts with indices 0 to 6 hidden and 7 onward shown. The head bar's left
 * button closes the screen and the right one drops the menu down under it, and each menu position
 * sets visibility for every entry. onDestroy dismisses the menu, clears the fields and requests a
 * garbage collection.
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

public class MapFactoryActivity extends NetBaseActivity {
    
    private static final String SELECT_PAGE = "selectMune";
    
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
		
		setContentView(R.layout.map_factory);
		abLayout = (AbsoluteLayout) findViewById(R.id.mapfactory_layout);
        layout_content = (LinearLayout) findViewById(R.id.mapfactory_content_layout);
        layout_titleimage = (LinearLayout) findViewById(R.id.factory_titleimage);
        mapview = new ServMapView(MapFactoryActivity.this, abLayout, layout_content);
        mapview.setMapView(MapHash.xybean_factory_list, MapHash.bitmap_factory_array, MapHash.title_factory_array);
        mapview.setImageTag(MapHash.xybean_factory_list, MapHash.bitmap_factory_tag_array, MapHash.title_factory_array);
        // The visibility loops index this list by position, so they depend on the order mapview
        // gives it.
        layout_list = mapview.getLayoutList();
        // The initial state matches menu position 0: with 10 entries, indices 7, 8 and 9 would be
        // shown and 0 to 6 hidden.
        for(int i=0; i<layout_list.size(); i++) {
            if(i<7) {
                layout_list.get(i).setVisibility(View.INVISIBLE);
            } else {
                layout_list.get(i).setVisibility(View.VISIBLE);
            }
        }
        mapview.setBackground(R.drawable.factory);
        dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		@SuppressWarnings("unused")
		int screenWidth = dm.widthPixels;
        // The strip height is heightPixels*120/854, multiplied first; 800 px gives 96000/854 =
        // 112.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (dm.heightPixels)*120/854);
        layout_titleimage.setLayoutParams(params);
        tv_des_title = (TextView) findViewById(R.id.mapfactory_tv_des_title);
        tv_des_wel = (TextView) findViewById(R.id.mapfactory_tv_des_wel);
        tv_des_content = (TextView) findViewById(R.id.mapfactory_tv_des_content);
        tv_des_title.setTextSize(20);
        tv_des_wel.setTextSize(15);
        tv_des_content.setTextSize(15);
        
        headBar = (HeadBar) findViewById(R.id.mapfactory_headbar);
        initPopMenu();
        initBarControl(headBar);
        }
	
	protected void initPopMenu() {
        popMenu = new PopMenu(MapFactoryActivity.this);
        // Positions 0, 1 and 2 in the listener's switch follow this array order.
        popMenu.addItems(new String[] {"显示全部", "餐厅", "隐藏全部"});
        popMenu.setOnItemClickListener(popmenuItemClickListener);
    }
    
    /**
     * Initialized with the object, before onCreate runs, so initPopMenu can pass it to the menu.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            switch(position) {
            case 0:
                for(int i=0; i<layout_list.size(); i++) {
                    if(i<7) {
                        layout_list.get(i).setVisibility(View.INVISIBLE);
                    } else {
                        layout_list.get(i).setVisibility(View.VISIBLE);
                    }
                }                
                break;
            // Position 1 shows only indices 5 and 6, the range 5 to 6 inclusive.
            case 1:
                for(int i=0; i<layout_list.size(); i++) {
                    if(i>=5 && i<=6) {
                        layout_list.get(i).setVisibility(View.VISIBLE);
                    } else {
                        layout_list.get(i).setVisibility(View.INVISIBLE);
                    }
                }
                
                break;
            // Position 2 hides every entry.
            case 2:
                for(int i=0; i<layout_list.size(); i++) {
                    layout_list.get(i).setVisibility(View.INVISIBLE);
                }
                break;
            }
            // The menu is closed after any selection.
            popMenu.dismiss();
        }
    };
    
    /**
     * Both buttons are wired here: the left one finishes this activity and the right one opens
     * popMenu anchored to the button, so initPopMenu must have run first, as onCreate ensures.
     */
    protected void initBarControl(HeadBar headBar) {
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
        // Weak references to the fields are taken before the fields are nulled; System.gc()
        // afterwards only requests a collection.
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
        // dismiss runs before the field is cleared, since afterwards the menu could no longer be
        // reached to close it.
        popMenu.dismiss();
        popMenu = null;
        layout_list = null;
        dm = null;
        params = null;
        System.gc();
    }
	
}
