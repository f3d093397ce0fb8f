/*
 * Builds the logo element of the little-swipe menu. Constructors inflate the logo layout into this
 * LinearLayout. initUI caches the logo ImageView and paints the whole view in the header
 * background color from uiParams, so the logo area matches the header. Callers set the image
 * through getViewImageLogo after initUI.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;

/**
 * LittleSwipe menu logo view.
 */
public class LittleSwipeMenuELogoView extends LinearLayout {

    // ================================================================================================
    // CLASS MEMBERS
    // ================================================================================================
    private ImageView viewImageLogo;

    // ================================================================================================
    // CONSTRUCTORS
    // ================================================================================================
    public LittleSwipeMenuELogoView(Context _Context) {
        // Inflates into this view with the context handed to the parent.
        super(_Context);

        // Load the view
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_logo_layout, this, true);
    }

    public LittleSwipeMenuELogoView(Context _Context, AttributeSet _Attrs) {
        // The XML path inflates the same logo layout as the code path.
        super(_Context, _Attrs);

        // Load the view
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_logo_layout, this, true);
    }

    public LittleSwipeMenuELogoView(Context _Context, AttributeSet _Attrs, int _DefStyle) {
        // Only the default style given to the parent differs.
        super(_Context, _Attrs, _DefStyle);

        // Load the view
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_logo_layout, this, true);
    }

    // ================================================================================================
    // PUBLIC METHODS
    // ================================================================================================
    public void initUI( final LittleSwipeBaseElementUIParams uiParams ) {
        // Get reference view component
        this.viewImageLogo = (ImageView )this.findViewById(R.id.iv_browsing_element_image_logo);

        // Update layout
        this.setBackgroundColor( uiParams.mHeaderBackgroundcolor );
    }

    // ================================================================================================
    // GETTERS
    // ================================================================================================
    public ImageView getViewImageLogo() {
        // Returns null until initUI has run.
        return viewImageLogo;
    }
}
