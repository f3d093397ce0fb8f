/*
 * Builds the login row of the little-swipe menu. Constructors inflate the login layout. initUI
 * caches the container, the rounded profile image and the title, fixes the image radius, and
 * paints this view in the header or footer background color from uiParams, depending on where the
 * element is placed. Any other location leaves the background as the layout set it. Callers fill
 * the photo and title through the getters once initUI has run.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * Little swipe menu Login element
 */
public class LittleSwipeMenuELoginView extends RelativeLayout {

    //==========================================================================================
	// Static
	//==========================================================================================
    private static final String TAG = LittleSwipeMenuELoginView.class.getSimpleName();

    //==========================================================================================
    // Class Members
    //==========================================================================================
    private LinearLayout viewRootContainer;
    /**
     * Typed as RoundedImageView so initUI can set its radius. The cast fails if the layout uses
     * another image class.
     */
    private RoundedImageView viewImageProfile;
    private GBTextView viewTextTitle;

    //==========================================================================================
    // Constructor
    //==========================================================================================
    public LittleSwipeMenuELoginView(final Context _Context) {
        // Inflation attaches the login layout to this view, so initUI can find its children by id.
        super(_Context);
        // Load the view
        LayoutInflater.from(_Context).inflate(R.layout.browsing_little_swipe_login_layout, this, true);
    }

    public LittleSwipeMenuELoginView(final Context _Context, final AttributeSet _Attrs) {
        // Used for XML declaration and inflates the same layout as the code constructor.
        super(_Context, _Attrs);
        // Load the view
        LayoutInflater.from(_Context).inflate(R.layout.browsing_little_swipe_login_layout, this, true);
    }

    public LittleSwipeMenuELoginView(final Context _Context, final AttributeSet _Attrs, final int _Style) {
        // Only the style argument passed to the parent differs from the other constructors.
        super(_Context, _Attrs, _Style);
        // Load the view
        LayoutInflater.from(_Context).inflate(R.layout.browsing_little_swipe_login_layout, this, true);
    }

    //==========================================================================================
    // PUBLIC METHODS
    //==========================================================================================
    public void initUI(final LittleSwipeBaseElementUIParams uiParams, final GBBaseBrowsingElementItem.BrowsingElementLocation elementLocation ){
        // Set references on view components
        this.viewRootContainer = (LinearLayout )this.findViewById(R.id.layout_browsing_element_container);
        // The casts require a RoundedImageView and a GBTextView in the layout, or a
        // ClassCastException follows.
        this.viewImageProfile = (RoundedImageView )this.findViewById(R.id.iv_browsing_element_user_photo);
        this.viewTextTitle = (GBTextView )this.findViewById(R.id.tv_browsing_element_title);

        // The radius is a fixed 1.0F and is not taken from uiParams.
        this.viewImageProfile.setImageRadius( 1.0F );

        // The two checks are separate ifs on one enum value, so at most one matches. A null
        // location matches neither and leaves the background untouched.
        if(elementLocation== GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER){
            // A HEADER placement takes the header background color.
            this.setBackgroundColor(uiParams.mHeaderBackgroundcolor);
        }
        if(elementLocation== GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER){
            // A FOOTER placement takes the footer background color instead.
            this.setBackgroundColor(uiParams.mFooterBackgroundcolor);
        }
    }

    //==========================================================================================
    // GETTERS
    //==========================================================================================
    public LinearLayout getViewRootContainer() {
        // The getters return null before initUI.
        return viewRootContainer;
    }

    public RoundedImageView getViewImageProfile() {
        return viewImageProfile;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
}
