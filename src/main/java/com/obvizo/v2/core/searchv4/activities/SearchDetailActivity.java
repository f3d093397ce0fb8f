/*
 * Shows a list of search results as swipeable detail pages, each built by a fragment chosen from
 * the item's type and content template. onCreate loads the items, sets up the navbar, toolbar,
 * pager, stored text size and a media browser bound to the music service; onStart and onStop
 * connect and disconnect that browser. Page changes flow through onPageSelected into
 * setCurrentSelection, which refreshes the toolbar and then either places the sound miniplayer or
 * shows a banner ad. Toolbar clicks handle sharing, comments, favorites and font size.
 * mSelectedIndex is the shared cursor that nearly every handler reads to find the current item.
 */
package com.obvizo.v2.core.searchv4.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.common.utils.GBLog;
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
import com.obvizo.v2.core.searchv4.data.SearchTransactionBundle;
import com.obvizo.v2.core.searchv4.views.SearchDetailToolbarUp;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastMiniPlayer;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail pager for search results; besides the pager callbacks it acts as the toolbar listener,
 * the media browser provider and sound-page callback for the miniplayer, and the receiver of
 * banner ad results.
 */
public class SearchDetailActivity  extends DetailSwipeActivity implements ViewPager.OnPageChangeListener, MediaBrowserProvider, AbstractToolbar.CommonToolbarListener, SoundPodcastDetailFragment.Callback, AdsManagerListener
{
	//TAG
	private static final String TAG = SearchDetailActivity.class.getSimpleName();
    
	//============================= Constants
	
	//Font size
    protected static int FONT_SIZE_GAP = 3;
    /**
     * Text size bounds: FONT_MINUS and FONT_PLUS move mCurrentTextSize by FONT_SIZE_GAP and clamp
     * it to this range.
     */
    protected static int FONT_SIZE_MIN = 12;
    protected static int FONT_SIZE_MAX = 25;
    /**
     * Used when neither the stored preference nor the section setting gives a size, and when a
     * section's own size reads 0.
     */
    private static int FONT_SIZE_DEFAULT = 15;
    
    //============================= Attributes
    private int mSelectedIndex;
    /**
     * Created lazily on the first non-sound page and refreshed on later ones, by onResume or
     * setCurrentSelection.
     */
    protected AdsBannerManager bannerManager;
    /**
     * Set by the ad callbacks and passed to event fragments when they are built, so an event page
     * reflects the ad state at the moment its fragment was created.
     */
    protected boolean mHasAdView;

    //Search specifics
    private SearchDetailToolbarUp mTb;
    /**
     * Items shown by the pager, in page order; never null after onCreate, so its size is the page
     * count.
     */
    private List<GBItem> mItemList;
    
    //Text font
    private SharedPreferences mSharedPreferences;
    /**
     * Size in use for article and video fragments; loaded from shared preferences, and saved again
     * after every change.
     */
    protected int mCurrentTextSize;

    //============================= Background elements
   	private Drawable backgroundDrawable;
   	/**
   	 * The section's default background; restoreBackground puts backgroundDrawable back here after
   	 * a photo page has changed it.
   	 */
   	private ImageView background;
   	
   	/**
   	 * Strip behind the navbar that fades in with the miniplayer only when the navbar effect is
   	 * TRANSPARENT.
   	 */
   	protected View mPodcastUnderNavbar;
   	
   	//============================= Fullscreen video
   	private RelativeLayout mFullScreenVideo;
   	
   	//============================= Font elements
	 protected CommonToolbarItem mLastFontItem;
	
    //============================= Miniplayer
	private boolean mUpdateSeekbar = true;
	/**
	 * True while the user drags the seek bar thumb; updateMiniplayerState keeps position updates
	 * off during the drag.
	 */
	private boolean mSeekbarTracking;
	/**
	 * Set up by setupMiniPlayer only when the list holds at least one sound; the control fields
	 * below stay null otherwise.
	 */
	protected SoundPodcastMiniPlayer mMiniPlayer;

	/**
	 * Miniplayer controls; updatePlaybackState checks mPlayButton for null to know whether they
	 * exist.
	 */
	private ImageButton mPlayButton;
    private ProgressBar mProgressBar;
    private ImageButton mRewindButton;
    private ImageButton mForwardButton;
    private SeekBar	mSeekBar;
    private TextView mStart;
    private TextView mEnd;
    private ImageView mThumb;
    private TextView mTitle;
    
    /**
     * Created at the end of onCreate and connected in onStart, so it must exist before onStart
     * runs.
     */
    private MediaBrowserCompat mMediaBrowser;
    /**
     * True only when the bookmark module is present and the section has downloads enabled; gates
     * the download offer after a sound is favorited.
     */
    private boolean mIsDownloadEnabled;
    
    //============================= AdView managment
    protected ViewGroup mAdView;
    
    
    //===========================================================================
    //                                  LIFECYCLE
    //===========================================================================
    
