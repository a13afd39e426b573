/*
 * Builds a title bar in code: a left button, a right button, a centered single-line text and a
 * small image placed right of that text, each styled from the TopBar attributes when the layout is
 * inflated. Clicks on the two buttons go to the left and right listeners, while the text and the
 * image both go to the one center listener, which receives the clicked view. After construction,
 * the public setters change each child directly, and setCenterFocusState turns the image by a held
 * 180-degree rotation or clears it. A listener can be set or replaced at any time, because each
 * click handler reads its field when the click happens.
 */
package com.vallato.discoverykingdom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallato.discoverykingdom.R;

public class HeadBar extends RelativeLayout {

	private Button mLeftBtn, mRightBtn;
	private TextView mCenterText;
	private ImageView mImageView;
	/**
	 * Fallback text color for both buttons when their color attribute is absent: opaque white in
	 * ARGB.
	 */
	private final int WHITE = 0xFFFFFFFF;
	private RotateAnimation animation;

	/**
	 * WRAP is passed as the default to getDimension, so a missing size attribute yields -2 after
	 * the int cast, which RelativeLayout reads as wrap_content. MATCH equals -1, the same value as
	 * RelativeLayout.TRUE, which is why it works as the subject of every addRule call below.
	 */
	public static final int WRAP = LayoutParams.WRAP_CONTENT;
	public static final int MATCH = LayoutParams.MATCH_PARENT;

	private LeftButtonClickListener mLeftButtonClickListener;
	private RightButtonClickListener mRightButtonClickListener;
	private CenterButtonClickListener mCenterButtonClickListener;

	/**
	 * Fixed ids let the image's RIGHT_OF rule refer to the center text; the button ids are set the
	 * same way, but no rule in this class refers to them.
	 */
	private final int ID_LEFT = 0x00002711;
	private final int ID_RIGHT = 0x00002712;
	private final int ID_CENTER = 0x00002713;

	public interface LeftButtonClickListener {
		public void onLeftButtonClicked(Button leftBtn);
	}

	public void setOnCenterButtonClickListener(
			CenterButtonClickListener centerButtonClickListener) {
		mCenterButtonClickListener = centerButtonClickListener;
	}

	public void setOnLeftButtonClickListener(
			LeftButtonClickListener onLeftButtonClickListener) {
		mLeftButtonClickListener = onLeftButtonClickListener;
	}

	public void setOnRightButtonClickListener(
			RightButtonClickListener onRightButtonClickListener) {
		mRightButtonClickListener = onRightButtonClickListener;
	}

	public interface RightButtonClickListener {
		public void onRightButtonClicked(Button rightBtn);
	}

	public interface CenterButtonClickListener {
		public void onCenterButtonClicked(View centerView);
	}

	public interface CenterFocusState {
	}

