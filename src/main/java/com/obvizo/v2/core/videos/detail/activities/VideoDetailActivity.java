package com.obvizo.v2.core.videos.detail.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * The videos of a list, one page each, from the item cache (extras: items_ids, selectedItem,
 * sectionIndex: the section id). A video whose content template is a banner one gets the banner page,
 * the others the classic page; a player going full screen fills the screen's full-screen container.
 * The text size is the one the detail screens keep (GB_TEXT_FONT_SIZE).
 */
public class VideoDetailActivity extends DetailSwipeActivity implements ViewPager.OnPageChangeListener
{
	private static final int FONT_SIZE_DEFAULT = 15;

	private ArrayList<GBItem> mItems;
	private RelativeLayout mFullScreenVideo;
	private int mTextSize;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		mSectionId = extras.getString("sectionIndex");
		ArrayList<String> ids = extras.getStringArrayList("items_ids");
		mItems = DataManager.instance().getItemsFromCacheForDetails(ids != null ? ids : new ArrayList<String>());
		int selected = Math.max(0, Math.min(extras.getInt("selectedItem", 0), mItems.size() - 1));
		mTextSize = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", MODE_PRIVATE)
				.getInt("textSize", Settings.getGbsettingsSectionDetailTextfontSize(mSectionId));
		if (mTextSize <= 0)
			mTextSize = FONT_SIZE_DEFAULT;

		getLayoutInflater().inflate(R.layout.media_detail_activity, mRootContainer, true);
		mNavbar = (CommonNavbar) findViewById(R.id.navbar);
		mNavbar.initUI(mSectionId, -1, false);
		addBackButtonToNavbar();
		((ImageView) findViewById(R.id.main_background)).setImageDrawable(DataManager.getDefaultDrawable(
				Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
		mFullScreenVideo = (RelativeLayout) findViewById(R.id.fullscreen_video);

		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(selected);
		mPager.addOnPageChangeListener(this);
		onPageSelected(selected);
	}

	@Override
	protected int nbFragments()
	{
		return mItems.size();
	}

	@Override
	protected Fragment newFragment(int position)
	{
		GBVideo video = (GBVideo) mItems.get(position);
		// both article banner templates give the video's banner page
		String template = video.getContentTemplate();
		if ("GBArticleContentTemplateTypeBanner".equals(template) || "GBArticleContentTemplateTypeBannerInfos".equals(template))
			return new VideoDetailBannerFragment(mSectionId, video, mTextSize, 0, mFullScreenVideo);
		return new VideoDetailClassicFragment(mSectionId, video, mTextSize, 0, mFullScreenVideo);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/** The navbar title and the stats follow the video shown. */
	@Override
	public void onPageSelected(int position)
	{
		if (mItems.isEmpty())
			return;
		GBItem item = mItems.get(position);
		mNavbar.refreshNavbarTitle(mSectionId, -1);
		StatsManager.getInstance().trackPageView("VideoDetail");
		StatsManager.getInstance().checkListAndAddItemForStats(item, item.getThumbnail(), mSectionId);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
