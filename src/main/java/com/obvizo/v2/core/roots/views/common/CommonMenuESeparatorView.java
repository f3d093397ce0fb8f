/*
 * Draws one horizontal separator line in a menu. Each constructor inflates the same separator
 * layout into this RelativeLayout. initUI then finds the line and its container, sizes the line to
 * the element's height at full width, paints it in the element's color and centers it. The getters
 * return null until initUI has run.
 */
package com.obvizo.v2.core.roots.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;

/**
 * Common menu typed {@link GBBaseBrowsingElementSeparator} view.
 */
public class CommonMenuESeparatorView extends RelativeLayout {

    // ==========================================================================================
    // Class Members.
    // ==========================================================================================
    private FrameLayout viewLineSeparator;
    /**
     * Both references are set only by initUI, so they stay null before that call.
     */
    private LinearLayout viewRootContainer;

    // ==========================================================================================
    // Constructors
    // ==========================================================================================
    public CommonMenuESeparatorView(final Context _Context) {
        // The parent must be built before inflating. Passing this with attachToRoot true makes the
        // layout's views children of this view, which is where initUI looks them up.
        super(_Context);

        // Load the view
        LayoutInflater.from(_Context).inflate(R.layout.browsing_common_separator_layout, this, true);
    }

    /**
     * Used when the view is declared in XML. It inflates the same layout, so a view made in code
     * and one made from XML end up with the same child tree.
     */
    public CommonMenuESeparatorView(final Context _Context, final AttributeSet _Attrs) {
        super(_Context, _Attrs);

        // Load the view
        LayoutInflater.from(_Context).inflate(R.layout.browsing_common_separator_layout, this, true);
    }

    /**
     * Same inflation as the other constructors. Only the style argument passed to the parent
     * differs.
     */
    public CommonMenuESeparatorView(final Context _Context, final AttributeSet _Attrs, final int _Style) {
        super(_Context, _Attrs, _Style);

        // Load the view
        LayoutInflater.from(_Context).inflate(R.layout.browsing_common_separator_layout, this, true);
    }

    // ==========================================================================================
    // PUBLIC METHODS.
    // ==========================================================================================
    public void initUI(final GBBaseBrowsingElementSeparator gbBaseBrowsingElementSeparator ) {
        // Set references on view components
        viewLineSeparator = (FrameLayout )this.findViewById(R.id.root_separator_line);
        // The casts require the layout to declare the line as a FrameLayout and the container as a
        // LinearLayout; any other type throws ClassCastException.
        viewRootContainer = (LinearLayout )this.findViewById(R.id.root_separator_container);

        // Update the height
        LinearLayout.LayoutParams lpView = (LinearLayout.LayoutParams )viewLineSeparator.getLayoutParams();
        // The LinearLayout.LayoutParams cast above only works if the line sits inside a
        // LinearLayout. The element's height is written straight into pixel params with no
        // conversion, so a value of 2 gives a 2-pixel line.
        lpView.height = gbBaseBrowsingElementSeparator.getHeight();
        // The width is forced to MATCH_PARENT here, whatever the layout XML says, so the line
        // always spans its container.
        lpView.width  = LinearLayout.LayoutParams.MATCH_PARENT;
        // Setting the params back requests a new layout, so the changed height takes effect.
        viewLineSeparator.setLayoutParams(lpView);

        // Set the line color
        viewLineSeparator.setBackgroundColor( gbBaseBrowsingElementSeparator.getColor() );

        // Center the line 
        viewRootContainer.setGravity( Gravity.CENTER);

        // Refresh UI
        this.invalidate();
    }


    // ==========================================================================================
    // GETTERS.
    // ==========================================================================================
    public FrameLayout getViewLineSeparator() {
        // Returns null if initUI has not run yet.
        return viewLineSeparator;
    }

    public LinearLayout getViewRootContainer() {
        // Returns null if initUI has not run yet.
        return viewRootContainer;
    }
}
