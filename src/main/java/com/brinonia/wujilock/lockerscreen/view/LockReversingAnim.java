/*
 * ValueAnimator subclass whose constructor adds nothing to the default setup.
 */
package com.brinonia.wujilock.lockerscreen.view;

import android.animation.ValueAnimator;

public class LockReversingAnim extends ValueAnimator {

	public LockReversingAnim() {
		
	}
}
