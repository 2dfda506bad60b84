/*
 * Shows the settings menu and sends each tapped row to a settings screen. onCreateView inflates
 * setting_layout, and initUi attaches one shared click listener to nine rows. The listener
 * switches on the clicked view id. The four quick-action rows all open SettingCommonActivity
 * through startCommonActivity, differing only in an int "type" extra from 1 to 4, while the other
 * five rows each open their own activity. onResume and onPause report page start and end to the
 * analytics agent under one page name.
 */
package com.brinonia.wujilock.lockeractivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.LockBgSelectorActivity;
import com.brinonia.wujilock.PlusActivity;
import com.brinonia.wujilock.R;
import com.brinonia.wujilock.SafeActivity;
import com.brinonia.wujilock.SceneActivity;
import com.brinonia.wujilock.SettingCommonActivity;
import com.brinonia.wujilock.WujiSettingActivity;

/**
 * 点击menu按钮显示的设置
 * 
 * @className: SettingFragment.java
 * 
 * @packageName: com.brinonia.wujilock.lockeractivity
 * 
 */
public class SettingFragment extends Fragment {

	private static final String TAG = "SettingFragment>>>>>>>>>>>>>>>>>>>>>>>";

	/**
	 * The same string must reach onPageStart and onPageEnd so the analytics calls pair up.
	 */
	private static final String pageName = "SettingFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the XML root's layout params are not resolved against container; the
		// fragment manager attaches the view itself.
		View view = inflater.inflate(
				R.layout.setting_layout, null);
		initUi(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Each id must exist in setting_layout; otherwise findViewById returns null and
	 * setOnClickListener throws.
	 */
	private void initUi(View view) {
		view.findViewById(R.id.setting_phone_layout)
				.setOnClickListener(onClickListener);
		view.findViewById(R.id.setting_camara_layout)
				.setOnClickListener(onClickListener);
		view.findViewById(R.id.setting_message_layout)
				.setOnClickListener(onClickListener);
		view.findViewById(R.id.setting_recent_layout)
				.setOnClickListener(onClickListener);
		view.findViewById(R.id.setting_plus_layout)
				.setOnClickListener(onClickListener);
		view.findViewById(R.id.setting_safe_layout)
				.setOnClickListener(onClickListener);
		view.findViewById(R.id.setting_scene_layout)
				.setOnClickListener(onClickListener);
		view.findViewById(R.id.wuji_bg_layout)
				.setOnClickListener(onClickListener);
		view.findViewById(R.id.setting_bg_layout)
				.setOnClickListener(onClickListener);
	}

	/**
	 * Initialized at construction, so it already exists when initUi runs during onCreateView.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The four quick-action rows open the same activity, which can tell them apart only by
			// the type number passed here.
			switch (v.getId()) {
			case R.id.setting_phone_layout:
				// 快捷拨号
				startCommonActivity(1);
				break;
			case R.id.setting_camara_layout:
				// 快捷摄像
				startCommonActivity(2);
				break;
			case R.id.setting_message_layout:
				// 快捷短信
				startCommonActivity(3);
				break;
			case R.id.setting_recent_layout:
				// 快捷设置
				startCommonActivity(4);
				break;
			case R.id.setting_plus_layout:
				// More Plus
				Intent plusIntent = new Intent(getActivity(),
						PlusActivity.class);
				startActivity(plusIntent);
				break;
			case R.id.setting_safe_layout:
				// 安全设置
				Intent safeIntent = new Intent(getActivity(),
						SafeActivity.class);
				startActivity(safeIntent);
				break;
			case R.id.setting_scene_layout:
				// 情景模式
				Intent sceneIntent = new Intent(getActivity(),
						SceneActivity.class);
				startActivity(sceneIntent);
				break;
			case R.id.wuji_bg_layout:
				// 无极背景&应用
				Intent wujiIntent = new Intent(getActivity(),
						WujiSettingActivity.class);
				startActivity(wujiIntent);
				break;
			case R.id.setting_bg_layout:
				// 锁屏背景&应用
				Intent selectBgIntent = new Intent(getActivity(),
						LockBgSelectorActivity.class);
				startActivity(selectBgIntent);
				break;

			// Clicks from any other view are ignored.
			default:
				break;
			}
		}
	};

	/**
	 * Tapping setting_camara_layout calls this with 2, so the intent carries extra "type" = 2.
	 */
	private void startCommonActivity(int type) {
		Intent intent = new Intent(getActivity(), SettingCommonActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
