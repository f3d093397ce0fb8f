package com.obvizo.v2.core.common.utils.ui;

/**
 * A pair of transition animations (anim resource ids; 0: none) as Activity.overridePendingTransition
 * takes them.
 */
public class NavigationAnimation {

	private int mEnterAnimation;
	private int mExitAnimation;

	public int getEnterAnimation() {
		return mEnterAnimation;
	}

	public void setEnterAnimation(int enterAnimation) {
		mEnterAnimation = enterAnimation;
	}

	public int getExitAnimation() {
		return mExitAnimation;
	}

	public void setExitAnimation(int exitAnimation) {
		mExitAnimation = exitAnimation;
	}
}
