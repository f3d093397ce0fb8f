/*
 * The constructor reads every style value from Settings and DataManager once into final fields, so
 * every cell this adapter makes gets the same look, and a change in the section's settings shows
 * only in a new adapter. getView maps each list row to an item by subtracting the rows that come
 * before the sounds. It builds and styles a cell only when the list has none to reuse. It then
 * rebinds the cell's sound, playing state and edges on every call.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.SearchMulticatListAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.sounds.list.views.SoundPodcastListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * The podcast rows of a classic podcast list: row 0 is the first cell, row 1 the search view when
 * search is on, then one SoundPodcastListClassicCell per sound, styled from the section and showing
 * whether the activity's media controller plays it.
 */
public class SoundPodcastListClassicAdapter extends SearchMulticatListAdapter {

    private final Typeface mTitleTypeface, mInfosTypeface;
    private final int mTitleSize, mTitleColor, mInfosSize, mInfosColor;
    private final int mBackgroundColor, mBorderColor, mSeparatorColor, mPlayColor;
    private final SettingsConstants.SeparatorType mSeparatorType;
    private final SettingsConstants.ThumbFormat mThumbFormat;
    private final SettingsConstants.ThumbPosition mThumbPosition;
    private final boolean mShowInfos, mShowThumb, mIsRtl;
    private final Bitmap mDefaultImage;

    /**
     * The parent constructor gets the fragment, section and item list first; the fields below hold
     * no per-row state, so one set of values serves every cell.
     */
    public SoundPodcastListClassicAdapter(SearchMulticatListFragment fragment, String sectionId, List<GBItem> itemsList) {
        super(fragment, sectionId, itemsList);
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        mInfosTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
        mInfosSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
        mInfosColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);
        mBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
                Settings.getGbsettingsSectionsListbackgroundopacity(sectionId));
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        mSeparatorType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        mSeparatorColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        mPlayColor = Settings.getGbsettingsSectionsPlaycolor(sectionId);
        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);
        mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
        mShowThumb = Settings.getGbsettingsSectionsThumbenabled(sectionId);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        mDefaultImage = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first cell is built afresh by createAndParamFirstCell on each call for row 0, and
        // any convertView is ignored there.
        if (position == 0) {
            return createAndParamFirstCell();
        }
        // The search view is the same single object for every call, so it is handed back as is.
        if (mSearchEnabled && position == 1) {
            return mSearchView;
        }
        // Rows before the sounds are skipped: with search on, row 2 is item 0 and row 5 is item 3;
        // with search off, row 1 is item 0.
        int itemPosition = position - (mSearchEnabled ? 2 : 1);
        // initUI runs only for a cell built here, so a reused cell keeps the styling it got when
        // it was made.
        if (convertView == null) {
            SoundPodcastListClassicCell cell = new SoundPodcastListClassicCell(mContext);
            cell.initUI(mShowInfos, mShowThumb, mTitleTypeface, mTitleSize, mTitleColor, mInfosTypeface, mInfosSize, mInfosColor,
                    mBackgroundColor, mThumbFormat, mThumbPosition, 0, mBorderColor, mSeparatorType, mSeparatorColor,
                    mSectionId, mPlayColor, mIsRtl);
            convertView = cell;
        }
        SoundPodcastListClassicCell cell = (SoundPodcastListClassicCell) convertView;
        // refresh runs for new and reused cells alike, so the cell takes this row's item and the
        // controller's current state, with the section's default image as the fallback thumbnail.
        cell.refresh(((FragmentActivity) mContext).getSupportMediaController(), mItemsList.get(itemPosition), mDefaultImage);
        // The top border shows only on the first item and the bottom border only on the last; with
        // three items, item 0 gets a top border, item 2 a bottom one, and item 1 neither.
        cell.showBorders(true, itemPosition == 0, true, itemPosition == mItemsList.size() - 1);
        // The last item has no divider under it, so the list ends on its bottom border alone.
        cell.showDivider(itemPosition != mItemsList.size() - 1);
        return convertView;
    }
}
