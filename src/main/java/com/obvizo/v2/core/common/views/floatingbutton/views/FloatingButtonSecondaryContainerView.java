/*
 * Lays out one secondary menu row: a title label and a small floating button, inflated from a
 * layout and padded above and below by the same dimension. The nested parameters class carries the
 * label settings and the inner button's FloatingButtonUIParameters, which the list indicator reads
 * when it refreshes the row.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.BaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;

public class FloatingButtonSecondaryContainerView extends RelativeLayout
{
    private GBTextView viewTextTitle;
    private FloatingButtonView viewFloatingButton;



    public FloatingButtonSecondaryContainerView(Context context)
    {
        super(context);

        inflateLayout();
    }

    public FloatingButtonSecondaryContainerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflateLayout();
    }

    public FloatingButtonSecondaryContainerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        inflateLayout();
    }

    private void inflateLayout()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.floating_secondary_buttons_container, this, true);

        viewTextTitle = (GBTextView) findViewById(R.id.tv_floating_title);
        viewFloatingButton = (FloatingButtonView) findViewById(R.id.btn_floating_button);

        // The same pixel size is used above and below to space adjacent rows; left and right
        // padding are zero.
        int btnMiniPadding = getResources().getDimensionPixelSize(R.dimen.floating_button_bottom_margin);
        setPadding(0, btnMiniPadding, 0, btnMiniPadding);
    }

    public GBTextView getViewTextTitle()
    {
        return viewTextTitle;
    }

    public FloatingButtonView getViewFloatingButton()
    {
        return viewFloatingButton;
    }



    /**
     * Forwards the animation to both children without calling super, so only the label and button
     * animate, never the row itself.
     */
    @Override
    public void startAnimation(Animation animation)
    {
        viewTextTitle.startAnimation(animation);
        viewFloatingButton.startAnimation(animation);
    }

    public static class FloatingButtonSecondaryUIParameters extends BaseUIParameters
    {
        public FloatingButtonView.FloatingButtonUIParameters mFloatingButtonUIParams;


        public String mTitle;
        public int mTitleColor;
        public boolean isTitleEnabled;

        public boolean isTitleWithBackground;


        public FloatingButtonSecondaryUIParameters(String mTitle, int mTitleColor, FloatingButtonView.FloatingButtonUIParameters mFloatingButtonUIParams)
        {
            this.mFloatingButtonUIParams = mFloatingButtonUIParams;

            // Going through setupTitle means each new instance starts with the title shown and
            // without a background.
            setupTitle(mTitle, mTitleColor);
        }



        /**
         * Also resets isTitleWithBackground to false, so set that flag after calling this.
         */
        public void setupTitle(String title, int titleColor)
        {
            this.mTitle = title;
            this.mTitleColor = titleColor;
            this.isTitleEnabled = true;
            this.isTitleWithBackground = false;
        }
    }

}
