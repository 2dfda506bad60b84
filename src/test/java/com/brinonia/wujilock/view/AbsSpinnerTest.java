package com.brinonia.wujilock.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbsSpinnerTest {

	/** 使用者写的最简单子类 */
	static class TextSpinner extends AbsSpinner {
		TextSpinner(Context context) {
			super(context);
		}

		/**
		 * The hooks are empty and the defaults null, so the spinner must work with no background
		 * or empty view.
		 */
		@Override
		protected void onInit() {
		}

		@Override
		protected Drawable getDefaultBackgroundDrawable() {
			return null;
		}

		@Override
		protected View getDefaultEmptyView() {
			return null;
		}
	}

	/** 点开下拉听到 onShow，选一项后选中它、收起并听到 onDismiss */
	@Test
	public void clickShowsDropDownAndChoosingSelects() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextSpinner spinner = new TextSpinner(activity);
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "甲", "乙", "丙" }));
		final List<String> heard = new ArrayList<String>();
		spinner.setOnShowListener(new AbsDropDownListView.OnShowListener() {
			@Override
			public void onShow() {
				heard.add("show");
			}
		});
		spinner.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				heard.add("dismiss");
			}
		});
		activity.setContentView(spinner);
		// Idling lets layout add the selected item's view as child 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("甲", ((TextView) spinner.getChildAt(0)).getText());

		spinner.performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// onShow has already fired on the click itself, before the looper runs.
		assertEquals("[show]", heard.toString());
		// The popup list only lays out its rows after the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) popup.getContentView();
		assertEquals(3, list.getChildCount());

		// The item click alone must check position 1, update the shown view and dismiss the popup.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertFalse(popup.isShowing());
		assertEquals("[show, dismiss]", heard.toString());
		assertEquals(1, spinner.getCheckedItemPosition());
		assertEquals("乙", spinner.getSelectedItem());
		assertEquals("乙", ((TextView) spinner.getChildAt(0)).getText());

		// 选着后面一项时换 adapter：回到第一项，显示跟着选中项；条数更少或为空时不取不存在的行
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "丁", "戊" }));
		// A new adapter resets the selection to the first row, even though row 1 was checked
		// before.
		assertEquals("丁", spinner.getSelectedItem());
		assertEquals("丁", ((TextView) spinner.getChildAt(0)).getText());
		// With row 1 checked, the next one-row adapter has no row 1 to show.
		spinner.setItemChecked(1);
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "己" }));
		assertEquals("己", ((TextView) spinner.getChildAt(0)).getText());
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[0]));
		// An empty adapter leaves the spinner with no child view.
		assertEquals(0, spinner.getChildCount());
	}
}
