/*
 * Fills a full-screen event card from a GBWidgetEvent. The card layout variant is fixed per
 * indicator at construction and applied in getViewCell. refreshCell sets the date bubble from
 * Utils.getDateIndicatorsValues, then the title, hour and address, then the thumbnail if enabled,
 * and finally borders and margins. initCell reads the parameters as WidgetCommonBaseUIParameters,
 * while refreshCell casts them to WEventListCardUIParameters. The parameters passed must therefore
 * be the type getUIParameters returns.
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
import com.obvizo.v2.core.widgets.content.events.views.WEventListCardCell;

import java.util.HashMap;

/**
 * An event as a full-screen card (CARD: infos under a tall image; SPLIT: shorter image with a triangle): the date bubble (start day and month; while running, today or "now" as the widget's bullet display says), the title, the time (not for all-day events) and the address (infos on).
 */
public class GBWidgetEventListCardIndicator extends WidgetBaseIndicator
{
	/**
	 * Set once in the constructor; every cell this indicator creates gets this variant.
	 */
	private final WEventListCardCell.CardViewType mCardViewType;

	/**
	 * The same widget item and variant serve every cell this indicator creates.
	 */
	public GBWidgetEventListCardIndicator(GBWidgetItem widgetItem, WEventListCardCell.CardViewType cardViewType)
	{
		super(widgetItem);
		mCardViewType = cardViewType;
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		WEventListCardCell cell = new WEventListCardCell(context);
		// The variant is set before the cell is returned, so it is in place before initCell and
		// refreshCell run on it.
		cell.setCurrentCardViewType(mCardViewType);
		return cell;
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WEventListCardCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WEventListCardCell cell = (WEventListCardCell) viewHolder.itemView;
		// The cast needs the card parameter type; a plain WidgetCommonBaseUIParameters would throw
		// ClassCastException here.
		WEventListCardCell.WEventListCardUIParameters params = (WEventListCardCell.WEventListCardUIParameters) uiParameters;
		GBEvent event = getObjectData().getGbEvent();
		// The map provides "day_event", "month_event" and "now_mention"; a missing key gives null
		// for that part.
		HashMap<String, String> date = Utils.getDateIndicatorsValues(event, params.mBulletDisplay);
		String time = Utils.getEventFormattedHour(event);
		// The address shows only with infos on and a valid address; with an empty address, the
		// container is hidden even when infos are on.
		boolean showAddress = params.mShowInfos && Utils.isStringValid(event.getAddress());

		cell.setDateText(date.get("day_event"), date.get("month_event"), date.get("now_mention"));
		cell.getViewTextTitle().setText(event.getTitle());
		cell.getViewTextDateHours().setText(time);
		// The hour line is hidden when the formatted hour is not a valid string, for example when
		// it is empty.
		cell.getViewTextDateHours().setVisibility(Utils.isStringValid(time) ? View.VISIBLE : View.GONE);
		cell.getViewTextAddress().setText(event.getAddress());
		cell.getViewAddressContainer().setVisibility(showAddress ? View.VISIBLE : View.GONE);
		// With thumbnails on, the large density thumbnail is loaded with the default bitmap; with
		// them off, the thumbnail view is set GONE.
		if (params.mShowThumb)
			DataManager.instance().loadItemImage(event.getLargeThumbnailByDensity(), cell.getViewImageThumbnail(), params.mDefaultBitmap);
		else
			cell.getViewImageThumbnail().setVisibility(View.GONE);

		// Called after the content so borders and margins apply to the filled card.
		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WEventListCardCell.WEventListCardUIParameters getUIParameters(String sectionId)
	{
		// Built per call from the section id and this widget's id.
		return new WEventListCardCell.WEventListCardUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetEvent getObjectData()
	{
		// Throws ClassCastException if the item is not a GBWidgetEvent.
		return (GBWidgetEvent) super.getObjectData();
	}
}
