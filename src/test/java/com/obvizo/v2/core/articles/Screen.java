package com.obvizo.v2.core.articles;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Finds and taps the views of a screen, as a user sees them. */
public class Screen
{
	/** The shown views of the activity that match, in drawing order. */
	@SuppressWarnings("unchecked")
	public static <V extends View> List<V> all(Activity activity, Class<V> type, Predicate<V> match)
	{
		List<V> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), type, match, found);
		return found;
	}

	private static <V extends View> void collect(View view, Class<V> type, Predicate<V> match, List<V> found)
	{
		if (!view.isShown())
			return;
		if (type.isInstance(view) && match.test(type.cast(view)))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), type, match, found);
	}

	/** The first shown view of the type that matches. */
	public static <V extends View> V find(Activity activity, Class<V> type, Predicate<V> match)
	{
		List<V> found = all(activity, type, match);
		assertNotNull("no such " + type.getSimpleName(), found.isEmpty() ? null : found.get(0));
		return found.get(0);
	}

	public static TextView text(Activity activity, String text)
	{
		return find(activity, TextView.class, view -> text.contentEquals(view.getText()));
	}

	/** Taps the view that shows this text (the nearest clickable one holding it). */
	public static void tap(Activity activity, String text)
	{
		View view = text(activity, text);
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
	}
}
