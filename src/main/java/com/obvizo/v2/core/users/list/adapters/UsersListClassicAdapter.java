/*
 * Adapter for a section's list of users. Position 0 is a spacer header sized to clear the nav bar
 * and any category or sorting controls above the list, and every later position shows one item
 * through a UsersListClassicCell. Fonts, colours, thumbnail and divider options are read from the
 * section settings once, in the constructor, and passed to each new cell. The sorting target given
 * at construction decides whether cells show distance, date or neither.
 */
package com.obvizo.v2.core.users.list.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.SearchMulticatListAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.list.views.UsersListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class UsersListClassicAdapter extends SearchMulticatListAdapter {
	
	// Views Data
	private boolean mShowDistance = false;
	/**
	 * Both flags are set once from the sorting target by setInfosDisplayModeWithSortingName. They
	 * stay false unless the target is nearby or recents.
	 */
	private boolean mShowDate = false;
	private Typeface mTitleTypeface;
	private int mTitleSize;
	private int mTitleColor;
	private Typeface mSubtitleTypeface;
	private int mSubtitleSize;
	private int mSubtitleColor;
	private int mCellBackgroundColor;
	private SettingsConstants.ThumbFormat mThumbFormat;
	private SettingsConstants.ThumbPosition mThumbPosition;
	/**
	 * Holds the section's default thumbnail, or the bundled placeholder when the settings bitmap
	 * is null.
	 */
	private Bitmap mDefaultIcon;
	private int mBorderColor;
	private SettingsConstants.SeparatorType mDividerType;
	private int mDividerColor;
	private boolean mShowThumb;
	private boolean mShowInfos;
	private boolean mAvatarRounded;
	private boolean mIsRtl;

	public UsersListClassicAdapter(SearchMulticatListFragment searchMulticatListFragment, String sectionId, List<GBItem> items, String sortingTarget) {
		super(searchMulticatListFragment, sectionId, items);
		
		// All styling is read here once and reused for every cell created later, so a settings
		// change only appears in a new adapter.
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
		mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);
		mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
		// Merges the section's list background opacity into the cell background colour.
		mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
		mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId);
		mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);
		mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));

		if(mDefaultIcon == null) {
			mDefaultIcon = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
		}
		
		// Zero is a fully transparent ARGB colour.
		mBorderColor = 0;
		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
		mShowThumb = Settings.getGbsettingsSectionsThumbenabled(sectionId);
		mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
		mAvatarRounded = Settings.getGbsettingsSectionsRoundedavatar(sectionId);
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
		
		setInfosDisplayModeWithSortingName(sortingTarget);
	}
	
	@Override
	public int getCount() {
		// Adds one row for the header at position 0. For example, 3 users give 4 rows.
		return mItemsList.size() + 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 is the header type and every other position is an item cell. getView branches
		// on this value.
		if(position==0){
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position)==0){
			if(convertView==null){
				convertView=createAndParamFirstCell();
			}							
		}else{
			if (convertView == null) {
				UsersListClassicCell alc = new UsersListClassicCell(mContext);
				// New cells are styled once here. Recycled cells keep that style and only receive
				// new data below.
				alc.initUI(mTitleTypeface,  mTitleSize, mTitleColor, mSubtitleTypeface, mSubtitleSize,  mSubtitleColor,mCellBackgroundColor,  mThumbFormat, mThumbPosition, mBorderColor, mAvatarRounded, mShowThumb, mShowInfos, mDividerType, mDividerColor, mShowDistance, mShowDate, mSectionId, mIsRtl);
				convertView = alc;
			}

            // Rows are offset by the header, so row 1 shows item 0 and, with 3 users, row 3 shows
            // item 2.
            int itemPosition = position - 1;
            GBLog.d(null, "itemPosition = " + itemPosition);
            ((UsersListClassicCell) convertView).refresh(mItemsList.get(itemPosition), mDefaultIcon);
			((UsersListClassicCell) convertView).showBorders(true, position==1, true, position==getCount()-1);
			((UsersListClassicCell) convertView).showDivider(position!=(getCount()-1));
		}
		return convertView;
	}

	@Override
    protected View createAndParamFirstCell() {
      // Reuses the superclass's header view and only resizes it, so the list content starts below
      // the nav bar and the controls above it.
      View convertView=mFirstCell;
	  Resources res = mContext.getResources();
	  int height = res.getDimensionPixelSize(R.dimen.navbar_height);
      SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
	  // Category controls add height only when subsections are enabled and more than one exists.
	  // Any template other than the three checked adds nothing.
	  if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId)>1) {
      	  if (template == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
      		height += res.getDimensionPixelSize(R.dimen.circleband_height);
      	  }else if (template == SettingsConstants.CategoryTemplate.PAGER) {
			height += res.getDimensionPixelSize(R.dimen.category_pager_height);
          }else if (template == SettingsConstants.CategoryTemplate.DROPDOWN) {
              height += res.getDimensionPixelSize(R.dimen.categorie_dropdown_top_container_height);
          }
      }
      
      // The sorting tabs add their height only when at least two targets are enabled.
      if(Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId).size() > 1){
        height += res.getDimensionPixelSize(R.dimen.sorting_tab_height);
      }
      
      // AbsListView params are used because the view is placed as a list row.
      convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
      return convertView;
    }
	
  /**
   * "nearby" shows distance, "recents" shows date, and any other target or null shows neither.
   */
  private void setInfosDisplayModeWithSortingName(String sortingType) {

      if(sortingType != null) {
        if(sortingType.contentEquals("nearby")) {
          mShowDistance = true;
          mShowDate = false;
        } else if(sortingType.contentEquals("recents")) {
          mShowDistance = false;
          mShowDate = true;
        } else {
          mShowDistance = false;
          mShowDate = false;
        }
      } else {
        mShowDistance = false;
        mShowDate = false;
      }
    }
}
