/*
 * Draws one link of the slate menu. initCell applies the slate UI values once per view, and
 * refreshCell sets the tap, selected state, visibility and title on each bind; no icon is drawn.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuEClassicLinkView;

/**
 * A link of the slate menu: its title, in the selected colour when selected; a link that is not to
 * be shown collapses.
 */
public class SlateBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<SlateMenuEClassicLinkView, SwipeBrowsingElementClassicLink, SlateBaseElementUIParams>
{
	public SlateBrowsingEClassicLinkIndicator(SwipeBrowsingElementClassicLink objectData)
	{
		super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
	}

	@Override
	public SlateMenuEClassicLinkView getViewCell(Context context, ViewGroup parent)
	{
		return new SlateMenuEClassicLinkView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<SlateMenuEClassicLinkView> viewHolder, SlateBaseElementUIParams uiParameters)
	{
		viewHolder.getView().initUI(uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<SlateMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, SlateBaseElementUIParams uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		// GONE takes the cell out of the layout so the following links close up; a shown link is
		// set VISIBLE again because views are reused.
		viewHolder.getView().setVisibility(getObjectData().isValidToDisplay() ? View.VISIBLE : View.GONE);
		viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitleText());
		// True while the menu marks this link, so the title switches colour on the next refresh.
		viewHolder.getView().getViewTextTitle().useSelectedColor(isSelectedItem());
	}

	@Override
	public SlateBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType gbBrowsingModeType)
	{
		// The values depend on the mode fixed at construction and on the element's location, so
		// links in different parts can be styled differently.
		return new SlateBaseElementUIParams().generateParameters(gbBrowsingModeType, getObjectData().getBrowsingElementLocation());
	}
}
