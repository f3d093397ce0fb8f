/*
 * Binds one article into a polaroid banner page. The parameters style the view once in initCell.
 * Each refreshCell fills the title, infos line, summary, optional avatar and image.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerPolaroidCell;

/**
 * A page of a polaroid article banner: the large image over the title, infos line, summary and
 * author avatar.
 */
public class GBWidgetArticleBannerPolaroidIndicator extends WidgetBaseIndicator
{
	public GBWidgetArticleBannerPolaroidIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WArticleBannerPolaroidCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WArticleBannerPolaroidCell) viewHolder.itemView).initUI((WArticleBannerPolaroidCell.UIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WArticleBannerPolaroidCell cell = (WArticleBannerPolaroidCell) viewHolder.itemView;
		WArticleBannerPolaroidCell.UIParameters params = (WArticleBannerPolaroidCell.UIParameters) uiParameters;
		// Assumes a non-null article on the item; a null here fails on the first setText.
		GBArticle article = getObjectData().getArticle();

		cell.mTitle.setText(article.getTitle());
		cell.mSubtitle.setText(article.formatSubtitleWithInfosContentType(params.mInfosContentType));
		// Unlike the minimal banner, there is a single body view, filled with the summary cut at
		// 200.
		cell.mBody.setText(article.getSummaryWithCesure(200));
		// With avatars disabled, the avatar view keeps whatever state it already had.
		if (params.mEnableAuthorAvatar)
			cell.mAuthorAvatar.setAvatarUI(article.getAuthorAvatarUrl(), article.getAuthor());
		// The image view is set to GONE only when thumbnails are off. Otherwise the large
		// density-matched thumbnail is loaded with the default bitmap from the parameters.
		if (params.mShowThumb)
			DataManager.instance().loadItemImage(article.getLargeThumbnailByDensity(), cell.mImage, params.mDefaultBitmap);
		else
			cell.mImage.setVisibility(View.GONE);
	}

	@Override
	public WArticleBannerPolaroidCell.UIParameters getUIParameters(String sectionId)
	{
		return new WArticleBannerPolaroidCell.UIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	/**
	 * Narrows the item type, and fails if the item is not a GBWidgetArticle.
	 */
	@Override
	public GBWidgetArticle getObjectData()
	{
		return (GBWidgetArticle) super.getObjectData();
	}
}
