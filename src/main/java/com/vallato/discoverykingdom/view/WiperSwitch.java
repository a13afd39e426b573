/*
 * Draws an on/off track image with a knob near the right side of a width taken from the screen,
 * and toggles it by touch. onDraw recomputes the track position from widthPixels and distance and
 * stores it in nwidth and oldX, which onTouch then uses to test hits and to decide on or off. A
 * press inside the track starts a drag; while it lasts, the knob snaps to whichever half the
 * finger is in, and on release nowStatus is set and OnChangedListener is told. setChecked changes
 * the state without notifying the listener.
 */
package com.vallato.discoverykingdom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.common.Utils;

@SuppressLint("DrawAllocation")
public class WiperSwitch extends View implements View.OnTouchListener {

	private Bitmap bg_on, bg_off, slipper_btn;
	private int nwidth = 0;
	private float oldX;

	private boolean onSlip = false;
	private float nowX, downX;
	private boolean nowStatus = false;
	private OnChangedListener listener;

	private int distance = 10;
	private DisplayMetrics dm;
	private int widthPixels;

	/**
	 * This constructor leaves widthPixels at 0; only the two-argument constructor reads the
	 * display width.
	 */
	public WiperSwitch(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The context has to be an Activity, because it is cast to read the default display's width.
	 */
	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		widthPixels = dm.widthPixels;
		init(context);
	}

	public void init(Context context) {
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.wiperswitch_on);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.wiperswitch_off);
		slipper_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.wiperswitch_btn);
		distance = Utils.dip2px(context, 10);
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x;

		// Example with widthPixels 1080, distance 30 and a 150 px track: nwidth is 1020, the track
		// spans 840 to 990, and its midpoint, oldX plus 75, is 915.
		nwidth = widthPixels - distance * 2;
		x = (float) (nwidth - bg_off.getWidth() - distance);
		oldX = x;

		// While dragging, the knob snaps to the end that a release there would choose instead of
		// following the finger.
		if (onSlip) {
			if (nowX < oldX + bg_on.getWidth() / 2) {
				x = (float) (nwidth - bg_on.getWidth() - distance);
				canvas.drawBitmap(bg_off, nwidth - bg_off.getWidth()
						- distance, 0, paint);

			} else {
				x = (float) (nwidth - distance - slipper_btn.getWidth());
				canvas.drawBitmap(bg_on, nwidth - bg_on.getWidth() - distance,
						0, paint);

			}
		} else {
			if (nowStatus) {
				x = (float) (nwidth - distance - slipper_btn.getWidth());
				canvas.drawBitmap(bg_on, nwidth - bg_on.getWidth() - distance,
						0, paint);

			} else {
				x = (float) (nwidth - bg_on.getWidth() - distance);

				canvas.drawBitmap(bg_off, nwidth - bg_off.getWidth()
						- distance, 0, paint);

			}
		}

		if (x < 0) {
			x = 0;

		} else if (x > nwidth - distance) {
			x = (float) (nwidth - bg_on.getWidth() - distance);
			canvas.drawBitmap(bg_off, nwidth - bg_off.getWidth() - distance, 0,
					paint);
		} else if (x < (nwidth - bg_on.getWidth() - distance)) {
			x = (float) (nwidth - distance - slipper_btn.getWidth());
			canvas.drawBitmap(bg_on, nwidth - bg_on.getWidth() - distance, 0,
					paint);
		}
		canvas.drawBitmap(slipper_btn, x, 0, paint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// only start sliding when the press lands on the switch area
			if (!(event.getX() > (nwidth - distance))
					&& !(event.getX() < (nwidth - bg_on.getWidth() - distance))
					&& !(event.getY() > bg_off.getHeight())) {
				onSlip = true;
				downX = event.getX();
				nowX = downX;
			} else {
				// Returning false leaves the press unconsumed and skips the redraw below; hit
				// testing uses nwidth from the last onDraw.
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			break;

		case MotionEvent.ACTION_UP:
			onSlip = false;
			// The release position, not nowX, picks the state, and the listener is called on every
			// release, even when the state did not change.
			if (event.getX() >= oldX + bg_on.getWidth() / 2) {
				nowStatus = true;
				nowX = oldX + slipper_btn.getWidth();
			} else {
				nowStatus = false;
				nowX = (float) (nwidth - bg_on.getWidth() - distance);
			}

			if (listener != null) {
				listener.OnChanged(this, nowStatus);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			// A parent took the gesture: the switch shows nowStatus again.
			onSlip = false;
			break;

		}
		invalidate();
		return true;

	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * When no drag is in progress, drawing reads only nowStatus, and the listener is not called.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			nowX = nwidth - distance - slipper_btn.getWidth();
		} else {
			nowX = (float) (nwidth - bg_off.getWidth() - distance);
		}
		nowStatus = checked;
		invalidate();
	}

	public interface OnChangedListener {
		public void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

}
