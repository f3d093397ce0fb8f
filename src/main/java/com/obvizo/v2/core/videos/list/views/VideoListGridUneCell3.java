/*
 * Builds a grid video cell by inflating its own layout into the base cell's content area. It then
 * sets fonts, alignment, visibility and a video badge from a parameters object filled from section
 * settings. Callers create the cell, call initUI once with parameters from generateParameters,
 * then fill content through the getters. Every view field is looked up only in initUI, so the
 * getters return null before it runs. Icon and duration also stay null when thumbnails are off,
 * and duration stays null unless the badge mode is DURATION.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 *
 *  VideoListGridUneCell3
 * <p>
 * The view for video list cell with grid une view type.
 *
 */
public class VideoListGridUneCell3 extends CommonSpacedCell {

    private String mSectionId;
    private GBTextView mTitle;
    private GBTextView mSubtitle;
    public ImageView mIcon;
    private GBTextView mDuration;

    public VideoListGridUneCell3(Context context) {
        super(context);
        final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        // Relies on the super constructor having built a view with id cell_content; attaching the
        // inflated layout to it is repeated in all three constructors so each yields the same view
        // tree.
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_3, vg, true);
    }

    public VideoListGridUneCell3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_3, vg, true);
    }

    public VideoListGridUneCell3(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_3, vg, true);
    }

    public void initUI(VideoListGridUneCell3UIParameters uiParameters) {
        // The spacing handed to the spaced-cell base is the section's left-margin setting, read in
        // generateParameters.
        super.initUI(uiParameters, uiParameters.mCellSpacing);
        mSectionId = uiParameters.mSectionId;

        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_infos);

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        // Only right alignment is ever applied; in the non-RTL case the layout's own gravity is
        // left as it is.
        if (uiParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // INVISIBLE rather than GONE keeps the subtitle's space in the layout when infos are
        // hidden.
        mSubtitle.setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.INVISIBLE);

        // With thumbnails off, rl_icon keeps its layout-defined visibility and no badge is
        // touched.
        if (uiParameters.mShowThumb) {
            findViewById(R.id.rl_icon).setVisibility(View.VISIBLE);
            mIcon = (ImageView) findViewById(R.id.article_icon);

            //Caméra or Play icon
            switch (uiParameters.mVideoItem) {
                // Any VideoItem other than CAMERA or DURATION falls to the default branch and
                // shows the play icon.
                case CAMERA:
                    findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    // The duration label is fetched only in this branch, so getDuration needs a
                    // null check for other badge modes.
                    mDuration = (GBTextView) findViewById(R.id.duration);
                    mDuration.setVisibility(View.VISIBLE);
                    break;
                default:
                    findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public GBTextView getDuration() {
        return mDuration;
    }


    /**
     * The list of UI parameters for grid une cell view type
     *
     *
     */
    public static class VideoListGridUneCell3UIParameters extends CommonListCellBaseUIParameters {
        public SettingsConstants.VideoItem mVideoItem;
        public int mCellSpacing;

        @Override
        public VideoListGridUneCell3UIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mCellSpacing = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            return this;
        }
    }

}
