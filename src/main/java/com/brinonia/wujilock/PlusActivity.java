/*
 * Shows five plugin switches and stores their on/off state as a five-digit string in shared
 * preferences, one position per plugin in the order calculate, record, flash light, weather,
 * music. onCreate reads that string into five flags. initUI then hides rows whose position is "0"
 * in the string from PlusManager.getExistPlusApp, paints each toggle and wires one shared click
 * listener. Each click flips one flag, splices its digit back into plusStart at the same position,
 * saves the whole string and repaints that toggle. Leaving by the title back icon or the back key
 * broadcasts a settings-change notice before finishing.
 */
package com.brinonia.wujilock;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.app.BaseActivity;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.lockeractivity.LockActivity;
import com.brinonia.wujilock.utils.PlusManager;
import com.brinonia.wujilock.view.CommonTitleView;

/**
 * 插件设置
 */
public class PlusActivity extends BaseActivity {
	/**
	 * These flags mirror digits 0 to 4 of plusStart and must change together with it, so that what
	 * is saved matches what is shown.
	 */
	private boolean isCul;
	private boolean isRecord;
	private boolean isFlash;
	private boolean isWeather;
	private boolean isMusic;
	private ImageView culImg;
	private ImageView recordImg;
	private ImageView flashImg;
	private ImageView weatherImg;
	private ImageView musicImg;
	/**
	 * Last value read from or written to preferences; every click rebuilds the whole string from
	 * it.
	 */
	private String plusStart;
	private RelativeLayout culImgLayout;
	private RelativeLayout recordImgLayout;
	private RelativeLayout flashImgLayout;
	private RelativeLayout weatherImgLayout;
	private RelativeLayout musicImgLayout;
	/**
	 * Availability string from PlusManager, aligned by position with plusStart and used only to
	 * hide rows.
	 */
	String showPlus;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plus_layout);
		plusStart = SharePreferencesManger.getPlus(getApplicationContext());
		// A position becomes true only when its digit parses to 1, so "10110" turns cul, flash and
		// weather on and record and music off. A non-digit makes parseInt throw. Positions past
		// the end of the string leave their flag false.
		for (int i = 0; i < plusStart.length(); i++) {
			switch (i) {
			case 0:
				isCul = Integer.parseInt(plusStart.substring(i, i + 1)) == 1;
				break;
			case 1:
				isRecord = Integer.parseInt(plusStart.substring(i, i + 1)) == 1;
				break;
			case 2:
				isFlash = Integer.parseInt(plusStart.substring(i, i + 1)) == 1;
				break;
			case 3:
				isWeather = Integer.parseInt(plusStart.substring(i, i + 1)) == 1;
				break;
			case 4:
				// The last flag parses the whole tail rather than one character, so it is true
				// only when the tail is exactly "1"; a tail of "11" parses to 11 and gives false.
				isMusic = Integer.parseInt(plusStart.substring(i)) == 1;
				break;
			default:
				break;
			}
		}
		// The flags must be set before initUI runs, because it paints the toggles from them.
		initUI();
	}

	private void initUI() {
		initTitle();
		intiLayout();
		culImg = (ImageView) findViewById(R.id.calculate_img);
		recordImg = (ImageView) findViewById(R.id.record_img);
		flashImg = (ImageView) findViewById(R.id.flash_light_img);
		weatherImg = (ImageView) findViewById(R.id.weather_img);
		musicImg = (ImageView) findViewById(R.id.music_img);
		showCulImg();
		showRecImg();
		showFlashImg();
		showWeaImg();
		showMusImg();
		culImg.setOnClickListener(onClickListener);
		recordImg.setOnClickListener(onClickListener);
		flashImg.setOnClickListener(onClickListener);
		weatherImg.setOnClickListener(onClickListener);
		musicImg.setOnClickListener(onClickListener);
	}

	private void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_tittle_layout);
		commonTitleView.setTitleLeftDrwable(R.drawable.icon_return);
		commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.left_icon:
					onActivityFinish();
					break;
				}
			}
		});
		commonTitleView.setTitleLeftText(R.string.slider_plus_setting);
	}

	/**
	 * Hides a plugin row when its character in the availability string is "0". Any other
	 * character, or a string shorter than five, leaves the row visible as the layout declares it.
	 */
	private void intiLayout() {
		PlusManager pm = new PlusManager();
		showPlus = pm.getExistPlusApp(getApplicationContext());

		culImgLayout = (RelativeLayout) findViewById(R.id.calculate_layout);
		recordImgLayout = (RelativeLayout) findViewById(R.id.record_layout);
		flashImgLayout = (RelativeLayout) findViewById(R.id.flash_light_layout);
		weatherImgLayout = (RelativeLayout) findViewById(R.id.weather_layout);
		musicImgLayout = (RelativeLayout) findViewById(R.id.music_layout);
		for (int i = 0; i < showPlus.length(); i++) {
			switch (i) {
			case 0:
				if (showPlus.substring(i, i + 1).equals("0")) {
					culImgLayout.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (showPlus.substring(i, i + 1).equals("0")) {
					recordImgLayout.setVisibility(View.GONE);
				}
				break;
			case 2:
				if (showPlus.substring(i, i + 1).equals("0")) {
					flashImgLayout.setVisibility(View.GONE);
				}
				break;
			case 3:
				if (showPlus.substring(i, i + 1).equals("0")) {
					weatherImgLayout.setVisibility(View.GONE);
				}
				break;
			case 4:
				if (showPlus.substring(i).equals("0")) {
					musicImgLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.calculate_img:
				if (isCul) {
					isCul = false;

				} else {
					isCul = true;
				}
				// Keeps characters from index 1 onward and replaces only digit 0, so "10110"
				// becomes "00110" when cul turns off.
				plusStart = new StringBuilder().append(isCul ? "1" : "0")
						.append(plusStart.substring(1)).toString();
				// The new string is saved on each tap, so leaving the screen needs no separate
				// save step.
				SharePreferencesManger.setPlus(getApplicationContext(),
						plusStart);
				showCulImg();
				break;
			case R.id.record_img:
				if (isRecord) {
					isRecord = false;

				} else {
					isRecord = true;
				}
				// Splices the new digit between the first character and the rest from index 2, so
				// "10110" with record turned on becomes "11110".
				plusStart = new StringBuilder(plusStart.substring(0, 1))
						.append(isRecord ? "1" : "0").append(
								plusStart.substring(2)).toString();
				SharePreferencesManger.setPlus(getApplicationContext(),
						plusStart);
				showRecImg();
				break;
			case R.id.flash_light_img:
				if (isFlash) {
					isFlash = false;

				} else {
					isFlash = true;
				}
				plusStart = new StringBuilder(plusStart.substring(0, 2))
						.append(isFlash ? "1" : "0").append(
								plusStart.substring(3)).toString();
				SharePreferencesManger.setPlus(getApplicationContext(),
						plusStart);
				showFlashImg();
				break;
			case R.id.weather_img:
				if (isWeather) {
					isWeather = false;

				} else {
					isWeather = true;
				}
				plusStart = new StringBuilder(plusStart.substring(0, 3))
						.append(isWeather ? "1" : "0").append(
								plusStart.substring(4)).toString();
				SharePreferencesManger.setPlus(getApplicationContext(),
						plusStart);
				showWeaImg();
				break;
			case R.id.music_img:
				if (isMusic) {
					isMusic = false;

				} else {
					isMusic = true;
				}
				// Music is the last position, so everything after index 4 is dropped and the
				// string is cut back to five characters.
				plusStart = new StringBuilder(plusStart.substring(0, 4))
						.append(isMusic ? "1" : "0").toString();
				SharePreferencesManger.setPlus(getApplicationContext(),
						plusStart);
				showMusImg();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Each show method maps one flag to the on or off toggle drawable and must be called after
	 * that flag changes.
	 */
	private void showCulImg() {
		if (isCul) {
			culImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			culImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}

	private void showRecImg() {
		if (isRecord) {
			recordImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			recordImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}

	private void showFlashImg() {
		if (isFlash) {
			flashImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			flashImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}

	private void showWeaImg() {
		if (isWeather) {
			weatherImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			weatherImg.setImageResource(R.drawable.pref_toggle_off);
		}
	}

	private void showMusImg() {
		if (isMusic) {
			musicImg.setImageResource(R.drawable.pref_toggle_on);
		} else {
			musicImg.setImageResource(R.drawable.pref_toggle_off);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the settings-change broadcast first, and the key still reaches the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onActivityFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Broadcasts ACTION_SETTING_CHANGE with the extra set to 5 so that receivers of that action
	 * can react, then closes this screen.
	 */
	private void onActivityFinish() {
			Intent intent = new Intent(LockActivity.ACTION_SETTING_CHANGE);
			intent.putExtra(LockActivity.ACTION_SETTING_CHANGE_VALUE, 5);
			sendBroadcast(intent);
			finish();
	}
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page session, which onPause ends.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
