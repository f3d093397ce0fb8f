/*
 * Shows favourites passed by id as swipeable detail pages and sends the shared toolbar, the ad
 * banner and a sound mini player to whichever page is current. onCreate resolves the ids against
 * DataManager's favourites and fixes mSelectedIndex, then builds the pager; newFragment makes each
 * page by item type and template. Every page change runs setCurrentSelection, which refreshes the
 * title and toolbar and then shows either the banner or, on a sound page, the mini player. The
 * mini player reaches MusicService through a MediaBrowserCompat that is connected in onStart and
 * released in onStop, and its controls share the mUpdateSeekbar and mSeekbarTracking flags. The
 * text size is kept in shared preferences and is pushed into live banner pages when it changes.
 */
package com.obvizo.v2.core.bookmarks.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerInfosFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerNoNavbarFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
import com.obvizo.v2.core.bookmarks.views.BookmarkDetailToolbarUp;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailClassicFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;
import com.obvizo.v2.core.photos.detail.fragments.PhotoDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastMiniPlayer;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Swipe detail over the favourites (extras items_ids, selectedItem, sectionIndex: the bookmarks
 * section id): a page per favourite, made by its type with the settings of the section it was
 * starred in; the toolbar of the bookmarks section (comment, share, favourite, font size) acts on the page
 * shown, the banner ad sits under the pages and the text size chosen is kept for every detail screen.
 */
