/*
 * Builds a tappable map inside an AbsoluteLayout and routes taps on its markers to other screens.
 * The constructor reads the screen size from the hosting Activity. setBackground(int) or setLayout
 * then size the map area to a fraction of that height and place the content panel so it overlaps
 * the map's bottom edge. setMapView (text labels) or setImageTag (square icons) add one clickable
 * LinearLayout per coordinate pair. Each marker's id is looked up in MapHash.hashmap by its
 * description text, and onClick switches on that id to start a map Activity or MapDialogActivity
 * with extras.
 */
package com.vallato.discoverykingdom.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallato.discoverykingdom.activity.MapDesertActivity;
import com.vallato.discoverykingdom.activity.MapDialogActivity;
import com.vallato.discoverykingdom.activity.MapFactoryActivity;
import com.vallato.discoverykingdom.activity.MapFallActivity;
import com.vallato.discoverykingdom.activity.MapForestActivity;
import com.vallato.discoverykingdom.activity.MapHotelActivity;
import com.vallato.discoverykingdom.activity.MapMerryActivity;
import com.vallato.discoverykingdom.activity.MapStreetActivity;
import com.vallato.discoverykingdom.activity.MapTownActivity;
import com.vallato.discoverykingdom.bean.XYBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance both creates the markers and listens for their clicks, so the id given to each
 * marker in setMapView or setImageTag is the only link between a marker and the screen onClick
 * opens.
 */
public class ServMapView  implements View.OnClickListener {

	/**
	 * Used to create views, resolve string resources and start activities; it must be an Activity
	 * because the constructor casts it to one.
	 */
	private Context context;
	/**
	 * Container that receives every marker view; AbsoluteLayout positions children by explicit x
	 * and y, which is why the marker methods compute pixel offsets.
	 */
	private AbsoluteLayout layout_map;
	/**
	 * Panel placed just above the map's bottom edge; may be null, in which case setBackground(int)
	 * and setLayout size only the map.
	 */
	private LinearLayout layout_content;
	/**
	 * Every marker added by setMapView and setImageTag, in creation order; nothing here clears it,
	 * so calling either method more than once keeps adding views and entries.
	 */
	private ArrayList<LinearLayout> layout_list;
	/**
	 * Display size in pixels, stored as float so the divisions below keep their fractions until
	 * each result is cast to int.
	 */
	private float widthPixels,heightPixels;//屏幕的分辨率大小

