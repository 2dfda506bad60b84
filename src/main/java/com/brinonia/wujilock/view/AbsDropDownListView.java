/*
 * Abstract contract for a popup list: subclasses report whether it is shown and implement show and
 * dismiss.
 */
package com.brinonia.wujilock.view;

/**
 * 下拉列表：在锚点下方弹出，显示/消失时通知监听
 */
public abstract class AbsDropDownListView {

	public interface OnShowListener {
		void onShow();
	}

	public abstract boolean isShowing();

	public abstract void showDropDown();

	public abstract void dismissDropDown();
}
