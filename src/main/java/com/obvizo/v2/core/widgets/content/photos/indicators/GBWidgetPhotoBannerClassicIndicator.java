/*
 * Binds one photo to a page of a classic photo banner. getViewCell creates the cell and initCell
 * styles it from the widget parameters. refreshCell loads the photo's square image into the cell
 * on every bind. getUIParameters builds banner parameters, not list parameters, and initCell casts
 * them to WidgetCommonBaseUIParameters. No borders or margins are applied here.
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
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerClassicCell;

/**
 * A page of a classic photo banner: the photo.
 */
public class GBWidgetPhotoBannerClassicIndicator extends WidgetBaseIndicator
{
	public GBWidgetPhotoBannerClassicIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WPhotoBannerClassicCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WPhotoBannerClassicCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		// The base refresh runs before the image load.
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WPhotoBannerClassicCell cell = (WPhotoBannerClassicCell) viewHolder.itemView;
		GBPhoto photo = getObjectData().getGbPhoto();

		// Uses the URL of the square version of the photo, not the full image, and passes the
		// parameters' default bitmap.
		DataManager.instance().loadItemImage(photo.getPhotoImageSquare().getUrl(), cell.getViewImage(), uiParameters.mDefaultBitmap);
	}

	/**
	 * Uses the banner variant of the parameter generator, keyed by the section and this widget's
	 * id.
	 */
	@Override
	public WidgetCommonBaseUIParameters getUIParameters(String sectionId)
	{
		return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
	}

	/**
	 * Narrows the base data to GBWidgetPhoto, and throws ClassCastException for other item types.
	 */
	@Override
	public GBWidgetPhoto getObjectData()
	{
		return (GBWidgetPhoto) super.getObjectData();
	}
}
