/*
 * Shows the user's queue entries in a pull list and keeps them up to date as time passes. Entries
 * come from DatabaseManager on the first view and from UPDATE_MYQUEUE broadcasts. Each entry gets
 * a CheckCountDown that writes its seconds left into the entry every second and, at zero, removes
 * the entry from the database and the list. mMyQueue is one list shared by the fragment, its
 * adapter and every timer, so each change to it is followed by notifyDataSetChanged. A row
 * switches from a countdown to an entry prompt once the current time value passes its start;
 * cancelling before then goes through CannelQueuingTask.
 */
package com.vallato.discoverykingdom.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.QueueList;
import com.vallato.discoverykingdom.common.DatabaseManager;
import com.vallato.discoverykingdom.common.DateUtils;
import com.vallato.discoverykingdom.task.AsyncTaskDelegate;
import com.vallato.discoverykingdom.task.CannelQueuingTask;
import com.vallato.discoverykingdom.view.ProgDialog;
import com.vallato.discoverykingdom.view.PullBothListview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The lint check is suppressed for the Context constructor; the framework recreates fragments
 * through the public no-argument one, so both must exist.
 */
@SuppressLint("ValidFragment")
public class MyQueueFragment extends Fragment {
	/**
	 * Seconds left as of the most recent tick of any timer; all timers write this one field.
	 */
	private int recLen = 0;

	private PullBothListview lvList;
	/**
	 * Same instance the adapter reads, so adding or removing here and then notifying is what
	 * redraws the list.
	 */
	private ArrayList<QueueList> mMyQueue;
	private MyQueueListAdapter tAdapter;
	/**
	 * Action sent again, with the same extras, after an UPDATE_MYQUEUE entry is accepted.
	 */
	private final String DINGSHI = "dingshi";

	/**
	 * The only action the receiver registers for and handles; each such intent adds at most one
	 * entry.
	 */
	private final String UPDATE_MYQUEUE = "update_myqueue";
	private Context mContext;
	private SharedPreferences prefs;
	/**
	 * Latest timer started; stopCount cancels only this one, while mCountDowns keeps every timer
	 * so onDestroy can cancel them all.
	 */
	private CheckCountDown mCountDown;
	private ArrayList<CheckCountDown> mCountDowns = new ArrayList<CheckCountDown>();
	private DatabaseManager mDatabaseManager;
	private Toast toast;
	private ProgDialog sDialog;

	public MyQueueFragment(Context context) {
		mContext = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		sDialog = new ProgDialog(mContext, "取消排队");
		// The no-argument constructor, which the system uses to recreate the fragment, leaves
		// these null; onCreate then takes them from the activity. onCreate registers the receiver.
		mDatabaseManager = new DatabaseManager(mContext);
	}