	/**
	 * The stored rotation has zero duration and fill-after set, so starting it turns the image to
	 * -180 degrees at once and keeps it there; clearing it shows the image unrotated again.
	 */
	public void setCenterFocusState(boolean focus) {
		if (focus) {
			mImageView.startAnimation(animation);
		} else {
			mImageView.clearAnimation();
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the image's space in the layout while it is hidden.
	 */
	public void setCenterFocusVisible(final boolean visible) {
		mImageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public HeadBar(final Context context, AttributeSet attrs) {
		super(context, attrs);

		// Every attribute read below comes from this array, so it is recycled only at the very end
		// of the constructor.
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.TopBar);
		// Pivot at the view's own center (0.5, 0.5), so the image flips in place.
		animation = new RotateAnimation(0f, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(0);
		animation.setFillAfter(true);

		mLeftBtn = new Button(context);
		mLeftBtn.setId(ID_LEFT);
		float width = tArray.getDimension(R.styleable.TopBar_leftBtnWidth,
				WRAP);
		float height = tArray.getDimension(
				R.styleable.TopBar_leftBtnHeight, WRAP);
		// Width and height are pixels from the attributes, or -2 (wrap_content) by default; the
		// int cast keeps that -2 intact.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) width, (int) height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, MATCH);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, MATCH);
		mLeftBtn.setLayoutParams(lp);
		addView(mLeftBtn);
		// When the attribute is missing, getDrawable returns null and the button is left with no
		// background.
		mLeftBtn.setBackgroundDrawable(tArray
				.getDrawable(R.styleable.TopBar_leftBtnBackground));
		mLeftBtn.setText(tArray.getText(R.styleable.TopBar_leftBtnText));
		mLeftBtn.setTextColor(tArray
				.getColor(R.styleable.TopBar_leftBtnTextColor, WHITE));
		// A given size comes in pixels and is set as pixels; the fallback is 16sp.
		mLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tArray.getDimension(R.styleable.TopBar_leftBtnTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
		// The listener field is read when the click happens, so a listener set after construction
		// still receives clicks; with none set, the click is ignored.
		mLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mLeftButtonClickListener) {
					mLeftButtonClickListener.onLeftButtonClicked(mLeftBtn);
				}
			}
		});
		// The NotVisible attribute uses INVISIBLE, so the hidden button still takes up its space.
		final boolean disabled = tArray.getBoolean(
				R.styleable.TopBar_leftBtnNotVisible, false);
		if (disabled) {
			mLeftBtn.setVisibility(INVISIBLE);

		}

		mRightBtn = new Button(context);
		mRightBtn.setId(ID_RIGHT);
		// The right button gets 10 px of horizontal padding in raw pixels, not density-scaled; the
		// left button is not padded here.
		mRightBtn.setPadding(10, 0, 10, 0);
		width = tArray.getDimension(R.styleable.TopBar_rightBtnWidth, WRAP);
		height = tArray.getDimension(R.styleable.TopBar_rightBtnHeight,
				WRAP);
		lp = new RelativeLayout.LayoutParams((int) width, (int) height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, MATCH);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, MATCH);
		mRightBtn.setLayoutParams(lp);
		addView(mRightBtn);
		mRightBtn.setBackgroundDrawable(tArray
				.getDrawable(R.styleable.TopBar_rightBtnBackground));
		mRightBtn.setText(tArray.getText(R.styleable.TopBar_rightBtnText));
		mRightBtn.setTextColor(tArray
				.getColor(R.styleable.TopBar_rightBtnTextColor, WHITE));
		// Same pixel handling as the left button, but the fallback here is 20sp.
		mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tArray.getDimension(R.styleable.TopBar_rightBtnTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics())));
		mRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mRightButtonClickListener) {
					mRightButtonClickListener.onRightButtonClicked(mRightBtn);
				}
			}
		});
		final boolean rightdisabled = tArray.getBoolean(
				R.styleable.TopBar_rightBtnNotVisible, false);
		if (rightdisabled) {
			mRightBtn.setVisibility(INVISIBLE);

		}

		// Returning false leaves the touch unconsumed, so the button's own click handling still
		// runs and the click listener above fires.
		mRightBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});

		mCenterText = new TextView(context);
		mCenterText.setId(ID_CENTER);
		// Height matches the bar; the fixed 100 px side margins, which are not density-scaled,
		// limit how wide the centered text can grow.
		lp = new RelativeLayout.LayoutParams(
				WRAP, MATCH);
		lp.leftMargin = 100;
		lp.rightMargin = 100;
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, MATCH);
		mCenterText.setLayoutParams(lp);
		mCenterText.setGravity(Gravity.CENTER);
		mCenterText.setSingleLine(true);

		addView(mCenterText);
		mCenterText.setText(tArray.getText(R.styleable.TopBar_centerText));
		mCenterText
				.setTextColor(tArray.getColor(R.styleable.TopBar_centerTextColor, getResources().getColor(R.color.white)));
		mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tArray.getDimension(R.styleable.TopBar_centerTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics())));

		// Marquee scrolling only runs on a single-line TextView that has focus, which is why the
		// text is made single-line and focusable in touch mode; a repeat limit of -1 keeps it
		// scrolling indefinitely.
		mCenterText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mCenterText.setMarqueeRepeatLimit(-1);
		mCenterText.setFocusable(true);
		mCenterText.setFocusableInTouchMode(true);
		mCenterText.setHorizontallyScrolling(true);
		mCenterText.setBackgroundDrawable(tArray
				.getDrawable(R.styleable.TopBar_centerTextBackground));
		mCenterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mCenterButtonClickListener) {
					mCenterButtonClickListener
							.onCenterButtonClicked(mCenterText);
				}
			}
		});
		// Layout for the image: right of the center text, vertically centered, 5 px away from it.
		lp = new RelativeLayout.LayoutParams(WRAP, WRAP);
		lp.addRule(RelativeLayout.RIGHT_OF, mCenterText.getId());
		lp.addRule(RelativeLayout.CENTER_VERTICAL, MATCH);
		lp.leftMargin = 5;

		mImageView = new ImageView(context);
		mImageView.setLayoutParams(lp);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The image starts hidden; setCenterFocusVisible shows it.
		mImageView.setVisibility(INVISIBLE);
		mImageView.setPadding(5, 0, 5, 0);
		// Shares the center listener with the text; the listener receives mImageView here instead
		// of mCenterText, which is how it tells the two apart.
		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mCenterButtonClickListener) {
					mCenterButtonClickListener.onCenterButtonClicked(mImageView);
				}

			}
		});
		addView(mImageView);

		// This has to stay last, because every attribute read above needs the array before it is
		// returned.
		tArray.recycle();

	}

	/**
	 * 设置左侧按钮宽度
	 */
	public void setLeftBtnWidth(int width) {
		// Button.setWidth sets an exact width in pixels on the button itself; the layout params
		// from the constructor stay unchanged.
		mLeftBtn.setWidth(width);
	}

	/**
	 * 设置左侧按钮高度
	 */
	public void setLeftBtnHight(int hight) {
		mLeftBtn.setHeight(hight);
	}

	public void setLeftBtnBackground(int resid) {
		mLeftBtn.setBackgroundResource(resid);
	}

	public void setLeftBtnText(CharSequence text) {
		mLeftBtn.setText(text);
	}

	/**
	 * The single-argument setTextSize takes sp units, whereas the constructor sets pixels, so
	 * passing 16 here matches the constructor's 16sp default.
	 */
	public void setLeftBtnTextSize(float size) {
		mLeftBtn.setTextSize(size);
	}

	public void setLeftBtnTextColor(int color) {
		mLeftBtn.setTextColor(color);
	}

	public void setLeftBtnVisible(boolean visible) {

		mLeftBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setLeftBntClickable(boolean buClickable) {
		mLeftBtn.setClickable(buClickable);
	}

	/**
	 * Each true call loads alpha_change again from the given context and starts it on the left
	 * button; false stops whatever animation the button is running.
	 */
	public void setLeftBtnAlpha(Context context, boolean start) {
		if (start) {
			Animation animation6 = AnimationUtils.loadAnimation(context,
					R.anim.alpha_change);
			mLeftBtn.startAnimation(animation6);
		} else {
			mLeftBtn.clearAnimation();
		}

	}

	public void setRightBtnWidth(int width) {
		mRightBtn.setWidth(width);
	}

	public void setRightBtnHight(int hight) {
		mRightBtn.setHeight(hight);
	}

	public void setRightBtnBackground(int resid) {
		mRightBtn.setBackgroundResource(resid);
	}

	public void setRightBtnText(CharSequence text) {
		mRightBtn.setText(text);
	}

	/**
	 * Also in sp units, unlike the pixel sizes read in the constructor.
	 */
	public void setRightBtnTextSize(float size) {
		mRightBtn.setTextSize(size);
	}

	public void setRightBtnTextColor(int color) {
		mRightBtn.setTextColor(color);
	}

	public void setRightBtnVisible(boolean visible) {

		mRightBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRightBtnClickable(boolean clickable) {
		mRightBtn.setClickable(clickable);
	}

	public void setCenterTextText(CharSequence text) {
		mCenterText.setText(text);
	}

	public void setCenterTextColor(int color) {
		mCenterText.setTextColor(color);
	}

	/**
	 * In sp units like the other single-argument size setters, while the constructor's default of
	 * 20sp was set as pixels.
	 */
	public void setCenterTextSize(float size) {
		mCenterText.setTextSize(size);
	}

	public void setCenterTextBackground(int resid) {
		mCenterText.setBackgroundResource(resid);
	}

	public void setCenterTextClickable(boolean c) {
		mCenterText.setClickable(c);
	}

	public void setRightBtnPadding(int left, int top, int right, int bottom) {
		mRightBtn.setPadding(left, top, right, bottom);
	}

	public void setleftBtnPadding(int left, int top, int right, int bottom) {
		mLeftBtn.setPadding(left, top, right, bottom);
	}

	public void setCenterTextPadding(int left, int top, int right, int bottom) {
		mCenterText.setPadding(left, top, right, bottom);
	}

}
