/*
 * Slides four image views sideways at the same time over 750 ms, two to the left and two to the
 * right. The constructor builds all four translations from the given width and
 * ScreenUtil.screenWidth, so screenWidth must be set before construction. startAnim then plays
 * them together, and each view keeps its final position once its animation finishes.
 */
package com.brinonia.wujilock.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.brinonia.wujilock.utils.ScreenUtil;

public class LockCloseAnim {
	private static final int ANIM_TIME = 750;
	private ImageView lockBgLeft;
	private ImageView lockBgRight;
	private ImageView lockWujiLeft;
	private ImageView lockWujiRight;
	private TranslateAnimation lockBgLeftAnimation;
	private TranslateAnimation lockBgRightAnimation;
	private TranslateAnimation closeWujiLeftAnima;
	private TranslateAnimation closeWujiRightAnima;

	public LockCloseAnim(Context context, ImageView lockBgLeft,
			ImageView lockBgRight, ImageView lockWujiLeft,
			ImageView lockWujiRight, int wujiWidth) {
		this.lockBgLeft = lockBgLeft;
		this.lockBgRight = lockBgRight;
		this.lockWujiLeft = lockWujiLeft;
		this.lockWujiRight = lockWujiRight;

		// The distance is wujiWidth plus half of the space beside it. With a screen of 1080 and a
		// width of 400 that is 400 + 340 = 740, so a 400-wide view centred on screen ends with its
		// right edge at the left screen edge.
		lockBgLeftAnimation = new TranslateAnimation(0, -wujiWidth
				- (ScreenUtil.screenWidth - wujiWidth) / 2, 0, 0);
		lockBgLeftAnimation.setDuration(ANIM_TIME);
		lockBgLeftAnimation.setRepeatCount(0);
		lockBgLeftAnimation.setFillAfter(true);

		// Mirrors the left distance, +740 in the same example, which carries a centred view just
		// past the right screen edge.
		lockBgRightAnimation = new TranslateAnimation(0,
				(ScreenUtil.screenWidth - wujiWidth) / 2 + wujiWidth, 0, 0);
		lockBgRightAnimation.setDuration(ANIM_TIME);
		lockBgRightAnimation.setRepeatCount(0);
		lockBgRightAnimation.setFillAfter(true);

		closeWujiLeftAnima = new TranslateAnimation(0, -wujiWidth
				- (ScreenUtil.screenWidth - wujiWidth) / 2, 0, 0);
		closeWujiLeftAnima.setDuration(ANIM_TIME);
		closeWujiLeftAnima.setRepeatCount(0);
		closeWujiLeftAnima.setFillAfter(true);

		closeWujiRightAnima = new TranslateAnimation(0, (ScreenUtil.screenWidth
				- wujiWidth)
				/ 2 + wujiWidth, 0, 0);
		closeWujiRightAnima.setDuration(ANIM_TIME);
		closeWujiRightAnima.setRepeatCount(0);
		closeWujiRightAnima.setFillAfter(true);
	}

	public void startAnim() {
		lockBgLeft.startAnimation(lockBgLeftAnimation);

		lockBgRight.startAnimation(lockBgRightAnimation);

		lockWujiLeft.startAnimation(closeWujiLeftAnima);

		lockWujiRight.startAnimation(closeWujiRightAnima);
	}
	private Animation addAnima;

	

	public float creditAnimHeight;
	public float dateLayoutHeight;

	public int blockHeight;
	private int animCurrentX;
	private int animCurrentY;
	private boolean isFallAnim = false;

	private static final String TAG = "LockAnim>>>>>>>>>>>>>>>>>>>>>>>";

	/**
	 * Only the left background animation gets the listener. All four animations share one duration
	 * and start together in startAnim, so its end marks the end of the whole close.
	 */
	public void setAnimListener(Animation.AnimationListener animationListener) {
		if (lockBgLeftAnimation != null) {
			lockBgLeftAnimation.setAnimationListener(animationListener);
		}
	}
}
