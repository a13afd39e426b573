/*
 * Lists the performances for one chosen day: a header shows the date, tapping it opens a date
 * picker, and each accepted date is sent to a PerformTimeTask as epoch seconds. Two flags gate the
 * requests: isComplete is false while a request runs and blocks both new dates and isinitData, and
 * ishavedata lets isinitData retry only after an empty or failed result. No load starts in
 * onCreateView, so the first request comes from isinitData or from a picked date. As in the
 * performance list, one ArrayList is shared with the adapter and refilled in place, and onDestroy
 * nulls the fields, which the callbacks check before they touch any view.
 */
package com.vallato.discoverykingdom.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.PerformTimeBean;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.task.AsyncTaskDelegate;
import com.vallato.discoverykingdom.task.PerformTimeTask;
import com.vallato.discoverykingdom.view.PullBothListview;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Suppressed for the same reason as in the other fragment: constructor arguments are lost when the
 * no-argument constructor is used, so context is taken from the activity in onCreate.
 */
@SuppressLint("ValidFragment")
public class PerformTimeFragment extends BaseFragment implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener {
	private Context context;
	private PullBothListview performtime_listview;
	private ArrayList<PerformTimeBean> performtimeList;
	private MyTimeListAdapter myTimeListAdapter;
	private LinearLayout loading;
	private TextView datetext, datastate_text;
	private Toast toast;
	/**
	 * Set by onClick and cleared at the end of every onDateSet, so a single showing of the picker
	 * can start at most one load.
	 */
	private boolean flag = true;
	private boolean ishavedata;
	/**
	 * False from willStart until success or failure, so a date chosen during a request is dropped
	 * and the header text keeps the old date.
	 */
	private boolean isComplete = true;
	private LinearLayout layout_date;
	private Calendar cd;
	/**
	 * Midnight of the selected day in local time; its millisecond value is what gets sent to the
	 * task.
	 */
	private Date mDate;
	private String mTime;
	private AlertDialog datePicker;
	private SimpleDateFormat mFormat;
	/**
	 * Screen sizes are stored, but a fragment made through the no-argument constructor keeps 0 for
	 * both.
	 */
	public PerformTimeFragment(Context context, int screenwidth, int screenheight) {
		super();
		this.context = context;
		this.screenwidth = screenwidth;
		this.screenheight = screenheight;
	}
	private int screenwidth;
	private int screenheight;

