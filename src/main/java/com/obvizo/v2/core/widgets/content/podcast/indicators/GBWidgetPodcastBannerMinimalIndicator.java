/*
 * Binds one podcast episode to a page of a minimal banner. It extends
 * GBWidgetPodcastBaseIndicator, which provides getInfosText and getObjectData. initCell styles a
 * WPodcastBannerMinimalCell from the widget parameters. refreshCell casts the same parameters to
 * WPodcastBannerMinimalUIParameters for the avatar flag and the default bitmap. getUIParameters
 * builds that type with the banner generator.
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
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerMinimalCell;

/**
 * A page of a minimal podcast banner: the background image under the author avatar, title, infos
 * line, text and play label.
 */
public class GBWidgetPodcastBannerMinimalIndicator extends GBWidgetPodcastBaseIndicator
{
	public GBWidgetPodcastBannerMinimalIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WPodcastBannerMinimalCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WPodcastBannerMinimalCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WPodcastBannerMinimalCell cell = (WPodcastBannerMinimalCell) viewHolder.itemView;
		// This cast holds only for the parameters that getUIParameters builds.
		WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters params = (WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters) uiParameters;
		// getGbSound is called on the object returned by the base indicator's getObjectData.
		GBSound sound = getObjectData().getGbSound();

		cell.getViewTitleText().setText(sound.getTitle());
		// The infos line comes from the base indicator's getInfosText, not from the parameters'
		// infos content type.
		cell.getViewSubtitleText().setText(getInfosText());
		cell.getViewText().setText(sound.getContent());
		// The play label comes from Languages, so it is the same for every episode.
		cell.getViewPlayText().setText(Languages.getPlay());
		// The author avatar is set only when mEnableAuthorAvatar is on.
		if (params.mEnableAuthorAvatar)
			cell.getViewImageAuthor().setAvatarUI(sound.getAuthorAvatarUrl(), sound.getAuthor());
		// The background is the episode's large density-based thumbnail, loaded after all the
		// texts are set.
		DataManager.instance().loadItemImage(sound.getLargeThumbnailByDensity(), cell.getViewBackgroundImage(), params.mDefaultBitmap);
	}

	/**
	 * Banner parameters for the section and this widget's id.
	 */
	@Override
	public WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters getUIParameters(String sectionId)
	{
		return new WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
	}
}
