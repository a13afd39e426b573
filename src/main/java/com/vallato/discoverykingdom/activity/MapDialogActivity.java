/*
 * Shows a dialog-styled screen with the details of one park attraction, picked by the numeric
 * device id passed in the launching intent. onCreate sizes the five stacked rows from the screen
 * size, fills the fixed texts from string resources, and starts a background load of the item's
 * data. When that load succeeds, the item bean, the picture list, the ViewPager adapter and the
 * shared current page index drive an auto-advancing slideshow. The index is advanced on a
 * scheduler thread and applied on the UI thread through a Handler. The order button forwards the
 * item details to the queue detail screen, and onDestroy stops the scheduler and clears every
 * field.
 */
package com.vallato.discoverykingdom.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallato.discoverykingdom.NetBaseActivity;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.MapItemBean;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.task.AsyncTaskDelegate;
import com.vallato.discoverykingdom.task.MapItenTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The Handler is an anonymous inner subclass and the lint warning for that pattern is suppressed
 * here; it lives as long as this activity.
 */
@SuppressLint("HandlerLeak")
public class MapDialogActivity extends NetBaseActivity implements
		View.OnClickListener {

	/**
	 * Read from the launching intent; sent to the load task and compared with "dining" to decide
	 * whether the order button shows.
	 */
	private String perform_type;
	/**
	 * Decimal id read from the intent; parsed as an int to choose the texts, sent to the load task
	 * and forwarded when ordering.
	 */
	private String device_id;

	/**
	 * The five rows resized in onCreate, top to bottom: header, title row, pager, scrollable
	 * description, button row.
	 */
	private LinearLayout layout01;
	private LinearLayout layout02;
	private ScrollView layout04;
	private LinearLayout layout05;

	private ViewPager viewpager;

	private TextView tv_parent;
	private TextView tv_sub;
	private TextView tv_content;
	private TextView tv_sum;
	private TextView tv_point;

	/**
	 * String resource ids chosen by initTextView; for the sum and point texts, 0 means the item
	 * has no such text and the view is hidden.
	 */
	private int tv_parent_rids;
	private int tv_sub_rids;
	private int tv_content_rids;
	private int tv_sum_rids;
	private int tv_point_rids;

	private RelativeLayout btn_order;
	private RelativeLayout btn_cancle;

	/**
	 * One ImageView per picture URL, index-aligned with mapitembean's picture list; rebuilt by
	 * initViewPager once data arrives.
	 */
	private ArrayList<ImageView> imageviews;

	/**
	 * Set only when the load task succeeds; the adapter, the order button and the slideshow all
	 * read it.
	 */
	private MapItemBean mapitembean;

	/**
	 * Runs ScrollTask; created after a successful load and shut down in onDestroy.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private MyAdapter sMyAdapter;

	/**
	 * The launching intent; onClick reuses this same object to start the queue detail screen.
	 */
	private Intent intent;
	private Bundle mBundle;

	private DisplayMetrics dm;

	private LinearLayout.LayoutParams linearParams01;
	private LinearLayout.LayoutParams linearParams02;
	private LinearLayout.LayoutParams linearParams04;
	private LinearLayout.LayoutParams linearParams05;
	private LinearLayout.LayoutParams viewpagerParams;

	private float heightPixels;
	private float widthPixels;

	/**
	 * Size of the dialog area in pixels, derived from the display size in onCreate.
	 */
	private float dialogHeight;
	private float dialogWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_dialog);

		MLog.i("MMMM","testonCreate");
		intent = getIntent();
		perform_type = intent.getStringExtra("perform_type");
		device_id = intent.getStringExtra("device_id");

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightPixels = dm.heightPixels;
		widthPixels = dm.widthPixels;

		// For a 1080x1920 display this gives a dialog of 900 pixels wide and 1536 pixels high.
		dialogHeight = heightPixels * 4 / 5;
		dialogWidth = widthPixels * 5 / 6;

		layout01 = (LinearLayout) findViewById(R.id.ll_mapdialog01);
		layout02 = (LinearLayout) findViewById(R.id.ll_mapdialog02);

		viewpager = (ViewPager) findViewById(R.id.viewpager_mapdialog);
		imageviews = new ArrayList<ImageView>();

		layout04 = (ScrollView) findViewById(R.id.ll_mapdialog04);
		layout05 = (LinearLayout) findViewById(R.id.ll_mapdialog05);

		tv_parent = (TextView) findViewById(R.id.tv_mapdialog_parent);
		tv_sub = (TextView) findViewById(R.id.tv_mapdialog_sub);
		tv_content = (TextView) findViewById(R.id.tv_mapdialog_content);
		tv_sum = (TextView) findViewById(R.id.tv_mapdialog_sum);
		tv_point = (TextView) findViewById(R.id.tv_mapdialog_point);

		btn_order = (RelativeLayout) findViewById(R.id.btn_mapdialog_order);
		btn_cancle = (RelativeLayout) findViewById(R.id.btn_mapdialog_cancle);

		btn_order.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		linearParams01 = (LinearLayout.LayoutParams) layout01.getLayoutParams();
		linearParams01.width = (int) dialogWidth;
		// The cast binds before the division, so the float height is truncated and then divided as
		// an int: 1536 / 20 = 76. The five shares are 1/20, 2/20, 9/20, 5/20 and 3/20, summing to
		// the whole dialog height. Truncation can lose a few pixels, for example 76 + 153 + 691 +
		// 384 + 230 = 1534.
		linearParams01.height = (int) dialogHeight / 20;

		linearParams02 = (LinearLayout.LayoutParams) layout02.getLayoutParams();
		linearParams02.width = (int) dialogWidth;
		linearParams02.height = (int) dialogHeight / 10;

		viewpagerParams = (LinearLayout.LayoutParams) viewpager
				.getLayoutParams();
		viewpagerParams.width = (int) dialogWidth;
		viewpagerParams.height = (int) dialogHeight * 9 / 20;

		linearParams04 = (LinearLayout.LayoutParams) layout04.getLayoutParams();
		linearParams04.width = (int) dialogWidth;
		linearParams04.height = (int) dialogHeight / 4;

		linearParams05 = (LinearLayout.LayoutParams) layout05.getLayoutParams();
		linearParams05.width = (int) dialogWidth;
		linearParams05.height = (int) dialogHeight * 3 / 20;

		// The edited params objects are written back so the new sizes take effect on the next
		// layout pass.
		layout01.setLayoutParams(linearParams01);
		layout02.setLayoutParams(linearParams02);
		viewpager.setLayoutParams(viewpagerParams);
		layout04.setLayoutParams(linearParams04);
		layout05.setLayoutParams(linearParams05);

		// The sizes are in scaled pixels, so they follow the user's font-size setting.
		tv_parent.setTextSize(13);
		tv_sub.setTextSize(20);
		tv_content.setTextSize(13);

		// Texts come from local resources and show at once; the pictures and the order button wait
		// for the network load started next.
		initTextView(device_id);
		initviewpager(); 
	}

	/**
	 * Starts the load for this item. The delegate's callbacks then hide or show the order button,
	 * build the pager and start the slideshow, or toast an error.
	 */
	private void initviewpager() {
		MapItenTask task = new MapItenTask(
				new AsyncTaskDelegate<MapItemBean>() {
					@Override
					public void willStart(AsyncTask<?, ?, ?> task) {
						// The order button stays hidden while the item is loading.
						btn_order.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(AsyncTask<?, ?, ?> task,
							final MapItemBean data) {
						// Runs after the load with the returned bean. The steps must keep this
						// order: the image views exist before the adapter and the URL loop use
						// them, and the scheduler starts only once there are pages to advance.
						MLog.i("MMMM","test1");
						try {
							mapitembean = data;
							 // The order button shows only when the item's queue type is not "0"
							 // and the perform type is not "dining".
							 if (mapitembean.getQueue_type().equals("0") || perform_type.equals("dining")) {
							 btn_order.setVisibility(View.GONE);
							 } else {
							 btn_order.setVisibility(View.VISIBLE);
							 }
							initViewPager();
							initPager();
							// Each picture entry is appended to this base, so the list holds paths
							// relative to it; index i of the list goes into image view i.
							String url = "http://www.themepark.example/";
							for (int i = 0; i < imageviews.size(); i++) {
								asyncLoadImage(imageviews.get(i), url
										+ mapitembean.getPic_url().get(i),
										R.drawable.default_img);
								MLog.i("MMMM","pic_url:"+url + mapitembean.getPic_url().get(i));
							}
							// The first advance comes 1 second after loading and then one every 2
							// seconds; a single thread means runs never overlap.
							scheduledExecutorService = Executors
									.newSingleThreadScheduledExecutor();
							scheduledExecutorService.scheduleAtFixedRate(
									new ScrollTask(), 1, 2, TimeUnit.SECONDS);
						} catch (NullPointerException e) {
							// A null anywhere in the bean or its lists ends setup at that point:
							// the trace is printed and the remaining steps, such as starting the
							// slideshow, do not happen.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> task,
							Throwable cause, String errorMsg) {
						// One specific server message is not shown to the user; every other
						// failure message appears in a toast.
						if(!errorMsg.equals("设备已关闭")){
						showInfo(errorMsg);
						}
					}
				});
		// The task receives the perform type first and the device id second.
		task.execute(perform_type, device_id);
	}

	/**
	 * Builds the image views for the pager from the loaded picture list. The list always ends up
	 * with at least one entry, so the adapter count and ScrollTask's modulo are never zero.
	 */
	private void initViewPager() {
		imageviews = new ArrayList<ImageView>();
		// An empty picture list is replaced by a new bean holding one fixed placeholder path. The
		// replacement carries only that list, not the other values that came from the load.
		if (mapitembean != null && mapitembean.getPic_url().size() == 0) {
			mapitembean = new MapItemBean();
			ArrayList<String> url = new ArrayList<String>();
			url.add("a.hiphotos.bdimg.com/album/w%3D2048/sign=b382b4c2cefc1e17fdbf8b317ea8f7");
			mapitembean.setPic_url(url);
		}
		// One ImageView per URL. FIT_XY stretches each picture to fill the pager page whatever its
		// aspect ratio.
		for (int i = 0; i < mapitembean.getPic_url().size(); i++) {
			ImageView imageview = new ImageView(this);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			imageviews.add(imageview);
		}
	}

	private void initPager() {
		sMyAdapter = new MyAdapter();
		sMyAdapter.notifyDataSetChanged();
		// The adapter reads mapitembean and imageviews directly, so both must be set before this
		// call.
		viewpager.setAdapter(sMyAdapter);
		// The listener keeps currentItem matched to pages the user swipes to.
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	
	/**
	 * Chooses the string resources for the given id and fills the five text views.
	 */
	private void initTextView(String device_id) {
		// Ids fall into hundreds by area: 1xx use the fall area name, 2xx forest, 3xx factory, 4xx
		// desert and 5xx town, except 529, which uses the factory name. An id not listed leaves
		// the resource fields as they were.
		switch (Integer.parseInt(device_id)) {
		case 101:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_broom;
			tv_content_rids = R.string.fall_broom_describe;
			tv_sum_rids = R.string.fall_broom_persons;
			tv_point_rids = R.string.fall_broom_point;
			break;
		case 102:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_train;
			tv_content_rids = R.string.fall_train_describe;
			tv_sum_rids = R.string.fall_train_persons;
			tv_point_rids = R.string.fall_train_point;
			break;
		case 103:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_zero;
			tv_content_rids = R.string.fall_zero_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.fall_zero_point;
			break;
		case 104:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_knight;
			tv_content_rids = R.string.fall_knight_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.fall_knight_point;
			break;
		case 105:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_dragon;
			tv_content_rids = R.string.fall_dragon_describe;
			tv_sum_rids = R.string.fall_dragon_persons;
			tv_point_rids = R.string.fall_dragon_point;
			break;
		case 106:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_castle;
			tv_content_rids = R.string.fall_castle_describe;
			tv_sum_rids = 0;
			tv_point_rids = 0;
			break;
		case 107:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_carnival;
			tv_content_rids = R.string.fall_carnival_describe;
			tv_sum_rids = 0;
			tv_point_rids = 0;
			break;
		case 150:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_annybar;
			tv_content_rids = R.string.fall_anny_describe;
			tv_sum_rids = R.string.fall_anny_persons;
			tv_point_rids = R.string.fall_anny_point;
			break;
		case 151:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_qishidining;
			tv_content_rids = R.string.fall_qishidining_describe;
			tv_sum_rids = R.string.fall_qishidining_persons;
			tv_point_rids = R.string.fall_qishidining_point;
			break;
		case 152:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_revelry;
			tv_content_rids = R.string.fall_revelry_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.fall_revelry_point;
			break;
		case 153:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_queen;
			tv_content_rids = R.string.fall_queen_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.fall_queen_point;
			break;
		case 154:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_sugercake;
			tv_content_rids = R.string.fall_sugercake_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.fall_sugercake_point;
			break;
		case 155:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_jk;
			tv_content_rids = R.string.fall_jk_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.fall_jk_point;
			break;
		case 199:
			tv_parent_rids = R.string.map_fall;
			tv_sub_rids = R.string.fall_jocks;
			tv_content_rids = R.string.fall_jocks_describe;
			tv_sum_rids = 0;
			tv_point_rids = 0;
			break;
		case 206:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_maneating;
			tv_content_rids = R.string.forest_maneating_describe;
			tv_sum_rids = R.string.forest_maneating_persons;
			tv_point_rids = R.string.forest_maneating_point;
			break;
		case 207:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_amazon;
			tv_content_rids = R.string.forest_amazon_describe;
			tv_sum_rids = R.string.forest_amazon_persons;
			tv_point_rids = R.string.forest_amazon_point;
			break;
		case 208:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_samba;
			tv_content_rids = R.string.forest_samba_describe;
			tv_sum_rids = R.string.forest_samba_persons;
			tv_point_rids = R.string.forest_samba_point;
			break;
		case 209:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_vulture;
			tv_content_rids = R.string.forest_vulture_describe;
			tv_sum_rids = R.string.forest_vulture_persons;
			tv_point_rids = R.string.forest_vulture_point;
			break;
		case 210:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_elvestrip;
			tv_content_rids = R.string.forest_elvestrip_describe;
			tv_sum_rids = R.string.forest_elvestrip_persons;
			tv_point_rids = R.string.forest_elvestrip_point;
			break;
		case 211:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_treehouse;
			tv_content_rids = R.string.forest_treehouse_describe;
			tv_sum_rids = R.string.forest_treehouse_persons;
			tv_point_rids = R.string.forest_treehouse_point;
			break;
		case 212:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_tianxuandilian;
			tv_content_rids = R.string.forest_tianxuandilian_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.forest_tianxuandilian_point;
			break;
		case 250:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_bear;
			tv_content_rids = R.string.forest_bear_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.forest_bear_point;
			break;
		case 251:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_rain;
			tv_content_rids = R.string.forest_rain_describe;
			tv_sum_rids = R.string.forest_rain_persons;
			tv_point_rids = R.string.forest_rain_point;
			break;
		case 252:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_cool;
			tv_content_rids = R.string.forest_cool_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.forest_cool_point;
			break;
		case 253:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_spirit;
			tv_content_rids = R.string.forest_spirit_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.forest_spirit_point;
			break;
		case 254:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_tee;
			tv_content_rids = R.string.forest_tee_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.forest_tee_point;
			break;
		case 255:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_booth;
			tv_content_rids = R.string.forest_booth_describe;
			tv_sum_rids = 0;
			tv_point_rids = 0;
			break;
		case 256:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_fruit;
			tv_content_rids = R.string.forest_fruit_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.forest_fruit_point;
			break;
		case 299:
			tv_parent_rids = R.string.map_forest;
			tv_sub_rids = R.string.forest_indian;
			tv_content_rids = R.string.forest_indian_describe;
			tv_sum_rids = 0;
			tv_point_rids = 0;
			break;
		case 313:
			tv_parent_rids = R.string.map_factory;
			tv_sub_rids = R.string.factory_space;
			tv_content_rids = R.string.factory_space_describe;
			tv_sum_rids = R.string.factory_space_persons;
			tv_point_rids = R.string.factory_space_point;
			break;
		case 314:
			tv_parent_rids = R.string.map_factory;
			tv_sub_rids = R.string.factory_star;
			tv_content_rids = R.string.factory_star_describe;
			tv_sum_rids = R.string.factory_star_persons;
			tv_point_rids = R.string.factory_star_point;
			break;
		case 315:
			tv_parent_rids = R.string.map_factory;
			tv_sub_rids = R.string.factory_gear;
			tv_content_rids = R.string.factory_gear_describe;
			tv_sum_rids = R.string.factory_gear_persons;
			tv_point_rids = R.string.factory_gear_point;
			break;
		case 316:
			tv_parent_rids = R.string.map_factory;
			tv_sub_rids = R.string.factory_cobra;
			tv_content_rids = R.string.factory_cobra_describe;
			tv_sum_rids = R.string.factory_cobra_persons;
			tv_point_rids = R.string.factory_cobra_point;
			break;
		case 350:
			tv_parent_rids = R.string.map_factory;
			tv_sub_rids = R.string.factory_hamburger;
			tv_content_rids = R.string.factory_hamburger_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.factory_hamburger_point;
			break;
		case 351:
			tv_parent_rids = R.string.map_factory;
			tv_sub_rids = R.string.factory_deport;
			tv_content_rids = R.string.factory_deport_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.factory_deport_point;
			break;
		case 417:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_child;
			tv_content_rids = R.string.desert_child_describe;
			tv_sum_rids = R.string.desert_child_persons;
			tv_point_rids = R.string.desert_child_point;
			break;
		case 418:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_corsair;
			tv_content_rids = R.string.desert_corsair_describe;
			tv_sum_rids = R.string.desert_corsair_persons;
			tv_point_rids = R.string.desert_corsair_point;
			break;
		case 419:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_storm;
			tv_content_rids = R.string.desert_storm_describe;
			tv_sum_rids = R.string.desert_storm_persons;
			tv_point_rids = R.string.desert_storm_point;
			break;
		case 420:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_sahara;
			tv_content_rids = R.string.desert_sahara_describe;
			tv_sum_rids = R.string.desert_sahara_persons;
			tv_point_rids = R.string.desert_sahara_point;
			break;
		case 421:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_horse;
			tv_content_rids = R.string.desert_horse_describe;
			tv_sum_rids = R.string.desert_horse_persons;
			tv_point_rids = R.string.desert_horse_point;
			break;
		case 450:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_camel;
			tv_content_rids = R.string.desert_camel_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.desert_camel_point;
			break;
		case 451:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_teebar;
			tv_content_rids = R.string.desert_teebar_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.desert_teebar_point;
			break;
		case 452:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_bbq;
			tv_content_rids = R.string.desert_bbq_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.desert_bbq_point;
			break;
		case 453:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_aladdin;
			tv_content_rids = R.string.desert_aladdin_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.desert_aladdin_point;
			break;
		case 498:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_mirage;
			tv_content_rids = R.string.desert_mirage_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.desert_mirage_point;
			break;
		case 499:
			tv_parent_rids = R.string.map_desert;
			tv_sub_rids = R.string.desert_hot;
			tv_content_rids = R.string.desert_hot_describe;
			tv_sum_rids = 0;
			tv_point_rids = 0;
			break;
		case 522:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_overturn;
			tv_content_rids = R.string.town_overturn_describe;
			tv_sum_rids = R.string.town_overturn_persons;
			tv_point_rids = R.string.town_overturn_point;
			break;
		case 523:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_impact;
			tv_content_rids = R.string.town_impact_describe;
			tv_sum_rids = R.string.town_impact_persons;
			tv_point_rids = R.string.town_impact_point;
			break;
		case 524:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_happy;
			tv_content_rids = R.string.town_happy_describe;
			tv_sum_rids = R.string.town_happy_persons;
			tv_point_rids = R.string.town_happy_point;
			break;
		case 525:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_barge;
			tv_content_rids = R.string.town_barge_describe;
			tv_sum_rids = R.string.town_barge_persons;
			tv_point_rids = R.string.town_barge_point;
			break;
		case 526:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_paopao;
			tv_content_rids = R.string.town_paopao_describe;
			tv_sum_rids = R.string.town_paopao_persons;
			tv_point_rids = R.string.town_paopao_point;
			break;
		case 527:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_station;
			tv_content_rids = R.string.town_station_describe;
			tv_sum_rids = R.string.town_station_persons;
			tv_point_rids = R.string.town_station_point;
			break;
		case 529:
			tv_parent_rids = R.string.map_factory;
			tv_sub_rids = R.string.factory_4D;
			tv_content_rids = R.string.factory_4D_describe;
			tv_sum_rids = 0;
			tv_point_rids = 0;
			break;
		case 550:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_beibei;
			tv_content_rids = R.string.town_beibei_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.town_beibei_point;
			break;
		case 551:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_qq;
			tv_content_rids = R.string.town_qq_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.town_qq_point;
			break;
		case 552:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_town;
			tv_content_rids = R.string.town_town_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.town_town_point;
			break;
		case 553:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_j;
			tv_content_rids = R.string.town_j_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.town_j_point;
			break;
		case 554:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_candy;
			tv_content_rids = R.string.town_candy_describe;
			tv_sum_rids = 0;
			tv_point_rids = R.string.town_candy_point;
			break;
		case 597:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_stage;
			tv_content_rids = R.string.town_stage_describe;
			tv_sum_rids = 0;
			tv_point_rids = 0;
			break;
		case 598:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_discovery;
			tv_content_rids = R.string.town_discovery_describe;
			tv_sum_rids = 0;
			tv_point_rids = 0;
			break;
		case 599:
			tv_parent_rids = R.string.map_town;
			tv_sub_rids = R.string.town_theater;
			tv_content_rids = R.string.town_theater_describe;
			tv_sum_rids = 0;
			tv_point_rids = 0;
			break;
		default:
			break;
		}
		// The area name is wrapped in a fixed prefix and suffix rather than set straight from the
		// resource.
		tv_parent.setText("位于" + getResources().getString(tv_parent_rids)
				+ "的");
		tv_sub.setText(tv_sub_rids);
		tv_content.setText(tv_content_rids);
		// Items with no sum text (for example 103) hide that line, and the layout closes the gap
		// because GONE takes no space.
		if (tv_sum_rids != 0) {
			tv_sum.setVisibility(View.VISIBLE);
			tv_sum.setText(tv_sum_rids);
		} else {
			tv_sum.setVisibility(View.GONE);
		}
		if (tv_point_rids != 0) {
			tv_point.setVisibility(View.VISIBLE);
			tv_point.setText(tv_point_rids);
		} else {
			tv_point.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mapdialog_order:
			mBundle = new Bundle();
			// The title and content are taken from the views as shown, not from the resource ids.
			mBundle.putString("Title", tv_sub.getText().toString());
			mBundle.putString("Content", tv_content.getText().toString());
			mBundle.putString("Deviceid", device_id);
			// The first picture path is passed as stored, without the base URL; initViewPager
			// guarantees index 0 exists.
			mBundle.putString("Imgurl", mapitembean.getPic_url().get(0));
			mBundle.putString("State", mapitembean.getQueue_type());
			// The extras are added to the original intent, so perform_type and device_id travel
			// along with the new keys.
			intent.putExtras(mBundle);
			intent.setClass(this, MyQueueDetailActivity.class);
			startActivity(intent);
			// This screen closes, so going back from the queue detail screen skips it.
			finish();
			break;
		case R.id.btn_mapdialog_cancle:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WeakReference<String> mperform_type = new WeakReference<String>(
				perform_type);
		WeakReference<String> mdevice_id = new WeakReference<String>(device_id);

		WeakReference<LinearLayout> mlayout01 = new WeakReference<LinearLayout>(
				layout01);
		WeakReference<LinearLayout> mlayout02 = new WeakReference<LinearLayout>(
				layout02);
		WeakReference<LinearLayout> mlayout05 = new WeakReference<LinearLayout>(
				layout05);
		WeakReference<ScrollView> mlayout04 = new WeakReference<ScrollView>(
				layout04);

		WeakReference<ViewPager> mviewpager = new WeakReference<ViewPager>(
				viewpager);

		WeakReference<TextView> mtv_parent = new WeakReference<TextView>(
				tv_parent);
		WeakReference<TextView> mtv_sub = new WeakReference<TextView>(tv_sub);
		WeakReference<TextView> mtv_content = new WeakReference<TextView>(
				tv_content);
		WeakReference<TextView> mtv_sum = new WeakReference<TextView>(tv_sum);
		WeakReference<TextView> mtv_point = new WeakReference<TextView>(
				tv_point);

		WeakReference<RelativeLayout> mbtn_order = new WeakReference<RelativeLayout>(
				btn_order);
		WeakReference<RelativeLayout> mbtn_cancle = new WeakReference<RelativeLayout>(
				btn_cancle);

		WeakReference<ArrayList<ImageView>> mimageviews = new WeakReference<ArrayList<ImageView>>(
				imageviews);
		WeakReference<MapItemBean> mmapitembean = new WeakReference<MapItemBean>(
				mapitembean);
		WeakReference<ScheduledExecutorService> mscheduledExecutorService = new WeakReference<ScheduledExecutorService>(
				scheduledExecutorService);
		WeakReference<MyAdapter> msMyAdapter = new WeakReference<MyAdapter>(
				sMyAdapter);

		WeakReference<Intent> mintent = new WeakReference<Intent>(intent);
		WeakReference<Bundle> mmBundle = new WeakReference<Bundle>(mBundle);

		WeakReference<DisplayMetrics> mdm = new WeakReference<DisplayMetrics>(
				dm);

		WeakReference<LinearLayout.LayoutParams> mlinearParams01 = new WeakReference<LinearLayout.LayoutParams>(
				linearParams01);
		WeakReference<LinearLayout.LayoutParams> mlinearParams02 = new WeakReference<LinearLayout.LayoutParams>(
				linearParams02);
		WeakReference<LinearLayout.LayoutParams> mviewpagerParams = new WeakReference<LinearLayout.LayoutParams>(
				viewpagerParams);
		WeakReference<LinearLayout.LayoutParams> mlinearParams04 = new WeakReference<LinearLayout.LayoutParams>(
				linearParams04);
		WeakReference<LinearLayout.LayoutParams> mlinearParams05 = new WeakReference<LinearLayout.LayoutParams>(
				linearParams05);

		// Every field is cleared so the destroyed activity no longer holds its views or data
		// through them.
		perform_type = null;
		device_id = null;

		layout01 = null;
		layout02 = null;
		layout05 = null;
		layout04 = null;

		viewpager = null;

		tv_parent = null;
		tv_sub = null;
		tv_content = null;
		tv_sum = null;
		tv_point = null;

		btn_order = null;
		btn_cancle = null;

		imageviews = null;

		mapitembean = null;

		// Stop the auto-scroll before dropping the references it uses
		if (scheduledExecutorService != null) {
			// shutdownNow cancels the future runs and interrupts a run in progress.
			scheduledExecutorService.shutdownNow();
		}
		scheduledExecutorService = null;

		sMyAdapter = null;

		intent = null;
		mBundle = null;
		dm = null;

		linearParams01 = null;
		linearParams02 = null;
		viewpagerParams = null;
		linearParams04 = null;
		linearParams05 = null;

	}

	// Consume touches that start outside the dialog window
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press is checked, so a gesture that starts inside and moves out is
		// still passed on.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isOutOfBounds(this, event))
			return true;
		return super.onTouchEvent(event);
	}

	/**
	 * The event coordinates are relative to this window. A press counts as outside only beyond the
	 * window edges plus the system window touch slop. With a slop of 16 and a width of 900, x =
	 * -10 is inside, while x = -20 and x = 917 are outside.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	
	/**
	 * One Toast is created lazily and reused, so a new message replaces the shown text instead of
	 * queuing another toast.
	 */
	private void showInfo(String showinfo) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), "",
					Toast.LENGTH_LONG);
		}
		toast.setText(showinfo);
		toast.show();
	}

	/**
	 * Created with the application context by showInfo and cancelled in onStop.
	 */
	private Toast toast;

	@Override
	protected void onStop() {
		// A pending toast is cancelled so it does not linger after this screen leaves the
		// foreground.
		super.onStop();
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * Pages are the prebuilt image views; the page count comes from the bean's picture list, which
	 * initViewPager keeps the same size as imageviews.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mapitembean.getPic_url().size();
		}

		/**
		 * Attaches the prebuilt view for this position and returns the view itself as the page
		 * key, which isViewFromObject relies on.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageviews.get(position));
			return imageviews.get(position);
		}

		/**
		 * The detached view stays in imageviews and is added again when its page returns.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * No pager state is saved, so restoreState has nothing to read back.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		/**
		 * Each page key is its own view, so identity comparison is enough.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Index of the page the slideshow shows next; shared by ScrollTask, the page listener and the
	 * handler.
	 */
	private int currentItem = 0;

	// Advances the slideshow; the page switch itself happens on the UI thread
	private class ScrollTask implements Runnable {
		/**
		 * Runs on the scheduler thread, which cannot touch views, so it only computes the index
		 * and posts an empty message.
		 */
		public void run() {
			// currentItem is written here on the scheduler thread and in onPageSelected on the UI
			// thread, both under this lock.
			synchronized (viewpager) {
				// The index wraps around: with 3 pictures it goes 1, 2, 0, 1 and so on.
				currentItem = (currentItem + 1) % imageviews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Only page selection is handled; scroll progress and state changes are ignored.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * A swipe by the user moves the index, so the next automatic step continues from the page
		 * the user chose.
		 */
		@Override
		public void onPageSelected(int pos) {
			synchronized (viewpager) {
				currentItem = pos;
			}
		}

	}

	/**
	 * Built when the activity is created on the UI thread, so its messages are handled there,
	 * where setCurrentItem may be called.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Messages sent before the scheduler stopped can arrive after onDestroy has cleared
			// viewpager, so they are ignored then.
			if (viewpager != null) {
				viewpager.setCurrentItem(currentItem);
			}
		}

	};
}