	public PerformTimeFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.performtime_fragment, container,
				false);
		performtime_listview = (PullBothListview) view.findViewById(R.id.performtime_lit);
		loading = (LinearLayout) view.findViewById(R.id.performtime_loading);
		datetext = (TextView) view.findViewById(R.id.tvtime_performtime_list_header);
		datastate_text = (TextView) view.findViewById(R.id.tv_date_state);
		layout_date=(LinearLayout)view.findViewById(R.id.layout_dateselect);
		layout_date.setOnClickListener(this);
		// Unlike the other fragment, the shared list is made here, so each new view starts with an
		// empty list and a new adapter.
		performtimeList = new ArrayList<PerformTimeBean>();
		myTimeListAdapter = new MyTimeListAdapter(context, performtimeList);
		
		cd=Calendar.getInstance();
		mDate =new Date();
		cd.setTime(mDate);
		// The picker starts on the current day, taken from cd.
		datePicker =new DatePickerDialog(context, this, cd.get(Calendar.YEAR),cd.get(Calendar.MONTH),cd.get(Calendar.DAY_OF_MONTH));
		performtime_listview.setAdapter(myTimeListAdapter);
		
		mFormat = new SimpleDateFormat("yyyy-MM-dd");
		mTime = mFormat.format(new Date());
		datetext.setText(mTime);
		try {
			// Formatting today and parsing it back drops the time of day, so mDate becomes today's
			// midnight and matches what a picked date produces.
			mDate=mFormat.parse(mTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		MLog.i("MMMM","***mTime:"+ mTime);
		ishavedata = true;
		return view;
	}
	public void isinitData() {
		// The plain & evaluates both flags; a load needs both an empty or failed last result and
		// no request in flight.
		if (ishavedata&isComplete){
				// The first 10 digits of a 13-digit millisecond count are its whole seconds, e.g.
				// 1234567890123 becomes "1234567890".
				inintList(Long.toString(mDate.getTime()).substring(0, 10));
		}
	}

	/**
	 * time is the day's start in epoch seconds as a decimal string, passed straight to the task.
	 */
	private void inintList(String time) {
		PerformTimeTask task = new PerformTimeTask(
				new AsyncTaskDelegate<List<PerformTimeBean>>() {

					@Override
					public void willStart(AsyncTask<?, ?, ?> asyncTask) {
						loading.setVisibility(View.VISIBLE);
						datastate_text.setVisibility(View.GONE);
						ishavedata=false;
						// Both flags drop here, so neither isinitData nor onDateSet can start a
						// second request until this one finishes.
						isComplete=false;
					}

					@Override
					public void onSuccess(AsyncTask<?, ?, ?> asyncTask,
							List<PerformTimeBean> t) {
						// The fragment was destroyed while the request ran.
						if (performtimeList == null) return;
						loading.setVisibility(View.GONE);
						isComplete=true;
						// An empty result clears the old date's rows and shows the empty-state
						// text.
						if (t.size() <= 0)
						{
							performtimeList.clear();
							myTimeListAdapter.notifyDataSetChanged();
							showInfo("暂无数据！");
							ishavedata=true;
							datastate_text.setVisibility(View.VISIBLE);
							datastate_text.setText("当前日期无演出信息");
						}
						else {
							// Rows arrived, so isinitData will not reload this date; only picking
							// a new date fetches again.
							ishavedata=false;
							datastate_text.setVisibility(View.GONE);
							performtimeList.clear();
							performtimeList.addAll(t);
							myTimeListAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> asyncTask,
							Throwable t, String strMsg) {
						if (performtimeList == null) return;
						loading.setVisibility(View.GONE);
						// A failure allows a retry through isinitData and leaves an empty list
						// with the empty-state text and the task's message.
						ishavedata=true;
						isComplete=true;
						datastate_text.setVisibility(View.VISIBLE);
						datastate_text.setText("当前日期无演出信息");
						// Like an empty result, a failure also clears the rows.
						performtimeList.clear();
						myTimeListAdapter.notifyDataSetChanged();
						showInfo(strMsg);
					}
				});
		task.execute(time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_dateselect:
			// Only the dialog's own buttons close it, not a tap outside.
			datePicker.setCanceledOnTouchOutside(false);
			MLog.i("MMMM", "onclick**********");
			flag = true;
			datePicker.show();
			break;
		default:
			break;
		}

	}
	@Override
	public void onDateSet(DatePicker datepicker, int year, int monthOfYear,
			int dayOfMonth) {
		// A load starts only for the first callback after onClick and only when no request is
		// running; any other call just clears flag.
		if (flag & isComplete) {		
			// cd follows the chosen day so that its fields match the date shown in the header.
			cd.set(Calendar.YEAR, year);
			cd.set(Calendar.MONTH, monthOfYear);	
			cd.set(Calendar.DAY_OF_MONTH, dayOfMonth);		
			// monthOfYear is 0-based, so +1 gives the calendar month; the parts are not
			// zero-padded, e.g. year Y, month index 2, day 5 gives "Y-3-5", and the "yyyy-MM-dd"
			// parse still reads the short fields.
			mTime = new StringBuilder().append(year).append("-").append((monthOfYear+1)).append("-").append(dayOfMonth).toString();
			datetext.setText(mTime);	
			MLog.i("MMMM","mTime123:"+ mTime);
			try {
				mDate=mFormat.parse(mTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			MLog.i("MMMM","mTime123:"+Long.toString(mDate.getTime()).substring(0, 10));
			// Same seconds conversion as isinitData, applied to midnight of the chosen day.
			inintList(Long.toString(mDate.getTime()).substring(0, 10));
		}
		// Cleared even when the load was skipped, so any later callback needs a new tap on the
		// date header first.
		flag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WeakReference<Context> tempcontext;
		WeakReference<PullBothListview> tempperformtimeListView;
		WeakReference<ArrayList<PerformTimeBean>> tempperformtimeList;
		WeakReference<MyTimeListAdapter> tempperformtimeListAdapter;
		WeakReference<LinearLayout> temploading;
		WeakReference<TextView> tempdatetext;
		WeakReference<TextView> tempdatastate_text;
		WeakReference<LinearLayout> templayout_date;
		WeakReference<SimpleDateFormat> tempmFormat;
		WeakReference<String> tempmTime;
		WeakReference<Date> tempmDate;
		WeakReference<Calendar> tempcd;
		WeakReference<AlertDialog> tempdatePicker;
	
		tempcontext = new WeakReference<Context>(context);
		tempperformtimeListView = new WeakReference<PullBothListview>(performtime_listview);
		 // Empties the list shared with the adapter before every field is set to null; a task
		 // callback that still comes returns at once.
		 performtimeList.clear();
		tempperformtimeList = new WeakReference<ArrayList<PerformTimeBean>>(performtimeList);
		tempperformtimeListAdapter = new WeakReference<MyTimeListAdapter>(myTimeListAdapter);
		temploading = new WeakReference<LinearLayout>(loading);
		tempdatetext = new WeakReference<TextView>(datetext);
		tempdatastate_text = new WeakReference<TextView>(datastate_text);
		templayout_date =new WeakReference<LinearLayout>(layout_date);
		tempmFormat =new WeakReference<SimpleDateFormat>(mFormat);
		tempmTime =new WeakReference<String>(mTime);
		tempmDate =new WeakReference<Date>(mDate);
		tempcd =new WeakReference<Calendar>(cd);
		tempdatePicker =new WeakReference<AlertDialog>(datePicker);
		context = null;
		performtime_listview= null;
		performtimeList = null;
		myTimeListAdapter= null;
		loading= null;
		datetext= null;
		datastate_text= null;
		layout_date= null;
		mFormat= null;
		mTime= null;
		mDate= null;
		cd=null;
		datePicker= null;
		System.gc();
	}

	/**
	 * Same single reused toast as in the other list: new text replaces what is on screen.
	 */
	private void showInfo(String info) {
		if (null == toast) {
			toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		}
		toast.setText(info);
		toast.show();
	}

	@Override
	public void onStop() {
		// Cancels a visible message when the fragment stops.
		super.onStop();
		if (toast != null)
			toast.cancel();
	}

	/**
	 * Holds the shared list only for its size; row text is read from the outer performtimeList,
	 * which is the same object.
	 */
	public class MyTimeListAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		private List<PerformTimeBean> listItems; // 把数据作为ArrayList
		ListItemView  listItemView = null;

		public MyTimeListAdapter(Context context, List<PerformTimeBean> performList) {
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			listItems = performList;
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			// New rows inflate the layout and cache their four text views in a holder; recycled
			// rows reuse the holder from the tag.
			if (convertView == null) {
				// 获取list_item布局文件的试图
				convertView = listContainer.inflate(R.layout.performtime_list_item, null);

				listItemView = new ListItemView();
				// 获取控件对象
				listItemView.tv_perform_title = (TextView) convertView
						.findViewById(R.id.tvtitle_performtime_list_item);
				listItemView.tv_perform_type = (TextView) convertView
						.findViewById(R.id.tvstyle_performtime_list_item);
				listItemView.tv_perform_place = (TextView) convertView
						.findViewById(R.id.tvplace_performtime_list_item);
				listItemView.tv_perform_time = (TextView) convertView
						.findViewById(R.id.tvtime_performtime_list_item);
				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
		
			String stitle= performtimeList.get(position).getShow_title();
			String type= performtimeList.get(position).getShow_type();
			String place= performtimeList.get(position).getShow_place();
			String time= performtimeList.get(position).getShow_time();
			listItemView.tv_perform_title.setText(stitle);
			listItemView.tv_perform_type.setText(type.replace("</br>", "\n").replace("<br />", ""));
			listItemView.tv_perform_place.setText(place.replace("</br>", "\n").replace("<br />", ""));
			// The time text is trimmed before the markup is replaced, so outer spaces go but line
			// breaks made from "</br>" stay.
			listItemView.tv_perform_time.setText(time.trim().replace("</br>", "\n").replace("<br />", ""));

			return convertView;
		}

		class ListItemView { // 自定义控件集合
			public TextView tv_perform_title;
			public TextView tv_perform_type;		
			public TextView tv_perform_place;	
			public TextView tv_perform_time;	
		}
	}


}
