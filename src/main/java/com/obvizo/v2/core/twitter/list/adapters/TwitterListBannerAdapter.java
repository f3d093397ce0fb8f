/*
 * Builds the banner tweet list's rows from TwitterListBanner. The fragment owns the tweets, the
 * cover cell and the first cell height, and every call here reads them afresh, so the rows follow
 * the fragment's current list once the adapter is notified. The section's styling is read once in
 * the constructor and shared by every cell.
 */
package com.obvizo.v2.core.twitter.list.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListBanner;
import com.obvizo.v2.core.twitter.list.views.TwitterListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The rows of the banner tweet list: row 0 is a transparent spacer as high as the cover that lies
 * under the list (touches on it go to the cover: its follow button), rows 1..n the tweets in classic
 * cells styled from the section. A tap on a tweet tells the OnTwitterItemClick its index.
 */
public class TwitterListBannerAdapter extends BaseAdapter {

	/** Told the index (in the fragment's tweets) of a tapped tweet. */
	public interface OnTwitterItemClick {
		void onItemClick(int listItemPosition);
	}

	private final TwitterListBanner mFragment;
	private final Context mContext;
	private OnTwitterItemClick mOnTwitterItemClick;

	private final Typeface mTitleTypeface, mSubtitleTypeface;
	private final int mTitleSize, mTitleColor, mSubtitleSize, mSubtitleColor;
	private final int mCellBackgroundColor, mBorderColor, mDividerColor;
	private final SettingsConstants.SeparatorType mDividerType;
	private final Bitmap mDefaultIcon, mTweetIcon;
	private final boolean mShowPhoto, mIsRtl;
	private final float mCornerRadius;

	public TwitterListBannerAdapter(TwitterListBanner fragment, Context context, String sectionId) {
		mFragment = fragment;
		mContext = context;
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
		mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);
		mCellBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
				Settings.getGbsettingsSectionsListbackgroundopacity(sectionId));
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
		mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
		mShowPhoto = Settings.getGbsettingsSectionsShowprofilepic(sectionId);
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
		float radius = Settings.getGbsettingsSectionsCornerRadius(sectionId);
		// A radius of -1 in the settings becomes 1; any other value is kept, so 8 stays 8.
		mCornerRadius = radius == -1 ? 1 : radius;
		// The section's Twitter icon in its normal colour is made once here and handed to every
		// new cell.
		mTweetIcon = UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsTwittericonImageImageUrl(sectionId)),
				Settings.getGbsettingsSectionsTwittericonNormalcolor(sectionId));
	}

	public void setOnTwitterItemClick(OnTwitterItemClick onTwitterItemClick) {
		mOnTwitterItemClick = onTwitterItemClick;
	}

	@Override
	public int getCount() {
		// There is one row more than there are tweets, for the spacer: 3 tweets give 4 rows, and
		// no tweets still give the spacer alone.
		return mFragment.getmListTweets().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the spacer and type 1 the tweet cells, so a recycled view handed to getView
		// always has the kind its position needs.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = new View(mContext);
				convertView.setBackgroundColor(Color.TRANSPARENT);
				convertView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Every touch on the spacer is dispatched to the cover cell, and the
						// cover's result is returned as the spacer's.
						return mFragment.getTwitterListBannerCoverCell().dispatchTouchEvent(event);
					}
				});
			}
			// The height is set at every bind, not only when the view is made, so the spacer
			// follows the fragment's current first cell height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mFragment.getFirstCellHeight()));
			return convertView;
		}
		// Row n shows tweet n - 1: with 3 tweets, row 1 is tweet 0 and row 3 is tweet 2.
		int realPosition = position - 1;
		if (convertView == null) {
			TwitterListClassicCell cell = new TwitterListClassicCell(mContext);
			cell.initUI(mTweetIcon, mTitleTypeface, mTitleSize, mTitleColor, mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
					mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, mShowPhoto, mIsRtl, mCornerRadius);
			convertView = cell;
		}
		TwitterListClassicCell cell = (TwitterListClassicCell) convertView;
		int count = mFragment.getmListTweets().size();
		cell.refresh(mFragment.getmListTweets().get(realPosition), mDefaultIcon);
		// The second flag is true only for the first tweet and the fourth only for the last. With
		// 3 tweets, tweet 0 gets the second, tweet 2 the fourth, and tweet 1 neither.
		cell.showBorders(true, realPosition == 0, true, realPosition == count - 1);
		// Only the last tweet has no divider, so a single tweet has none.
		cell.showDivider(realPosition != count - 1);
		// The listener is replaced at every bind because a recycled cell moves to another
		// position. It reads mOnTwitterItemClick at tap time, so a listener set later still
		// applies, and while it is null a tap does nothing.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnTwitterItemClick != null)
					mOnTwitterItemClick.onItemClick(position - 1);
			}
		});
		return convertView;
	}
}