public class BookmarkDetailActivity extends DetailSwipeActivity implements ViewPager.OnPageChangeListener, AbstractToolbar.CommonToolbarListener,
		AdsManagerListener, MediaBrowserProvider, SoundPodcastDetailFragment.Callback
{
	/**
	 * These are the step, the bounds and the fallback for the text size. The font buttons move the
	 * size by the gap and clamp it to the bounds.
	 */
	private static final int FONT_SIZE_GAP = 3;
	private static final int FONT_SIZE_MIN = 12;
	private static final int FONT_SIZE_MAX = 25;
	private static final int FONT_SIZE_DEFAULT = 15;

	/**
	 * Holds the pages' items in pager order. Only favourites that have a detail page are kept here
	 * (see favoritesWithIds).
	 */
	private List<GBItem> mItemList;
	/**
	 * Index into mItemList of the page shown. favoritesWithIds clamps it to 0..size-1, and
	 * onPageSelected sets it from the pager.
	 */
	private int mSelectedIndex;
	private BookmarkDetailToolbarUp mTb;
	private ViewGroup mAdView;
	private RelativeLayout mFullScreenVideo;
	private AdsBannerManager mBannerManager;
	/**
	 * True while a banner ad view is in place. Event pages receive it when they are built, so each
	 * one sees the ad state of that moment.
	 */
	private boolean mHasAdView;
	private SharedPreferences mSharedPreferences;
	private int mCurrentTextSize;
	/**
	 * The font button pressed last. It may have been disabled at a bound, so it is enabled again
	 * whenever either font button is pressed.
	 */
	private CommonToolbarItem mLastFontItem;
	/**
	 * Starring a sound offers a download only if the bookmark module is present and downloads are
	 * not disabled for the bookmarks section.
	 */
	private boolean mIsDownloadEnabled;
	/** The sounds' mini player (in the ad's place on a sound page) and the media session that it drives. */
	private SoundPodcastMiniPlayer mMiniPlayer;
	private View mPodcastUnderNavbar;
	private MediaBrowserCompat mMediaBrowser;
	/**
	 * When true, playback updates move the seek bar. It is cleared during a drag and whenever the
	 * sound shown is not the loaded one.
	 */
	private boolean mUpdateSeekbar = true;
	/**
	 * True from the start to the end of a seek bar drag.
	 */
	private boolean mSeekbarTracking;
	private ImageButton mPlayButton;
	private ProgressBar mProgressBar;
	private SeekBar mSeekBar;
	private TextView mEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		mSectionId = extras.getString("sectionIndex");
		// This must be read before favoritesWithIds, which starts from this index and lowers it
		// for each dropped favourite ahead of it.
		mSelectedIndex = extras.getInt("selectedItem");
		mItemList = favoritesWithIds(extras.getStringArrayList("items_ids"));

		getLayoutInflater().inflate(R.layout.bookmark_detail_activity, mRootContainer, true);
		mNavbar = (CommonNavbar) findViewById(R.id.navbar);
		mNavbar.initUI(mSectionId, -1, false);
		addBackButtonToNavbar();
		mTb = new BookmarkDetailToolbarUp(this);
		mTb.initUI(this, mSectionId, this);
		mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

		ImageView background = (ImageView) findViewById(R.id.main_background);
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		background.setImageDrawable(backgroundDrawable);
		mAdView = (ViewGroup) findViewById(R.id.ad_view);
		mFullScreenVideo = (RelativeLayout) findViewById(R.id.fullscreen_video);
		mMiniPlayer = (SoundPodcastMiniPlayer) findViewById(R.id.sound_miniplayer);
		mPodcastUnderNavbar = findViewById(R.id.podcast_undernavbar);
		mPodcastUnderNavbar.setBackgroundColor(Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(mSectionId));
		// Runs before the first setCurrentSelection, which may show the mini player and so needs
		// its views wired.
		setupMiniPlayer();

		// the text size chosen on any detail screen, else the size of the first item's section
		mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", MODE_PRIVATE);
		// -1 means no size is stored yet. Example: nothing is stored and the selected item's
		// section sets 0, so 15 (FONT_SIZE_DEFAULT) is stored. An empty list fails the index check
		// and also gives 15.
		mCurrentTextSize = mSharedPreferences.getInt("textSize", -1);
		if (mCurrentTextSize == -1)
		{
			int size = mSelectedIndex < mItemList.size() ? Settings.getGbsettingsSectionDetailTextfontSize(mItemList.get(mSelectedIndex).getParentSectionId()) : 0;
			mCurrentTextSize = size == 0 ? FONT_SIZE_DEFAULT : size;
			// commit writes the value at once instead of in the background.
			mSharedPreferences.edit().putInt("textSize", mCurrentTextSize).commit();
		}

		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		mPager.addOnPageChangeListener(this);
		mPagerAdapter.notifyDataSetChanged();
		// setCurrentSelection is called directly so the title, toolbar and banner match the
		// opening page without waiting for a page-change event.
		mPager.setCurrentItem(mSelectedIndex);
		setCurrentSelection();

		mIsDownloadEnabled = Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK) && !Settings.getGbsettingsSectionsDownloaddisabled(mSectionId);
		// Only created here. connect and disconnect follow onStart and onStop, and
		// mConnectionCallback installs the media controller once the connection is made.
		mMediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), mConnectionCallback, null);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		mMediaBrowser.connect();
	}

	@Override
	public void onStop()
	{
		// The controller callback is removed before disconnecting, so no playback update reaches
		// the mini player after the activity stops.
		MediaControllerCompat mediaController = getSupportMediaController();
		if (mediaController != null)
			mediaController.unregisterCallback(mMediaControllerCallback);
		mMediaBrowser.disconnect();
		super.onStop();
	}

	/**
	 * The favourites with these ids, in their order; a favourite whose type has no detail page in
	 * the build is left out (the selected index then counts without it).
	 */
	private List<GBItem> favoritesWithIds(List<String> ids)
	{
		// Each id is found by scanning every favourite. If two favourites share an id, the last
		// one scanned wins. A null id list gives an empty list.
		Map<GBItem, String> favorites = DataManager.instance().getFavorites();
		List<GBItem> items = new ArrayList<>();
		int selected = mSelectedIndex;
		// Example: ids a,b,c,d with mSelectedIndex 2. If b is not found, the items are a,c,d and
		// selected becomes 1, still pointing at c. If c itself is dropped, selected stays 2 and
		// lands on d, the next kept item.
		for (int i = 0; ids != null && i < ids.size(); i++)
		{
			GBItem found = null;
			for (GBItem favorite : favorites.keySet())
				if (ids.get(i).equals(favorite.getId()))
					found = favorite;
			if (found != null && hasDetailPage(found))
				items.add(found);
			else if (i < mSelectedIndex)
				selected--;
		}
		// An empty list gives 0 (the max of 0 and -1). An index past the last kept item falls back
		// to that item.
		mSelectedIndex = Math.max(0, Math.min(selected, items.size() - 1));
		return items;
	}

	/** Whether the build has a detail page for the item's type. */
	private static boolean hasDetailPage(GBItem item)
	{
		// Lists the same six types that newFragment has cases for, so every kept item gets a
		// non-null page.
		switch (item.getItemType())
		{
			case ARTICLE:
			case VIDEO:
			case PHOTO:
			case SOUND:
			case EVENT:
			case MAPS:
				return true;
			default:
				return false;
		}
	}

	@Override
	protected int nbFragments()
	{
		return mItemList.size();
	}

	/** The detail page of the item's type, with the detail settings of the section it was starred in. */
	@Override
	protected Fragment newFragment(int position)
	{
		GBItem item = mItemList.get(position);
		// Each page reads its settings from the section the item was starred in, not from the
		// bookmarks section.
		String sectionIdToUse = item.getParentSectionId();
		switch (item.getItemType())
		{
			case ARTICLE:
			{
				GBArticle article = (GBArticle) item;
				int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);
				// The article's own template string is used when it is valid; otherwise the
				// section's setting is used. contentTemplate never returns UNKNOWN, so the
				// fallback below only catches an UNKNOWN section setting.
				SettingsConstants.ContentTemplateType template = Utils.isStringValid(article.getContentTemplate())
						? contentTemplate(article.getContentTemplate()) : Settings.getGbsettingsSectionDetailContenttemplate(sectionIdToUse);
				if (template == SettingsConstants.ContentTemplateType.UNKNOWN)
					template = Utils.getArticleContentTypeByDefault(sectionIdToUse);
				switch (template)
				{
					case BANNER:
						return new ArticleDetailBannerFragment(sectionIdToUse, article, mCurrentTextSize, paddingBottom, null);
					case BANNER_NO_NAVBAR:
						return new ArticleDetailBannerNoNavbarFragment(sectionIdToUse, article, mCurrentTextSize, paddingBottom);
					case BANNER_INFOS:
						return new ArticleDetailBannerInfosFragment(sectionIdToUse, article, mCurrentTextSize, paddingBottom);
					// CLASSIC and every other template end here.
					default:
						return new ArticleDetailClassicFragment(sectionIdToUse, article, mCurrentTextSize, paddingBottom);
				}
			}
			case VIDEO:
			{
				GBVideo video = (GBVideo) item;
				int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);
				// A null or unknown video template maps to CLASSIC. Only the two banner templates
				// get the banner page.
				SettingsConstants.ContentTemplateType template = contentTemplate(video.getContentTemplate());
				if (template == SettingsConstants.ContentTemplateType.BANNER || template == SettingsConstants.ContentTemplateType.BANNER_INFOS)
					return new VideoDetailBannerFragment(sectionIdToUse, video, mCurrentTextSize, paddingBottom, mFullScreenVideo);
				return new VideoDetailClassicFragment(sectionIdToUse, video, mCurrentTextSize, paddingBottom, mFullScreenVideo);
			}
			case PHOTO:
				return new PhotoDetailFragment(sectionIdToUse, (GBPhoto) item);
			case SOUND:
			{
				// Sound pages use the section's own text size, with 0 read as 15, not
				// mCurrentTextSize. Because of this the font buttons do not change them.
				int textSize = Settings.getGbsettingsSectionDetailTextfontSize(sectionIdToUse);
				return new SoundPodcastDetailFragment(sectionIdToUse, (GBSound) item, textSize == 0 ? FONT_SIZE_DEFAULT : textSize, -1);
			}
			case EVENT:
			{
				GBEvent event = (GBEvent) item;
				// Unlike the article case, an empty but non-null event template is still mapped,
				// which gives CLASSIC.
				SettingsConstants.ContentTemplateType template = event.getContentTemplate() != null
						? contentTemplate(event.getContentTemplate()) : Settings.getGbsettingsSectionDetailEventcontenttemplate(sectionIdToUse);
				switch (template)
				{
					case COVER:
						return new EventDetailCoverFragment(sectionIdToUse, event, mHasAdView);
					case BANNER:
						return new EventDetailBannerFragment(sectionIdToUse, event, mHasAdView);
					default:
						return new EventDetailClassicFragment(sectionIdToUse, event, mHasAdView);
				}
			}
			case MAPS:
			{
				GBMaps place = (GBMaps) item;
				// Only a template naming HTML, in any case, gets the grid page.
				if (contentTemplate(place.getContentTemplate()) == SettingsConstants.ContentTemplateType.HTML)
					return new MapsDetailGridFragment(sectionIdToUse, place, false);
				return new MapsDetailFragment(sectionIdToUse, place, false);
			}
			// Listed items never reach this, because hasDetailPage has filtered them to the six
			// cases above.
			default:
				return null;
		}
	}

	/**
	 * The content template that an item's contentTemplate names: the articles' and events' template
	 * strings or a template's name ("cover", "html"); CLASSIC for any other.
	 */
	private static SettingsConstants.ContentTemplateType contentTemplate(String value)
	{
		// The fixed template strings are checked first. After that, any enum name is matched
		// ignoring case, so "html" gives HTML. UNKNOWN is skipped, so null, "" and "unknown" all
		// end as CLASSIC.
		if ("GBArticleContentTemplateTypeBanner".equals(value) || "GBEventContentTemplateTypeBanner".equals(value))
			return SettingsConstants.ContentTemplateType.BANNER;
		if ("GBArticleContentTemplateTypeBannerInfos".equals(value))
			return SettingsConstants.ContentTemplateType.BANNER_INFOS;
		if ("GBEventContentTemplateTypeCover".equals(value))
			return SettingsConstants.ContentTemplateType.COVER;
		for (SettingsConstants.ContentTemplateType type : SettingsConstants.ContentTemplateType.values())
			if (type != SettingsConstants.ContentTemplateType.UNKNOWN && type.name().equalsIgnoreCase(value))
				return type;
		return SettingsConstants.ContentTemplateType.CLASSIC;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// The index is stored first because setCurrentSelection and the mini player code both read
		// it.
		mSelectedIndex = position;
		setCurrentSelection();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/** The navbar title, the toolbar's favourite and enabled buttons, the banner for the page shown. */
	private void setCurrentSelection()
	{
		// With no favourites there is nothing to show, and every index lookup below would fail.
		if (mItemList.isEmpty())
			return;
		GBItem currentItem = mItemList.get(mSelectedIndex);
		String sectionIdToUse = currentItem.getParentSectionId();
		mNavbar.refreshNavbarTitle(sectionIdToUse, -1);
		mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentItem));
		// The title and buttons follow the item's own section. The second flag is true only for
		// articles and videos.
		mTb.refreshButtonsState(sectionIdToUse, currentItem instanceof GBArticle || currentItem instanceof GBVideo);
		// a sound page shows the mini player in the banner's place
		if (currentItem instanceof GBSound)
		{
			updateMiniPlayer();
			simulateScroll();
			// Returning here means the banner manager is neither created nor refreshed on a sound
			// page.
			mAdView.setVisibility(View.GONE);
			return;
		}
		if (mMiniPlayer.isShown())
			hideMiniPlayer();
		// The banner manager is built once, for the bookmarks section, on the first page that is
		// not a sound. Later such pages refresh it.
		if (mBannerManager == null)
			mBannerManager = new AdsBannerManager(this, this, true, mSectionId);
		else
			mBannerManager.refreshBanner(this);
	}

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem item)
	{
		if (mItemList.isEmpty())
			return;
		// Every action works on the page shown and uses the settings of the section it was starred
		// in.
		final GBItem currentItem = mItemList.get(mSelectedIndex);
		String sectionIdToUse = currentItem.getParentSectionId();
		switch (item.getType())
		{
			case SHARE:
				IntentUtils.share(this, currentItem.getTitle(), currentItem.getUrl(), currentItem.getId(), sectionIdToUse);
				break;
			case COMMENT:
				// photos and events always take the standard comments
				if (Settings.getGbsettingsSectionsDisqusenabled(sectionIdToUse) && currentItem.getItemType() != GBItem.GBItemType.PHOTO
						&& currentItem.getItemType() != GBItem.GBItemType.EVENT)
					DisqusCommentsActivity.startActivity(this, sectionIdToUse, Settings.getGbsettingsSectionsDisqusshortname(sectionIdToUse),
							Utils.isStringValid(currentItem.getDisqusUrl()) ? currentItem.getDisqusUrl() : currentItem.getUrl(),
							currentItem.getTitle(), currentItem.getDisqusIdentifier());
				else
					CommentListActivity.startActivity(this, sectionIdToUse, currentItem.getCommentsUrl(), currentItem.getCommentsPostUrl(),
							currentItem.getId(), currentItem.getTitle());
				break;
			case FAVORITE:
				// A selected star means the item is currently a favourite, so the tap removes it.
				if (item.isSelected())
				{
					// A sound whose file is downloaded or downloading asks first. Until the user
					// chooses in the dialog, the star stays selected.
					if (currentItem instanceof GBSound && GBDownloadManager.instance().isItemDownloadedOrDownloading(currentItem))
						showAlertDialogToRemovePodcast((GBSound) currentItem, item);
					else
						DataManager.instance().deleteFavorite(currentItem);
				}
				else
				{
					DataManager.instance().addFavorite(currentItem, sectionIdToUse);
					StatsManager.getInstance().trackItemFavorite(currentItem, sectionIdToUse, currentItem.getThumbnail());
					// The download offer needs downloads enabled and a valid download URL on the
					// sound.
					if (currentItem instanceof GBSound && mIsDownloadEnabled && Utils.isStringValid(((GBSound) currentItem).getDownloadUrl()))
						showAlertDialogToDownloadPodcast((GBSound) currentItem);
				}
				// The star is set from DataManager's answer rather than toggled.
				item.setSelected(DataManager.instance().isFavorite(currentItem));
				break;
			case FONT_MINUS:
			case FONT_PLUS:
				// The button pressed before may have been disabled at a bound, so pressing either
				// button enables it again.
				if (mLastFontItem != null)
					mLastFontItem.setEnabled(true);
				mLastFontItem = item;
				boolean plus = item.getType() == CommonToolbarItem.ItemType.FONT_PLUS;
				// Example from 15: plus gives 18, 21, 24, then 25 because of the clamp, and the
				// plus button is disabled at 25. Minus from 15 gives 12 and disables minus.
				mCurrentTextSize = Math.max(FONT_SIZE_MIN, Math.min(FONT_SIZE_MAX, mCurrentTextSize + (plus ? FONT_SIZE_GAP : -FONT_SIZE_GAP)));
				item.setEnabled(mCurrentTextSize != (plus ? FONT_SIZE_MAX : FONT_SIZE_MIN));
				StatsManager.getInstance().trackEvent("Article font", plus ? "Increased" : "Decreased", currentItem.getTitle());
				// The size is stored at once so the next detail screen reading these preferences
				// starts with it.
				mSharedPreferences.edit().putInt("textSize", mCurrentTextSize).commit();
				// Only banner article and banner video pages take the new size live; other pages
				// get it only when newFragment builds them again. A cleared page reference yields
				// null, which instanceof rejects.
				for (int i = 0; i < mFragList.size(); i++)
				{
					Fragment page = mFragList.valueAt(i).get();
					if (page instanceof ArticleDetailBannerFragment)
						((ArticleDetailBannerFragment) page).updateFontSize(mCurrentTextSize);
					else if (page instanceof VideoDetailBannerFragment)
						((VideoDetailBannerFragment) page).updateFontSize(mCurrentTextSize);
				}
				break;
			default:
				break;
		}
	}

	/** A downloaded sound unstarred: remove the favourite and its file, or only the file. */
	private void showAlertDialogToRemovePodcast(final GBSound sound, final View favoriteItem)
	{
		// The negative button removes the favourite and the file, then updates the star. The
		// positive button deletes only the file, so the sound stays a favourite and its star stays
		// selected.
		new AlertDialog.Builder(this).setMessage(Languages.getRemoveFileOrFavorite())
				.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						DataManager.instance().deleteFavorite(sound);
						GBDownloadManager.instance().deleteItemFromDownloadsDirectory(sound);
						favoriteItem.setSelected(DataManager.instance().isFavorite(sound));
					}
				})
				.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						GBDownloadManager.instance().deleteItemFromDownloadsDirectory(sound);
					}
				})
				.show();
	}

	/** A sound starred: offers to download its file. */
	private void showAlertDialogToDownloadPodcast(final GBSound sound)
	{
		new AlertDialog.Builder(this).setMessage(Languages.getDoYouWantToDownloadFile())
				.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The download is filed under the bookmarks section id. When beginDownload
						// returns false the download has not started, and a toast says another one
						// is running.
						if (!GBDownloadManager.instance().beginDownload(sound, mSectionId))
							Toast.makeText(BookmarkDetailActivity.this, "A content is already downloading, please try later", Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton(Languages.getNo(), null)
				.show();
	}

	// ================================================================ mini player

	/** Colours the mini player (by the first sound's section) and wires it to the media session, when a favourite is a sound. */
	private void setupMiniPlayer()
	{
		GBItem firstSound = null;
		// The first sound in list order sets the colours for every sound page. If there is no
		// sound, nothing is wired and mPlayButton and mSeekBar stay null; updatePlaybackState and
		// updateMiniplayer check for that.
		for (GBItem item : mItemList)
			if (firstSound == null && item instanceof GBSound)
				firstSound = item;
		if (firstSound == null)
			return;
		mMiniPlayer.initUI(this, Settings.getGbsettingsSectionDetailPlayertintcolor(firstSound.getParentSectionId()),
				Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(firstSound.getParentSectionId()));
		mPlayButton = (ImageButton) mMiniPlayer.findViewById(R.id.miniplayer_play);
		mProgressBar = (ProgressBar) mMiniPlayer.findViewById(R.id.miniplayer_progress);
		mSeekBar = (SeekBar) mMiniPlayer.findViewById(R.id.miniplayer_seekbar);
		mEnd = (TextView) mMiniPlayer.findViewById(R.id.miniplayer_end);
		// the mini player plays the sound shown only: no previous or next one
		mMiniPlayer.findViewById(R.id.miniplayer_rewind).setEnabled(false);
		mMiniPlayer.findViewById(R.id.miniplayer_forward).setEnabled(false);
		final TextView start = (TextView) mMiniPlayer.findViewById(R.id.miniplayer_start);
		mPlayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The controller is only set once onConnected has run. Until then a tap does
				// nothing.
				MediaControllerCompat mediaController = getSupportMediaController();
				if (mediaController == null)
					return;
				PlaybackStateCompat state = mediaController.getPlaybackState();
				// There are three cases. If this sound is playing, the tap pauses it; if it is
				// paused, the tap resumes it. Otherwise a new playlist is sent, unless the session
				// is buffering, in which case nothing is sent.
				if (isSongCurrentlyPlayed() && state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING)
					mediaController.getTransportControls().pause();
				else if (isSongCurrentlyPlayed() && state != null && state.getState() == PlaybackStateCompat.STATE_PAUSED)
					mediaController.getTransportControls().play();
				else if (state == null || state.getState() != PlaybackStateCompat.STATE_BUFFERING)
				{
					// the sound shown, alone, as the playlist of the favourites
					GBItem sound = mItemList.get(mSelectedIndex);
					Bundle extras = new Bundle();
					// The playlist is this one sound, under its own section id and flagged as a
					// bookmark.
					extras.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", new ArrayList<>(Collections.singletonList(sound.getId())));
					extras.putString("BUNDLE_SECTION_ID", sound.getParentSectionId());
					extras.putString("BUNDLE_PLAYLIST_ID", sound.getParentSectionId());
					extras.putString("BUNDLE_MEDIA_ID", sound.getId());
					extras.putBoolean("BUNDLE_IS_BOOKMARK", true);
					mediaController.getTransportControls().sendCustomAction(MusicService.ACTION_SEND_PLAYLIST, extras);
				}
				// Set after every branch so the seek bar follows the session again.
				mUpdateSeekbar = true;
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Progress is in milliseconds but formatElapsedTime takes seconds, so 95000 shows
				// as 01:35.
				start.setText(DateUtils.formatElapsedTime(progress / 1000));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				// While dragging, session updates no longer move the thumb under the finger.
				mSeekbarTracking = true;
				mUpdateSeekbar = false;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				mSeekbarTracking = false;
				MediaControllerCompat mediaController = getSupportMediaController();
				// The seek is sent only when the sound shown is the loaded one. Otherwise the
				// thumb just stays where it was dropped.
				if (mediaController != null && isSongCurrentlyPlayed())
					mediaController.getTransportControls().seekTo(seekBar.getProgress());
				mUpdateSeekbar = true;
			}
		});
	}

	/** The thumb and title of the sound shown; the seek bar rests at 0 unless it is the one loaded. */
	private void updateMiniPlayer()
	{
		GBItem sound = mItemList.get(mSelectedIndex);
		// If the sound has no thumbnail of its own, the bookmarks section's default thumbnail is
		// used.
		DataManager.instance().loadItemImage(sound.getOriginalThumbnail(), (ImageView) mMiniPlayer.findViewById(R.id.miniplayer_thumb),
				DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
		((TextView) mMiniPlayer.findViewById(R.id.miniplayer_title)).setText(sound.getTitle());
		// The seek bar follows playback only when this page's sound is the loaded one. Otherwise
		// it is reset to 0 so that another sound's position is not shown.
		mUpdateSeekbar = isSongCurrentlyPlayed();
		if (!mUpdateSeekbar)
			mSeekBar.setProgress(0);
		MediaControllerCompat mediaController = getSupportMediaController();
		if (mediaController != null)
			updatePlaybackState(mediaController.getPlaybackState());
	}

	/** The play button, spinner and times for the session's state and the sound shown. */
	private void updatePlaybackState(PlaybackStateCompat state)
	{
		// A null play button means setupMiniPlayer found no sound among the favourites.
		if (mPlayButton == null || state == null)
			return;
		boolean loaded = isSongCurrentlyPlayed();
		// The play button shows as selected only while this sound plays. It is disabled, and the
		// spinner shown, only while this sound is buffering.
		mPlayButton.setSelected(loaded && state.getState() == PlaybackStateCompat.STATE_PLAYING);
		mPlayButton.setEnabled(!loaded || state.getState() != PlaybackStateCompat.STATE_BUFFERING);
		mProgressBar.setVisibility(loaded && state.getState() == PlaybackStateCompat.STATE_BUFFERING ? View.VISIBLE : View.GONE);
		if (loaded)
		{
			// Reading metadata is safe here, because loaded is true only when the controller and
			// its metadata are both non-null. The duration is in milliseconds and becomes the seek
			// bar's max, so progress and position use the same unit.
			int duration = (int) getSupportMediaController().getMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
			mSeekBar.setMax(duration);
			mEnd.setText(DateUtils.formatElapsedTime(duration / 1000));
			if (mUpdateSeekbar)
				mSeekBar.setProgress((int) state.getPosition());
		}
		else
			mSeekBar.setProgress(0);
	}

	/** Whether the page shown is the sound loaded in the session. */
	private boolean isSongCurrentlyPlayed()
	{
		MediaControllerCompat mediaController = getSupportMediaController();
		GBItem item = mItemList.isEmpty() ? null : mItemList.get(mSelectedIndex);
		// Compares the shown item's id with the media id in the session's metadata. It is false
		// for an empty list, a page that is not a sound, or a missing controller or metadata.
		return mediaController != null && mediaController.getMetadata() != null && item instanceof GBSound
				&& item.getId().equals(mediaController.getMetadata().getDescription().getMediaId());
	}

	/** Places the mini player for the scroll of the sound page shown. */
	private void simulateScroll()
	{
		// Only called when the shown item is a sound, and newFragment makes a
		// SoundPodcastDetailFragment for every sound, so the cast holds. Replaying the page's last
		// scroll places the navbar and mini player as if it had just scrolled.
		SoundPodcastDetailFragment page = (SoundPodcastDetailFragment) mPagerAdapter.getItem(mSelectedIndex);
		onScroll(page.getScrollYCurrentOld(), page.getScrollYCurrentNew(), page.getPodcastPlayerBottom() - page.getScrollYCurrentNew());
	}

	/**
	 * A sound page scrolled: the navbar follows it when it hides, and the mini player shows once the
	 * page's player has gone under the navbar.
	 */
	@Override
	public void onScroll(float oldY, float newY, int podcastPlayerBottom)
	{
		Resources res = getResources();
		// The navbar height depends on the bookmarks section's detail template: the toolbar height
		// for ARTICLE_DETAIL_TOOLBARUP, the navbar height otherwise.
		float nbHeight = res.getDimension(Settings.getGbsettingsSectionDetailTemplate(mSectionId) == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP
				? R.dimen.toolbar_height : R.dimen.navbar_height);
		if (mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE)
		{
			int screenWidth = res.getDisplayMetrics().widthPixels;
			// The navbar slides up with the scroll: with newY 30 and a height of 56 px it spans
			// -30 to 26. Its scale goes from 1 - |oldY|/height to 1 - |newY|/height.
			int top = (int) (-newY);
			int bottom = (int) (-newY + nbHeight);
			mNavbar.getContainer().layout(0, top, screenWidth, bottom);
			mNavbar.getBackgroundImage().layout(0, top, screenWidth, bottom);
			mNavbar.checkNavBarLayout(bottom);
			mNavbar.setAspectScaleAnim(1 - (Math.abs(oldY) / nbHeight), 1 - (Math.abs(newY) / nbHeight));
		}
		float miniplayerHeight = res.getDimension(R.dimen.sound_miniplayer_height);
		// With a hiding navbar, the mini player shows at margin 0 once the page player's bottom is
		// above the mini player's height. With any other navbar it shows once that bottom passes
		// under the navbar plus the mini player. In all other cases a visible mini player is
		// hidden.
		if (mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE && podcastPlayerBottom < miniplayerHeight)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMiniPlayer.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			mMiniPlayer.setLayoutParams(params);
			// Passing !isShown() means nothing happens when the mini player is already visible.
			showMiniPlayer(!mMiniPlayer.isShown());
		}
		else if (mNavbar.mNavbarEffect != SettingsConstants.NavbarEffect.HIDE && podcastPlayerBottom < nbHeight + miniplayerHeight)
			showMiniPlayer(false);
		else if (mMiniPlayer.isShown())
			hideMiniPlayer();
	}

	private void showMiniPlayer(boolean forceAnim)
	{
		// Fades in over 400 ms. With a transparent navbar, a strip is also faded in under the
		// navbar, and the navbar is brought to the front so it draws over the strip.
		if (!mMiniPlayer.isShown() || forceAnim)
		{
			AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setDuration(400);
			mMiniPlayer.setVisibility(View.VISIBLE);
			mMiniPlayer.startAnimation(fadeIn);
			if (mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT)
			{
				mPodcastUnderNavbar.setVisibility(View.VISIBLE);
				mPodcastUnderNavbar.startAnimation(fadeIn);
				mNavbar.bringToFront();
			}
		}
	}

	private void hideMiniPlayer()
	{
		// Fades out over 300 ms. INVISIBLE keeps the views' layout space, and the strip under the
		// navbar is hidden only if it is showing.
		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(300);
		mMiniPlayer.setVisibility(View.INVISIBLE);
		mMiniPlayer.startAnimation(fadeOut);
		if (mPodcastUnderNavbar.isShown())
		{
			mPodcastUnderNavbar.setVisibility(View.INVISIBLE);
			mPodcastUnderNavbar.startAnimation(fadeOut);
		}
	}

	// ================================================================ sound pages' callback

	/** The sound shown: the mini player plays it alone. */
	@Override
	public List<GBSound> getAvailableSongs()
	{
		// Casts the shown item, so it relies on the caller being the sound page now shown.
		return Collections.singletonList((GBSound) mItemList.get(mSelectedIndex));
	}

	/**
	 * There is no previous or next song, because the playlist holds one sound.
	 */
	@Override
	public void onSkipToPreviousSong(GBSound currentSong)
	{
	}

	@Override
	public void onSkipToNextSong(GBSound currentSong)
	{
	}

	@Override
	public void updateMiniplayer(long currentPosition)
	{
		// The position comes from the sound page in milliseconds. It is ignored during a drag, for
		// another sound, or when there is no mini player.
		if (mUpdateSeekbar && mSeekBar != null)
			mSeekBar.setProgress((int) currentPosition);
	}

	@Override
	public void updateMiniplayerState()
	{
		// Recomputed on every state change: the seek bar follows playback only when no drag is
		// under way and this sound is loaded.
		mUpdateSeekbar = !mSeekbarTracking && isSongCurrentlyPlayed();
	}

	/** Each play sends the sound shown as the playlist. */
	@Override
	public boolean isPlaylistAlreadySent()
	{
		return false;
	}

	/**
	 * There is nothing to record, because isPlaylistAlreadySent always answers false.
	 */
	@Override
	public void setPlaylistSent()
	{
	}

	@Override
	public MediaBrowserCompat getMediaBrowser()
	{
		return mMediaBrowser;
	}

	private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback()
	{
		@Override
		public void onConnected()
		{
			MediaControllerCompat mediaController;
			try
			{
				// A RemoteException leaves no controller, so the mini player does nothing until a
				// later connection succeeds.
				mediaController = new MediaControllerCompat(BookmarkDetailActivity.this, mMediaBrowser.getSessionToken());
			}
			catch (RemoteException e)
			{
				Toast.makeText(BookmarkDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
				return;
			}
			// The controller is installed, its callback registered, and then the current state
			// drawn, so the mini player is right before any change arrives.
			setSupportMediaController(mediaController);
			mediaController.registerCallback(mMediaControllerCallback);
			updatePlaybackState(mediaController.getPlaybackState());
		}

		@Override
		public void onConnectionSuspended()
		{
			// With the controller cleared, every getSupportMediaController check in this class
			// skips its work until the next connection.
			setSupportMediaController(null);
		}

		@Override
		public void onConnectionFailed()
		{
			Toast.makeText(BookmarkDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
		}
	};

	private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback()
	{
		@Override
		public void onPlaybackStateChanged(PlaybackStateCompat state)
		{
			updatePlaybackState(state);
		}

		@Override
		public void onMetadataChanged(MediaMetadataCompat metadata)
		{
			MediaControllerCompat mediaController = getSupportMediaController();
			if (mediaController != null)
				updatePlaybackState(mediaController.getPlaybackState());
		}
	};

	// ================================================================ ads

	@Override
	public void onAdExists(View view)
	{
		// Any earlier ad view is removed first, so only one is held. Event pages built from now on
		// receive the updated flag.
		mHasAdView = true;
		mAdView.removeAllViews();
		mAdView.addView(view);
		mAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailed()
	{
		// Event pages built from now on receive the cleared flag.
		mHasAdView = false;
		mAdView.setVisibility(View.GONE);
	}

	@Override
	public void onAdExists(GBNativeAd nativeAd)
	{
		// Only the flag is set; no view is added to mAdView.
		mHasAdView = true;
	}
}
