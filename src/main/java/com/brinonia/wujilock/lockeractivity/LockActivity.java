/*
 * Runs the full-screen lock screen: it shows a wallpaper that is swapped while the user drags the
 * slider, lists recent missed calls and texts, and finishes through a split-open animation once
 * the slider reports an unlock. It also drives two countdown alarms on the shared mainHandler: a
 * scene alarm started by a "nightclub" or "rest" intent extra, and a safety alarm started by a
 * shake or by the slider. When a countdown reaches zero it requests a location and texts a stored
 * contact; the safety path can then place a call. The flags isShowAlarm, isShowSafe and isFinish
 * are shared between the slider callbacks, the handler and the lifecycle methods, and the safety
 * flag wins wherever both alarms are checked. Receivers for SMS results, background animation and
 * setting changes are registered in onCreate and unregistered in onDestroy.
 */
package com.brinonia.wujilock.lockeractivity;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.R;
import com.brinonia.wujilock.SafeActivity;
import com.brinonia.wujilock.anim.LockBgAnim;
import com.brinonia.wujilock.anim.LockCloseAnim;
import com.brinonia.wujilock.app.LockApplication;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.entities.MessageAlarmEntity;
import com.brinonia.wujilock.locker.service.LockerService;
import com.brinonia.wujilock.lockerscreen.view.LockDateView;
import com.brinonia.wujilock.lockerscreen.view.SliderLockView;
import com.brinonia.wujilock.slidingmenu.lib.SlidingMenu;
import com.brinonia.wujilock.utils.BitmapUtil;
import com.brinonia.wujilock.utils.CommonUtils;
import com.brinonia.wujilock.utils.LogUtil;
import com.brinonia.wujilock.utils.ScreenUtil;
import com.brinonia.wujilock.view.OneKeyLockWindow;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Implements AbsLockerUpdate for time, battery, call and text updates, and SliderLockViewEvent for
 * the slider's countdown-text tap and message swipes.
 */
public class LockActivity extends BaseLockActivity implements AbsLockerUpdate,SliderLockView.SliderLockViewEvent {
	public LockSettingChangeReceiver lockSettingChangeReceiver;

