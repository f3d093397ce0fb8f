package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * Header logo block showing a text logo, an image logo, or both. Children are resolved in initUI,
 * not in the constructors.
 */
public class SwipeMenuELogoView extends RelativeLayout{

    /** Text view for the logo (if option is set). */
	private GBTextView viewTextLogo;
	/** Image view for the logo (if option is set). */
	private ImageView viewImageLogo;
    /** The view that contains the text and the image logos. */
	private LinearLayout viewsContainer;


    public SwipeMenuELogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating view from xml
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_swipe_logo_layout, this, true);
    }

    public SwipeMenuELogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating view from xml
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_swipe_logo_layout, this, true);
    }

    public SwipeMenuELogoView(Context context) {
        super(context);
        // Inflating view from xml
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_swipe_logo_layout, this, true);
    }

    /**
     * uiParams must not be null. The container and the text both take the header alignment, so a
     * multi-line title lines up the same way as the logo image. The header background colour is
     * painted on this whole view.
     */
    public void initUI(SwipeBaseElementUIParams uiParams) {
        // Referencing childs from xml
    	viewImageLogo = (ImageView) findViewById(R.id.iv_browsing_element_image_logo);
    	viewTextLogo = (GBTextView) findViewById(R.id.tv_browsing_element_logo_title);
    	viewsContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);

    	// Setting the gravity
    	viewsContainer.setGravity(uiParams.mHeaderHorizontalAlignGravity);
    	viewTextLogo.setGravity(uiParams.mHeaderHorizontalAlignGravity);
    	viewImageLogo.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.browsing_swipe_logo_max_height));

    	// Configure the header background
    	setBackgroundColor(uiParams.mHeaderBackgroundcolor);
    }

	public GBTextView getViewTextLogo() {
		return viewTextLogo;
	}

	public ImageView getViewImageLogo() {
		return viewImageLogo;
	}
}
