/*
 * Reports the vertical direction of each touch gesture on the list once, through ScrolledListener,
 * by comparing the first move that differs from the press position. mChanged holds back further
 * reports for the rest of the gesture, and up or cancel clears it. Every event still goes on to
 * the superclass, so scrolling and pull handling work as before.
 */
package com.vallato.discoverykingdom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollListview extends PullBothListview {
    private boolean mChanged = false;
    private float mDownY;
    private ScrolledListener mScrolledListener;

    public ScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrolledListener(ScrolledListener scrolledListener) {
        mScrolledListener = scrolledListener;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mChanged && mScrolledListener!=null) {
                    float moveY = event.getY();
                    // A move at exactly mDownY reports nothing and leaves mChanged false, so a
                    // later move can still decide the direction.
                    if (moveY > mDownY) {
                        // 标识滑动了listview由上面往下面滑动,mDownY是上次按下的y轴位置
                        mChanged = true;// 只有在ACTION_UP或ACTION_CANCEL时才释放
                        mScrolledListener.onScrollDown();
                    } else if (moveY < mDownY) {
                        mChanged = true;
                        mScrolledListener.onScrollUp();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting at the end of a gesture (up or cancel) lets the next one report its
                // direction again.
                mChanged = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface ScrolledListener {
        public void onScrollDown();

        public void onScrollUp();
    }
}
