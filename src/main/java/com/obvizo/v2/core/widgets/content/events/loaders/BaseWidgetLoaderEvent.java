package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the event widgets' loaders: they show the events that have not ended yet.
 */
public abstract class BaseWidgetLoaderEvent extends WidgetLoaderContent
{
	public BaseWidgetLoaderEvent()
	{
		super();
	}

	public BaseWidgetLoaderEvent(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
	{
		super(context, widgetId, listener);
	}

	/**
	 * The items without the events that started and ended before 00:01 today (as EventListCard
	 * filters: an all-day event counts from 12:00 of its day; no end date: its start). Other items
	 * stay.
	 */
	protected List<GBItem> filterOldEvents(List<GBItem> items)
	{
		Date startOfDay = new Date();
		startOfDay.setHours(0);
		startOfDay.setMinutes(1);
		List<GBItem> kept = new ArrayList<>();
		for (GBItem item : items)
		{
			if (item instanceof GBEvent)
			{
				GBEvent event = (GBEvent) item;
				String start = event.isAllDay() && event.getDate() != null ? event.getDate().replaceFirst("00:", "12:") : event.getDate();
				Date startDate = event.getDateObject(start);
				Date endDate = event.getEndDateObject() != null ? event.getEndDateObject() : startDate;
				if (startDate != null && startDate.before(startOfDay) && endDate.before(startOfDay))
					continue;
			}
			kept.add(item);
		}
		return kept;
	}
}
