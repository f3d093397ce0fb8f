package com.obvizo.v2.core.events.list.indicator;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.views.EventListCardCell;
import com.obvizo.v2.data.Settings;

/**
 * A card of the events list: the event's picture, title, address and time, and its date bullet,
 * shown on the first card of each group of events (GroupInfo, see Utils.createEventsGroupInfo).
 */
public class EventListCardIndicator extends GBRecyclerViewIndicator<EventListCardCell, GBEvent, EventListCardCell.EventsListCellUIParameters>
{
	/** The group of dates an event belongs to, and whether it is the group's first event. */
	public static class GroupInfo
	{
		private final int mGroupIndex;
		private final boolean mFirstInTheGroup;

		public GroupInfo(int groupIndex, boolean firstInTheGroup)
		{
			mGroupIndex = groupIndex;
			mFirstInTheGroup = firstInTheGroup;
		}

		public int getGroupIndex()
		{
			return mGroupIndex;
		}

		public boolean isFirstInTheGroup()
		{
			return mFirstInTheGroup;
		}
	}

	private final GroupInfo mGroupInfo;

	public EventListCardIndicator(GBEvent event, GroupInfo groupInfo)
	{
		super(event);
		mGroupInfo = groupInfo;
	}

	public GroupInfo getGroupInfo()
	{
		return mGroupInfo;
	}

	@Override
	public EventListCardCell getViewCell(Context context, ViewGroup parentView)
	{
		return new EventListCardCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<EventListCardCell> viewHolder, EventListCardCell.EventsListCellUIParameters uiParameters)
	{
		viewHolder.getView().initUI(uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<EventListCardCell> viewHolder, GBBaseRecyclerAdapter adapter, EventListCardCell.EventsListCellUIParameters uiParameters, int position, int columnPosition)
	{
		EventListCardCell cell = viewHolder.getView();
		GBEvent event = getObjectData();

		cell.getTitleV().setText(event.getTitle());
		cell.getSubtitleV().setText(event.getAddress());
		cell.getInfosV().setText(event.getWhenString());
		if (uiParameters.mShowThumb) {
			DataManager.instance().loadItemImage(event.getThumbnail(), cell.getImageV(),
					DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(uiParameters.mSectionId)));
		}

		// the date bullet opens each group of events; the list's floating bullet covers the others
		Utils.setDateIndicatorsText(Utils.getDateIndicatorsValues(event, uiParameters.mBulletDisplay), cell.getDateContainer(), uiParameters.mDateColor);
		cell.toggleMoveDateContainerToBottom(false);
		cell.toggleDateContainer(mGroupInfo != null && mGroupInfo.isFirstInTheGroup());
	}

	@Override
	public String getUIParamsId()
	{
		return "";
	}

	@Override
	public EventListCardCell.EventsListCellUIParameters getUIParameters(String sectionId)
	{
		return new EventListCardCell.EventsListCellUIParameters().generateParameters(sectionId);
	}
}
