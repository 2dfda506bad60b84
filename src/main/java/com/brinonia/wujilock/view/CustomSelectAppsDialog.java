/*
 * Shows a fixed-size dialog listing the choices for one shortcut slot and reports the chosen row
 * through CustomListener. onCreate fills packageInfos (only for type 1) before the adapter is
 * built, so the row count and items include the launchable apps; the window size is applied last.
 * A row click passes the dialog's type and pos, the row index and that row's PackageInfo to the
 * listener, then dismisses the dialog. setCustomListener must be called before the user clicks a
 * row or presses back, because both paths call the listener directly.
 */
package com.brinonia.wujilock.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷位置选择框
 * type 0：联系人，两行（0 清空该位置，1 选择联系人）
 * type 1：应用，第一行清空该位置，其后为可启动的已安装应用
 */
public class CustomSelectAppsDialog extends Dialog {

	private String title;
	/**
	 * 1 lists apps; any other value gets the two-row contact layout in getCount, getItem and
	 * customParams.
	 */
	private int type;
	/**
	 * Slot index that is only handed back to the listener unchanged.
	 */
	private int pos;
	private PackageManager packageManager;
	/**
	 * Holds launchable apps only and stays empty unless type is 1; list row n shows element n-1
	 * because row 0 is the clear row.
	 */
	private List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
	private CustomListener customListener;

	public CustomSelectAppsDialog(Context context, String title, int type, int pos) {
		super(context, R.style.no_title_dialog);
		this.title = title;
		this.type = type;
		this.pos = pos;
		packageManager = context.getPackageManager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_select_apps_dialog);
		initData();
		initUI();
		customParams();
	}

	/**
	 * Keeps only packages for which getLaunchIntentForPackage returns an intent, that is, packages
	 * that have an activity which can be launched.
	 */
	private void initData() {
		if (type == 1) {
			for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
				if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
					packageInfos.add(packageInfo);
				}
			}
		}
	}

	private void initUI() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_dialog_title);
		TextView txt = (TextView) titleLayout.findViewById(R.id.left_txt);
		txt.setText(title);
		ListView listView = (ListView) findViewById(R.id.select_list);
		listView.setAdapter(new SelectAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition delegates to SelectAdapter.getItem, so the PackageInfo is null
				// for position 0 and for every type 0 row; the listener must tell the clear row
				// from the contact row by position (0 or 1).
				customListener.onItemClickListener(type, pos, position, (PackageInfo) parent
						.getItemAtPosition(position));
				dismiss();
			}
		});
	}

	private void customParams() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ScreenUtil.dip2px(280);
		// The app list has no fixed length, so type 1 gets a 400dp height and the list scrolls
		// inside it; the two contact rows just wrap their content.
		lp.height = type == 1 ? ScreenUtil.dip2px(400) : WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed here: the listener is told first, cancel() then closes the dialog, and
		// returning true skips the default back handling.
		case KeyEvent.KEYCODE_BACK:
			customListener.keyDownListener();
			this.cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setCustomListener(CustomListener customListener) {
		this.customListener = customListener;
	}

	public interface CustomListener {
		void onItemClickListener(int type, int postion, int dilogListPostion, PackageInfo packageInfo);

		void keyDownListener();
	}

	private class SelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Adds one row for the clear entry; for example, 12 launchable apps give 13 rows, with
			// rows 1 to 12 mapping to packageInfos 0 to 11.
			return type == 1 ? packageInfos.size() + 1 : 2;
		}

		/** 第一行（清空）及联系人各行没有应用，返回 null */
		@Override
		public Object getItem(int position) {
			return type == 1 && position > 0 ? packageInfos.get(position - 1) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so both branches below must set the icon visibility and the text,
			// or a reused app row would keep its old icon.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_select_apps_item, parent,
						false);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
			TextView name = (TextView) convertView.findViewById(R.id.item_name);
			PackageInfo packageInfo = (PackageInfo) getItem(position);
			if (packageInfo != null) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageDrawable(packageManager.getApplicationIcon(packageInfo.applicationInfo));
				name.setText(packageManager.getApplicationLabel(packageInfo.applicationInfo));
			} else {
				icon.setVisibility(View.GONE);
				// Reached only for null items: position 0 is the clear row in both types, and
				// position 1 appears here only for type 0, where it is the contact row.
				name.setText(position == 0 ? R.string.select_clear : R.string.select_contact);
			}
			return convertView;
		}
	}
}
