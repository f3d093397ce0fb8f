/*
 * Shows a swipeable pager of photos whose ids arrive in the intent; the items are taken from the
 * data cache, and one PhotoDetailFragment is built per item. onCreate resolves the items and the
 * starting index, sets up the navbar with the photo toolbar and the section background, and then
 * wires the pager. Each page selection updates mSelectedIndex, the toolbar's favourite and share
 * state, and the stats. Toolbar clicks act on the photo at mSelectedIndex.
 */
package com.obvizo.v2.core.photos.detail.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.utils.NativeShareManager;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.photos.detail.fragments.PhotoDetailFragment;
import com.obvizo.v2.core.photos.detail.views.PhotoDetailToolbarUp;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * The photos of a list, one page each, from the item cache (extras: items_ids, selectedItem,
 * sectionIndex: the section id), with the photo toolbar in the navbar: share the photo's url, open
 * its comments, make it a favourite or not.
 */
public class PhotoDetailActivity extends DetailSwipeActivity implements ViewPager.OnPageChangeListener, AbstractToolbar.CommonToolbarListener
{
	private ArrayList<GBItem> mItems;
	private int mSelectedIndex;
	private PhotoDetailToolbarUp mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		mSectionId = extras.getString("sectionIndex");
		ArrayList<String> ids = extras.getStringArrayList("items_ids");
		// A missing items_ids extra is treated as an empty id list.
		mItems = DataManager.instance().getItemsFromCacheForDetails(ids != null ? ids : new ArrayList<String>());
		// Clamps the requested index into the list. Example: selectedItem 7 with 5 items gives 4,
		// and a negative value gives 0. With no items, min(7, -1) is -1, and max brings it back to
		// 0.
		mSelectedIndex = Math.max(0, Math.min(extras.getInt("selectedItem", 0), mItems.size() - 1));

		getLayoutInflater().inflate(R.layout.media_detail_activity, mRootContainer, true);
		mNavbar = (CommonNavbar) findViewById(R.id.navbar);
		mNavbar.initUI(mSectionId, -1, false);
		addBackButtonToNavbar();
		mToolbar = new PhotoDetailToolbarUp(this);
		mToolbar.initUI(this, mSectionId, this);
		mNavbar.addToolbar(mToolbar, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));
		((ImageView) findViewById(R.id.main_background)).setImageDrawable(DataManager.getDefaultDrawable(
				Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		// The current item is set before this activity registers as listener, so the listener is
		// not told about it. The explicit onPageSelected call below brings the toolbar and stats
		// in line with the first page.
		mPager.setCurrentItem(mSelectedIndex);
		mPager.addOnPageChangeListener(this);
		onPageSelected(mSelectedIndex);
	}

	@Override
	protected int nbFragments()
	{
		return mItems.size();
	}

	@Override
	protected Fragment newFragment(int position)
	{
		// Every cached item must be a GBPhoto for this cast to hold.
		return new PhotoDetailFragment(mSectionId, (GBPhoto) mItems.get(position));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/** The toolbar and the stats follow the photo shown. */
	@Override
	public void onPageSelected(int position)
	{
		mSelectedIndex = position;
		// With no items, position 0 has no photo, so nothing is updated.
		if (mItems.isEmpty())
			return;
		GBItem item = mItems.get(position);
		mToolbar.setFavoriteSelected(DataManager.instance().isFavorite(item));
		// Sharing sends the photo's url, so the button is enabled only when the url is non-null.
		mToolbar.setShareEnabled(Utils.isStringNonNull(item.getUrl()));
		// A page view and the item's stats are recorded on every selection, including a swipe back
		// to a photo already seen.
		StatsManager.getInstance().trackPageView("PhotoDetail");
		StatsManager.getInstance().checkListAndAddItemForStats(item, item.getThumbnail(), mSectionId);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem item)
	{
		// Same guard as onPageSelected: an empty list has no photo at mSelectedIndex.
		if (mItems.isEmpty())
			return;
		GBItem photo = mItems.get(mSelectedIndex);
		switch (item.getType())
		{
			case SHARE:
				StatsManager.getInstance().trackEvent("Share", mSectionId, photo.getId());
				NativeShareManager.doNativeShareURL(this, Languages.getShare(), photo.getUrl(), photo.getTitle());
				break;
			case COMMENT:
				CommentListActivity.startActivity(this, mSectionId, photo.getCommentsUrl(), photo.getCommentsPostUrl(), photo.getId(), photo.getTitle());
				break;
			case FAVORITE:
				// The button's selected state stands for the photo being a favourite. Selected
				// removes it; unselected adds it and records the favourite in the stats.
				if (item.isSelected())
				{
					DataManager.instance().deleteFavorite(photo);
				}
				else
				{
					DataManager.instance().addFavorite(photo, mSectionId);
					StatsManager.getInstance().trackItemFavorite(photo, mSectionId, photo.getThumbnail());
				}
				// The button is set from DataManager's answer rather than simply flipped, so it
				// shows the stored state even if adding or removing had no effect.
				item.setSelected(DataManager.instance().isFavorite(photo));
				break;
			default:
				break;
		}
	}
}
