/*
 * Draws one round action button as an oval colored background image with a tinted icon on top.
 * initUI sizes both images for normal or small use from dimension resources and applies the colors
 * and icon from a FloatingButtonUIParameters, which it keeps. The parameters class holds those
 * colors, the icon and a unique id, and can be built from explicit colors, from per-section
 * settings, or as a color-swapped copy.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

public class FloatingButtonView extends RelativeLayout
{

    public enum FloatingButtonType
    {
        FLOATING_NORMAL_SIZE,
        FLOATING_SMALL_SIZE
    }



    private FloatingButtonType floatingButtonType;

    private ImageView viewBackgroundImage;
    private ImageView viewImageIcon;
    private FloatingButtonUIParameters uiParameters;



    public FloatingButtonView(Context context)
    {
        super(context);

        inflateLayout();
    }

    public FloatingButtonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflateLayout();
    }

    public FloatingButtonView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        inflateLayout();
    }

    private void inflateLayout()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.floating_button_view, this, true);

        viewBackgroundImage = (ImageView) findViewById(R.id.iv_floating_background_image);
        viewImageIcon = (ImageView) findViewById(R.id.iv_floating_icon_image);
    }

    public void initUI(FloatingButtonType floatingButtonType, FloatingButtonUIParameters uiParameters)
    {
        this.floatingButtonType = floatingButtonType;
        this.uiParameters = uiParameters;

        // The existing layout params are edited in place and reassigned below so the new sizes
        // take effect.
        ViewGroup.LayoutParams lpBackgroundImage = viewBackgroundImage.getLayoutParams();
        ViewGroup.LayoutParams lpIconImage = viewImageIcon.getLayoutParams();
        // Width and height get the same value, keeping both images square; e.g.
        // FLOATING_SMALL_SIZE takes the secondary background and icon dimensions instead of the
        // normal ones.
        switch (floatingButtonType)
        {
            case FLOATING_NORMAL_SIZE:
                lpBackgroundImage.width = lpBackgroundImage.height = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_background_size);
                lpIconImage.width = lpIconImage.height = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_icon_size);
                break;
            case FLOATING_SMALL_SIZE:
                lpBackgroundImage.width = lpBackgroundImage.height = getResources().getDimensionPixelSize(R.dimen.floating_button_secondary_background_size);
                lpIconImage.width = lpIconImage.height = getResources().getDimensionPixelSize(R.dimen.floating_button_secondary_icon_size);
                break;
        }

        viewBackgroundImage.setLayoutParams(lpBackgroundImage);
        viewImageIcon.setLayoutParams(lpIconImage);


        // The minimum size uses the normal background dimension whatever the button type.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.floating_button_normal_background_size));
        setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.floating_button_normal_background_size));

        // The background is a newly created oval drawable in mBackgroundColor, and the icon is
        // tinted by multiplying with mIconColor.
        viewBackgroundImage.setImageDrawable(UiUtils.createOvalBackground(this.uiParameters.mBackgroundColor));
        viewImageIcon.setImageDrawable(this.uiParameters.mIcon);
        viewImageIcon.setColorFilter(this.uiParameters.mIconColor, PorterDuff.Mode.MULTIPLY);
    }

    public ImageView getViewBackgroundImage()
    {
        return viewBackgroundImage;
    }

    public ImageView getViewImageIcon()
    {
        return viewImageIcon;
    }

    public static class FloatingButtonUIParameters
    {
        /**
         * These defaults are overwritten by both constructors, since each sets both colors.
         */
        public int mBackgroundColor = Color.WHITE;
        public int mIconColor = Color.BLACK;
        public Drawable mIcon;
        public int mUniqueId;


        public FloatingButtonUIParameters(int uniqueId, int backgroundColor, int iconColor, Drawable icon)
        {
            this.mBackgroundColor = backgroundColor;
            this.mIconColor = iconColor;
            this.mIcon = icon;
            this.mUniqueId = uniqueId;
        }

        /**
         * Both colors are read from the stored action-button settings for sectionId, one call for
         * the icon color and one for the background.
         */
        public FloatingButtonUIParameters(int uniqueId, String sectionId, Drawable icon)
        {
            mUniqueId = uniqueId;
            this.mIconColor = Settings.getGbsettingsSectionsActionButtoncolor(sectionId);
            this.mBackgroundColor = Settings.getGbsettingsSectionsActionButtonbackgroundcolor(sectionId);
            this.mIcon = icon;
        }

        /**
         * Ignores the instance it is called on and swaps the given parameters' colors: the
         * original icon color becomes the background and the original background becomes the icon
         * color. E.g. a black icon on white gives a white icon on black, with the new id and icon.
         */
        public FloatingButtonUIParameters cloneWithInvertedColorsNewIcon(int uniqueId, FloatingButtonUIParameters originalFloatingButtonUIParams, Drawable icon)
        {
            return new FloatingButtonUIParameters(uniqueId, originalFloatingButtonUIParams.mIconColor, originalFloatingButtonUIParams.mBackgroundColor, icon);
        }

    }

}
