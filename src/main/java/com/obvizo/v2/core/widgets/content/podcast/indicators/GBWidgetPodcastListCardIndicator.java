/*
 * Binds a podcast sound to a full-screen card cell whose layout variant is fixed when the
 * indicator is built. The constructor stores the CardViewType, and getViewCell applies it to each
 * new WPodcastListCardCell. initCell styles the cell with the widget parameters. refreshCell fills
 * the title, content text, infos line and thumbnail, then adjusts borders and margins.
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
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListCardCell;

/**
 * A sound as a full-screen card (CARD: texts under a tall image; SPLIT: shorter image with a
 * triangle): title, text and infos line.
 */
public class GBWidgetPodcastListCardIndicator extends GBWidgetPodcastBaseIndicator
{
	/**
	 * Final, so every cell this indicator creates shares one card variant.
	 */
	private final WPodcastListCardCell.CardViewType mCardViewType;

	public GBWidgetPodcastListCardIndicator(GBWidgetItem widgetItem, WPodcastListCardCell.CardViewType cardViewType)
	{
		super(widgetItem);
		mCardViewType = cardViewType;
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		WPodcastListCardCell cell = new WPodcastListCardCell(context);
		// Set before the cell is returned, so the variant is in place before initCell or
		// refreshCell receive the cell.
		cell.setCurrentCardViewType(mCardViewType);
		return cell;
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WPodcastListCardCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WPodcastListCardCell cell = (WPodcastListCardCell) viewHolder.itemView;
		GBSound sound = getObjectData().getGbSound();

		cell.getViewTextTitle().setText(sound.getTitle());
		cell.getViewTextSubtitle().setText(sound.getContent());
		cell.getViewTextInfos().setText(getInfosText());
		// The infos line is always written, but it is collapsed with GONE when the parameters turn
		// infos off, so it takes no space.
		cell.getViewTextInfos().setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.GONE);
		// With thumbnails off, the image is removed from layout instead of loaded.
		if (uiParameters.mShowThumb)
			DataManager.instance().loadItemImage(sound.getLargeThumbnailByDensity(), cell.getViewImageThumbnail(), uiParameters.mDefaultBitmap);
		else
			cell.getViewImageThumbnail().setVisibility(View.GONE);

		// Border and margin handling is inherited and receives the same parameters object used
		// above.
		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WidgetCommonBaseUIParameters getUIParameters(String sectionId)
	{
		return new WPodcastListCardCell.WidgetPodcastListCardUIParams().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}
}
