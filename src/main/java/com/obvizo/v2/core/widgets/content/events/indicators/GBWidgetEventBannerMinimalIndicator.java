/*
 * Fills one page of a minimal event banner from a GBWidgetEvent. refreshCell first gathers three
 * inputs: the date parts from Utils.getDateIndicatorsValues, chosen by the widget's bullet
 * display; the formatted hour; and whether the address should show. It then sets the date bubble,
 * title, time, address and large image. Unlike the list indicators, it does not call
 * manageBordersAndViewMargins. The UI parameters must be WEventBannerMinimalCell.UIParameters, the
 * type getUIParameters produces.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerMinimalCell;

import java.util.HashMap;

/**
 * A page of a minimal event banner, with its image: the date bubble (start day and month; while running, today or "now" as the widget's bullet display says), the title, the time (not for all-day events) and the address (infos on).
 */
public class GBWidgetEventBannerMinimalIndicator extends WidgetBaseIndicator
{
	/**
	 * Keeps the widget item for getObjectData, which narrows it to GBWidgetEvent.
	 */
	public GBWidgetEventBannerMinimalIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WEventBannerMinimalCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WEventBannerMinimalCell) viewHolder.itemView).initUI((WEventBannerMinimalCell.UIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WEventBannerMinimalCell cell = (WEventBannerMinimalCell) viewHolder.itemView;
		WEventBannerMinimalCell.UIParameters params = (WEventBannerMinimalCell.UIParameters) uiParameters;
		GBEvent event = getObjectData().getGbEvent();
		// The map is read by the keys "day_event", "month_event" and "now_mention". A key absent
		// from the map yields null for that part of the bubble, as HashMap.get does.
		HashMap<String, String> date = Utils.getDateIndicatorsValues(event, params.mBulletDisplay);
		// An event whose formatted hour is empty gets its time view hidden below.
		String time = Utils.getEventFormattedHour(event);
		// The address text is always set, but its container shows only if infos are enabled and
		// the address is valid. For example, with infos off, a non-empty address stays hidden.
		boolean showAddress = params.mShowInfos && Utils.isStringValid(event.getAddress());

		cell.setDateText(date.get("day_event"), date.get("month_event"), date.get("now_mention"));
		cell.getTitle().setText(event.getTitle());
		cell.getTime().setText(time);
		cell.getTime().setVisibility(Utils.isStringValid(time) ? View.VISIBLE : View.GONE);
		cell.getAddressText().setText(event.getAddress());
		cell.getAddressContainer().setVisibility(showAddress ? View.VISIBLE : View.GONE);
		// The large density thumbnail is loaded on every refresh, regardless of mShowThumb.
		DataManager.instance().loadItemImage(event.getLargeThumbnailByDensity(), cell.getImage(), params.mDefaultBitmap);
	}

	@Override
	public WEventBannerMinimalCell.UIParameters getUIParameters(String sectionId)
	{
		// Parameters are built per call for this section and widget id.
		return new WEventBannerMinimalCell.UIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetEvent getObjectData()
	{
		// Throws ClassCastException if the widget item is not a GBWidgetEvent.
		return (GBWidgetEvent) super.getObjectData();
	}
}
