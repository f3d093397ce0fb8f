/*
 * A banner cell for a video with a title, a subtitle, a thumbnail and a duration label, inflated
 * into the content frame of WidgetCommonCell. Each constructor inflates the same layout. findViews
 * binds the title, subtitle and image. initUI then sizes the frame, applies fonts and RTL gravity,
 * shows the thumbnail, and picks which duration view to use.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WVideoBannerClassicCell extends WidgetCommonCell {
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public ImageView mImage;
    /**
     * Not bound in findViews. It is set only in initUI, so it stays null until initUI has run.
     */
    public TextView mDuration;

    public WVideoBannerClassicCell(Context context) {
        // Inflates into mContent, which the superclass constructor provides; this is why inflation
        // comes after super().
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_video_banner_classic_cell, mContent, true);
    }

    public WVideoBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_video_banner_classic_cell, mContent, true);
    }

    public WVideoBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_video_banner_classic_cell, mContent, true);
    }

    /**
     * mDuration is left out here, because which duration view to use depends on mShowThumb, known
     * only in initUI.
     */
    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
        mImage = (ImageView) findViewById(R.id.cell_image);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        // Superclass setup runs first; the sizing below then overrides the content frame's layout
        // params.
        super.initUI(params);
        // Casts the params to FrameLayout.LayoutParams. The frame gets a fixed width from a
        // dimension resource and fills the parent's height.
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_image_w);
        lpFrameContainerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mContent.setLayoutParams(lpFrameContainerParams);


        mTitle.setGBSettingsFont(params.mTitleFont);

        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        // Only switches to right gravity. When mIsRtl is false, the gravity is not touched and
        // keeps whatever was set before.
        if (params.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }
        // Only ever makes the image visible. If mShowThumb is false, the image keeps its current
        // visibility.
        if (params.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
        }
        // With a thumbnail, the duration label bound is the one at the bottom of the image.
        // Without one, the no-thumbnail label is bound instead.
        if (params.mShowThumb) {
            mDuration = (TextView) findViewById(R.id.cell_duration_bottom);
        } else {
            mDuration = (TextView) findViewById(R.id.cell_duration_no_thumb);
        }
    }

}
