/*
 * A widget cell that shows a classic banner with an image, a title and a subtitle. Each
 * constructor inflates the same layout into mContent. findViews binds the three views from that
 * layout. initUI first applies the base parameters. It then sizes the content frame to a fixed
 * image width at full height, sets the fonts, right-aligns the text for RTL, and shows the image
 * when thumbnails are enabled. The image is only ever made visible here; with mShowThumb false it
 * keeps the visibility set in the layout.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WArticleBannerClassicCell extends WidgetCommonCell {

    /**
     * Bound in findViews and null before it runs. The same holds for the two text fields below.
     */
    public ImageView mImage;

    public GBTextView mTitle;
    public GBTextView mSubtitle;

    public WArticleBannerClassicCell(Context context) {
        super(context);
        // Inflates into mContent with attach set to true, so the layout's views become its
        // children. This relies on super having created mContent.
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_classic_cell, mContent, true);
    }

    public WArticleBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_classic_cell, mContent, true);
    }

    public WArticleBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_classic_cell, mContent, true);
    }
    
    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
        mImage = (ImageView) findViewById(R.id.cell_image);
    }


    /**
     * Inits the UI of the widget based on the received cellParameters
     * In the subclasses you call super.initUI(...) then you make the changes you want
     * Apply the cellParameters to the widgetCell
     *
     * @param cellParameters (the parameters to be applied onto the ui of the cell)
     */
    @Override
    public void initUI(WidgetCommonBaseUIParameters cellParameters){
        //Super
        super.initUI(cellParameters);

        //Image width
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // The cast requires mContent's parent to hand out FrameLayout.LayoutParams; any other type
        // throws ClassCastException. The width comes from a dimension resource, and the height
        // fills the parent.
        lpFrameContainerParams.width = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_image_w);
        lpFrameContainerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        // The changed parameters only take effect in layout once they are set back.
        mContent.setLayoutParams(lpFrameContainerParams);


        //Title
        mTitle.setGBSettingsFont(cellParameters.mTitleFont);

        //Subtitle
        mSubtitle.setGBSettingsFont(cellParameters.mSubtitleFont);

        //RTL
        if(cellParameters.mIsRtl) {
            // Gravity is changed only when mIsRtl is true. Otherwise both text views keep the
            // gravity from the layout.
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        //Artwork
        if(cellParameters.mShowThumb) mImage.setVisibility(VISIBLE);


    }

}
