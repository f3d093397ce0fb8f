/*
 * A FrameLayout that inflates the empty-list layout into itself so the caller can style and fill
 * it. setupUI applies the background, fonts and icon tint, and the two text setters fill the title
 * and subtitle.
 */
package com.obvizo.v2.core.couponing.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

public class CouponingListEmptyView extends FrameLayout {

    private ViewGroup viewBackground;
    private GBTextView viewTVTitle;
    private GBTextView viewTVSubtitle;
    private ImageView viewIVIcon;

    private boolean isActive = true;

    public CouponingListEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    public CouponingListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public CouponingListEmptyView(Context context) {
        super(context);
        initUI(context);
    }

    /**
     * Shared by all three constructors. Inflating with attachToRoot true makes this view the
     * layout's parent, so the lookups below find the inflated children.
     */
    private void initUI(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.couponing_list_empty_layout, this, true);

        viewBackground = (ViewGroup) findViewById(R.id.frameCouponingListEmptyBackground);
        viewTVTitle = (GBTextView) findViewById(R.id.tvCouponingListEmptyTitle);
        viewTVSubtitle = (GBTextView) findViewById(R.id.tvCouponingListEmptySubtitle);
        viewIVIcon = (ImageView) findViewById(R.id.ivCouponingListEmptyIcon);
    }

    public void setupUI(GBSettingsFont titleFont, GBSettingsFont subTitleFont, Integer iconColor, int backgroundColor){
        viewBackground.setBackgroundColor(backgroundColor);
        // setSize(0) changes the passed font object itself, so the caller's instance is altered
        // too; a null font is still passed on to the text view.
        if (titleFont != null)
            titleFont.setSize(0);
        viewTVTitle.setGBSettingsFont(titleFont);
        if (subTitleFont != null)
            subTitleFont.setSize(0);
        viewTVSubtitle.setGBSettingsFont(subTitleFont);
        // A null color leaves the icon as it is. MULTIPLY multiplies each icon pixel by the color,
        // so white areas take the color and dark areas stay dark.
        if (iconColor != null)
            viewIVIcon.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    public void setTitleText(String titleText){
        // Null keeps the current text; an empty string still clears it.
        if (titleText != null)
            viewTVTitle.setText(titleText);
    }

    public void setSubtTitleText(String subtTitleText){
        // Same rule as setTitleText: null keeps the current subtitle.
        if (subtTitleText != null)
            viewTVSubtitle.setText(subtTitleText);
    }
}
