/*
 * Fragment counterpart of the activity image base class. onCreate fetches and initializes the
 * shared Universal Image Loader singleton with the hosting activity as context, and builds default
 * options: default_adviserment as stub, empty-URI and failure image, with memory and disc caching.
 * Each load overload skips and logs a null url or the text "null", then calls displayImage. That
 * call gets the shared failure listener, which draws defaultImgRes, or a caller-supplied listener,
 * or the fade-in listener. onStop halts loading tasks, and onDestroy empties the static record of
 * already shown URIs, so those images fade in again on their next display.
 */
package com.vallato.discoverykingdom.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.common.MLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 类名称：BaseFragment 类描述：UniversalImageLoader图片异步加载的基类(使用UniversalImageLoader框架)
 */
public class BaseFragment extends Fragment {
	private static final String TAG = "ImageAsyncLoaderFragment";
	protected static final int MSG_LOADCOMPLETE = 1001;
	protected static final int MSG_LOADERROR = 1002;

	
	/**
	 * Drawn by the failure listener; default_adviserment, the failure image of mImageOptions,
	 * until the int overload or the setter changes it.
	 */
	private int defaultImgRes = R.drawable.default_adviserment;
	public int getDefaultImgRes() {
		return defaultImgRes;
	}

	public void setDefaultImgRes(int defaultImgRes) {
		this.defaultImgRes = defaultImgRes;
	}

	private boolean isShowDefaultImg = false;
	
	
	public boolean isShowDefaultImg() {
		return isShowDefaultImg;
	}



	public void setShowDefaultImg(boolean isShowDefaultImg) {
		this.isShowDefaultImg = isShowDefaultImg;
	}



	// UniversalImageLoader
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ProgressDialog mLoadingDlg;
	protected DisplayImageOptions mImageOptions;
	private DisplayImageOptions.Builder mImageOptionBuilder;
	protected ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mImageLoader = ImageLoader.getInstance();
		// Uses the hosting activity as context; it is attached by the time onCreate runs.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		mImageOptionBuilder = new DisplayImageOptions.Builder();
		mImageOptions = mImageOptionBuilder
				.showStubImage(R.drawable.default_adviserment)
				.showImageForEmptyUri(R.drawable.default_adviserment)
				.showImageOnFail(R.drawable.default_adviserment)
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(false).build();
	}

	@Override
	public void onStop() {
		// Stops loading before the superclass stops the fragment, so tasks still running for its
		// views are halted.
		mImageLoader.stop();
		super.onStop();
	}

	public void showLoadingDlg() {
		if (mLoadingDlg != null) {
			mLoadingDlg.show();
		}
	}

	public void dismissLoadingDlg() {
		if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
			mLoadingDlg.dismiss();
		}
	}

	// 异步加载图片
	public void asyncLoadImage(ImageView iv, String url) {
		if (url != null && !url.equals("null")) {
			mImageLoader.displayImage(url, iv, mImageOptions, listener);
		} else {
			MLog.e(TAG, "url is null");
		}
	}

	public void asyncLoadImage(ImageView iv, String url, int defStub) {
		if (url != null && !url.equals("null")) {
			// Updates defaultImgRes and writes defStub into the shared builder, so later builds
			// keep it. This load uses the fade-in listener rather than the failure listener, so on
			// failure the built options' defStub is what appears.
			defaultImgRes = defStub;
			mImageOptionBuilder.showImageForEmptyUri(defStub);
			mImageOptionBuilder.showImageOnFail(defStub);
			mImageOptionBuilder.showStubImage(defStub);
			mImageLoader.displayImage(url, iv, mImageOptionBuilder.build(),
					animateFirstListener);
		}
		else {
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
	public void asyncLoadImage(ImageView iv, String url, boolean isCache) {
		if (url != null && !url.equals("null")) {
			mImageOptionBuilder.showStubImage(R.drawable.default_icon);
			if (!isCache) {
				// With isCache false, both caches of the shared loader are emptied, so every
				// image, not only this url, must be fetched again.
				clearBaseMermoryCache();
			}
			mImageLoader.displayImage(url, iv, mImageOptions, listener);
		} else {
			MLog.e(TAG, "url is null");
		}
	}

	public void asyncLoadImage(ImageView iv, String url,
			ImageLoadingListener listener) {

		if (url != null && !url.equals("null")) {
			mImageOptionBuilder.showStubImage(R.drawable.default_icon);
			// The caller's listener replaces the shared one, so on failure the options'
			// default_adviserment shows, not defaultImgRes.
			mImageLoader.displayImage(url, iv, mImageOptions, listener);
		} else {
			MLog.e(TAG, "url is null");
		}

	}

	ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (view != null) {
				// The cast holds because the overloads using this listener always pass an
				// ImageView.
				ImageView img = (ImageView) view;
				img.setImageDrawable(getResources().getDrawable(
						getDefaultImgRes()));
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// displayedImages is static, so destroying any one fragment resets the record for all of
		// them.
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	public void clearBaseMermoryCache() {
		mImageLoader.clearMemoryCache();
		mImageLoader.clearDiscCache();
	}

	

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * One synchronized list is shared by every instance; contains scans it linearly, so each
		 * check costs more as distinct URIs pile up until onDestroy clears it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Example: the first completion for URI A with a bitmap fades it in over 500 ms and
			// records A; a later completion for A is drawn without animation. A null bitmap leaves
			// the list unchanged.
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

	/**
	 * Only the int overload of asyncLoadImage passes this listener.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

}
