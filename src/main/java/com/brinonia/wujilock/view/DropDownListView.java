/*
 * Shows a single-choice ListView in a PopupWindow directly below an anchor view, sized to the
 * anchor's current width each time it opens. Callers set the adapter and listeners and then call
 * showDropDown; a row click runs the caller's listener first and then closes the popup, which
 * fires any dismiss listener. The checked position is kept by the ListView, so it survives closing
 * and reopening.
 */
package com.brinonia.wujilock.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 锚点下方 PopupWindow 中的单选 ListView
 */
public class DropDownListView extends AbsDropDownListView {

	private View mAnchor;
	private ListView mListView;
	private PopupWindow mPopupWindow;
	private OnShowListener mOnShowListener;

	public DropDownListView(View anchor) {
		mAnchor = anchor;
		mListView = new ListView(anchor.getContext());
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The last argument makes the popup focusable, so it takes key input such as back while it
		// is open.
		mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景才能点击外部消失
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopupWindow.setOutsideTouchable(true);
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	/** 点击一项后通知监听并收起 */
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position, id);
				dismissDropDown();
			}
		});
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mPopupWindow.setOnDismissListener(listener);
	}

	public void setOnShowListener(OnShowListener listener) {
		mOnShowListener = listener;
	}

	public void setItemChecked(int position, boolean value) {
		mListView.setItemChecked(position, value);
	}

	public int getCheckedItemPosition() {
		return mListView.getCheckedItemPosition();
	}

	@Override
	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	@Override
	public void showDropDown() {
		// The width is set on every show because the anchor may not be laid out yet when the
		// constructor runs, and getWidth() would then be 0.
		mPopupWindow.setWidth(mAnchor.getWidth());
		mPopupWindow.showAsDropDown(mAnchor);
		// setOnShowListener must be called before the first show, since the listener is invoked
		// directly.
		mOnShowListener.onShow();
	}

	@Override
	public void dismissDropDown() {
		mPopupWindow.dismiss();
	}
}
