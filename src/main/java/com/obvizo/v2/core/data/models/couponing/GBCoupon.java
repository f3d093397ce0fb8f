package com.obvizo.v2.core.data.models.couponing;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A coupon of a couponing section, parsed from the backend's JSON ("id", "title", "subtitle",
 * "infos", "validity", "thumbnail", "image", "distance" in metres, "shareUrl",
 * "validationProcessMode", "promoCode", and the "listCategories" and "sortRequested" of the request
 * that listed it).
 */
public class GBCoupon implements Serializable
{
	/** How a coupon is used: its promo code is copied, or it is redeemed at the shop. */
	public enum ValidationProcessModeType { PROMO_CODE, REDEEM }

	private final JsonNode mJson;

	public GBCoupon(JsonNode json)
	{
		mJson = json;
	}

	public int getId()
	{
		return mJson.path("id").asInt();
	}

	public String getTitle()
	{
		return mJson.path("title").asText(null);
	}

	public String getSubtitle()
	{
		return mJson.path("subtitle").asText(null);
	}

	public String getInfos()
	{
		return mJson.path("infos").asText(null);
	}

	public String getValidity()
	{
		return mJson.path("validity").asText(null);
	}

	public String getThumbnail()
	{
		return mJson.path("thumbnail").asText(null);
	}

	public String getImage()
	{
		return mJson.path("image").asText(null);
	}

	/** The distance to the shop in metres; -1 when unknown. */
	public int getDistance()
	{
		return mJson.path("distance").asInt(-1);
	}

	/** The url to share the coupon with (the same in every section showing it); null when it has none. */
	public String getCouponShareUrl(String sectionId)
	{
		String url = mJson.path("shareUrl").asText("");
		return url.isEmpty() ? null : url;
	}

	public String getPromoCode()
	{
		return mJson.path("promoCode").asText(null);
	}

	/** "promocode" gives PROMO_CODE; anything else REDEEM. */
	public ValidationProcessModeType getValidationProcessModeType()
	{
		return "promocode".equalsIgnoreCase(mJson.path("validationProcessMode").asText(""))
				? ValidationProcessModeType.PROMO_CODE : ValidationProcessModeType.REDEEM;
	}

	public List<String> getListCategories()
	{
		List<String> categories = new ArrayList<>();
		for (JsonNode category : mJson.path("listCategories"))
			categories.add(category.asText());
		return categories;
	}

	public String getSortRequested()
	{
		return mJson.path("sortRequested").asText(null);
	}
}
