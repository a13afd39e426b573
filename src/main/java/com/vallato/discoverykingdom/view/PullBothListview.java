/*
 * Adds load-more to the pull-to-refresh list of PullRefreshListview: a footer with a progress bar
 * is appended, and scrolling to the last row calls OnLoadMoreListener. The mIsLoadingMore flag
 * blocks further calls until the caller calls onLoadMoreComplete, and no load starts while the
 * superclass is refreshing. disableLoadMore and enableLoadMore switch the feature off and on, and
 * finishing a refresh switches it back on.
 */
package com.vallato.discoverykingdom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vallato.discoverykingdom.R;

public class PullBothListview extends PullRefreshListview {

    /**
     * listview划到最底端加载更多补充
     */
    private boolean mIsLoadingMore = false;
    private boolean mIsEnableLoadMore = true;
    private RelativeLayout mFooterView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private ProgressBar mProgressBarLoadMore;

    public PullBothListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    public PullBothListview(Context context) {
        super(context);
        initComponent(context);
    }

    public void initComponent(Context context) {
        /**
         * listview划到最底端加载更多补充
         */
        mFooterView = (RelativeLayout)mInflater.inflate(R.layout.list_load_footer, this, false);
        mProgressBarLoadMore = (ProgressBar)mFooterView.findViewById(R.id.load_more_progressBar);
        // Passing false makes the footer unselectable; it still counts in the totalItemCount that
        // onScroll sees.
        addFooterView(mFooterView, null, false);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        super.onScroll(arg0, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mOnLoadMoreListener != null) {
            // When every row fits on screen there is nothing more to scroll to, so the spinner is
            // hidden and no load starts.
            if (visibleItemCount == totalItemCount || !mIsEnableLoadMore) {
                mProgressBarLoadMore.setVisibility(View.GONE);
                return;
            }
            // Example: first visible 5, visible 6, total 11 gives 11 >= 11, so the last row, which
            // is the footer, is on screen.
            boolean loadMore =
                    firstVisibleItem + visibleItemCount >= totalItemCount;

            if (!mIsLoadingMore && loadMore
                    && refreshState != REFRESHING) {
                mProgressBarLoadMore.setVisibility(View.VISIBLE);
                mIsLoadingMore = true;
                onLoadMore();
            }

        }
    }

    private void onLoadMore() {

        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Must be called after each load finishes; until then onScroll starts no further load.
     */
    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
    }

    public void enableLoadMore() {
        mIsEnableLoadMore = true;
        mProgressBarLoadMore.setVisibility(View.VISIBLE);
    }

    public void disableLoadMore() {
        mIsEnableLoadMore = false;
        mProgressBarLoadMore.setVisibility(View.GONE);
    }

    public void showProgressBar() {

        mProgressBarLoadMore.setVisibility(View.VISIBLE);
    }

    public void goneProgressBar() {
        mProgressBarLoadMore.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // A finished refresh re-enables load-more and shows the spinner, but it does not clear
        // mIsLoadingMore.
        enableLoadMore();
    }

}
