package com.fendeno.home.slidemenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: the content lies above one or two menus and slides aside to show them. The menu
 * (setBehindContentView) is on the left; in LEFT_RIGHT mode a secondary menu (setSecondaryMenu)
 * is on the right. Each menu is as wide as the screen minus the behind offset, so that much of
 * the content stays in view; a tap on it, or dragging it back, closes the menu.
 */
public class SlidingMenu extends ViewGroup {
	/** Only the left menu. */
	public static final int LEFT = 0;
	/** The left menu and the secondary menu on the right. */
	public static final int LEFT_RIGHT = 2;
	/** A drag opens a menu only when it starts at the edge of the content. */
	public static final int TOUCHMODE_MARGIN = 0;

	private static final int ANIMATION_MS = 250;

	private final FrameLayout mMenu;
	private final FrameLayout mSecondaryMenu;
	private final FrameLayout mContent;
	private final GradientDrawable mShadowLeft;
	private final GradientDrawable mShadowRight;

	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mShadowWidth;
	private int mBehindOffset;
	private float mFadeDegree;

	/** How far the menu is open: 1 the left menu, -1 the secondary menu, 0 closed. */
	private float mOpen;
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private final int mMargin;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mDownX, mDownY;
	private float mDownOpen;
	private boolean mCanDrag;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		// The content is added last, so it is drawn above the menus.
		addView(mMenu);
		addView(mSecondaryMenu);
		addView(mContent);
		mMenu.setVisibility(INVISIBLE);
		mSecondaryMenu.setVisibility(INVISIBLE);
		int[] shade = { 0x66000000, 0x00000000 };
		mShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shade);
		mShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shade);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		mMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	/** LEFT or LEFT_RIGHT. */
	public void setMode(int mode) {
		mMode = mode;
		if (mode != LEFT_RIGHT && mOpen < 0) {
			setOpen(0);
		}
	}

	/** How a drag on the content may open a menu; TOUCHMODE_MARGIN: from its edges only. */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	/** Width of the shadow the content casts on the menu. */
	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** How much of the content stays in view beside an open menu. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How much a closed menu is darkened (0 to 1); it brightens as it opens. */
	public void setFadeDegree(float degree) {
		mFadeDegree = Math.max(0f, Math.min(1f, degree));
		applyOpen();
	}

	/** Inflates the layout into the secondary (right) menu. */
	public void setSecondaryMenu(int layoutRes) {
		mSecondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mSecondaryMenu, true);
	}

	/** Slides the secondary menu in; only in LEFT_RIGHT mode. */
	public void showSecondaryMenu() {
		if (mMode == LEFT_RIGHT) {
			animateTo(-1);
		}
	}

	void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menu = MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY);
		int full = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int high = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mMenu.measure(menu, high);
		mSecondaryMenu.measure(menu, high);
		mContent.measure(full, high);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menu = Math.max(0, width - mBehindOffset);
		mMenu.layout(0, 0, menu, height);
		mSecondaryMenu.layout(width - menu, 0, width, height);
		mContent.layout(0, 0, width, height);
		applyOpen();
	}

	private void setOpen(float open) {
		float min = mMode == LEFT_RIGHT ? -1f : 0f;
		mOpen = Math.max(min, Math.min(1f, open));
		applyOpen();
	}

	private void applyOpen() {
		mContent.setTranslationX(mOpen * menuWidth());
		mMenu.setVisibility(mOpen > 0 ? VISIBLE : INVISIBLE);
		mSecondaryMenu.setVisibility(mOpen < 0 ? VISIBLE : INVISIBLE);
		float alpha = 1f - mFadeDegree * (1f - Math.abs(mOpen));
		mMenu.setAlpha(alpha);
		mSecondaryMenu.setAlpha(alpha);
		invalidate();
	}

	private void animateTo(float target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (getWidth() == 0) {
			// Not laid out yet: onLayout places the content.
			setOpen(target);
			return;
		}
		mAnimator = ValueAnimator.ofFloat(mOpen, target);
		mAnimator.setDuration(ANIMATION_MS);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpen((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimator = null;
			}
		});
		mAnimator.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowWidth <= 0 || mOpen == 0) {
			return;
		}
		int edge = (int) mContent.getTranslationX();
		if (mOpen > 0) {
			mShadowLeft.setBounds(edge - mShadowWidth, 0, edge, getHeight());
			mShadowLeft.draw(canvas);
		} else {
			edge += getWidth();
			mShadowRight.setBounds(edge, 0, edge + mShadowWidth, getHeight());
			mShadowRight.draw(canvas);
		}
	}

	/** Whether a touch at x lies on the part of the content that is in view. */
	private boolean onContent(float x) {
		float left = mContent.getTranslationX();
		return x >= left && x <= left + getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOpen = mOpen;
			mDragging = false;
			if (mOpen != 0) {
				// An open menu: the content in view only closes it.
				mCanDrag = onContent(mDownX);
				if (mCanDrag && mAnimator != null) {
					// The drag takes over from a running open or close.
					mAnimator.cancel();
				}
				return mCanDrag;
			}
			mCanDrag = mTouchModeAbove == TOUCHMODE_MARGIN
					&& (mDownX <= mMargin || (mMode == LEFT_RIGHT && mDownX >= getWidth() - mMargin));
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mCanDrag && startsDrag(ev)) {
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mCanDrag) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && !startsDrag(ev)) {
				return true;
			}
			int width = menuWidth();
			if (width > 0) {
				float open = mDownOpen + (ev.getX() - mDownX) / width;
				if (mDownOpen == 0) {
					// A drag from one edge opens the menu on that side only.
					open = mDownX <= mMargin ? Math.max(0f, open) : Math.min(0f, open);
				}
				setOpen(open);
			}
			return true;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			if (!mDragging) {
				// A tap on the content beside an open menu closes it.
				animateTo(0);
			} else if (Math.abs(velocity) > mMinFlingVelocity) {
				animateTo(velocity > 0 ? (mOpen < 0 ? 0 : 1) : (mOpen > 0 ? 0 : -1));
			} else {
				animateTo(Math.round(mOpen));
			}
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			animateTo(Math.round(mOpen));
			endDrag();
			return true;
		default:
			return true;
		}
	}

	private void endDrag() {
		mDragging = false;
		mCanDrag = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