	public MyQueueFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mContext == null) {
			mContext = getActivity();
			prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			sDialog = new ProgDialog(mContext, "取消排队");
			mDatabaseManager = new DatabaseManager(mContext);
		}
		// Created here rather than in onCreateView, so entries outlive view rebuilds and emptiness
		// marks the first view.
		mMyQueue = new ArrayList<QueueList>();
		// Paired with unregisterReceiver in onDestroy; onCreate runs once per instance, so the
		// receiver is registered once.
		registerBoradcastReceiver();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.myqueue_list, container, false);
		lvList = (PullBothListview) view.findViewById(R.id.myqueue_lit);
		// Must run before initData, which calls notifyDataSetChanged on the adapter created here.
		inintview();
		// A view made again (e.g. back from the back stack) shows the entries and timers kept.
		if (mMyQueue.isEmpty())
			initData();
		return view;
	}

	@SuppressLint("SimpleDateFormat")
	protected void initData() {
		// Removes expired rows, starts a timer for each remaining row, then shows the rows.
		ArrayList<QueueList> smMyQueuelsit = mDatabaseManager.query(null);
		if (smMyQueuelsit.size() != 0) {// 有时间过期的清除
			// Walks backwards so remove(i) never shifts an entry that has not been visited yet.
			for (int i = smMyQueuelsit.size() - 1; i >= 0; i--) {
				String id = smMyQueuelsit.get(i).getDeviceid();
				String endtime = smMyQueuelsit.get(i).getEndtime();// 结束时间
				SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
				String date = dateformat.format(new Date());// 获取当前时间
				Long sysltime = DateUtils.getOnlyHMtoLong(date);// 获取到当前的时分值
				Long timeend = Long.valueOf(endtime);
				String endh = DateUtils.getStringToH(timeend);
				String endm = DateUtils.getStringToM(timeend);
				String ends = DateUtils.getStringToS(timeend);
				String sysh = DateUtils.getStringToH(sysltime);
				String sysm = DateUtils.getStringToM(sysltime);
				String syss = DateUtils.getStringToS(sysltime);
				// The three DateUtils parts are differenced and weighted 3600, 60 and 1; e.g. end
				// parts 14, 30, 0 and current parts 14, 5, 0 give h = 0, m = 25, s = 0, so sencond
				// = 1500 and the timer runs 1,500,000 ms.
				Long h = Long.valueOf(endh) - Long.valueOf(sysh);
				Long m = Long.valueOf(endm) - Long.valueOf(sysm);
				Long s = Long.valueOf(ends) - Long.valueOf(syss);
				Long sencond = h * 3600 + m * 60 + s;
				// Compares the whole long values, not the parts, so the row survives when the
				// current value is equal to the end.
				if (sysltime > timeend) {// 系统时间大于设备结束时间删除
					mDatabaseManager.delete(smMyQueuelsit.get(i));
					smMyQueuelsit.remove(i);
				} else {
					// Each call replaces mCountDown; every timer is also kept in mCountDowns,
					// which onDestroy cancels.
					startCount(id, sencond * 1000);
				}
			}
		}
		if (smMyQueuelsit != null && !smMyQueuelsit.isEmpty()
				&& smMyQueuelsit.size() > 0) {
			// Rows deleted above are already gone from smMyQueuelsit, so only rows with a running
			// timer are added.
			mMyQueue.addAll(smMyQueuelsit);
		}
		tAdapter.notifyDataSetChanged();

	}

	private void inintview() {
		tAdapter = new MyQueueListAdapter(mContext, mMyQueue);
		lvList.setAdapter(tAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same context that registered the receiver; a different one would not find the
		// registration.
		mContext.unregisterReceiver(mBroadcastReceiver);
		// Stops timers whose onTick and onFinish would otherwise keep changing mMyQueue and the
		// adapter after the fragment is gone.
		for (CheckCountDown countDown : mCountDowns)
			countDown.cancel();
	}

	/**
	 * Renders each QueueList in listItems and wires its entry and cancel buttons; the contents of
	 * every row are recomputed on every getView call.
	 */
	public class MyQueueListAdapter extends BaseAdapter {
		private LayoutInflater listContainer = null;
		private Context sContext;
		private ArrayList<QueueList> listItems = null;
		ListItemView listItemView;

		public MyQueueListAdapter(Context context,
				ArrayList<QueueList> lMyQueue) {

			sContext = context;
			listContainer = LayoutInflater.from(sContext);
			// Keeps the caller's list reference rather than copying it, so the fragment's changes
			// to mMyQueue show up here.
			listItems = lMyQueue;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			// A view is inflated only when no recycled one is supplied; recycled views bring their
			// ListItemView back through the tag.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.myqueue_list_item,
						null);
				listItemView = new ListItemView();

				listItemView.tv2 = (TextView) convertView
						.findViewById(R.id.tv5_myqueue_list_item);
				listItemView.delete = (ImageView) convertView
						.findViewById(R.id.im3_myqueue_list_item);
				listItemView.tv = (TextView) convertView.findViewById(R.id.tv2);
				listItemView.tv1 = (TextView) convertView
						.findViewById(R.id.tv3_myqueue_list_item);
				listItemView.tv11 = (TextView) convertView
						.findViewById(R.id.tvtishi_myqueue_list_item);

				listItemView.rl1 = (RelativeLayout) convertView
						.findViewById(R.id.rl1_myqueue_list_item);

				listItemView.image1 = (ImageView) convertView
						.findViewById(R.id.im1_myqueue_list_item);

				listItemView.ly1 = (LinearLayout) convertView
						.findViewById(R.id.shengyuly_myqueue_list_item);
				listItemView.timeText = (TextView) convertView
						.findViewById(R.id.tv2_myqueue_list_item);
				listItemView.titleText = (TextView) convertView
						.findViewById(R.id.tv1_myqueue_list_item);

				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			String shengyutime = listItems.get(position).getShengyutime();
			String starttime = listItems.get(position).getStarttime();
			String endtime = listItems.get(position).getEndtime();
			String startTimeText = DateUtils.getStringTotime(Long
					.valueOf(starttime));
			String endTimeText = DateUtils.getStringTotime(Long.valueOf(endtime));
			listItemView.timeText.setText(startTimeText + "-" + endTimeText);
			String deviceName = listItems.get(position).getDevicename();
			if (deviceName != null) {
				listItemView.titleText.setText(deviceName);
			}

			// Parsed as int here while starttime and endtime are parsed as Long elsewhere; the
			// difference is later subtracted from the seconds left.
			int time = Integer.parseInt(endtime) - Integer.parseInt(starttime);
			Long timestart = Long.valueOf(starttime);
			SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
			String date = dateformat.format(new Date());// 获取当前时间
			Long sysltime = DateUtils.getOnlyHMtoLong(date);// 获取到当前的时分值

			// The current value is built the same way as in initData, so it can be compared with
			// the stored start.
			if (sysltime > timestart) {// 当前系统时间大于设备开始时间，就设为可以入场
				// Set only here and never reset, so the cancel button refuses an entry only after
				// its row has been drawn past the start.
				listItems.get(position).setIsok(true);
				listItemView.tv1.setVisibility(View.VISIBLE);
				listItemView.tv11.setVisibility(View.VISIBLE);
				listItemView.tv1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming deletes the entry from the database and the list directly,
						// without running CannelQueuingTask.
						final QueueList sQueueList = listItems.get(position);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setTitle("入场");
						builder.setMessage("是否确认入场？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										mDatabaseManager.delete(sQueueList);
										mMyQueue.remove(sQueueList);
										tAdapter.notifyDataSetChanged();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						Dialog noticeDialog = builder.create();
						noticeDialog.show();
					}
				});
				// The countdown area is hidden, leaving only the entry prompt on the ready
				// background.
				listItemView.ly1.setVisibility(View.GONE);
				listItemView.rl1
						.setBackgroundResource(R.drawable.img_myqueue_bg_ok);
			} else {
				listItemView.tv1.setVisibility(View.GONE);
				listItemView.ly1.setVisibility(View.VISIBLE);
				listItemView.rl1
						.setBackgroundResource(R.drawable.img_myqueue_bg_wait);
				int h;
				int m;
				int s;
				int total = 0;
				try {
					// A null or non-numeric shengyutime throws inside the try, so total stays 0
					// and the row shows 0秒.
					total = Integer.parseInt(shengyutime) - time;
				} catch (Exception e) {
				}
				// E.g. total 3725 gives h = 1, m = 2, s = 5, shown as 1小时2分5秒; total 125 gives
				// 2分5秒 and total 45 gives 45秒.
				h = total / 3600;
				m = (total - h * 3600) / 60;
				s = total - h * 3600 - m * 60;
				if (h == 0) {
					if (m == 0) {
						listItemView.tv2.setText(new StringBuilder()
								.append(s).append("秒").toString());
					} else {
						listItemView.tv2.setText(new StringBuilder()
								.append(m).append("分").append(s).append("秒")
								.toString());

					}
				} else {
					listItemView.tv2.setText(new StringBuilder().append(h)
							.append("小时").append(m).append("分").append(s)
							.append("秒").toString());

				}
			}

			// The tv text shows only under the last row.
			if (position == listItems.size() - 1) {
				listItemView.tv.setVisibility(View.VISIBLE);
			} else {
				listItemView.tv.setVisibility(View.GONE);
			}

			listItemView.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the row at click time by the position captured when the row was drawn.
					if (listItems.get(position).isIsok()) {// 系统时间大于开始时间
						showInfo("已经开始入场，不能取消排队!");
					} else {
						final QueueList sQueueList = listItems.get(position);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setTitle("取消排队");
						builder.setMessage("是否取消排队？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								docanelqueue(sQueueList);
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
						Dialog noticeDialog = builder.create();
						noticeDialog.show();

					}
				}
			});

			return convertView;
		}

		class ListItemView {
			public RelativeLayout rl1;
			public RelativeLayout rl2;
			public TextView tv;
			public TextView tv1;
			public TextView tv2;
			public Button num;
			private TextView timeText;
			private TextView titleText;
			public ImageView image1;
			public ImageView image2;
			public ImageView delete;
			public LinearLayout ly1;
			public TextView tv11;
		}
	}

	/**
	 * Cancels one entry on the server and, only on success, removes it locally.
	 */
	private void docanelqueue(final QueueList sQueueList) {
		CannelQueuingTask task = new CannelQueuingTask(
				new AsyncTaskDelegate<Void>() {

					@Override
					public void willStart(AsyncTask<?, ?, ?> asyncTask) {
						// Shown in willStart and dismissed in both onSuccess and onFailed, so each
						// outcome closes it.
						sDialog.show();

					}

					@Override
					public void onSuccess(AsyncTask<?, ?, ?> asyncTask, Void e) {
						sDialog.dismiss();
						mDatabaseManager.delete(sQueueList);// 删除数据库
						mMyQueue.remove(sQueueList);
						tAdapter.notifyDataSetChanged();
						Calendar c = Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH);
						int day = c.get(Calendar.DAY_OF_MONTH);
						// Calendar.MONTH counts from 0, so this string matches the stored "time"
						// only if it was written in the same form.
						String timeNew = year + "-" + month + "-" + day;
						String timeOld = prefs.getString("time", "");
						// The flag is set only when the cancel happens on the day held in "time";
						// otherwise prefs are left unchanged.
						if (timeNew.equals(timeOld)) {// 与保存的日期相同时设置isFist标记
							prefs.edit().putBoolean("isFist", true).commit();
						}

					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> asyncTask,
							Throwable t, String errMsg) {
						sDialog.dismiss();
						showInfo(errMsg);
					}
				});
		// Three string arguments in this order: device id, start time, end time.
		task.execute(sQueueList.getDeviceid(), sQueueList.getStarttime(),
				sQueueList.getEndtime());// 设备ID、开始时间、结束时间
	}

	// 动态监听设备是否到达开始排队开始或者结束
	private class CheckCountDown extends CountDownTimer {
		/**
		 * Device id used to find the entry this timer updates.
		 */
		private String shebeiid;

		public CheckCountDown(long millisInFuture, long countDownInterval,
				String id) {
			super(millisInFuture, countDownInterval);
			shebeiid = id;
		}

		@Override
		public void onFinish() {
			// Removes only the first entry with this device id, from both the database and the
			// list.
			for (int i = 0; i < mMyQueue.size(); i++) {
				if (shebeiid.equals(mMyQueue.get(i).getDeviceid())) {
					mDatabaseManager.delete(mMyQueue.get(i));
					mMyQueue.remove(i);
					break;
				}
			}
			tAdapter.notifyDataSetChanged();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Stores whole seconds left into the first matching entry; getView turns that value
			// into the shown countdown.
			recLen = (int) (millisUntilFinished / 1000);
			for (int i = 0; i < mMyQueue.size(); i++) {
				if (shebeiid.equals(mMyQueue.get(i).getDeviceid())) {
					mMyQueue.get(i).setShengyutime(Integer.toString(recLen));
					break;
				}
			}
			tAdapter.notifyDataSetChanged();
		}
	}

	private void startCount(String id, long time) {
		// The interval is 1000 ms, so onTick runs about once a second until time ms have passed.
		mCountDown = new CheckCountDown(time, 1000, id);
		mCountDowns.add(mCountDown);
		mCountDown.start();
	}

	// 停止计数器
	private void stopCount() {
		// Cancels only the most recently started timer; the others in mCountDowns keep running.
		if (mCountDown != null) {
			mCountDown.cancel();
			mCountDown = null;
		}
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(UPDATE_MYQUEUE);
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mBroadcastReceiver, myIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	// 定义内部类广播
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent may be null here, so the method returns before it reads the action or any
			// extras.
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action != null && action.equals(UPDATE_MYQUEUE)) {
				String devicename = intent.getStringExtra("title");
				String deviceid = intent.getStringExtra("deviceid");
				String deviceurl = intent.getStringExtra("imgurl");
				String starttime = intent.getStringExtra("starttime");
				String endtime = intent.getStringExtra("endtime");
				Long timeend;
				// A missing endtime gives null, and Long.valueOf(null) throws
				// NumberFormatException, so such intents are ignored.
				try {
					timeend = Long.valueOf(endtime);
				} catch (NumberFormatException e) {
					return;
				}
				QueueList aQueueList = new QueueList();
				aQueueList.setDeviceid(deviceid);
				aQueueList.setDevicename(devicename);
				aQueueList.setDeviceurl(deviceurl);
				
				aQueueList.setEndtime(endtime);
				aQueueList.setStarttime(starttime);

				SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
				String date = dateformat.format(new Date());// 获取当前时间
				Long sysltime = DateUtils.getOnlyHMtoLong(date);// 获取到当前的时分值
				String endh = DateUtils.getStringToH(timeend);
				String endm = DateUtils.getStringToM(timeend);
				String ends = DateUtils.getStringToS(timeend);
				String sysh = DateUtils.getStringToH(sysltime);
				String sysm = DateUtils.getStringToM(sysltime);
				String syss = DateUtils.getStringToS(sysltime);
				Long h = Long.valueOf(endh) - Long.valueOf(sysh);
				Long m = Long.valueOf(endm) - Long.valueOf(sysm);
				Long s = Long.valueOf(ends) - Long.valueOf(syss);
				Long sencond = h * 3600 + m * 60 + s;
				// An entry already past its end is deleted from the database and never added to
				// the list.
				if (sysltime > timeend) {// 系统时间大于设备结束时间删除
					mDatabaseManager.delete(aQueueList);
				} else {
					// Same remaining-time formula as initData; the entry is added to the list only
					// once its timer is running.
					startCount(deviceid, sencond * 1000);
					 mMyQueue.add(aQueueList);
					// Passes the accepted entry on under DINGSHI with the same five extras.
					Intent mIntent = new Intent(DINGSHI);
					mIntent.putExtra("title", devicename);
					mIntent.putExtra("deviceid", deviceid);
					mIntent.putExtra("imgurl", deviceurl);
					mIntent.putExtra("starttime", starttime);
					mIntent.putExtra("endtime", endtime);
					mContext.sendBroadcast(mIntent);

				}
				tAdapter.notifyDataSetChanged();
			}
		}

	};

	private void showInfo(String info) {
		// One Toast is reused, so a new message replaces the shown text instead of queuing another
		// toast.
		if (toast == null) {
			toast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
		}
		toast.setText(info);
		toast.show();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides any message still showing when the fragment stops.
		if(toast!=null)toast.cancel();
	}
}
