/*
 * Builds a large-picture video cell. It has a 16:9 thumbnail area as wide as the screen minus the
 * section margins, a badge on the picture, and title and subtitle boxes painted in the cell
 * background colour beside an arrow coloured to match. initUI applies the values from
 * generateParameters once, and the getters expose the views for the caller to fill. The thumbnail
 * area is always made visible and mIcon always set, while mDuration is set only in DURATION mode.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListVisuelsCell extends CommonSpacedCell {

    private String mSectionId;
    private boolean mShowInfos;
    private GBTextView mTitle;
    private GBTextView mSubtitle;
    public ImageView mIcon;
    private GBTextView mDuration;

    public VideoListVisuelsCell(Context context) {
        super(context);
        final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        // Inflates into the cell_content view created by the super constructor, the same in all
        // three constructors.
        LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, vg, true);
    }

    public VideoListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, vg, true);
    }

    public VideoListVisuelsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, vg, true);
    }

    public void initUI(VideoListVisuelsUIParameters uiParameters) {
        // Cell spacing here comes from a fixed dimension resource, not from a section setting.
        super.initUI(uiParameters, uiParameters.mCellSpace);
        mShowInfos = uiParameters.mShowInfos;
        mSectionId = uiParameters.mSectionId;

        mTitle = (GBTextView) findViewById(R.id.article_title);
        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mTitle.setBackgroundColor(uiParameters.mCellBackgroundColor);
        if (uiParameters.mIsRtl) {
            // RTL aligns the title right while keeping it vertically centred.
            mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        ImageView arrow = (ImageView) findViewById(R.id.arrow);
        // The arrow resource and the cell background colour go to createColoredBitmap, and the
        // result is shown, so the arrow takes the same colour as the text boxes.
        Bitmap arrowBitmap = DataManager.instance().getBitmapFromResources(R.drawable.arrow_visuels);
        arrow.setImageBitmap(UiUtils.createColoredBitmap(arrowBitmap, uiParameters.mCellBackgroundColor));

        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        mSubtitle.setBackgroundColor(uiParameters.mCellBackgroundColor);

        View rlIcon = findViewById(R.id.rl_icon);

        Resources res = GBApplication.getAppResources();
        // For example, a 1080 px screen with margins of 24 and 24 gives width 1032 and height
        // 580.5, truncated to 580.
        int width = res.getDisplayMetrics().widthPixels - (uiParameters.mMarginLeft + uiParameters.mMarginRight);
        float height = width * 0.5625f;

        rlIcon.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) height));
        rlIcon.setVisibility(View.VISIBLE);
        mIcon = (ImageView) findViewById(R.id.article_icon);

        //Caméra or Play icon
        switch (uiParameters.mVideoItem) {
            // Any VideoItem other than CAMERA or DURATION shows the play icon.
            case CAMERA:
                findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                break;
            case DURATION:
                // Set only in this branch, so getDuration returns null for other badge modes.
                mDuration = (GBTextView) findViewById(R.id.duration);
                mDuration.setVisibility(View.VISIBLE);
                break;
            default:
                findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                break;
        }

    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public static class VideoListVisuelsUIParameters extends CommonListCellBaseUIParameters {
        public int mCellSpace;
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginRight;

        @Override
        public VideoListVisuelsUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            // Spacing is a dimension resource, while the badge mode and both margins are read per
            // section.
            mCellSpace = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.article_gridune_cell_spacing);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            return this;
        }
    }

}
