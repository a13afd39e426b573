/*
 * Shows a list of performances fetched by a PerformTask and opens HomeAdWebActivity with a show's
 * page address and title when a row is tapped. onCreateView builds the list and starts the first
 * load, and isinitData starts another load only while ishavedata is true. One ArrayList is shared
 * by reference between the fragment and MyListAdapter, and the task callbacks refill it in place
 * and then notify the adapter. onDestroy clears and nulls the fields, and the success and failure
 * callbacks check performList for null before they touch any view.
 */
package com.vallato.discoverykingdom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.PerformBean;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.task.AsyncTaskDelegate;
import com.vallato.discoverykingdom.task.PerformTask;
import com.vallato.discoverykingdom.view.PullBothListview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because this fragment takes constructor arguments; when it is
 * recreated through the no-argument constructor, the image sizes keep their defaults and context is
 * taken from the activity in onCreate.
 */
@SuppressLint("ValidFragment")
public class PerformFragment extends BaseFragment {

	/**
	 * Any context passed to the constructor is replaced by the hosting activity in onCreate, so
	 * the adapter and the toast use the activity.
	 */
	private Context context;

	private PullBothListview performListView;

	/**
	 * Created once in onCreate and handed to the adapter in onCreateView, so loads must change its
	 * contents rather than assign a new list, or the adapter would keep drawing the old one.
	 */
	private ArrayList<PerformBean> performList;
	private MyListAdapter myListAdapter;
	private int imagewidth = 0;
	private int imagehight = 0;
	private int loadPosition = -1;
	private LinearLayout loading;
	private TextView datastate;
  /**
   * True when another load may start: before the first load, after an empty result and after a
   * failure. It is false while a request runs and after rows arrive, so isinitData does not
   * refetch a filled list.
   */
  private boolean ishavedata;
	private Toast toast;

	public PerformFragment(Context context, int imagewidth, int imagehight) {
		super();
		this.context = context;
		this.imagewidth = imagewidth;
		this.imagehight = imagehight;
	}

