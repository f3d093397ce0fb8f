/*
 * Feeds the classic tweet list: row 0 is a header view supplied by the owning fragment, and each
 * later row is a TwitterListClassicCell showing the tweet at that position minus one. All styling
 * is read from the section's settings once in the constructor and handed to each newly created
 * cell. Tweets are read from the fragment's list on every call, so the count and content follow
 * that list as it changes.
 */
package com.obvizo.v2.core.twitter.list.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListClassic;
import com.obvizo.v2.core.twitter.list.views.TwitterListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * This class is the adapter for the list section in classical style
 */
public class TwitterListClassicAdapter extends BaseAdapter {

	// ///////////////////
	// --- VARIABLES ---
	// ///////////////////

	/** Current fragment */
	private final TwitterListClassic twitterListClassic;

	/** Context */
	private Context c;

	/** Section ID */
	protected String mSectionId;

	// Style container
	/** Title font */
	private Typeface mTitleTypeface;

	/** Title size */
	private int mTitleSize;

	/** Title color */
	private int mTitleColor;

	/** Subtitle font */
	private Typeface mSubtitleTypeface;

	/** Subtitle size */
	private int mSubtitleSize;

	/** Subtitle color */
	private int mSubtitleColor;

	/** Cell background color */
	private int mCellBackgroundColor;

	/** Cell border color */
	private int mBorderColor;

	/** Type of the divider between two cells */
	private SettingsConstants.SeparatorType mDividerType;

	/** Color of the divider between two cells */
	private int mDividerColor;

	/** Image display when no image on the cell */
	private Bitmap mDefaultIcon;

	/** Show photo */
	private boolean mShowPhoto = false;

	/** Is the layout RTL */
	private boolean mIsRtl = false;

	/** Cell corner radius */
	private float mCornerRadius;

	/** Colored twitter icon displayed in the cells */
	private Bitmap mTweetIcon;

	// ////////////////////
	// --- CONSTRUCTOR ---
	// ////////////////////

	/**
	 * Default constructor
	 * 
	 * @param twitterListClassic
	 * @param c
	 *            : context
	 */
	public TwitterListClassicAdapter(final TwitterListClassic twitterListClassic,
			final Context c, final String sectionId) {
		// Style values are read once here and shared by every cell, so later settings changes
		// reach the list only through a new adapter.
		super();
		this.twitterListClassic = twitterListClassic;
		this.c = c;
		mSectionId = sectionId;

		// Style retrieve
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);

		mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);

		mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
		final float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
		// The opacity setting is merged into the background color before it reaches any cell.
		mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);

		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);

		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);

		mDefaultIcon = DataManager.instance().getSettingsBitmap(
				Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));

		mShowPhoto = Settings.getGbsettingsSectionsShowprofilepic(sectionId);

		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);

		// -1 => no radius
		mCornerRadius = Settings.getGbsettingsSectionsCornerRadius(sectionId);
		// A stored -1 is replaced by 1 before it is passed to the cells; any other value is kept
		// as read.
		mCornerRadius = mCornerRadius == -1 ? 1 : mCornerRadius;
		
		// Default icon
		final Bitmap tweetIcon = DataManager.instance().getSettingsBitmap(
				Settings.getGbsettingsSectionsTwittericonImageImageUrl(sectionId));
		final int tweetIconColor = Settings.getGbsettingsSectionsTwittericonNormalcolor(sectionId);
		// The Twitter icon is recolored once here, and the same bitmap is given to every cell.
		mTweetIcon = UiUtils.createColoredBitmap(tweetIcon, tweetIconColor);
	}

	// ////////////////////////
	// --- OVERRIDE METHOD ---
	// ////////////////////////

	@Override
	public int getCount() {
		// The extra row is the header, so an empty tweet list still gives a count of 1.
		return twitterListClassic.getmListTweets().size() + 1;
	}

	@Override
	public Object getItem(final int position) {
		// No item objects are exposed; getView reads tweets straight from the fragment's list.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		// Ids equal list positions, so the header has id 0 and the first tweet id 1.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep the ListView from passing a recycled header as convertView for a
		// tweet row, which the casts below rely on.
		return 2;
	}

	@Override
	public int getItemViewType(final int position) {
		if (position == 0) {
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// For tweet rows, the border and divider flags come from realPosition. With 3 tweets, list
		// position 1 sets the first-row flag, and position 3 sets the last-row flag and hides the
		// divider.
		final int viewType = getItemViewType(position);

		if (viewType == 0) {
			// The header is always the fragment's own first cell, whatever convertView holds; only
			// its height is set here.
			convertView = twitterListClassic.getFirstCell();

			final Resources res = c.getResources();
			int height = res.getDimensionPixelSize(R.dimen.navbar_height);

			final SettingsConstants.CategoryTemplate template = Settings
					.getGbsettingsSectionsCategoriesTemplate(mSectionId);

			// The height starts at the navbar height and grows only when subsections are enabled
			// with more than one of them. For example, 3 subsections with PAGER add
			// category_pager_height, while any other template adds nothing.
			if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)) {

				if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
					if (template == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
						height += res.getDimensionPixelSize(R.dimen.circleband_height);
					} else if (template == SettingsConstants.CategoryTemplate.PAGER) {
						height += res.getDimensionPixelSize(R.dimen.category_pager_height);
					} else if (template == SettingsConstants.CategoryTemplate.DROPDOWN) {
						height += res.getDimensionPixelSize(R.dimen.categorie_dropdown_top_container_height);
					}
				}
			}

			// DATA
			// Set the size of the first view
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height));

		} else {

			// The first row is the header cell
			int realPosition = position - 1;

			// If convertView is null we create it, otherwise, we use it directly
			if (convertView == null) {

				// A new cell gets the shared style once; a recycled cell keeps its style and is
				// only refreshed with new data below.
				final TwitterListClassicCell cell = new TwitterListClassicCell(c);
				cell.initUI(mTweetIcon, mTitleTypeface, mTitleSize, mTitleColor,
						mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor,
						mBorderColor, mDividerType, mDividerColor, mShowPhoto, mIsRtl, mCornerRadius);

				convertView = cell;

			}

			((TwitterListClassicCell) convertView).refresh(
					(GBTwitter) twitterListClassic.getmListTweets().get(realPosition),
					mDefaultIcon);

			((TwitterListClassicCell) convertView)
					.showBorders(
							true,
							realPosition == 0,
							true,
							realPosition == twitterListClassic.getmListTweets().size()
									- 1);
			((TwitterListClassicCell) convertView)
					.showDivider(realPosition != twitterListClassic.getmListTweets()
							.size() - 1);

		}

		return convertView;
	}
}
