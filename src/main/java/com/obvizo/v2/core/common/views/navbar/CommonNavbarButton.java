/*
 * Builds the buttons shown in a section's navigation bar. Each static factory creates a button and
 * takes its icon either from bundled resources or from a settings image URL. It tints that icon
 * with the section's configured color and passes it to one of the init methods. Every instance
 * inflates the same layout, which holds a title and an icon view, and initUI keeps only one of the
 * two visible. Back and menu factories leave the icon untouched when the settings image or its URL
 * is absent, while two-state buttons switch icons through the selected state.
 */
package com.obvizo.v2.core.common.views.navbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * Common button for the navigation bar
 */
public class CommonNavbarButton extends RelativeLayout {

	/**
	 * Both views are assigned in every constructor through inflateUI, before any init method can
	 * run.
	 */
	private TextView mTitle;
	private ImageView mIcon;


	public CommonNavbarButton(Context context) {
		super(context);
		inflateUI(context);
	}

	public CommonNavbarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateUI(context);
	}

	public CommonNavbarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateUI(context);
	}

	/**
	 * Attaching the inflated layout to this view makes the title and icon children of the button
	 * itself, which is why findViewById can search this view directly.
	 */
	private void inflateUI(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_navbar_button, this, true); // true -> root
		mTitle = (TextView) findViewById(R.id.navbar_button_title);
		mIcon = (ImageView) findViewById(R.id.navbar_button_icon);
	}

	/**
	 * A non-empty title wins: the icon is hidden and the drawable ignored. With a null or empty
	 * title, the title is hidden and the icon is fitted inside its bounds without being scaled up.
	 */
	public void initUI(String title, int fontColor, Drawable icon) {
		if (title != null && title.length() > 0) {
			mIcon.setVisibility(View.GONE);
			mTitle.setText(title);
			mTitle.setTextColor(UiUtils.generateColorStateList(fontColor));
			// Fixes the label to a single line so a long title cannot make the button taller.
			mTitle.setLines(1);
		} else {
			mTitle.setVisibility(View.GONE);
			mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mIcon.setImageDrawable(icon);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Disabled buttons stay visible but are drawn at half opacity, so the look follows the
		// enabled flag on every call.
		setAlpha(enabled?1f:0.5f);
		super.setEnabled(enabled);
	}

	/**
	 * Reads the section's menu image without a null check; createMenuButton checks the image and
	 * its URL before calling this.
	 */
	public void initMenuButton(String sectionId) {
		GBSettingsImage menuButtonImage = Settings.getGbsettingsSectionsNavbarMenubuttonIconImage(sectionId);
		Drawable icon = DataManager.instance().getSettingsDrawable(menuButtonImage.getImageUrl());

		// Images flagged as colored keep their own colors; plain ones are tinted with the
		// section's menu icon color, with a pressed-state variant.
		if (!menuButtonImage.isColored()) {
			icon = UiUtils.createIconDrawableColorWithPressedState(icon, Settings.getGbsettingsSectionsNavbarMenubuttonIconcolor(sectionId));
		}

		mIcon.setImageDrawable(icon);
	}

	/**
	 * Mirrors initMenuButton with the back button image and color; createBackButton does the null
	 * and URL checks first.
	 */
	public void initBackButton(String sectionId) {
		GBSettingsImage backButtonImage = Settings.getGbsettingsSectionsNavbarBackbuttonIconImage(sectionId);
		Drawable icon = DataManager.instance().getSettingsDrawable(backButtonImage.getImageUrl());

		if (!backButtonImage.isColored()) {
			icon = UiUtils.createIconDrawableColorWithPressedState(icon, Settings.getGbsettingsSectionsNavbarBackbuttonIconcolor(sectionId));
		}

		mIcon.setImageDrawable(icon);
	}

	/**
	 * If the section has no back image, or its URL is not valid, the button is returned with its
	 * layout's default content.
	 */
	public static CommonNavbarButton createBackButton(Context context, String sectionId) {
		GBSettingsImage backButtonImage = Settings.getGbsettingsSectionsNavbarBackbuttonIconImage(sectionId);
		CommonNavbarButton backButton = new CommonNavbarButton(context);

		if (backButtonImage != null && Utils.isStringValid(backButtonImage.getImageUrl())) {
			backButton.initBackButton(sectionId);
		}

		return backButton;
	}

	/**
	 * Passes a label, so initUI hides the icon and the tinted arrow is built but never shown.
	 */
	public static CommonNavbarButton createOkButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.left_arrow, context.getString(R.string.ok_string));
	}

	public static CommonNavbarButton createPreviousButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.left_arrow, null);
	}

	public static CommonNavbarButton createNextButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.right_arrow, null);
	}

	public static CommonNavbarButton createOverflowButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.toolbar_overflow_button, null);
	}

	public static CommonNavbarButton createSettingsButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.navbar_button_gear, null);
	}

	public static CommonNavbarButton createSpamButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.spam, null);
	}

	public static CommonNavbarButton createFilterButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.navbar_filter_icon, null);
	}

	public static CommonNavbarButton createMenuButton(Context context, String sectionId) {
		GBSettingsImage menuButtonImage = Settings.getGbsettingsSectionsNavbarMenubuttonIconImage(sectionId);
		CommonNavbarButton menuButton = new CommonNavbarButton(context);

		if (menuButtonImage != null && Utils.isStringValid(menuButtonImage.getImageUrl())) {
			menuButton.initMenuButton(sectionId);
		}

		return menuButton;
	}

	public static CommonNavbarButton createShareButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.ic_share_navbar, null);
	}

	public static CommonNavbarButton createFavoriteButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.ic_couponing_favorite, null);
	}

	public static CommonNavbarButton createCloseButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.cross, null);
	}

	/**
	 * Overload with no extra indicator view.
	 */
	private static CommonNavbarButton createButton(Context context, String sectionId, int drawableId, String text) {
		return createButton(context, sectionId, drawableId, text, null);
	}

	/**
	 * A drawableId of -1 skips the icon and leaves it null. The same section icon color tints the
	 * icon and colors the title. An optional indicator view is pinned to the button's top-right
	 * corner.
	 */
	private static CommonNavbarButton createButton(Context context, String sectionId, int drawableId, String text, View otherIndicatorView) {
		CommonNavbarButton button = new CommonNavbarButton(context);
		Drawable drawable = null;
		if (drawableId != -1) {
			int color = Settings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
			drawable = UiUtils.createIconDrawableColorWithPressedState(DataManager.instance().getDrawableFromResources(drawableId), color);
		}
		button.initUI(text, Settings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), drawable);
		if (otherIndicatorView != null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			button.addView(otherIndicatorView, lp);
		}
		return button;
	}

	public static CommonNavbarButton createTwoStatesButton(Context context, String sectionId, int selectedDrawableId, int unselectedDrawableId) {
		int width = context.getResources().getDimensionPixelOffset(R.dimen.navbar_button_height);
		return createTwoStatesButton(context, sectionId, selectedDrawableId, unselectedDrawableId, width);
	}

	private static CommonNavbarButton createTwoStatesButton(Context context, String sectionId, int selectedDrawableId, int unselectedDrawableId, int width) {

		CommonNavbarButton button = new CommonNavbarButton(context);

		Bitmap icon1 = null, icon2 = null;
		// Both icons are tinted only when both ids are valid. If either one is -1, both bitmaps
		// stay null.
		if (selectedDrawableId != -1 && unselectedDrawableId != -1) {
			int color = Settings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
			icon1 = UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(selectedDrawableId), color);
			icon2 = UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(unselectedDrawableId), color);
		}
		button.initUIForTwoStatesButton(new BitmapDrawable(icon1), new BitmapDrawable(icon2), width);
		return button;
	}

	private void initUIForTwoStatesButton(BitmapDrawable bitmapSelected, BitmapDrawable bitmapUnselected, int width) {
		TextView title = (TextView) findViewById(R.id.navbar_button_title);
		ImageView icon = (ImageView) findViewById(R.id.navbar_button_icon);

		title.setVisibility(View.GONE);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// StateListDrawable uses the first entry whose state set matches, and the empty set
		// matches every state. The selected entry must therefore be added first, or it would never
		// show. With setSelected(true) the first entry matches; otherwise the lookup falls through
		// to the unselected bitmap.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {android.R.attr.state_selected}, bitmapSelected);
		states.addState(new int[] {}, bitmapUnselected);

		icon.setImageDrawable(states);
	}
}
