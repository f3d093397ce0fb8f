package com.obvizo.v2.core.data.links;

import android.content.Context;

/**
 * Where a link is opened from: the context, the link as given, the section it was met in and the
 * kind of place (another app, a section, the browsing menu). It travels with the
 * link's processing and comes back with the item that DataManager fetched for it.
 */
public class GBLinkContextBundle
{
	private final Context mContext;
	private final String mOriginalLink;
	private String mSectionId;
	private boolean mFromOtherApp;
	private boolean mFromSection;
	private boolean mFromBrowsingMode;
	private boolean mFromDetail;
	private GBLinkScheme mGbLinkScheme;

	private GBLinkContextBundle(Context context, String originalLink)
	{
		mContext = context;
		mOriginalLink = originalLink;
	}

	/** A link met in a web page of the section (may be null); with a section, the page is the section's content. */
	public static GBLinkContextBundle createWebviewContext(Context context, String link, String sectionId)
	{
		GBLinkContextBundle bundle = new Builder(context, link).setSectionId(sectionId).build();
		bundle.mFromDetail = sectionId != null;
		return bundle;
	}

	/** A link given by another app (deep link, push). */
	public static GBLinkContextBundle createExternContext(Context context, String link)
	{
		return new Builder(context, link).setFromOtherApp(true).build();
	}

	/** A link opened from a section (may be null). */
	public static GBLinkContextBundle createSectionContext(Context context, String link, String sectionId)
	{
		return new Builder(context, link).setSectionId(sectionId).setFromSection(true).build();
	}

	/** A link opened from the root's browsing menu. */
	public static GBLinkContextBundle createBrowsingModeContext(Context context, String link)
	{
		return new Builder(context, link).setFromBrowsingMode(true).build();
	}

	public Context getContext()
	{
		return mContext;
	}

	public String getOriginalLink()
	{
		return mOriginalLink;
	}

	public String getSectionId()
	{
		return mSectionId;
	}

	public boolean isFromOtherApp()
	{
		return mFromOtherApp;
	}

	public boolean isFromBrowsingMode()
	{
		return mFromBrowsingMode;
	}

	/** Whether the link was met in a section's own web content. */
	public boolean isFromDetail()
	{
		return mFromDetail;
	}

	/** The link as GBLinksManager translated it (set before the link is followed). */
	public GBLinkScheme getGbLinkScheme()
	{
		return mGbLinkScheme;
	}

	public void setGbLinkScheme(GBLinkScheme gbLinkScheme)
	{
		mGbLinkScheme = gbLinkScheme;
	}

	/** Builds a bundle for a link opened in the given context. */
	public static class Builder
	{
		private final GBLinkContextBundle mBundle;

		public Builder(Context context, String link)
		{
			mBundle = new GBLinkContextBundle(context, link);
		}

		public Builder setSectionId(String sectionId)
		{
			mBundle.mSectionId = sectionId;
			return this;
		}

		public Builder setFromOtherApp(boolean fromOtherApp)
		{
			mBundle.mFromOtherApp = fromOtherApp;
			return this;
		}

		public Builder setFromSection(boolean fromSection)
		{
			mBundle.mFromSection = fromSection;
			return this;
		}

		public Builder setFromBrowsingMode(boolean fromBrowsingMode)
		{
			mBundle.mFromBrowsingMode = fromBrowsingMode;
			return this;
		}

		public GBLinkContextBundle build()
		{
			return mBundle;
		}
	}
}
