/*
 * Defines the cell view for one user in the classic banner, plus the parameter type that styles
 * it. Each constructor inflates the same layout into the base's mContent. findViews binds the four
 * public views that the indicator writes to directly. initUI fixes the content width, applies the
 * fonts and picks the image radius from the thumbnail format. The nested parameters add a distance
 * font and a placeholder photo to the shared widget settings.
 */
package com.obvizo.v2.core.widgets.content.users.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WUserBannerClassicCell extends WidgetCommonCell {


    /**
     * Public so the indicator can set text, visibility and images directly; these are null until
     * findViews runs.
     */
    public RoundedImageView mImage;
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mDistance;

    public WUserBannerClassicCell(Context context) {
        super(context);
        // Inflated with attachToRoot true, so the layout becomes a child of mContent; the other
        // two constructors repeat this step.
        LayoutInflater.from(context).inflate(R.layout.widget_user_banner_classic_cell, mContent, true);
    }

    public WUserBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_user_banner_classic_cell, mContent, true);
    }

    public WUserBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_user_banner_classic_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mImage = (RoundedImageView) findViewById(R.id.cell_image);
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
        mDistance = (GBTextView) findViewById(R.id.cell_distance);
    }

    public void initUI(WUsersBannerClassicCellUIParameters uiParameters, int thumbFormat){
        super.initUI(uiParameters);

        // Assumes mContent's parent is a FrameLayout, because its layout params are cast to
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // A fixed width from dimens lets several cells sit side by side in the banner, while the
        // height follows the parent.
        lpFrameContainerParams.width = getResources().getDimensionPixelSize(R.dimen.widget_user_banner_classic_cell_w);
        lpFrameContainerParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mContent.setLayoutParams(lpFrameContainerParams);

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        mDistance.setGBSettingsFont(uiParameters.mDistanceFont);

        // Format 0 sets a radius of 1f, and any other value sets 0f.
        if (thumbFormat == 0) {
            mImage.setImageRadius(1f);
        } else {
            mImage.setImageRadius(0f);
        }
    }

    public static class WUsersBannerClassicCellUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mDistanceFont;

        @Override
        public WUsersBannerClassicCellUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base fills the shared fields first, including the title and subtitle fonts that
            // initUI reads.
            super.generateWidgetParameters(sectionId, widgetId);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(widgetId);

            // The placeholder is loaded only if the base left no default bitmap, so a default
            // already set is kept and repeat calls don't reload it.
            if (mDefaultBitmap == null) {
                mDefaultBitmap = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
            }

            // Returns this so the indicator can build and return the object in one expression.
            return this;
        }
    }
}
