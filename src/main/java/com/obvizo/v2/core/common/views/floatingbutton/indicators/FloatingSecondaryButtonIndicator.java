/*
 * Binds one secondary floating-button entry into a list row: the adapter gets a
 * FloatingButtonSecondaryContainerView from getViewCell, and refreshCell writes the stored
 * FloatingButtonSecondaryUIParameters into that row's title label and small round button. The same
 * parameters object is both the wrapped data and the cell parameters, and its inner button's
 * unique id serves as the cell parameter id.
 */
package com.obvizo.v2.core.common.views.floatingbutton.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;

public class FloatingSecondaryButtonIndicator extends GBRecyclerViewIndicator<FloatingButtonSecondaryContainerView, FloatingButtonSecondaryUIParameters, FloatingButtonSecondaryUIParameters>
{


    public FloatingSecondaryButtonIndicator(FloatingButtonSecondaryUIParameters dataObject)
    {
        super(dataObject);
    }

    @Override
    public FloatingButtonSecondaryContainerView getViewCell(Context context, ViewGroup parentView)
    {
        return new FloatingButtonSecondaryContainerView(context);
    }

    /**
     * Left empty, so all binding happens in refreshCell and a reused cell is fully rewritten on
     * every refresh.
     */
    @Override
    public void initCell(GBRecyclerViewHolder<FloatingButtonSecondaryContainerView> gbRecyclerViewHolder, FloatingButtonSecondaryUIParameters uiParameters)
    {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<FloatingButtonSecondaryContainerView> viewHolder, GBBaseRecyclerAdapter adapter, FloatingButtonSecondaryUIParameters uiParameters, int position, int columnPosition)
    {
        if(uiParameters.isTitleEnabled)
        {
            viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
            viewHolder.getView().getViewTextTitle().setText(uiParameters.mTitle);
            viewHolder.getView().getViewTextTitle().setTextColor(uiParameters.mTitleColor);

            // The background is set to null when not wanted, so a reused cell that showed a title
            // with a background does not keep it.
            viewHolder.getView().getViewTextTitle().setBackground(uiParameters.isTitleWithBackground ? viewHolder.getView().getContext().getResources().getDrawable(R.drawable.floating_title_background) : null);
        }
        else
        {
            // Only visibility changes here; the previous text and color stay on the hidden view.
            viewHolder.getView().getViewTextTitle().setVisibility(View.GONE);
        }

        viewHolder.getView().getViewFloatingButton().initUI(FloatingButtonView.FloatingButtonType.FLOATING_SMALL_SIZE, uiParameters.mFloatingButtonUIParams);
    }

    @Override
    public String getUIParamsId()
    {
        // The id is the inner button's mUniqueId as decimal text, e.g. 12 gives "12".
        return String.valueOf(getObjectData().mFloatingButtonUIParams.mUniqueId);
    }

    /**
     * sectionId is ignored; every section gets the same stored object.
     */
    @Override
    public FloatingButtonSecondaryUIParameters getUIParameters(String sectionId)
    {
        return getObjectData();
    }
}
