/*
 * Widget item carrying one GBUser, which is set only through its Builder's setGBUser; getGbUser
 * returns null when setGBUser was never called.
 */
package com.obvizo.v2.core.widgets.content.users.data;

import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a user.
 */
public class GBWidgetUser extends GBWidgetItem
{
	private GBUser mGbUser;

	protected GBWidgetUser(String widgetId, int type)
	{
		super(widgetId, type);
	}

	public GBUser getGbUser()
	{
		return mGbUser;
	}

	public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetUser>
	{
		public Builder(String widgetId, int type)
		{
			super(new GBWidgetUser(widgetId, type));
		}

		public Builder setGBUser(GBUser user)
		{
			mItem.mGbUser = user;
			return this;
		}
	}
}
