/*
 * Binds a podcast sound to a compact classic row built from WPodcastListClassicCell. initCell
 * casts the parameters to the row's own parameter type, which getUIParameters creates. refreshCell
 * sets the title and, when thumbnails are enabled, loads the medium-density thumbnail. Borders and
 * margins are applied last.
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
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListClassicCell;

/**
 * A sound in a classic podcast row: the thumbnail, the title and the play label.
 */
public class GBWidgetPodcastListClassicIndicator extends GBWidgetPodcastBaseIndicator
{
	public GBWidgetPodcastListClassicIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WPodcastListClassicCell(context);
	}

	/**
	 * The cast needs the WPodcastListClassicCellUIParameters object from getUIParameters; any
	 * other parameter type throws ClassCastException.
	 */
	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WPodcastListClassicCell) viewHolder.itemView).initUI((WPodcastListClassicCell.WPodcastListClassicCellUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WPodcastListClassicCell cell = (WPodcastListClassicCell) viewHolder.itemView;
		GBSound sound = getObjectData().getGbSound();

		cell.getViewTextTitle().setText(sound.getTitle());
		// When thumbnails are off this step is skipped, and the image view is neither loaded nor
		// hidden here.
		if (uiParameters.mShowThumb)
			DataManager.instance().loadItemImage(sound.getMediumThumbnailByDensity(), cell.getViewImageThumb(), uiParameters.mDefaultBitmap);

		// Inherited border and margin handling, given the same parameters object as the rest of
		// the bind.
		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WPodcastListClassicCell.WPodcastListClassicCellUIParameters getUIParameters(String sectionId)
	{
		return new WPodcastListClassicCell.WPodcastListClassicCellUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}
}
