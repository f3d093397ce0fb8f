/*
 * Holds the GBSound shown by a podcast widget cell. The constructor is protected, so items come
 * from the nested Builder, which creates the item with its widget id and type and fills mGbSound
 * through setGBSound.
 */
package com.obvizo.v2.core.widgets.content.podcast.data;

import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a podcast episode.
 */
public class GBWidgetPodcast extends GBWidgetItem
{
	private GBSound mGbSound;

	protected GBWidgetPodcast(String widgetId, int type)
	{
		super(widgetId, type);
	}

	/**
	 * Returns null until setGBSound has been called on the builder.
	 */
	public GBSound getGbSound()
	{
		return mGbSound;
	}

	public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetPodcast>
	{
		public Builder(String widgetId, int type)
		{
			super(new GBWidgetPodcast(widgetId, type));
		}

		/**
		 * Returns the builder itself so that calls can be chained.
		 */
		public Builder setGBSound(GBSound sound)
		{
			mItem.mGbSound = sound;
			return this;
		}
	}
}
