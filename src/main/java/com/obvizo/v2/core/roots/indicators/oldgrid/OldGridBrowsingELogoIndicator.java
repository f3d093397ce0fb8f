/*
 * Draws the old grid's logo. initCell applies the grid's UI values once per view, and refreshCell
 * shows either the title text or the image according to the element's flag, hiding the other with
 * GONE so it takes no space.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridMenuELogoView;

/**
 * The logo of the old grid menu: its title in its font, or its image.
 */
public class OldGridBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<OldGridMenuELogoView, SwipeBrowsingElementLogo, OldGridBaseElementUIParams>
{
	public OldGridBrowsingELogoIndicator(SwipeBrowsingElementLogo objectData)
	{
		super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
	}

	@Override
	public OldGridMenuELogoView getViewCell(Context context, ViewGroup parent)
	{
		return new OldGridMenuELogoView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<OldGridMenuELogoView> viewHolder, OldGridBaseElementUIParams uiParameters)
	{
		viewHolder.getView().initUI(uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<OldGridMenuELogoView> viewHolder, GBBaseRecyclerAdapter adapter, OldGridBaseElementUIParams uiParameters, int position, int columnPosition)
	{
		// Sets the tap and selected state first.
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		OldGridMenuELogoView view = viewHolder.getView();
		boolean showTitle = getObjectData().isShowTitle();
		// Both views are set on every bind, since a reused view may have shown the other one.
		view.getViewTextLogo().setVisibility(showTitle ? View.VISIBLE : View.GONE);
		view.getViewImageLogo().setVisibility(showTitle ? View.GONE : View.VISIBLE);
		if (showTitle) {
			// The font is the element's own, not a UI value, so it is set on each bind rather than
			// in initCell.
			view.getViewTextLogo().setGBSettingsFont(getObjectData().getTitleFont());
			view.getViewTextLogo().setText(getObjectData().getTitleText());
		} else {
			// The bitmap is looked up in DataManager by the image's URL on each bind.
			view.getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getImage().getImageUrl()));
		}
	}

	@Override
	public OldGridBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType gbBrowsingModeType)
	{
		// Built anew on every call from the mode and the element's location.
		return new OldGridBaseElementUIParams().generateParameters(gbBrowsingModeType, getObjectData().getBrowsingElementLocation());
	}
}
