/*
 * Checks that LoyaltyManager's addon-deactivated flag follows the most recent server answer to a
 * reward-list request. The test logs in and points the settings' baseUrl at a StubServer built
 * with the addon off. It asks for the reward list through a Gifts listener and waits until that
 * listener has counted an answer. It then points baseUrl back at the rule's server and asks again,
 * expecting the flag to clear. Gifts counts both success and failure callbacks, so each wait ends
 * on either outcome.
 */
package com.obvizo.v2.core.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.stubs.server.StubServer;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.couponing.ViewFinder;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** LoyaltyManager's rules that the loyalty screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyRulesTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/** The gift titles of the last list answered. */
	private static class Gifts implements LoyaltyManager.GBLoyaltyApiListener
	{
		/**
		 * Stays null until a list success arrives, and each success replaces it with a new list,
		 * so null after an answer means only the failure callback ran.
		 */
		List<String> titles;
		int answers;

		@Override
		public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> listGbObjects, boolean fromCache)
		{
			answers++;
			titles = new ArrayList<>();
			// Only GBGiftDetail models add a title; any other model type in the answer is skipped,
			// so the list can be shorter than the answer.
			for (GBBaseModel model : listGbObjects)
				if (model instanceof GBGiftDetail)
					titles.add(((GBGiftDetail) model).getTitle());
		}

		@Override
		public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel gbObject, boolean fromCache)
		{
		}

		@Override
		public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String messageError)
		{
			// A failure counts as an answer too; without this, StubBackend.await would keep
			// polling after a refusal.
			answers++;
		}
	}

	@Test
	public void theAddonFlagFollowsTheLastAnswer() throws Exception
	{
		ViewFinder.login("demo");
		StubServer closed = ViewFinder.serverWithAddonOff("loyalty.json", "loyalty");
		// The finally block stops the closed server even when an assertion fails, before baseUrl
		// is switched back to the rule's server.
		try
		{
			((ObjectNode) Settings.getGbsettings()).put("baseUrl", closed.getBaseUrl());
			Gifts refused = new Gifts();
			LoyaltyManager.instance().getUserRewardList(null, refused, false, true);
			StubBackend.await(() -> refused.answers > 0);
			assertNull(refused.titles);
			assertTrue(LoyaltyManager.instance().isAddonDeactivated());
		}
		finally
		{
			closed.stop();
		}

		((ObjectNode) Settings.getGbsettings()).put("baseUrl", backend.server.getBaseUrl());
		Gifts gifts = new Gifts();
		LoyaltyManager.instance().getUserRewardList(null, gifts, false, true);
		StubBackend.await(() -> gifts.answers > 0);
		assertEquals(List.of("Coffee"), gifts.titles);
		assertFalse(LoyaltyManager.instance().isAddonDeactivated());
	}
}
