/*
 * Draws and drives the lock screen's slide-to-unlock control: a fixed dot bitmap near the bottom
 * centre, the items owned by lockFirstChild, and a drag bitmap that follows the finger while the
 * slider is held. A touch goes DOWN (hit-test the slider image, set isSelected, start
 * lockChildAnimate), then MOVE (forward coordinates and redraw), then UP or CANCEL (lockFirstChild
 * decides whether to unlock, the slider springs back, state resets). The same layout also shows
 * the scene and safety alarm panels and a numbered toast and tip pair, and forwards message-panel
 * swipes to SliderLockViewEvent. Child views are looked up in onFinishInflate, so touch, toast and
 * alarm methods rely on inflation having finished.
 */
package com.brinonia.wujilock.lockerscreen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.anim.LockChildAnimate;
import com.brinonia.wujilock.anim.RingAnim;
import com.brinonia.wujilock.app.NotifycationMr;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.entities.MessageAlarmEntity;
import com.brinonia.wujilock.lockeractivity.LockActivity;
import com.brinonia.wujilock.utils.LogUtil;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SliderLockView extends RelativeLayout implements
		MessageALayout.MessageALyaoutEvent {
	/**
	 * Prefix for the log lines written from invalidateDragImg and ACTION_MOVE.
	 */
	private static final String TAG = "SliderLockView>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>";

	private LockFirstChildItemManager lockFirstChild;

	/* 默认中心 */
	private Point dotCenterPoint = new Point();
	/* 默认的初始位置 */
	private Point dotPoint = new Point();

	/**
	 * Decides whether initCenterPoint also subtracts the status bar height; when it changes,
	 * setIsFull recomputes the centre.
	 */
	private boolean isFull = true;

	/* 圆点图标 */
	private Bitmap mDotBitmap;

	/* 滑动的图标 */
	private Bitmap dragBitmap;

	/* 普通的Item */
	private LockChildItemView dotItemView;

	private ImageView sliderImg;

	SliderEvent sliderEvent;

	public ImageView sliderItemBg;
	/* 上一次的触摸的坐标 */
	private int mLastMoveX = 1000;

	private int mLastMoveY = 1000;

	/* 滑块是否要选中 */
	private boolean isSelected = false;

	LockChildAnimate lockChildAnimate;

	/* 使用来记录现在要展示的Toast的次数 如果现在在手指按的时候不是展示ACTION_DOWN则不消失toast */
	private int currentShowToastNum = 0;

	private TextView tostTxt;

	private TextView tipTxt;
	/* 提示的RelativeLayout */
	private RelativeLayout alarmLayout;

	private TextView alarmTopText;

	private TextView alarmSecendTxt;

	private TextView alarmErrorTxt;

	private TextView alarmUnTxt;

	/**
	 * Separate from sliderEvent: this one receives alarm-text clicks and message-panel swipes, not
	 * slider gestures.
	 */
	private SliderLockViewEvent event;

	private MessageALayout messageALayout;

	/* 为true时抬手不再触发滑动解锁 */
	private boolean isFinish;

	/* 滑块回弹动画 */
	private RingAnim ringAnim;

	/**
	 * Each of the three constructors ends in initView, so all of them load the bitmaps and build
	 * the child items.
	 */
	public SliderLockView(Context context) {
		super(context);
		initView();
	}

	public SliderLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SliderLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();

	}

	/**
	 * The bitmaps must be loaded before initCenterPoint, because the dot's top-left corner is
	 * derived from mDotBitmap's size.
	 */
	private void initView() {

		ringAnim = new RingAnim();

		isFinish = false;

		mDotBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.lock)).getBitmap();

		dragBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.icon_start);

		initCenterPoint();

		dotItemView = new LockChildItemView(getContext(), mDotBitmap, 501);

		dotItemView.setImageSelete(true);

		dotItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {

			@Override
			public void unSelect(LockChildItemView lockChildItemView) {
				// Hides the toast only if toast 10001 owns it or nothing does, so a toast shown
				// under another number survives.
				hintToast(10001);
			}

			@Override
			public void firstSlect(LockChildItemView lockChildItemView) {

				// When the press landed on the slider, the first child is marked selected and its
				// background shown; otherwise the whole view is reset.
				if (isSelected) {

					lockFirstChild.setImageSelect(true);

					lockFirstChild.secondItemViewReversionAinm(false);

					sliderItemBg.setVisibility(View.VISIBLE);

					hintToast(0);

					invalidate();

				} else {

					resetViewState();

					invalidate();
				}

				// Runs in both branches and claims owner number 10001, so a later hintToast(0)
				// leaves this text up until resetViewState clears the owner.
				showToast(
						getResources().getString(R.string.dot_action_down),
						getResources().getString(R.string.dot_action_down_tip),
						10001);
			}
		});

		dotItemView.setPoint(dotPoint);

		lockFirstChild = new LockFirstChildItemManager(getContext(), this);

	}

	/**
	 * Example: width 1080 gives x = 540; height 1920 and a bottom margin of 200 give y = 1720, or
	 * 1660 when not full and the status bar is 60.
	 */
	private void initCenterPoint() {
		/* 初始化圆心的位置 */
		dotCenterPoint.x = ScreenUtil.screenWidth / 2;
		if (isFull) {
			dotCenterPoint.y = (int) (ScreenUtil.screenHeight - getContext()
					.getResources().getDimension(
							R.dimen.lock_ceter_point_margin_bottom));
		} else {

			dotCenterPoint.y = (int) (ScreenUtil.screenHeight
					- getContext().getResources().getDimension(
							R.dimen.lock_ceter_point_margin_bottom) - ScreenUtil
						.getStatusBar(getContext()));
		}

		// Turns the centre into the bitmap's top-left corner; a 120 px wide dot at centre x 540
		// starts at x 480.
		dotPoint.x = dotCenterPoint.x - mDotBitmap.getWidth() / 2;

		dotPoint.y = dotCenterPoint.y - mDotBitmap.getHeight() / 2;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The slider background stays hidden until a press lands on the slider image.
		sliderItemBg = (ImageView) findViewById(R.id.slider_item_bg);

		sliderItemBg.setVisibility(View.GONE);

		sliderImg = (ImageView) findViewById(R.id.slider_circle_icon);

		tostTxt = (TextView) findViewById(R.id.toast);
		tipTxt = (TextView) findViewById(R.id.tip);

		messageALayout = (MessageALayout) findViewById(R.id.alarm_message_layout);

		messageALayout.setMessageALayoutEvent(this);

		lockChildAnimate = new LockChildAnimate();

		// Start and progress only drive lockFirstChild's drawing. End clears the selection when
		// the press missed, then calls sliderUnlock on the context, which must therefore be a
		// LockActivity or the cast throws.
		lockChildAnimate.setIAnimationListener(new LockChildAnimate.IAnimationListener() {

			@Override
			public void animationStart() {

				if (isSelected) {

					lockFirstChild.setImageSelect(true);

					invalidate();
				}
			}

			@Override
			public void animationProgress(float scale, float degrees,
					float transTime) {
				lockFirstChild.setScale(scale, degrees, transTime);
				invalidate();
			}

			@Override
			public void animationEnd() {

				if (!isSelected) {

					lockFirstChild.setSecondChildImageSelect(false);

					lockFirstChild.setImageSelect(false);

					invalidate();

					lockFirstChild.setActionUp(false);

				}

				((LockActivity) getContext()).sliderUnlock();

			}

			@Override
			public void animationCancel() {

			}
		});

		initAlarmLayout();
	}

	/**
	 * The alarm panel stays hidden until showNightClub or showSafe; a tap on the seconds text
	 * reaches event only if a listener was set.
	 */
	private void initAlarmLayout() {

		alarmLayout = (RelativeLayout) findViewById(R.id.alarm_layout);

		alarmTopText = (TextView) findViewById(R.id.common_alarm_tip);

		alarmSecendTxt = (TextView) findViewById(R.id.common_rest_second);

		alarmErrorTxt = (TextView) findViewById(R.id.common_error_tip);

		alarmUnTxt = (TextView) findViewById(R.id.common_close_tip);

		alarmLayout.setVisibility(View.GONE);

		alarmSecendTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (event != null) {
					event.sencondTextClickEvent();
				}
			}
		});
	}

	/**
	 * Drawing order puts the dot lowest, then lockFirstChild's items, then the drag bitmap on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		dotItemView.draw(canvas);

		lockFirstChild.draw(canvas);

		invalidateDragImg(canvas);

	}

	/**
	 * Centres the drag bitmap on the last touch point; a 100x100 bitmap at touch (300,1500) is
	 * drawn from (250,1450).
	 */
	private void invalidateDragImg(Canvas canvas) {

		LogUtil.zrbUnWriteSd(TAG + "invalidateDragImg:isSelected" + isSelected);
		if (isSelected) {
			int left = mLastMoveX - dragBitmap.getWidth() / 2;
			int top = mLastMoveY - dragBitmap.getHeight() / 2;

			canvas.drawBitmap(dragBitmap, left, top, null);

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent actonEvent) {

		// Defaults to true so MOVE, UP and CANCEL are consumed; only DOWN can refuse the gesture.
		boolean handleResult = true;

		int x = (int) actonEvent.getX();
		int y = (int) actonEvent.getY();

		switch (actonEvent.getAction()) {

		// If the DOWN misses the slider the method returns false, and Android then sends this view
		// no further events from that gesture.
		case MotionEvent.ACTION_DOWN:
			// 将这次的按下的位置储存下来
			mLastMoveX = (int) actonEvent.getX();
			mLastMoveY = (int) actonEvent.getY();

			handleResult = handleActionDownEvenet(actonEvent);

			isSelected = handleResult;
			if (isSelected) {

				lockFirstChild.setPoint(dotCenterPoint);
			}
			// Started even on a miss; the listener's start callback only marks items selected when
			// isSelected is true.
			lockChildAnimate.startAnimation();

			break;
		case MotionEvent.ACTION_MOVE:

			LogUtil.zrbUnWriteSd(TAG + "MotionEvent.ACTION_MOVE");

			// Both items see the raw position first; the stored position then feeds the drag
			// bitmap drawn on invalidate.
			dotItemView.onMove(x, y);

			lockFirstChild.onMove(x, y);

			handleActionMoveEvenet(actonEvent);

			mLastMoveX = x;

			mLastMoveY = y;

			invalidate();
			break;
		// UP and CANCEL share one path, so a cancelled gesture still runs the unlock check at its
		// last coordinates.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			handleActionUpEvent(actonEvent);

			// The reverse animation is skipped when lockFirstChild has already marked the release
			// itself.
			if (!lockFirstChild.isActionUp()) {
				lockChildAnimate.reverseAnimation();
			}

			break;
		default:
			handleResult = super.onTouchEvent(actonEvent);
			break;
		}
		return handleResult;
	}

	/**
	 * @param motionEvent
	 *            按下事件
	 * @return 是否按在滑块上
	 */
	private boolean handleActionDownEvenet(MotionEvent motionEvent) {

		// getHitRect gives the slider's bounds in this layout's coordinates, the same space as the
		// event's getX and getY.
		boolean isTouchSliderImg = false;

		Rect sliderRect = new Rect();

		sliderImg.getHitRect(sliderRect);

		isTouchSliderImg = sliderRect.contains((int) motionEvent.getX(),
				(int) motionEvent.getY());

		if (isTouchSliderImg) {

			// The static slider image is hidden while the finger carries the drag bitmap in its
			// place.
			sliderImg.setVisibility(View.INVISIBLE);

			// 如果现在手放上去了 则把滑块背景显示出来
			sliderItemBg.setVisibility(View.VISIBLE);

			if (sliderEvent != null) {

				sliderEvent.actionDown();

				sliderEvent.sliderVibrator();
			}
		}

		return isTouchSliderImg;
	}

	private void handleActionMoveEvenet(MotionEvent motionEvent) {

	}

	/*
	 * 处理UP的所有事件
	 */
	private void handleActionUpEvent(MotionEvent motionEvent) {

		// Order matters: lockFirstChild and the listener see the release before the unlock check,
		// and resetViewState runs last, after the rebound has started.
		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();

		lockFirstChild.handleActionUpEvent(sliderEvent);
		if (sliderEvent != null) {

			sliderEvent.actionUp();
		}

		lockFirstChild.secondItemViewHanldActionUpEvent();

		// setFinish(true) turns off unlocking on release, while the rebound animation below still
		// plays.
		if (!isFinish && lockFirstChild.isSliderUnlock(x, y)) {

			lockFirstChild.sliderUnLock(sliderEvent);

		}

		// Starts from the finger's offset to the slider centre and animates to zero; with left 500
		// and width 80 the centre is 540, so a release at x 700 starts at 160.
		ringAnim.startAnim(sliderImg, x
				- (sliderImg.getLeft() + sliderImg.getWidth() / 2), 0, y
				- (sliderImg.getTop() + sliderImg.getWidth() / 2), 0,
				isFinish);

		mLastMoveX = x;
		mLastMoveY = y;

		resetViewState();

	}

	/**
	 * Zeroing the toast owner first makes the hintToast(0) call hide whatever toast is showing.
	 */
	private void resetViewState() {
		mLastMoveX = 1000;
		mLastMoveY = 1000;

		// 隐藏掉滑块的背景
		sliderItemBg.setVisibility(View.GONE);

		isSelected = false;

		currentShowToastNum = 0;

		hintToast(0);

		dotItemView.resetView();

		invalidate();
	}

	/**
	 * 是否要显示整个布局 false 标识不显示 toolbar
	 *
	 * @param isFull
	 */
	public void setIsFull(boolean isFull) {

		this.isFull = isFull;
		initCenterPoint();// 圆心在构造时按原来的 isFull 算过，要重算
	}

	public void setSliderEvent(SliderEvent event) {
		sliderEvent = event;
	}

	public void sliderSceneEvent() {

		if (sliderEvent != null) {
			sliderEvent.sliderSceneEvent();
		}
	}

	/**
	 * @param text
	 *            要展示的现在哪个事件
	 * @param tip
	 *            要展示哪个提示语
	 */
	public void showToast(String text, String tip, int cureent) {

		// Records the caller's number as owner; the null checks cover calls made before inflation
		// has found the text views.
		currentShowToastNum = cureent;

		if (tostTxt != null) {

			tostTxt.setVisibility(View.VISIBLE);

			tostTxt.setText(text);
		}

		if (tipTxt != null) {

			tipTxt.setVisibility(View.VISIBLE);

			tipTxt.setText(tip);
		}
	}

	/**
	 * 隐藏提示语 只有当前没有提示或者提示编号与tost一致时才隐藏
	 */
	public void hintToast(int tost) {

		// With owner 10001, hintToast(0) hides nothing and hintToast(10001) hides both texts and
		// clears the owner; with owner 0, any call hides them.
		if (tostTxt != null) {

			if (currentShowToastNum == 0) {
				tostTxt.setVisibility(View.INVISIBLE);

				if (tipTxt != null) {
					tipTxt.setVisibility(View.INVISIBLE);
				}
			}

			if (currentShowToastNum == tost) {

				tostTxt.setVisibility(View.INVISIBLE);

				currentShowToastNum = 0;

				if (tipTxt != null) {
					tipTxt.setVisibility(View.INVISIBLE);
				}
			}

		}
	}

	/**
	 * 展示夜店和静心的提示界面
	 *
	 * @param mainhHandler
	 *            主线程的handler
	 */
	@SuppressLint("NewApi")
	public void showNightClub(Handler mainhHandler, MediaPlayer mediaPlayer,
			int nightClubExcute) {

		// Only scene types 4 and 2 change the panel; any other stored type leaves it untouched.
		int type = SharePreferencesManger.getSceneType(getContext()
				.getApplicationContext());

		// 4: 夜店场景
		if (type == 4) {
			alarmLayout.setVisibility(View.VISIBLE);

			alarmTopText.setText(R.string.night_club_start);

			alarmSecendTxt.setVisibility(View.VISIBLE);

			// setBackground exists from API 16, so older devices fall back to
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT > 15) {
				alarmSecendTxt.setBackground(getContext().getResources()
						.getDrawable(R.drawable.icon_countdown));
			} else {
				alarmSecendTxt.setBackgroundDrawable(getContext()
						.getResources().getDrawable(
								R.drawable.icon_countdown));

			}

			alarmSecendTxt.setText("10");

			alarmErrorTxt.setVisibility(View.VISIBLE);

			alarmErrorTxt.setText(R.string.night_club_sober);

			alarmUnTxt.setText(R.string.night_club_unstart);

			// The caller picks the message id; obj carries the starting count of 10, matching the
			// text shown, delivered one second later.
			Message message = new Message();
			message.what = nightClubExcute;
			message.obj = 10;

			mainhHandler.sendMessageDelayed(message, 1 * 1000);

		} else if (type == 2) {
			// 2: 静心场景

			alarmLayout.setVisibility(View.VISIBLE);

			alarmTopText.setText(R.string.rest_start);

			alarmSecendTxt.setVisibility(View.VISIBLE);

			if (Build.VERSION.SDK_INT > 15) {
				alarmSecendTxt.setBackground(getContext().getResources()
						.getDrawable(R.drawable.icon_clock));
			} else {
				alarmSecendTxt.setBackgroundDrawable(getContext()
						.getResources().getDrawable(R.drawable.icon_clock));

			}

			// A null player is allowed; an already playing one is not restarted.
			if (mediaPlayer != null) {
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
			}

			alarmSecendTxt.setText("");

			alarmErrorTxt.setVisibility(View.INVISIBLE);

			alarmErrorTxt.setText(R.string.night_club_sober);

			alarmUnTxt.setText(R.string.rest_unstart);

		}
	}

	/**
	 * 显示安防告警的内容
	 *
	 * @param mainhHandler
	 *            主线程的handler
	 * @param safeAlarmExcute
	 *            倒计时消息的what
	 * @param isRecord
	 *            是否需要有录像功能
	 */
	@SuppressLint("NewApi")
	public void showSafe(Handler mainhHandler, int safeAlarmExcute, int isRecord) {

		// isRecord 0 shows a ten-second countdown and queues the first tick, 1 shows the panel
		// with the countdown hidden, and any other value does nothing.
		if (isRecord == 0) {

			alarmLayout.setVisibility(View.VISIBLE);

			alarmTopText.setText(R.string.safe_alarm_start);

			alarmSecendTxt.setVisibility(View.VISIBLE);

			if (Build.VERSION.SDK_INT > 15) {
				alarmSecendTxt.setBackground(getContext().getResources()
						.getDrawable(R.drawable.icon_countdown));
			} else {
				alarmSecendTxt.setBackgroundDrawable(getContext()
						.getResources().getDrawable(
								R.drawable.icon_countdown));

			}

			alarmSecendTxt.setText("10");

			alarmErrorTxt.setVisibility(View.VISIBLE);

			alarmErrorTxt.setText(R.string.safe_alarm_sober);

			alarmUnTxt.setText(R.string.safe_alarm_unstart);

			Message message = new Message();
			message.what = safeAlarmExcute;
			message.obj = 10;

			mainhHandler.sendMessageDelayed(message, 1 * 1000);

		} else if (isRecord == 1) {
			alarmLayout.setVisibility(View.VISIBLE);

			alarmTopText.setText(R.string.un_safe_alarm_start);

			alarmSecendTxt.setVisibility(View.INVISIBLE);

			if (Build.VERSION.SDK_INT > 15) {
				alarmSecendTxt.setBackground(getContext().getResources()
						.getDrawable(R.drawable.icon_clock));
			} else {
				alarmSecendTxt.setBackgroundDrawable(getContext()
						.getResources().getDrawable(R.drawable.icon_clock));

			}

			alarmSecendTxt.setText("");

			alarmErrorTxt.setVisibility(View.VISIBLE);

			alarmErrorTxt.setText(R.string.un_safe_alarm_sober);

			alarmUnTxt.setText(R.string.un_safe_alarm_unstart);

		}
	}

	/**
	 * Writes the remaining count as plain text into the countdown label.
	 */
	public void setAlarmSecendTxt(int time) {

		alarmSecendTxt.setText(time + "");
	}

	/**
	 * Hides the whole alarm panel, whichever of showNightClub or showSafe filled it.
	 */
	public void hintNightClub() {

		alarmLayout.setVisibility(View.GONE);
	}

	/**
	 * 点击手动解除告警 清楚设置在app里面的定时器
	 */
	public void cancelAlarm() {

		// Clears the stored scene type to 0 before cancelling that scene's alarms; types other
		// than 4 and 2 are left as they are.
		int type = SharePreferencesManger.getSceneType(getContext()
				.getApplicationContext());

		if (type == 4) {

			SharePreferencesManger.setSceneType(
					getContext().getApplicationContext(), 0);

			NotifycationMr.cancelNightClubAlarm(getContext()
					.getApplicationContext());

		} else if (type == 2) {

			SharePreferencesManger.setSceneType(
					getContext().getApplicationContext(), 0);

			NotifycationMr.cancelRestAlarm(getContext().getApplicationContext());
			NotifycationMr.cancelDelayRestAlarm(getContext()
					.getApplicationContext());
		}

	}

	/**
	 * 隐藏消息布局
	 */
	public void hintMessageALayout() {

		if (messageALayout != null) {
			messageALayout.setVisibility(View.GONE);
		}
	}

	public void showMessageALayout() {

		if (messageALayout != null) {
			messageALayout.setVisibility(View.VISIBLE);
		}
	}

	public void updateMessage(ArrayList<MessageAlarmEntity> alarmEntities) {

		messageALayout.updateMessage(alarmEntities);
	}

	/**
	 * Makes the close layout visible as a side effect and returns its left and right images in
	 * that order.
	 */
	public ImageView[] initAnimView() {

		ImageView[] imgViews = new ImageView[2];
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.close_wuji_layout);
		ImageView imgViewLeft = (ImageView) findViewById(R.id.close_wuji_left);
		ImageView imgViewRight = (ImageView) findViewById(R.id.close_wuji_right);
		relativeLayout.setVisibility(View.VISIBLE);

		imgViews[0] = imgViewLeft;
		imgViews[1] = imgViewRight;
		return imgViews;
	}

	/**
	 * Also clears isSelected, so no drag bitmap is drawn on the next frame.
	 */
	public void hideSlideImg() {
		sliderImg.setVisibility(View.INVISIBLE);
		dotItemView.setImageSelete(false);
		isSelected = false;
		invalidate();
	}

	public void reCreate(int dragStyle) {

		lockFirstChild.onReCreate(dragStyle);
	}

	/**
	 * True only between a DOWN that hit the slider and the next reset.
	 */
	public boolean isSelect() {

		return isSelected;
	}

	/******************************************************************************/
	/***************************** 事件区域 *****************************/
	/******************************************************************************/

	public interface SliderEvent {

		/**
		 * Besides sliderSceneEvent, which sliderSceneEvent() forwards, these callbacks are only
		 * reachable through the listener handed to lockFirstChild on release.
		 */
		void sliderRight();

		void sliderLeft();

		void sliderUnLock();

		void sliderSceneEvent();

		void sliderSafeEvent();

		// 滑动的握着震动
		void sliderVibrator();

		/**
		 * Called on every UP or CANCEL, while actionDown fires only when the press hit the slider.
		 */
		void actionUp();

		void actionDown();
	}

	public void setSliderLockViewEvent(SliderLockViewEvent e) {

		this.event = e;
	}

	public interface SliderLockViewEvent {

		void sencondTextClickEvent();

		void messageALayoutSlider(int position, boolean isLeft);
	}

	/**
	 * Holds until it is changed again; resetViewState does not clear it.
	 */
	public void setFinish(boolean isFinish) {

		this.isFinish = isFinish;
	}

	/**
	 * Forwards message-panel swipes unchanged and drops them when no listener is set.
	 */
	@Override
	public void onMessageSlider(int position, boolean isLeft) {

		if (event != null) {
			event.messageALayoutSlider(position, isLeft);
		}
	}
}
