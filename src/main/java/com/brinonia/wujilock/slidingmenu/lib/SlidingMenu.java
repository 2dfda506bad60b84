/*
 * Frame layout with two hidden menu panes, primary and secondary, stacked beneath one content
 * view. Showing a pane makes it visible and shifts the content sideways by the pane width through
 * translationX; there is no scrolling or animation. onInterceptTouchEvent claims a clear
 * horizontal swipe or a touch on the shifted content, and onTouchEvent decides on finger-up
 * whether to open the primary menu or return to the content. setContent must be called before any
 * show, toggle or touch, since all of them use the content view.
 */
package com.brinonia.wujilock.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：底层放菜单（behind）和第二菜单（secondary），上层放内容，
 * 显示菜单时内容向旁边移开菜单的宽度
 * 
 * @className: SlidingMenu.java
 * 
 * @packageName: com.brinonia.wujilock.slidingmenu.lib
 * 
 */
public class SlidingMenu extends FrameLayout {

	/**
	 * 菜单在左边
	 */
	public static final int LEFT = Gravity.LEFT;

	/**
	 * 在内容上横向滑动即可打开/关闭菜单
	 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/**
	 * 内容上的滑动不控制菜单
	 */
	public static final int TOUCHMODE_NONE = 2;

	private FrameLayout mBehind;

	private FrameLayout mSecondary;

	private View mContent;

	private Drawable mSecondaryShadow;

	private int mMode = LEFT;

	/**
	 * Any value other than TOUCHMODE_FULLSCREEN turns off swiping, but a tap on the shifted
	 * content still closes an open menu.
	 */
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;

	/**
	 * Pane width in pixels, two thirds of the screen width by default (720 on a 1080-pixel
	 * screen); it is also how far the content shifts.
	 */
	private int mBehindWidth;

	private float mDownX;

	private float mDownY;

	private int mTouchSlop;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehindWidth = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		mBehind = new FrameLayout(context);
		mSecondary = new FrameLayout(context);
		mBehind.setVisibility(View.GONE);
		mSecondary.setVisibility(View.GONE);
		// The panes are added before the content, so the content, added later by setContent, is
		// drawn on top of them.
		addView(mBehind, new LayoutParams(mBehindWidth,
				LayoutParams.MATCH_PARENT, mMode));
		addView(mSecondary, new LayoutParams(mBehindWidth,
				LayoutParams.MATCH_PARENT, mMode));
	}

	/**
	 * 设置内容View（盖在菜单上面）
	 */
	public void setContent(View view, ViewGroup.LayoutParams params) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(mContent, params);
	}

	/**
	 * 设置菜单View
	 */
	public void setMenu(View view, ViewGroup.LayoutParams params) {
		mBehind.removeAllViews();
		mBehind.addView(view, params);
	}

	/**
	 * 设置第二菜单的布局
	 */
	public void setSecondaryMenu(int layoutRes) {
		mSecondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mSecondary, true);
	}

	public void setMode(int mode) {
		mMode = mode;
		((LayoutParams) mBehind.getLayoutParams()).gravity = mode;
		((LayoutParams) mSecondary.getLayoutParams()).gravity = mode;
		requestLayout();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindWidthRes(int resId) {
		mBehindWidth = getResources().getDimensionPixelSize(resId);
		mBehind.getLayoutParams().width = mBehindWidth;
		mSecondary.getLayoutParams().width = mBehindWidth;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public boolean isSecondaryMenuShowing() {
		return mSecondary.getVisibility() == View.VISIBLE;
	}

	private boolean isMenuShowing() {
		return mBehind.getVisibility() == View.VISIBLE
				|| isSecondaryMenuShowing();
	}

	public void showMenu() {
		mSecondary.setVisibility(View.GONE);
		mBehind.setVisibility(View.VISIBLE);
		moveContent();
	}

	public void showSecondaryMenu() {
		mBehind.setVisibility(View.GONE);
		mSecondary.setVisibility(View.VISIBLE);
		moveContent();
	}

	public void showContent() {
		mBehind.setVisibility(View.GONE);
		mSecondary.setVisibility(View.GONE);
		mContent.setTranslationX(0);
		invalidate();
	}

	public void toggle() {
		// Either pane counts as open, so toggling while the secondary pane is shown closes it
		// instead of opening the primary one.
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * 内容移到菜单旁边
	 */
	private void moveContent() {
		mContent.setTranslationX(mMode == LEFT ? mBehindWidth : -mBehindWidth);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 第二菜单显示时在它和内容之间画阴影
		if (mSecondaryShadow != null && isSecondaryMenuShowing()) {
			// edge is the content's current left on screen, e.g. 0 + 720 = 720; in LEFT mode the
			// shadow fills the strip just left of it.
			int edge = (int) (mContent.getLeft() + mContent.getTranslationX());
			int width = mSecondaryShadow.getIntrinsicWidth();
			if (mMode == LEFT) {
				mSecondaryShadow.setBounds(edge - width, 0, edge, getHeight());
			} else {
				edge += mContent.getWidth();
				mSecondaryShadow.setBounds(edge, 0, edge + width, getHeight());
			}
			mSecondaryShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stored here because when a swipe is only intercepted later, on a move, the down
			// event went to a child, and onTouchEvent then sees only moves and the up event, which
			// need this position for dx.
			mDownX = ev.getX();
			mDownY = ev.getY();
			// 菜单打开时点在内容上：由本View处理，抬起时关闭菜单
			return isMenuShowing() && isOnContent(ev.getX());
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Claims the gesture once the horizontal travel passes the touch slop and beats the
			// vertical travel, e.g. 40 px across and 10 px down with a slop of 24.
			return mTouchModeAbove == TOUCHMODE_FULLSCREEN
					&& Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Returning true keeps the events coming so that ACTION_UP arrives; with swiping off,
			// a down outside the shifted content is declined.
			return mTouchModeAbove == TOUCHMODE_FULLSCREEN
					|| (isMenuShowing() && isOnContent(mDownX));
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			if (mTouchModeAbove == TOUCHMODE_FULLSCREEN
					&& Math.abs(dx) > mTouchSlop) {
				// 朝菜单一侧滑动打开菜单，反向滑动回到内容
				if (mMode == LEFT ? dx > 0 : dx < 0) {
					showMenu();
				} else {
					showContent();
				}
			} else if (isMenuShowing() && isOnContent(mDownX)) {
				showContent();
			}
			break;
		}
		return true;
	}

	private boolean isOnContent(float x) {
		// Hit test against the content's translated bounds: left 0 shifted by 720, on content 1080
		// wide, covers x from 720 to 1800.
		float left = mContent.getLeft() + mContent.getTranslationX();
		return x >= left && x <= left + mContent.getWidth();
	}
}
