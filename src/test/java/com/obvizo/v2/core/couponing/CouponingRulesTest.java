/*
 * Checks two behaviours of the couponing API manager against the stub backend. Every failure
 * answer carries an HTTP status code, and -1 is expected when the server cannot be reached at all.
 * The coupon cache gives back only coupons that were listed, in the order the ids were asked for.
 * Each test gets its own manager from newProcessManager, and each request reports through an
 * Answer listener that the test blocks on until either callback has fired.
 */
package com.obvizo.v2.core.couponing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The couponing API's rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CouponingRulesTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/**
	 * JUnit builds a new test object for each test method, so this field initialiser clears and
	 * rebuilds the singleton once per test.
	 */
	private final GBCouponingApiManager api = newProcessManager();

	/** The API manager as in a new process (the test classes share one JVM): no coupons kept by earlier tests. */
	private static GBCouponingApiManager newProcessManager()
	{
		try
		{
			// Writing null into the static sInstance field drops the manager that earlier tests
			// filled, before getInstance is called; a null target is how Field.set addresses a
			// static field.
			java.lang.reflect.Field instance = GBCouponingApiManager.class.getDeclaredField("sInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		catch (ReflectiveOperationException e)
		{
			// A renamed or inaccessible field fails the test setup instead of letting the tests
			// run on a shared manager.
			throw new IllegalStateException(e);
		}
		return GBCouponingApiManager.getInstance(GBApplication.getAppContext());
	}

	/** The answer of one request. */
	private static class Answer implements GBCouponingApiManager.OnCouponingApiResponseListener
	{
		GBCouponingResponse success;
		GBCouponingResponse failure;

		@Override
		public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean isFromCache)
		{
			success = response;
		}

		@Override
		public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response)
		{
			failure = response;
		}

		/**
		 * Either callback ends the wait, so the caller must read the field it expects; the other
		 * one stays null.
		 */
		Answer await() throws InterruptedException
		{
			StubBackend.await(() -> success != null || failure != null);
			return this;
		}
	}

	@Test
	public void aFailureAlwaysCarriesTheStatusCode() throws Exception
	{
		// the saved coupons need a logged-in user
		Answer refused = new Answer();
		api.getUserFavoriteCoupons("couponing", null, true, refused);
		assertEquals(401, refused.await().failure.getHttpResponseCode());

		// Stopping the server makes the next request get no HTTP answer at all, and its failure is
		// expected to carry -1 instead of a status code.
		backend.server.stop();
		Answer unreachable = new Answer();
		api.getUserRedeemedCoupons("couponing", true, unreachable);
		assertEquals(-1, unreachable.await().failure.getHttpResponseCode());
	}

	@Test
	public void theCacheGivesTheListedCouponsBackInTheAskedOrder() throws Exception
	{
		Answer page = new Answer();
		// Listing the food category is what puts its coupons into the manager's cache, which
		// getCouponsFromCache reads below.
		api.getUserAvailableCoupons(null, "couponing", Collections.singletonList("food"), true, "/apiv3/coupons/couponing/list", null, page, -1);
		assertNotNull(page.await().success);
		assertEquals(Collections.singletonList("food"), page.success.getResponseListObjects().get(0).getListCategories());

		List<Integer> ids = new ArrayList<>();
		// Ids are asked for as strings in the order 4, 1, 2; coupon 2 is skipped and the order is
		// kept, giving [4, 1].
		for (GBCoupon coupon : api.getCouponsFromCache(Arrays.asList("4", "1", "2")))
			ids.add(coupon.getId());
		// coupon 2 is not in the food category: it was never listed
		assertEquals(Arrays.asList(4, 1), ids);
	}
}
