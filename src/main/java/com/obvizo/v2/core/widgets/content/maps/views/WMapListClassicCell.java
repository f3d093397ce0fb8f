/*
 * Builds one map-list row in classic form: a title, an address subtitle with its icon, distance
 * texts and an optional thumbnail. Each constructor inflates the classic layout into mContent,
 * findViews caches the children as public fields, and initUI styles them from the common widget
 * parameters.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapListClassicCell extends WidgetCommonCell {

    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public ImageView mImage;
    public GBTextView mNoImageDistance;
    public ImageView mImageAddressIcon;
    public GBTextView mImageDistance;
    public ViewGroup mAddressContainer;

    public WMapListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_classic_cell, mContent, true);
    }

    public WMapListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_classic_cell, mContent, true);
    }

    public WMapListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_classic_cell, mContent, true);
    }

    /**
     * Pads the content by the common padding on all four sides, applies the title and subtitle
     * fonts, and then sizes or hides the thumbnail.
     */
    @Override
    public void initUI(final WidgetCommonBaseUIParameters mUIParams) {
        super.initUI(mUIParams);

        int commonPadding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);

        mContent.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);

        mTitle.setGBSettingsFont(mUIParams.mTitleFont);
        mSubtitle.setGBSettingsFont(mUIParams.mSubtitleFont);
        // The no-image distance text shares the subtitle font.
        mNoImageDistance.setGBSettingsFont(mUIParams.mSubtitleFont);

        if (mUIParams.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // MULTIPLY tints the icon by the subtitle font colour, so the icon matches the address
        // text.
        mImageAddressIcon.setColorFilter(mUIParams.mSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);
        final ViewGroup.LayoutParams params = mImage.getLayoutParams();
        if (mUIParams.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
            // SQUARE uses one dimension for both width and height, while WIDE uses separate width
            // and height dimensions. Any other format keeps the current size, which is then set
            // back unchanged.
            switch (mUIParams.mThumbFormat) {
                case SQUARE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
                    params.height = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
                    break;
                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_h);
                    break;
            }
            mImage.setLayoutParams(params);
        } else {
            // GONE rather than INVISIBLE, so the hidden thumbnail takes no space in the row.
            mImage.setVisibility(View.GONE);
        }
    }

    /**
     * Looks each child up by its id in the classic layout; each cast throws ClassCastException if
     * the view type differs.
     */
    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(R.id.tvWMapListClassicAddress);
        mImageDistance = (GBTextView) findViewById(R.id.cell_distance_image);
        mNoImageDistance = (GBTextView) findViewById(R.id.cell_distance_no_image);
        mImage = (ImageView) findViewById(R.id.cell_image);
        mImageAddressIcon = (ImageView) findViewById(R.id.ivWMapListClassicAddressIcon);
        mAddressContainer = (ViewGroup) findViewById(R.id.layoutWMapListClassicAddressContainer);
    }
}
