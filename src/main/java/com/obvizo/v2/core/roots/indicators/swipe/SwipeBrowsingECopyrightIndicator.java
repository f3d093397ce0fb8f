package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuECopyrightView;

public class SwipeBrowsingECopyrightIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuECopyrightView, SwipeBrowsingElementCopyright, SwipeBaseElementUIParams> {

    public SwipeBrowsingECopyrightIndicator(SwipeBrowsingElementCopyright objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuECopyrightView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuECopyrightView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuECopyrightView> gbRecyclerViewHolder, SwipeBaseElementUIParams uiParameters) {
        // Here initUI receives the element location as well as the parameters.
        gbRecyclerViewHolder.getView().initUI(uiParameters, getObjectData().getBrowsingElementLocation());
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuECopyrightView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
        // The element's own title font is used rather than a font from the shared parameters.
        viewHolder.getView().getViewTextTitle().setGBSettingsFont(getObjectData().getTitleFont());
        viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());
        // The top, right and bottom padding reuse the swipe login top/bottom dimension.
        int padding = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_top_bottom_padding);

        // use footer margin left
        viewHolder.getView().setPadding(uiParameters.mFooterMarginLeft, padding, padding, padding);
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType gbBroswingModeType) {
        // The parameters depend on the mode passed in and on the element's location, the same
        // location handed to initUI.
        return new SwipeBaseElementUIParams().generateParameters(gbBroswingModeType, getObjectData().getBrowsingElementLocation());
    }

}
