/*
 * Renders one bookmarked item as a list row with a title, an optional info line, a left or right
 * thumbnail with a type badge, an edit-mode overlay with a delete button, and a live download
 * progress block for videos, sounds, events and maps. initUI sets up the row once from section
 * styling and binds the views for the chosen thumbnail side. refresh is then called for each item
 * the row displays and may start progress polling. Polling runs on one static daemon Timer shared
 * by every cell and posts UI changes through the activity's UI thread. A per-cell generation
 * counter, bumped in refresh, lets pending polls and posted updates from an earlier item drop
 * themselves when the row is reused.
 */
package com.obvizo.v2.core.bookmarks.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.bookmarks.adapters.BookmarkListClassicAdapter;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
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
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Timer;
import java.util.TimerTask;

public class BookmarkListClassicCell extends CommonCell2{
    protected boolean mShowThumb;
    protected boolean mShowInfos;

    /**
     * The icon views point at either the left or the right variants in the layout, chosen by thumb
     * position in initUI; the other side's views are left untouched.
     */
    public ImageView mIcon;
    public ImageView mIconLogo;
    public ImageView mIconDownloadLogo;
    protected TextView mTitle;
    protected TextView mSubtitle;
    public ViewGroup mIconContainer;

    protected int mCesureOffset;
    private View mOverlay;
    private ViewGroup mProgressContainer;
    private ProgressBar mProgressBar;
    private TextView mPercentTextview;
    private ImageView mDeleteIcon;
    private boolean mIsEditMode;

    /**
     * Item currently shown; the delete listener reads it at tap time, so it reflects the latest
     * refresh rather than whatever was shown when initUI ran.
     */
    private GBItem mItem;

    /**
     * Template for the info line, read once per section in initUI; when Utils.isStringValid
     * rejects it, refresh falls back to the posted-on text.
     */
    private String mInfosContentType;

    /**
     * Activity used to post polling results back to the UI thread from the timer thread.
     */
    private Activity mCurrentActivity;

    public BookmarkListClassicCell(Context pContext) {
        super(pContext);
        LayoutInflater.from(pContext).inflate(R.layout.bookmark_list_classic_cell, mContent, true);
        mIsEditMode = false;
    }

    public BookmarkListClassicCell(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        LayoutInflater.from(pContext).inflate(R.layout.bookmark_list_classic_cell, mContent, true);
        mIsEditMode = false;
    }

    public BookmarkListClassicCell(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        LayoutInflater.from(pContext).inflate(R.layout.bookmark_list_classic_cell, mContent, true);
        mIsEditMode = false;
    }

