/*
 * Binds the leading podcast sound of an une list to a WPodcastListUneCell. getViewCell creates the
 * cell bare, and initCell styles it once with the parameters from getUIParameters. On each bind,
 * refreshCell sets the title, the infos line and the large thumbnail, then applies borders and
 * margins.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListUneCell;

/**
 * The leading sound of an "une" podcast list: a large image with the title, infos line and play
 * label over it.
 */
public class GBWidgetPodcastListUneIndicator extends GBWidgetPodcastBaseIndicator
{
	public GBWidgetPodcastListUneIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WPodcastListUneCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WPodcastListUneCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WPodcastListUneCell cell = (WPodcastListUneCell) viewHolder.itemView;
		GBSound sound = getObjectData().getGbSound();

		cell.getViewTextTitle().setText(sound.getTitle());
		cell.getViewTextSubtitle().setText(getInfosText());
		// The infos line is written even when hidden; turning infos off only collapses it with
		// GONE.
		cell.getViewTextSubtitle().setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.GONE);
		// The large thumbnail is loaded on every bind; mShowThumb is not consulted in this layout.
		DataManager.instance().loadItemImage(sound.getLargeThumbnailByDensity(), cell.getViewImageView(), uiParameters.mDefaultBitmap);

		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WPodcastListUneCell.WidgetPodcastListVisualUIParams getUIParameters(String sectionId)
	{
		// Returns WidgetPodcastListVisualUIParams, but initCell and refreshCell read only the
		// common parameter fields from it.
		return new WPodcastListUneCell.WidgetPodcastListVisualUIParams().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}
}