   	/**
   	 * Called when the activity is first created. 
   	 */
   	@Override
   	protected void onCreate(Bundle savedInstanceState) 
   	{
   		//Call parent
   		super.onCreate(savedInstanceState);
   		
        //Get parameters
   		final Bundle bundle = getIntent().getExtras();

        // The "keywords" extra holds the key of the SearchTransactionBundle that holds the result
        // items.
        String transactionId = bundle.getString("keywords");
        
        // A missing result list becomes an empty list, so later size checks and the zero-page
        // pager work without null checks.
        mItemList = SearchTransactionBundle.instance(transactionId).getItems();
        if(mItemList == null){
        	mItemList = new ArrayList<GBItem>();
        }
        // "selectedItem" is the page to open first; the size check below keeps an index past the
        // end from reading the list.
        mSelectedIndex = bundle.getInt("selectedItem");
        mSectionId = bundle.getString("sectionIndex");
        String sectionIdToUse = null;
        
        // sectionIdToUse stays null when the list is empty or the index is out of range; the text
        // size fallback below depends on that.
        if(mItemList.size() > mSelectedIndex){
        	GBItem currentItem = mItemList.get(mSelectedIndex);
            sectionIdToUse = currentItem.getParentSectionId();
        }
        
        //Add the pager to the main container
        View view = getLayoutInflater().inflate(R.layout.bookmark_detail_activity, mRootContainer, true);
        
   		//Init Navbar and toolbar
       mNavbar = (CommonNavbar) findViewById(R.id.navbar);
       // The navbar uses the section from the intent, while each page's own title is refreshed
       // from the item's parent section in setCurrentSelection.
       mNavbar.initUI(mSectionId, -1, false);
       addBackButtonToNavbar();
       
       mTb = new SearchDetailToolbarUp(this);
       mTb.initUI(this, mSectionId, this);
       mNavbar.addToolbar(mTb,
               Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId),
               Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));
       
       
       //Fullscreen video container
       mFullScreenVideo = (RelativeLayout) findViewById(R.id.fullscreen_video);
       
       
       //Msc : miniplayer
       mMiniPlayer = (SoundPodcastMiniPlayer) view.findViewById(R.id.sound_miniplayer);
       // Must run after mMiniPlayer is found and after mItemList is loaded, since it scans the
       // items for a sound.
       setupMiniPlayer(view);
       
       mPodcastUnderNavbar = findViewById(R.id.podcast_undernavbar);
       // The under-navbar strip takes the miniplayer background colour so both read as one bar
       // when shown together.
       mPodcastUnderNavbar.setBackgroundColor(Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(mSectionId));
       
       //Msc : background
       background = (ImageView)findViewById(R.id.main_background);
       // Built once here and kept in backgroundDrawable so restoreBackground can reapply it
       // without rebuilding it.
       backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
       background.setImageDrawable(backgroundDrawable);
       
       //Msc : ad
       mAdView = (ViewGroup)findViewById(R.id.ad_view);
       
       //Init the view pager
       mPager = (ViewPager) findViewById(R.id.viewpager);
       // notifyDataSetChanged runs before setCurrentItem so the adapter already reports
       // nbFragments() pages when the starting page is set.
       mPager.setAdapter(mPagerAdapter);
       mPager.setOnPageChangeListener(this);
       mPagerAdapter.notifyDataSetChanged();
       mPager.setCurrentItem(mSelectedIndex);
       
       //Other stuff
       mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", MODE_PRIVATE);
       // -1 marks that no size has been stored yet in this preferences file, whose name carries
       // the application's sandbox prefix.
       mCurrentTextSize = mSharedPreferences.getInt("textSize", -1);
       
       // First run: use the section text size of the starting item, or FONT_SIZE_DEFAULT when that
       // is 0 or no item was found; e.g. an empty list gives 0, then 15, which is stored so later
       // launches read it directly.
       if(mCurrentTextSize==-1){
    	   
    	   if(sectionIdToUse!= null){
    		   mCurrentTextSize = Settings.getGbsettingsSectionDetailTextfontSize(sectionIdToUse);
    	   }else{
    		   mCurrentTextSize = 0;
    	   }
    	   mCurrentTextSize = (mCurrentTextSize == 0) ? FONT_SIZE_DEFAULT : mCurrentTextSize;

    	   SharedPreferences.Editor e = mSharedPreferences.edit();
    	   e.putInt("textSize", mCurrentTextSize);
    	   e.commit();
       }
       
       // Runs after the pager and text size are ready; with an empty list it does nothing.
       setCurrentSelection(mSelectedIndex);
       
       //Download feature availability
       mIsDownloadEnabled = Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK) && !Settings.getGbsettingsSectionsDownloaddisabled(mSectionId);

       //Msc : create media browser
       mMediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), mConnectionCallback, null);
   }
   
   
   //========================================
    
    @Override
    public void onStart() 
    {
        super.onStart();
        // Connecting triggers mConnectionCallback, which creates the session controller and
        // registers the playback callback.
        mMediaBrowser.connect();
    }
    
    //========================================
    
    @Override
    public void onResume()
    {
    	// Sound pages never get a banner; every other page creates the banner manager once and
    	// refreshes it on later resumes.
    	super.onResume();
    	
    	if(!(mPagerAdapter.getItem(mSelectedIndex) instanceof SoundPodcastDetailFragment))
    	{
	    	//If initialization of banner
	    	if(bannerManager == null)
	        {
	    		bannerManager = new AdsBannerManager(this,this,true,mSectionId);
	        }
    		//Else refresh the banner
    		else
    		{
    			bannerManager.refreshBanner(this);
    		} 
    	}
    }
   
   
    
    //========================================
    
    @Override
    public void onStop() 
    {
    	// Unregisters the playback callback before disconnecting, mirroring onConnected, so no
    	// state updates arrive while stopped.
    	MediaControllerCompat mediaController = getSupportMediaController();
        if (mediaController != null) 
        {
        	mediaController.unregisterCallback(mMediaControllerCallback);
        }
        mMediaBrowser.disconnect();
        
        //Call parent
        super.onStop();
    }
    
    
	//=============================================================
	//                      Pager management
	//=============================================================
    
	@Override
	protected int nbFragments() 
	{
		// One page per search result; an empty list gives a pager with no pages.
		return mItemList.size();
	}

	//=========================================================================
    
    @Override
    protected Fragment newFragment(int position) 
    {
    	// Stays null for item types not handled below, in which case the adapter receives null for
    	// that position.
    	Fragment fragment = null;
    	
    	GBItem currentItem = mItemList.get(position);

        // On récupère l'id de la section à utiliser
        String sectionIdToUse = currentItem.getParentSectionId();
        
   	 	GBLog.d(TAG, "Item "+currentItem.getId()+" sera ouvert avec la section "+sectionIdToUse);
        
        // On récupere la taille de texte de la section en question
        int textSize = Settings.getGbsettingsSectionDetailTextfontSize(sectionIdToUse);

        // Si la taille est 0, on utilise la taille par défaut
        if (textSize == 0) textSize = FONT_SIZE_DEFAULT;

        // Extra bottom padding for web content, taken from the pager height dimension.
        int webviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);
        
        
        //Create the fragment
        SettingsConstants.ContentTemplateType contentTemplate;
        
        switch (currentItem.getItemType()) 
        {
		case ARTICLE:
		{
			// An article's own template string wins; only when it is empty or invalid is the
			// section setting used, and UNKNOWN from either falls back to the section's default
			// article type.
			if (Utils.isStringValid(((GBArticle) currentItem).getContentTemplate()))
            {
				contentTemplate = getArticleContentTemplateType(((GBArticle) currentItem).getContentTemplate());
            }
            else
            {
                contentTemplate = Settings.getGbsettingsSectionDetailContenttemplate(sectionIdToUse);
            }
            
            
            if (contentTemplate == SettingsConstants.ContentTemplateType.UNKNOWN)
            {
                contentTemplate = Utils.getArticleContentTypeByDefault(sectionIdToUse);
            }
            
            // getArticleContentTemplateType yields only BANNER, BANNER_INFOS or CLASSIC, so
            // BANNER_NO_NAVBAR can only come from the section setting or the default lookup.
            switch (contentTemplate)
            {
			case BANNER:
				fragment =  new ArticleDetailBannerFragment(sectionIdToUse, (GBArticle) currentItem, mCurrentTextSize, webviewAdditionnalPaddingBottom, null);
				break;
			case BANNER_NO_NAVBAR:
				fragment =  new ArticleDetailBannerNoNavbarFragment(sectionIdToUse, (GBArticle) currentItem, mCurrentTextSize, webviewAdditionnalPaddingBottom);
				break;
			case BANNER_INFOS:
				fragment =  new ArticleDetailBannerInfosFragment(sectionIdToUse, (GBArticle) currentItem, mCurrentTextSize, webviewAdditionnalPaddingBottom);
				break;
			default:
        		GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section"+sectionIdToUse);
        		fragment = new ArticleDetailClassicFragment(sectionIdToUse, (GBArticle) currentItem, mCurrentTextSize, webviewAdditionnalPaddingBottom);
				break;
		}
			break;
		}
			case VIDEO:
			{
				// Videos with no template string go straight to UNKNOWN and thus to the classic
				// fragment; both video fragments share the full-screen container.
				if (((GBVideo) currentItem).getContentTemplate()!= null)
				{
					contentTemplate = getVideoContentTemplateType(((GBVideo) currentItem).getContentTemplate());
				}
				else
	            {
	                contentTemplate = SettingsConstants.ContentTemplateType.UNKNOWN;
	            }
            
            
            switch (contentTemplate)
            {
			case BANNER:
				fragment =  new VideoDetailBannerFragment(sectionIdToUse, (GBVideo) currentItem, mCurrentTextSize, webviewAdditionnalPaddingBottom,mFullScreenVideo);
				break;
			default:
				GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section"+sectionIdToUse);
        		fragment = new VideoDetailClassicFragment(sectionIdToUse, (GBVideo) currentItem, mCurrentTextSize, webviewAdditionnalPaddingBottom, mFullScreenVideo);
				break;
			}
            break;
			}
			case PHOTO:
			{
				fragment =  new PhotoDetailFragment(sectionIdToUse, (GBPhoto) currentItem);
				break;
			}
			case SOUND:
			{
				// Sound pages use the section text size and -1 as the last argument, not
				// mCurrentTextSize.
				fragment =  new SoundPodcastDetailFragment(sectionIdToUse, (GBSound) currentItem, textSize, -1);
				break;
			}
			case EVENT:
			{
				// Events without their own template string use the section's event template;
				// anything other than COVER or BANNER gives the classic fragment.
				if (((GBEvent) currentItem).getContentTemplate()!= null)
				{
					contentTemplate = getEventContentTemplateType(((GBEvent) currentItem).getContentTemplate());
				}
				else
	            {
	                contentTemplate= Settings.getGbsettingsSectionDetailEventcontenttemplate(sectionIdToUse);
	            }
				
				switch (contentTemplate)
				{
				case COVER:
					fragment =  new EventDetailCoverFragment(sectionIdToUse, (GBEvent) currentItem, mHasAdView);
					break;
				case BANNER:
					fragment =  new EventDetailBannerFragment(sectionIdToUse, (GBEvent)currentItem, mHasAdView);
					break;
				default:
					GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section"+sectionIdToUse);
					fragment = new EventDetailClassicFragment(sectionIdToUse, (GBEvent) currentItem, mHasAdView);
					break;
				}
				break;
				}
			case MAPS:
			{
				// Map templates are read with the article mapper, so the result is BANNER,
				// BANNER_INFOS, CLASSIC or UNKNOWN, and each of these reaches the default branch.
				if (((GBMaps) currentItem).getContentTemplate()!= null)
				{
					contentTemplate = getArticleContentTemplateType(((GBMaps) currentItem).getContentTemplate());
				}
				else
	            {
	                contentTemplate= SettingsConstants.ContentTemplateType.UNKNOWN;
	            }
            
	            switch (contentTemplate)	
	            {
	            case HTML: 
	            	fragment = new MapsDetailGridFragment(sectionIdToUse, (GBMaps)currentItem, false);
                	break;
	            default: 
	    		   	GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section"+mSectionId);
	    		   	fragment = new MapsDetailFragment(sectionIdToUse, (GBMaps) currentItem, false);
	            }	
				break;
				}
		default:
			fragment=null;
			break;
        }

        return fragment;
    }
    
    //========================================
    
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) 
    {
		//Do nothing
	}

	//========================================
    
	@Override
    public void onPageSelected(int position) 
    {
    	// When the navbar is hidden and the new page is not a photo, the previous page's
    	// onClickImage is called; it must run before mSelectedIndex changes because it reads the
    	// old index, then neighbours and the background are reset.
    	if(!getDetailPhotoNavbar().getIsVisible() && !(mPagerAdapter.getItem(position) instanceof PhotoDetailFragment))
    	{
    		((PhotoDetailFragment)mPagerAdapter.getItem(mSelectedIndex)).onClickImage();
    		

        	refreshUI();
    		restoreBackground();
    		
    	}
		
    	// The index is updated before the miniplayer and toolbar refresh, since those methods read
    	// mSelectedIndex, not their argument.
    	mSelectedIndex = position;
		//Mise à jour de la miniplayer
		updateMiniPlayerThumbAndTitle();
		MediaControllerCompat mediaController = getSupportMediaController();
	    if (mediaController != null)
	    {
	        updatePlaybackState(mediaController.getPlaybackState());
	    }
    	setCurrentSelection(position);
	}

	//========================================
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	//===========================================================
	//                HELPER FOR CONTENT TEMPLATES
	//===========================================================
	
    private static SettingsConstants.ContentTemplateType getArticleContentTemplateType(final String value) {
        // Maps the article template string to a type; any string other than the two known values,
        // including null, gives CLASSIC, since equals on a literal cannot throw for null.
        SettingsConstants.ContentTemplateType type;
        try {
            if ("GBArticleContentTemplateTypeBanner".equals(value)) {
                type = SettingsConstants.ContentTemplateType.BANNER;
            } else if("GBArticleContentTemplateTypeBannerInfos".equals(value)) {
                type = SettingsConstants.ContentTemplateType.BANNER_INFOS;
            } else {
                type = SettingsConstants.ContentTemplateType.CLASSIC;
            }
        }catch (Exception e) {
            GBLog.v(TAG, "ContentTemplate type impossible to get " + value);
            type = SettingsConstants.ContentTemplateType.CLASSIC;
        }
        return type;
    }
    
    /**
     * Same scheme for events: the cover and banner strings map to COVER and BANNER, anything else
     * to CLASSIC.
     */
    private static SettingsConstants.ContentTemplateType getEventContentTemplateType(final String value) {
        SettingsConstants.ContentTemplateType type;
        try {
        	if ("GBEventContentTemplateTypeCover".equals(value)) {
                type = SettingsConstants.ContentTemplateType.COVER;
            } else if("GBEventContentTemplateTypeBanner".equals(value)) {
                type = SettingsConstants.ContentTemplateType.BANNER;
            } else {
                type = SettingsConstants.ContentTemplateType.CLASSIC;
            }
        }catch (Exception e) {
            GBLog.v(TAG, "ContentTemplate type impossible to get " + value);
            type = SettingsConstants.ContentTemplateType.CLASSIC;
        }
        return type;
    }

    /**
     * Videos reuse the article template strings, and both banner variants map to BANNER, since
     * only one banner video fragment exists.
     */
    private static SettingsConstants.ContentTemplateType getVideoContentTemplateType(final String value) {
        SettingsConstants.ContentTemplateType type;
        try {
            if ("GBArticleContentTemplateTypeBanner".equals(value)) {
                type = SettingsConstants.ContentTemplateType.BANNER;
            } else if ("GBArticleContentTemplateTypeBannerInfos".equals(value)) {
                type = SettingsConstants.ContentTemplateType.BANNER;
            } else {
                type = SettingsConstants.ContentTemplateType.CLASSIC;
            }
        }catch (Exception e) {
            GBLog.v(TAG, "ContentTemplate type impossible to get " + value);
            type = SettingsConstants.ContentTemplateType.CLASSIC;
        }
        return type;
    }
    
	//===========================================================
	//                      Favorite management
	//===========================================================
    
    @Override
    public void notifyToolbarButtonClicked(final CommonToolbarItem item) {
        // With no items there is no current item, so every toolbar button does nothing.
        if(mItemList == null || mItemList.size() == 0) {
            return;
        }

        // Actions always target the item on the current page, with its parent section deciding
        // settings such as comments and sharing.
        final GBItem currentItem = mItemList.get(mSelectedIndex);
        final String sectionIdToUse = currentItem.getParentSectionId();
        final GBItem.GBItemType type = currentItem.getItemType();
        switch (item.getType()) {
            case SHARE:
                IntentUtils.share(this, currentItem.getTitle(), currentItem.getUrl(), currentItem.getId(), sectionIdToUse);
                break;
            // Comments open the Disqus screen when the section enables it, using the item's Disqus
            // URL if valid or its plain URL otherwise; photos and events always use the standard
            // comment list.
            case COMMENT:
                switch (type) {
                    case ARTICLE:
                        final GBArticle currentArticle = (GBArticle) currentItem;
                        // Verify if the article use the Disqus commenting
                        if (Settings.getGbsettingsSectionsDisqusenabled(sectionIdToUse)) {
                            DisqusCommentsActivity.startActivity(this, sectionIdToUse, Settings.getGbsettingsSectionsDisqusshortname(sectionIdToUse),
                                Utils.isStringValid(currentArticle.getDisqusUrl()) ? currentArticle.getDisqusUrl() : currentArticle.getUrl(),
                                currentArticle.getTitle(), currentArticle.getDisqusIdentifier());
                        }
                        // Else use the standard ObviZo commenting system
                        else {
                            CommentListActivity.startActivity(this, sectionIdToUse, currentArticle.getCommentsUrl(), currentArticle.getCommentsPostUrl(), currentArticle.getId(), currentArticle.getTitle());
                        }
                        break;
                    case VIDEO:
                        final GBVideo currentVideo = (GBVideo) currentItem;
                        // Verify if the video use the Disqus commenting
                        if (Settings.getGbsettingsSectionsDisqusenabled(sectionIdToUse)) {
                            DisqusCommentsActivity.startActivity(this, sectionIdToUse, Settings.getGbsettingsSectionsDisqusshortname(sectionIdToUse),
                                    Utils.isStringValid(currentVideo.getDisqusUrl()) ? currentVideo.getDisqusUrl() : currentVideo.getUrl(),
                                    currentVideo.getTitle(), currentVideo.getDisqusIdentifier());
                        }
                        // Else use the standard ObviZo commenting system
                        else {
                            CommentListActivity.startActivity(this, sectionIdToUse, currentVideo.getCommentsUrl(), currentVideo.getCommentsPostUrl(), currentVideo.getId(), currentVideo.getTitle());
                        }
                        break;
                    case PHOTO:
                        CommentListActivity.startActivity(this, sectionIdToUse, ((GBPhoto) currentItem).getCommentsUrl(), ((GBPhoto) currentItem).getCommentsPostUrl(), currentItem.getId(), currentItem.getTitle());
                        break;
                    case SOUND:
                        final GBSound currentSound = (GBSound) currentItem;
                        // Verify if the sound use the Disqus commenting
                        if (Settings.getGbsettingsSectionsDisqusenabled(sectionIdToUse)) {
                            DisqusCommentsActivity.startActivity(this, sectionIdToUse, Settings.getGbsettingsSectionsDisqusshortname(sectionIdToUse),
                                    Utils.isStringValid(currentSound.getDisqusUrl()) ? currentSound.getDisqusUrl() : currentSound.getUrl(),
                                    currentSound.getTitle(), currentSound.getDisqusIdentifier());
                        }
                        // Else use the standard ObviZo commenting system
                        else {
                            CommentListActivity.startActivity(this, sectionIdToUse, currentSound.getCommentsUrl(), currentSound.getCommentsPostUrl(), currentSound.getId(), currentSound.getTitle());
                        }
                        break;
                    case EVENT:
                    	CommentListActivity.startActivity(this, sectionIdToUse, ((GBEvent) currentItem).getCommentsUrl(), ((GBEvent) currentItem).getCommentsPostUrl(), currentItem.getId(), currentItem.getTitle());
                    	break;
                    case MAPS:
                        final GBMaps currentPlace = (GBMaps) currentItem;
                        if (Settings.getGbsettingsSectionsDisqusenabled(sectionIdToUse)) {
                            DisqusCommentsActivity.startActivity(this, sectionIdToUse, Settings.getGbsettingsSectionsDisqusshortname(sectionIdToUse),
                                    Utils.isStringValid(currentPlace.getDisqusUrl()) ? currentPlace.getDisqusUrl() : currentPlace.getUrl(),
                                    currentPlace.getTitle(), currentPlace.getDisqusIdentifier());
                        }
                        // Else use the standard ObviZo commenting system
                        else {
                            CommentListActivity.startActivity(this, sectionIdToUse, currentPlace.getCommentsUrl(), currentPlace.getCommentsPostUrl(), currentPlace.getId(), currentPlace.getTitle());
                        }
                        break;
                    default:
                        break;
                }
                break;
            // The toolbar item's selected state mirrors the favorite state: selected means the
            // item is a favorite, so this click removes it.
            case FAVORITE:
                // Item is now a Favorite, so we have to delete it
                if(item.isSelected()) {
                    switch (type) {
                        case SOUND:
                            // The podcast is contained in the download directory
                            if (GBDownloadManager.instance().isItemDownloadedOrDownloading(currentItem)) {
                                showAlertDialogToRemovePodcast(this, item);
                            }
                            // We only have to delete the favorite
                            else {
                                DataManager.instance().deleteFavorite(currentItem);
                            }
                            break;
                        default:
                            // We only have to delete the favorite
                        	
                            DataManager.instance().deleteFavorite(currentItem);
                            break;
                    }
                }
                // Add the item to the Favorite
                else {
                    switch (type) {
                        case ARTICLE:
                            // Each type adds the favorite under the item's parent section and
                            // reports the event with that type's image, the photo URL for photos
                            // and the thumbnail otherwise.
                            DataManager.instance().addFavorite(currentItem, sectionIdToUse);
                            StatsManager.getInstance().trackItemFavorite(currentItem, sectionIdToUse, ((GBArticle) currentItem).getThumbnail());
                            break;
                        case VIDEO:
                            DataManager.instance().addFavorite(currentItem, sectionIdToUse);
                            StatsManager.getInstance().trackItemFavorite(currentItem, sectionIdToUse, ((GBVideo) currentItem).getThumbnail());
                            break;
                        case PHOTO:
                            DataManager.instance().addFavorite(currentItem, sectionIdToUse);
                            StatsManager.getInstance().trackItemFavorite(currentItem, sectionIdToUse, ((GBPhoto) currentItem).getUrlPhoto());
                            break;
                        case SOUND:
                            DataManager.instance().addFavorite(currentItem, sectionIdToUse);
                            StatsManager.getInstance().trackItemFavorite(currentItem, sectionIdToUse, ((GBSound) currentItem).getThumbnail());
                            if (currentItem instanceof GBSound) {
                                final GBSound gbSound = (GBSound)currentItem;
                                // After favoriting a sound, a download is offered only when
                                // downloads are enabled and the sound has a non-empty download
                                // URL.
                                if (mIsDownloadEnabled && gbSound.getDownloadUrl() != null && gbSound.getDownloadUrl().length() > 0) {
                                    showAlertDialogToDownloadPodcast(this);
                                }
                            }
                            break;
                        case EVENT:
                        	DataManager.instance().addFavorite(currentItem, sectionIdToUse);
                            StatsManager.getInstance().trackItemFavorite(currentItem, sectionIdToUse, ((GBEvent) currentItem).getThumbnail());
                        	break;
                        case MAPS:
                        	DataManager.instance().addFavorite(currentItem, sectionIdToUse);
                            StatsManager.getInstance().trackItemFavorite(currentItem, sectionIdToUse, ((GBMaps) currentItem).getThumbnail());
                        	break;
                        default:
                            break;
                    }
                   
                }
                // Re-reads the stored state rather than toggling, so the button stays selected
                // while a remove dialog is still open.
                item.setSelected(DataManager.instance().isFavorite(currentItem));
                break;

            case FONT_MINUS:
                if(mLastFontItem != null) {
                    mLastFontItem.setEnabled(true);
                }

                // Re-enables the other font button (it may have been disabled at a limit) and
                // remembers this one for the next click.
                mLastFontItem = item;
                // The subtraction happens inside the expression, then the result is clamped; e.g.
                // 15 - 3 = 12 hits FONT_SIZE_MIN and the button disables, while 13 - 3 = 10 is
                // raised to 12.
                mCurrentTextSize = (mCurrentTextSize -= FONT_SIZE_GAP) <= FONT_SIZE_MIN ? FONT_SIZE_MIN : mCurrentTextSize;
                mCurrentTextSize = mCurrentTextSize < FONT_SIZE_MIN ? FONT_SIZE_MIN : mCurrentTextSize;

                if (mCurrentTextSize == FONT_SIZE_MIN) {
                    item.setEnabled(false);
                }
                else {
                    item.setEnabled(true);
                }

                StatsManager.getInstance().trackEvent("Article font", "Decreased", currentItem.getTitle());
                // Pushes the new size into live fragments and saves it, so later pages and
                // launches use it too.
                setFontSizeInFragments();
                GBLog.d(TAG, "New font size is " + mCurrentTextSize);
                
                break;
            case FONT_PLUS:
            	if(mLastFontItem != null) {
                    mLastFontItem.setEnabled(true);
                }

                mLastFontItem = item;
                // Same pattern upward: 15 → 18 → 21 → 24, then 24 + 3 = 27 is capped at 25 and the
                // plus button disables.
                mCurrentTextSize = (mCurrentTextSize += FONT_SIZE_GAP) >= FONT_SIZE_MAX ? FONT_SIZE_MAX : mCurrentTextSize;

                if (mCurrentTextSize == FONT_SIZE_MAX) {
                    item.setEnabled(false);
                }
                else {
                    item.setEnabled(true);
                }

                StatsManager.getInstance().trackEvent("Article font", "Increased", currentItem.getTitle());
                setFontSizeInFragments();
                GBLog.d(TAG, "New font size is " + mCurrentTextSize);
                break;
            default:
                break;
        }
    }

    //========================================
    
  	//Method called when the favorite icon of a downloaded podcast is clicked
    private void showAlertDialogToRemovePodcast(Context context, final View view) 
    {
    	// Reads the current item again; the dialog only appears when it is a sound.
    	GBItem currentItem = mItemList.get(mSelectedIndex);
    	
    	if(currentItem instanceof GBSound)
    	{
    		    AlertDialog.Builder adb = new AlertDialog.Builder(context);
	            final GBSound currentSound = (GBSound)currentItem;
	            
	            adb.setMessage(Languages.getRemoveFileOrFavorite());
	            
	            // This button removes both the favorite and the downloaded file, then syncs the
	            // toolbar button with the stored favorite state.
	            adb.setNegativeButton(Languages.getFavorites(),
	            		new DialogInterface.OnClickListener() 
	            		{
			    	   		@Override
			    	   		public void onClick(DialogInterface dialog, int which) 
			    	   		{
			    	   			dialog.dismiss();
			    	   			DataManager.instance().deleteFavorite(currentSound);
			    	   			//We must delete the downloaded file
			    	   			GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
			    	   			view.setSelected(DataManager.instance().isFavorite(currentSound));
			    	   		}
					    });
	            
	            
	            // This button deletes only the downloaded file and keeps the item as a favorite.
	            adb.setPositiveButton(Languages.getFileInCache(),
	            		new DialogInterface.OnClickListener() 
		            	{
	            					@Override
	            					public void onClick(DialogInterface dialog, int which)
	            					{
	            						dialog.dismiss();
	            						GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
	            					}
	            		});
	            
	            adb.show();
	        
    	}
    }
    
    private void showAlertDialogToDownloadPodcast(Context context) 
    {
    	// Offers to download the current sound; the download is filed under the activity section,
    	// not the item's parent section.
    	GBItem currentItem = mItemList.get(mSelectedIndex);
    	
    	if(currentItem instanceof GBSound)
    	{
    		    AlertDialog.Builder adb = new AlertDialog.Builder(context);
	            final GBSound currentSound = (GBSound)currentItem;
	            
	            adb.setMessage(Languages.getDoYouWantToDownloadFile());
    			
	            adb.setPositiveButton(Languages.getYes(),
	            		new DialogInterface.OnClickListener() 
		            	{
						   		@Override
						   		public void onClick(DialogInterface dialog, int which) 
						   		{
						   			dialog.dismiss();
						   			//Lancement du téléchargement du podcast
						   			if(!GBDownloadManager.instance().beginDownload(currentSound, mSectionId))
						   			{
						   				Toast.makeText(context, "A content is already downloading, please try later", Toast.LENGTH_SHORT).show();
						   			}
						   		}
		            	});
	            
	            adb.setNegativeButton(Languages.getNo(),
	            		new DialogInterface.OnClickListener() 
		            	{			    	  
						   		@Override
						   		public void onClick(DialogInterface dialog, int which) 
						   		{
						   			dialog.dismiss();
						   		}
		            	});
	            
	            adb.show();
    	}
    
    }
    
    @Override
   	public void onAdExists(View view) 
    {
    	// Replaces any previous ad view so only one banner is shown at a time.
    	mHasAdView = true;
	   	mAdView.removeAllViews();
        mAdView.addView(view);
        mAdView.setVisibility(View.VISIBLE);
   	}

   	@Override
   	public void onAdFailed() 
   	{
   		// Hides the ad area and records the failure for event fragments created later.
   		mHasAdView = false;
   		mAdView.setVisibility(View.GONE);
   	}

   	@Override
   	public void onAdExists(GBNativeAd nativeAd) 
   	{
   		// A native ad only sets the flag; nothing is added to mAdView here.
   		mHasAdView = true;
   	}


  //===========================================================
  //      Miniplayer management
  //===========================================================
    
    
    /**
     * Called on scroll of the contained fragments 
     */
	public void onScroll(float oldY, float newY, int podcastPlayerBottom)
    {
	    	// Called with the old and new scroll offsets of a sound page and the player's bottom
	    	// edge relative to the visible area; moves the navbar for HIDE and decides whether the
	    	// miniplayer is shown.
	    	Resources res = getResources();
	    	
	    	SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
	    	
	    	//The height depend of the template
	    	float nbHeight;
	    	// Navbar height is the toolbar height for the toolbar-up template and the navbar
	    	// height otherwise; it sets both the collapse scale and the miniplayer thresholds.
	    	if(type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP)
	    	{
	    		nbHeight = res.getDimension(R.dimen.toolbar_height);
	    	}
	    	else
	    	{
	    		nbHeight = res.getDimension(R.dimen.navbar_height);
	    	}
	    	
	    	int screenWidth = res.getDisplayMetrics().widthPixels;
	    	
	    	if(mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE)
	    	{
	    		// Scale is 1 minus the scroll as a fraction of the bar height; e.g. with height 56
	    		// and newY 28, scale is 0.5 and the bar is laid out from top -28 to bottom 28.
	    		float newScaleY = 1 - (Math.abs(newY)/nbHeight);//1 when visible, 0 when collapsed
	        	float oldScaleY = 1 - (Math.abs(oldY)/nbHeight);//1 when visible, 0 when collapsed
	            
	        	//Layout
	        	int top = (int) (-newY);
	    		int bottom = (int) (-newY + nbHeight);
	    		GBLog.d(TAG, "top= "+top +" bottom="+bottom);
	    		mNavbar.getContainer().layout(0,top,screenWidth ,bottom);
	    		mNavbar.getBackgroundImage().layout(0,top,screenWidth ,bottom);
	    		mNavbar.checkNavBarLayout(bottom);
	    		
	        	//Animation
	    		mNavbar.setAspectScaleAnim(oldScaleY,newScaleY);
	    	}
	        
	        
	    	//Msc : 
	    	float miniplayerHeight = res.getDimension(R.dimen.sound_miniplayer_height);
	    	
	    	//If Hide, 
	    	if(mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE && podcastPlayerBottom < miniplayerHeight)
	    	{
	    		// Forces the fade-in when the miniplayer was not shown, so it animates even though
	    		// it is made visible just below.
	    		boolean forceAnim = !mMiniPlayer.isShown();
	    		
	    		//We must show the miniplayer
	    		mMiniPlayer.setVisibility(View.VISIBLE);
	    		
	    		// With HIDE the navbar slides away, so the miniplayer is pinned with zero margins.
	    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMiniPlayer.getLayoutParams();
	    		params.setMargins(0, 0, 0, 0);
	    		mMiniPlayer.setLayoutParams(params);
	    		
	    		
	    		GBLog.d(TAG, "layout miniplayer at : l="+0 +" t="+Math.max((int) (-newY + nbHeight),0) +" r= "+screenWidth +" b= "+Math.max((int) (-newY + nbHeight + miniplayerHeight),(int)miniplayerHeight));
	    		manageVisibilityAndAnimationOfMiniplayer(forceAnim);
	    	}
	    	//If transparent
	    	else if(mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT && podcastPlayerBottom < (nbHeight + miniplayerHeight))
	    	{
	    		manageVisibilityAndAnimationOfMiniplayer(false);
	    	}
	    	else if(mNavbar.mNavbarEffect != SettingsConstants.NavbarEffect.HIDE && mNavbar.mNavbarEffect != SettingsConstants.NavbarEffect.TRANSPARENT && podcastPlayerBottom < (nbHeight + miniplayerHeight))
	    	{
	    		manageVisibilityAndAnimationOfMiniplayer(false);
	    	}
	    	else if(mMiniPlayer.isShown())
	    	{
	    		// Player is back in view, so the miniplayer fades out only if it is currently
	    		// shown.
	    		manageInvisibilityAndAnimationOfMiniplayer(false);
	    	}
    }
    
    /**
     * Simulates a scroll to place the miniplayer with the scroll values given by the sound fragment
     */
    public void simulateScroll()
    {
    	//We ask the fragment for the scrollviews values
    	int scrollYOld = ((SoundPodcastDetailFragment)mPagerAdapter.getItem(mSelectedIndex)).getScrollYCurrentOld();
    	int scrollYNew = ((SoundPodcastDetailFragment)mPagerAdapter.getItem(mSelectedIndex)).getScrollYCurrentNew();
    	// Converts the player's bottom from content position to position on screen by subtracting
    	// the current scroll.
    	int podcastPlayerBottom = ((SoundPodcastDetailFragment)mPagerAdapter.getItem(mSelectedIndex)).getPodcastPlayerBottom() - scrollYNew;
    	    	
    	
    	onScroll(scrollYOld,scrollYNew,podcastPlayerBottom);    	
    }
    
    /**
     * ManageVisibility and Animations of MiniPlayer
     * @param forceAnim
     */
    private void manageVisibilityAndAnimationOfMiniplayer(boolean forceAnim)
    {
    	// Fades in over 400 ms only when hidden or when forced, so repeated scroll events do not
    	// restart the animation.
    	if(!mMiniPlayer.isShown() || forceAnim)
    	{
    		AlphaAnimation aa = new AlphaAnimation(0, (float) 1.0);
    		aa.setDuration(400);
    		
    		mMiniPlayer.setVisibility(View.VISIBLE);
    		mMiniPlayer.startAnimation(aa);
    		
    		// For TRANSPARENT the strip under the navbar fades in too, and the navbar is raised so
    		// it stays above both.
    		if(mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT)
    		{
    			mPodcastUnderNavbar.setVisibility(View.VISIBLE);
    			mPodcastUnderNavbar.startAnimation(aa);
    			mNavbar.bringToFront();
    		}
    	}
    }
    
    /**
     * ManageVisibility and Animations of MiniPlayer
     * @param forceAnim
     */
    private void manageInvisibilityAndAnimationOfMiniplayer(boolean forceAnim)
    {
	    // 300 ms fade-out, applied to the miniplayer if shown or forced, and to the strip only if
	    // it is shown.
	    AlphaAnimation aa = new AlphaAnimation((float) 1.0, 0);
	    aa.setDuration(300);
	    
	    if(mMiniPlayer.isShown() || forceAnim)
		{
			mMiniPlayer.setVisibility(View.INVISIBLE);
			mMiniPlayer.startAnimation(aa);
		}
	    
	    if(mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT && mPodcastUnderNavbar.isShown())
	    {
    		mPodcastUnderNavbar.setVisibility(View.INVISIBLE);
    		mPodcastUnderNavbar.startAnimation(aa);
    	}
	    
    }
    
    /**
     * Refresh the navbar, the toolbar, the miniplayer and the ad for the selected item
     */
    private void setCurrentSelection(int index)
    {
    	// The index argument is not read; the current item comes from mSelectedIndex, so callers
    	// must set that first.
    	if(mItemList != null && mItemList.size() != 0)
    	{
    		GBItem currentItem = mItemList.get(mSelectedIndex);
    		String sectionIdToUse = currentItem.getParentSectionId();
    		
    		mNavbar.refreshNavbarTitle(sectionIdToUse, -1);
    		mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentItem));
    		// The toolbar's button state also depends on whether the item is an article or a
    		// video.
    		mTb.refreshButtonsState(sectionIdToUse, currentItem instanceof GBArticle || currentItem instanceof GBVideo);
    		
    		// Sound pages place the miniplayer from the fragment's scroll and hide the ad; other
    		// pages hide the miniplayer and create or refresh the banner.
    		if(currentItem instanceof GBSound)
    		{
    			simulateScroll();
    			mAdView.setVisibility(View.GONE);
    		}
    		else
    		{
    			manageInvisibilityAndAnimationOfMiniplayer(false);
    			
    			if(bannerManager == null)
    			{
    				bannerManager = new AdsBannerManager(this,this,true,mSectionId);
    			}
    			else
    			{
    				bannerManager.refreshBanner(this);
    			}
    		}
    	}
    }
    
    protected void setupMiniPlayer(View view)
    {
    	// Initialises the miniplayer with the colours of the first sound's section; if there is no
    	// sound the controls are never looked up and stay null.
    	int size = mItemList.size();
    	boolean hasSoundBookmarked = false;
    	
    	for(int i = 0; i< size; i++)
    	{
    		GBItem item = mItemList.get(i);
    		if(item != null && item.getItemType().equals(GBItem.GBItemType.SOUND))
    		{
    			mMiniPlayer.initUI(this, Settings.getGbsettingsSectionDetailPlayertintcolor(item.getParentSectionId()), Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(item.getParentSectionId()));
    			hasSoundBookmarked = true;
    			break;
    		}
    	}
    	if(hasSoundBookmarked)
    	{
	    	mPlayButton = (ImageButton) view.findViewById(R.id.miniplayer_play);
	        mRewindButton = (ImageButton) view.findViewById(R.id.miniplayer_rewind);
	        mForwardButton = (ImageButton) view.findViewById(R.id.miniplayer_forward);
	        mSeekBar = (SeekBar) view.findViewById(R.id.miniplayer_seekbar);
	        mProgressBar = (ProgressBar) view.findViewById(R.id.miniplayer_progress);
	        mStart= (TextView) view.findViewById(R.id.miniplayer_start);
	        mEnd = (TextView) view.findViewById(R.id.miniplayer_end);
	        
	        mThumb = (ImageView) view.findViewById(R.id.miniplayer_thumb);
	        mTitle = (TextView) view.findViewById(R.id.miniplayer_title);

	        // isFirstSong and isLastSong both return true, so rewind and forward are disabled here
	        // and on each playback update.
	        mRewindButton.setEnabled(!isFirstSong());
	        mForwardButton.setEnabled(!isLastSong());

	        mPlayButton.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
	            public void onClick(View v) 
	            {
	                // Does nothing until the media browser has connected and a controller exists.
	                MediaControllerCompat mediaController = getSupportMediaController();

	                if (mediaController != null) 
	                {
	                	//=======================================================================
	                	// Cas 1 : c'est la chanson en cours de lecture qui est cliquée
	                	//=======================================================================
	                	if(isSongCurrentlyPlayed())
	                	{
		                    // The displayed song is the one loaded in the session: stopped or
		                    // paused resumes it, playing pauses it.
		                    PlaybackStateCompat state = mediaController.getPlaybackState();
		                    if (state != null) 
	                        {
		                        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
		                       
		                        switch (state.getState()) 
		                        {
			                        case PlaybackStateCompat.STATE_NONE:
			                        case PlaybackStateCompat.STATE_STOPPED:
			                        case PlaybackStateCompat.STATE_PAUSED://Reprise d'une lecture
			                        {
			                        	//Start or restart the playback
			                        	if(!isPlaylistAlreadySent())
			            				  {
			            					  	//Send the playlist (begin the playback)
			            					  	setPlaylistSent();
			            					  
			            					  	// The playlist holds only the current item's id,
			            					  	// with its parent section as both section and
			            					  	// playlist id, and marks the request as a bookmark.
			            					  	Bundle extras = new Bundle();
			            					  	extras.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) getPlaylistIds());
			            					  	extras.putString("BUNDLE_SECTION_ID", mItemList.get(mSelectedIndex).getParentSectionId());
			            					  	extras.putString("BUNDLE_PLAYLIST_ID", mItemList.get(mSelectedIndex).getParentSectionId());
			            					  	extras.putString("BUNDLE_MEDIA_ID", mItemList.get(mSelectedIndex).getId());
			            					  	extras.putBoolean("BUNDLE_IS_BOOKMARK",true);
			            					  	
			            					  	mediaController.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", extras);
			            				    }
			                        	//Play the displayed song
			                        	else
			                        	{
			                        		// Reached only when isPlaylistAlreadySent returns
			                        		// true, which it does not in this class, so the
			                        		// playlist is sent each time.
			                        		mediaController.getTransportControls().playFromMediaId(mItemList.get(mSelectedIndex).getId(), null);
			                        	}
			                        	
			                        	// Resumes seek bar updates that
			                        	// updateMiniPlayerThumbAndTitle turned off for a song not
			                        	// yet loaded.
			                        	mUpdateSeekbar = true;
			                        	break;
			                        }
			                        case PlaybackStateCompat.STATE_PLAYING:
			                            controls.pause();
			                            break;
		                      
		                            default:
		                                break;
		                        }
		                    }
	                	}
	                	//=======================================================================
	                	// Sinon on lance la lecture de la chanson affichée
	                	//=======================================================================
	                	else
	                	{
	                		//Start or restart the playback
                            if(!isPlaylistAlreadySent())
          				  	{
          				  		//Send the playlist (begin the playback)
          				  		setPlaylistSent();
          				  
          				  		// Same request as above, but section and playlist ids come from
          				  		// the activity section.
          				  		Bundle extras = new Bundle();
          				  		extras.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) getPlaylistIds());
          				  		extras.putString("BUNDLE_SECTION_ID", mSectionId);
          				  		extras.putString("BUNDLE_PLAYLIST_ID", mSectionId);
          				  		extras.putString("BUNDLE_MEDIA_ID", mItemList.get(mSelectedIndex).getId());
          				  		extras.putBoolean("BUNDLE_IS_BOOKMARK",true);
          				  	
          				  		mediaController.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", extras);
          				  	}
                            else
                        	{
                        		mediaController.getTransportControls().playFromMediaId(mItemList.get(mSelectedIndex).getId(), null);
                        	}
                            mUpdateSeekbar = true;
	                	}
	                }
	            }
	        });

	        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
	        {
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	            {
	                // Progress is in milliseconds and formatElapsedTime takes seconds; e.g. 125000
	                // → 125 → "2:05".
	                mStart.setText(DateUtils.formatElapsedTime(progress / 1000));
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) 
	            {
	                // Stops service position updates from moving the thumb while the user drags
	                // it.
	                mSeekbarTracking = true;
	                mUpdateSeekbar = false;
	            }

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) 
	            {
	                mSeekbarTracking = false;
	                MediaControllerCompat mediaController = getSupportMediaController();

	                if (mediaController != null)
	                {
	                    // The seek is sent only on release, with the thumb position in
	                    // milliseconds.
	                    mediaController.getTransportControls().seekTo(seekBar.getProgress());
	                }
	                mUpdateSeekbar = true;
	            }
	        });
	        // Fills the thumbnail and title for the starting page once the views exist.
	        updateMiniPlayerThumbAndTitle();
    	}
        
        
    }
    
    private List<String> getPlaylistIds()
    {
    	// One-entry list: the playlist sent to the service is only the displayed item.
    	List<String> ids = new ArrayList<String>(1);
    	
    	ids.add(mItemList.get(mSelectedIndex).getId());
    	
    	return ids;
    }
    
    protected void updateMiniPlayerThumbAndTitle()
    {
    	// Only sound pages change the miniplayer; the thumbnail falls back to the section default
    	// thumb image.
    	if(mItemList.get(mSelectedIndex) instanceof GBSound)
    	{
	        DataManager.instance().loadItemImage(
	        		((GBSound)mItemList.get(mSelectedIndex)).getOriginalThumbnail(), 
	        		mThumb, DataManager.instance()
	        		.getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
	        
	        mTitle.setText(mItemList.get(mSelectedIndex).getTitle());
	        
	        // A song not loaded in the session shows progress 0 and ignores position updates until
	        // play is pressed.
	        if(!isSongCurrentlyPlayed())
	    	{
	    		mUpdateSeekbar = false;
	    		mSeekBar.setProgress(0);
	    	}
	        else
	        {
	        	mUpdateSeekbar = true;
	        }
    	}
    }
    
    private boolean isFirstSong()
    {
    	//TODO find a way to get the index of the current song (or find if this song is first in list)
    	return true;
    }
    
    private boolean isLastSong()
    {
    	//TODO find a way to get the index of the current song (or find if this song is last in list)
    	return true;
    }        
    
    @Override  
    public List<GBSound> getAvailableSongs() 
    {
    	List<GBSound> songs = new ArrayList<GBSound>();
    	
    	// Assumes the current item is a sound; the list has one entry, the displayed sound.
    	songs.add((GBSound) mItemList.get(mSelectedIndex));
    	
    	return songs;
    }
    
    @Override
    public void onSkipToPreviousSong(GBSound currentSong) 
    {
    	//TODO get the previous song
    }

    @Override
    public void onSkipToNextSong(GBSound currentSong) 
    {
    	
    	//TODO get the next song
	}
    
    @Override
	public void updateMiniplayer(long currentPosition) 
	{
    	// Position updates move the thumb only while allowed; currentPosition is cast to int
    	// milliseconds.
    	if(mUpdateSeekbar)
    	{	
    		mSeekBar.setProgress((int)currentPosition);
    	}
	}
	
	@Override
	public void updateMiniplayerState() 
	{
        // Seek bar updates stay on only while the displayed sound is the one loaded in the
        // session, and not while the user drags the thumb.
        mUpdateSeekbar = !mSeekbarTracking && isSongCurrentlyPlayed();
	}
    
	@Override
	public boolean isPlaylistAlreadySent() 
	{
		// Always false, so the play button sends a fresh playlist on each press; setPlaylistSent
		// below keeps no state.
		return false;
	}
	
	@Override
	public void setPlaylistSent() 
	{
	}
	
	@Override
	public MediaBrowserCompat getMediaBrowser() 
	{
		// The browser created in onCreate; callers get null only if they run before onCreate
		// finishes.
		return mMediaBrowser;
	}
    
    /**
     * Handles the link to the music service: a controller is made from the session token and
     * registered so playback changes drive the miniplayer.
     */
    private MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback()
	{

		@Override
		public void onConnected() 
		{
			try 
			{
		         // Create a MediaControllerCompat
				 MediaControllerCompat mediaController =  new MediaControllerCompat(SearchDetailActivity.this, mMediaBrowser.getSessionToken());
		         // Save the controller
		         setSupportMediaController(mediaController);
		     }
			catch (RemoteException e) 
			{
				// A failed controller setup shows an error and stops here, so no callback is
				// registered and no broadcast is sent.
				Toast.makeText(SearchDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
		         return;
		        }
			
			final MediaControllerCompat mediaController = getSupportMediaController();
		     
			// Paired with the unregister in onStop, then the UI is synced once with the current
			// state.
			mediaController.registerCallback(mMediaControllerCallback);
		     
		     // Finish building the UI
		     updatePlaybackState(mediaController.getPlaybackState());

		     // Announces locally that the controller is ready for any receivers of
		     // "CMD_CONNECTED".
		     LocalBroadcastManager.getInstance(SearchDetailActivity.this)
             .sendBroadcast(new Intent("CMD_CONNECTED"));
		}

		@Override
		public void onConnectionSuspended() 
		{
			// Clearing the controller makes the play and seek handlers do nothing until it
			// reconnects.
			setSupportMediaController(null);
		}

		@Override
		public void onConnectionFailed() 
		{
			Toast.makeText(SearchDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Reacts to playback and metadata changes; metadata changes re-read the state because the
	 * loaded song may now match or differ from the displayed one.
	 */
	private final MediaControllerCompat.Callback mMediaControllerCallback =
			new MediaControllerCompat.Callback() 
	{
		@Override
		public void onPlaybackStateChanged(PlaybackStateCompat state) {
			updatePlaybackState(state);
			
		}

		@Override
		public void onMetadataChanged(MediaMetadataCompat metadata) 
		{
			MediaControllerCompat mediaController = getSupportMediaController();
		       if (mediaController != null) 
		       {
		           updatePlaybackState(mediaController.getPlaybackState());
		       }
			
		}
	};
	
	private void updatePlaybackState(PlaybackStateCompat state)
	{
		// No miniplayer controls exist when the list held no sound, so nothing is updated.
		if ( mPlayButton != null ) 
		{
			//Update the buttons state
			mRewindButton.setEnabled(!isFirstSong());
			mForwardButton.setEnabled(!isLastSong());
			
			if(state != null)
			{
				// Buttons reflect the session only when the displayed sound is the loaded one;
				// otherwise play is shown idle and progress reset to 0.
				if(isSongCurrentlyPlayed())
				{
					switch (state.getState()) 
					{
					// Selected play button means playing; buffering disables the button and shows
					// the spinner.
					case PlaybackStateCompat.STATE_PAUSED:
						mPlayButton.setSelected(false); 
						mPlayButton.setEnabled(true);
						mProgressBar.setVisibility(View.GONE);
						break;
					case PlaybackStateCompat.STATE_PLAYING:
						mPlayButton.setSelected(true);
						mPlayButton.setEnabled(true);
						mProgressBar.setVisibility(View.GONE);
						break;
					case PlaybackStateCompat.STATE_BUFFERING:
						mPlayButton.setEnabled(false);
						mPlayButton.setSelected(false);
						mProgressBar.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
					MediaControllerCompat mediaController = getSupportMediaController();
					if(mediaController != null)
				    {
						// Duration in milliseconds sets the seek bar max; e.g. 3600000 gives
						// "1:00:00" as the end time.
						int duration = (int) mediaController.getMetadata().getBundle().getLong(MediaMetadataCompat.METADATA_KEY_DURATION);

						mSeekBar.setMax(duration);
						mEnd.setText(DateUtils.formatElapsedTime(duration/1000));
				    }
				}
				else
				{
					mPlayButton.setSelected(false); 
					mPlayButton.setEnabled(true);
					mProgressBar.setVisibility(View.GONE);
					mSeekBar.setProgress(0);
				}
			}
		}
	}
	
	
	//Return if the song displayed is played
	private boolean isSongCurrentlyPlayed()
	{
		final MediaControllerCompat mediaController = getSupportMediaController();
		// True only if a controller with metadata exists, the current item is a sound and its id
		// equals the session's media id.
		return (mediaController != null  && mediaController.getMetadata() != null &&  mItemList.get(mSelectedIndex) instanceof GBSound
				&& mItemList.get(mSelectedIndex).getId().equals(mediaController.getMetadata().getDescription().getMediaId()));
	}
    
    //===========================================================
   	//   Miscellaneous
   	//===========================================================
    
    /**
     * Return the navbar instance
     * @return The {@link CommonNavbar}
     */
    public CommonNavbar getDetailPhotoNavbar() {
        // Exposes the navbar so photo pages and onPageSelected can check its visibility.
        return mNavbar;
    }
    
    /**
     * Refresh the photo fragments around the current page
     */
    public void refreshUI()
    {
        // The bounds checks skip the neighbour before page 0 and after the last page; only photo
        // neighbours are refreshed.
        if(mPager.getCurrentItem() != 0 &&
                mPagerAdapter.getItem(mPager.getCurrentItem() - 1) instanceof PhotoDetailFragment)
        {
            ((PhotoDetailFragment)mPagerAdapter.getItem(mPager.getCurrentItem() - 1)).refreshUI();
        }

        if(mPager.getCurrentItem() != mPagerAdapter.getCount() - 1 &&
                mPagerAdapter.getItem(mPager.getCurrentItem() + 1) instanceof PhotoDetailFragment)
        {
            ((PhotoDetailFragment)mPagerAdapter.getItem(mPager.getCurrentItem() + 1)).refreshUI();
        }

        // The current page, if a photo, checks its own background.
        if ( mPagerAdapter.getItem(mPager.getCurrentItem()) instanceof PhotoDetailFragment ){
            ((PhotoDetailFragment)mPagerAdapter.getItem(mPager.getCurrentItem())).checkBackground();
        }
    }
    
    /**
     * Restore the default background drawable of the activity
     */
    public void restoreBackground()
    {
    	GBLog.i(TAG, "restoreBackground");
    	// Reapplies the drawable made in onCreate, undoing a photo page's background.
    	background.setImageDrawable(backgroundDrawable);
    }
    
    //===========================================================
    //                      Font management
    //===========================================================

    private void setFontSizeInFragments() {
        // On set la taille de texte dans les fragments directement visibles
        final int tabSize = mFragList.size();
        // Walks the tracked fragments by key; each is held weakly, so fragments already collected
        // are skipped.
        for (int j=0; j<tabSize; j++) {
            final int key = mFragList.keyAt(j);
            final WeakReference<Fragment> wrf = mFragList.get(key);
            if (wrf != null && wrf.get() != null) {
                // Only the classic and banner article and video fragments update in place; other
                // pages get the new size when their fragments are next built.
                if (wrf.get() instanceof ArticleDetailClassicFragment) {
                    ((ArticleDetailClassicFragment)wrf.get()).updateFontSize(mCurrentTextSize);
                } else if (wrf.get() instanceof ArticleDetailBannerFragment)
                {
                	((ArticleDetailBannerFragment)wrf.get()).updateFontSize(mCurrentTextSize);
                }
                else if (wrf.get() instanceof VideoDetailClassicFragment)
                {
                	((VideoDetailClassicFragment)wrf.get()).updateFontSize(mCurrentTextSize);
                }
                else if (wrf.get() instanceof VideoDetailBannerFragment)
                {
                	((VideoDetailBannerFragment)wrf.get()).updateFontSize(mCurrentTextSize);
                }
            }
        }

        // On sauvegarde la nouvelle taille de texte
        SharedPreferences.Editor e = mSharedPreferences.edit();
        // Saved with the same key read in onCreate, so the next launch starts at this size.
        e.putInt("textSize", mCurrentTextSize);
        e.commit();
    }

    
}
