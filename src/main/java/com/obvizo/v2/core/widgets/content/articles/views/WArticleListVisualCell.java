/*
 * Shows one article as a visual list cell whose image size depends on whether the cell sits under
 * the navigation bar. Constructors inflate the visual layout into mContent, findViews binds the
 * views, and initUI applies the fonts from the cell-specific parameters, RTL gravity and thumbnail
 * visibility. initUnderNavbarMode and initStandardMode both hand the image and the visual-size
 * dimension to setupUnderNavbar, differing only in the flag.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * this class defines the cell view
 */
public class WArticleListVisualCell extends WidgetUnderNavbarCommonCell {

	public GBTextView mTitle;

	public GBTextView mSubtitle;

	public ImageView mImage;

	/**
	 * constructor
	 * @param context
	 */
	public WArticleListVisualCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.widget_list_visual_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		mTitle = (GBTextView) findViewById(R.id.cell_title);
		mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
		mImage = (ImageView) findViewById(R.id.cell_image);
	}
	
	/**
	 * constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public WArticleListVisualCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(
				R.layout.widget_list_visual_cell, mContent, true);
	}

	/**
	 * constructor
	 * @param context
	 * @param attrs
	 */
	public WArticleListVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.widget_list_visual_cell, mContent, true);
	}

	@Override
	public void initUI(final WidgetCommonBaseUIParameters baseUiParameters) {
		super.initUI(baseUiParameters);

        // The parameters must be a WArticleListVisualCellUIParameters, built through its
        // generateWidgetParameters; any other subtype throws ClassCastException here.
        WArticleListVisualCellUIParameters uiParameters = (WArticleListVisualCellUIParameters) baseUiParameters;
		
		// Fonts come from the per-widget title and subtitle settings, not the base mTitleFont and
		// mSubtitleFont.
		mTitle.setGBSettingsFont(uiParameters.mUneTitleFont);
		mSubtitle.setGBSettingsFont(uiParameters.mUneSubtitleFont);



		if (uiParameters.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		// Set icon
		if (uiParameters.mShowThumb)
			mImage.setVisibility(View.VISIBLE);
	}
    @Override
    public void initUnderNavbarMode() {
        // The size is read from the application's resources rather than the view's context.
        setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_article_visual_size), true);
    }

    @Override
    public void initStandardMode() {
        setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_article_visual_size), false);
    }

    /**
     * Adds the per-widget title and subtitle fonts to the base parameters.
     */
    public static class WArticleListVisualCellUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        @Override
        public WArticleListVisualCellUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base fields come first, then margins are forced to 0 and the fonts read for this
            // widget; returning this lets the result be used directly as the subclass.
            super.generateWidgetParameters(sectionId, widgetId);

            mMarginLeft = 0;
            mMarginRight = 0;

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);

            return this;
        }
    }
}
