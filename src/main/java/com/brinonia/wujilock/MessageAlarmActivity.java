/*
 * Shows three on/off switches for phone, message and app alerts, each backed by a stored
 * preference. On create, the layout is inflated and the views are wired up before the stored flags
 * are read, because the show methods draw into those image views. A tap flips the matching flag,
 * writes it back through SharePreferencesManger, then redraws only that switch. The resume and
 * pause hooks report to the Umeng analytics agent.
 */
package com.brinonia.wujilock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.app.BaseActivity;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.view.CommonTitleView;

public class MessageAlarmActivity extends BaseActivity {

	private ImageView phoneImg,messageImg,appImg;
	/**
	 * These flags mirror the stored preferences; each toggle keeps them in step by saving right
	 * after flipping.
	 */
	private boolean isPhone,isMessage,isApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_alarm_layout);
		// initUI must run before initData, because initData's show calls set images on views that
		// stay null until they are found here.
		initUI();
		initData();
	}
	
	private void initUI(){
		initTitle();
		phoneImg = (ImageView)findViewById(R.id.call_img);
		messageImg = (ImageView)findViewById(R.id.message_img);
		appImg = (ImageView)findViewById(R.id.app_img);
		phoneImg.setOnClickListener(onClickListener);
		messageImg.setOnClickListener(onClickListener);
		appImg.setOnClickListener(onClickListener);
	}
	
	private void initData(){
		isPhone = SharePreferencesManger.isPhoneMessage(getApplicationContext());
		isMessage = SharePreferencesManger.isMessageAlarmMessage(getApplicationContext());
		isApp = SharePreferencesManger.isAppMessage(getApplicationContext());
		showPhone();
		showMessage();
		showApp();
	}

	private void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_tittle_layout);
		commonTitleView.setTitleLeftDrwable(R.drawable.icon_return);
		// Only the left icon is handled; tapping it closes the screen, and other title taps do
		// nothing.
		commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.left_icon:
					finish();
					break;

				}
			}
		});
		commonTitleView.setTitleLeftText(R.string.alarm_message);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.call_img:
				// Flips the flag, for example true becomes false; the new value is saved first and
				// the image redrawn after, so the screen and storage match.
				if(isPhone){
					isPhone = false;
				}else{
					isPhone = true;
				}
				SharePreferencesManger.setPhoneMessage(getApplicationContext(), isPhone);
				showPhone();
				break;
			case R.id.message_img:
				if(isMessage){
					isMessage = false;
				}else{
					isMessage = true;
				}
				SharePreferencesManger.setMessageAlarmMessage(getApplicationContext(), isMessage);
				showMessage();
				break;
			case R.id.app_img:
				if(isApp){
					isApp = false;
				}else{
					isApp = true;
				}
				SharePreferencesManger.setAppMessage(getApplicationContext(), isApp);
				showApp();
				break;
			}
		}
	};
	
	/**
	 * Picks the on or off drawable from the current flag; showMessage and showApp do the same for
	 * their own views.
	 */
	private void showPhone(){
		if(isPhone){
			phoneImg.setImageResource(R.drawable.pref_toggle_on);
		}else{
			phoneImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}
	
	private void showMessage(){
		if(isMessage){
			messageImg.setImageResource(R.drawable.pref_toggle_on);
		}else{
			messageImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}
	
	private void showApp(){
		if(isApp){
			appImg.setImageResource(R.drawable.pref_toggle_on);
		}else{
			appImg.setImageResource(R.drawable.pref_toggle_off);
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
		// Paired with the onPause call so the analytics timing covers only the time this screen is
		// in the foreground.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
