/*
 * Binds a video to a full-screen card by reusing the articles' WArticleListCardCell and its
 * parameter type. The card variant passed to the constructor is fixed and applied to each new
 * cell. initCell and refreshCell both cast to WArticleListCardCellUIParameters, which
 * getUIParameters builds. refreshCell maps the video onto the card's title, subtitle, infos and
 * thumbnail views, then handles borders and margins.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

/**
 * A video as a full-screen card (the list's common card, CARD or SPLIT): title, duration (when the
 * video has a length) and infos line.
 */
public class GBWidgetVideoListCardIndicator extends WidgetBaseIndicator
{
	/**
	 * Final and applied only in getViewCell, so all cells from one indicator share the variant.
	 */
	private final WArticleListCardCell.CardViewType mCardViewType;

	public GBWidgetVideoListCardIndicator(GBWidgetItem widgetItem, WArticleListCardCell.CardViewType cardViewType)
	{
		super(widgetItem);
		mCardViewType = cardViewType;
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		WArticleListCardCell cell = new WArticleListCardCell(context);
		cell.setCurrentCardViewType(mCardViewType);
		return cell;
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WArticleListCardCell) viewHolder.itemView).initUI((WArticleListCardCell.WArticleListCardCellUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WArticleListCardCell cell = (WArticleListCardCell) viewHolder.itemView;
		// Works only with the parameters from getUIParameters; another type throws
		// ClassCastException.
		WArticleListCardCell.WArticleListCardCellUIParameters params = (WArticleListCardCell.WArticleListCardCellUIParameters) uiParameters;
		GBVideo video = getObjectData().getVideo();

		cell.getViewTextTitle().setText(video.getTitle());
		// The subtitle slot carries the duration instead of a text. A video with length 0 or less
		// gets an empty string, so the view never keeps a previous text.
		cell.getViewTextSubtitle().setText(video.getLength() > 0 ? video.getDuration() : "");
		String infos = video.formatSubtitleWithInfosContentType(params.mInfosContentType);
		cell.getViewTextInfos().setText(infos);
		// Shown only when infos are enabled and Utils.isStringValid accepts the formatted text; a
		// text that check rejects is collapsed with GONE.
		cell.getViewTextInfos().setVisibility(params.mShowInfos && Utils.isStringValid(infos) ? View.VISIBLE : View.GONE);
		// With thumbnails off, the image is removed with GONE instead of loaded.
		if (params.mShowThumb)
			DataManager.instance().loadItemImage(video.getLargeThumbnailByDensity(), cell.getViewImageThumbnail(), params.mDefaultBitmap);
		else
			cell.getViewImageThumbnail().setVisibility(View.GONE);

		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WArticleListCardCell.WArticleListCardCellUIParameters getUIParameters(String sectionId)
	{
		// Reuses the article card's parameter generator, keyed by the section id and this widget's
		// id.
		return new WArticleListCardCell.WArticleListCardCellUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetVideo getObjectData()
	{
		return (GBWidgetVideo) super.getObjectData();
	}
}
