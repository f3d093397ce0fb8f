/*
 * Renders a map banner cell at 90% of the screen width with a title, a subtitle, white distance
 * text, and an address icon tinted with the subtitle colour. Constructors inflate the layout into
 * mContent, findViews caches the children, and initUI sizes and styles them from the base
 * parameters. initUI also sets the info padding according to the cell background colour.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapBannerVisualCell extends WidgetCommonCell {
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mDistance;
    public ImageView mImage;

    public ViewGroup mCellInfosContainer;

    public WMapBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_visual_cell, mContent, true);
    }

    public WMapBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_visual_cell, mContent, true);
    }

    public WMapBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
        mDistance = (GBTextView) findViewById(R.id.map_distance);
        mImage = (ImageView) findViewById(R.id.cell_image);

        mCellInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters cellParameters) {
        super.initUI(cellParameters);

        // Width
        int layoutWidth = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9);
        // Example: a screen 1080 px wide gives (int) 972.0, which is 972 px, and the cast drops
        // any fraction. The FrameLayout cast requires mContent to sit in a FrameLayout.
        final FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = layoutWidth;
        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();

        mTitle.setGBSettingsFont(cellParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(cellParameters.mSubtitleFont);

        // The distance colour is fixed to white and ignores any font setting.
        mDistance.setTextColor(Color.WHITE);

        Bitmap b = UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_address_icon), cellParameters.mSubtitleFont.getColor());
        ((ImageView) findViewById(R.id.map_icon)).setImageBitmap(b);

        int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);

        // Only the exact value Color.TRANSPARENT (0) drops the left padding, so the info block
        // starts flush at the left. Any other colour, even one with zero alpha but non-zero colour
        // bits, gets equal padding on all four sides.
        if(Color.TRANSPARENT == cellParameters.mCellBackgroundColor) {
            mCellInfosContainer.setPadding(0, padding, padding, padding);
        } else {
            mCellInfosContainer.setPadding(padding, padding, padding, padding);
        }
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        @Override
        public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            super.generateWidgetBannerParameters(sectionId, widgetId);

            mMarginLeft = 0;
            mMarginRight = 0;

            return this;
        }
    }
}
