/*
 * Widget item carrying one GBVideo, which is set only through its Builder's setVideo; getVideo
 * returns null when setVideo was never called.
 */
package com.obvizo.v2.core.widgets.content.videos.data;

import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a video.
 */
public class GBWidgetVideo extends GBWidgetItem
{
	private GBVideo mVideo;

	protected GBWidgetVideo(String widgetId, int type)
	{
		super(widgetId, type);
	}

	public GBVideo getVideo()
	{
		return mVideo;
	}

	public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetVideo>
	{
		public Builder(String widgetId, int type)
		{
			super(new GBWidgetVideo(widgetId, type));
		}

		public Builder setVideo(GBVideo video)
		{
			mItem.mVideo = video;
			return this;
		}
	}
}
