/*
 * Binds a video to a polaroid banner page built from WVideoBannerPolaroidCell. getUIParameters
 * creates WVideoBannerPolaroidCell.UIParameters. initCell passes it on as the common parameter
 * type, while refreshCell casts it back to the polaroid type to read the visibility switches.
 * refreshCell fills the title, infos line, body, avatar and image, reusing
 * GBWidgetVideoBannerMinimalIndicator.withDuration for the infos line.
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
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerPolaroidCell;

/**
 * A page of a polaroid video banner: the image over the author avatar, title, infos line (with
 * the duration when the video has a length) and text.
 */
public class GBWidgetVideoBannerPolaroidIndicator extends WidgetBaseIndicator
{
	public GBWidgetVideoBannerPolaroidIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WVideoBannerPolaroidCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WVideoBannerPolaroidCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WVideoBannerPolaroidCell cell = (WVideoBannerPolaroidCell) viewHolder.itemView;
		// The cast needs the object from getUIParameters; other parameter types throw
		// ClassCastException.
		WVideoBannerPolaroidCell.UIParameters params = (WVideoBannerPolaroidCell.UIParameters) uiParameters;
		GBVideo video = getObjectData().getVideo();

		cell.mTitle.setText(video.getTitle());
		// Same infos-plus-duration rule as the minimal banner: the duration is appended after " -
		// " only when the video's length is positive.
		cell.mSubtitle.setText(GBWidgetVideoBannerMinimalIndicator.withDuration(video, video.formatSubtitleWithInfosContentType(params.mInfosContentType)));
		// This layout can hide the infos line and the body independently through mShowInfos and
		// mShowText; the texts are set first either way.
		cell.mSubtitle.setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
		cell.mBody.setText(video.getContent());
		cell.mBody.setVisibility(params.mShowText ? View.VISIBLE : View.GONE);
		// The avatar view is only written when enabled; it is not hidden here otherwise.
		if (params.mEnableAuthorAvatar)
			cell.viewImageAuthor.setAvatarUI(video.getAuthorAvatarUrl(), video.getAuthor());
		// With thumbnails off, the image is removed with GONE; with them on, the large thumbnail
		// is loaded and the default bitmap passed along.
		if (params.mShowThumb)
			DataManager.instance().loadItemImage(video.getLargeThumbnailByDensity(), cell.mImage, params.mDefaultBitmap);
		else
			cell.mImage.setVisibility(View.GONE);
	}

	@Override
	public WVideoBannerPolaroidCell.UIParameters getUIParameters(String sectionId)
	{
		return new WVideoBannerPolaroidCell.UIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetVideo getObjectData()
	{
		return (GBWidgetVideo) super.getObjectData();
	}
}
