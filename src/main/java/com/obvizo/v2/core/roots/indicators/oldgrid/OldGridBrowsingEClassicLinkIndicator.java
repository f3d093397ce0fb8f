/*
 * Draws one link of the old grid menu. The base class wires the tap and selected state, initCell
 * applies the grid's UI values and title font once per view, and refreshCell fills in the link's
 * data on every bind. The UI values are built anew from the mode and the element's location each
 * time they are asked for.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBrowsingEClassicLinkView;

/**
 * An icon of the old grid menu: the link's icon (tinted with the normal or selected colour unless
 * it keeps its own colours) over its title; a link that is not to be shown is hidden.
 */
public class OldGridBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<OldGridBrowsingEClassicLinkView, SwipeBrowsingElementClassicLink, OldGridBaseElementUIParams>
{
	public OldGridBrowsingEClassicLinkIndicator(SwipeBrowsingElementClassicLink objectData)
	{
		// The mode is fixed here, so both the UI params id and the UI values always come from the
		// old grid.
		super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
	}

	@Override
	public OldGridBrowsingEClassicLinkView getViewCell(Context context, ViewGroup parent)
	{
		return new OldGridBrowsingEClassicLinkView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<OldGridBrowsingEClassicLinkView> viewHolder, OldGridBaseElementUIParams uiParameters)
	{
		viewHolder.getView().initUI(uiParameters);
		viewHolder.getView().getViewTextTitle().setGBSettingsFont(uiParameters.mTitleFont);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<OldGridBrowsingEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, OldGridBaseElementUIParams uiParameters, int position, int columnPosition)
	{
		// Called first so the tap and selected state are in place before the cell is filled.
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		OldGridBrowsingEClassicLinkView view = viewHolder.getView();
		// INVISIBLE, not GONE, keeps the cell's size, so the other icons keep their places in the
		// grid.
		view.setVisibility(getObjectData().isValidToDisplay() ? View.VISIBLE : View.INVISIBLE);
		view.getViewIcon().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()));
		if (getObjectData().getIcon().isColored()) {
			// Clears a tint that a reused view may still carry from another link.
			view.getViewIcon().clearColorFilter();
		} else {
			// MULTIPLY multiplies each pixel by the colour, so a white icon takes the selected or
			// normal colour while its transparent parts stay transparent.
			view.getViewIcon().setColorFilter(isSelectedItem() ? uiParameters.mIconSelectedcolor : uiParameters.mIconNormalcolor, PorterDuff.Mode.MULTIPLY);
		}
		view.getViewTextTitle().setText(getObjectData().getTitleText());
		view.getViewTextTitle().useSelectedColor(isSelectedItem());
	}

	@Override
	public OldGridBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType gbBrowsingModeType)
	{
		return new OldGridBaseElementUIParams().generateParameters(gbBrowsingModeType, getObjectData().getBrowsingElementLocation());
	}
}
