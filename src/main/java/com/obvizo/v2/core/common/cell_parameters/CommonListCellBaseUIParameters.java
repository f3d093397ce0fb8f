package com.obvizo.v2.core.common.cell_parameters;

import android.graphics.Bitmap;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * UI parameters shared by the list cells of a section: fonts, colours, borders and divider,
 * thumbnail options and the default thumbnail. Subclasses call generateParameters first, then
 * read or replace their own values.
 */
public class CommonListCellBaseUIParameters extends BaseUIParameters {

	public String mSectionId;
	public GBSettingsFont mTitleFont;
	public GBSettingsFont mSubtitleFont;
	public int mCellBackgroundColor;
	public int mBorderColor;
	public SettingsConstants.SeparatorType mDividerType;
	public int mDividerColor;
	public boolean mShowThumb;
	public boolean mShowInfos;
	public boolean mShowSummary;
	/** The length past which a summary is cut (GBArticle.getSummaryWithCesure). */
	public int mCesureOffset;
	public SettingsConstants.ThumbFormat mThumbFormat;
	public SettingsConstants.ThumbPosition mThumbPosition;
	public boolean mIsRtl;
	/** The section's default thumbnail; null when the settings name none. */
	public Bitmap mDefaultBitmap;

	/**
	 * Reads the section's values. The list opacity is folded into the cell background colour.
	 */
	public CommonListCellBaseUIParameters generateParameters(String sectionId) {
		mSectionId = sectionId;
		mTitleFont = Settings.getGbsettingsSectionsTitlefont(sectionId);
		mSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(sectionId);
		mCellBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
				Settings.getGbsettingsSectionsListbackgroundopacity(sectionId));
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
		mShowThumb = Settings.getGbsettingsSectionsThumbenabled(sectionId);
		mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
		mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionId);
		mCesureOffset = Settings.getGbsettingsSectionsCesureoffset(sectionId);
		mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId);
		mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
		mDefaultBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
		return this;
	}
}
