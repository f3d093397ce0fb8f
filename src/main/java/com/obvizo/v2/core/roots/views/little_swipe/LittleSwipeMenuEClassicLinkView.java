/*
 * Builds a little-swipe menu row for a link. Each constructor inflates the classic-link layout.
 * initUI only caches references to the container, icon, title, background image and bottom
 * divider, and the getters hand those views to callers, who fill and style them. initUI applies no
 * styling itself, so callers do all of it. initUI must run before the getters return anything but
 * null.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * Little swipe menu classic link element
 */
public class LittleSwipeMenuEClassicLinkView extends RelativeLayout {

    // ================================================================================================
    // CLASS MEMBERS
    // ================================================================================================
    private LinearLayout viewInfosContainer;
    /**
     * These references are filled by initUI alone and stay null until it runs.
     */
    private ImageView viewImageIcon;
    private GBTextView viewTextTitle;
    private ImageView viewImageBackground;
    /**
     * The divider is typed as a plain View, so any view class used for it in the layout works.
     */
    private View viewBottomDivider;

    // ================================================================================================
    // CONSTRUCTORS
    // ================================================================================================
    public LittleSwipeMenuEClassicLinkView(final Context _Context) {
        // The layout is inflated with getContext(), which is the context just passed to the
        // parent. Attaching it to this view makes the ids reachable through findViewById.
        super(_Context);

        // Load the view
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_classic_link_layout, this, true);
    }

    public LittleSwipeMenuEClassicLinkView(final Context _Context, final AttributeSet _Attrs) {
        super(_Context, _Attrs);

        // Same layout as the other constructors, so XML-declared and code-built rows have the same
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_classic_link_layout, this, true);
    }

    public LittleSwipeMenuEClassicLinkView(final Context _Context, final AttributeSet _Attrs, final int _DefStyle) {
        // Only the default style passed to the parent differs from the other constructors.
        super(_Context, _Attrs, _DefStyle);

        // Load the view
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_classic_link_layout, this, true);
    }

    // ================================================================================================
    // PUBLIC METHODS
    // ================================================================================================
    public void initUI( final LittleSwipeBaseElementUIParams uiParams ) {
        // Get a reference on view
        this.viewInfosContainer = (LinearLayout )findViewById(R.id.layout_browsing_element_container);
        // Each cast requires the matching view type in the layout, otherwise it throws
        // ClassCastException. A missing id leaves its field null.
        this.viewImageIcon = (ImageView )findViewById(R.id.iv_browsing_element_icon);
        this.viewTextTitle = (GBTextView )findViewById(R.id.tv_browsing_element_title);
        this.viewImageBackground = (ImageView )findViewById(R.id.iv_browsing_element_bg);
        this.viewBottomDivider = findViewById( R.id.v_browsing_bottom_divider );
    }

    // ================================================================================================
    // GETTERS
    // ================================================================================================
    public LinearLayout getViewInfosContainer() {
        // Each getter returns what initUI found, or null before that call.
        return viewInfosContainer;
    }

    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public View getViewBottomDivider() {
        return viewBottomDivider;
    }
}
