/*
 * Binds one article into a minimal banner page. Parameters from getUIParameters style the view
 * once in initCell. Each refreshCell writes the article's texts, the optional author avatar and
 * either the loaded image or a hidden image view.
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
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerMinimalCell;

/**
 * A page of a minimal article banner: the large image under the title, infos line, summary and
 * author avatar.
 */
public class GBWidgetArticleBannerMinimalIndicator extends WidgetBaseIndicator
{
	public GBWidgetArticleBannerMinimalIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WArticleBannerMinimalCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WArticleBannerMinimalCell) viewHolder.itemView).initUI((WArticleBannerMinimalCell.UIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WArticleBannerMinimalCell cell = (WArticleBannerMinimalCell) viewHolder.itemView;
		WArticleBannerMinimalCell.UIParameters params = (WArticleBannerMinimalCell.UIParameters) uiParameters;
		// Assumes the item was built with a non-null article; a null here fails on the first
		// setText.
		GBArticle article = getObjectData().getArticle();

		cell.mTitle.setText(article.getTitle());
		cell.mSubtitle.setText(article.formatSubtitleWithInfosContentType(params.mInfosContentType));
		// The summary is cut with getSummaryWithCesure(200) and written to both body views, being
		// computed once for each.
		cell.mBody.setText(article.getSummaryWithCesure(200));
		cell.mBodyNextToAvatar.setText(article.getSummaryWithCesure(200));
		// When avatars are disabled the avatar view is left untouched on rebind.
		if (params.mEnableAuthorAvatar)
			cell.mAuthorAvatarView.setAvatarUI(article.getAuthorAvatarUrl(), article.getAuthor());
		// Only the hidden branch sets visibility. When thumbnails are on, the data manager loads
		// the large density-matched thumbnail with the configured default bitmap.
		if (params.mShowThumb)
			DataManager.instance().loadItemImage(article.getLargeThumbnailByDensity(), cell.mImage, params.mDefaultBitmap);
		else
			cell.mImage.setVisibility(View.GONE);
	}

	@Override
	public WArticleBannerMinimalCell.UIParameters getUIParameters(String sectionId)
	{
		return new WArticleBannerMinimalCell.UIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	/**
	 * The covariant return saves callers a cast. It fails if the item is not a GBWidgetArticle.
	 */
	@Override
	public GBWidgetArticle getObjectData()
	{
		return (GBWidgetArticle) super.getObjectData();
	}
}
