/*
 * Builds a grid cell that shows a title, a square background image, two avatar views and a profile
 * name inside the shared frame from WidgetCommonCell. Each constructor lets the base class inflate
 * the common frame, then inflates this cell's own layout into mContent. initUI applies the base
 * colours and, on its first call only, looks up the child views through findViews. It then applies
 * the fonts and effect overlay taken from the nested parameter class, whose
 * generateWidgetParameters reads them from WidgetsSettings for one widget id. The getters return
 * null until initUI has run once.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

public class WCommonAvatarHighglightGridCell extends WidgetCommonCell
{
    private GBTextView viewTextTitle;
    private SquareImageView viewImageBackground;
    private AuthorDefaultAvatarView viewImageAvatar;
    private AuthorDefaultAvatarView viewImageAvatarAbove;
    private GBTextView viewTextProfileName;
    private LinearLayout viewLinearContainer;


    public WCommonAvatarHighglightGridCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // mContent is already set here because the base constructor's findParentViews runs before
        // this line, so this cell's views are attached inside the common frame's content area.
        LayoutInflater.from(context).inflate(R.layout.widget_common_avatar_highlight_grid_cell_layout, mContent, true);
    }

    public WCommonAvatarHighglightGridCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_common_avatar_highlight_grid_cell_layout, mContent, true);
    }

    public WCommonAvatarHighglightGridCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_common_avatar_highlight_grid_cell_layout, mContent, true);
    }

    /**
     * Called only from WidgetCommonCell.initUI, and only on its first call, so every field below
     * stays null until then.
     */
    @Override
    protected void findViews()
    {
        viewTextTitle = (GBTextView) findViewById(R.id.tvWCommonAvatarHighlightTitle);
        viewImageBackground = (SquareImageView) findViewById(R.id.ivWCommonAvatarHighlightGridBackgroundImage);
        viewImageAvatar = (AuthorDefaultAvatarView) findViewById(R.id.ivWCommonAvatarHighlightAvatarPhoto);
        viewImageAvatarAbove = (AuthorDefaultAvatarView) findViewById(R.id.ivWCommonAvatarHighlightAvatarPhotoAbove);
        viewTextProfileName = (GBTextView) findViewById(R.id.tvWCommonAvatarHighlightProfileName);
        viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWCommonAvatarHighlightGridInfosContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters)
    {
        super.initUI(uiParameters);

        // The parameters must be the nested WCommonAvatarHighlightGridUIParameters type, or this
        // cast throws ClassCastException.
        WCommonAvatarHighlightGridUIParameters cellUiParameteres = (WCommonAvatarHighlightGridUIParameters) uiParameters;

        viewTextTitle.setGBSettingsFont(cellUiParameteres.mTitleFont);
        viewTextProfileName.setGBSettingsFont(cellUiParameteres.mSubtitleFont);

        // The overlay is built on the info container, using the effect value read from settings,
        // which defaults to 0.
        UiUtils.generateEffectImageOverlay(cellUiParameteres.mEffectImage, viewLinearContainer);

        // Both avatar views get the same fixed text size, whatever the widget settings say.
        viewImageAvatarAbove.setTextSize(13);
        viewImageAvatar.setTextSize(13);
    }

    public GBTextView getViewTextTitle()
    {
        return viewTextTitle;
    }

    public SquareImageView getViewImageBackground()
    {
        return viewImageBackground;
    }

    public AuthorDefaultAvatarView getViewImageAvatar()
    {
        return viewImageAvatar;
    }
    
    public AuthorDefaultAvatarView getViewImageAvatarAbove()
    {
    	return viewImageAvatarAbove;
    }

    /**
     * Despite its name, this returns the profile name view.
     */
    public GBTextView getInfosTextView()
    {
        return viewTextProfileName;
    }

    public LinearLayout getViewLinearContainer()
    {
        return viewLinearContainer;
    }

    /**
     * Holds the per-widget settings this cell needs, filled from WidgetsSettings by
     * generateWidgetParameters.
     */
    public static class WCommonAvatarHighlightGridUIParameters extends WidgetCommonBaseUIParameters
    {
        public int mContentAlignGravity;
        public boolean mEnableAuthorAvatar;
        public int mEffectImage = 0;
        @Override
        public WCommonAvatarHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetId)
        {
            // The base fields, such as the colours used by WidgetCommonCell.initUI, are filled
            // first, then the fields specific to this cell.
            super.generateWidgetParameters(sectionId, widgetId);

            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            // Gravity.LEFT | Gravity.TOP is passed as the fallback gravity for this widget id.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.LEFT | Gravity.TOP);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

            // mTitleFont and mSubtitleFont are inherited fields, and initUI applies them to the
            // title and profile name views.
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);

            // Returning this with the subclass type lets a caller chain the call and keep the
            // specific parameter type.
            return this;
        }
    }
}
