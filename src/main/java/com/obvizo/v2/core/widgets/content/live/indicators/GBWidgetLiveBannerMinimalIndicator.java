/*
 * Fills a minimal live banner cell from the GBLivePlus held by the widget item. It switches on
 * checkIfLiveIsOn from the base class. On air, it shows a header and subtitle read from
 * WidgetsSettings for this widget id, plus the song image in the ring and in the background. Off
 * air, it hides the header, ring and image, shows the off-air description, and loads the off-air
 * background. It then sets the top padding, adding the navbar height when the cell begins under
 * the navbar.
 */
package com.obvizo.v2.core.widgets.content.live.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerMinimalCell;

/**
 * The live of a minimal live banner over the screen's height. On air: the header (the widget's
 * infos content type), the song image in the progress ring, the title and the text (text content
 * type); off air: the title, the widget's off-air description and its off-air background. Its
 * texts start under the navbar when the cell begins under it.
 */
public class GBWidgetLiveBannerMinimalIndicator extends GBWidgetLiveBannerBaseIndicator
{
	/**
	 * The widget item is held by the base class; getObjectData narrows it to GBWidgetLive.
	 */
	public GBWidgetLiveBannerMinimalIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WLiveBannerMinimalCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WLiveBannerMinimalCell) viewHolder.itemView).initUI((WLiveBannerMinimalCell.UIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WLiveBannerMinimalCell cell = (WLiveBannerMinimalCell) viewHolder.itemView;
		WLiveBannerMinimalCell.UIParameters params = (WLiveBannerMinimalCell.UIParameters) uiParameters;
		GBLivePlus live = getObjectData().getLive();
		// Every WidgetsSettings text in this refresh is looked up by this id.
		String widgetId = widgetItem.getWidgetId();

		cell.mTitle.setText(live.getTitle());
		// Both branches set the visibility of the header, image and progress ring explicitly. A
		// reused cell therefore shows the right views whichever state it had before.
		if (checkIfLiveIsOn())
		{
			cell.mHeader.setText(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetId));
			cell.mHeader.setVisibility(View.VISIBLE);
			cell.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetId));
			cell.mImage.setVisibility(View.VISIBLE);
			cell.mProgressCircle.setVisibility(View.VISIBLE);
			// The ring image receives the song image, with the settings bitmap named by
			// mLiveDefaultThumb as its default bitmap.
			DataManager.instance().loadItemImage(live.getSongImage(), cell.mImage, DataManager.instance().getSettingsBitmap(params.mLiveDefaultThumb));
			// The same song image also fills the background, with no default bitmap.
			DataManager.instance().loadItemImage(live.getSongImage(), cell.mBackground, null);
		}
		else
		{
			cell.mHeader.setVisibility(View.GONE);
			cell.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsLiveoffdescription(widgetId));
			cell.mImage.setVisibility(View.GONE);
			cell.mProgressCircle.setVisibility(View.GONE);
			// The parameter mLiveOffBackgroundImage serves both as the image to load and as the
			// key for the settings bitmap.
			DataManager.instance().loadItemImage(params.mLiveOffBackgroundImage, cell.mBackground, DataManager.instance().getSettingsBitmap(params.mLiveOffBackgroundImage));
		}

		int padding = cell.getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
		int navbar = widgetItem.shouldBeginUnderNavbar() ? cell.getResources().getDimensionPixelOffset(R.dimen.navbar_height) : 0;
		// Left and right padding stay 0. The top is the common padding plus the navbar height when
		// the cell begins under the navbar, otherwise the padding alone. For example, 16 px
		// padding and a 56 px navbar give a top of 72 and a bottom of 16.
		cell.setWidgetPadding(0, padding + navbar, 0, padding);
	}

	@Override
	public WLiveBannerMinimalCell.UIParameters getUIParameters(String sectionId)
	{
		// Parameters are created per call from the section id and widget id.
		return new WLiveBannerMinimalCell.UIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}
}
