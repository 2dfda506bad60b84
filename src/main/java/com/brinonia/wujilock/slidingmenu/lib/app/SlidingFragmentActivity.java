/*
 * Fragment activity that places every content view inside a SlidingMenu created in onCreate and
 * forwards menu calls to it. Each setContentView overload ends by putting the view into the menu
 * and installing the menu itself as the window content. The content and behind-view setters need
 * super.onCreate to have run first, because the menu does not exist before then.
 */
package com.brinonia.wujilock.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.brinonia.wujilock.slidingmenu.lib.SlidingMenu;

/**
 * 带侧滑菜单的FragmentActivity：setContentView的内容放进SlidingMenu，
 * SlidingMenu作为界面的内容
 * 
 * @className: SlidingFragmentActivity.java
 * 
 * @packageName: com.brinonia.wujilock.slidingmenu.lib.app
 * 
 */
public class SlidingFragmentActivity extends FragmentActivity implements
		SlidingActivityBase {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int id) {
		// Inflated with a null parent, so the layout root's own layout params are dropped and
		// replaced by the match-parent params in the next overload.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, LayoutParams params) {
		mSlidingMenu.setContent(v, params);
		// A repeated call installs the same menu again; setContent removes the previous content
		// view first, so only the newest one stays.
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		mSlidingMenu.setMenu(v, params);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean b) {
		// 菜单只在内容区内滑动（界面不带标题栏），标题栏不随菜单移动，无需处理
	}

}
