/*
 * Renders a full-screen-width polaroid-style map banner with a header, a title, an address with a
 * tinted pin icon, and a distance, and narrows the address to its text when it wraps. Constructors
 * inflate the layout into mContent, findViews caches the children, and initUI styles them from
 * UIParameters. The width adjustment is split across two calls that share the isDataChanged flag
 * and the saved default width. notifyDataSetChanged restores the original address width and raises
 * the flag. The next onPreDraw, which arrives because the cell registers itself while attached,
 * then measures the wrapped lines and shrinks the address before drawing.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapBannerPolaroidCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {

    public GBTextView mHeader;
    public GBTextView mTitle;
    public GBTextView mAddress;
    public GBTextView mDistance;
    public ImageView mBackground;
    public View mAddressContainer;

    /**
     * Set by notifyDataSetChanged and cleared by the first onPreDraw after it, so the address is
     * measured once per data change rather than on every frame.
     */
    private boolean isDataChanged = false;

    /**
     * Address width from before the first narrowing, restored on each data change.
     */
    private Integer mAddressDefaultWidth = null;

    public WMapBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_polaroid_cell, mContent, true);
    }

    public WMapBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_polaroid_cell, mContent, true);
    }

    public WMapBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_polaroid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mHeader = (GBTextView) findViewById(R.id.cell_header);
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mAddress = (GBTextView) findViewById(R.id.map_address);
        mDistance = (GBTextView) findViewById(R.id.map_distance);
        mAddressContainer = findViewById(R.id.map_address_container);
        mBackground = (ImageView) findViewById(R.id.cell_background);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters cellParameters) {
        super.initUI(cellParameters);


        // Width
        final FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());

        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();

        // Throws ClassCastException for parameter objects of other classes. The Une* fonts read
        // here come from this class's own fields, not from the base title and subtitle fonts.
        final UIParameters uiParameters = (UIParameters) cellParameters;
        mHeader.setGBSettingsFont(uiParameters.mUneTextFont);
        mTitle.setGBSettingsFont(uiParameters.mUneTitleFont);
        mAddress.setGBSettingsFont(uiParameters.mUneSubtitleFont);
        mDistance.setGBSettingsFont(uiParameters.mDistanceFont);


        // Tinted with the colour of the font the address uses, and decoded again on each initUI
        // call.
        Bitmap b = UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.widget_map_icon), uiParameters.mUneSubtitleFont.getColor());
        ((ImageView) findViewById(R.id.map_icon)).setImageBitmap(b);

    }


    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTextFont;
        public GBSettingsFont mDistanceFont;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public boolean mShowText;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);

            mMarginLeft = 0;
            mMarginRight = 0;

            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

            return this;
        }
    }

    // The listener stays registered while the cell is attached but only acts while isDataChanged is set.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so the view tree stops calling onPreDraw on a cell that has left it.
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void notifyDataSetChanged() {
        // Before the first narrowing mAddressDefaultWidth is null, so nothing is restored. After
        // that, the address gets its original width back, so new text wraps against the full width
        // instead of the shrunken one.
        if (null != mAddressDefaultWidth && null != mAddress) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAddress.getLayoutParams();
            params.width = mAddressDefaultWidth;
            mAddress.setLayoutParams(params);
        }
        isDataChanged = true;
    }

    @Override
    public boolean onPreDraw() {
        if(isDataChanged && null != mAddress) {
            // The line count comes from the text layout of the last layout pass, which is why this
            // check runs in onPreDraw, after layout, rather than when the data is set.
            int lineNBr = mAddress.getLineCount();

            // Only exactly two lines trigger narrowing. One line, three or more lines, or zero
            // lines before any layout leave the width alone, and the flag is still cleared below.
            if(2 == lineNBr) {
                // Shrink the address width to its widest line
                int new_width = 0;
                for (int i = 0; i < lineNBr; i++) {
                    // Line widths are floats, so truncating and adding 1 keeps the width from
                    // falling below the text. Example: widths 180.4 and 152.9 give 181 and 153, so
                    // the address becomes 181 px wide.
                    new_width = Math.max(new_width, (int) mAddress.getLayout().getLineWidth(i) + 1);
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAddress.getLayoutParams();
                // The width is saved only on the first narrowing, so later narrowings never
                // overwrite the original with an already reduced value.
                if (null == mAddressDefaultWidth) {
                    mAddressDefaultWidth = params.width;
                }
                params.width = new_width;
                mAddress.setLayoutParams(params);
            }

            isDataChanged = false;
        }

        // Returning true lets the current frame draw. The new width takes effect in the layout
        // pass that setLayoutParams requests.
        return true;
    }
}
