/*
 * Binds a user to a classic list row built from WUsersListClassicCell. getUIParameters produces
 * the row's parameter type, and initCell styles the cell with it. refreshCell casts the parameters
 * back to read the infos template, thumbnail switch and default bitmap, then fills the name,
 * address line, distance and photo. getObjectData narrows the widget item to GBWidgetUser.
 */
package com.obvizo.v2.core.widgets.content.users.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.content.users.views.WUsersListClassicCell;

/**
 * A user in a classic list row: the photo (the profile placeholder when none), the name, the infos
 * line and the distance.
 */
public class GBWidgetUsersListClassicIndicator extends WidgetBaseIndicator
{
	public GBWidgetUsersListClassicIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WUsersListClassicCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WUsersListClassicCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WUsersListClassicCell cell = (WUsersListClassicCell) viewHolder.itemView;
		// Works only with the parameters made by getUIParameters; any other type throws
		// ClassCastException.
		WUsersListClassicCell.WUsersListClassicCellUIParameters params = (WUsersListClassicCell.WUsersListClassicCellUIParameters) uiParameters;
		GBUser user = getObjectData().getGbUser();

		cell.getViewTextTitle().setText(user.getDisplayName());
		// The address view shows the widget's infos content type passed through
		// user.replaceTagsInString, not a separate address field.
		cell.getViewTextAddress().setText(user.replaceTagsInString(params.mInfosContentType));
		cell.getViewTextDistance().setText(user.getDistanceString());
		// The photo loads only when thumbnails are on; otherwise the image view is left unchanged
		// by this method.
		if (params.mShowThumb)
			DataManager.instance().loadItemImage(user.getUrlPhoto(), cell.getViewImageProfile(), params.mDefaultBitmap);

		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WUsersListClassicCell.WUsersListClassicCellUIParameters getUIParameters(String sectionId)
	{
		return new WUsersListClassicCell.WUsersListClassicCellUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	/**
	 * Narrows the item given to the constructor. Building this indicator with anything other than
	 * a GBWidgetUser makes every refreshCell fail at this cast.
	 */
	@Override
	public GBWidgetUser getObjectData()
	{
		return (GBWidgetUser) super.getObjectData();
	}
}
