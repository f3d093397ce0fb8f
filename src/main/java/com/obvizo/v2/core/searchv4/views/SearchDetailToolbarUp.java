/*
 * A detail-screen toolbar that builds its buttons from a section's settings and later enables or
 * disables them. initUI reads the enabled button indexes and uses at most the first five.
 * Favorite, share and comment each add one button, font size adds a minus and a plus button, and
 * unknown or other types only log a warning. Each button created goes into the inherited itemsList
 * and the inflated container, and is also kept in a field. refreshButtonsState uses those fields
 * to disable the share, comment and font buttons, then re-enables those whose types still appear
 * among the first five entries. The favorite button is left untouched.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class SearchDetailToolbarUp extends AbstractToolbar {

	private static final String TAG = SearchDetailToolbarUp.class.getSimpleName();

	private ViewGroup itemsContainer;

	/**
	 * Each field stays null until initUI meets its type, so refreshButtonsState null-checks them.
	 * If a type appears twice, the field holds the later button, while both buttons stay in the
	 * list and the container.
	 */
	private UpToolbarItem mFavButton, mFontMinusButton, mFontPlusButton, mShareButton, mCommentButton;

	public SearchDetailToolbarUp(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		LayoutInflater.from(pContext).inflate(R.layout.article_detail_toolbar_up, this, true);
	}

	public SearchDetailToolbarUp(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		LayoutInflater.from(pContext).inflate(R.layout.article_detail_toolbar_up, this, true);
	}

	public SearchDetailToolbarUp(Context pContext) {
		super(pContext);
		LayoutInflater.from(pContext).inflate(R.layout.article_detail_toolbar_up, this, true);
	}

	public void initUI(Context pContext, String pSectionIndex, CommonToolbarListener pListener) {

		// This replaces whatever layout params the toolbar had, so it sizes to its content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);

		// mListener is inherited from AbstractToolbar. The same listener is also passed to every
		// button.
		mListener = pListener;

		itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);

		// Only the first five entries count. For example, indexes [3, 0, 7, 1, 2, 5] process 3, 0,
		// 7, 1 and 2 and skip 5. Because each font size entry adds two buttons, the toolbar can
		// hold up to ten.
		List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionIndex);

		// at most 5 buttons are shown
		for (int j = 0; j < indexes.size() && j < 5; j++) {
			int index = indexes.get(j);
			SettingsConstants.ToolbarButtonType current = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionIndex, index);

			switch (current) {
				case FAVORITE:
					mFavButton = new UpToolbarItem(pContext);
					// Favorite, share and comment each use a single icon URL. Font size reads
					// separate minus and plus URLs.
					String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, index);
					Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
					mFavButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FAVORITE);
					itemsList.add(mFavButton);
					itemsContainer.addView(mFavButton);
					break;

				case FONTSIZE:
					mFontMinusButton = new UpToolbarItem(pContext);
					iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(pSectionIndex, index);
					icon = DataManager.instance().getSettingsBitmap(iconUrl);
					mFontMinusButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FONT_MINUS);
					itemsList.add(mFontMinusButton);
					itemsContainer.addView(mFontMinusButton);

					mFontPlusButton = new UpToolbarItem(pContext);
					iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(pSectionIndex, index);
					icon = DataManager.instance().getSettingsBitmap(iconUrl);
					mFontPlusButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FONT_PLUS);
					itemsList.add(mFontPlusButton);
					itemsContainer.addView(mFontPlusButton);
					break;

				case SHARE:
					mShareButton = new UpToolbarItem(pContext);
					iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, index);
					icon = DataManager.instance().getSettingsBitmap(iconUrl);
					mShareButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.SHARE);
					itemsList.add(mShareButton);
					itemsContainer.addView(mShareButton);
					break;

				case COMMENT:
					mCommentButton = new UpToolbarItem(pContext);
					iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, index);
					icon = DataManager.instance().getSettingsBitmap(iconUrl);

					mCommentButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.COMMENT);
					itemsList.add(mCommentButton);
					itemsContainer.addView(mCommentButton);
					break;

				case UNKNOWN:
					GBLog.w(TAG, "Toolbar button type unknown");
					break;

				default:
					GBLog.w(TAG, "Toolbar button type not managed");
					break;
			}
		}
	}
	
	/**
	 * All four tracked buttons are disabled first, then re-enabled by type. A button whose type
	 * has been dropped from the settings since initUI therefore ends up disabled.
	 */
	public void refreshButtonsState(String pSectionIndex, boolean pIsFontSizeAuthorized) {

		if (mShareButton != null) 
			mShareButton.mImageButton.setEnabled(false);

		if (mCommentButton != null)
			mCommentButton.mImageButton.setEnabled(false);

		if (mFontMinusButton != null) 
			mFontMinusButton.mImageButton.setEnabled(false);

		if (mFontPlusButton != null)
			mFontPlusButton.mImageButton.setEnabled(false);

		List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionIndex);

		for (int j = 0; j < indexes.size() && j < 5; j++) {
			int index = indexes.get(j);
			SettingsConstants.ToolbarButtonType current = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionIndex, index);

			switch (current) {

				case FONTSIZE:
					// Both font buttons are enabled together, and only when font sizing is
					// authorized and both exist. Otherwise they stay disabled from the first pass.
					if (pIsFontSizeAuthorized && mFontMinusButton != null && mFontPlusButton != null) { // set the buttons
						mFontMinusButton.mImageButton.setEnabled(true);
						mFontPlusButton.mImageButton.setEnabled(true);
					}
					break;

				case SHARE:
					if (mShareButton != null) 
						mShareButton.mImageButton.setEnabled(true);
					break;

				case COMMENT:
					if(mCommentButton != null){
						mCommentButton.mImageButton.setEnabled(true);
					}
					break;

				// FAVORITE also lands here, so refreshing never changes the favorite button's
				// state.
				default:
					break;
			}
		}
	}
}
