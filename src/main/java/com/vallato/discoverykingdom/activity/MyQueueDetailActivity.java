/*
 * Shows one device's bookable time slots and lets the user book one slot per day. onCreate reads
 * the device fields from the launching Intent's extras, fills a header view and starts
 * GetShebeiTimeListTask, whose result fills litShebeiDetail for the inner ShebeiDetailAdapter to
 * draw. A row tap goes through showRuleDialog, then itemNext, then doqueue, which runs
 * QueuingTask. On success doqueue stores the booking through DatabaseManager, clears the daily
 * flag in SharedPreferences and broadcasts it. The shared starttime and endtime fields must be set
 * by itemNext before doqueue runs, because doqueue sends and stores them.
 */
package com.vallato.discoverykingdom.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallato.discoverykingdom.NetBaseActivity;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.DoQueue;
import com.vallato.discoverykingdom.bean.QueueList;
import com.vallato.discoverykingdom.bean.ShebeiDetail;
import com.vallato.discoverykingdom.common.DatabaseManager;
import com.vallato.discoverykingdom.common.DateUtils;
import com.vallato.discoverykingdom.task.AsyncTaskDelegate;
import com.vallato.discoverykingdom.task.GetShebeiTimeListTask;
import com.vallato.discoverykingdom.task.QueuingTask;
import com.vallato.discoverykingdom.view.HeadBar;
import com.vallato.discoverykingdom.view.ProgDialog;
import com.vallato.discoverykingdom.view.PullBothListview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyQueueDetailActivity extends NetBaseActivity {

	private PullBothListview lvShebeiDetailList;
	private LinearLayout loading;
	private TextView dataTv;
	private ArrayList<ShebeiDetail> litShebeiDetail;
	private ShebeiDetailAdapter mShebeiDetailAdapter;
	private String title, content, deviceid, imgurl, state, starttime,
			endtime;
	private TextView mTtitle, mState, mContent;
	private ImageView mImageView;
	private Context mContext;
	private View mview;
	private Bundle mBundle;
	private HeadBar headBar;
	private DatabaseManager mDatabaseManager;
	/**
	 * Action of the broadcast sent after a successful booking, which carries the title, deviceid,
	 * imgurl, starttime and endtime extras.
	 */
	private final String UPDATE_MYQUEUE = "update_myqueue";
	/**
	 * mIsDataOk is true after an empty or failed load, which makes onResume fetch again. isFistTag
	 * caches the daily preference read in onCreate. clickTag is false while a booking request
	 * runs, so taps only show a wait message.
	 */
	private boolean mIsDataOk = false, isFistTag = true, clickTag = true;
	private ProgDialog sDialog;
	private View view;
	private SharedPreferences prefs;
	/**
	 * Bookings already stored locally, loaded once in onCreate; any stored entry blocks new
	 * bookings in the tap handler.
	 */
	private ArrayList<QueueList> mMyQueue;
	private Toast toast;
	private AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shebei_detail);
		mContext = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The day key is built from Calendar fields. MONTH is zero-based, so on the fifth day of
        // the first month of year Y the key is Y-0-5. The key only needs to change from one day to
        // the next.
        Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		String timeNew = year+"-"+month+"-"+day;
		String timeOld = prefs.getString("time", "");
		// On the first launch of a new day the stored key differs and isFist is reset to true,
		// which allows one booking for that day again.
		if (!(timeNew.equals(timeOld))) {
			prefs.edit().putString("time", timeNew).commit();
			prefs.edit().putBoolean("isFist", true).commit();
		}
		isFistTag = prefs.getBoolean("isFist", true);

		mDatabaseManager = new DatabaseManager(mContext);
		mMyQueue = mDatabaseManager.query(null);
		sDialog = new ProgDialog(mContext, "排队中");
		// getExtras is used without a null check, so this screen must be started with extras that
		// carry these keys.
		mBundle = getIntent().getExtras();
		title = mBundle.getString("Title");
		content = mBundle.getString("Content");
		deviceid = mBundle.getString("Deviceid");
		imgurl = mBundle.getString("Imgurl");
		state = mBundle.getString("State");
		view = findViewById(R.id.lybg);
		view.setVisibility(View.GONE);

		mview = LayoutInflater.from(mContext).inflate(
				R.layout.shebei_time_list_item_head, null);
		mTtitle = (TextView) mview.findViewById(R.id.tv1_shebeidetail);
		mTtitle.setText(title);

		mContent = (TextView) mview.findViewById(R.id.tv3_shebeidetail);
		mContent.setText(content);

		mState = (TextView) mview.findViewById(R.id.tv2_shebeidetail);
		// Only the exact string 0 shows the closed state; null or any other value shows running.
		if (state != null && state.equals("0")) {
			mState.setText("已关闭");
			mState.setBackgroundResource(R.color.home_shebei_guanbi);
		} else {
			mState.setText("运行中");
			mState.setBackgroundResource(R.color.home_shebei_yunxing);
		}

		mImageView = (ImageView) mview.findViewById(R.id.im1_shebeidetail);
		if (imgurl != null && !imgurl.equals("")) {
			asyncLoadImage(mImageView, imgurl, R.drawable.default_adviserment);
		}

		headBar = (HeadBar) findViewById(R.id.rlayout_shebeidetail_headbar);
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {

			@Override
			public void onLeftButtonClicked(Button left) {
				MyQueueDetailActivity.this.finish();
			}
		});

		loading = (LinearLayout) findViewById(R.id.shebeidetail_loading);
		dataTv = (TextView) findViewById(R.id.shebeidetail_content);

		lvShebeiDetailList = (PullBothListview) findViewById(R.id.shebeidetail_lit);

		litShebeiDetail = new ArrayList<ShebeiDetail>();
		mShebeiDetailAdapter = new ShebeiDetailAdapter(mContext,
				litShebeiDetail);
		// The header is added before setAdapter so that it takes part in the list's positions.
		lvShebeiDetailList.addHeaderView(mview);
		lvShebeiDetailList.setAdapter(mShebeiDetailAdapter);

		inintdata();

		lvShebeiDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!clickTag) {
					showInfo("请稍候...");
				} else {
					// Position 1 is skipped as the header row. Other positions are mapped to
					// litShebeiDetail by subtracting 2 in showRuleDialog and itemNext. Booking is
					// offered only when no booking is stored locally and isFist still holds for
					// today.
					if (position != 1) {
						if (mMyQueue.size() < 1 && isFistTag) {
							showRuleDialog(position);
						} else {
							showInfo("对不起无法排队，您的手机每天只能使用一次预约！");
						}
					}
				}
			}
		});
	}

	/**
	 * Sends deviceid, starttime and endtime to QueuingTask; itemNext fills the last two just
	 * before it calls this method.
	 */
	private void doqueue() {
		QueuingTask task = new QueuingTask(
				new AsyncTaskDelegate<DoQueue>() {

					@Override
					public void willStart(AsyncTask<?, ?, ?> asyncTask) {
						// clickTag stays false until success or failure arrives, so taps made
						// meanwhile only show a wait message.
						clickTag = false;
						sDialog.show();
					}

					@Override
					public void onSuccess(AsyncTask<?, ?, ?> asyncTask,
							DoQueue e) {
						clickTag = true;
						sDialog.dismiss();
						// A queuetype of 0 is a refusal: only the server's message is shown and
						// nothing is stored.
						if (e.getQueuetype().equals("0")) {
							showInfo(e.getContent());
						} else {
							// Clearing isFist and inserting the record both block later bookings
							// today. The preference does so through isFistTag on the next
							// onCreate, and the record through mMyQueue.
							prefs.edit().putBoolean("isFist", false).commit();
							QueueList aMyQueue = new QueueList();
							aMyQueue.setDeviceid(deviceid);
							aMyQueue.setDevicename(title);
							aMyQueue.setDeviceurl(imgurl);
							aMyQueue.setStarttime(starttime);
							aMyQueue.setEndtime(endtime);
							mDatabaseManager = new DatabaseManager(mContext);
							mDatabaseManager.insert(aMyQueue);
							Intent mIntent = new Intent(UPDATE_MYQUEUE);
							mIntent.putExtra("title", title);
							mIntent.putExtra("deviceid", deviceid);
							mIntent.putExtra("imgurl", imgurl);
							mIntent.putExtra("starttime", starttime);
							mIntent.putExtra("endtime", endtime);
							sendBroadcast(mIntent);
							showInfo(e.getContent());
							finish();
						}
					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> asyncTask,
							Throwable t, String errMsg) {
						clickTag = true;
						sDialog.dismiss();
						showInfo(errMsg);
					}
				});
		task.execute(deviceid, starttime, endtime);
	}

	/**
	 * Loads the time slots for deviceid. An empty or failed result sets mIsDataOk so that onResume
	 * retries. A non-empty result replaces the list contents in place, which keeps the adapter's
	 * shared list reference valid.
	 */
	private void inintdata() {
		GetShebeiTimeListTask task = new GetShebeiTimeListTask(
				new AsyncTaskDelegate<List<ShebeiDetail>>() {
					@Override
					public void onSuccess(AsyncTask<?, ?, ?> asyncTask,
							List<ShebeiDetail> e) {
						loading.setVisibility(View.GONE);
						// The lybg view hidden in onCreate is shown once any result arrives,
						// success or failure.
						view.setVisibility(View.VISIBLE);
						if (e.size() <= 0) {
							dataTv.setVisibility(View.VISIBLE);
							mIsDataOk = true;
						} else {
							dataTv.setVisibility(View.GONE);
							mIsDataOk = false;
							litShebeiDetail.clear();
							litShebeiDetail.addAll(e);
							mShebeiDetailAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void willStart(AsyncTask<?, ?, ?> asyncTask) {
						loading.setVisibility(View.VISIBLE);
						dataTv.setVisibility(View.GONE);
					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> asyncTask,
							Throwable t, String errMsg) {
						loading.setVisibility(View.GONE);
						view.setVisibility(View.VISIBLE);
						mIsDataOk = true;
						dataTv.setVisibility(View.VISIBLE);
						showInfo(errMsg);
					};
				});
		task.execute(deviceid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mIsDataOk starts false, so the onResume that follows onCreate does not start a second
		// load.
		if (mIsDataOk) {
			inintdata();
		}
	}

	private void showRuleDialog(final int position) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float heightPixels = dm.heightPixels;
		float widthPixels = dm.widthPixels;

		// Worked example on a 1080 by 1920 screen: dialogHeight is 1536 and dialogWidth is 900.
		// The int cast applies before the division, so the three sections get 1536/20 = 76,
		// 1536*16/20 = 1228 and 1536*3/20 = 230 pixels. That splits the height into 1, 16 and 3
		// parts of 20.
		float dialogHeight = 4 * heightPixels / 5.0f;
		float dialogWidth = 5 * widthPixels / 6.0f;
		dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		// The custom layout replaces the window content after show, and the sections and buttons
		// below are looked up in that content.
		dialogWindow.setContentView(R.layout.map_dialog_rule);

		LinearLayout layout01 = (LinearLayout) dialogWindow
				.findViewById(R.id.ll_mapdialog01);
		ScrollView layout04 = (ScrollView) dialogWindow
				.findViewById(R.id.ll_mapdialog04);
		LinearLayout layout05 = (LinearLayout) dialogWindow
				.findViewById(R.id.ll_mapdialog05);
		LinearLayout.LayoutParams linearParams01 = (LinearLayout.LayoutParams) layout01
				.getLayoutParams();
		linearParams01.width = (int) dialogWidth;
		linearParams01.height = (int) dialogHeight / 20;
		LinearLayout.LayoutParams linearParams04 = (LinearLayout.LayoutParams) layout04
				.getLayoutParams();
		linearParams04.width = (int) dialogWidth;
		linearParams04.height = (int) dialogHeight * 16 / 20;
		LinearLayout.LayoutParams linearParams05 = (LinearLayout.LayoutParams) layout05
				.getLayoutParams();
		linearParams05.width = (int) dialogWidth;
		linearParams05.height = (int) dialogHeight * 3 / 20;

		layout01.setLayoutParams(linearParams01);
		layout04.setLayoutParams(linearParams04);
		layout05.setLayoutParams(linearParams05);

		RelativeLayout leftBtn = (RelativeLayout) dialogWindow
				.findViewById(R.id.btn_mapdialog_order);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				long time = System.currentTimeMillis();
				// Slot end times are in seconds and are scaled to milliseconds to compare with
				// currentTimeMillis; an end of 3600 becomes 3,600,000. A slot that has already
				// ended is refused, and the dialog closes either way.
				long end = Long.valueOf((litShebeiDetail.get(position - 2)
						.getEndtime())) * 1000;
				if (end < time) {
					showInfo("当前时间无法排队！");
				} else {
					itemNext(position);
				}
				dialog.dismiss();
			}
		});

		RelativeLayout rightBtn = (RelativeLayout) dialogWindow
				.findViewById(R.id.btn_mapdialog_cancle);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Checks the chosen slot in order. It must have free places, then pass the same-device check
	 * against mMyQueue, then the same start-and-end check. Only after all three are starttime and
	 * endtime copied from the slot and doqueue started.
	 */
	private void itemNext(int position) {
		// A null lastnum or the string 0 means the slot is full.
		if ((litShebeiDetail.get(position - 2).getLastnum() != null)
				&& !(litShebeiDetail.get(position - 2).getLastnum()
						.equals("0"))) {
			boolean isidok = false;
			if (null != mMyQueue) {
				for (int i = 0; i < mMyQueue.size(); i++) {
					if ((mMyQueue.get(i).getDeviceid()).equals(deviceid)) {
						isidok = true;
					} else {
						isidok = false;
					}
				}
			}
			if (isidok) {
				showInfo("对不起无法排队，同一个设备只能排一次！");
			} else {
				boolean isok = false;
				if (null != mMyQueue) {
					for (int i = 0; i < mMyQueue.size(); i++) {
						if ((mMyQueue.get(i).getStarttime())
								.equals(litShebeiDetail.get(position - 2)
										.getStarttime())
								&& (mMyQueue.get(i).getEndtime())
										.equals(litShebeiDetail
												.get(position - 2).getEndtime())) {
							isok = true;
						} else {
							isok = false;
						}
					}
				}
				if (isok) {
					showInfo("对不起无法排队，您的手机每天只能使用一次预约！");
				} else {
					starttime = litShebeiDetail.get(position - 2)
							.getStarttime();
					endtime = litShebeiDetail.get(position - 2).getEndtime();
					doqueue();
				}
			}
		} else {
			showInfo("此时间段名额已满，无法排队！");
		}
	}

	/**
	 * Reuses one Toast built on the application context, so a new message replaces the current
	 * text instead of queuing another toast.
	 */
	private void showInfo(String info) {
		if (toast == null) {
			toast = Toast
					.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		}
		toast.setText(info);
		toast.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This hides any message still showing once the screen is no longer visible, but lets the
		// last message of a screen that is finishing (e.g. the booking's answer) stay.
		if (toast != null && !isFinishing()) {
			toast.cancel();
		}
	}

	/**
	 * Draws litShebeiDetail rows and keeps the same list reference that the activity refills.
	 * getItem and getItemId return null and 0, so callers index litShebeiDetail directly.
	 */
	public class ShebeiDetailAdapter extends BaseAdapter {

		private LayoutInflater listContainer;
		private List<ShebeiDetail> listItems;
		ListItemView listItemView;  
		public ShebeiDetailAdapter(Context context,
				List<ShebeiDetail> shebeiDetaillist) {
			// Assigns the enclosing activity's mContext field; the adapter itself keeps only the
			// inflater and the list.
			mContext = context;
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			listItems = shebeiDetaillist;
		}

		@Override
		public int getCount() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses its ListItemView from the tag. Every view state is set below
			// on both branches, so nothing from the row's previous position carries over.
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.shebei_time_list_item, null);
				listItemView = new ListItemView();
				listItemView.rl = (RelativeLayout) convertView
						.findViewById(R.id.rl_shebei_time_list_item);
				listItemView.content = (TextView) convertView
						.findViewById(R.id.tv2_shebei_time_list_item);
				listItemView.time = (TextView) convertView
						.findViewById(R.id.tv1_shebei_time_list_item);
				listItemView.image = (ImageView) convertView
						.findViewById(R.id.im1_shebei_time_list_item);
				listItemView.tv = (TextView) convertView
						.findViewById(R.id.tv2);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			// A missing count is drawn as full, the same rule itemNext applies.
			String num = listItems.get(position).getLastnum();
			if (num == null) {
				num = "0";
			}
			// Start and end are parsed as long numbers and passed to DateUtils for display; a
			// non-numeric value throws NumberFormatException here.
			Long time1 = Long.valueOf(listItems.get(position).getStarttime());
			Long time2 = Long.valueOf(listItems.get(position).getEndtime());
			String starttime = DateUtils.getStringTotime(time1);
			String endtime = DateUtils.getStringTotime(time2);
			if (!num.equals("0")) {
				listItemView.rl.setBackgroundResource(R.drawable.img_shebei_time_item_bg);
				listItemView.image.setBackgroundResource(R.drawable.icon_queue_time_great);
				listItemView.time.setTextColor(getResources().getColor(
						R.color.home_shebei_yunxing));
				listItemView.time.setText(starttime + "-" + endtime);
				listItemView.content.setText("还有" + num + "个名额");
				listItemView.content.setTextColor(getResources().getColor(
						R.color.home_shebei_yunxing));
			} else {
				listItemView.rl.setBackgroundResource(R.color.red);
				listItemView.image.setBackgroundResource(R.drawable.icon_queue_time_white);
				listItemView.time.setText(starttime + "-" + endtime);
				listItemView.time.setTextColor(getResources().getColor(
						R.color.white));
				listItemView.content.setText("名额已满");
				listItemView.content.setTextColor(getResources().getColor(
						R.color.white));
			}
			// tv is hidden on the last row only and shown on every other row, set both ways
			// because rows are recycled.
			if (position == (listItems.size() ) - 1) {  
				listItemView.tv.setVisibility(View.GONE);
			}else {
				listItemView.tv.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		/**
		 * Holder kept in each row's tag so that findViewById runs only when a row is first
		 * inflated.
		 */
		class ListItemView { // 自定义控件集合
			public TextView content;
			public TextView time;
			public ImageView image;
			public RelativeLayout rl;
			public TextView tv;
		}
	}
}
