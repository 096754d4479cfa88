/*
 * FrameLayout that stacks its children and shows only the one at mCurrentScreen, setting the rest
 * to GONE. Touch handling records the down point. onInterceptTouchEvent takes over a gesture that
 * moves further sideways than both the touch slop and its vertical travel. On release,
 * onTouchEvent moves one page. snapToScreen clamps the index and notifies the listener before and
 * after the page is shown.
 */
package com.belrolia.eraser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pages of a tabbed screen, one child each, showing one page at a time. A horizontal swipe moves
 * one page.
 */
public class Workspace extends FrameLayout {

	public interface OnScreenChangeListener {
		void onScreenChanging(View newScreen, int newScreenIndex);

		void onScreenChanged(View newScreen, int newScreenIndex);
	}

	private int mCurrentScreen;
	private OnScreenChangeListener mListener;
	private float mDownX, mDownY;
	/**
	 * The device's scaled touch slop, in pixels; shorter moves count as taps rather than swipes.
	 */
	private final int mTouchSlop;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children only exist once inflation finishes, so this is the earliest point where
		// page 0 can be shown alone.
		showScreen();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mListener = listener;
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/**
	 * An index out of range is brought to the nearest page.
	 */
	public void snapToScreen(int whichScreen) {
		// With three children, 5 becomes 2 and -1 becomes 0. With no children the index is 0 and
		// screen is null.
		mCurrentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		View screen = getChildAt(mCurrentScreen);
		if (mListener != null) {
			// onScreenChanging fires while the old page is still visible, and onScreenChanged
			// fires after the switch.
			mListener.onScreenChanging(screen, mCurrentScreen);
		}
		showScreen();
		if (mListener != null) {
			mListener.onScreenChanged(screen, mCurrentScreen);
		}
	}

	private void showScreen() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == mCurrentScreen ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - mDownX);
			// With a slop of 8, a move of 20 sideways and 5 down is intercepted; 20 sideways and
			// 30 down is left to the child.
			return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop) {
				// A leftward swipe (dx < 0) goes to the next page and a rightward one to the
				// previous page, clamped at either end.
				snapToScreen(mCurrentScreen + (dx < 0 ? 1 : -1));
			}
		}
		// Returning true keeps the rest of the gesture, up to ACTION_UP, coming to this view.
		return true;
	}
}
