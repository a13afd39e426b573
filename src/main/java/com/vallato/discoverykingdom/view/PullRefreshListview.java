/*
 * Adds pull-to-refresh to a ListView by moving a header row through four states, driven by the
 * touch stream. The header is hidden by negative top padding, follows the finger at half speed
 * while pulled from the top, and stays fully shown while refreshing. onScroll tracks whether the
 * top row is on screen, onTouchEvent chooses the state, and changeHeaderViewByState sets the
 * arrow, spinner and text for it. A refresh ends only through onRefreshComplete, which the owner
 * must call when its work is done.
 */
package com.vallato.discoverykingdom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallato.discoverykingdom.R;

/**
 * 下拉刷新的ListView：列表最上面加一个刷新头(list_refresh_head)，第一行可见时向下拉，
 * 拉过刷新头的高度后松手即进入刷新状态并通知OnRefreshListener，刷新完后调用onRefreshComplete。
 */
public class PullRefreshListview extends ListView implements AbsListView.OnScrollListener {

	// 刷新头的状态
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	protected static final int REFRESHING = 2;
	private static final int DONE = 3;
	// 手指移动距离与刷新头下移距离之比
	private static final int RATIO = 2;

	protected LayoutInflater mInflater;
	/**
	 * Starts as DONE, so the header is hidden once initHead applies the state.
	 */
	protected int refreshState = DONE;

	private LinearLayout mHeadView;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	/**
	 * The header's natural height, measured once. It serves both as the hidden offset and as the
	 * pull distance that arms a refresh.
	 */
	private int mHeadContentHeight;
	/**
	 * 0 means the list is scrolled to its very top, where the header row sits.
	 */
	private int mFirstItemIndex;
	private boolean mIsRecored;// 本次手势是否已记下起点
	private int mStartY;
	private boolean mIsRefreshable = false;// 设置了刷新监听后才能下拉刷新
	private OnRefreshListener mRefreshListener;

	public PullRefreshListview(Context context) {
		super(context);
		initHead(context);
	}

	public PullRefreshListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHead(context);
	}

	private void initHead(Context context) {
		mInflater = LayoutInflater.from(context);
		mHeadView = (LinearLayout) mInflater.inflate(R.layout.list_refresh_head, this, false);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		// UNSPECIFIED lets the header report its natural height, since it has no parent yet to
		// size it.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		// 刷新头不可点击，占列表的第0行
		addHeaderView(mHeadView, null, false);
		// The list listens to its own scrolling to keep mFirstItemIndex current; a later
		// setOnScrollListener call by a user would replace this listener.
		setOnScrollListener(this);
		// Applying DONE here hides the header with a top padding of -mHeadContentHeight.
		changeHeaderViewByState();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		mFirstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener, every event goes straight to ListView.
		if (mIsRefreshable) {
			int tempY = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// 只在第一行可见时开始记录下拉
				if (!mIsRecored && mFirstItemIndex == 0) {
					mIsRecored = true;
					mStartY = tempY;
				}
				if (mIsRecored && refreshState != REFRESHING
						&& event.getAction() == MotionEvent.ACTION_MOVE) {
					// Example with a header 60 px high: finger 150 px below the start gives pull
					// 75, which is at least 60, so RELEASE_TO_REFRESH with top padding 15. Finger
					// 80 px below gives pull 40, so PULL_TO_REFRESH with padding -20 and two
					// thirds of the header showing. Finger above the start gives pull of 0 or
					// less, so DONE.
					int pull = (tempY - mStartY) / RATIO;
					int state = pull <= 0 ? DONE
							: (pull >= mHeadContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					// The header is redrawn only on a change, so the arrow flips once when
					// crossing the threshold rather than on every move.
					if (state != refreshState) {
						refreshState = state;
						changeHeaderViewByState();
					}
					if (state != DONE) {
						// setSelection(0) keeps the header row pinned at the top while its padding
						// changes.
						setSelection(0);
						mHeadView.setPadding(0, pull - mHeadContentHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing past the threshold starts a refresh; CANCEL never does, even when
				// armed.
				if (refreshState == RELEASE_TO_REFRESH
						&& event.getAction() == MotionEvent.ACTION_UP) {
					refreshState = REFRESHING;
					changeHeaderViewByState();
					onRefresh();
				} else if (refreshState != REFRESHING) {
					refreshState = DONE;
					changeHeaderViewByState();
				}
				// The start point is forgotten so the next gesture records a new one.
				mIsRecored = false;
				break;
			}
		}
		// The event is always passed on, so the list still scrolls and handles clicks as usual.
		return super.onTouchEvent(event);
	}

	// 根据状态改变刷新头
	private void changeHeaderViewByState() {
		switch (refreshState) {
		case RELEASE_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			// The arrow is turned 180 degrees to show the pull is far enough to refresh.
			mArrowImageView.setRotation(180f);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding shows the header at full height while the work runs.
			mHeadView.setPadding(0, 0, 0, 0);
			mArrowImageView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText("正在刷新...");
			break;
		default:
			// PULL_TO_REFRESH shares this branch but keeps the padding set in onTouchEvent; only
			// DONE hides the header.
			if (refreshState == DONE) {
				mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
			}
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0f);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("下拉刷新");
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
		// Setting a listener is what turns pulling on. Passing null still enables pulling, and
		// onRefresh then calls nothing.
		mIsRefreshable = true;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 刷新完成后调用，收起刷新头
	 */
	public void onRefreshComplete() {
		// This is the only way out of REFRESHING; until it is called, a new pull cannot start
		// another refresh.
		refreshState = DONE;
		changeHeaderViewByState();
	}

	private void onRefresh() {
		if (mRefreshListener != null) {
			// Called on the UI thread from onTouchEvent, so long work should run elsewhere and
			// report back through onRefreshComplete.
			mRefreshListener.onRefresh();
		}
	}
}
