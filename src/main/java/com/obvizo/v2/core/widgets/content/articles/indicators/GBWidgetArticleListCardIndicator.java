/*
 * Binds an article into a full-screen card whose type is fixed when the indicator is built.
 * getViewCell applies that type to each new cell before initCell styles it. refreshCell then fills
 * the texts, image, borders and margins on each bind.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;

/**
 * An article as a full-screen card (CARD: text under a tall image; SPLIT: shorter image with a
 * triangle): title, summary and infos line.
 */
public class GBWidgetArticleListCardIndicator extends WidgetBaseIndicator
{
	/**
	 * Applies to every cell this indicator creates; it cannot change after construction.
	 */
	private final WArticleListCardCell.CardViewType mCardViewType;

	public GBWidgetArticleListCardIndicator(GBWidgetItem widgetItem, WArticleListCardCell.CardViewType cardViewType)
	{
		super(widgetItem);
		mCardViewType = cardViewType;
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		WArticleListCardCell cell = new WArticleListCardCell(context);
		// The type is set before the cell is returned, so it is already in place when initCell
		// runs.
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
		WArticleListCardCell.WArticleListCardCellUIParameters params = (WArticleListCardCell.WArticleListCardCellUIParameters) uiParameters;
		GBArticle article = getObjectData().getArticle();

		cell.getViewTextTitle().setText(article.getTitle());
		// The subtitle view shows the summary cut at 200, not the infos line.
		cell.getViewTextSubtitle().setText(article.getSummaryWithCesure(200));
		String infos = article.formatSubtitleWithInfosContentType(params.mInfosContentType);
		cell.getViewTextInfos().setText(infos);
		// The infos line is shown only when the settings enable it and the formatted string passes
		// Utils.isStringValid. For example, with mShowInfos true but a failing string, the view is
		// GONE. Both branches set visibility, so a recycled cell cannot keep a stale state.
		cell.getViewTextInfos().setVisibility(params.mShowInfos && Utils.isStringValid(infos) ? View.VISIBLE : View.GONE);
		// Only the hidden case sets visibility. Otherwise the large density-matched thumbnail is
		// loaded with the default bitmap.
		if (params.mShowThumb)
			DataManager.instance().loadItemImage(article.getLargeThumbnailByDensity(), cell.getViewImageThumbnail(), params.mDefaultBitmap);
		else
			cell.getViewImageThumbnail().setVisibility(View.GONE);

		// Borders and margins are applied last, after the content is written.
		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WArticleListCardCell.WArticleListCardCellUIParameters getUIParameters(String sectionId)
	{
		// Fresh parameters are built on every call from this widget's settings.
		return new WArticleListCardCell.WArticleListCardCellUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetArticle getObjectData()
	{
		return (GBWidgetArticle) super.getObjectData();
	}
}
