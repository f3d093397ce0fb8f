/*
 * Fills one polaroid-style banner page with a podcast sound. getViewCell builds a
 * WPodcastBannerPolaroidCell, and initCell applies the widget's UI parameters to it. refreshCell
 * then writes the sound's texts, avatar and image into it on each bind. getUIParameters supplies
 * the parameters object, which refreshCell casts back to the polaroid type.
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
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerPolaroidCell;

/**
 * A page of a polaroid podcast banner: the image over the author avatar, title, infos line, text
 * and play label.
 */
public class GBWidgetPodcastBannerPolaroidIndicator extends GBWidgetPodcastBaseIndicator
{
	public GBWidgetPodcastBannerPolaroidIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WPodcastBannerPolaroidCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WPodcastBannerPolaroidCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WPodcastBannerPolaroidCell cell = (WPodcastBannerPolaroidCell) viewHolder.itemView;
		// The cast holds only for the object built by getUIParameters; parameters of any other
		// type throw ClassCastException here.
		WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters params = (WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters) uiParameters;
		GBSound sound = getObjectData().getGbSound();

		cell.getViewTitleText().setText(sound.getTitle());
		// The subtitle view gets the infos line from getInfosText, and the infos view gets the
		// sound's content text.
		cell.getViewSubtitleText().setText(getInfosText());
		cell.getViewInfosText().setText(sound.getContent());
		// With the avatar disabled this method does not touch the avatar view, so the view keeps
		// its previous contents.
		if (params.mEnableAuthorAvatar)
			cell.getViewImageAuthor().setAvatarUI(sound.getAuthorAvatarUrl(), sound.getAuthor());
		// The large thumbnail is loaded on every bind, with no show-thumbnail check, and the
		// parameters' default bitmap is passed along.
		DataManager.instance().loadItemImage(sound.getLargeThumbnailByDensity(), cell.getViewThumbnailImage(), params.mDefaultBitmap);
	}

	@Override
	public WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters getUIParameters(String sectionId)
	{
		return new WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
	}
}