	/**
	 * Captures the views and reads the display metrics once; later size or rotation changes are
	 * not picked up because the values are cached here.
	 */
	public ServMapView(Context context, AbsoluteLayout layout_map, LinearLayout layout_content){
		this.context = context;
		this.layout_map = layout_map;
		this.layout_content = layout_content;
		
		layout_list = new ArrayList<LinearLayout>();

		DisplayMetrics dm = new DisplayMetrics();
		// Throws ClassCastException if the Context is not an Activity, since the window manager is
		// needed to read the display size.
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);	
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;		
	}
	
	/**
	 * Returns the same AbsoluteLayout passed to the constructor.
	 */
	public AbsoluteLayout getMapView(){
		return layout_map;
	}
	
	/*function：setBackground(int b_image)
	 * 设置地图背景与绝对布局的坐标
	 * param：背景
	 */
	public void setBackground(int b_image){
		// The map fills the width, starts at 0,0, and its height is (heightPixels - 110) / 2.2;
		// for a 1920 px tall screen that is 1810 / 2.2 = 822.7, cast to 822.
		AbsoluteLayout.LayoutParams map_params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT, (int) ((heightPixels - 110) / 2.2), 0, 0);
		layout_map.setLayoutParams(map_params);

		// The content panel's y is the map height minus a thirteenth of (heightPixels - 110); with
		// 1920 px that is 822.7 - 139.2 = 683.5, cast to 683, so the panel overlaps the lowest
		// ~139 px of the map.
		AbsoluteLayout.LayoutParams content_params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				0, (int) ((heightPixels - 110) / 2.2 - ((heightPixels - 110) / 13)));
		layout_map.setLayoutParams(map_params);
		// Skipping a null panel lets screens without a content area reuse the same sizing.
		if(layout_content != null)
			layout_content.setLayoutParams(content_params);
		// Setting the background last keeps the image stretched over the size just applied.
		layout_map.setBackgroundResource(b_image);
	}
	
	/**
	 * 设置布局大小参数
	 */
	public void setLayout(){
		// Same geometry as setBackground(int) without touching the background, for callers that
		// set the image through the Drawable overload.
		AbsoluteLayout.LayoutParams map_params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT, (int) ((heightPixels - 110) / 2.2), 0, 0);
		layout_map.setLayoutParams(map_params);

		AbsoluteLayout.LayoutParams content_params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				0, (int) ((heightPixels - 110) / 2.2 - ((heightPixels - 110) / 13)));
		layout_map.setLayoutParams(map_params);

		if(layout_content != null)
			layout_content.setLayoutParams(content_params);
	}
	
	/**
	 * 设置地图的背景图片
	 */
	@SuppressLint("NewApi")
	public void setBackground(Drawable drawable){
		// Only replaces the background; it does not resize the map, so setLayout is still needed
		// for the height and panel placement.
		layout_map.setBackgroundDrawable(drawable);
	}
	
	/*
	 * 设置文本地图
	 * xy_list:地图上每个view的坐标
	 * childBitmap_array：地图每个view的背景图
	 * child_describe：地图上每个view的文本描述
	 */
	public void setMapView(List<XYBean> xy_list, int[] childBitmap_array, int[] child_describe){
		// Loops over xy_list only, so childBitmap_array and child_describe must be at least as
		// long as xy_list or the indexing throws ArrayIndexOutOfBoundsException.
		for(int i=0; i<xy_list.size(); i++){
			LinearLayout ll = new LinearLayout(context);//地图上每个view的布局
			// The resolved description text must be a key in MapHash.hashmap; the looked-up value,
			// cast to int, becomes the view id that onClick matches against its case labels.
			ll.setId((int) MapHash.hashmap.get(context.getResources().getString(child_describe[i])));//每个地图的id
			ll.setBackgroundResource(childBitmap_array[i]);
			ll.setClickable(true);
			/*
			 * function:AbsoluteLayout.LayoutParams(int width,int height,int x,int y)
			 * 设置view的绝对布局(宽度，高度，地图x坐标，地图y坐标)			
			 */
			ll.setGravity(Gravity.CENTER_HORIZONTAL);
			// Width grows with label length: 4 characters on a 1080 px wide screen give 4 * 54 =
			// 216. Height is (heightPixels - 110) / 20, e.g. 90 for 1920. X and Y are divisors,
			// not pixels: X "2" gives 1080 / 2 - 108 = 432, and Y "4" gives 480 - 90.5 = 389. A
			// non-numeric string throws NumberFormatException, and "0" divides to Infinity, which
			// casts to Integer.MAX_VALUE.
			AbsoluteLayout.LayoutParams abP = new AbsoluteLayout.LayoutParams(
					(int) (context.getResources().getString(child_describe[i]).length() * widthPixels / 20.0),
					(int) ((heightPixels - 110) / 20.0),
					(int) (widthPixels / Float.parseFloat(xy_list.get(i).getX()) - widthPixels / 10.0),
					(int) (heightPixels / Float.parseFloat(xy_list.get(i).getY()) - (heightPixels - 110) / 20.0));
			ll.setLayoutParams(abP);
			// The label uses the same string resource that produced the id, so the shown text and
			// the click target always agree.
			TextView tv = new TextView(context);//view上显示的文字描述
			tv.setText(child_describe[i]);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			// The float overload of setTextSize is in scaled pixels, so the label follows the
			// user's font size setting.
			tv.setTextSize(12);
			LinearLayout.LayoutParams liP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT);
			tv.setLayoutParams(liP);
			// Clicks land in this object's onClick, which dispatches on the id set above.
			ll.setOnClickListener(this);
			ll.addView(tv);
			layout_map.addView(ll);//给绝对布局添加view
			// Kept so getLayoutList can hand the created markers back to the caller.
			layout_list.add(ll);
		}
	}
	
	/*
	 * 设置图片地图
	 * xy_list:地图上每个view的坐标
	 * childBitmap_array：地图每个view的背景图
	 * child_describe：地图上每个view的文本描述
	 */
	public void setImageTag(List<XYBean> xy_list, int[] childBitmap_array, int[] child_describe){
		// Same id and listener scheme as setMapView, but the marker is an icon with no text child.
		for(int i=0; i<xy_list.size(); i++){
			LinearLayout ll = new LinearLayout(context);//地图上每个view的布局
			// The id again comes from MapHash.hashmap by description text, so a text marker and an
			// icon marker with the same description open the same screen.
			ll.setId((int) MapHash.hashmap.get(context.getResources().getString(child_describe[i])));//每个地图的id
			ll.setBackgroundResource(childBitmap_array[i]);
			ll.setClickable(true);
			/*
			 * function:AbsoluteLayout.LayoutParams(int width,int height,int x,int y)
			 * 设置view的绝对布局(宽度，高度，地图x坐标，地图y坐标)			
			 */
			AbsoluteLayout.LayoutParams abP = new AbsoluteLayout.LayoutParams(
					(int) (widthPixels / 12), (int) (widthPixels / 12), 
					(int) (widthPixels / Float.parseFloat(xy_list.get(i).getX()) - widthPixels / 24), 
					(int) (heightPixels / Float.parseFloat(xy_list.get(i).getY()) - widthPixels / 24));
			
			// abP is a square of widthPixels / 12 on each side, e.g. 90 px on a 1080 px wide
			// screen. Both offsets subtract widthPixels / 24 (45 px), half the side, so the icon
			// is centered on the point; X "3" gives 1080 / 3 - 45 = 315.
			ll.setLayoutParams(abP);
			ll.setOnClickListener(this);//view的点击事件
			layout_map.addView(ll);//给绝对布局添加view
			layout_list.add(ll);
		}
	}
	
	/*
	 * function:点击事件
	 * param：View v（点击的view）
	 */
	@Override
	public void onClick(View v) {	
		// A fresh Intent per click; each case sets only its target class and extras before
		// starting it.
		Intent intent_map = new Intent();		
		// Matches the id assigned from MapHash.hashmap; the case labels are MapHash constants, so
		// an id missing from the cases falls to default and nothing opens.
		switch (v.getId()) {
		// Area cases open a dedicated map Activity with no extras; the attraction cases further
		// down all go to MapDialogActivity instead.
		case MapHash.USA_STREET_:
			intent_map.setClass(context, MapStreetActivity.class);
			context.startActivity(intent_map);
			break;
		case MapHash.WEDDING_HALL_:
			intent_map.setClass(context, MapMerryActivity.class);
			context.startActivity(intent_map);
			break;
		case MapHash.RESORT_HOTEL_:
			intent_map.setClass(context, MapHotelActivity.class);
			context.startActivity(intent_map);
			break;
		case MapHash.KNIGHT_CASTLE_:
			intent_map.setClass(context, MapFallActivity.class);
			context.startActivity(intent_map);
			break;
		case MapHash.CRAZY_TOWN_:
			intent_map.setClass(context, MapTownActivity.class);
			context.startActivity(intent_map);
			break;
		case MapHash.ENCHANTED_FOREST_:
			intent_map.setClass(context, MapForestActivity.class);
			context.startActivity(intent_map);
			break;
		case MapHash.METAL_FACTORY_:
			intent_map.setClass(context, MapFactoryActivity.class);
			context.startActivity(intent_map);
			break;
		case MapHash.MYSTERIOUS_DESERT_:
			intent_map.setClass(context, MapDesertActivity.class);
			context.startActivity(intent_map);
			break;
		// Attraction cases pass perform_type and device_id as strings; MapDialogActivity receives
		// only these two extras to tell which item was tapped.
		case MapHash.FOREST_AMAZON_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "207");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_TIANXUANDILIAN_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "212");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_ELVESTRIP_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "210");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_TREEHOUSE_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "211");
			context.startActivity(intent_map);
			break;
		// Unlike its neighbours this case sends perform_type "perform", so the same dialog screen
		// is told it is a show rather than a device.
		case MapHash.FOREST_INDIAN_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "perform");
			intent_map.putExtra("device_id", "299");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_VULTURE_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "209");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_MANEATING_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "206");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_SAMBA_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "208");
			context.startActivity(intent_map);
			break;
		case MapHash.FACTORY_SPACE_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "313");
			context.startActivity(intent_map);
			break;
		case MapHash.FACTORY_STAR_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "314");
			context.startActivity(intent_map);
			break;
		case MapHash.FACTORY_GEAR_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "315");
			context.startActivity(intent_map);
			break;
		case MapHash.FACTORY_COBRA_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "316");
			context.startActivity(intent_map);
			break;
		case MapHash.DESERT_CHILD_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "417");
			context.startActivity(intent_map);
			break;
		case MapHash.DESERT_CORSAIR_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "418");
			context.startActivity(intent_map);
			break;
		case MapHash.DESERT_STORM_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "419");
			context.startActivity(intent_map);
			break;
		case MapHash.DESERT_SAHARA_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "420");
			context.startActivity(intent_map);
			break;
		case MapHash.DESERT_HORSE_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "421");
			context.startActivity(intent_map);
			break;
		case MapHash.DESERT_HOT_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "perform");
			intent_map.putExtra("device_id", "499");
			context.startActivity(intent_map);
			break;
		case MapHash.DESERT_MIRAGE_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "perform");
			intent_map.putExtra("device_id", "498");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_BROOM_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "101");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_TRAIN_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "102");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_ZERO_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "103");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_KNIGHT_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "104");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_DRAGON_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "105");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_CASTLE_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "106");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_CARNIVAL_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "107");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_JOCKS_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "perform");
			intent_map.putExtra("device_id", "199");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_OVERTURN_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "522");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_IMPACT_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "523");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_HAPPY_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "524");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_BARGE_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "525");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_PAOPAO_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "526");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_STATION_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "527");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_THEATER_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "perform");
			intent_map.putExtra("device_id", "599");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_DISCOVERY_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "perform");
			intent_map.putExtra("device_id", "598");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_STAGE_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "perform");
			intent_map.putExtra("device_id", "597");
			context.startActivity(intent_map);
			break;
		// From here the cases send perform_type "dining" with the matching device_id.
		case MapHash.FOREST_BEAR_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "250");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_RAIN_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "251");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_COOL_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "252");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_SPIRIT_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "253");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_TEE_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "254");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_BOOTH_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "255");
			context.startActivity(intent_map);
			break;
		case MapHash.FOREST_FRUIT_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "256");
			context.startActivity(intent_map);
			break;
		case MapHash.FACTORY_HAMBURGER_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "350");
			context.startActivity(intent_map);
			break;
		case MapHash.FACTORY_DEPORT_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "351");
			context.startActivity(intent_map);
			break;
		// device_id values here do not follow the order of the cases (TEEBAR 451, CAMEL 450), so
		// always match an id to its case label, not to its position.
		case MapHash.DESERT_TEEBAR_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "451");
			context.startActivity(intent_map);
			break;
		case MapHash.DESERT_CAMEL_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "450");
			context.startActivity(intent_map);
			break;
		case MapHash.DESERT_BBQ_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "452");
			context.startActivity(intent_map);
			break;
		case MapHash.DESERT_ALADDIN_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "453");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_BEIBEI_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "550");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_QQ_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "551");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_TOWN_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "552");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_J_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "553");
			context.startActivity(intent_map);
			break;
		case MapHash.TOWN_CANDY_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "554");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_ANNYBAR_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "150");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_QISHIDINING_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "151");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_REVELRY_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "152");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_QUEEN_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "153");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_SUGERCAKE_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "154");
			context.startActivity(intent_map);
			break;
		case MapHash.FALL_JK_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "dining");
			intent_map.putExtra("device_id", "155");
			context.startActivity(intent_map);
			break;
		// This case sends perform_type "device" with device_id "529", even though it sits after
		// the dining cases.
		case MapHash.FACTORY_4D_:
			intent_map.setClass(context, MapDialogActivity.class);
			intent_map.putExtra("perform_type", "device");
			intent_map.putExtra("device_id", "529");
			context.startActivity(intent_map);
			break;
		// Unknown ids start nothing and leave the user on the current screen.
		default:
			break;
		}
	}
	
	/*
	 * function：getLayoutList()
	 * 获得所更新的所有子view
	 * return：所有子view 数组
	 */
	public ArrayList<LinearLayout> getLayoutList(){
		// Returns the live list, so changes the caller makes to it are seen by this object and
		// later marker calls append to the same list.
		return layout_list;
	}
}
