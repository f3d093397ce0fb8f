package com.obvizo.v2.data.ads.cheetah;

/**
 * A placement of the web ad network: its pool id.
 */
public class CheetahAdItem
{
	private final String mPoolId;

	public CheetahAdItem(String poolId)
	{
		mPoolId = poolId;
	}

	public String getPoolId()
	{
		return mPoolId;
	}
}
