package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;

/**
 * This class handles the swipe menu Login UI.
 *
 */
public class SwipeMenuELoginView extends RelativeLayout {
	@SuppressWarnings("unused")
	private static final String TAG = SwipeMenuELoginView.class.getSimpleName();

	/** Contents' container. */
	private LinearLayout viewRootContainer;
	/** Profile image view. */
	private RoundedImageView viewImageProfile;
	/** Profile name to be displayed. */
	private GBTextView viewTextProfileNameDisplayed;
	/** Profile name to be displayed at the bottom of the menu. */
	private GBTextView viewTextProfileNameBottom;
	/** Profile name to be displayed at the right of the menu. */
	private GBTextView viewTextProfileNameRight;

	public SwipeMenuELoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating view from xml
		LayoutInflater.from(context).inflate(R.layout.browsing_swipe_login_layout, this, true);
	}

	public SwipeMenuELoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating view from xml
		LayoutInflater.from(context).inflate(R.layout.browsing_swipe_login_layout, this, true);
	}

	public SwipeMenuELoginView(Context context) {
		super(context);
		// Inflating view from xml
		LayoutInflater.from(context).inflate(R.layout.browsing_swipe_login_layout, this, true);
	}

	/**
	 * Looks up the container, the photo and the bottom and right names. The displayed-name view is
	 * never looked up here, so its getter returns null until setViewTextProfileNameDisplayed is
	 * called.
	 */
	public void initUI(SwipeBaseElementUIParams uiParams) {
        // Referencing childs from xml
		viewRootContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);
		viewImageProfile = (RoundedImageView) findViewById(R.id.iv_browsing_element_user_photo);
		viewTextProfileNameBottom = (GBTextView) findViewById(R.id.tv_browsing_element_bottom_title);
		viewTextProfileNameRight = (GBTextView) findViewById(R.id.tv_browsing_element_right_title);

		// Setting correct radius to the image (always a circle)
		viewImageProfile.setImageRadius(1);
	}

	/**
	 * Returns null before initUI.
	 */
	public RoundedImageView getViewImageProfile() {
		return viewImageProfile;
	}

	public GBTextView getViewTextProfileNameDisplayed() {
		return viewTextProfileNameDisplayed;
	}

	public LinearLayout getViewRootContainer() {
		return viewRootContainer;
	}

	public GBTextView getViewTextProfileNameBottom() {
		return viewTextProfileNameBottom;
	}

	public GBTextView getViewTextProfileNameRight() {
		return viewTextProfileNameRight;
	}

	/**
	 * The caller chooses which title view serves as the displayed name. This class never assigns
	 * the field itself.
	 */
	public void setViewTextProfileNameDisplayed(GBTextView viewTextProfileNameDisplayed) {
		this.viewTextProfileNameDisplayed = viewTextProfileNameDisplayed;
	}
}
