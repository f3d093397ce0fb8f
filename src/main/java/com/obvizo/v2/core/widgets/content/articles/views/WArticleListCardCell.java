/*
 * Shows one article as a full-height card that switches between a CARD layout (info block below a
 * tall thumbnail, triangle hidden) and a SPLIT layout (info block aligned with a visible triangle,
 * shorter thumbnail). Constructors inflate the card layout into mContent, findViews binds the
 * child views, and initUI applies fonts, text visibility and a background color shared by the
 * content and the triangle. initUnderNavbarMode and initStandardMode set the minimum height and
 * re-run switchCardViewType with the stored currentCardViewType, so that type must be set through
 * setCurrentCardViewType or an earlier switch before either is called.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * this class defines the cell view
 */
public class WArticleListCardCell extends WidgetUnderNavbarCommonCell {

    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextInfos;
    private ViewGroup viewThumbnailContainer;

    /** Bigger if card display, smaller if split card */
    private ImageView viewImageThumbnail;

    /** only used in split card */
    private TriangleShapeView viewTriangleShape;

    /** the global vertical container for the text views */
    private LinearLayout viewLinearInfosContainer;

    /**
     * Layout variants handled by switchCardViewType.
     */
    public enum CardViewType {
        CARD, SPLIT
    }
    /**
     * Starts null; switchCardViewType switches on it, and a switch on a null enum throws
     * NullPointerException, so callers set it before the mode init methods run.
     */
    private CardViewType currentCardViewType = null;

    /**
     * constructor
     * @param context
     */
    public WArticleListCardCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                R.layout.widget_article_card_cell, mContent, true);
    }

    /**
     * constructor
     * @param context
     * @param attrs
     */
    public WArticleListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.widget_article_card_cell, mContent, true);
    }

    /**
     * constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public WArticleListCardCell(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(
                R.layout.widget_article_card_cell, mContent, true);
    }

    /**
     * Takes the card-specific parameters, so it overloads rather than overrides the base initUI;
     * the base call receives them as their parent type.
     */
    public void initUI(WArticleListCardCellUIParameters uiParameters) {
        super.initUI(uiParameters);
        viewTextTitle.setGBSettingsFont(uiParameters.mUneTitleFont);
        viewTextSubtitle.setGBSettingsFont(uiParameters.mUneSubtitleFont);
        viewTextInfos.setGBSettingsFont(uiParameters.mUneTextFont);

        viewTextSubtitle.setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.GONE);
        viewTextSubtitle.setVisibility(uiParameters.mShowText ? View.VISIBLE : View.GONE);

        // The same color goes to the content background and to the triangle, so both are painted
        // identically whichever layout is shown.
        int cellBackgroundColor = getSplitCardColor(uiParameters);
        mContent.setBackgroundColor(cellBackgroundColor);
        viewTriangleShape.setColor(cellBackgroundColor);
    }

    @Override
    public void initUnderNavbarMode() {
        // Minimum height is the screen height less the status bar, with the flag set for the
        // under-navbar case; switching again with true recomputes the thumbnail height for that
        // mode.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), true));
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        // Same as initUnderNavbarMode but with the flag false for both the minimum height and the
        // thumbnail height.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false));
        switchCardViewType(currentCardViewType, false);
    }

    /**
     * Switch the view to SPLIT or CARD mode by adjusting the layout of the existing views
     * @param mCardViewType
     * @param isUnderNavBar passed on to the thumbnail height computation
     */
    public void switchCardViewType(CardViewType mCardViewType, boolean isUnderNavBar) {
        // Each branch rewrites three layout params in place: the info container's position and top
        // margin, the subtitle's right margin and the thumbnail container's height; each is set
        // back with setLayoutParams so the change triggers a new layout.
        switch (mCardViewType) {
            case CARD:
                getViewTriangleShape().setVisibility(View.GONE);
                RelativeLayout.LayoutParams lpInfosContainer = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // Places the info block under the thumbnail container.
                lpInfosContainer.addRule(RelativeLayout.BELOW, R.id.frameWArticleListCardThumbnailContainer);
                lpInfosContainer.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
                viewLinearInfosContainer.setLayoutParams(lpInfosContainer);

                LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                // CARD has no right margin on the subtitle; SPLIT adds one.
                lpTitle.rightMargin = 0;
                getViewTextSubtitle().setLayoutParams(lpTitle);

                ViewGroup.LayoutParams lpImage = viewThumbnailContainer.getLayoutParams();
                lpImage.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavBar);
                viewThumbnailContainer.setLayoutParams(lpImage);

                break;
            case SPLIT:
                getViewTriangleShape().setVisibility(View.VISIBLE);
                lpInfosContainer = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // In SPLIT the info block's top edge follows the triangle view.
                lpInfosContainer.addRule(RelativeLayout.ALIGN_TOP, R.id.viewWArticleListCardTriangleShape);
                lpInfosContainer.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
                viewLinearInfosContainer.setLayoutParams(lpInfosContainer);

                lpTitle = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                lpTitle.rightMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right);
                getViewTextSubtitle().setLayoutParams(lpTitle);

                lpImage = viewThumbnailContainer.getLayoutParams();
                lpImage.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavBar);
                viewThumbnailContainer.setLayoutParams(lpImage);
                break;
        }

        // Stored only after the layout changes, so the mode init methods reapply the last type
        // chosen.
        currentCardViewType = mCardViewType;
    }
    @Override
    protected void findViews() {
        viewThumbnailContainer = (ViewGroup) findViewById(R.id.frameWArticleListCardThumbnailContainer);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWArticleListCardTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWArticleListCardSubtitle);
        viewTextInfos = (GBTextView) findViewById(R.id.tvWArticleListCardInfos);
        viewImageThumbnail = (ImageView) findViewById(R.id.ivWArticleListCardThumbnailImage);
        viewTriangleShape = (TriangleShapeView) findViewById(R.id.viewWArticleListCardTriangleShape);
        viewLinearInfosContainer = (LinearLayout) findViewById(R.id.linearWArticleListCardInfosVerticalLayout);
    }


    /*******************************************************************/
    /************************** getters N setters **********************/
    /*******************************************************************/
    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }
    public GBTextView getViewTextInfos() {
        return viewTextInfos;
    }
    public ViewGroup getViewThumbnailContainer() {
        return viewThumbnailContainer;
    }
    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }
    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }
    public LinearLayout getViewLinearInfosContainer() {
        return viewLinearInfosContainer;
    }

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    /**
     * Only records the type; the layout changes when initUnderNavbarMode or initStandardMode next
     * calls switchCardViewType.
     */
    public void setCurrentCardViewType(CardViewType mCardViewType) {
        this.currentCardViewType = mCardViewType;
    }

    /**
     * Card-specific settings read per widget; generateWidgetParameters fills them after the base
     * fields.
     */
    public static class WArticleListCardCellUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public boolean mShowText;

        @Override
        public WArticleListCardCellUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base fields are filled first so the margin values set next take precedence over
            // theirs.
            super.generateWidgetParameters(sectionId, widgetId);

            // Horizontal margins are forced to 0 for this cell whatever the base settings gave.
            mMarginLeft = 0;
            mMarginRight = 0;

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);

            // mShowText drives the subtitle visibility in initUI.
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

            // Returns itself, typed as this subclass, so the result can be used without a cast.
            return this;
        }
    }

}
