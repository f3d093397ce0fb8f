/*
 * Fills a classic list row for an event. The row has no image: only the date bubble, the title,
 * the hour and the address. refreshCell takes the date parts from Utils.getDateIndicatorsValues
 * according to the widget's bullet display, and the hour from Utils.getEventFormattedHour. It then
 * sets each view, toggles the visibility of the hour and address, and ends with borders and
 * margins. refreshCell casts the parameters to WEventListClassicUIParameters, the type
 * getUIParameters builds, while initCell only needs WidgetCommonBaseUIParameters.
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
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventListClassicCell;

import java.util.HashMap;

/**
 * An event in a classic list row: the date bubble (start day and month; while running, today or "now" as the widget's bullet display says), the title, the time (not for all-day events) and the address (infos on).
 */
public class GBWidgetEventListClassicIndicator extends WidgetBaseIndicator
{
	/**
	 * The widget item is kept in the base class for getObjectData.
	 */
	public GBWidgetEventListClassicIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WEventListClassicCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WEventListClassicCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WEventListClassicCell cell = (WEventListClassicCell) viewHolder.itemView;
		// Requires the classic parameter type; other parameter objects throw ClassCastException.
		WEventListClassicCell.WEventListClassicUIParameters params = (WEventListClassicCell.WEventListClassicUIParameters) uiParameters;
		GBEvent event = getObjectData().getGbEvent();
		// Read below by the keys "day_event", "month_event" and "now_mention"; an absent key
		// yields null.
		HashMap<String, String> date = Utils.getDateIndicatorsValues(event, params.mBulletDisplay);
		String time = Utils.getEventFormattedHour(event);
		// Infos must be enabled and the address valid; either condition failing hides the address
		// container.
		boolean showAddress = params.mShowInfos && Utils.isStringValid(event.getAddress());

		cell.setDateText(date.get("day_event"), date.get("month_event"), date.get("now_mention"));
		cell.getViewTextTitle().setText(event.getTitle());
		// The hour goes into the row's texts view, which is hidden when the hour string is not
		// valid.
		cell.getViewTextTexts().setText(time);
		cell.getViewTextTexts().setVisibility(Utils.isStringValid(time) ? View.VISIBLE : View.GONE);
		// The text is set even when hidden, so showing the container later needs no new text.
		cell.getViewTextAddress().setText(event.getAddress());
		cell.getViewAddressContainer().setVisibility(showAddress ? View.VISIBLE : View.GONE);

		// Runs last, after every field of the row is set.
		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WEventListClassicCell.WEventListClassicUIParameters getUIParameters(String sectionId)
	{
		// A new parameter object per call, for this section and widget id.
		return new WEventListClassicCell.WEventListClassicUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetEvent getObjectData()
	{
		// Throws ClassCastException if the item is not a GBWidgetEvent.
		return (GBWidgetEvent) super.getObjectData();
	}
}