	/**
	 * Receives the sent and delivered results for the safety text. It acts only on a send
	 * broadcast that carries this instance's smsToken. A delivery broadcast, whose intent has no
	 * token and a different action, therefore does nothing.
	 */
	public class SMSReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String actionName = intent.getAction();
			// The result code is only logged; the call below is placed whatever its value.
			int resultCode = getResultCode();
			LogUtil.zrbd("resultCode:" + resultCode);
			if (actionName.equals(ACTION_SMS_SEND)
					&& smsToken.equals(intent.getStringExtra(EXTRA_SMS_TOKEN))) {
				// When the assist call is enabled, the stored value is split on ':' and its second
				// field is dialled, so the call follows the send of the text that carries sendPI.
				if (SharePreferencesManger
						.getAssistPhoneStart(getApplicationContext())) {
					Intent callIntent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:"
									+ SharePreferencesManger
											.getAssistPhonePhone(getApplicationContext())
											.split(":")[1]));
					startActivity(callIntent);
				}
			}
		}

	}
	
	

	private SensorManager sensorManager;

	/**
	 * Handler message codes for a location result, whose obj holds a BDLocation or null, and for
	 * the location wait running out.
	 */
	public static final int LOCATION_BACK = 11;

	public static final int LOCATION_TIMEOUT = 12;

	/**
	 * Static handle to the most recently created instance, set in onCreate once the views exist.
	 */
	public static LockActivity mMainActivity;

	public static String ACTION_LOCK_BG_ANIM = "com.brinonia.wujilock.lockbganim";
	private static String ACTION_SMS_SEND = "com.brinonia.wujilock.smssend";
	private static String ACTION_SMS_DELIVERY = "com.brinonia.wujilock.delivery";
	private static final String EXTRA_SMS_TOKEN = "com.brinonia.wujilock.sms_token";
	/**
	 * Random per-instance token put on the send intent and checked in SMSReceiver, so only this
	 * instance's own send result triggers the follow-up call.
	 */
	private final String smsToken = UUID.randomUUID().toString();
	public static String ACTION_SETTING_CHANGE = "com.brinonia.wujilock.setting_change";
	public static String ACTION_SETTING_CHANGE_VALUE = "com.brinonia.wujilock.setting_change_value";

	private static final String TAG = "LockActivity>>>>>>>>>>>>>>>>>>>>>>>";

	private Bitmap bgBitmap;

	LockBgAnim lockBgAnim;

	ImageView bgImg;

	private ImageView openMenuImg;

	private SlidingMenu slidingMenu;

	/**
	 * 解锁滑动的View
	 */
	private SliderLockView sliderLockView;

	private RelativeLayout topLalyout;

	/**
	 * 当前时间
	 */
	private LockDateView lockDateView;

	private TextView topTitleTip;

	private SettingFragment leftFragment;

	private LockBgAnimReceiver lockbgAnimReceiver;

	private SMSReceiver sendReceiver;

	private SMSReceiver deliveryReceiver;

	boolean isShowAlarm = false;
	
	boolean isShowSafe = false;
	
	int isRecord = -1;

	/**
	 * Codes of the one-second countdown ticks for the scene alarm and the safety alarm; the
	 * handler reads each tick's obj as the remaining count.
	 */
	private static final int NIGHT_CLUB_EXCUTE = 73729;

	private static final int SAFE_ALARM_EXCUTE = 73730;

	/**
	 * How long to wait for a location before texting without it: 2 × 60 × 1000 − 30000 = 90000 ms,
	 * i.e. 90 seconds.
	 */
	public static int TIME_OUT = (1000 * 60 * 2) - 30000;

	private LockActivityDialog lockDialog;

	/**
	 * Posted by the accelerometer listener and handled on the handler's thread by excuteSafe.
	 */
	private static final int SENSOR_SHAKE = 10;

	private MediaPlayer mediaPlayer;

	/**
	 * Upper bound on entries kept in messageAlarmAs; extra entries are dropped from the tail.
	 */
	private static final int THIRD_MESSAGE_SIZE = 60;

	/**
	 * Only texts newer than this time are queried; each updateSMS moves it forward.
	 */
	private long lastMessageTime;

	private long lastPhoneTime;// 未接来电单独记，免得短信先更新时跳过更早的来电

	/**
	 * Shared list of call and text entries shown by sliderLockView; new batches are inserted at
	 * the front by updateSMS and updatePhone, and entries are removed by messageALayoutSlider.
	 */
	private ArrayList<MessageAlarmEntity> messageAlarmAs = new ArrayList<MessageAlarmEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both query cut-offs start now, so the list only shows calls and texts that arrive after
		// the lock screen is created.
		lastMessageTime = System.currentTimeMillis();
		lastPhoneTime = lastMessageTime;

		// Guarded to API 14 and up, where these visibility flags exist; the navigation bar is
		// hidden and the status icons dimmed.
		if (Build.VERSION.SDK_INT >= 14) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		// Shows this window over the keyguard and dismisses the keyguard, so this activity is what
		// the user sees first.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// Full screen is a stored user setting; the same value is passed on to initUI.
		boolean isFull = SharePreferencesManger
				.isFullScreen(getApplicationContext());
		if (isFull) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Volume keys adjust the media stream both here and while the lock dialog is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		lockDialog = new LockActivityDialog(this);
		lockDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.lock_layout);
		initUI(isFull);
		mMainActivity = this;
		// MediaPlayer.create returns null if the sound cannot be loaded, hence the check. When the
		// alarm sound finishes playing, the scene alarm display is cleared through hintAlarm.
		mediaPlayer = MediaPlayer.create(this, R.raw.alarm);
		if (mediaPlayer != null) {
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							hintAlarm();
						}
					});
		}
		// A "nightclub" or "rest" extra starts the scene alarm countdown. The same check is
		// repeated in onNewIntent for an instance that is already running.
		if (getIntent() != null) {
			if ((getIntent().getStringExtra("nightclub") != null && getIntent()
					.getStringExtra("nightclub").equals("nightclub"))
					|| (getIntent().getStringExtra("rest") != null && getIntent()
							.getStringExtra("rest").equals("rest"))) {
				isShowAlarm = true;
			} else {
				isShowAlarm = false;
			}
			if(isShowSafe){
				isShowAlarm = false;
			}
			if (isShowAlarm) {
				showAlarm();
			}

		}
		// Only the manager is fetched here; onResume registers the accelerometer listener.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Two SMSReceiver instances share one class, one per filter; only the send filter leads to
		// any action.
		sendReceiver = new SMSReceiver();
		IntentFilter sendFilter = new IntentFilter(ACTION_SMS_SEND);
		registerReceiver(sendReceiver, sendFilter);
		deliveryReceiver = new SMSReceiver();
		IntentFilter deliveryFilter = new IntentFilter(ACTION_SMS_DELIVERY);
		registerReceiver(deliveryReceiver, deliveryFilter);
		lockbgAnimReceiver = new LockBgAnimReceiver();
		IntentFilter lockbgFilter = new IntentFilter(ACTION_LOCK_BG_ANIM);
		registerReceiver(lockbgAnimReceiver, lockbgFilter);
		lockSettingChangeReceiver = new LockSettingChangeReceiver();
		IntentFilter locksettingChangeFilter = new IntentFilter(
				ACTION_SETTING_CHANGE);
		registerReceiver(lockSettingChangeReceiver, locksettingChangeFilter);
		// Both branches start the lock service; the lock flag is first forced on when it was off.
		if (SharePreferencesManger.getIsLock(getApplicationContext())) {
			startService(new Intent(this, LockerService.class));
		} else {
			SharePreferencesManger.setIsLock(getApplicationContext(), true);
			startService(new Intent(this, LockerService.class));
		}
		// The one-key lock window service starts only when its setting is enabled.
		if (SharePreferencesManger.getOneKeyStart(getApplicationContext())) {
			startService(new Intent(this, OneKeyLockWindow.class));
		}
		// Plays the background animation once at creation; later runs are triggered by
		// ACTION_LOCK_BG_ANIM broadcasts.
		anim();

	}

	/**
	 * Binds the views in a fixed order. The wallpaper must be loaded before the animation is
	 * attached, and the slider callbacks below use bgImg and topLalyout, which are set earlier
	 * here and in initTopView.
	 */
	private void initUI(boolean isFull) {
		bgImg = (ImageView) findViewById(R.id.lock_bg);
		setBgBackGround();

		lockBgAnim = new LockBgAnim();
		bgImg.setAnimation(lockBgAnim);
		lockBgAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		initTopView();

		initSlidingMenu();

		sliderLockView = (SliderLockView) findViewById(R.id.slider_layout);
		sliderLockView.setSliderLockViewEvent(this);
		sliderLockView.setIsFull(true);

		sliderLockView.setSliderEvent(new SliderLockView.SliderEvent() {

			@Override
			public void sliderVibrator() {

			}

			@Override
			public void sliderRight() {

			}

			@Override
			public void sliderLeft() {

			}

			// On release without an unlock, reloads the normal wallpaper variant (false) in place
			// of the dragging variant. It also restores the top bar and the message list.
			@Override
			public void actionUp() {
				if (!isFinish) {
					// The old bitmap is recycled before a new one is loaded, so two full-screen
					// bitmaps are not held at once.
					if (bgBitmap != null && !bgBitmap.isRecycled()) {
						bgBitmap.recycle();
						bgBitmap = null;
					}
					isFinish = false;

					bgBitmap = BitmapUtil.getBitmapBy(
							LockActivity.this, false);
					bgImg.setImageBitmap(bgBitmap);
					if (topLalyout.getVisibility() == View.INVISIBLE) {
						topLalyout.setVisibility(View.VISIBLE);
					}
					if (sliderLockView != null) {
						sliderLockView.showMessageALayout();
					}

				}
			}

			// On touch, swaps in the dragging wallpaper variant (true) and hides the top bar and
			// messages. It also cancels whichever countdown is running.
			@Override
			public void actionDown() {
				if (bgBitmap != null && !bgBitmap.isRecycled()) {
					bgBitmap.recycle();
					bgBitmap = null;
				}

				bgBitmap = BitmapUtil.getBitmapBy(
						LockActivity.this, true);
				bgImg.setImageBitmap(bgBitmap);
				if (topLalyout.getVisibility() == View.VISIBLE) {
					topLalyout.setVisibility(View.INVISIBLE);
				}
				if(sliderLockView != null){
					sliderLockView.hintMessageALayout();
				}
				// Touching the slider cancels the scene countdown: pending ticks are removed so
				// the handler stops counting, and the scene tip is refreshed.
				if (isShowAlarm) {
					hintAlarm();
					mainHandler.removeMessages(NIGHT_CLUB_EXCUTE);
					sliderLockView.cancelAlarm();
					initData(true);
				}
				// Cancels the safety countdown the same way. Clearing isShowSafe lets a later
				// shake start a new countdown, and isRecord returns to -1.
				if(isShowSafe){
					hintSafe();
					mainHandler.removeMessages(SAFE_ALARM_EXCUTE);
					isShowSafe = false;
					isRecord = -1;
				}

			}

			// Only marks the unlock; sliderUnlock checks this flag before running the close
			// animation.
			@Override
			public void sliderUnLock() {
				isFinish = true;

			}

			// Refreshes the scene tip after the slider reports a scene change.
			@Override
			public void sliderSceneEvent() {
				initData(true);

			}

			// The slider's safety request follows the same path as a shake.
			@Override
			public void sliderSafeEvent() {
				excuteSafe();
			}
		});

	}

	/**
	 * Set once the slider reports an unlock. sliderUnlock does nothing until it is true, and
	 * actionUp skips restoring the wallpaper after it.
	 */
	boolean isFinish = false;

	/**
	 * Restarts the background animation from the beginning on every ACTION_LOCK_BG_ANIM broadcast.
	 */
	public class LockBgAnimReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			anim();
		}
	}

	/**
	 * Applies a setting change named by the int extra ACTION_SETTING_CHANGE_VALUE: 0 reloads the
	 * wallpaper, and 1 to 5 rebuild the slider with that value. Other values are ignored. A
	 * missing extra reads as 0, so it reloads the wallpaper.
	 */
	public class LockSettingChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				switch (bundle.getInt(ACTION_SETTING_CHANGE_VALUE)) {
				case 0:
					setBgBackGround();
					break;
				case 1:
					sliderLockView.reCreate(1);
					break;
				case 2:
					sliderLockView.reCreate(2);
					break;
				case 3:
					sliderLockView.reCreate(3);
					break;
				case 4:
					sliderLockView.reCreate(4);
					break;
				case 5:
					sliderLockView.reCreate(5);
					break;
				}
			}
		}

	}

	private void initTopView() {
		topLalyout = (RelativeLayout) findViewById(R.id.top_layout);
		topTitleTip = (TextView) findViewById(R.id.title_tip);
		lockDateView = (LockDateView) findViewById(R.id.lockdate_view);
		openMenuImg = (ImageView) findViewById(R.id.icon_open_menu);
		openMenuImg.setOnClickListener(onClickListener);
	}

	/**
	 * Puts SettingFragment into the menu container and sets the width and shadow. The final call
	 * turns off touch opening, so the menu opens only through the menu icon.
	 */
	private void initSlidingMenu() {

		leftFragment = new SettingFragment();
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		slidingMenu.setBehindWidthRes(R.dimen.left_menu_width);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		setBehindContentView(R.layout.right_menu_layout);
		slidingMenu.setSecondaryMenu(R.layout.left_menu_layout);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.leftMenu, leftFragment).commit();
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

	}

	/**
	 * Shows the current scene's tip from the stored scene type: 0 and 1 hide it, and 2 to 4 show
	 * the matching label. Any other value leaves the tip as it was.
	 */
	private void initData(boolean byMySlef) {
		int type = SharePreferencesManger
				.getSceneType(getApplicationContext());
		/**
		 * 会议情景下，系统铃声模式被外部修改时恢复为默认情景
		 * */
		if (type == 3) {
			// Reads the ringer mode. If it is neither silent nor the last recorded mode, the new
			// mode is recorded and the scene drops to 0. Example: recorded mode vibrate, current
			// mode normal; normal is stored, type becomes 0 and the tip is hidden.
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int currentSystemMode = audioManager.getRingerMode();
			if (currentSystemMode != AudioManager.RINGER_MODE_SILENT
					&& currentSystemMode != SharePreferencesManger
							.getCurrentSystemSceneType(getApplicationContext())) {
				SharePreferencesManger.setCurrentSystemSceneType(
						getApplicationContext(), currentSystemMode);
				SharePreferencesManger.setSceneType(getApplicationContext(), 0);
				type = 0;
			}
		}
		switch (type) {
		case 0:

			topTitleTip.setVisibility(View.INVISIBLE);
			break;
		case 1:

			topTitleTip.setVisibility(View.INVISIBLE);

			break;
		case 2:
			topTitleTip.setVisibility(View.VISIBLE);
			topTitleTip.setText(R.string.current_rest_scene);
			break;
		case 3:
			topTitleTip.setVisibility(View.VISIBLE);
			topTitleTip.setText(R.string.current_metting_scene);
			break;
		case 4:
			topTitleTip.setVisibility(View.VISIBLE);
			topTitleTip.setText(R.string.current_night_club_scene);
			break;
		}
	}

	/**
	 * Hides the top bar and messages. It then hands mainHandler, the alarm player and
	 * NIGHT_CLUB_EXCUTE to the slider view to start the scene countdown display; the ticks
	 * themselves are handled in mainHandler.
	 */
	private void showAlarm() {
		if (topLalyout.getVisibility() == View.VISIBLE) {
			topLalyout.setVisibility(View.INVISIBLE);
		}
		sliderLockView.hintMessageALayout();
		sliderLockView.showNightClub(mainHandler, mediaPlayer,
				NIGHT_CLUB_EXCUTE);
	}

	/**
	 * Undoes showAlarm and clears isShowAlarm, which stops later NIGHT_CLUB_EXCUTE ticks from
	 * being acted on. Called when the alarm sound ends, when the slider is touched, and when the
	 * scene text is sent.
	 */
	private void hintAlarm() {
		if (topLalyout.getVisibility() == View.INVISIBLE) {
			topLalyout.setVisibility(View.VISIBLE);
		}
		sliderLockView.showMessageALayout();
		sliderLockView.hintNightClub();
		isShowAlarm = false;
	}

	/**
	 * Runs the closing animation once isFinish is set. The wallpaper is cut into left and right
	 * halves of screen size; on a 1080-wide screen that is two 540-wide clips starting at x 0 and
	 * x 540. The close animation then moves the halves together with two image views from the
	 * slider. With no wallpaper bitmap, the activity just finishes.
	 */
	public void sliderUnlock() {
		if (isFinish) {
			LinearLayout closeLockLayout = (LinearLayout) findViewById(R.id.close_lock_bg_layout);
			ImageView closeLeftLockBgImg = (ImageView) findViewById(R.id.lock_bg_left);
			ImageView closeRightLockBgImg = (ImageView) findViewById(R.id.lock_bg_right);
			if (bgBitmap != null) {
				Bitmap leftBitmap = BitmapUtil.createBitmapClip(bgBitmap, 0, 0,
						ScreenUtil.screenWidth / 2, ScreenUtil.screenHeight);
				Bitmap rightBitmap = BitmapUtil.createBitmapClip(bgBitmap,
						ScreenUtil.screenWidth / 2, 0,
						ScreenUtil.screenWidth / 2, ScreenUtil.screenHeight);
				closeLeftLockBgImg.setImageBitmap(leftBitmap);
				closeRightLockBgImg.setImageBitmap(rightBitmap);
				closeLockLayout.setVisibility(View.VISIBLE);
				if (bgBitmap != null && !bgBitmap.isRecycled()) {
					bgBitmap.recycle();
					bgBitmap = null;
				}
				ImageView[] views = sliderLockView.initAnimView();
				Bitmap wujiLeftBitmap = BitmapUtil.getBitmapBy(
						getApplicationContext(), R.drawable.wuji_background_left);
				Bitmap wujiRightBitmap = BitmapUtil.getBitmapBy(
						getApplicationContext(), R.drawable.wuji_background_right);
				views[0].setImageBitmap(wujiLeftBitmap);
				views[1].setImageBitmap(wujiRightBitmap);
				// The width of the left overlay bitmap is passed to the animation along with the
				// four views.
				LockCloseAnim lockCloseAnim = new LockCloseAnim(
						getApplicationContext(), closeLeftLockBgImg,
						closeRightLockBgImg, views[0], views[1],
						wujiLeftBitmap.getWidth());
				lockCloseAnim.setAnimListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// The full-screen wallpaper view is cleared and removed as soon as the
						// halves start moving.
						bgImg.setImageBitmap(null);
						bgImg.setVisibility(View.GONE);
						sliderLockView.hideSlideImg();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						// The activity ends only when the close animation completes.
						finish();

					}
				});
				lockCloseAnim.startAnim();
			} else {
				finish();
			}
		}
	}

	/**
	 * Replaces the wallpaper with the normal variant (false), recycling the previous bitmap first;
	 * setting change 0 also uses it.
	 */
	private void setBgBackGround() {
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
		bgBitmap = BitmapUtil.getBitmapBy(this, false);
		bgImg.setImageBitmap(bgBitmap);
	}

	/**
	 * The menu icon toggles the secondary menu open and closed, since touch opening is turned off
	 * in initSlidingMenu.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.icon_open_menu:
				if (!slidingMenu.isSecondaryMenuShowing()) {
					slidingMenu.showSecondaryMenu();
				} else {
					slidingMenu.showContent();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Releases the wallpaper, dialog, alarm player and sensor listener. It then unregisters the
	 * four receivers that onCreate registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
		if (lockDialog != null) {
			if (lockDialog.isShowing()) {
				lockDialog.dismiss();
			}
			lockDialog = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		unregisterReceiver(sendReceiver);
		unregisterReceiver(deliveryReceiver);
		unregisterReceiver(lockbgAnimReceiver);
		unregisterReceiver(lockSettingChangeReceiver);
	}

	/**
	 * Handles a relaunch while the activity is alive. It re-checks the scene extras, where the
	 * safety alarm still takes priority, and registers the accelerometer if no sensor manager
	 * exists yet. It then stops the background animation.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			if ((intent.getStringExtra("nightclub") != null && intent
					.getStringExtra("nightclub").equals("nightclub"))
					|| (intent.getStringExtra("rest") != null && intent
							.getStringExtra("rest").equals("rest"))) {
				isShowAlarm = true;
			} else {
				isShowAlarm = false;
			}
			if(isShowSafe){
				isShowAlarm = false;
			}
			if (isShowAlarm) {
				showAlarm();
			}

		}
		if (sensorManager == null) {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		bgImg.clearAnimation();

	}

	/**
	 * Rebinds and resets the animation before starting it, so each call plays from the beginning
	 * instead of continuing a previous run.
	 */
	public void anim() {
		bgImg.clearAnimation();
		bgImg.setAnimation(lockBgAnim);
		lockBgAnim.reset();
		lockBgAnim.start();

	}

	/**
	 * A single handler serves shake events, both countdowns and location results. It is created
	 * with the activity, on the activity's thread, so these state changes run on that thread.
	 */
	public Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SENSOR_SHAKE:
				excuteSafe();
				break;
			// Each tick decrements the count in obj. While the count is above zero, the tick
			// reposts itself one second later and shows the new value; at zero the safety action
			// runs. Example: obj 3 shows 2, then 1, then fires. Ticks that arrive after isShowSafe
			// is cleared are dropped.
			case SAFE_ALARM_EXCUTE:
				if (isShowSafe) {
					int last = (Integer) msg.obj;
					last--;
					if (last > 0) {
						// Any location request still running is stopped during the countdown;
						// immediatelyExcuteSafe starts a fresh one when it fires.
						if (LockApplication.getInstance().mLocationClient
								.isStarted()) {
							LockApplication.getInstance().stopLocation();
						}
						android.os.Message sliderMessage = new android.os.Message();
						sliderMessage.what = SAFE_ALARM_EXCUTE;
						sliderMessage.obj = last;
						mainHandler.sendMessageDelayed(sliderMessage, 1000);
						sliderLockView.setAlarmSecendTxt(last);
						// 0 marks a safety countdown in progress; it is -1 when idle and 1 after
						// the action has run.
						isRecord = 0;
					} else {
						immediatelyExcuteSafe();
					}
				}
				break;
			// The scene countdown counts down the same way, but only while the safety alarm is off
			// and isShowAlarm is still set.
			case NIGHT_CLUB_EXCUTE:
				if (!isShowSafe && isShowAlarm) {
					int last = (Integer) msg.obj;

					last--;
					if (last > 0) {
						if (LockApplication.getInstance().mLocationClient
								.isStarted()) {
							LockApplication.getInstance().stopLocation();
						}
						android.os.Message sliderMessage = new android.os.Message();
						sliderMessage.what = NIGHT_CLUB_EXCUTE;
						sliderMessage.obj = last;
						mainHandler.sendMessageDelayed(sliderMessage, 1000);
						sliderLockView.setAlarmSecendTxt(last);
					} else {
						immediatelyExcuteClubNight();
					}
				}
				break;
			// A fix of type GPS, network, offline or cache becomes a map geocoder link with the
			// latitude and longitude. Any other type, or a null obj, leaves url empty, and the
			// text then goes out without a link.
			case LOCATION_BACK:
				BDLocation bdLocation = (BDLocation) msg.obj;
				String url = "";
				if (bdLocation != null
						&& (bdLocation.getLocType() == BDLocation.TypeGpsLocation
								|| bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
								|| bdLocation.getLocType() == BDLocation.TypeOffLineLocation || bdLocation
								.getLocType() == BDLocation.TypeCacheLocation)) {
					url = "http://api.map.baidu.com/geocoder?location="
							+ bdLocation.getLatitude() + ","
							+ bdLocation.getLongitude()
							+ "&coord_type=bd09ll&output=html";
				}
				// Location is stopped and the pending timeout is cancelled once a result is
				// handled.
				LockApplication.getInstance().stopLocation();
				mainHandler.removeMessages(LOCATION_TIMEOUT);
				// Safety takes priority. The assist contact is split on ':' and its second field
				// is the number; with fewer than two fields nothing is sent.
				if (isShowSafe) {
					String[] phones = SharePreferencesManger
							.getAssistMessagePhone(getApplicationContext())
							.split(":");
					if (phones.length >= 2) {
						String phone = phones[1];
						String content = getString(R.string.send_safe_message_start)
								+ SharePreferencesManger
										.getAssistMessageMessage(getApplicationContext());
						SmsManager smsManager = SmsManager.getDefault();
						// The send intent is limited to this package and tagged with smsToken; its
						// PendingIntent is what makes SMSReceiver place the follow-up call.
						final Intent sendIntent = new Intent(ACTION_SMS_SEND);
						sendIntent.setPackage(getPackageName());
						sendIntent.putExtra(EXTRA_SMS_TOKEN, smsToken);
						PendingIntent sendPI = PendingIntent.getBroadcast(
								LockActivity.this, 0, sendIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						final Intent deliveryIntent = new Intent(
								ACTION_SMS_DELIVERY);
						PendingIntent deliveryPI = PendingIntent.getBroadcast(
								LockActivity.this, 0, deliveryIntent, 0);
						// With a link, two texts go out: the message plus the position label, then
						// the link alone. Only the second carries the send and delivery intents,
						// so the call follows the link's send result.
						if (url.length() > 0) {
							LogUtil.zrbd("发送危险信息content" + content
									+ "conttent.length:" + content.length()
									+ "url:" + url + "url.lenth:" + url.length());
							smsManager.sendTextMessage(phone, null, content
									+ getResources().getString(R.string.geo_pos), null,
									null);
							smsManager.sendTextMessage(phone, null, url, sendPI,
									deliveryPI);
							System.out.println("phoneNumber:" + phone);
						} else {
							LogUtil.zrbd("发送危险信息");
							smsManager.sendTextMessage(phone, null, content,
									sendPI, deliveryPI);
						}

					}
				} else if (isShowAlarm) {
					// Scene alarm path: the display is cleared first. The text uses the same
					// pattern with the nightclub contact and message, but has no send intents, so
					// no call follows.
					hintAlarm();

					String[] phones = SharePreferencesManger
							.getNightClubPhone(getApplicationContext())
							.split(":");
					if (phones.length >= 2) {
						String phone = phones[1];
						String content = getString(R.string.send_message_start)
								+ SharePreferencesManger
										.getNightClubMessage(getApplicationContext());
						SmsManager smsManager = SmsManager.getDefault();
						if (url.length() > 0) {
							LogUtil.zrbd("发送夜店信息content" + content
									+ "conttent.length:" + content.length()
									+ "url:" + url + "url.lenth:" + url.length());
							smsManager.sendTextMessage(phone, null, content
									+ getResources().getString(R.string.geo_pos), null,
									null);
							smsManager.sendTextMessage(phone, null, url, null,
									null);
						} else {
							smsManager.sendTextMessage(phone, null, content,
									null, null);
							LogUtil.zrbd("发送夜店信息");
						}
					}

				}
				break;
			// After TIME_OUT with no result, location is stopped and any queued result is dropped.
			// A LOCATION_BACK with a null location is then posted, so the text is sent without a
			// link.
			case LOCATION_TIMEOUT:
				LogUtil.zrbd("dddddddddddddddddddddddddtime out");
				LockApplication.getInstance().stopLocation();
				mainHandler.removeMessages(LOCATION_BACK);
				android.os.Message timeOutMessage = new android.os.Message();
				timeOutMessage.what = LOCATION_BACK;
				timeOutMessage.obj = null;
				mainHandler.sendMessage(timeOutMessage);
				break;
			}
		}
	};

	/**
	 * Sensor values are in m/s², so 19 is roughly twice gravity; a phone at rest reads about 9.8
	 * on one axis and stays below it. Events keep coming while a shake lasts, and excuteSafe
	 * ignores repeats once isShowSafe is set.
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (SharePreferencesManger
					.getSharkShark(getApplicationContext())) {
				float[] values = event.values;
				float x = values[0];
				float y = values[1];
				float z = values[2];
				int medumValue = 19;// 任一轴加速度超过该值视为摇晃
				if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
						|| Math.abs(z) > medumValue) {
					android.os.Message message = new android.os.Message();
					message.what = SENSOR_SHAKE;
					mainHandler.sendMessage(message);
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * The dialog and the accelerometer listener are released while paused and restored in
	 * onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (lockDialog != null) {

			LogUtil.zrbUnWriteSd(TAG + "lockDialog Dismiss");
			lockDialog.dismiss();
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Registers the accelerometer and refreshes the scene tip, which may reset a meeting scene. It
	 * then shows the lock dialog again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (sensorManager != null) {
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		initData(false);

		if (lockDialog != null) {
			lockDialog.show();
		}

		MobclickAgent.onResume(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}

	}

	/**
	 * Back, Home and Power are consumed by returning true, so the default Back action of finishing
	 * the activity does not run. Back also closes system dialogs and shows the lock dialog, and
	 * Power dismisses it. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.zrbUnWriteSd(TAG + " KeyEvent.KEYCODE_BACK ");
			if (lockDialog != null) {
				Intent i = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				sendBroadcast(i);
				lockDialog.show();
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			LogUtil.zrbUnWriteSd(TAG + " KeyEvent.KEYCODE_HOME ");
			if (lockDialog != null) {
				Intent i = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				sendBroadcast(i);
			}
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			LogUtil.zrbUnWriteSd(TAG + " KeyEvent.KEYCODE_POWER ");
			if (lockDialog != null) {
				lockDialog.dismiss();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Forwards clock ticks from AbsLockerUpdate to the date view; updateBattery below does the
	 * same for battery changes.
	 */
	@Override
	public void updateTime() {
		if (lockDateView != null) {
			lockDateView.updateTime();
		}
	}

	@Override
	public void updateBattery(int percent, boolean charging) {
		if (lockDateView != null) {
			lockDateView.updateBattery(percent, charging);
		}
	}

	/**
	 * Pulls texts received since the previous call and merges them into messageAlarmAs. An entry
	 * whose id is already listed only has its count raised; the rest are collected in reversed
	 * order and inserted at the front. The list is then trimmed from the tail to
	 * THIRD_MESSAGE_SIZE. Example: 59 entries plus 3 new ones gives 62, and the last two are
	 * removed.
	 */
	@Override
	public void updateSMS() {
		if (SharePreferencesManger.isMessageAlarmMessage(getApplicationContext())) {
			long tempLastMessageTime = lastMessageTime;
			// The cut-off moves to now before the query, so the next call only sees later texts.
			lastMessageTime = System.currentTimeMillis();
			ArrayList<MessageAlarmEntity> messageAlarmEntities = CommonUtils
					.getSmsFromPhone(this, tempLastMessageTime);
			ArrayList<MessageAlarmEntity> tempMessageAlarmEntities = new ArrayList<MessageAlarmEntity>();
			for (int i = 0; i < messageAlarmEntities.size(); i++) {
				boolean isExist = false;
				for (int j = 0; j < messageAlarmAs.size(); j++) {
					if (messageAlarmAs.get(j).getId()
							.equals(messageAlarmEntities.get(i).getId())) {
						messageAlarmAs.get(j).setCount(
								messageAlarmAs.get(j).getCount() + 1);
						isExist = true;
					}
				}
				if (!isExist) {
					tempMessageAlarmEntities.add(0, messageAlarmEntities.get(i));
				}
			}
			if (tempMessageAlarmEntities.size() > 0) {
				messageAlarmAs.addAll(0, tempMessageAlarmEntities);
				// Trimming runs only when something new was added; count updates never change the
				// size.
				while (messageAlarmAs.size() > THIRD_MESSAGE_SIZE) {
					messageAlarmAs.remove(messageAlarmAs.size() - 1);
				}
			}
			sliderLockView.updateMessage(messageAlarmAs);
		}
	}

	/**
	 * Same merge as updateSMS, for missed calls, using its own cut-off time.
	 */
	@Override
	public void updatePhone() {
		if (SharePreferencesManger.isPhoneMessage(getApplicationContext())) {
			long tempLastPhoneTime = lastPhoneTime;
			lastPhoneTime = System.currentTimeMillis();
			ArrayList<MessageAlarmEntity> messageAlarmEntities = CommonUtils
					.getPhoneFromPhone(this, tempLastPhoneTime);
			ArrayList<MessageAlarmEntity> tempMessageAlarmEntities = new ArrayList<MessageAlarmEntity>();
			for (int i = 0; i < messageAlarmEntities.size(); i++) {
				boolean isExist = false;
				for (int j = 0; j < messageAlarmAs.size(); j++) {
					if (messageAlarmAs.get(j).getId()
							.equals(messageAlarmEntities.get(i).getId())) {
						messageAlarmAs.get(j).setCount(
								messageAlarmAs.get(j).getCount() + 1);
						isExist = true;
					}
				}
				if (!isExist) {
					tempMessageAlarmEntities.add(0, messageAlarmEntities.get(i));
				}
			}
			if (tempMessageAlarmEntities.size() > 0) {
				messageAlarmAs.addAll(0, tempMessageAlarmEntities);
				while (messageAlarmAs.size() > THIRD_MESSAGE_SIZE) {
					messageAlarmAs.remove(messageAlarmAs.size() - 1);
				}
			}
			sliderLockView.updateMessage(messageAlarmAs);
		}
	}

	/**
	 * On losing focus, the status bar pull-down is disabled at once and again 150 ms later through
	 * mainHandler.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtil.zrbd(TAG + "onWindowFocusChanged,hasFocus:" + hasFocus);
		if (!hasFocus) {
			CommonUtils.disAblePullDownStatusBar(this);
			mainHandler.postDelayed(disableRunnalbePullDownStatusBar, 150);
		}
	}

	Runnable disableRunnalbePullDownStatusBar = new Runnable() {

		@Override
		public void run() {
			CommonUtils.disAblePullDownStatusBar(LockActivity.this);
		}
	};

	/**
	 * Starts the safety countdown. If none of the message, call or record assists is enabled, it
	 * shows a toast and opens SafeActivity for setup instead. If a countdown is already running,
	 * it does nothing.
	 */
	private void excuteSafe() {
		if (!SharePreferencesManger
				.getAssistMessageStart(getApplicationContext())
				&& !SharePreferencesManger
						.getAssistPhoneStart(getApplicationContext())
				&& !SharePreferencesManger
						.getAssistRecordStart(getApplicationContext())) {
			CommonUtils.showLongToast(getApplicationContext(), R.string.safe_non_phone_number);
			startActivity(new Intent(LockActivity.this, SafeActivity.class));
		}else if (!isShowSafe) {
			isShowSafe = true;
			showSafe(0);
		}
	}

	/**
	 * Hides the top bar and messages, then passes mainHandler, SAFE_ALARM_EXCUTE and the record
	 * flag to the slider view. The flag is 0 when the countdown starts and 1 once the action has
	 * run.
	 */
	private void showSafe(int record) {
		if (topLalyout.getVisibility() == View.VISIBLE) {
			topLalyout.setVisibility(View.INVISIBLE);
		}
		sliderLockView.hintMessageALayout();
		sliderLockView.showSafe(mainHandler, SAFE_ALARM_EXCUTE,
				record);
	}

	/**
	 * Restores the top bar and messages and clears the alarm display on the slider. It leaves
	 * isShowSafe unchanged, so the safety state survives when immediatelyExcuteSafe calls it.
	 */
	private void hintSafe() {
		if (topLalyout.getVisibility() == View.INVISIBLE) {
			topLalyout.setVisibility(View.VISIBLE);
		}
		sliderLockView.showMessageALayout();
		sliderLockView.hintNightClub();
	}

	/**
	 * Runs the safety action: it shows the executed state (record 1) and logs an analytics event.
	 * When the message assist is on, it starts location with the TIME_OUT timer, and any call
	 * follows the text send. When only the call assist is on, it dials the assist number directly.
	 */
	private void immediatelyExcuteSafe() {
		LogUtil.zrbd("immediatelyExcuteSafe()");
		hintSafe();
		isRecord = 1;
		showSafe(1);
		MobclickAgent.onEvent(this, "success_safe");
		if(SharePreferencesManger.getAssistMessageStart(getApplicationContext())){
			LogUtil.zrbd("getAssistMessageStart:true");
			LockApplication.getInstance().startLocation();
			mainHandler.sendEmptyMessageDelayed(LOCATION_TIMEOUT, TIME_OUT);// 定位超时后照样发求救短信
		}
		// The direct call happens only without the message assist; with it, SMSReceiver places the
		// call after the text is sent.
		if (SharePreferencesManger.getAssistPhoneStart(getApplicationContext())&&!SharePreferencesManger.getAssistMessageStart(getApplicationContext())) {
			LogUtil.zrbd("getAssistMessageStart:false");
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:"
							+ SharePreferencesManger
									.getAssistPhonePhone(
											getApplicationContext()).split(
											":")[1]));
			startActivity(callIntent);
		}
	}

	/**
	 * Scene alarm action: logs an analytics event, then starts location with the same timeout. The
	 * text is sent from LOCATION_BACK while isShowAlarm is still set.
	 */
	private void immediatelyExcuteClubNight() {
		LogUtil.zrbd("immediatelyExcuteClubNight");
		MobclickAgent.onEvent(this, "success_plub");
		LockApplication.getInstance().startLocation();
		mainHandler.sendEmptyMessageDelayed(LOCATION_TIMEOUT, TIME_OUT);
	}

	/**
	 * Skips the rest of a running countdown: pending ticks are removed and the action runs at
	 * once, with the safety countdown checked first.
	 */
	@Override
	public void sencondTextClickEvent() {
		if (isShowSafe) {
			mainHandler.removeMessages(SAFE_ALARM_EXCUTE);
			immediatelyExcuteSafe();
		}
		else if(isShowAlarm){
			mainHandler.removeMessages(NIGHT_CLUB_EXCUTE);
			immediatelyExcuteClubNight();
		}
	}

	/**
	 * Handles a swipe on entry i. A left swipe removes it and refreshes the list through
	 * updatePhone (type 0) or updateSMS (type 1), which also picks up anything new. A right swipe
	 * opens the dialer or the messaging app. Other types are ignored.
	 */
	@Override
	public void messageALayoutSlider(int i, boolean isLeft) {
		if (isLeft) {
			switch (messageAlarmAs.get(i).getType()) {
			case 0:
				messageAlarmAs.remove(i);
				updatePhone();
				break;
			case 1:
				messageAlarmAs.remove(i);
				updateSMS();
				break;
			default:
				break;
			}
		} else {
			switch (messageAlarmAs.get(i).getType()) {
			case 0:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL_BUTTON);
				startActivity(intent);
				break;
			case 1:
				Intent messagIntent = new Intent(Intent.ACTION_MAIN);
				messagIntent.addCategory(Intent.CATEGORY_DEFAULT);
				messagIntent.setType("vnd.android-dir/mms-sms");
				try {
					startActivity(messagIntent);
				} catch (ActivityNotFoundException e) {// 新系统上没有应用处理这个旧类型
					CommonUtils.showLongToast(getApplicationContext(), "没有安装");
				}
				break;
			default:
				break;
			}
		}

	}

}
