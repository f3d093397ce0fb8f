/*
 * A list cell that shows one podcast entry as either a card, with the thumbnail above the text
 * block, or a split, with a visible triangle shape and the text block aligned to it. Each
 * constructor inflates the card layout into the parent's cell_content container. findViews caches
 * the child views that initUI and switchCardViewType later read. initUI applies per-widget fonts,
 * the subtitle's visibility and one background color, all taken from
 * WidgetPodcastListCardUIParams. The mode hooks initUnderNavbarMode and initStandardMode set a
 * minimum height and re-run switchCardViewType with the stored type, so a type must be stored
 * before either hook runs.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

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
 * Card and split cell rendering view for the podcast widget.
 */
public class WPodcastListCardCell extends WidgetUnderNavbarCommonCell
{
    /**
     * Child views cached by findViews; each stays null until findViews has run, and the other
     * methods dereference them without checks.
     */
    private ViewGroup viewThumbnailContainer;
    private LinearLayout viewLinearInfosContainer;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextInfos;
    private ImageView viewImageThumbnail;
    private TriangleShapeView viewTriangleShape;

    // View type currently displayed: Card or Split
    private CardViewType currentCardViewType = null;

    /**
     * Enum representing the different view style available for the card
     */
    public enum CardViewType
    {
        /**
         * CARD hides the triangle and places the info block below the thumbnail container; SPLIT
         * shows the triangle and aligns the info block with its top.
         */
        CARD,
        SPLIT;
    }

