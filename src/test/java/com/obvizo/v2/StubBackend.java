package com.obvizo.v2;

import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.stubs.server.StubServer;
import com.obvizo.v2.data.Settings;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * Test rule: starts the backend stand-in on a free port and loads the shipped settings with their
 * backend addresses pointed at it (AppRunner.pointAt); stops the server after the test.
 */
public class StubBackend extends ExternalResource
{
	public StubServer server;

	@Override
	protected void before() throws Throwable
	{
		server = new StubServer(0);
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START"); // no Play services here: the Facebook SDK then does not wait forever for the ad id
		try (InputStream in = GBApplication.getAppContext().getAssets().open("settings.json"))
		{
			ObjectNode settings = (ObjectNode) new ObjectMapper().readTree(in);
			AppRunner.pointAt((ObjectNode) settings.get("gbsettings"), server);
			Settings.load(settings);
		}
	}

	@Override
	protected void after()
	{
		AppRunner.closeLast();
		server.stop();
	}

	/** Runs the main looper until the condition holds (background answers are posted to it); fails after 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		fail("no answer in time");
	}
}
