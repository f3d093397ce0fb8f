/*
 * Holds the GBPhoto shown by a photo widget cell. The constructor is protected, so items come from
 * the nested Builder, which creates the item with its widget id and type and fills mGbPhoto
 * through setGBPhoto.
 */
package com.obvizo.v2.core.widgets.content.photos.data;

import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a photo.
 */
public class GBWidgetPhoto extends GBWidgetItem
{
	private GBPhoto mGbPhoto;

	protected GBWidgetPhoto(String widgetId, int type)
	{
		super(widgetId, type);
	}

	/**
	 * Returns null until setGBPhoto has been called on the builder.
	 */
	public GBPhoto getGbPhoto()
	{
		return mGbPhoto;
	}

	public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetPhoto>
	{
		public Builder(String widgetId, int type)
		{
			super(new GBWidgetPhoto(widgetId, type));
		}

		/**
		 * Returns the builder itself so that setters can be chained.
		 */
		public Builder setGBPhoto(GBPhoto photo)
		{
			mItem.mGbPhoto = photo;
			return this;
		}
	}
}
