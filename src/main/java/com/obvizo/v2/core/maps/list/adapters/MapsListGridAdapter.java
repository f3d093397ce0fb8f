/*
 * Builds the rows of a places list. Position 0 is the fixed first cell, position 1 is the search
 * row when search is enabled, and every later position is a place from mItemsList. The fonts, the
 * list background colour with its opacity and the default thumbnail are read from the section's
 * settings once, in the constructor. The thumbnail side, the typefaces and the other cell settings
 * are read again on each getView call. The side picks a left-thumb or a right-thumb cell; both are
 * set up with the same initUI arguments and then refreshed with the place.
 */
package com.obvizo.v2.core.maps.list.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.SearchMulticatListAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.maps.list.views.MapsListGridLeftCell;
import com.obvizo.v2.core.maps.list.views.MapsListGridRightCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * The places of a MapsListGrid page, after its first cell (and its search row): one fixed-height
 * row each, the thumbnail on the section's side (MapsListGridLeftCell or MapsListGridRightCell)
 * with the title, subtitle, type, distance and headline badge.
 */
public class MapsListGridAdapter extends SearchMulticatListAdapter
{
	private final GBSettingsFont mTitleFont;
	private final GBSettingsFont mSubtitleFont;
	private final GBSettingsFont mTextFont;
	private final int mBackgroundColor;
	private final Bitmap mDefaultIcon;

	public MapsListGridAdapter(SearchMulticatListFragment fragment, String sectionId, List<GBItem> itemsList)
	{
		super(fragment, sectionId, itemsList);
		mTitleFont = Settings.getGbsettingsSectionsTitlefont(sectionId);
		mSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(sectionId);
		mTextFont = Settings.getGbsettingsSectionsTextfont(sectionId);
		// The colour and its opacity setting are combined into one colour by UiUtils.addOpacity,
		// computed once for all rows.
		mBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
				Settings.getGbsettingsSectionsListbackgroundopacity(sectionId));
		// Fallback thumbnail shared by every row, fetched once from the section's default
		// thumbnail url.
		mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (position == 0)
			return createAndParamFirstCell();
		// Rows before the places are the first cell, plus the search view when search is enabled.
		// Example: with search enabled, position 5 maps to place index 3; without it, to index 4.
		int headers = mSearchEnabled ? 2 : 1;
		if (position < headers)
			return mSearchView;
		int index = position - headers;
		// Read on every call, so each row follows the current thumbnail position setting.
		boolean thumbLeft = Settings.getGbsettingsSectionsThumbposition(mSectionId) == SettingsConstants.ThumbPosition.LEFT;
		DataManager data = DataManager.instance();
		Typeface title = data.getTypeface(mTitleFont.getUrlFont());
		Typeface subtitle = data.getTypeface(mSubtitleFont.getUrlFont());
		Typeface text = data.getTypeface(mTextFont.getUrlFont());
		int height = mContext.getResources().getDimensionPixelSize(R.dimen.maps_list_grid_cell_height);
		if (thumbLeft)
		{
			// A convertView of the other cell class, or null, can't be reused, so a new cell is
			// created; initUI runs for reused cells too, before refresh fills in the place at
			// index.
			MapsListGridLeftCell cell = convertView instanceof MapsListGridLeftCell ? (MapsListGridLeftCell) convertView : new MapsListGridLeftCell(mContext);
			cell.initUI(height, title, mTitleFont.getSize(), mTitleFont.getColor(), subtitle, mSubtitleFont.getSize(), mSubtitleFont.getColor(),
					text, mTextFont.getSize(), mTextFont.getColor(), mBackgroundColor, Settings.getGbsettingsSectionsThumbformat(mSectionId),
					SettingsConstants.ThumbPosition.LEFT, Settings.getGbsettingsSectionsBordercolor(mSectionId), Settings.getGbsettingsSectionsShowinfos(mSectionId),
					Settings.getGbsettingsSectionsThumbenabled(mSectionId), Settings.getGbsettingsSectionsSeparatortype(mSectionId),
					Settings.getGbsettingsSectionsSeparatorcolor(mSectionId), mSectionId, Settings.getGbsettingsSectionsIsrtl(mSectionId));
			cell.refresh(mItemsList.get(index), mDefaultIcon, index);
			return cell;
		}
		// Any thumbnail position other than LEFT falls through to the right-thumb cell.
		MapsListGridRightCell cell = convertView instanceof MapsListGridRightCell ? (MapsListGridRightCell) convertView : new MapsListGridRightCell(mContext);
		cell.initUI(height, title, mTitleFont.getSize(), mTitleFont.getColor(), subtitle, mSubtitleFont.getSize(), mSubtitleFont.getColor(),
				text, mTextFont.getSize(), mTextFont.getColor(), mBackgroundColor, Settings.getGbsettingsSectionsThumbformat(mSectionId),
				SettingsConstants.ThumbPosition.RIGHT, Settings.getGbsettingsSectionsBordercolor(mSectionId), Settings.getGbsettingsSectionsShowinfos(mSectionId),
				Settings.getGbsettingsSectionsThumbenabled(mSectionId), Settings.getGbsettingsSectionsSeparatortype(mSectionId),
				Settings.getGbsettingsSectionsSeparatorcolor(mSectionId), mSectionId, Settings.getGbsettingsSectionsIsrtl(mSectionId));
		cell.refresh(mItemsList.get(index), mDefaultIcon, index);
		return cell;
	}
}
