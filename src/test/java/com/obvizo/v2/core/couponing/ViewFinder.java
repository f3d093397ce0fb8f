package com.obvizo.v2.core.couponing;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.stubs.server.StubServer;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

/** What the couponing and loyalty tests share: finding and tapping views, logging in, a backend with an add-on off. */
public class ViewFinder
{
	/** The first visible view under root that the predicate accepts; null when none. */
	@SuppressWarnings("unchecked")
	public static <V extends View> V find(View root, Predicate<View> predicate)
	{
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (predicate.test(root))
			return (V) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View found = find(((ViewGroup) root).getChildAt(i), predicate);
				if (found != null)
					return (V) found;
			}
		return null;
	}

	/** The visible text view showing this text under root; null when none. */
	public static TextView findText(View root, String text)
	{
		return find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
	}

	/** Taps the view that shows this text in the activity (the nearest clickable one holding it). */
	public static void click(Activity activity, String text)
	{
		View view = findText(activity.getWindow().getDecorView(), text);
		assertNotNull("no " + text, view);
		clickHolder(view);
	}

	/** Taps the nearest clickable view holding this one. */
	public static void clickHolder(View view)
	{
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
	}

	/** Adds the visible views under root that the predicate accepts, in layout order. */
	public static void collect(View root, Predicate<View> predicate, List<View> found)
	{
		if (root.getVisibility() != View.VISIBLE)
			return;
		if (predicate.test(root))
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				collect(((ViewGroup) root).getChildAt(i), predicate, found);
	}

	/** Logs the user in with the backend. */
	public static void login(String login) throws InterruptedException
	{
		GBApiUserManager.instance().doInternLogin(GBApplication.getAppContext(), login, "secret", null);
		StubBackend.await(() -> GBAppApiUser.instance().isValid());
	}

	/** A second backend stand-in whose data has the add-on off in the section (active false in the data file). */
	public static StubServer serverWithAddonOff(String dataFile, String sectionId) throws IOException
	{
		File data = Files.createTempDirectory("stubdata").toFile();
		for (File file : new File("stubs/server/data").listFiles())
			Files.copy(file.toPath(), new File(data, file.getName()).toPath());
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode json = (ObjectNode) mapper.readTree(new File(data, dataFile));
		((ObjectNode) json.get("sections").get(sectionId)).put("active", false);
		mapper.writeValue(new File(data, dataFile), json);
		System.setProperty("stub.data", data.getPath());
		try
		{
			return new StubServer(0);
		}
		finally
		{
			System.clearProperty("stub.data");
		}
	}
}
