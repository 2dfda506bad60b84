/*
 * Contract for an activity that hosts a sliding menu: supply the view shown behind the content,
 * reach its SlidingMenu, and switch which of content, menu or secondary menu shows.
 */
package com.brinonia.wujilock.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.brinonia.wujilock.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {

    public void setBehindContentView(int id);

    public void setBehindContentView(View v);

    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    public SlidingMenu getSlidingMenu();

    public void toggle();

    public void showContent();

    public void showMenu();

    public void showSecondaryMenu();

    public void setSlidingActionBarEnabled(boolean b);

}
