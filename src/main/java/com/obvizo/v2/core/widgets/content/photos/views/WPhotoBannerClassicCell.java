/*
 * Photo banner cell that holds a single image. Each constructor inflates the banner layout into
 * the inherited mContent container. findViews caches the ImageView from that layout, and initUI
 * applies padding on top of the base setup. Callers bind the photo through getViewImage.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * "Classic" type photo banner widget cell
 *
 */
public class WPhotoBannerClassicCell extends WidgetCommonCell {

    private ImageView viewImage;

    public WPhotoBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attach set to true places the layout's views inside mContent, which is
        // what findViewById in findViews searches. The same inflate call appears in all three
        // constructors, so keep them identical.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_photo_banner_classic_layout, mContent, true);
    }

    public WPhotoBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_photo_banner_classic_layout, mContent, true);
    }

    public WPhotoBannerClassicCell(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_photo_banner_classic_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        // The image view is looked up by id in the inflated layout and stays null if that id is
        // missing.
        viewImage = (ImageView) findViewById(R.id.ivWPhotoBannerClassicImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        // The base initUI runs first, and this cell's padding is applied after it.
        super.initUI(params);

        int padding = getResources().getDimensionPixelSize(R.dimen.widget_photo_banner_classic_cell_padding);
        // Horizontal padding is half the vertical padding. For example, a 16 px dimension gives 8
        // px on the left and right and 16 px on the top and bottom.
        setPadding(padding / 2, padding, padding / 2, padding);
    }

    public ImageView getViewImage() {
        return viewImage;
    }
}