	public PerformFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		performList = new ArrayList<PerformBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.perform_fragment, container,
				false);
		performListView = (PullBothListview) view.findViewById(R.id.perform_lit);
		loading = (LinearLayout) view.findViewById(R.id.perform_list_loading);
		datastate=(TextView)view.findViewById(R.id.tv_date_state01);
		myListAdapter = new MyListAdapter(context, performList);
		performListView.setAdapter(myListAdapter);
		performListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// List view positions run one ahead of performList indexes (position 1 is index
				// 0), so position-1 picks the show; the site's base address is put in front of its
				// relative page path.
				String url="http://www.themepark.example/" + performList.get(position-1).getShow_url();
				intent.putExtra("url",url);
				intent.putExtra("title", performList.get(position-1).getShow_title());	
				intent.setClass(context, HomeAdWebActivity.class);
				startActivity(intent);
				
			}
		});
		// Set before loading for consistency; willStart clears it again as soon as the task
		// reports that it has started.
		ishavedata=true;	
		inintList();
		return view;
	}
	/**
	 * Called from outside the fragment to retry; it does nothing while a request is running or
	 * after rows have loaded.
	 */
	public void isinitData(){
		if(ishavedata)inintList();
	}
	private void inintList() { 
		// The delegate's callbacks show the loading panel, hide the empty-state text and block
		// reloads at the start, then either copy the rows in or show the empty state and a toast.
		PerformTask task = new PerformTask(
				new AsyncTaskDelegate<List<PerformBean>>() {

					@Override
					public void willStart(AsyncTask<?, ?, ?> asyncTask) {
						loading.setVisibility(View.VISIBLE);
						datastate.setVisibility(View.GONE);
						ishavedata=false;
					}

					@Override
					public void onSuccess(AsyncTask<?, ?, ?> asyncTask,
							List<PerformBean> t) {
						// The fragment was destroyed while the request ran.
						if (performList == null) return;
						loading.setVisibility(View.GONE);
						// Rows from an earlier load are left in the list; only the empty-state
						// text and a toast appear, and a reload is allowed again.
						if (t.size() <= 0){
							ishavedata=true;
							datastate.setVisibility(View.VISIBLE);
							datastate.setText("当前无演出信息");
							showInfo("暂无数据！");
						}else{
							ishavedata=false;
							datastate.setVisibility(View.GONE);
							// Clearing and then adding keeps the same list object that the adapter
							// reads, and notifyDataSetChanged redraws the rows from it.
							performList.clear();
							performList.addAll(t);
							myListAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailed(AsyncTask<?, ?, ?> asyncTask,
							Throwable t, String strMsg) {
						// A failure is handled like an empty result, and the task's message is
						// shown in the toast; earlier rows stay in place.
						if (performList == null) return;
						loading.setVisibility(View.GONE);
						ishavedata=true;
						datastate.setVisibility(View.VISIBLE);
						datastate.setText("当前无演出信息");
						showInfo(strMsg);
					}
				});
		task.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WeakReference<Context> tempcontext;
		WeakReference<PullBothListview> tempperformListView;
		WeakReference<ArrayList<PerformBean>> tempperformList;
		WeakReference<MyListAdapter> tempperformListAdapter;
		WeakReference<LinearLayout> temploading;
		WeakReference<TextView> tempdatastate;

		tempcontext = new WeakReference<Context>(context);
		tempperformListView = new WeakReference<PullBothListview>(
				performListView);
		// Empties the list shared with the adapter, then drops the fragment's references; every
		// field used by the task callbacks and isinitData is null after this, and a callback that
		// still comes returns at once.
		performList.clear();
		tempperformList = new WeakReference<ArrayList<PerformBean>>(performList);
		tempperformListAdapter = new WeakReference<MyListAdapter>(
				myListAdapter);
		temploading = new WeakReference<LinearLayout>(loading);
		tempdatastate = new WeakReference<TextView>(datastate);
		context = null;
		performListView = null;
		performList = null;
		myListAdapter = null;
		loading = null;
		datastate=null;
		System.gc();
	}

	/**
	 * Reuses one lazily made toast and swaps its text, so a new message replaces the one on screen
	 * instead of queuing behind it.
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
		// Hides any message still on screen when the fragment stops.
		super.onStop();
		if (toast != null)
			toast.cancel();
	}

	/**
	 * Row count comes from the shared list; rows use a holder kept in each recycled view's tag.
	 */
	public class MyListAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		private List<PerformBean> listItems; // 把数据作为ArrayList
		ListItemView  listItemView = null;

		public MyListAdapter(Context context, List<PerformBean> performList) {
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
			
			// Only a new row inflates the layout and looks up its views; a recycled row takes the
			// holder stored in its tag.
			if (convertView == null) {
				// 获取list_item布局文件的试图
				convertView = listContainer.inflate(R.layout.perform_list_item, null);

				listItemView = new ListItemView();
				// 获取控件对象
				listItemView.tv_perform_title = (TextView) convertView
						.findViewById(R.id.tvtitle_perform_list_item);
				listItemView.tv_perform_type = (TextView) convertView
						.findViewById(R.id.tvtype_perform_list_item);	
				listItemView.image_perform=(ImageView)convertView.findViewById(R.id.img_perform_list_item);
				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			MLog.i("MMMM", "position for loadImage:"+ position);
			
			// Reads the outer performList rather than listItems; both refer to the same object, so
			// the row count and row contents agree.
			String stitle= performList.get(position).getShow_title();
			String type= performList.get(position).getShow_type();
			listItemView.tv_perform_title.setText(stitle);
			// "</br>" becomes a line break and "<br />" is dropped, so "A</br>B<br />" shows as
			// "A", newline, "B".
			listItemView.tv_perform_type.setText(type.replace("</br>", "\n").replace("<br />", ""));
			
			String imgurl= performList.get(position).getShow_pic_url();
			// When the picture path is null, no image load is started and a recycled row shows the
			// placeholder instead of the previous show's picture.
			if(imgurl!=null){
				// The relative picture path gets the same base address as the show page before
				// asyncLoadImage fetches it, with the placeholder as the default.
				imgurl="http://www.themepark.example/" + imgurl;
				asyncLoadImage(listItemView.image_perform, imgurl, R.drawable.default_adviserment);
			}else{
				listItemView.image_perform.setImageResource(R.drawable.default_adviserment);
			}
		
			
			return convertView;
		}

		class ListItemView { // 自定义控件集合
			public TextView tv_perform_type;
			public TextView tv_perform_title;
			public ImageView image_perform;
			
		}
	}
	
	

}
