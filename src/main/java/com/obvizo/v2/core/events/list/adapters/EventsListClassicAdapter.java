/*
 * Turns a page's events into classic-row indicators. addListData casts each item to GBEvent, works
 * out the date groups over the whole list, and marks each row with whether it opens its group.
 * EventListClassicUIParameters reads the section's cell and date-header settings. Each
 * EventListClassicIndicator builds an EventListClassicCell, applies those parameters once in
 * initCell, and binds the event and the header flag in refreshCell.
 */
package com.obvizo.v2.core.events.list.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.core.events.list.views.EventListClassicCell;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The events of an EventListClassic page, one classic row each, in the order given; a row shows
 * the date header when it opens its date group (Utils.createEventsGroupInfo).
 */
public class EventsListClassicAdapter extends GBBaseRecyclerAdapter<Object>
{
	public EventsListClassicAdapter(SearchMulticatListFragment fragment, String sectionId)
	{
		super(fragment, sectionId);
	}

	/** listData: the events of the page, the whole list (the groups are worked out over it). */
	@Override
	public void addListData(List<Object> listData, boolean cleanListBeforeAdd)
	{
		// Every item must be a GBEvent; any other object throws ClassCastException here, before
		// anything is added.
		List<GBEvent> events = new ArrayList<>();
		for (Object item : listData)
			events.add((GBEvent) item);
		HashMap<String, EventListCardIndicator.GroupInfo> groups = Utils.createEventsGroupInfo(mSectionId, events);
		List<EventListClassicIndicator> indicators = new ArrayList<>();
		for (GBEvent event : events)
		{
			EventListCardIndicator.GroupInfo group = groups.get(event.getId());
			// An event with no entry in the group map (null) is treated as opening a group, so its
			// date header still shows; otherwise the header shows only when isFirstInTheGroup is
			// true.
			indicators.add(new EventListClassicIndicator(event, group == null || group.isFirstInTheGroup()));
		}
		// cleanListBeforeAdd is passed through unchanged, so the base adapter decides whether
		// these rows replace or extend the current ones.
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	@Override
	public int getGBColumnsCount()
	{
		// One column with a linear layout manager gives a plain vertical list, one row per event.
		return 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType()
	{
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	/** The section's cell settings plus its date header's. */
	public static class EventListClassicUIParameters extends CommonListCellBaseUIParameters
	{
		public int mDateBackgroundColor;
		public int mDateColor;
		public GBSettingsFont mDateFont;

		@Override
		public EventListClassicUIParameters generateParameters(String sectionId)
		{
			// The superclass fills the common cell fields first (fonts, colours, thumbnail and
			// divider settings); initCell uses those together with the three date fields set
			// below.
			super.generateParameters(sectionId);
			mDateBackgroundColor = Settings.getGbsettingsSectionsDateBackgroundColor(sectionId);
			mDateColor = Settings.getGbsettingsSectionsDateColor(sectionId);
			mDateFont = Settings.getGbsettingsSectionsDatefont(sectionId);
			// Returning this lets getUIParameters create and fill the object in one expression.
			return this;
		}
	}

	/** An event in a classic row. */
	public static class EventListClassicIndicator extends GBRecyclerViewIndicator<EventListClassicCell, GBEvent, EventListClassicUIParameters>
	{
		/**
		 * Fixed when the indicator is built, so a change in grouping needs new indicators from
		 * another addListData call.
		 */
		private final boolean mFirstInSection;

		public EventListClassicIndicator(GBEvent event, boolean firstInSection)
		{
			super(event);
			mFirstInSection = firstInSection;
		}

		@Override
		public EventListClassicCell getViewCell(Context context, ViewGroup parentView)
		{
			return new EventListClassicCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<EventListClassicCell> viewHolder, EventListClassicUIParameters ui)
		{
			DataManager data = DataManager.instance();
			// Each font gives its typeface (looked up from its font URL through DataManager), its
			// size and its colour; the date header uses mDateColor rather than the date font's
			// colour.
			viewHolder.getView().initUI(ui.mShowInfos, false, ui.mShowThumb,
					data.getTypeface(ui.mTitleFont.getUrlFont()), ui.mTitleFont.getSize(), ui.mTitleFont.getColor(),
					data.getTypeface(ui.mSubtitleFont.getUrlFont()), ui.mSubtitleFont.getSize(), ui.mSubtitleFont.getColor(),
					ui.mCellBackgroundColor, ui.mThumbFormat, ui.mThumbPosition, 0,
					ui.mBorderColor, ui.mDividerType, ui.mDividerColor,
					ui.mDateBackgroundColor, null, ui.mDateColor, ui.mDateFont.getSize(), data.getTypeface(ui.mDateFont.getUrlFont()), ui.mIsRtl);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<EventListClassicCell> viewHolder, GBBaseRecyclerAdapter adapter, EventListClassicUIParameters ui, int position, int columnPosition)
		{
			// Only the parts that depend on the data are set here: the event, the default bitmap
			// and whether the row shows its date header.
			viewHolder.getView().refresh(getObjectData(), ui.mDefaultBitmap, mFirstInSection);
		}

		@Override
		public String getUIParamsId()
		{
			return "";
		}

		@Override
		public EventListClassicUIParameters getUIParameters(String sectionId)
		{
			// Each call reads the settings again into a new object.
			return new EventListClassicUIParameters().generateParameters(sectionId);
		}
	}
}
