/*
 * Fills the leading cell of an event "une" list, whose date bubble, title, hour and address sit
 * over a large background image. Date parts come from Utils.getDateIndicatorsValues with the
 * widget's bullet display, and the hour from Utils.getEventFormattedHour. refreshCell sets the
 * texts and their visibility, loads the background, then adjusts borders and margins. refreshCell
 * casts the parameters to WEventListUneUIParameters, the type getUIParameters returns, while
 * initCell reads them as WidgetCommonBaseUIParameters.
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
import com.obvizo.v2.core.widgets.content.events.views.WEventListUneCell;

import java.util.HashMap;

/**
 * The leading event of an "une" list, over its large image: the date bubble (start day and month; while running, today or "now" as the widget's bullet display says), the title, the time (not for all-day events) and the address (infos on).
 */
public class GBWidgetEventListUneIndicator extends WidgetBaseIndicator
{
	/**
	 * Keeps the widget item for getObjectData, which narrows it to GBWidgetEvent.
	 */
	public GBWidgetEventListUneIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WEventListUneCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WEventListUneCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WEventListUneCell cell = (WEventListUneCell) viewHolder.itemView;
		// Parameters of any type but WEventListUneUIParameters make this cast throw
		// ClassCastException.
		WEventListUneCell.WEventListUneUIParameters params = (WEventListUneCell.WEventListUneUIParameters) uiParameters;
		GBEvent event = getObjectData().getGbEvent();
		// The keys "day_event", "month_event" and "now_mention" are read from this map below; a
		// missing key passes null to setDateText.
		HashMap<String, String> date = Utils.getDateIndicatorsValues(event, params.mBulletDisplay);
		String time = Utils.getEventFormattedHour(event);
		// False when infos are off or the address fails Utils.isStringValid; the container is then
		// GONE.
		boolean showAddress = params.mShowInfos && Utils.isStringValid(event.getAddress());

		cell.setDateText(date.get("day_event"), date.get("month_event"), date.get("now_mention"));
		cell.getViewTextTitle().setText(event.getTitle());
		cell.getViewTextTexts().setText(time);
		// An empty hour string hides the texts view rather than leaving a blank line.
		cell.getViewTextTexts().setVisibility(Utils.isStringValid(time) ? View.VISIBLE : View.GONE);
		cell.getViewTextAddress().setText(event.getAddress());
		cell.getViewAddressContainer().setVisibility(showAddress ? View.VISIBLE : View.GONE);
		// The background is loaded on every refresh, with the widget's default bitmap; this cell
		// has no thumbnail switch.
		DataManager.instance().loadItemImage(event.getLargeThumbnailByDensity(), cell.getViewImageBackground(), params.mDefaultBitmap);

		// Called after the background load is started and all texts are set.
		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WEventListUneCell.WEventListUneUIParameters getUIParameters(String sectionId)
	{
		// Built per call for this section and this widget's id.
		return new WEventListUneCell.WEventListUneUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetEvent getObjectData()
	{
		// Throws ClassCastException if the item is not a GBWidgetEvent.
		return (GBWidgetEvent) super.getObjectData();
	}
}
