/*
 * Runs the home screen: a pull-to-refresh news list whose header holds an auto-rotating ad pager
 * and three shortcut buttons. onCreate wires the views, then starts the ad download, the first
 * news page and the queue countdowns. The ad callback builds the pager and starts a background
 * scheduler; that scheduler advances the shared currentItem and signals a main-thread Handler,
 * which turns the page. First load, refresh and load-more all feed one news list and adapter, and
 * newid is the paging cursor between them. Queue countdowns come from stored records and from
 * broadcasts, and each posts a notification when it ends; onDestroy cancels the timers, stops the
 * scheduler and unregisters the receiver.
 */
package com.vallato.discoverykingdom.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.vallato.discoverykingdom.NetBaseActivity;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.HomeAd;
import com.vallato.discoverykingdom.bean.HomeNews;
import com.vallato.discoverykingdom.bean.QueueList;
import com.vallato.discoverykingdom.common.DatabaseManager;
import com.vallato.discoverykingdom.common.DateUtils;
import com.vallato.discoverykingdom.common.NotificationExtend;
import com.vallato.discoverykingdom.common.Utils;
import com.vallato.discoverykingdom.task.AsyncTaskDelegate;
import com.vallato.discoverykingdom.task.GetHomeAdTask;
import com.vallato.discoverykingdom.task.GetNewsTask;
import com.vallato.discoverykingdom.view.HeadBar;
import com.vallato.discoverykingdom.view.PullBothListview;
import com.vallato.discoverykingdom.wxapi.WXEntryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class HomeActivity extends NetBaseActivity {
	/**
	 * Created only once ads arrive, so it stays null if the ad task fails; onDestroy checks for
	 * that.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private List<ImageView> imageViews;// 装轮播ImageView容器
	private LinearLayout dotsLayout; // 标题圆点容器
	private List<View> dots;
	private ViewPager viewPager;
	private RelativeLayout pager;// 首页广告栏
	/**
	 * Filled in place by the ad callback and read by the pager adapter, the page listener and the
	 * click handlers, so its indexes must match imageViews.
	 */
	private List<HomeAd> sHomeAd;
	/**
	 * Index of the ad page to show next, shared by the scheduler thread and the page listener;
	 * both touch it only while holding the viewPager lock.
	 */
	private int currentItem = 0;
	private TextView adtextview;
	private HomeImageAdapter imageAdapter;
	private HomeAd homeAd;
	private View mview;// listview头布局
	private LinearLayout lybutton;// 排队，优惠，订票的按钮

	private ArrayList<HomeNews> lithomenews;
	private PullBothListview lvhomeList;// 主要的下来刷新和上拉加载listview
	private TextView dataTv;// 当前广播为空的提示
	private LinearLayout loading;
	private MyHomeNewsAdapter myHomeNewsAdapter;
	private ArrayList<QueueList> smMyQueuelsit;

	private HeadBar headBar;
	private View mQueue;
	private View mPreferential;
	private View mBooking;
	private Context mContext;
	private int screenWidth;
	private Toast toast;
	/**
	 * Paging cursor: "0" asks for the newest page, and load-more sets it to the id of the last
	 * shown item.
	 */
	private String newid = "0";// 加载老数据时从新闻表中取最后一条新闻id
	private String limtcount = "10";// 取新闻数目

	private final String ACTION_NAME = "setcurrenttab";// 广播接受地址

	DisplayImageOptions options;
	private final String ACTION_NAME1 = "onBind";
	/**
	 * True when the last first-page load failed or came back empty, so onResume tries again; a
	 * successful non-empty load resets it so later resumes don't reload.
	 */
	private boolean mIsDataOk = false;

	private DatabaseManager mDatabaseManager;
	/**
	 * Push setting read once at creation; push is started only when it is on.
	 */
	private boolean mPushState;

	// 倒计时相关控件
	private int recLen = 0;
	private final String DINGSHI = "dingshi";

	/**
	 * 消息通知显示...
	 */
	private NotificationExtend notification = null;
	/**
	 * Counts finished countdowns across all timers; each finish passes the new count on to the
	 * notification.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// UIL通用配置
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_adviserment)
				.showImageOnFail(R.drawable.default_adviserment)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// Set before registering the receiver and building the adapters, because the listeners
		// below use it to start activities.
		mContext = this;
		// 绑定接收器
		registerBoradcastReceiver();

		/**
		 * 推送开关
		 */
		mPushState = Utils.getTuisong(mContext);
		// Built before any countdown can start, since CheckCountDown.onFinish posts through it.
		notification = new NotificationExtend(this);

		if (mPushState) {
			intintpushservice();
		}

		mDatabaseManager = new DatabaseManager(mContext);

		headBar = (HeadBar) findViewById(R.id.rlayout_home_headbar);

		headBar.setRightBtnWidth(60);
		headBar.setRightBtnHight(60);
		headBar.setLeftBtnHight(60);
		headBar.setLeftBtnWidth(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {
			@Override
			public void onLeftButtonClicked(Button leftButton) {

				Intent intent = new Intent();
				intent.setClass(mContext, WXEntryActivity.class);
				startActivity(intent);

			}
		});
		headBar.setOnRightButtonClickListener(new HeadBar.RightButtonClickListener() {
			@Override
			public void onRightButtonClicked(Button rightButton) {

				Intent intent = new Intent();
				intent.setClass(mContext, SetingActivity.class);
				startActivity(intent);

			}
		});

		// The screen width sets the ad header height below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;

		lvhomeList = (PullBothListview) this.findViewById(R.id.home_lit);
		loading = (LinearLayout) this.findViewById(R.id.home_loading);
		dataTv = (TextView) this.findViewById(R.id.home_date_content);

		// 取出listvview头布局
		mview = LayoutInflater.from(this).inflate(R.layout.home_list_item_head,
				null);
		// The ad pager and the button row both live inside the list header view, not in the
		// activity layout.
		pager = (RelativeLayout) mview.findViewById(R.id.home_view);
		lybutton = (LinearLayout) mview.findViewById(R.id.home_ly1);

		// Keeps the ad area's height proportional to width: a 720 px wide screen gives a 585 px
		// tall header (720 × 0.8125).
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.8125));

		pager.setLayoutParams(lp);

		dotsLayout = (LinearLayout) pager.findViewById(R.id.home_view_ly);
		adtextview = (TextView) pager.findViewById(R.id.home_view_tv);

		sHomeAd = new ArrayList<HomeAd>();
		homeAd = new HomeAd();
		lithomenews = new ArrayList<HomeNews>();
		myHomeNewsAdapter = new MyHomeNewsAdapter(mContext, lithomenews);

		// The header must be added before setAdapter so it appears above the news rows.
		lvhomeList.addHeaderView(mview);
		lvhomeList.setAdapter(myHomeNewsAdapter);

		lvhomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();

				// The list position counts the rows in front of the first news item, so two is
				// subtracted to index lithomenews; the header added above is one of those rows.
				String url = "http://www.themepark.example/"
						+ lithomenews.get(position - 2).getNewsurl();
				intent.putExtra("url", url);
				intent.putExtra("title", lithomenews.get(position - 2)
						.getNewstitle());

				intent.setClass(mContext, HomeAdWebActivity.class);
				startActivity(intent);

			}
		});

		lvhomeList.setOnLoadMoreListener(new PullBothListview.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				// Load-more runs only once at least a full first page of 10 items is shown; a
				// shorter list is treated as having nothing further to load.
				if (lithomenews.size() >= 10) {
					loadmoredata();
				}

			}
		});
		lvhomeList.setOnRefreshListener(new PullBothListview.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshList();
			}
		});

		mQueue = lybutton.findViewById(R.id.home_btn1);
		mQueue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, QueueActivity.class);
				startActivity(intent);
			}
		});

		mPreferential = lybutton.findViewById(R.id.home_btn2);
		mPreferential.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, PreferentialActivity.class);
				startActivity(intent);
			}
		});
		mBooking = lybutton.findViewById(R.id.home_btn3);
		mBooking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String url = "http://" + "themepark.example/ticket/";
				intent.putExtra("url", url);
				intent.putExtra("title", "订票");

				intent.setClass(mContext, HomeAdWebActivity.class);
				startActivity(intent);
			}
		});

		// The three loads run independently: ads fill the header, news fills the list, and stored
		// queue records start their timers.
		inintImagedate();
		inintnews();
		inintdingshi();
	}

	@Override
	public void onBackPressed() {
		/**
		 * 清空已显示图片的记录。。
		 */
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	/**
	 * 从数据库读取排队记录，为未到时的排队启动倒计时
	 */
	@SuppressLint("SimpleDateFormat")
	private void inintdingshi() {

		// Loads every stored queue record; records whose time has passed are dropped from the
		// in-memory list, and the others each get a countdown.
		smMyQueuelsit = mDatabaseManager.query(null);
		long sencond;

		if (smMyQueuelsit.size() != 0) {

			for (int i = 0; i < smMyQueuelsit.size(); i++) {
				String id = smMyQueuelsit.get(i).getDeviceid();
				String endtime = smMyQueuelsit.get(i).getStarttime();

				// Only hours and minutes of the current time are formatted, so the "now" value
				// compared below carries no date.
				SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");

				String date = dateformat.format(new Date());

				Long sysltime = DateUtils.getOnlyHMtoLong(date);

				Long timeend = Long.valueOf(endtime);

				// 结束 小时 分钟 秒
				String endh = DateUtils.getStringToH(timeend);
				String endm = DateUtils.getStringToM(timeend);
				String ends = DateUtils.getStringToS(timeend);

				// 当前 小时 分钟 秒
				String sysh = DateUtils.getStringToH(sysltime);
				String sysm = DateUtils.getStringToM(sysltime);
				String syss = DateUtils.getStringToS(sysltime);

				// The remaining time is built from each field's difference, so negative parts are
				// allowed: end 14:30:00 and now 14:05:00 give h=0, m=25, s=0, so 1500 seconds; end
				// 15:10:00 and now 14:40:00 give h=1, m=-30, s=0, so 1800 seconds.
				Long h = Long.valueOf(endh) - Long.valueOf(sysh);
				Long m = Long.valueOf(endm) - Long.valueOf(sysm);
				Long s = Long.valueOf(ends) - Long.valueOf(syss);

				sencond = h * 60 * 60 + m * 60 + s;

				// A past time removes the record and steps i back so the loop doesn't skip the
				// item that moved into its slot; no timer is started for it.
				if (sysltime > timeend) {
					smMyQueuelsit.remove(i);
					// 删除后下一项移到当前位置
					i--;
				} else {
					// The CountDownTimer takes milliseconds, so the seconds are multiplied by
					// 1000.
					startCount(id, sencond * 1000);
				}

			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Retries the news load on return only when the screen has no news to show.
		if (mIsDataOk) {
			inintnews();
		}
	}

	// 初始化推送
	private void intintpushservice() {
		// Registration is skipped when the device is already bound; otherwise work starts with the
		// api_key value read from the app's meta-data, and location-based push is enabled.
		if (!Utils.hasBind(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(), 0,
					Utils.getMetaValue(mContext, "api_key"));
			// 基于地理位置的推送
			PushManager.enableLbs(getApplicationContext());
		}
	}

	private void addPagerHader() {
		initViewPager();
		initPager();
	}

	private void initViewPager() {
		// One ImageView per ad, in ad order, so pager position i shows sHomeAd item i.
		imageViews = new ArrayList<ImageView>();
		// 轮播图片
		for (int i = 0; i < sHomeAd.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
		// The header has exactly seven dot views; these are only looked up, and those with no ad
		// stay as the layout left them.
		dots = new ArrayList<View>();
		dots.add(dotsLayout.findViewById(R.id.v_dot0));
		dots.add(dotsLayout.findViewById(R.id.v_dot1));
		dots.add(dotsLayout.findViewById(R.id.v_dot2));
		dots.add(dotsLayout.findViewById(R.id.v_dot3));
		dots.add(dotsLayout.findViewById(R.id.v_dot4));
		dots.add(dotsLayout.findViewById(R.id.v_dot5));
		dots.add(dotsLayout.findViewById(R.id.v_dot6));

		// Shows the first ad's title right away, because onPageSelected isn't called for the
		// starting page.
		if (sHomeAd.size() > 0) {
			adtextview.setText(sHomeAd.get(0).getTitle());
		}

		// 点
		for (int i = 0; i < sHomeAd.size() && i < dots.size(); i++) {
			// Shows min(ads, 7) dots: with 3 ads only dots 0–2 appear, and with 9 ads all seven
			// appear and pages 7 and 8 have none.
			dots.get(i).setVisibility(View.VISIBLE);
		}
		viewPager = (ViewPager) pager.findViewById(R.id.home_view_pager);
	}

	/**
	 * 初始化Viewpager页
	 */
	private void initPager() {
		imageAdapter = new HomeImageAdapter();
		// The adapter is created and assigned on each ad load, so the pager always reads the
		// current sHomeAd and imageViews.
		imageAdapter.notifyDataSetChanged();
		viewPager.setAdapter(imageAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	// -------------------初始化轮播图片-------------------------
	private void inintImagedate() {

		GetHomeAdTask task = new GetHomeAdTask(
				new AsyncTaskDelegate<List<HomeAd>>() {

					@Override
					public void willStart(AsyncTask<?, ?, ?> asyncTask) {
					}

					@Override
					public void onSuccess(AsyncTask<?, ?, ?> asyncTask,
							List<HomeAd> t) {
						// Replaces the previous ads rather than adding to them, and then rebuilds
						// the pager header from the new list.
						sHomeAd.clear();
						sHomeAd.addAll(t);
						addPagerHader();

						// FIT_XY here overrides the CENTER_CROP set when the views were made, so
						// each ad image stretches to fill the header.
						for (int i = 0; i < imageViews.size(); i++) {
							homeAd = sHomeAd.get(i);
							imageViews.get(i).setScaleType(
									ImageView.ScaleType.FIT_XY);
							asyncLoadImage(imageViews.get(i),
									"http://www.themepark.example/"
											+ homeAd.getImgurl(),
									R.drawable.default_adviserment);
						}

						// 1秒后开始，每隔4秒切换一次轮播图片
						scheduledExecutorService = Executors
								.newSingleThreadScheduledExecutor();
						// The task runs on a background thread, so it only moves the index and
						// leaves the page change to the main-thread handler.
						scheduledExecutorService.scheduleAtFixedRate(
								new ScrollTask(), 1, 4, TimeUnit.SECONDS);

						imageAdapter.notifyDataSetChanged();

						pager.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> asyncTask,
							Throwable t, String errMsg) {
					}

				});
		task.execute(new String[0]);

	}

	/**
	 * Pages are the ImageViews built in initViewPager, not views inflated here; the page count
	 * follows sHomeAd.
	 */
	private class HomeImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return sHomeAd.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity check is enough to
			// match a view to its key.
			return arg0 == arg1;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			// The click listener is attached each time a page is instantiated and reads the ad at
			// that position when clicked, so it reflects sHomeAd at click time.
			imageViews.get(position).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Stores the clicked ad in the shared homeAd field, which the image
							// loop in the ad callback also writes.
							homeAd = sHomeAd.get(position);

							Intent intent = new Intent();

							intent.putExtra("url", homeAd.getWeburl());
							intent.putExtra("title", homeAd.getTitle());

							intent.setClass(mContext, HomeAdWebActivity.class);
							startActivity(intent);

						}
					});
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

	/**
	 * 轮播图片监听事件
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * The previous page's index, so its dot can be reset when the next page is selected.
		 */
		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		@Override
		public void onPageSelected(int position) {

			// Locks on viewPager, the same lock ScrollTask uses, so a manual swipe and the timer
			// don't update currentItem at the same moment; auto-scrolling then continues from the
			// page the user chose.
			synchronized (viewPager) {
				currentItem = position;
			}
			// 只有七个圆点，第八条起的广告没有圆点
			if (oldPosition < dots.size()) {
				// Moving from page 2 to page 3 resets dot 2 and highlights dot 3; indexes of 7 or
				// more are skipped because only seven dots exist.
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			}
			if (position < dots.size()) {
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			}
			// The title under the pager always follows the selected ad, including ads with no dot.
			adtextview.setText(sHomeAd.get(position).getTitle());
			oldPosition = position;

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	@SuppressLint("HandlerLeak")
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// The modulo wraps the index: with 4 ads the order is 1, 2, 3, 0, 1…; the message only
			// signals the handler, which reads currentItem when it runs.
			synchronized (viewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * 接收子线程传递过来的数据
	 */
	private Handler handler = new Handler() {

		// Created as a field while the activity is built, so it handles messages on the main
		// thread, where changing the ViewPager is allowed.
		@Override
		public void handleMessage(Message msg) {
			// 当前条目改变，相应改变当前位置
			viewPager.setCurrentItem(currentItem);
		}

	};

	// ----------------始化轮播图片结束-----------------------

	// -------------------初始化新闻-------------------------
	private void inintnews() {

		// Loads the first page (cursor "0", 10 items); willStart shows the loading view and hides
		// the empty-data text until a result arrives.
		GetNewsTask task = new GetNewsTask(
				new AsyncTaskDelegate<List<HomeNews>>() {

					@Override
					public void willStart(AsyncTask<?, ?, ?> asyncTask) {
						loading.setVisibility(View.VISIBLE);
						dataTv.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(AsyncTask<?, ?, ?> asyncTask,
							List<HomeNews> t) {
						loading.setVisibility(View.GONE);

						// An empty result keeps the old rows and shows the empty text; a non-empty
						// one replaces the whole list.
						if (t.size() <= 0) {
							dataTv.setVisibility(View.VISIBLE);
							mIsDataOk = true;
						} else {
							dataTv.setVisibility(View.GONE);
							mIsDataOk = false;
							lithomenews.clear();
							lithomenews.addAll(t);
							myHomeNewsAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> asyncTask,
							Throwable t, String errMsg) {
						loading.setVisibility(View.GONE);
						mIsDataOk = true;
						dataTv.setVisibility(View.VISIBLE);

						showInfo(errMsg);
					}

				});
		// Uses the current newid and limtcount, which refreshList resets and loadmoredata
		// advances.
		task.execute(new String[] { newid, limtcount });

	}

	// 上拉加载
	private void loadmoredata() {
		GetNewsTask task = new GetNewsTask(
				new AsyncTaskDelegate<List<HomeNews>>() {

					@Override
					public void willStart(AsyncTask<?, ?, ?> asyncTask) {
						lvhomeList.showProgressBar();
					}

					@Override
					public void onSuccess(AsyncTask<?, ?, ?> asyncTask,
							List<HomeNews> t) {

						// Both progress calls run before the size checks so the footer always
						// leaves its loading state.
						lvhomeList.goneProgressBar();
						lvhomeList.onLoadMoreComplete();

						if (t.size() <= 0) {
							showInfo("暂无数据！");
						} else {
							// A short page (under 10) means the end was reached: its items are
							// still added, but further load-more is turned off.
							if (t.size() < 10) {
								lvhomeList.disableLoadMore();
								lithomenews.addAll(t);
								myHomeNewsAdapter.notifyDataSetChanged();
							} else {
								lithomenews.addAll(t);
								myHomeNewsAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> asyncTask,
							Throwable t, String errMsg) {
						lvhomeList.goneProgressBar();
						lvhomeList.onLoadMoreComplete();
						// A failed load-more also turns load-more off; only a pull-to-refresh
						// turns it back on.
						lvhomeList.disableLoadMore();
						showInfo(errMsg);
					}

				});

		// The cursor is taken from the last item shown, so the request asks for items after it;
		// this needs a non-empty list, which the size check in onLoadMore ensures.
		newid = lithomenews.get(lithomenews.size() - 1).getNewsid();
		task.execute(new String[] { newid, limtcount });

	}

	// 刷新广播列表和自动翻页
	private void refreshList() {

		// Resetting to the first page makes refresh fetch the newest 10 again, whatever load-more
		// had reached.
		newid = "0";
		limtcount = "10";

		GetNewsTask task = new GetNewsTask(
				new AsyncTaskDelegate<List<HomeNews>>() {

					@Override
					public void willStart(AsyncTask<?, ?, ?> asyncTask) {
					}

					@Override
					public void onSuccess(AsyncTask<?, ?, ?> asyncTask,
							List<HomeNews> t) {
						lvhomeList.onRefreshComplete();
						// Load-more is turned back on after every refresh, including failed ones,
						// to undo a stop from an earlier short page or error.
						lvhomeList.enableLoadMore();
						if (t.size() <= 0) {
							showInfo("暂无数据！");
						} else {
							lithomenews.clear();
							lithomenews.addAll(t);
							myHomeNewsAdapter.notifyDataSetChanged();

						}
					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> asyncTask,
							Throwable t, String errMsg) {
						lvhomeList.onRefreshComplete();
						lvhomeList.enableLoadMore();
						showInfo(errMsg);
					}

				});
		task.execute(new String[] { newid, limtcount });

	}

	// 自定义适配器
	public class MyHomeNewsAdapter extends BaseAdapter {

		/**
		 * Holds the same list object as lithomenews, so changes made by the load callbacks show
		 * after notifyDataSetChanged.
		 */
		private LayoutInflater listContainer;
		private List<HomeNews> listItems;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public MyHomeNewsAdapter(Context mContext,
				List<HomeNews> lithomenews2) {
			// Writes the activity's mContext field, not an adapter field; the activity passes
			// itself, so the value does not change.
			HomeActivity.this.mContext = mContext;
			this.listContainer = LayoutInflater.from(mContext);
			this.listItems = lithomenews2;
		}

		@Override
		public int getCount() {
			// The count covers news rows only; the list header is counted separately by the list
			// view.
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ListItemView { // 自定义控件集合
			public TextView title;
			public TextView time;
			public ImageView image;
			public TextView content;
			public Button icon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ListItemView listItemView;

			String stitle;
			String stime;
			String time;
			String imgurl;

			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.home_list_item,
						null);
				listItemView = new ListItemView();
				listItemView.title = (TextView) convertView
						.findViewById(R.id.tv1_home_list_item);
				listItemView.content = (TextView) convertView
						.findViewById(R.id.tv);
				listItemView.time = (TextView) convertView
						.findViewById(R.id.tv4_home_list_item);
				listItemView.image = (ImageView) convertView
						.findViewById(R.id.im_home_list_item);
				listItemView.icon = (Button) convertView
						.findViewById(R.id.icon_home_list_item);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// The first news row hides the content view and all others show it; both branches are
			// needed because recycled rows keep their last state.
			if (position == 0) {
				listItemView.content.setVisibility(View.GONE);
			} else {
				listItemView.content.setVisibility(View.VISIBLE);
			}

			stitle = lithomenews.get(position).getNewstitle();
			stime = lithomenews.get(position).getNewspublictime();

			// publish time is parsed as a number before formatting, so a non-numeric value throws
			// here.
			Long ltime = Long.valueOf(stime);
			time = DateUtils.getStringToDateEx(ltime);

			// Flag 1 labels the row "新闻", flag 3 "特惠", and any other number "报道"; each branch sets
			// text, background and visibility.
			int type = Integer.parseInt(lithomenews.get(position).getNewsflag());

			if (type == 1) {
				listItemView.icon.setText("新闻");
				listItemView.icon.setBackgroundResource(R.drawable.icon_news_bg);
				listItemView.icon.setVisibility(View.VISIBLE);
			} else {
				if (type == 3) {
					listItemView.icon.setText("特惠");
					listItemView.icon
							.setBackgroundResource(R.drawable.icon_tehui_bg);
					listItemView.icon.setVisibility(View.VISIBLE);
				} else {
					listItemView.icon.setText("报道");
					listItemView.icon
							.setBackgroundResource(R.drawable.icon_baodao_bg);
					listItemView.icon.setVisibility(View.VISIBLE);
				}
			}

			listItemView.title.setText(stitle);
			listItemView.time.setText(time);
			imgurl = lithomenews.get(position).getNewspicurl();

			// With no image path, the recycled view keeps whatever image it showed before.
			if (imgurl != null) {
				imageLoader.displayImage("http://www.themepark.example/"
						+ imgurl, listItemView.image, options,
						animateFirstListener);
			}

			return convertView;
		}

	}

	// ----------------设置新闻控件结束-----------------------
	//广播接收器
	public void registerBoradcastReceiver() {
		// Listens for two actions: the push-bind result and new queue timers (DINGSHI).
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME1);
		myIntentFilter.addAction(DINGSHI);
		// Registered in onCreate and removed in onDestroy, so broadcasts are handled for the whole
		// life of the activity.
		registerReceiver(mBroadcastReceiver, myIntentFilter);// 注册监听
	}

	/**
	 * Runs on the main thread, so it can change the queue list and start timers directly.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();

				/*
				 * 百度推送，绑定成功
				 */
				if (action != null && action.equals(ACTION_NAME1)) {
					intent.getStringExtra("userId");
					intent.getStringExtra("channelId");
				}

				// A queue broadcast carries the device's title, id, image, start and end; the
				// countdown is timed from the start time.
				if (action != null && action.equals(DINGSHI)) {

					String devicename = intent.getStringExtra("title");

					String deviceid = intent.getStringExtra("deviceid");
					String deviceurl = intent.getStringExtra("imgurl");
					String starttime = intent.getStringExtra("starttime");
					String endtime = intent.getStringExtra("endtime");

					// The record is built before the checks below, but it is only kept if they
					// pass.
					QueueList aQueueList = new QueueList();

					aQueueList.setDeviceid(deviceid);
					aQueueList.setDevicename(devicename);
					aQueueList.setDeviceurl(deviceurl);
					aQueueList.setEndtime(endtime);
					aQueueList.setStarttime(starttime);

					SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");

					String date = dateformat.format(new Date());

					Long sysltime = DateUtils.getOnlyHMtoLong(date);

					// Without a device id no timer starts, since CheckCountDown.onFinish matches
					// records by that id.
					if (deviceid == null) {
						return;
					}

					Long timeend;
					// A missing or non-numeric start time ends the handler quietly with no timer
					// and no record.
					try {
						timeend = Long.valueOf(starttime);
					} catch (NumberFormatException e) {
						return;
					}

					// 结束 小时 分钟 秒
					String endh = DateUtils.getStringToH(timeend);
					String endm = DateUtils.getStringToM(timeend);
					String ends = DateUtils.getStringToS(timeend);

					// 当前 小时 分钟 秒
					String sysh = DateUtils.getStringToH(sysltime);
					String sysm = DateUtils.getStringToM(sysltime);
					String syss = DateUtils.getStringToS(sysltime);

					Long h = Long.valueOf(endh) - Long.valueOf(sysh);
					Long m = Long.valueOf(endm) - Long.valueOf(sysm);
					Long s = Long.valueOf(ends) - Long.valueOf(syss);

					Long sencond = h * 60 * 60 + m * 60 + s;

					// Uses the same field-by-field difference as inintdingshi; a start time
					// already past gives a negative value, and that value is passed to the timer
					// unchanged.
					startCount(deviceid, sencond * 1000);

					// Added after the timer starts so onFinish can find the device name later.
					smMyQueuelsit.add(aQueueList);
				}
			}
		}

	};

	// 自定义倒计时类
	private class CheckCountDown extends CountDownTimer {
		/**
		 * Device id used in onFinish to find the record for the notification title.
		 */
		private String shebeiid;

		public CheckCountDown(long millisInFuture, long countDownInterval,
				String id) {
			super(millisInFuture, countDownInterval);
			this.shebeiid = id;
		}

		@Override
		public void onFinish() {
			// Incremented on the main thread, where CountDownTimer calls back, so every finish
			// gets the next number.
			count = count + 1;

			if (null != notification) {
				String name = null;
				// 查找该设备对应的名称
				for (int i = 0; i < smMyQueuelsit.size(); i++) {

					// The first record with a matching id names the notification; if none match,
					// name stays null and is passed on as is.
					if (smMyQueuelsit.get(i).getDeviceid().equals(shebeiid)) {
						name = smMyQueuelsit.get(i).getDevicename();
						break;
					}
				}

				// The running count is the third argument, so each finished timer passes a
				// different value.
				notification.showNotification(name, "排队结束，小伙伴们开始游戏喽！",
						Integer.toString(count));
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining whole seconds, shared by all timers, so it holds whichever timer ticked
			// last.
			recLen = (int) (millisUntilFinished / 1000);
		}
	}

	private void startCount(String id, long time) {
		CheckCountDown countDown = new CheckCountDown(time, 1000, id);
		// Every timer is kept in mCountDowns so stopCount can cancel it; nothing removes a timer
		// from it when it finishes.
		mCountDowns.add(countDown);
		countDown.start();

	}

	private void stopCount() {
		// Cancelling stops the remaining ticks and onFinish, so no notification is posted after
		// the activity is gone.
		for (CheckCountDown countDown : mCountDowns) {
			countDown.cancel();
		}
		mCountDowns.clear();
	}

	private List<CheckCountDown> mCountDowns = new ArrayList<CheckCountDown>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停掉倒计时、轮播和广播接收器
		stopCount();
		// shutdown lets a running ScrollTask finish but schedules no more runs.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		unregisterReceiver(mBroadcastReceiver);
	}

	private void showInfo(String info) {
		// One Toast is reused, so a new message replaces the one on screen instead of queueing
		// behind it; onStop cancels it.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), "",
					Toast.LENGTH_LONG);
		}

		toast.setText(info);
		toast.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (toast != null) {
			toast.cancel();
		}

	}

	/**
	 * Fades each image in over 500 ms only the first time its URI finishes loading; later loads of
	 * the same URI appear without the fade.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record is shared by every listener and across activity
		 * instances; onBackPressed clears it so the next launch fades again.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Checked only for a non-null bitmap, so a failed load is not recorded and can
				// fade in when it later succeeds.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
