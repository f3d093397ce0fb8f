/*
 * Binds a video to a minimal banner page built from WVideoBannerMinimalCell. initCell and
 * refreshCell both cast the parameters to WVideoBannerMinimalCell.UIParameters, the type
 * getUIParameters creates. refreshCell sets the title, the infos line with duration, the body
 * text, an optional author avatar and an optional large image. The static withDuration helper is
 * also used by the polaroid video banner, so both build the infos line the same way.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerMinimalCell;

/**
 * A page of a minimal video banner: the large image under the title, infos line (with the
 * duration when the video has a length), text and author avatar.
 */
public class GBWidgetVideoBannerMinimalIndicator extends WidgetBaseIndicator
{
	public GBWidgetVideoBannerMinimalIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WVideoBannerMinimalCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WVideoBannerMinimalCell) viewHolder.itemView).initUI((WVideoBannerMinimalCell.UIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WVideoBannerMinimalCell cell = (WVideoBannerMinimalCell) viewHolder.itemView;
		WVideoBannerMinimalCell.UIParameters params = (WVideoBannerMinimalCell.UIParameters) uiParameters;
		GBVideo video = getObjectData().getVideo();

		cell.mTitle.setText(video.getTitle());
		// The infos line is first formatted from the widget's infos content type, then
		// withDuration may append the duration.
		cell.mSubtitle.setText(withDuration(video, video.formatSubtitleWithInfosContentType(params.mInfosContentType)));
		cell.mBody.setText(video.getContent());
		// With the avatar disabled, the avatar view is not written or hidden here.
		if (params.mEnableAuthorAvatar)
			cell.mAuthorAvatar.setAvatarUI(video.getAuthorAvatarUrl(), video.getAuthor());
		// With thumbnails off, the image is hidden with GONE rather than loaded.
		if (params.mShowThumb)
			DataManager.instance().loadItemImage(video.getLargeThumbnailByDensity(), cell.mImage, params.mDefaultBitmap);
		else
			cell.mImage.setVisibility(View.GONE);
	}

	/** The infos line, then the duration when the video has a length. */
	static String withDuration(GBVideo video, String infos)
	{
		// Appends only for a positive length. A length of 0 or less returns infos unchanged, while
		// infos "Sport" with length 120 gives "Sport - " followed by getDuration(). An empty infos
		// string still gets the " - " prefix.
		return video.getLength() > 0 ? infos + " - " + video.getDuration() : infos;
	}

	@Override
	public WVideoBannerMinimalCell.UIParameters getUIParameters(String sectionId)
	{
		return new WVideoBannerMinimalCell.UIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetVideo getObjectData()
	{
		return (GBWidgetVideo) super.getObjectData();
	}
}
