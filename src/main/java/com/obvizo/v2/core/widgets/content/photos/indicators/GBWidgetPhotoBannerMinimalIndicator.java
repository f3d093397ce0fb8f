/*
 * Binds one photo to a page of a minimal banner. initCell styles a WPhotoBannerMinimalCell from
 * the widget parameters. refreshCell casts the same parameters to WPhotoBannerMinimalUIParameters
 * to read the flags that control the infos line, the text and the author avatar. getUIParameters
 * produces that parameter type with the banner generator, so both casts depend on the adapter
 * passing back what it returned.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerMinimalCell;

/**
 * A page of a minimal photo banner: the full photo under the author avatar, title, infos line and text.
 */
public class GBWidgetPhotoBannerMinimalIndicator extends WidgetBaseIndicator
{
	public GBWidgetPhotoBannerMinimalIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WPhotoBannerMinimalCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WPhotoBannerMinimalCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WPhotoBannerMinimalCell cell = (WPhotoBannerMinimalCell) viewHolder.itemView;
		GBPhoto photo = getObjectData().getGbPhoto();

		// The cast holds only for the parameters that getUIParameters builds. It gives access to
		// mShowTexts and mEnableAuthorAvatar.
		WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters params = (WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters) uiParameters;

		// Loads the full photo image, not the square one, as the background.
		DataManager.instance().loadItemImage(photo.getPhotoImage().getUrl(), cell.getViewImageBackground(), params.mDefaultBitmap);
		cell.getViewTextTitle().setText(photo.getTitle());
		cell.getViewTextSubtitle().setText(photo.formatSubtitleWithInfosContentType(params.mInfosContentType));
		// The infos line follows mShowInfos alone; its text is not checked.
		cell.getViewTextSubtitle().setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
		cell.getViewTextTexts().setText(photo.getContent());
		// The photo's content is shown only when mShowTexts is on.
		cell.getViewTextTexts().setVisibility(params.mShowTexts ? View.VISIBLE : View.GONE);
		// The avatar is set only when mEnableAuthorAvatar is on. Otherwise the author view is not
		// touched.
		if (params.mEnableAuthorAvatar)
			cell.getViewImageAuthor().setAvatarUI(photo.getAuthorAvatarUrl(), photo.getAuthor());
	}

	/**
	 * Banner parameters for the section and this widget's id.
	 */
	@Override
	public WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters getUIParameters(String sectionId)
	{
		return new WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
	}

	/**
	 * Narrows the base data to GBWidgetPhoto.
	 */
	@Override
	public GBWidgetPhoto getObjectData()
	{
		return (GBWidgetPhoto) super.getObjectData();
	}
}
