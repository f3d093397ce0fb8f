/*
 * Binds a swipe-menu title-break element, a section heading, to a SwipeMenuETitleBreakView cell.
 * initCell ignores the UI parameters and marks the indicator as not clickable. On each bind,
 * refreshCell aligns the title according to the element's location, then applies the element's
 * font, text, background colour, padding and minimum cell height. getUIParameters supplies the
 * alignment and body margin used there.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuETitleBreakView;

public class SwipeBrowsingETitleBreakIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuETitleBreakView, SwipeBrowsingElementTitleBreak, SwipeBaseElementUIParams> {

    public SwipeBrowsingETitleBreakIndicator(SwipeBrowsingElementTitleBreak objectData)
    {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuETitleBreakView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuETitleBreakView(context);
    }

    /**
     * Initialize the UI for a viewholder
     *
     * @param gbRecyclerViewHolder the viewholder of the cell to initialize
     */
    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuETitleBreakView> gbRecyclerViewHolder, SwipeBaseElementUIParams uiParameters) {
        gbRecyclerViewHolder.getView().initUI();
        // This is set on the indicator itself, not on the view, during cell setup.
        setClickable(false);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuETitleBreakView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams uiParameters, int positionIndicator, int positionInIndicator) {
        super.refreshCell(viewHolder, adapter, uiParameters, positionIndicator, positionInIndicator);

        // Any location other than HEADER or FOOTER falls through to the body alignment.
        switch (getObjectData().getBrowsingElementLocation())
        {
            case HEADER:
                viewHolder.getView().getViewTextTitle().setGravity(uiParameters.mHeaderHorizontalAlignGravity);
                break;

            case FOOTER:
                viewHolder.getView().getViewTextTitle().setGravity(uiParameters.mFooterHorizontalAlignGravity);
                break;

            default:
                viewHolder.getView().getViewTextTitle().setGravity(uiParameters.mBodyHorizontalAlignGravity);
                break;
        }

        viewHolder.getView().getViewTextTitle().setGBSettingsFont(getObjectData().getTitleFont());

        viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());

        viewHolder.getView().setBackgroundColor(getObjectData().getBackgroundColor());

        // Vertical padding goes on the container and horizontal padding on the title. The title's
        // left inset is always the body margin, whatever the location. For example, a padding of 8
        // and a body margin of 16 give the container (0, 8, 0, 8) and the title (16, 0, 8, 0).
        int padding = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        viewHolder.getView().setPadding(0, padding, 0, padding);
        viewHolder.getView().getViewTextTitle().setPadding(uiParameters.mBodyMarginLeft, 0, padding, 0);

        // The element's cell height is a floor, so taller content can still make the cell grow.
        viewHolder.getView().setMinimumHeight(getObjectData().getCellHeight());
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType modeType) {
        // New parameters are generated on each call, using the element's location to choose the
        // header, footer or body values.
        return new SwipeBaseElementUIParams().generateParameters(modeType, getObjectData().getBrowsingElementLocation());
    }
}
