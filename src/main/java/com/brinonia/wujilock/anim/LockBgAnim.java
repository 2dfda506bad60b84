/*
 * One-shot scale animation that shrinks its view from 110% to full size around its centre over 1.5
 * seconds, slowing towards the end and keeping the final scale.
 */
package com.brinonia.wujilock.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 锁屏背景动画：亮屏时背景从稍大缓慢缩回原大小
 */
public class LockBgAnim extends ScaleAnimation {
	private static final int ANIM_TIME = 1500;
	private static final float FROM_SCALE = 1.1f;

	public LockBgAnim() {
		super(FROM_SCALE, 1.0f, FROM_SCALE, 1.0f, RELATIVE_TO_SELF, 0.5f,
				RELATIVE_TO_SELF, 0.5f);
		setDuration(ANIM_TIME);
		setRepeatCount(0);
		setFillAfter(true);
		setInterpolator(new DecelerateInterpolator());
	}
}
