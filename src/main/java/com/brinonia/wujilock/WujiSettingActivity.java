/*
 * Settings screen with three on/off switches and two navigation rows. Each switch flag is loaded
 * from SharePreferencesManger once in onCreate. After that, a shared click listener flips the
 * in-memory field, writes it back and redraws the matching toggle image, so the field, the stored
 * value and the image stay in step. The one-key switch also starts or stops the OneKeyLockWindow
 * service along with its stored flag, while the other two rows launch MessageAlarmActivity and
 * AboutActivity.
 */
package com.brinonia.wujilock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.app.BaseActivity;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.view.CommonTitleView;
import com.brinonia.wujilock.view.OneKeyLockWindow;

public class WujiSettingActivity extends BaseActivity {
	private ImageView wujiStartImg;
	private ImageView shakeImg;
	private ImageView oneKeyImg;
	private RelativeLayout alarmMessageLayout;
	private RelativeLayout aboutLayout;
	/**
	 * These mirror stored preferences: they are set from storage in initData and afterwards
	 * changed only by the click listener, which persists every change.
	 */
	private boolean isWuji;
	private boolean isShake;
	private boolean isOneKey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuji_setting_layout);
		// initUI must run first, because initData calls the show methods, which draw into the
		// image views found there.
		initUI();
		initData();
	}

	private void initUI() {
		initTitle();
		wujiStartImg = (ImageView)findViewById(R.id.is_lock_img);
		shakeImg = (ImageView)findViewById(R.id.shake_img);
		oneKeyImg = (ImageView)findViewById(R.id.one_key_img);
		alarmMessageLayout = (RelativeLayout) findViewById(R.id.message_alarm_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		wujiStartImg.setOnClickListener(onClickListener);
		shakeImg.setOnClickListener(onClickListener);
		oneKeyImg.setOnClickListener(onClickListener);
		alarmMessageLayout.setOnClickListener(onClickListener);
		aboutLayout.setOnClickListener(onClickListener);
	}
	
	private void initData() {
		isWuji = SharePreferencesManger.getIsLock(getApplicationContext());
		isShake = SharePreferencesManger.isShake(getApplicationContext());
		isOneKey = SharePreferencesManger.getOneKeyStart(getApplicationContext());
		showWuji();
		showShake();
		showOneKey();
	}

	private void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_tittle_layout);
		commonTitleView.setTitleLeftDrwable(R.drawable.icon_return);
		// Only the left icon is handled, and it closes this screen; any other title button id is
		// ignored.
		commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.left_icon:
					finish();
					break;

				default:
					break;
				}
			}
		});
		commonTitleView.setTitleLeftText(R.string.slider_wuji_setting);
	}
	
	
	/**
	 * One listener serves all five clickable views and dispatches on the view id; ids not listed
	 * do nothing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.is_lock_img:
				if (isWuji) {
					isWuji = false;
				} else {
					isWuji = true;
				}
				// Saved on every tap, so the stored flag matches the image even if the screen is
				// closed right after.
				SharePreferencesManger.setIsLock(getApplicationContext(), isWuji);
				showWuji();
				break;
			case R.id.shake_img:
				if (isShake) {
					isShake = false;
				} else {
					isShake = true;
				}
				SharePreferencesManger.setShake(getApplicationContext(), isShake);
				showShake();
				break;
			// Service state follows the toggle: turning it off stops OneKeyLockWindow, turning it
			// on starts it, and the new flag is saved afterwards.
			case R.id.one_key_img:
				if (isOneKey) {
					isOneKey = false;
					Intent intent = new Intent(WujiSettingActivity.this,
							OneKeyLockWindow.class);
					stopService(intent);
				} else {
					isOneKey = true;
					Intent intent = new Intent(WujiSettingActivity.this,
							OneKeyLockWindow.class);
					startService(intent);
				}
				SharePreferencesManger.setOneKeyStart(getApplicationContext(), isOneKey);
				showOneKey();
				break;
			case R.id.message_alarm_layout:
				Intent messageAlarmIntent = new Intent(WujiSettingActivity.this,
						MessageAlarmActivity.class);
				startActivity(messageAlarmIntent);
				break;
			case R.id.about_layout:
				Intent aboutIntent = new Intent(WujiSettingActivity.this,
						AboutActivity.class);
				startActivity(aboutIntent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Picks the on or off toggle drawable from the field; the other two show methods do the same
	 * for their own switch.
	 */
	private void showWuji() {
		if (isWuji) {
			wujiStartImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			wujiStartImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}

	private void showShake() {
		if (isShake) {
			shakeImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			shakeImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}

	private void showOneKey() {
		if (isOneKey) {
			oneKeyImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			oneKeyImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics agent sees every resume and
		// pause of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
