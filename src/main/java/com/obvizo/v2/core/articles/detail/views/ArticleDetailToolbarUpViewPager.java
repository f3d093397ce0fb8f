/*
 * Draws a row of page-indicator dots over a colored, semi-transparent background, using colors and
 * opacity from the section's settings. initUI must run first: it reads the colors, adds one
 * circular ImageView per page, and paints every dot in the off color. setSelection then repaints
 * the dots so that only the selected page uses the on color. When all three colors are zero, the
 * view is collapsed to zero height and setSelection does nothing.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.data.Settings;

public class ArticleDetailToolbarUpViewPager extends RelativeLayout {
    /**
     * Layout that every constructor inflates into this view.
     */
    private static int ID = R.layout.article_detail_toolbarup_pager;

    private ViewGroup mContainer;
    private int mOffColor;
    private int mOnColor;
    private int mBackgroundcolor;

    public ArticleDetailToolbarUpViewPager(Context context, AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public ArticleDetailToolbarUpViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public ArticleDetailToolbarUpViewPager(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public void initUI(Context context, String pSectionId, int nbItems) {

        View background = findViewById(R.id.pager_background);
        mBackgroundcolor = Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(pSectionId);
        float backgroundOpacity = Settings.getGbsettingsSectionDetailToolbarOpacity(pSectionId);
        background.setBackgroundColor(mBackgroundcolor);
        // The opacity applies only to the background child, not to the dots.
        background.setAlpha(backgroundOpacity);

        mContainer = (LinearLayout) findViewById(R.id.pager_container);

        mOffColor = Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(pSectionId);
        mOnColor = Settings.getGbsettingsSectionDetailToolbarPagerOncolor(pSectionId);

        for (int i = 0 ; i < nbItems ; i++) {

            // Sizes are read as pixel offsets from dimension resources. Each dot is a square of
            // this diameter with the spacing as its right margin, so the last dot also carries
            // trailing space.
            int diameter = context.getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_diameter);
            int space = context.getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_spacing);

            // Each dot gets its own ShapeDrawable, so setSelection can change one dot's paint
            // color without touching the others.
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.setIntrinsicHeight(diameter);
            circle.setIntrinsicWidth(diameter);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(diameter, diameter);
            lp.setMargins(0, 0, space, 0);
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(lp);
            iv.setImageDrawable(circle);
            mContainer.addView(iv);

        }

        if (hasToBeHidden()) {
            // The cast requires this view's layout params to be RelativeLayout params. Setting the
            // height to 0 hides the pager but leaves it in the layout.
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();
            params.height = 0;
            setLayoutParams(params);
        }

        // No dot has index -1, so every dot starts in the off color.
        setSelection(-1);
    }

    /**
     * Zero in all three colors means no pager is configured.
     */
    private boolean hasToBeHidden() {
        return mOffColor == 0 && mOnColor == 0 && mBackgroundcolor == 0;
    }

    public void setSelection(int pageIndex) {

        // A pageIndex outside 0 to count-1 leaves every dot off. For example, with three dots,
        // setSelection(1) paints dots 0 and 2 in the off color and dot 1 in the on color.
        if(!hasToBeHidden())
        for (int i = 0 ; i < mContainer.getChildCount() ; i++) {
            ImageView iv = (ImageView)mContainer.getChildAt(i);
            ShapeDrawable circle = (ShapeDrawable)iv.getDrawable();
            int color =  i==pageIndex?mOnColor:mOffColor;
            circle.getPaint().setColor(color);
            iv.invalidate();
        }

    }

}
