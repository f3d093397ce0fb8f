/*
 * Builds a highlight cell with a title, a subtitle and a plain ImageView background; the
 * background is not kept square. The constructors inflate this cell's layout into the shared
 * content area after WidgetCommonCell has built the common frame. initUI applies the base colours
 * and finds the child views the first time it runs, then sets the two fonts and the effect
 * overlay. The nested parameter class reads the same highlight settings from WidgetsSettings as
 * the static grid cell's parameters do. The getters return null until initUI has run once.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

public class WCommonHighlightStaticUneGridCell extends WidgetCommonCell
{
	private GBTextView viewTextTitle;
	private GBTextView viewTextSubtitle;
	private ImageView viewImageBackground;


	public WCommonHighlightStaticUneGridCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// mContent was set by the base constructor before this line, so the layout always lands
		// inside the common frame.
		LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_unegrid_cell_layout, mContent, true);
	}

	public WCommonHighlightStaticUneGridCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_unegrid_cell_layout, mContent, true);
	}
	
	public WCommonHighlightStaticUneGridCell(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_unegrid_cell_layout, mContent, true);
	}

	/**
	 * Runs once, from the base initUI, which is why the view fields stay null before that first
	 * call.
	 */
	@Override
	protected void findViews()
	{
		viewTextTitle = (GBTextView) findViewById(R.id.tvWCommonHighlightTitle);
		viewTextSubtitle = (GBTextView) findViewById(R.id.tvWCommonHighlightSubtitle);
		viewImageBackground = (ImageView) findViewById(R.id.ivWCommonHighlightUneGridBackgroundImage);
	}

	@Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters)
    {
	    super.initUI(uiParameters);
	    
	    // The parameters must be WCommonHighlightStaticUneGridUIParameters, or this cast throws
	    // ClassCastException.
	    WCommonHighlightStaticUneGridUIParameters cellUiParameteres = (WCommonHighlightStaticUneGridUIParameters) uiParameters;
	    
	    viewTextTitle.setGBSettingsFont(cellUiParameteres.mUneTitleFont);
	    viewTextSubtitle.setGBSettingsFont(cellUiParameteres.mUneSubtitleFont);
	    
	    // The overlay container is looked up by id on each call. mEffectImage is 0 unless settings
	    // give another value.
	    UiUtils.generateEffectImageOverlay(cellUiParameteres.mEffectImage, findViewById(R.id.layoutWCommonHighlightUneGridOverlayContainer));	  
    }
	
	public GBTextView getViewTextTitle()
	{
		return viewTextTitle;
	}
	
	public GBTextView getViewTextSubtitle()
	{
		return viewTextSubtitle;
	}
    
	public ImageView getViewImageBackground()
    {
	    return viewImageBackground;
    }
	
    /**
     * initUI reads only the fonts and mEffectImage from this holder; the title, description and
     * background URL are just stored as read.
     */
    public static class WCommonHighlightStaticUneGridUIParameters extends WidgetCommonBaseUIParameters
    {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public String mTitle;
        public String mDescription;
        public String mCellBackgroundImage;
        public int mEffectImage = 0;
        
        @Override
        public WCommonHighlightStaticUneGridUIParameters generateWidgetParameters(String sectionId, String widgetId)
        {
	        // The base fields are filled first, so the base colours and borders are ready when
	        // WidgetCommonCell.initUI paints them.
	        super.generateWidgetParameters(sectionId, widgetId);
	        
	        mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightUnetitlefont(widgetId);
	        mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightUnesubtitlefont(widgetId);
	        mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsHighlightCellBackgroundImageUrl(widgetId);
	        
	        mTitle = WidgetsSettings.getGbsettingsWidgetsHighlightTitle(widgetId);
	        mDescription = WidgetsSettings.getGbsettingsWidgetsHighlightDescription(widgetId);
	        mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
	        
	        return this;
        }
    }
}