    public WPodcastListCardCell(Context context)
    {
        super(context);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        // With attachToRoot set to true, the inflated children become children of cell_content, so
        // findViewById on this cell can reach them.
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_card_layout, vg, true);

    }

    public WPodcastListCardCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_card_layout, vg, true);
    }

    public WPodcastListCardCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_card_layout, vg, true);
    }

    @Override
    protected void findViews()
    {
        viewThumbnailContainer = (ViewGroup) findViewById(R.id.frameWPodcastListCardThumbnailContainer);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWPodcastListCardTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWPodcastListCardSubtitle);
        viewTextInfos = (GBTextView) findViewById(R.id.tvWPodcastListCardInfos);
        viewImageThumbnail = (ImageView) findViewById(R.id.ivWPodcastListCardThumbnailImage);
        viewTriangleShape = (TriangleShapeView) findViewById(R.id.viewWPodcastListCardTriangleShape);
        viewLinearInfosContainer = (LinearLayout) findViewById(R.id.linearWPodcastListCardInfosVerticalLayout);
    }

    /**
     * Parameters related to the widget podcast list card
     */
    public static class WidgetPodcastListCardUIParams extends WidgetCommonBaseUIParameters
    {
        /**
         * Read per widget id in generateWidgetParameters; initUI turns the three fonts into text
         * styles and uses mShowText for the subtitle's visibility.
         */
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public boolean mShowText;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId)
        {
            // The base call fills the inherited fields, including mShowInfos, which initUI reads
            // alongside the fields set here.
            super.generateWidgetParameters(sectionId, widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);

            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);

            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

            // Returning this lets the caller keep the same object, which initUI later casts back
            // to this class.
            return this;
        }
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters)
    {
        super.initUI(uiParameters);

        // The cast throws ClassCastException unless the parameters were built as a
        // WidgetPodcastListCardUIParams.
        WidgetPodcastListCardUIParams listCardUIParams = (WidgetPodcastListCardUIParams) uiParameters;

        viewTextTitle.setGBSettingsFont(listCardUIParams.mUneTitleFont);
        viewTextSubtitle.setGBSettingsFont(listCardUIParams.mUneSubtitleFont);
        viewTextInfos.setGBSettingsFont(listCardUIParams.mUneTextFont);

        viewTextSubtitle.setVisibility(listCardUIParams.mShowInfos ? View.VISIBLE : View.GONE);
        viewTextSubtitle.setVisibility(listCardUIParams.mShowText ? View.VISIBLE : View.GONE);

        // The same color goes to both the content background and the triangle shape, so the
        // triangle's fill matches the cell behind it.
        final int cellBackgroundColor = getSplitCardColor(uiParameters);
        mContent.setBackgroundColor(cellBackgroundColor);
        viewTriangleShape.setColor(cellBackgroundColor);
    }

    @Override
    public void initUnderNavbarMode()
    {
        // Minimum height is the screen height minus the status bar, with the under-navbar flag
        // passed as true here and false in initStandardMode.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), true));
        // Re-applies the last stored type so the thumbnail height follows the new mode; the stored
        // type must be non-null, because a switch on a null enum throws NullPointerException.
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode()
    {
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false));
        switchCardViewType(currentCardViewType, false);
    }

    /**
     * Display either a card type visual cell or a split card visual cell.
     * Only changes the necessary differences for the type of view requested.
     * @param cardViewType : type of view to display
     */
    public void switchCardViewType(CardViewType cardViewType, boolean isUnderNavBar)
    {
        // Each branch edits only what differs between the two styles: triangle visibility, the
        // info block's rule and top margin, the subtitle's right margin and the thumbnail height.
        switch (cardViewType)
        {
            case CARD:

                // View management for card articles
                getViewTriangleShape().setVisibility(View.GONE);

                RelativeLayout.LayoutParams lpInfosContainer = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // Places the info block under the thumbnail container, and the top margin below
                // spaces it from the image.
                lpInfosContainer.addRule(RelativeLayout.BELOW, R.id.frameWPodcastListCardThumbnailContainer);
                lpInfosContainer.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
                // setLayoutParams is needed so the view requests a new layout with the edited
                // parameters; changing the object in place does not do that.
                viewLinearInfosContainer.setLayoutParams(lpInfosContainer);

                // Despite the variable name, these are the subtitle's parameters. Card style sets
                // its right margin to zero, while split style reserves a margin on that side.
                LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                lpTitle.rightMargin = 0;
                getViewTextSubtitle().setLayoutParams(lpTitle);

                // Managing image heights
                ViewGroup.LayoutParams lpImage = viewThumbnailContainer.getLayoutParams();
                // The card thumbnail height comes from WidgetUtils and depends on whether the cell
                // is under the navbar.
                lpImage.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavBar);
                viewThumbnailContainer.setLayoutParams(lpImage);
                break;

            case SPLIT:

                // View management for split articles
                getViewTriangleShape().setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams lpInfosContainer2 = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // In split style the info block is aligned to the triangle's top edge rather than
                // placed below the thumbnail.
                lpInfosContainer2.addRule(RelativeLayout.ALIGN_TOP, R.id.viewWPodcastListCardTriangleShape);
                lpInfosContainer2.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
                viewLinearInfosContainer.setLayoutParams(lpInfosContainer2);

                LinearLayout.LayoutParams lpTitle2 = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                lpTitle2.rightMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right);
                getViewTextSubtitle().setLayoutParams(lpTitle2);

                // Managing image heights
                ViewGroup.LayoutParams lpImage2 = viewThumbnailContainer.getLayoutParams();
                // Split style uses its own thumbnail height helper, again keyed on the
                // under-navbar flag.
                lpImage2.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavBar);
                viewThumbnailContainer.setLayoutParams(lpImage2);
                break;

            default:
                break;
        }

        // Stored after the layout changes so the mode hooks can re-apply the same type later.
        currentCardViewType = cardViewType;
    }

    public LinearLayout getViewLinearInfosContainer() { return viewLinearInfosContainer; }

    public GBTextView getViewTextTitle()
    {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle()
    {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextInfos()
    {
        return viewTextInfos;
    }

    public TriangleShapeView getViewTriangleShape()
    {
        return viewTriangleShape;
    }

    public ImageView getViewImageThumbnail()
    {
        return viewImageThumbnail;
    }

    public CardViewType getCurrentCardViewType()
    {
        return currentCardViewType;
    }

    /**
     * Only stores the type without touching the layout; it takes effect at the next
     * initUnderNavbarMode or initStandardMode call.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType)
    {
        this.currentCardViewType = currentCardViewType;
    }
}
