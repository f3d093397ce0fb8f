package com.obvizo.v2.data.ads;

/**
 * A native ad to show among a list's items, at its index (appended when the list is shorter).
 */
public class GBNativeAd
{
	private final int mIndex;

	public GBNativeAd(int index)
	{
		mIndex = index;
	}

	public int getIndex()
	{
		return mIndex;
	}
}
