/*
 * Binds one photo to a page of a polaroid banner. initCell styles a WPhotoBannerPolaroidCell from
 * the widget parameters. refreshCell casts them to WPhotoBannerPolaroidCellUIParameters and fills
 * the photo, title, infos line, content and optional author avatar. getUIParameters builds that
 * parameter type with the banner generator. The refresh's cast depends on the same object being
 * handed back.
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
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerPolaroidCell;

/**
 * A page of a polaroid photo banner: the photo over the author avatar, title, infos line and text.
 */
public class GBWidgetPhotoBannerPolaroidIndicator extends WidgetBaseIndicator
{
	public GBWidgetPhotoBannerPolaroidIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WPhotoBannerPolaroidCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WPhotoBannerPolaroidCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WPhotoBannerPolaroidCell cell = (WPhotoBannerPolaroidCell) viewHolder.itemView;
		GBPhoto photo = getObjectData().getGbPhoto();

		// Works only with the parameters built by getUIParameters, which carry mShowText and
		// mEnableAuthorAvatar.
		WPhotoBannerPolaroidCell.WPhotoBannerPolaroidCellUIParameters params = (WPhotoBannerPolaroidCell.WPhotoBannerPolaroidCellUIParameters) uiParameters;

		// The full photo image is used, with the parameters' default bitmap.
		DataManager.instance().loadItemImage(photo.getPhotoImage().getUrl(), cell.getViewImagePhoto(), params.mDefaultBitmap);
		cell.getViewTextTitle().setText(photo.getTitle());
		cell.getViewTextSubtitle().setText(photo.formatSubtitleWithInfosContentType(params.mInfosContentType));
		// The subtitle's visibility follows mShowInfos, whatever text was formatted.
		cell.getViewTextSubtitle().setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
		// The photo's content goes into the infos view, and mShowText controls its visibility.
		cell.getViewTextInfos().setText(photo.getContent());
		cell.getViewTextInfos().setVisibility(params.mShowText ? View.VISIBLE : View.GONE);
		// The author avatar is filled only when enabled; otherwise it is left as is.
		if (params.mEnableAuthorAvatar)
			cell.getViewImageAuthor().setAvatarUI(photo.getAuthorAvatarUrl(), photo.getAuthor());
	}

	/**
	 * Banner parameters, keyed by the section and this widget's id.
	 */
	@Override
	public WPhotoBannerPolaroidCell.WPhotoBannerPolaroidCellUIParameters getUIParameters(String sectionId)
	{
		return new WPhotoBannerPolaroidCell.WPhotoBannerPolaroidCellUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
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
