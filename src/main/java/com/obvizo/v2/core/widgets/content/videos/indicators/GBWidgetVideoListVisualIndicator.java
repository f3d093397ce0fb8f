/*
 * Binds a video to a visual list row by reusing the articles' WArticleListVisualCell.
 * getUIParameters creates the cell's own WArticleListVisualCellUIParameters, while initCell and
 * refreshCell treat it as WidgetCommonBaseUIParameters. refreshCell sets the title, a conditional
 * infos line and the large thumbnail, then applies borders and margins.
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
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListVisualCell;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

/**
 * The leading video of an "une" list (the list's common visual row): a large image with its title
 * and infos line over it.
 */
public class GBWidgetVideoListVisualIndicator extends WidgetBaseIndicator
{
	public GBWidgetVideoListVisualIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WArticleListVisualCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WArticleListVisualCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WArticleListVisualCell cell = (WArticleListVisualCell) viewHolder.itemView;
		// Only the common fields mInfosContentType, mShowInfos, mShowThumb and mDefaultBitmap are
		// read from the parameters.
		WidgetCommonBaseUIParameters params = (WidgetCommonBaseUIParameters) uiParameters;
		GBVideo video = getObjectData().getVideo();

		cell.mTitle.setText(video.getTitle());
		// The infos text is the widget's infos content type as formatted by the video.
		String infos = video.formatSubtitleWithInfosContentType(params.mInfosContentType);
		cell.mSubtitle.setText(infos);
		// Hidden with GONE when infos are off or Utils.isStringValid rejects the text.
		cell.mSubtitle.setVisibility(params.mShowInfos && Utils.isStringValid(infos) ? View.VISIBLE : View.GONE);
		// With thumbnails off, this method does nothing to the image view; it is neither loaded
		// nor hidden here.
		if (params.mShowThumb)
			DataManager.instance().loadItemImage(video.getLargeThumbnailByDensity(), cell.mImage, params.mDefaultBitmap);

		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WArticleListVisualCell.WArticleListVisualCellUIParameters getUIParameters(String sectionId)
	{
		// Generated from the section id and this widget's id, keyed the same way as the other
		// indicators.
		return new WArticleListVisualCell.WArticleListVisualCellUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetVideo getObjectData()
	{
		return (GBWidgetVideo) super.getObjectData();
	}
}
