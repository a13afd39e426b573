/*
 * Shows a list of offer notices, fetched ten at a time by PreferentialListTask with a start id and
 * a count. The first load uses start id "0" and shows a loading panel, or an empty-data text if
 * the load fails or returns nothing. Loading more passes the last row's id and appends, and pull
 * to refresh resets to id "0" and replaces the rows. All three flows share litPreferential, which
 * the adapter also reads, plus the newid and limtcount fields. Tapping a row opens
 * HomeAdWebActivity with the row's page address and title. Row images fade in only on the first
 * display of each address, until the back button clears that record.
 */
package com.vallato.discoverykingdom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.vallato.discoverykingdom.NetBaseActivity;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bean.HomeNews;
import com.vallato.discoverykingdom.common.DateUtils;
import com.vallato.discoverykingdom.task.AsyncTaskDelegate;
import com.vallato.discoverykingdom.task.PreferentialListTask;
import com.vallato.discoverykingdom.view.HeadBar;
import com.vallato.discoverykingdom.view.PullBothListview;
import com.vallato.discoverykingdom.view.PullRefreshListview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

//优惠声明Activity
public class PreferentialActivity extends NetBaseActivity{
	private PullBothListview lvPreferentialList;
	private Context mContext;
	private ArrayList<HomeNews> litPreferential;
	private MyPreferentialAdapter myPreferentialAdapter;
	private LinearLayout loading;
	private TextView dataTv;
	DisplayImageOptions options;
	private Toast toast;
	/**
	 * Start id sent to the task: "0" asks for the newest page, loadmoredata replaces it with the
	 * last shown row's id, and refreshList sets it back to "0".
	 */
	private String newid = "0";
	private String limtcount = "10";
	/**
	 * Set true after a failed or empty first load and false once rows arrive (from the first load
	 * or a pull to refresh); onResume repeats the first load only while it is true.
	 */
	private boolean mIsDataOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferential);
		mContext = this;
		
		options = new DisplayImageOptions.Builder() 
		.showImageForEmptyUri(R.drawable.default_adviserment) //设置图片Uri为空时显示的图片
		.showImageOnFail(R.drawable.default_adviserment)  
		.cacheInMemory(true)  
		.cacheOnDisc(true)  
		.build(); 
		
		lvPreferentialList = (PullBothListview) findViewById(R.id.preferential_lit);
		loading = (LinearLayout) findViewById(R.id.preferential_loading);
		dataTv = (TextView) findViewById(R.id.preferential_date_content);
		litPreferential = new ArrayList<HomeNews>();
		myPreferentialAdapter = new MyPreferentialAdapter(mContext, litPreferential);
		lvPreferentialList.setAdapter(myPreferentialAdapter);
		lvPreferentialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The click position runs one ahead of the data index, so list position 1 opens
				// litPreferential.get(0).
				String url = "http://www.parkapp.example/" + litPreferential.get(position-1).getNewsurl();
				intent.putExtra("url", url);
				intent.putExtra("title", litPreferential.get(position-1).getNewstitle());
				intent.setClass(mContext, HomeAdWebActivity.class);
				startActivity(intent);	
			}
		});
		
		lvPreferentialList.setOnLoadMoreListener(new PullBothListview.OnLoadMoreListener() {  
            @Override
            public void onLoadMore() {
            	// Loads more only once at least a full page of ten rows is shown. This also keeps
            	// loadmoredata from reading index -1 on an empty list.
            	if (litPreferential.size() >= 10) {
            		loadmoredata();
            	}
            }  
        });
        //下拉刷新
		lvPreferentialList.setOnRefreshListener(new PullRefreshListview.OnRefreshListener() {
            @Override
            public void onRefresh() {  
            	refreshList();
           }  
       });
		
		HeadBar headBar = (HeadBar) findViewById(R.id.rlayout_preferential_headbar);
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {
			@Override
			public void onLeftButtonClicked(Button left) {
				finish();
			}
		});
		
		inintnews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//上次请求失败或无数据时重新请求
		if (mIsDataOk) {
			inintnews();
		}
	}
	
	//初始化优惠声明最新10条信息
	private void inintnews() {
		// The task gets the current newid and limtcount and reports back through willStart,
		// onSuccess or onFailed.
		PreferentialListTask task = new PreferentialListTask(new AsyncTaskDelegate<List<HomeNews>>() {
		@Override 
		public void willStart(AsyncTask<?, ?, ?> asyncTask) { 
			loading.setVisibility(View.VISIBLE); 
			dataTv.setVisibility(View.GONE);
		} 

		@Override 
		public void onSuccess(AsyncTask<?, ?, ?> asyncTask, List<HomeNews> e) {
			   loading.setVisibility(View.GONE); 
			   // An empty result shows the empty-data text and sets the retry flag for onResume,
			   // but leaves any rows already in the list.
			   if (e.size() <= 0) {
				   dataTv.setVisibility(View.VISIBLE);
				   mIsDataOk = true;
			   } else {
				   dataTv.setVisibility(View.GONE);
		           mIsDataOk = false;
			       // Clearing before adding makes a repeated first load replace the rows instead
			       // of duplicating them.
			       litPreferential.clear();
			       litPreferential.addAll(e);
		  		   myPreferentialAdapter.notifyDataSetChanged();
			   }
		} 

		@Override 
		public void onFailed(AsyncTask<?, ?, ?> asyncTask, Throwable t, String errMsg) {
			 loading.setVisibility(View.GONE);
			 mIsDataOk = true;
			 dataTv.setVisibility(View.VISIBLE);
			 showInfo(errMsg);
		} 
		}); 

		task.execute(newid,limtcount);
	}
	
	//加载更多
	private void loadmoredata() {
		PreferentialListTask task = new PreferentialListTask(new AsyncTaskDelegate<List<HomeNews>>() {
		@Override 
		public void willStart(AsyncTask<?, ?, ?> asyncTask) { 
			//在底部出现正在加载布局
			lvPreferentialList.showProgressBar();
		} 
	
	@Override 
	public void onSuccess(AsyncTask<?, ?, ?> asyncTask, List<HomeNews> e) {
		//隐藏底部布局
        lvPreferentialList.goneProgressBar();
        lvPreferentialList.onLoadMoreComplete(); 
		//根据返回的条数大小进行操作，不足10条时禁用加载更多
			if (e.size() <= 0) {
				showInfo("暂无数据！");
			} else if (e.size() < 10) {
				lvPreferentialList.disableLoadMore();
				litPreferential.addAll(e);
				myPreferentialAdapter.notifyDataSetChanged();
			} else {
				litPreferential.addAll(e);
				myPreferentialAdapter.notifyDataSetChanged();
			}
	} 

	@Override 
	public void onFailed(AsyncTask<?, ?, ?> asyncTask, Throwable t, String errMsg) {
		lvPreferentialList.goneProgressBar();  
		lvPreferentialList.onLoadMoreComplete();
		// After a failure, load-more stays off until a pull to refresh turns it back on.
		lvPreferentialList.disableLoadMore();		
		showInfo(errMsg);
	} 
	}); 
	// Pages from the last shown row, e.g. with 20 rows the next request starts after the id at
	// index 19. The newid field keeps this value until refreshList resets it.
	int position = litPreferential.size() - 1;
	newid = litPreferential.get(position).getNewsid();
	task.execute(newid,limtcount);
	
	}

	//下拉刷新
	private void refreshList() {
		// Resets both fields so a refresh always asks for the newest ten, whatever loadmoredata
		// left in newid.
		newid = "0";
		limtcount = "10";
		PreferentialListTask task = new PreferentialListTask(new AsyncTaskDelegate<List<HomeNews>>() {
		@Override 
		public void willStart(AsyncTask<?, ?, ?> asyncTask) { 
		} 

		@Override 
		public void onSuccess(AsyncTask<?, ?, ?> asyncTask, List<HomeNews> e) {
			lvPreferentialList.onRefreshComplete();
			// Load-more is turned back on whether the refresh succeeds or fails, undoing any
			// disable set by loadmoredata.
			lvPreferentialList.enableLoadMore(); 
			// An empty refresh keeps the old rows on screen. Only a non-empty one clears the retry
			// flag and replaces them.
			if (e.size() <= 0) {
				showInfo("暂无数据！");
			} else {
				 mIsDataOk = false;
				 litPreferential.clear();
		         litPreferential.addAll(e);
		         myPreferentialAdapter.notifyDataSetChanged();
			}
		} 

		@Override 
		public void onFailed(AsyncTask<?, ?, ?> asyncTask, Throwable t, String errMsg) {
			lvPreferentialList.onRefreshComplete();
			lvPreferentialList.enableLoadMore();
			showInfo(errMsg);
		} 
		}); 

		task.execute(newid,limtcount);
	}
	
	//优惠声明listview的adapter
	public class MyPreferentialAdapter extends BaseAdapter{

		private LayoutInflater listContainer;// 视图容器
		private List<HomeNews> listItems;// 数据集合
		ListItemView listItemView;

		public MyPreferentialAdapter(Context context, List<HomeNews> homenewList) {
			// This assigns the activity's own mContext field, not a field of the adapter.
			mContext = context;
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			listItems = homenewList;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		/**
		 * Rows are read straight from the shared list by position, not through getItem or
		 * getItemId.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		//第一次加载ListView和需要更新ListView的数据时都会调用此函数
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row reuses the view holder stored in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.home_list_item, null);
				listItemView = new ListItemView();
				listItemView.title = (TextView) convertView .findViewById(R.id.tv1_home_list_item); // 获取控件对象
				listItemView.content = (TextView) convertView.findViewById(R.id.tv);
				listItemView.time = (TextView) convertView .findViewById(R.id.tv4_home_list_item);
				listItemView.image = (ImageView) convertView.findViewById(R.id.im_home_list_item);
				
				convertView.setTag(listItemView); // 设置控件集到convertView
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			
			// Visibility must be set in both branches because rows are recycled. Only the first
			// row hides the content view.
			if (position == 0) {
				listItemView.content.setVisibility(View.GONE);
			} else {
				listItemView.content.setVisibility(View.VISIBLE);
			}
		
			String stitle = litPreferential.get(position).getNewstitle();
			String stime = litPreferential.get(position).getNewspublictime();
			// The publish time arrives as text and is parsed as a long; text that is not a number
			// makes Long.valueOf throw NumberFormatException.
			Long ltime =  Long.valueOf(stime);		
			String time = DateUtils.getStringToDateEx(ltime); 
			listItemView.title.setText(stitle);			    
			listItemView.time.setText(time);
			
			String imgurl = litPreferential.get(position).getNewspicurl();
			// A null image path skips loading. A non-null one is appended to the site's base
			// address and loaded with the fallback images set in onCreate.
			if (imgurl != null) {
				imageLoader.displayImage("http://www.parkapp.example/" + imgurl, listItemView.image,  options, animateFirstListener);
			}
			
			return convertView;
		}

		class ListItemView { // 自定义控件集合
			public TextView title;
			public TextView time;
			public TextView content;
			public ImageView image;
		}
		
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	}
	
	/**
	 * The list of shown addresses is static and synchronized, so every instance shares it. Each
	 * address fades in over 500 ms on its first successful load only, and later loads of the same
	 * address appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {  
        static final List<String> displayedImages = Collections  
                .synchronizedList(new LinkedList<String>());  
  
        @Override  
        public void onLoadingComplete(String imageUri, View view,  Bitmap loadedImage) {  
            if (loadedImage != null) {  
                ImageView imageView = (ImageView) view;  
                boolean firstDisplay = !displayedImages.contains(imageUri);  
                if (firstDisplay) {  
                    FadeInBitmapDisplayer.animate(imageView, 500);  
                    displayedImages.add(imageUri);  
                }  
            }  
  
        }  
    } 
	
	@Override
	public void onBackPressed() {
		//退出页面，清除已显示图片的记录
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}
	
	/**
	 * Reuses one Toast, so a new message replaces the text of the current one instead of queuing
	 * another toast.
	 */
	private void showInfo(String info) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		}
		toast.setText(info);
		toast.show();
	}
	
    @Override
	protected void onStop() {
		// Cancels any showing toast once the activity is no longer visible, so it does not linger
		// over the next screen.
		super.onStop();
		if(toast != null){
			toast.cancel();
		}
	}
}
