package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The row of round buttons of an Instagram photo cell: the comment, favourite (with the bookmark
 * module only) and share buttons of the section's detail toolbar, in settings order, on ovals of the
 * toolbar colour (faded when off). It fades in and out.
 */
public class PhotoListInstagramToolbar extends LinearLayout {

	private static final long FADE_MS = 300;

	public PhotoListInstagramToolbar(Context context) {
		super(context);
	}

	public PhotoListInstagramToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initUI(String sectionId, AbstractToolbar.CommonToolbarListener listener) {
		removeAllViews();
		int onColor = Settings.getGbsettingsSectionDetailToolbarBackgroundcolor(sectionId);
		int offColor = UiUtils.addOpacity(onColor, 0.4f);
		for (int index : Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId)) {
			CommonToolbarItem.ItemType type;
			switch (Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, index)) {
				case COMMENT:
					type = CommonToolbarItem.ItemType.COMMENT;
					break;
				case SHARE:
					type = CommonToolbarItem.ItemType.SHARE;
					break;
				case FAVORITE:
					if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
						type = CommonToolbarItem.ItemType.FAVORITE;
						break;
					}
					continue;
				default:
					continue;
			}
			PhotoInstagramToolbarItem item = new PhotoInstagramToolbarItem(getContext());
			item.initUI(sectionId, DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, index)),
					listener, type, onColor, offColor);
			addView(item);
		}
	}

	public void startShowToolbarAnimation(boolean doAnimation) {
		setVisibility(VISIBLE);
		if (doAnimation) {
			fade(0, 1);
		}
	}

	/** Hidden, its room kept; a fading view is drawn until the fade ends. */
	public void startHideToolbarAnimation(boolean doAnimation) {
		if (doAnimation) {
			fade(1, 0);
		}
		setVisibility(INVISIBLE);
	}

	private void fade(float from, float to) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(FADE_MS);
		startAnimation(animation);
	}
}