    /**
     * Must be called once before refresh, since refresh dereferences the views found here. Styling
     * is applied here rather than per item because it depends only on the section.
     */
    public void initUI(Activity pActivity, boolean pShowInfos, boolean pShowThumb, Typeface pTitleTypeface, int pTitleSize, int pTitleColor,
                       Typeface pSubtitleTypeface, int pSubtitleSize, int pSubtitleColor, int pBackgroundColor, SettingsConstants.ThumbFormat pThumbFormat,
                       SettingsConstants.ThumbPosition pThumbPosition,
                       int pCesureOffset, int pBorderColor, SettingsConstants.SeparatorType pDivider, int pSeparatorColor,
                       boolean pIsRTL, final BookmarkListClassicAdapter.BookmarkRemoveItemListener pListener, String pSectionId) {
        super.initUI(pBorderColor, pDivider, pSeparatorColor);
        addCommonPadding();
        mCurrentActivity = pActivity;
        mTitle = (TextView) findViewById(R.id.bookmark_title);
        mSubtitle = (TextView) findViewById(R.id.bookmark_infos);
        // Thumbnail views come from the left set only for ThumbPosition.LEFT; every other position
        // uses the right set.
        mIcon = pThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_image) : (ImageView) findViewById(R.id.bookmark_icon_right_image);
        mIconContainer = pThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ViewGroup) findViewById(R.id.bookmark_icon_left_container) : (ViewGroup) findViewById(R.id.bookmark_icon_right_container);
        mIconLogo = pThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_logo) : (ImageView) findViewById(R.id.bookmark_icon_right_logo);
        mOverlay = findViewById(R.id.bookmark_overlay);
        mIconDownloadLogo = pThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_logo_download) : (ImageView) findViewById(R.id.bookmark_icon_right_logo_download);
        mProgressContainer = (ViewGroup) findViewById(R.id.download_progress_container);
        mPercentTextview = (TextView) findViewById(R.id.download_progress_percent);
        TextView mDownloadText = (TextView) findViewById(R.id.download_progress_text);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mDeleteIcon = (ImageView) findViewById(R.id.bookmark_delete_button);
        // The click handler passes this cell along with the current item, so the adapter knows
        // which row was tapped.
        mDeleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pListener.onDeleteTap(mItem, BookmarkListClassicCell.this);
            }
        });

        mShowInfos = pShowInfos;
        mCesureOffset = pCesureOffset;
        setBackgroundColor(pBackgroundColor);

        ViewGroup.LayoutParams params = mIconContainer.getLayoutParams();
        // SQUARE and WIDE size the thumbnail container from dimension resources; any other format
        // keeps the size from the inflated layout.
        switch (pThumbFormat) {
            case SQUARE:
                params.width = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_square_w);
                params.height = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_square_h);
                break;
            case WIDE:
                params.width = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_rectangle_w);
                params.height = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_rectangle_h);
                break;
            default:
                break;
        }
        mIconContainer.setLayoutParams(params);
        mShowThumb = pShowThumb;
        mTitle.setTextColor(pTitleColor);
        mTitle.setTypeface(pTitleTypeface);
        mTitle.setTextSize(pTitleSize);
        mSubtitle.setTextColor(pSubtitleColor);
        mSubtitle.setTypeface(pSubtitleTypeface);
        mSubtitle.setTextSize(pSubtitleSize);

        // Right alignment is forced only for RTL; when pIsRTL is false the gravity from the layout
        // is kept.
        if (pIsRTL) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        mInfosContentType = Settings.getGbsettingsSectionsInfosContentType(pSectionId);

        mDownloadText.setText(Languages.getDownloadInProgress());
    }

    /**
     * Rebinds the row to pItem. Incrementing mPollGeneration first invalidates any poll or posted
     * update started for the previous item, so a recycled row does not show another item's
     * progress. The badge, progress block and download logo are reset before the type checks
     * because only some item types set them again, and photos show their thumbnail even when
     * thumbnails are turned off.
     */
    public void refresh(GBItem pItem, Bitmap pDefaultIcon, boolean pIsEditMode) {
        mIsEditMode = pIsEditMode;
        mItem = pItem;
        mPollGeneration++;
        mTitle.setText(pItem.getTitle());
        String imageUrl = null;
        if (mIsEditMode) {
            mOverlay.setVisibility(View.VISIBLE);
        } else {
            mOverlay.setVisibility(View.INVISIBLE);
        }

        mDeleteIcon.setVisibility(pIsEditMode ? View.VISIBLE : View.INVISIBLE);

        // Photos always show their thumbnail
        mIconContainer.setVisibility(mShowThumb || pItem instanceof GBPhoto ? View.VISIBLE : View.GONE);

        mProgressContainer.setVisibility(View.INVISIBLE);
        mIconDownloadLogo.setVisibility(View.INVISIBLE);
        mIconLogo.setImageDrawable(null);
        // Articles and photos never show download state, while videos, sounds, events and maps do;
        // for any other type imageUrl stays null.
        if (pItem instanceof GBArticle) {
            GBArticle article = (GBArticle) pItem;
            imageUrl = article.getThumbnail();
        }
        else if (pItem instanceof GBPhoto) {
            GBPhoto photo = (GBPhoto) pItem;
            imageUrl = photo.getPhotoImage().getUrl();
            mIconLogo.setImageResource(R.drawable.fav_photo);
        }
        else if (pItem instanceof GBVideo) {
            GBVideo video = (GBVideo) pItem;
            imageUrl = video.getThumbnail();
            mIconLogo.setImageResource(R.drawable.video_camera_retina);
            manageDownloadUIWithItem(pItem);
        }
        else if (pItem instanceof GBSound) {
            GBSound sound = (GBSound) pItem;
            imageUrl = sound.getSmallThumbnail();
            mIconLogo.setImageResource(R.drawable.sound_micro);
            manageDownloadUIWithItem(pItem);
        }
        else if (pItem instanceof GBEvent) {
            GBEvent event = (GBEvent) pItem;
            imageUrl = event.getThumbnail();
            manageDownloadUIWithItem(pItem);
        }
        else if (pItem instanceof GBMaps) {
            GBMaps map = (GBMaps) pItem;
            imageUrl = map.getThumbnail();
            manageDownloadUIWithItem(pItem);
        }

        if (mShowInfos) {
            // With a valid template the item fills its own tags into it through
            // replaceTagsInString; otherwise the subtitle shows getPostedOnString().
            String s = Utils.isStringValid(mInfosContentType) ? pItem.replaceTagsInString(mInfosContentType) : pItem.getPostedOnString();
            mSubtitle.setText(s);
            mSubtitle.setVisibility(View.VISIBLE);
        }
        else {
            mSubtitle.setVisibility(View.GONE);
        }

        DataManager.instance().loadItemImage(imageUrl, mIcon, pDefaultIcon);
    }

    /**
     * A reference of -1 means the item is not in the download queue; any other reference shows the
     * progress block and overlay and starts polling. The download badge is shown separately, for
     * items already downloaded or still downloading, whatever the queue check found.
     */
    private void manageDownloadUIWithItem(GBItem item) {
        long reference = GBDownloadManager.instance().getReferenceOfItemIfInQueue(item);
        if (reference != -1) {
            mProgressContainer.setVisibility(View.VISIBLE);
            mOverlay.setVisibility(View.VISIBLE);
            refreshProgressBarWithDownloadReference(reference);
        } else {
            mProgressContainer.setVisibility(View.INVISIBLE);
            mOverlay.setVisibility(mIsEditMode ? View.VISIBLE : View.INVISIBLE);
        }
        if (GBDownloadManager.instance().isItemDownloadedOrDownloading(item)) {
            mIconDownloadLogo.setVisibility(View.VISIBLE);
        } else {
            mIconDownloadLogo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One timer shared by all cells. Every polling tick runs on the timer's single background
     * thread.
     */
    private static Timer mTimer = new Timer("progress", true);

    /**
     * Volatile because refresh writes it on the UI thread while timer tasks read it on the timer
     * thread; every captured copy is compared against it before acting.
     */
    private volatile int mPollGeneration;

    /**
     * The first call comes from refresh on the UI thread and later calls from the timer thread, so
     * progress is read off the UI thread and view changes are posted. A progress of 100 hides the
     * block and the overlay, and -2 hides the block and restores the overlay to its edit-mode
     * state. A value of -1 stops polling without touching the views, and any other value updates
     * the bar and schedules another poll. Polling ends simply by not scheduling the next task;
     * purge only clears cancelled tasks from the timer queue.
     */
    private void refreshProgressBarWithDownloadReference(final long pReference){
        // Captured now so that later callbacks can tell whether refresh has since moved the row to
        // another item.
        final int generation = mPollGeneration;
        final int progress = GBDownloadManager.instance().getDownloadProgress(pReference);
        if(progress == 100){
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each posted runnable rechecks the generation on the UI thread, because
                    // refresh may run between posting and execution.
                    if (generation != mPollGeneration) return;
                    mProgressContainer.setVisibility(View.INVISIBLE);
                    mOverlay.setVisibility(View.INVISIBLE);
                }
            });
            mTimer.purge();
        }else if(progress == -2){
            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (generation != mPollGeneration) return;
                    mProgressContainer.setVisibility(View.INVISIBLE);
                    mOverlay.setVisibility(mIsEditMode ? View.VISIBLE : View.INVISIBLE);
                }
            });
            mTimer.purge();
        } else if(progress != -1){

            mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (generation != mPollGeneration) return;
                    // For example, a progress of 42 sets the bar to 42 and the label to "42%".
                    mProgressBar.setProgress(progress);
                    mPercentTextview.setText(progress + "%");
                }
            });

            // Poll the download progress again shortly
            mTimer.schedule(new TimerTask() {
                // Each tick is a fresh one-shot task run 800 ms later. If the row was refreshed
                // meanwhile, the chain stops there. Otherwise it reads progress again, so a
                // download at 40% keeps updating every 800 ms until it reports 100, -2 or -1.
                @Override
                public void run() {
                    mTimer.purge();
                    if (generation != mPollGeneration) return;
                    refreshProgressBarWithDownloadReference(pReference);
                }
            },800);
        }
    }
}
