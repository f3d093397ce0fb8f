/*
 * Binds a swipe-menu logo element to a SwipeMenuELogoView cell. refreshCell shows either a text
 * logo, in the element's title font, or an image logo read from the settings bitmaps, and hides
 * the other. It then pads the view according to the header alignment in the UI parameters.
 * getUIParameters builds those parameters from the element's location and the given mode.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuELogoView;

public class SwipeBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuELogoView, SwipeBrowsingElementLogo, SwipeBaseElementUIParams> {

    public SwipeBrowsingELogoIndicator(SwipeBrowsingElementLogo objectData)
    {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuELogoView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuELogoView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuELogoView> gbRecyclerViewHolder, SwipeBaseElementUIParams uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuELogoView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams uiParameters, int positionIndicator, int positionInIndicator) {
        super.refreshCell(viewHolder, adapter, uiParameters, positionIndicator, positionInIndicator);

        // Each branch hides the other view, so a recycled cell never shows both the text logo and
        // the image logo.
        if ( getObjectData().isShowTitle())
        {
            viewHolder.getView().getViewTextLogo().setVisibility(View.VISIBLE);
            viewHolder.getView().getViewImageLogo().setVisibility(View.GONE);

            viewHolder.getView().getViewTextLogo().setGBSettingsFont(getObjectData().getTitleFont());

            viewHolder.getView().getViewTextLogo().setText(getObjectData().getTitleText());
        }
        else {
            viewHolder.getView().getViewTextLogo().setVisibility(View.GONE);
            viewHolder.getView().getViewImageLogo().setVisibility(View.VISIBLE);
            viewHolder.getView().getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getImage().getImageUrl()));
        }

        // Only the header gravity is tested, whatever the element's location. A LEFT header uses
        // the header margin on both sides: with a margin of 24 and a default padding of 8, the
        // padding becomes (24, 8, 24, 8). Any other gravity uses the default padding all round.
        if ( uiParameters.mHeaderHorizontalAlignGravity == Gravity.LEFT)
        {
            int padding = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            viewHolder.getView().setPadding(uiParameters.mHeaderMarginLeft, padding, uiParameters.mHeaderMarginLeft, padding);
        }
        else
        {
            int padding = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            viewHolder.getView().setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType modeType) {
        // A new parameter object is generated on each call, taking the element's current location
        // into account.
        return new SwipeBaseElementUIParams().generateParameters(modeType, getObjectData().getBrowsingElementLocation());
    }
}
