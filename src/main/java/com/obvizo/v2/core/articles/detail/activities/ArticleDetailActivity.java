/*
 * Builds a swipeable detail screen. onCreate reads the extras, loads the items from the cache,
 * restores or seeds the saved text size and inflates the layout. It then calls the subclass's
 * initToolbar before wiring the pager, because setCurrentSelection uses mToolbar on its first run.
 * Page changes reach setCurrentSelection through onPageSelected, and toolbar taps reach
 * notifyToolbarButtonClicked. The text size lives in mCurrentTextSize: newFragment gives it to new
 * pages and setFontSizeInFragments pushes it to the pages already held. The ad banner is created
 * on the first onResume, refreshed on later ones and stopped in onPause, and the listener
 * callbacks show or hide its view.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerInfosFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerNoNavbarFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The articles of a list, one page each, from the item cache (extras: items_ids, selectedItem,
 * sectionIndex: the section id, subsectionIndex; pageNumberReturn: the page shown last is the
 * result code, -555 for the first one). A page follows the article's content template, else the
 * section's, else the default of the detail template. Each detail template (a subclass) places its
 * toolbar (initToolbar); its buttons share, comment, favourite and change the text size of the
 * detail screens (kept in the GB_TEXT_FONT_SIZE preferences).
 */
public abstract class ArticleDetailActivity extends DetailSwipeActivity
		implements ViewPager.OnPageChangeListener, AbstractToolbar.CommonToolbarListener, AdsManagerListener
{
	/**
	 * Each font tap moves the size by FONT_SIZE_GAP, kept within FONT_SIZE_MIN..FONT_SIZE_MAX.
	 * From 15, plus gives 18, 21 and 24, then 25, where the plus button is disabled.
	 */
	protected static int FONT_SIZE_GAP = 3;
	protected static int FONT_SIZE_MIN = 12;
	protected static int FONT_SIZE_MAX = 25;
	/**
	 * Used only when nothing is saved yet and the section's own size is 0.
	 */
	private static int FONT_SIZE_DEFAULT = 15;

	protected ArrayList<GBItem> mItems;
	protected int mSelectedIndex;
	/**
	 * When true, every selection sets the activity result to the page shown.
	 */
	private boolean mPageNumberReturn;
	protected AbstractToolbar mToolbar;
	protected ViewGroup mToolbarContainer;
	protected DrawerLayout mDrawer;
	private ViewGroup mAdView;
	private AdsBannerManager mBannerManager;
	private SharedPreferences mSharedPreferences;
	protected int mCurrentTextSize;
	/**
	 * The font button tapped last. It is re-enabled on the next font tap, so a button disabled at
	 * its bound works again once the size moves the other way.
	 */
	private CommonToolbarItem mLastFontItem;

	/** Builds mToolbar and puts it in its place (the navbar, the bottom container or the drawer). */
	protected abstract void initToolbar();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		mSectionId = extras.getString("sectionIndex");
		mPageNumberReturn = extras.getBoolean("pageNumberReturn", false);
		ArrayList<String> ids = extras.getStringArrayList("items_ids");
		mItems = DataManager.instance().getItemsFromCacheForDetails(ids != null ? ids : new ArrayList<String>());
		// Clamps selectedItem into the list. With an empty list, min gives -1 and max turns it
		// into 0, so the index is 0 with no item behind it; the selection and toolbar handlers
		// check for an empty list before indexing.
		mSelectedIndex = Math.max(0, Math.min(extras.getInt("selectedItem", 0), mItems.size() - 1));

		mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", MODE_PRIVATE);
		// -1 means no size has been saved yet in this preferences file.
		mCurrentTextSize = mSharedPreferences.getInt("textSize", -1);
		if (mCurrentTextSize == -1) {
			mCurrentTextSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
			mCurrentTextSize = mCurrentTextSize == 0 ? FONT_SIZE_DEFAULT : mCurrentTextSize;
			// The seeded size is stored at once, so later detail screens start from the same
			// value.
			mSharedPreferences.edit().putInt("textSize", mCurrentTextSize).commit();
		}

		getLayoutInflater().inflate(R.layout.article_detail_activity, mRootContainer, true);
		mDrawer = (DrawerLayout) findViewById(R.id.article_detail_drawer);
		// Locked closed here; the swipe toolbar subclass unlocks it in initToolbar, which runs
		// afterwards.
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mNavbar = (CommonNavbar) findViewById(R.id.navbar);
		mNavbar.initUI(mSectionId, -1, false);
		addBackButtonToNavbar();
		((ImageView) findViewById(R.id.main_background)).setImageDrawable(DataManager.getDefaultDrawable(
				Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
		mAdView = (ViewGroup) findViewById(R.id.ad_view);
		mToolbarContainer = (ViewGroup) findViewById(R.id.article_detail_toolbar_container);
		// Must come after mNavbar and mToolbarContainer are set, since subclasses add their
		// toolbar to them, and before setCurrentSelection, which reads mToolbar.
		initToolbar();

		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		// The listener is added after this call, so it is not told of the initial page; the
		// explicit setCurrentSelection below handles that page.
		mPager.setCurrentItem(mSelectedIndex);
		mPager.addOnPageChangeListener(this);
		setCurrentSelection();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The first resume creates the banner manager; later resumes refresh the existing one, and
		// onPause stops it before the superclass pauses.
		if (mBannerManager == null)
			mBannerManager = new AdsBannerManager(this, this, true, mSectionId);
		else
			mBannerManager.refreshBanner(this);
	}

	@Override
	public void onPause()
	{
		if (mBannerManager != null)
			mBannerManager.stopBanner();
		super.onPause();
	}

	@Override
	protected int nbFragments()
	{
		return mItems.size();
	}

	@Override
	protected Fragment newFragment(int position)
	{
		// The cast requires every item in the list to be a GBArticle.
		GBArticle article = (GBArticle) mItems.get(position);
		// Every page gets the same bottom padding, the article_detail_pager_height dimension.
		int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);
		switch (getContentTemplate(article))
		{
			case BANNER:
				return new ArticleDetailBannerFragment(mSectionId, article, mCurrentTextSize, paddingBottom, null);
			case BANNER_NO_NAVBAR:
				return new ArticleDetailBannerNoNavbarFragment(mSectionId, article, mCurrentTextSize, paddingBottom);
			case BANNER_INFOS:
				return new ArticleDetailBannerInfosFragment(mSectionId, article, mCurrentTextSize, paddingBottom);
			default:
				return new ArticleDetailClassicFragment(mSectionId, article, mCurrentTextSize, paddingBottom);
		}
	}

	/** The article's template, else the section's, else the default of the section's detail template. */
	private SettingsConstants.ContentTemplateType getContentTemplate(GBArticle article)
	{
		SettingsConstants.ContentTemplateType template;
		// A non-empty article template maps only the two known strings to banner types; any other
		// value, such as "foo", becomes CLASSIC. BANNER_NO_NAVBAR can therefore come only from the
		// section setting or the default.
		if (Utils.isStringValid(article.getContentTemplate()))
		{
			if ("GBArticleContentTemplateTypeBanner".equals(article.getContentTemplate()))
				template = SettingsConstants.ContentTemplateType.BANNER;
			else if ("GBArticleContentTemplateTypeBannerInfos".equals(article.getContentTemplate()))
				template = SettingsConstants.ContentTemplateType.BANNER_INFOS;
			else
				template = SettingsConstants.ContentTemplateType.CLASSIC;
		}
		else
		{
			template = Settings.getGbsettingsSectionDetailContenttemplate(mSectionId);
		}
		// UNKNOWN can only come from the section setting, since the article branch never yields
		// it; it then falls back to the default of the section's detail template.
		return template == SettingsConstants.ContentTemplateType.UNKNOWN ? Utils.getArticleContentTypeByDefault(mSectionId) : template;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		mSelectedIndex = position;
		setCurrentSelection();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * The toolbar, the navbar title and the stats follow the article shown; with pageNumberReturn,
	 * its page is the result code.
	 */
	protected void setCurrentSelection()
	{
		// Page 0 gives -555 and page 3 gives 3. The result is set before the empty check, so an
		// empty list still returns -555.
		if (mPageNumberReturn)
			setResult(mSelectedIndex == 0 ? -555 : mSelectedIndex);
		if (mItems.isEmpty())
			return;
		GBItem item = mItems.get(mSelectedIndex);
		mNavbar.refreshNavbarTitle(mSectionId, -1);
		// The favourite and share states are set again for each page, and share is disabled when
		// the item has no url.
		mToolbar.setFavoriteSelected(DataManager.instance().isFavorite(item));
		mToolbar.setShareEnabled(Utils.isStringNonNull(item.getUrl()));
		// Runs for every selection, including the first one made from onCreate.
		StatsManager.getInstance().trackPageView("ArticleDetail");
		StatsManager.getInstance().checkListAndAddItemForStats(item, item.getThumbnail(), mSectionId);
	}

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem item)
	{
		if (mItems.isEmpty())
			return;
		GBArticle article = (GBArticle) mItems.get(mSelectedIndex);
		switch (item.getType())
		{
			case SHARE:
				IntentUtils.share(this, article.getTitle(), article.getUrl(), article.getId(), mSectionId);
				break;
			case COMMENT:
				if (Settings.getGbsettingsSectionsDisqusenabled(mSectionId))
					DisqusCommentsActivity.startActivity(this, mSectionId, Settings.getGbsettingsSectionsDisqusshortname(mSectionId),
							Utils.isStringValid(article.getDisqusUrl()) ? article.getDisqusUrl() : article.getUrl(), article.getTitle(), article.getDisqusIdentifier());
				else
					CommentListActivity.startActivity(this, mSectionId, article.getCommentsUrl(), article.getCommentsPostUrl(), article.getId(), article.getTitle());
				break;
			case FAVORITE:
				// The button's selected state stands for the favourite state shown; a stats event
				// is sent only when a favourite is added.
				if (item.isSelected())
				{
					DataManager.instance().deleteFavorite(article);
				}
				else
				{
					DataManager.instance().addFavorite(article, mSectionId);
					StatsManager.getInstance().trackItemFavorite(article, mSectionId, article.getThumbnail());
				}
				// Reads the stored state back, so the button shows what DataManager now holds
				// rather than the intended toggle.
				item.setSelected(DataManager.instance().isFavorite(article));
				break;
			case FONT_MINUS:
			case FONT_PLUS:
				// the other font button, disabled at its bound, is usable again
				if (mLastFontItem != null)
					mLastFontItem.setEnabled(true);
				mLastFontItem = item;
				boolean plus = item.getType() == CommonToolbarItem.ItemType.FONT_PLUS;
				// At 24, plus gives min(25, 27) = 25 and the plus button is disabled; a later
				// minus re-enables it through mLastFontItem and gives 22.
				mCurrentTextSize = Math.max(FONT_SIZE_MIN, Math.min(FONT_SIZE_MAX, mCurrentTextSize + (plus ? FONT_SIZE_GAP : -FONT_SIZE_GAP)));
				item.setEnabled(mCurrentTextSize != (plus ? FONT_SIZE_MAX : FONT_SIZE_MIN));
				StatsManager.getInstance().trackEvent("Article font", plus ? "Increased" : "Decreased", article.getTitle());
				setFontSizeInFragments();
				break;
			default:
				break;
		}
	}

	/** The pages held now show the new text size; it is kept for the next detail screens. */
	private void setFontSizeInFragments()
	{
		// All page classes used by newFragment extend ArticleDetailBannerFragment, so every page
		// still held is updated. A cleared reference gives null and fails the instanceof test, and
		// pages built later get the size from newFragment.
		for (int i = 0; i < mFragList.size(); i++)
		{
			WeakReference<Fragment> reference = mFragList.valueAt(i);
			if (reference != null && reference.get() instanceof ArticleDetailBannerFragment)
				((ArticleDetailBannerFragment) reference.get()).updateFontSize(mCurrentTextSize);
		}
		// Saved with commit, so the next detail screen opens at this size.
		mSharedPreferences.edit().putInt("textSize", mCurrentTextSize).commit();
	}

	@Override
	public void onAdExists(View adView)
	{
		// Removing the old views first makes a refreshed banner replace the previous one instead
		// of stacking under it.
		mAdView.removeAllViews();
		mAdView.addView(adView);
		mAdView.setVisibility(View.VISIBLE);
	}

	/**
	 * Native ads are not shown on this screen.
	 */
	@Override
	public void onAdExists(GBNativeAd nativeAd)
	{
	}

	@Override
	public void onAdFailed()
	{
		// Hides the container, so a failed load leaves no empty banner space.
		mAdView.setVisibility(View.GONE);
	}
}
