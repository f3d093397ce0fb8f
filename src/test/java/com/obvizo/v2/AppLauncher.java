package com.obvizo.v2;

import com.obvizo.stubs.server.StubServer;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * The app's start command (not a test: run it by name, README): starts the backend stand-in, runs
 * the app from SplashscreenActivity and prints each screen; -Dsection=&lt;id&gt; then opens that
 * section from the root menu. In Robolectric's native graphics each screen is also drawn in target/screens/.
 */
@RunWith(AppLauncher.Runner.class)
public class AppLauncher
{
	/**
	 * Robolectric's runner, in its native graphics where their library loads (x86_64, Mac), else in
	 * its default graphics; -Drobolectric.graphicsMode=NATIVE|LEGACY chooses instead.
	 */
	public static class Runner extends RobolectricTestRunner
	{
		static
		{
			String arch = System.getProperty("os.arch");
			if (System.getProperty("robolectric.graphicsMode") == null
					&& (System.getProperty("os.name").startsWith("Mac") || arch.equals("amd64") || arch.equals("x86_64")))
				System.setProperty("robolectric.graphicsMode", "NATIVE");
		}

		public Runner(Class<?> testClass) throws InitializationError
		{
			super(testClass);
		}
	}

	@Test
	public void launch() throws Exception
	{
		boolean pictures = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
		if (pictures)
			probeNativeGraphics();
		else
			System.out.println("No pictures: Robolectric's default graphics (-Drobolectric.graphicsMode=NATIVE draws them where its native library loads)");
		StubServer server = new StubServer(0);
		System.out.println("Stub server on " + server.getBaseUrl());
		try
		{
			AppRunner app = new AppRunner(server, System.out);
			app.grantLocation = true;
			if (pictures)
			{
				app.screensDir = new java.io.File("target/screens");
				app.screensDir.mkdirs();
			}
			app.start();
			String section = System.getProperty("section", "");
			if (!section.isEmpty() && app.top() instanceof AbsRootBrowsingActivity)
			{
				System.out.println("-- opening section " + section);
				((AbsRootBrowsingActivity<?>) app.top()).openSectionId(section);
				app.settle();
			}
		}
		finally
		{
			server.stop();
		}
	}

	private static void probeNativeGraphics()
	{
		// The native graphics look up their Java classes on first use: that use must be on this thread,
		// as a background thread's lookup (an image decoded off the main thread) aborts the process.
		android.graphics.Bitmap probe = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		probe.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		android.graphics.BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
		probe.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(probe.getByteCount()));
	}
}
