package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * Row for a single link entry. Every constructor inflates the same layout, but the child
 * references stay null until initUI is called.
 */
public class SwipeMenuEClassicLinkView extends RelativeLayout{

	/** Image of the icon. */
    private ImageView viewImageIcon;
    /** Text View of the Title. */
    private GBTextView viewTextTitle;
    /** Image of the background that can be displayed depending on the settings. */
    private ImageView viewImageBackground;
    /** Container of Icon and Title. */
    private LinearLayout viewInfosContainer;
    /** The layout that hold the background and infos container (Layout Content). */
    private ViewGroup viewLayoutContent;

    public SwipeMenuEClassicLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating view from xml
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_swipe_classic_link_layout, this, true);
    }

    public SwipeMenuEClassicLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating view from xml
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_swipe_classic_link_layout, this, true);
    }

    public SwipeMenuEClassicLinkView(Context context) {
        super(context);
        // Inflating view from xml
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_swipe_classic_link_layout, this, true);
    }

    /**
     * Must be called once after construction and before any getter. uiParams is accepted here but
     * nothing in this method reads it.
     */
    public void initUI(SwipeBaseElementUIParams uiParams) {
        // Referencing childs from xml
    	viewLayoutContent = (ViewGroup) findViewById(R.id.layout_content);
    	viewInfosContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);
    	viewImageIcon = (ImageView) findViewById(R.id.iv_browsing_element_icon);
    	viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);
    	viewImageBackground = (ImageView) findViewById(R.id.iv_browsing_element_bg);
    }

    public LinearLayout getViewInfosContainer() {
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

    public ViewGroup getViewLayoutContent(){
    	return viewLayoutContent;
    }

}
