/*
 * One entry in the shortcut bar. initUI stores the link and the listener, sets the title text and
 * font, and loads the icon bitmap through DataManager. The icon is tinted with the configured
 * color unless it is marked as colored. The view registers itself as its own click listener, and a
 * click hands the stored link back to the indicator listener. OldGridMenuEShortcutView creates one
 * of these per link and calls initUI right away.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts.ElementShortcutLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridMenuEShortcutView.OldGridShortcutUIParams;

public class OldGridMenuEShortcutChildView extends LinearLayout implements OnClickListener {

	private final static String TAG = OldGridMenuEShortcutChildView.class.getSimpleName();
	
	/**
	 * The link shown by this entry, kept so onClick can pass it back. It is null until initUI
	 * runs.
	 */
	private ElementShortcutLink elementShortcutLink;
	private OnElementIndicatorClickListener onElementIndicatorClickListener;
	
	private GBTextView viewTextTitle;
	private ImageView viewImageIcon;
	
	public OldGridMenuEShortcutChildView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_oldgrid_shortcut_child_layout, this, true);
	}
	public OldGridMenuEShortcutChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.browsing_oldgrid_shortcut_child_layout, this, true);
	}
	public OldGridMenuEShortcutChildView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.browsing_oldgrid_shortcut_child_layout, this, true);
	}
	
	/**
	 * elementShortcutLink and its icon must be non-null, since getTitle and getIcon are called on
	 * them directly. The listener may be null, in which case clicks do nothing.
	 */
	public void initUI(OldGridShortcutUIParams uiParams, ElementShortcutLink elementShortcutLink, OnElementIndicatorClickListener onElementIndicatorClickListener, BrowsingElementLocation elementLocation) {
		
		this.elementShortcutLink = elementShortcutLink;
		this.onElementIndicatorClickListener  = onElementIndicatorClickListener;
		
		viewImageIcon = (ImageView) findViewById(R.id.browsing_element_icon);
		viewTextTitle = (GBTextView) findViewById(R.id.browsing_element_title);
		
		viewTextTitle.setGBSettingsFont(uiParams.shortcutsTitleFont);
		viewTextTitle.setText(elementShortcutLink.getTitle());
		
		// COLOR
		Bitmap figure =null ;
		// Colored icons keep their own pixels. Every other icon is loaded the same way and then
		// recolored with shortcutsIconColor through UiUtils.createColoredBitmap, so it follows the
		// bar's configured color.
		if(elementShortcutLink.getIcon().isColored()){
			figure = DataManager.instance().getSettingsBitmap(elementShortcutLink.getIcon().getImageUrl());
		}else {
			Bitmap bitmapIcon = DataManager.instance().getSettingsBitmap(elementShortcutLink.getIcon().getImageUrl());
			figure = UiUtils.createColoredBitmap(bitmapIcon, uiParams.shortcutsIconColor);
		}
			
		viewImageIcon.setImageBitmap(figure);
		// The listener is registered last, so a click can only arrive once the link and listener
		// fields are set. setOnClickListener also makes the view clickable.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Handle child click
		if(v == this && onElementIndicatorClickListener != null)
			onElementIndicatorClickListener.onClick(elementShortcutLink);
	}
	
}
