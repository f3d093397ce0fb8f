/*
 * Displays one shortcut link as an icon, with or without a title, and reports clicks on it to a
 * listener. initUI chooses the visible views by location and alignment, sets margins on the
 * LinearLayout params assigned by the parent, and loads the icon bitmap, either as-is or tinted.
 * The link and listener are kept so onClick can pass the link back.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

public class SlateMenuEShortcutChildView extends RelativeLayout implements View.OnClickListener
{
	private static final String TAG = SlateMenuEShortcutChildView.class.getSimpleName();

	// ----- VARS

	private ImageView viewImageIconTop;
	private ImageView viewImageIconLeft;
	private GBTextView viewTextTitle;

	/**
	 * Both fields are set in initUI and read in onClick; before initUI runs, a click does nothing
	 * because the listener is null.
	 */
	private GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener;
	private GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink;


	// ----- CONSTRUCTOR

	public SlateMenuEShortcutChildView(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_slate_shortcut_child_layout, this, true);
	}

	public SlateMenuEShortcutChildView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.browsing_slate_shortcut_child_layout, this, true);
	}

	public SlateMenuEShortcutChildView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.browsing_slate_shortcut_child_layout, this, true);
	}

	/**
	 * The view must already be added to a LinearLayout, because its layout params are cast to
	 * LinearLayout.LayoutParams. SlateMenuEShortcutView.addShortcutChild adds the view before
	 * calling this.
	 */
	public void initUI(final SlateMenuEShortcutView.SlateShortcutUIParams uiParams, final GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink,
					   final GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener,
					   GBBaseBrowsingElementItem.BrowsingElementLocation elementLocation)
	{
		this.elementShortcutLink = elementShortcutLink;
		this.onElementIndicatorClickListener = onElementIndicatorClickListener;

		viewImageIconTop = (ImageView) this.findViewById(R.id.iv_browsing_element_icon_top);
		viewImageIconLeft = (ImageView) this.findViewById(R.id.iv_browsing_element_icon_left);
		viewTextTitle = (GBTextView) this.findViewById(R.id.tv_browsing_element_title);

		// Text Layer
		viewTextTitle.setGBSettingsFont(uiParams.shortcutsTitleFont);
		viewTextTitle.setText(elementShortcutLink.getTitle());

		ImageView viewImageIconDisplayed;
		// Footer shortcuts show the title, while body shortcuts show only the top icon with the
		// title hidden.
		if (elementLocation == GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER){ // FOOTER
			viewTextTitle.setVisibility(VISIBLE);

			// Horizontal Align Center
			if (uiParams.horizontalAlignGravity == Gravity.CENTER_HORIZONTAL) {
				viewImageIconTop.setVisibility(VISIBLE);
				viewImageIconLeft.setVisibility(GONE);
				viewImageIconDisplayed = viewImageIconTop;
			}
			// HA Left | Right
			else {
				viewImageIconTop.setVisibility(GONE);
				viewImageIconLeft.setVisibility(VISIBLE);
				viewImageIconDisplayed = viewImageIconLeft;
			}
		} else {    // BODY
			viewImageIconTop.setVisibility(VISIBLE);
			viewImageIconLeft.setVisibility(GONE);
			viewTextTitle.setVisibility(GONE);

			viewImageIconDisplayed = viewImageIconTop;
		}

		// For example, with a 16px resource: LEFT alignment with a title gives a right margin of
		// 16, LEFT without a valid title gives 4, and any other alignment gives 8 on each side.
		int shortcutLRMarging = getResources().getDimensionPixelSize(R.dimen.browsing_slate_shortcut_icon_margin);
		LinearLayout.LayoutParams lpShortcut = (LinearLayout.LayoutParams) this.getLayoutParams();

		// For LEFT alignment only the right margin is set, and the left margin keeps its previous
		// value.
		if (uiParams.horizontalAlignGravity == Gravity.LEFT) {
			if (Utils.isStringValid(elementShortcutLink.getTitle())) {
				lpShortcut.rightMargin = shortcutLRMarging;
			} else {
				lpShortcut.rightMargin = shortcutLRMarging / 4;
			}
			this.setLayoutParams(lpShortcut);
		} else {
			lpShortcut.rightMargin = lpShortcut.leftMargin = shortcutLRMarging / 2;
			this.setLayoutParams(lpShortcut);
		}

		// Icon Image Layer
		Bitmap coloredIcon;
		// Icons marked as colored are drawn as loaded; all other icons are tinted with the
		// configured shortcut icon color.
		if (elementShortcutLink.getIcon().isColored()) {
			coloredIcon = DataManager.instance().getSettingsBitmap(elementShortcutLink.getIcon().getImageUrl());
		} else {
			coloredIcon = UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(elementShortcutLink.getIcon().getImageUrl()), uiParams.shortcutsIconColor);
		}

		viewImageIconDisplayed.setImageBitmap(coloredIcon);
		// Registering this view as its own listener routes the click through onClick below.
		this.setOnClickListener(this);
	}


	@Override
	public void onClick(View v)
	{
		// Only clicks on this view itself are forwarded, and only when a listener was supplied.
		if (v == this)
		{
			if (onElementIndicatorClickListener != null)
				onElementIndicatorClickListener.onClick(elementShortcutLink);
		}
	}
}
