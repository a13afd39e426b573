/*
 * Shows the park's devices as a two-column list and opens a device's queue detail screen when one
 * is tapped. initData runs GetShebeiListTask, pairs the returned devices into MyQueue rows and
 * appends them to mShebeiList, which MyShebeiListAdapter reads by reference. A tap goes ahead only
 * if the "isFist" preference is still true, the device is not marked "0", and the last coordinates
 * from the "location" broadcast fall inside isInZone's bounds. The constructor resets "isFist" to
 * true once per calendar day, and the broadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.vallato.discoverykingdom.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.MyQueue;
import com.vallato.discoverykingdom.bean.ShebeiList;
import com.vallato.discoverykingdom.common.Location;
import com.vallato.discoverykingdom.task.AsyncTaskDelegate;
import com.vallato.discoverykingdom.task.GetShebeiListTask;
import com.vallato.discoverykingdom.view.PullBothListview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ShebeiFragment extends BaseFragment {
	private Context mContext;
	private PullBothListview lvList;
	private MyShebeiListAdapter tAdapter;
	/**
	 * Backing list for the adapter, which holds this same instance, so rows appended before or
	 * after the adapter exists are both shown. Each entry holds one or two devices.
	 */
	private ArrayList<MyQueue> mShebeiList;
	/**
	 * Set true after an empty result or a failed load, meaning a reload is due, and false once
	 * rows arrive. onCreateView and isinitData use it to decide whether to fetch again.
	 */
	private boolean mIsDataOk = false;
	private int imagewidth = 0;
	private int imagehight = 0;
	private LinearLayout loading;
	private TextView datatv;
	private ArrayList<String> mUrls;
	private ArrayList<ImageView> mImageviews;
	DisplayImageOptions options;
	private View headview;
	private Toast toast;
	protected ImageLoader myimageLoader = ImageLoader.getInstance();
	private SharedPreferences prefs;
	private boolean isFistTag = true;
	private LocationClient mLocClient;
	/**
	 * Both coordinates stay 0.0 until the receiver stores a broadcast. 0.0 is outside isInZone's
	 * first range, so every tap is refused until then.
	 */
	private Double mWeidu = 0.0;
	private Double mJingdu = 0.0;
	private final String LOCATION = "location"; // 定位的广播

	public ShebeiFragment() {
	}

	/**
	 * Keys the daily reset on a "year-month-day" string. When it differs from the stored "time",
	 * it saves the new date and sets "isFist" back to true, then caches the flag. The month is
	 * zero-based, but the string is only ever compared with itself.
	 */
	public ShebeiFragment(Context context, int nimagewidth, int nimagehight) {
		mContext = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String timenew = year + "-" + month + "-" + day;
		String timeold = prefs.getString("time", "");
		if (!timenew.equals(timeold)) {
			prefs.edit().putString("time", timenew).commit();
			prefs.edit().putBoolean("isFist", true).commit();
		}
		isFistTag = prefs.getBoolean("isFist", true);
		imagewidth = nimagewidth;
		imagehight = nimagehight;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Context and prefs are taken again from the activity because the no-argument constructor,
		// used when the fragment is recreated, leaves both unset.
		mContext = getActivity();
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		mShebeiList = new ArrayList<MyQueue>();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_adviserment)
				.showImageOnFail(R.drawable.default_adviserment)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Must run before the location client starts, so that no coordinate broadcast is missed.
		// It is paired with the unregister call in onDestroy.
		registerBoradcastReceiver();
		mLocClient = Location.mLocationClient;
		if (mLocClient != null) {
			setLocationOption();
			mLocClient.start();
		}
	}

	/**
	 * Refetches only when the last load came back empty or failed.
	 */
	public void isinitData() {
		if (mIsDataOk) {
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shebei_list, container, false);
		lvList = (PullBothListview) view.findViewById(R.id.shebei_lit);
		loading = (LinearLayout) view
				.findViewById(R.id.shebei_lit_line_loading);
		datatv = (TextView) view.findViewById(R.id.shebei_content);
		headview = LayoutInflater.from(mContext).inflate(
				R.layout.shebei_list_head, null);
		lvList.addHeaderView(headview);
		headview.setVisibility(View.GONE);
		// Loads on first creation, when no adapter exists yet, or when the previous attempt set
		// the retry flag. Otherwise the retained list is shown as it is.
		if (tAdapter == null || mIsDataOk) {
			initData();
		}
		// The adapter is created after the task has been started. It still shows rows added before
		// it existed because it wraps mShebeiList itself.
		inintview();
		return view;
	}

	protected void initData() {
		GetShebeiListTask getList = new GetShebeiListTask(
				new AsyncTaskDelegate<List<ShebeiList>>() {
					@Override
					public void willStart(AsyncTask<?, ?, ?> task) {
						loading.setVisibility(View.VISIBLE);
						datatv.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(AsyncTask<?, ?, ?> task,
							List<ShebeiList> result) {
						loading.setVisibility(View.GONE);
						int sum = result.size();
						// An empty result keeps the header hidden, shows the empty-state text and
						// marks a reload as due.
						if (sum > 0) {
							headview.setVisibility(View.VISIBLE);
							datatv.setVisibility(View.GONE);
							mIsDataOk = false;
							int num = 0;
							int count = result.size();
							// Reached only with exactly one device, which becomes a single-cell
							// row.
							if(count<2)
							{
								MyQueue sMyQueue = new MyQueue();
								sMyQueue.setDeviceid1(result.get(0).getDeviceid());
								sMyQueue.setDeviceinfo1(result.get(0).getDeviceinfo());
								sMyQueue.setDevicename1(result.get(0).getDevicename());
								sMyQueue.setDevicetype1(result.get(0).getDevicetype());
								sMyQueue.setDeviceurl1(result.get(0).getDeviceurl());
								mShebeiList.add(sMyQueue);
							} else {
								// 每两个设备合成一行，奇数个时最后一个单独成行
								for (int i = 0; i < count; i++) {
									// num always equals i + 1, so a pair is emitted at every odd i
									// from items i-1 and i. With 5 devices, i=1 pairs 0 and 1, i=3
									// pairs 2 and 3, and i=4 falls to the odd branch, giving 3
									// rows.
									num++;
									if (num % 2 == 0) {
										MyQueue sMyQueue = new MyQueue();
										sMyQueue.setDeviceid1(result.get(i - 1)
												.getDeviceid());
										sMyQueue.setDeviceinfo1(result.get(i - 1)
												.getDeviceinfo());
										sMyQueue.setDevicename1(result.get(i - 1)
												.getDevicename());
										sMyQueue.setDevicetype1(result.get(i - 1)
												.getDevicetype());
										sMyQueue.setDeviceurl1(result.get(i - 1)
												.getDeviceurl());
										sMyQueue.setDeviceid2(result.get(i)
												.getDeviceid());
										sMyQueue.setDeviceinfo2(result.get(i)
												.getDeviceinfo());
										sMyQueue.setDevicename2(result.get(i)
												.getDevicename());
										sMyQueue.setDevicetype2(result.get(i)
												.getDevicetype());
										sMyQueue.setDeviceurl2(result.get(i)
												.getDeviceurl());
										mShebeiList.add(sMyQueue);
									} else {
										// Only the last item of an odd count gets a row of its
										// own. Every other odd step waits for its partner at the
										// next i.
										if (count % 2 != 0 && i == (count - 1)) {
											MyQueue sMyQueue = new MyQueue();
											sMyQueue.setDeviceid1(result.get(i)
													.getDeviceid());
											sMyQueue.setDeviceinfo1(result.get(i)
													.getDeviceinfo());
											sMyQueue.setDevicename1(result.get(i)
													.getDevicename());
											sMyQueue.setDevicetype1(result.get(i)
													.getDevicetype());
											sMyQueue.setDeviceurl1(result.get(i)
													.getDeviceurl());
											mShebeiList.add(sMyQueue);
										}
									}
								}
							}
							// Rows are appended, never replaced, so each successful call adds to
							// whatever the list already held.
							if (tAdapter != null)
								tAdapter.notifyDataSetChanged();
						} else {
							datatv.setVisibility(View.VISIBLE);
							mIsDataOk = true;
						}

					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> task, Throwable e,
							String errorMassage) {
						// A failure is shown like the empty case and also marks a reload as due,
						// so isinitData or a recreated view will fetch again.
						loading.setVisibility(View.GONE);
						datatv.setVisibility(View.VISIBLE);
						mIsDataOk = true;
						showInfo(errorMassage);
					}
				});
		getList.execute();
	}

	private void inintview() {
		tAdapter = new MyShebeiListAdapter(mContext, mShebeiList, imagewidth,
				imagehight);
		lvList.setAdapter(tAdapter);
	}

	/**
	 * displayedImages is static and shared by every adapter. Clearing it makes images fade in
	 * again the next time a view is built.
	 */
	@Override
	public void onDestroyView() {
		// 清除已显示图片的记录
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onDestroyView();
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. Later loads of
	 * the same URI, for example on recycled rows, appear at once. The list is synchronized because
	 * the loader may call back from other threads.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean isFirstDisplay = !displayedImages.contains(imageUri);
				if (isFirstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Each position is one MyQueue row with a left cell (the "1" fields) and an optional right
	 * cell (the "2" fields). The right cell is hidden when deviceid2 is null or empty.
	 */
	public class MyShebeiListAdapter extends BaseAdapter {
		ListItemView listItemView;
		private int imagewidth = 0;
		private int imagehight = 0;

		private Context sContext;
		private LayoutInflater listContainer; // 视图容器
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		private ArrayList<MyQueue> listItems;// ListView的数据源

		public MyShebeiListAdapter(Context context,
				ArrayList<MyQueue> lShebeiList, int nimagewidth, int nimagehight) {
			sContext = context;
			listContainer = LayoutInflater.from(sContext); // 创建视图容器并设置上下文
			listItems = lShebeiList;
			imagewidth = nimagewidth;
			imagehight = nimagehight;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * ListView中处理View时，会先后执行getCount,getItem,getItemId,getView方法。
		 * getView中的参数convertView就是系统供给的应用级View缓存
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Inflates once per recycled view and caches the child views in a ListItemView tag.
			// Every field set below must be set again on each call, because a reused view still
			// carries the previous row's state.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.shebei_list_item,
						null);
				listItemView = new ListItemView();
				listItemView.tvname1 = (TextView) convertView
						.findViewById(R.id.tvname1_shebei_list_item);
				listItemView.tvname2 = (TextView) convertView
						.findViewById(R.id.tvname2_shebei_list_item);
				listItemView.state1 = (TextView) convertView
						.findViewById(R.id.tvstate1_shebei_list_item);
				listItemView.state2 = (TextView) convertView
						.findViewById(R.id.tvstate2_shebei_list_item);
				listItemView.image1 = (ImageView) convertView
						.findViewById(R.id.im1_shebei_list_item);
				listItemView.image2 = (ImageView) convertView
						.findViewById(R.id.im2_shebei_list_item);
				listItemView.tv = (TextView) convertView
						.findViewById(R.id.tv_shebei_list_item);
				listItemView.rl1 = (RelativeLayout) convertView
						.findViewById(R.id.rl1_shebei_list_item);
				listItemView.rl2 = (RelativeLayout) convertView
						.findViewById(R.id.rl2_shebei_list_item);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// The label in the item layout appears only above the first row.
			if (position == 0)
				listItemView.tv.setVisibility(View.VISIBLE);
			else
				listItemView.tv.setVisibility(View.GONE);

			// Each cell is 28 px narrower than imagewidth and matches the outer and inner margins
			// of 20 + 8. With imagewidth 360, a cell is 332 wide and fills 360 with its margins.
			// The height is imagehight minus 20.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					imagewidth - 28, imagehight - 20);
			lp1.leftMargin = 20;
			lp1.rightMargin = 8;

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					imagewidth - 28, imagehight - 20);
			lp2.leftMargin = 8;
			lp2.rightMargin = 20;

			listItemView.rl1.setLayoutParams(lp1);
			listItemView.rl2.setLayoutParams(lp2);

			// The device fields are captured as finals for the listeners, yet the intent reads
			// listItems.get(position) again when tapped.
			final MyQueue sMyQueue = listItems.get(position);
			final String devicename1 = sMyQueue.getDevicename1();
			final String deviceid1 = sMyQueue.getDeviceid1();
			final String deviceurl1 = sMyQueue.getDeviceurl1();
			final String devicetype1 = sMyQueue.getDevicetype1();
			final String deviceinfo1 = sMyQueue.getDeviceinfo1();

			listItemView.tvname1.setText(devicename1);
			listItemView.rl1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the flag fresh on every tap rather than using the value cached at
					// construction, so a change made to the preference elsewhere takes effect at
					// once.
					isFistTag = prefs.getBoolean("isFist", true);
					if (!isFistTag) {
						showInfo("对不起无法排队，您的手机每天只能使用一次预约！");
						return;
					} else {
						if (devicetype1 != null
								&& devicetype1.equals("0")) {

							showInfo("设备已关闭！");
							return;
						} else {
							// isInZone shows its own message when it refuses, so the tap simply
							// ends here.
							if(!isInZone())
								return;
							Intent intent = new Intent();
							intent.putExtra("Title", listItems.get(position)
									.getDevicename1());
							intent.putExtra("Content", listItems.get(position)
									.getDeviceinfo1());
							intent.putExtra("Deviceid", listItems.get(position)
									.getDeviceid1());
							// The image URL is built by prefixing a fixed host to the stored
							// relative path, the same prefix displayImage uses.
							intent.putExtra(
									"Imgurl",
									"http://www.themepark.example/"
											+ listItems.get(position)
													.getDeviceurl1());
							intent.putExtra("State", listItems.get(position)
									.getDevicetype1());
							intent.setClass(sContext,
									MyQueueDetailActivity.class);
							sContext.startActivity(intent);
						}
					}
				}
			});
			if (devicetype1 != null
					&& devicetype1.equals("0")) {
				listItemView.state1.setText("已关闭");
				listItemView.state1
						.setBackgroundResource(R.color.home_shebei_guanbi);
			} else {
				listItemView.state1.setText("运行中");
				listItemView.state1
						.setBackgroundResource(R.color.home_shebei_yunxing);
			}

			// Single-device row. The right cell is hidden and only image1 is loaded, skipped when
			// its path is null or empty.
			if (sMyQueue.getDeviceid2() == null
					|| sMyQueue.getDeviceid2().equals("")) {
				listItemView.rl2.setVisibility(View.GONE);
				if (deviceurl1 != null && !deviceurl1.equals("")) {
					myimageLoader.displayImage("http://www.themepark.example/" + deviceurl1,
							listItemView.image1, options, animateFirstListener);
				}
				return convertView;
			} else {
				final String devicename2 = sMyQueue.getDevicename2();
				final String deviceid2 = sMyQueue.getDeviceid2();
				final String deviceurl2 = sMyQueue.getDeviceurl2();
				final String devicetype2 = sMyQueue.getDevicetype2();
				final String deviceinfo2 = sMyQueue.getDeviceinfo2();

				// The listener is replaced on every bind, so a recycled view never opens the
				// previous row's device.
				listItemView.rl2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isFistTag = prefs.getBoolean("isFist", true);
						if (!isFistTag) {
							showInfo("对不起无法排队，您的手机每天只能使用一次预约！");
							return;
						} else {
							if (devicetype2 != null
									&& devicetype2.equals("0")) {
								showInfo("设备已关闭！");
								return;
							} else {
								if(!isInZone())
									return;
								Intent intent = new Intent();
								intent.putExtra("Title", listItems
										.get(position).getDevicename2());
								intent.putExtra("Content", listItems
										.get(position).getDeviceinfo2());
								intent.putExtra("Deviceid", listItems
										.get(position).getDeviceid2());
								intent.putExtra(
										"Imgurl",
										"http://www.themepark.example/"
												+ listItems.get(position)
														.getDeviceurl2());
								intent.putExtra("State", listItems
										.get(position).getDevicetype2());
								intent.setClass(sContext,
										MyQueueDetailActivity.class);
								sContext.startActivity(intent);
							}
						}
					}
				});

				// The right cell has to be made visible again, because a recycled view may have
				// been hidden by an earlier single-device row.
				listItemView.rl2.setVisibility(View.VISIBLE);
				listItemView.tvname2.setText(devicename2);

				// Collects only the non-empty image paths with their matching views, so a missing
				// URL is never requested. The lists are rebuilt fields, shared across calls.
				mUrls = new ArrayList<String>();
				mImageviews = new ArrayList<ImageView>();
				if (deviceurl1 != null && !deviceurl1.equals("")) {
					mUrls.add(deviceurl1);
					mImageviews.add(listItemView.image1);
				}

				if (deviceurl2 != null && !deviceurl2.equals("")) {
					mUrls.add(deviceurl2);
					mImageviews.add(listItemView.image2);
				}
				for (int i = 0; i < mUrls.size(); i++) {
					myimageLoader.displayImage("http://www.themepark.example/" + mUrls.get(i),
							mImageviews.get(i), options, animateFirstListener);
				}
				// Any type other than "0", null included, is shown as running, the same rule the
				// tap handler uses.
				if (devicetype2 != null
						&& devicetype2.equals("0")) {
					listItemView.state2.setText("已关闭");
					listItemView.state2
							.setBackgroundResource(R.color.home_shebei_guanbi);
				} else {
					listItemView.state2.setText("运行中");
					listItemView.state2
							.setBackgroundResource(R.color.home_shebei_yunxing);
				}
				return convertView;
			}
		}

		class ListItemView { // 自定义控件集合
			public TextView tvname1;
			public TextView tvname2;
			public TextView state1;
			public TextView state2;
			public ImageView image1;
			public ImageView image2;
			public TextView tv;
			public RelativeLayout rl1;
			public RelativeLayout rl2;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate. mContext is the same activity in both calls.
		mContext.unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Configures the shared location client with GPS enabled, a 3000 ms interval between fixes and
	 * caching disabled. Coordinates reach this fragment only through the "location" broadcast, not
	 * from this client directly.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(3000);
		option.setPriority(2);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(LOCATION);
		// 注册广播
		mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	// 广播接收动作
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stores the "Weidu" and "Jingdu" extras of a "location" broadcast. A missing extra is
			// stored as 0.0, which isInZone then rejects.
			if(intent != null){
				String action = intent.getAction();
				if (action != null && action.equals(LOCATION)) {
					mWeidu = intent.getDoubleExtra("Weidu", 0.0);
					mJingdu = intent.getDoubleExtra("Jingdu", 0.0);
				}
			}
		}
	};

	private boolean isInZone() {
		// Both values must lie strictly inside their bounds. A failure on either check shows the
		// same message and returns false.
		if (122.004269 < mWeidu && mWeidu < 122.011887) {
			if (39.084248 < mJingdu && mJingdu < 39.090339) {
				return true;
			} else {
				showInfo("不在园区内无法预约排队");
				return false;
			}
		} else {
			showInfo("不在园区内无法预约排队");
			return false;
		}
	}

	/**
	 * Reuses one Toast, so a new message replaces the one on screen instead of queuing behind it.
	 */
	private void showInfo(String info) {
		if (toast == null) {
			toast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
		}
		toast.setText(info);
		toast.show();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides a message that is still showing once the fragment is no longer visible.
		if (toast != null) {
			toast.cancel();
		}
	}
}
