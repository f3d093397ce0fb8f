package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/** A photo: the picture at "urlPhoto", its square version at "thumbnail". */
public class GBPhoto extends GBItem
{
	public GBPhoto(JsonNode json)
	{
		super(json);
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.PHOTO;
	}

	public GBItemPhoto getPhotoImage()
	{
		return new GBItemPhoto(getId(), getUrlPhoto());
	}

	public GBItemPhoto getPhotoImageSquare()
	{
		return new GBItemPhoto(getId(), getThumbnail());
	}
}
