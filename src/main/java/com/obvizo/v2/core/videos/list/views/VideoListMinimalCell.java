/*
 * Lays out a video cell for minimal lists in two modes. Picture mode shows the thumbnail under an
 * effect overlay; colour mode paints a flat background. The two-argument constructor picks the
 * layout from the mode. initUI then caches views, fonts, colours and alignment. The caller fills
 * the cell with the instantiate method matching the mode the cell was built with.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class VideoListMinimalCell extends RelativeLayout {
    protected GBTextView mTitle;
    protected GBTextView mSubtitle;
    public ImageView mIcon;
    private View mOverlay;
    private String mSectionId;
    protected boolean mShowInfos;
    protected boolean mShowSummary;
    protected int mCesureOffset;
    private int mListBackgroundColor;

    public VideoListMinimalCell(Context context) {
        super(context);

    }

    /**
     * PICTURE inflates the thumbnail layout; every other mode value, null included, inflates the
     * colour-mode layout.
     */
    public VideoListMinimalCell(Context context, CommonConstants.MinimalMode mode) {
        super(context);
        int layoutId = mode == CommonConstants.MinimalMode.PICTURE ? R.layout.video_list_minimal_cell : R.layout.video_list_minimal_colormode_cell;
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }


    /**
     * Must run before either instantiate method, which read the cached views, mShowInfos,
     * mSectionId and mListBackgroundColor.
     */
    public void initUI(boolean showInfos,
                       boolean showSummary,
                       boolean showThumb,
                       GBSettingsFont titleFont,
                       int titleColor,
                       GBSettingsFont subTitleFont,
                       int subTitleColor,
                       int cellColor,
                       int defaultCesureOffset,
                       String sectionId,
                       int listBackgroundColorWithOpacity) {

        //Init all UI here
        setBackgroundColor(cellColor);
        mSectionId = sectionId;

        mTitle = (GBTextView) findViewById(R.id.minimal_title);
        mSubtitle = (GBTextView) findViewById(R.id.minimal_subtitle);
        mIcon = (ImageView) findViewById(R.id.minimal_background);
        mOverlay = findViewById(R.id.minimal_overlay);
        mShowInfos = showInfos;
        mShowSummary = showSummary;
        mCesureOffset = defaultCesureOffset;

        // The thumbnail is only ever made visible here, so with showThumb false it keeps the
        // visibility set in the layout.
        if (showThumb) {
            //Show the thumbnail
            mIcon.setVisibility(View.VISIBLE);
        }

        mTitle.setGBSettingsFont(titleFont);
        mTitle.setTextColor(titleColor);
        mSubtitle.setGBSettingsFont(subTitleFont);
        mSubtitle.setTextColor(subTitleColor);

        // Kept for building the fill bitmap in instantiatePictureModeCell.
        mListBackgroundColor = listBackgroundColorWithOpacity;

        // The overlay's look is generated from the section's minimal effect-image setting.
        UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId), mOverlay);

        // One gravity value carries both axes. For example, BOTTOM|RIGHT gives the info container
        // BOTTOM and each text view RIGHT. The CENTER_HORIZONTAL default gives the container no
        // vertical bits and the texts CENTER_HORIZONTAL.
        int contentAlignGravity = Settings.getGbsettingsSectionMinimalContentAlignGravity(mSectionId, Gravity.CENTER_HORIZONTAL);

        ((LinearLayout) findViewById(R.id.minimal_infos_container)).setGravity(contentAlignGravity & Gravity.VERTICAL_GRAVITY_MASK);

        mTitle.setGravity(contentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        mSubtitle.setGravity(contentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    /**
     * Uppercasing uses toUpperCase with the default locale. A hidden subtitle is INVISIBLE here
     * but GONE in colour mode, so picture cells keep the subtitle's space.
     */
    public void instantiatePictureModeCell(GBVideo video, boolean isUppercase) {
        String title = isUppercase ? video.getTitle().toUpperCase() : video.getTitle();
        mTitle.setText(title);
        if (mShowInfos) {
            mSubtitle.setText(video.formatSubtitle(mSectionId));
            mSubtitle.setVisibility(View.VISIBLE);
        }
        else {
            mSubtitle.setVisibility(View.INVISIBLE);
        }

        mOverlay.setVisibility(View.VISIBLE);

        //Loading bitmap
        Bitmap background = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Each call builds a new 2×2 bitmap filled entirely with the list background colour.
        // loadItemImage receives it together with the original thumbnail and the target image
        // view.
        Canvas canvas = new Canvas(background);
        Drawable backgroundDrawable = new ColorDrawable(mListBackgroundColor);
        backgroundDrawable.setBounds(0, 0, 2, 2);
        backgroundDrawable.draw(canvas);
        DataManager.instance().loadItemImage(video.getOriginalThumbnail(), mIcon, background);
    }

    /**
     * The given colour replaces the cellColor background set in initUI, and a hidden subtitle
     * collapses with GONE.
     */
    public void instantiateColorModeCell(GBVideo video, boolean isUpperCase, int color) {
        String title = isUpperCase ? video.getTitle().toUpperCase() : video.getTitle();
        mTitle.setText(title);
        if (mShowInfos) {
            mSubtitle.setText(video.formatSubtitle(mSectionId));
            mSubtitle.setVisibility(View.VISIBLE);
        }
        else {
            mSubtitle.setVisibility(View.GONE);
        }
        setBackgroundColor(color);
    }
}
