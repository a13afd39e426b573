/*
 * Base activity that loads images into ImageViews through the shared Universal Image Loader
 * singleton. onCreate must run before any load call, because it fetches and initializes the
 * singleton and builds the default options: default_icon as stub, empty-URI and failure image,
 * with memory and disc caching. Each load overload skips and logs a null url or the text "null",
 * then hands the request to displayImage. Most overloads pass the shared listener, which draws the
 * resource held in showFailedImg after a failed load. onStop halts the loader's running tasks, and
 * clearBaseMermoryCache empties both caches of the singleton.
 */
package com.vallato.discoverykingdom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.view.HeadBar;

/**
 *       
 * 类名称：NetBaseActivity    
 * 类描述：UniversalImageLoader图片异步加载的基类(使用UniversalImageLoader框架)
 */
public class NetBaseActivity extends FragmentActivity {
	private static final String TAG = "ImageAsyncLoaderActivity";
	protected static final int MSG_LOADCOMPLETE = 1001;
	protected static final int MSG_LOADERROR = 1002;
	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	public static final int DEFAULT_ICON = R.drawable.default_icon;
	public static final int DEFAULT_IMG = R.drawable.default_img;

	// UniversalImageLoader
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected AbsListView listView;
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	private ProgressDialog mLoadingDlg;
	protected DisplayImageOptions mImageOptions;
	private DisplayImageOptions.Builder mImageOptionBuilder;
	protected ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mImageLoader = ImageLoader.getInstance();

		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mImageOptionBuilder = new DisplayImageOptions.Builder();
		mImageOptions = mImageOptionBuilder.showStubImage(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(false).build();
	}

	/**
	 * 方法描述：初始化标题栏，由各地图界面重写
	 */
	protected void initBarControl(HeadBar headBar) {
	}

	/**
	 * 方法描述：加入Activity管理
	 */
	public void addActivity() {
		AppManager.getAppManager().addActivity(NetBaseActivity.this);
	}

	public void allFinish() {
		// 调用AppManager类finishAllActivity()方法
		AppManager.getAppManager().finishAllActivity();
	}

	@Override
	protected void onStop() {
		// Stops the loader before the superclass stops the activity, so pending display tasks are
		// halted as the screen leaves view.
		mImageLoader.stop();
		super.onStop();
	}

	protected void showLoadingDlg() {
		if (mLoadingDlg != null) {
			mLoadingDlg.show();
		}
	}

	protected void dismissLoadingDlg() {
		if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
			mLoadingDlg.dismiss();
		}
	}

	// 异步加载图片
	public void asyncLoadImage(ImageView iv, String url) {
		// A null url and the literal text "null" both count as missing; nothing is displayed and
		// the view keeps whatever image it already had.
		if (url != null && !url.equals("null")) {
			mImageLoader.displayImage(url, iv, mImageOptions, listener);
		} else {
			MLog.e(TAG, "url is null");
		}
	}

	public void asyncLoadImage(ImageView iv, String url, int defStub) {
		if (url != null && !url.equals("null")) {
			// Sets the failure image the shared listener draws and writes defStub into the shared
			// builder, so later builds from that builder keep defStub, while mImageOptions from
			// onCreate keeps default_icon. Example: defStub = default_img gives default_img as
			// stub, empty-URI and failure image for this load.
			showFailedImg = defStub;
			mImageOptionBuilder.showImageForEmptyUri(defStub);
			mImageOptionBuilder.showImageOnFail(defStub);
			mImageOptionBuilder.showStubImage(defStub);
			mImageLoader.displayImage(url, iv, mImageOptionBuilder.build(), listener);
		} else {
			MLog.e(TAG, "url is null");
		}
	}

	/**
	 * 方法描述：异步加载图片
	 * 
	 * @param iv
	 * @param url
	 * @param isCache
	 *            声明：true 缓存 false 不缓存 每次从网络加载
	 */
	protected void asyncLoadImage(ImageView iv, String url, boolean isCache) {
		if (url != null && !url.equals("null")) {
			mImageOptionBuilder.showStubImage(R.drawable.default_icon);
			if (!isCache) {
				// With isCache false, both the memory and disc caches of the shared loader are
				// emptied first, so this url and every other cached image must be fetched again.
				clearBaseMermoryCache();
			}
			mImageLoader.displayImage(url, iv, mImageOptions, listener);
		} else {
			MLog.e(TAG, "url is null");
		}
	}

	/**
	 * The caller's listener replaces the shared one, so showFailedImg is not drawn on failure and
	 * the options' default_icon shows instead.
	 */
	protected void asyncLoadImage(ImageView iv, String url,
			ImageLoadingListener listener) {

		if (url != null && !url.equals("null")) {
			mImageOptionBuilder.showStubImage(R.drawable.default_icon);
			mImageLoader.displayImage(url, iv, mImageOptions, listener);
		} else {
			MLog.e(TAG, "url is null");
		}

	}

	/**
	 * 方法描述：
	 * 
	 * @param iv
	 * @param url
	 * @param type
	 *            加载失败时显示的图片资源
	 */
	public void showAsyncLoadImageForType(ImageView iv, String url, int type) {
		if (url != null && !url.equals("null")) {
			// The type is stored for the shared listener, which draws it only after a failed load;
			// the stub while loading stays default_icon from mImageOptions.
			setShowFailedImg(type);
			mImageLoader.displayImage(url, iv, mImageOptions, listener);
		} else {
			MLog.e(TAG, "url is null");
		}
	}

	/**
	 * Read at failure time rather than at request time, so the value from the latest int overload
	 * or setter applies to every pending load that fails afterwards.
	 */
	private int showFailedImg = R.drawable.default_icon;

	public int getShowFailedImg() {
		return showFailedImg;
	}

	public void setShowFailedImg(int showFailedImg) {
		this.showFailedImg = showFailedImg;
	}

	ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (view != null) {
				// The cast holds because every overload that passes this listener passes an
				// ImageView.
				ImageView img = (ImageView) view;
				img.setImageDrawable(getResources().getDrawable(
						getShowFailedImg()));
			}

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

		}

	};
	


	/**
	 * Options and listener both come from the caller; neither the builder nor showFailedImg takes
	 * part.
	 */
	protected void asyncLoadImage(ImageView iv, String url,
			DisplayImageOptions ImageOptions, SimpleImageLoadingListener listener) {
		if (url != null && !url.equals("null")) {
			mImageLoader.displayImage(url, iv, ImageOptions, listener);
		} else {
			MLog.e(TAG, "url is null");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both caches belong to the process-wide singleton, so clearing here also drops images cached
	 * for other screens.
	 */
	public void clearBaseMermoryCache() {
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiscCache();
	}

	

}
