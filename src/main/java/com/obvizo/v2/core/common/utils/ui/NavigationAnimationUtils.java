/*
 * Chooses and applies activity transition animations for navigation. Each NavigationAnimationType
 * maps to a pair of enter and exit animation resources, one pair for going forward and one for
 * going back. getAnimationType picks a type from a link context bundle. The override methods pass
 * the chosen pair to Activity.overridePendingTransition. A back transition can come from a type
 * stored in the activity's launch intent under the "navigationAnimation" extra, so a screen can
 * close with the animation that matches how it was opened.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;
import android.content.Intent;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;

public class NavigationAnimationUtils {

	/**
	 * NONE means no override: both override methods skip overridePendingTransition for it.
	 */
	public enum NavigationAnimationType {
		LATERAL,
		VERTICAL,
		NONE
	}

	public static NavigationAnimation getLateralForwardNavigation() {
		NavigationAnimation navigationAnimation = new NavigationAnimation();
		navigationAnimation.setEnterAnimation(R.anim.activity_forward_enter_lateral_animation);
		navigationAnimation.setExitAnimation(R.anim.activity_forward_exit_lateral_animation);
		return navigationAnimation;
	}

	public static NavigationAnimation getLateralBackNavigation() {
		NavigationAnimation navigationAnimation = new NavigationAnimation();
		navigationAnimation.setEnterAnimation(R.anim.activity_back_enter_lateral_animation);
		navigationAnimation.setExitAnimation(R.anim.activity_back_exit_lateral_animation);
		return navigationAnimation;
	}

	/**
	 * The new screen slides up from the bottom while the stay animation holds the old screen in
	 * place.
	 */
	public static NavigationAnimation getVerticalForwardNavigation() {
		NavigationAnimation navigationAnimation = new NavigationAnimation();
		navigationAnimation.setEnterAnimation(R.anim.swipe_in_bottom_to_top);
		navigationAnimation.setExitAnimation(R.anim.stay_animation);
		return navigationAnimation;
	}

	/**
	 * An enter resource of 0 means the screen coming back into view has no animation, so only the
	 * closing screen slides down and off.
	 */
	public static NavigationAnimation getVerticalBackNavigation() {
		NavigationAnimation navigationAnimation = new NavigationAnimation();
		navigationAnimation.setEnterAnimation(0);
		navigationAnimation.setExitAnimation(R.anim.swipe_out_top_to_bottom);
		return navigationAnimation;
	}

	/**
	 * LATERAL and VERTICAL map to the builders above. A null type throws NullPointerException at
	 * the switch, because Java cannot switch on a null enum.
	 */
	public static NavigationAnimation getForwardAnimation(NavigationAnimationType navigationAnimationType) {
		NavigationAnimation navigationAnimation = new NavigationAnimation();
		switch (navigationAnimationType) {
			case LATERAL:
				navigationAnimation = getLateralForwardNavigation();
				break;
			case VERTICAL:
				navigationAnimation = getVerticalForwardNavigation();
				break;
			// NONE returns the freshly constructed NavigationAnimation with whatever values its
			// constructor leaves. Callers that must avoid any transition check for NONE first, as
			// overrideForwardAnimation does.
			case NONE:
				break;
			default:
				break;
		}
		return navigationAnimation;
	}

	/**
	 * Same mapping as getForwardAnimation but with the back pairs, so a screen opened VERTICAL
	 * closes by sliding down.
	 */
	public static NavigationAnimation getBackAnimation(NavigationAnimationType navigationAnimationType) {
		NavigationAnimation navigationAnimation = new NavigationAnimation();
		switch (navigationAnimationType) {
			case LATERAL:
				navigationAnimation = getLateralBackNavigation();
				break;
			case VERTICAL:
				navigationAnimation = getVerticalBackNavigation();
				break;
			case NONE:
				break;
			default:
				break;
		}
		return navigationAnimation;
	}

	/**
	 * Starts from LATERAL and switches to VERTICAL only for INTERN_BROWSER, ITEM_BY_ID,
	 * ITEM_BY_URL and SCREEN_CHAT_NEW_MESSAGE under their flags. A null bundle, a null scheme or
	 * any other type yields LATERAL, and the result is never NONE. Example: an INTERN_BROWSER link
	 * from a detail screen gives VERTICAL, while the same link from elsewhere gives LATERAL.
	 */
	public static NavigationAnimationType getAnimationType(GBLinkContextBundle contextBundle) {
		NavigationAnimationType navigationAnimationType = NavigationAnimationType.LATERAL;
		if (contextBundle != null) {
			if (contextBundle.getGbLinkScheme() != null) {
				switch (contextBundle.getGbLinkScheme().getType()) {
					case HOME:
						navigationAnimationType = NavigationAnimationType.LATERAL;
						break;
					case INTERN_BROWSER:
						if (contextBundle.isFromDetail())
							navigationAnimationType = NavigationAnimationType.VERTICAL;
						else
							navigationAnimationType = NavigationAnimationType.LATERAL;
						break;
					case ITEM_BY_ID:
					case ITEM_BY_URL:
						// Items opened in browsing mode slide vertically; the same item reached
						// any other way slides laterally.
						if (contextBundle.isFromBrowsingMode())
							navigationAnimationType = NavigationAnimationType.VERTICAL;
						else
							navigationAnimationType = NavigationAnimationType.LATERAL;
						break;
					case SCREEN_CHAT_MESSAGE:
						navigationAnimationType = NavigationAnimationType.LATERAL;
						break;
					case SCREEN_CHAT_NEW_MESSAGE:
						if (contextBundle.isFromBrowsingMode())
							navigationAnimationType = NavigationAnimationType.VERTICAL;
						else
							navigationAnimationType = NavigationAnimationType.LATERAL;
						break;
					case SECTION:
						navigationAnimationType = NavigationAnimationType.LATERAL;
						break;
					case SCREEN_PUSH_HISTORY:
					case SCREEN_PUSH_SETTINGS:
					case SCREEN_SAVED_COUPONS:
					case SCREEN_COUPON_HISTORY:
					case SCREEN_MYGIFTS:
					case SCREEN_CLUBCARD:
						navigationAnimationType = NavigationAnimationType.LATERAL;
						break;
					case ACTION_CALL:
					case ACTION_LOGOUT:
					case ACTION_MAILTO:
					case ACTION_SMS:
					case ACTION_SMSTO:
					// The listed actions and any type not named above also get LATERAL.
					default:
						navigationAnimationType = NavigationAnimationType.LATERAL;
						break;
				}
			}
		}
		return navigationAnimationType;
	}

	/**
	 * Derives the type from the bundle, then returns that type's forward pair.
	 */
	public static NavigationAnimation getForwardAnimationFromContext(GBLinkContextBundle contextBundle) {
		return getForwardAnimation(getAnimationType(contextBundle));
	}

	public static void overrideBackAnimation(Activity context) {
		overrideBackAnimation(context, NavigationAnimationType.NONE);
	}

	/**
	 * A non-NONE type in the intent extra wins; otherwise the argument is used; if both are NONE,
	 * nothing is overridden. Example: the extra holds VERTICAL and the argument is LATERAL, so the
	 * VERTICAL back pair is applied. The platform applies the override to the transition just
	 * requested, so call this right after finish().
	 */
	public static void overrideBackAnimation(Activity activity, NavigationAnimationType navigationAnimationType){
		NavigationAnimationType type = NavigationAnimationType.NONE;
		Intent intent = activity.getIntent();

		if (intent.hasExtra("navigationAnimation"))
			type = (NavigationAnimationType) intent.getSerializableExtra("navigationAnimation");
		if (type == NavigationAnimationType.NONE)
			type = navigationAnimationType;
		if (type != NavigationAnimationType.NONE) {
			NavigationAnimation navigationAnimation = getBackAnimation(type);
			activity.overridePendingTransition(navigationAnimation.getEnterAnimation(), navigationAnimation.getExitAnimation());
		}
	}

	/**
	 * Unlike overrideBackAnimation, this does not read the intent; only the given type counts, and
	 * NONE leaves the default transition.
	 */
	public static void overrideForwardAnimation(Activity activity, NavigationAnimationType animationType) {
		if (animationType != NavigationAnimationType.NONE) {
			NavigationAnimation navigationAnimation = getForwardAnimation(animationType);
			activity.overridePendingTransition(navigationAnimation.getEnterAnimation(), navigationAnimation.getExitAnimation());
		}
	}
}
