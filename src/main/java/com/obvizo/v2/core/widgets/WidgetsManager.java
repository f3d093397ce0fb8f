package com.obvizo.v2.core.widgets;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.GBLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the widgets of a home section (gbsettings.sections.&lt;sectionId&gt;.widgets): one loader per
 * widget, chosen by the widget's type. Once every loader has answered, each listener gets all the
 * widgets' items in the settings' order, then onDataRefreshedError when a widget could not load
 * (its items of an earlier load stay).
 */
public class WidgetsManager implements WidgetLoader.WidgetLoaderListener
{
	private static final String TAG = WidgetsManager.class.getSimpleName();

	/** Told the items of the section's widgets. */
	public interface WidgetManagerListener
	{
		/**
		 * @param cleanPreviousData the items replace those given before
		 */
		void onDataRefreshedSuccess(List<GBWidgetItem> widgetItems, boolean cleanPreviousData);

		void onDataRefreshedError();
	}

	private final Activity mActivity;
	private final String mSectionId;
	private final List<WidgetManagerListener> mListeners = new ArrayList<>();
	private final List<WidgetLoader> mLoaders = new ArrayList<>();
	/** The loaders that have not answered the current load yet. */
	private final Set<WidgetLoader> mPending = new HashSet<>();
	private boolean mFailed;

	public WidgetsManager(Activity activity, String sectionId)
	{
		mActivity = activity;
		mSectionId = sectionId;
	}

	public void addListener(WidgetManagerListener listener)
	{
		mListeners.add(listener);
	}

	/** Makes the loaders of the section's widgets, then loads them. */
	public void loadWidgets()
	{
		mLoaders.clear();
		for (String widgetId : WidgetsSettings.getGbsettingsSectionsWidgets(mSectionId))
		{
			WidgetLoader.Factory factory = WidgetsSettings.getGbsettingsWidgetsType(widgetId).getLoaderFactory();
			if (factory == null)
			{
				GBLog.w(TAG, "No loader for widget " + widgetId);
				continue;
			}
			WidgetLoader loader = factory.create(mActivity, widgetId, this);
			loader.mIsFirstWidget = mLoaders.isEmpty();
			loader.selfInit();
			mLoaders.add(loader);
		}
		load(true);
	}

	/** Loads every widget again, from the backend. */
	public void refreshWidgets()
	{
		load(false);
	}

	private void load(boolean useCache)
	{
		mFailed = false;
		mPending.addAll(mLoaders);
		if (mLoaders.isEmpty())
			deliver();
		for (WidgetLoader loader : new ArrayList<>(mLoaders))
			loader.loadWidget(useCache);
	}

	@Override
	public void onWidgetLoaded(WidgetLoader loader)
	{
		answered(loader);
	}

	@Override
	public void onWidgetLoadingFailed(WidgetLoader loader)
	{
		GBLog.w(TAG, "Widget " + loader.getWidgetId() + " could not load");
		mFailed = true;
		answered(loader);
	}

	private void answered(WidgetLoader loader)
	{
		if (mPending.remove(loader) && mPending.isEmpty())
			deliver();
	}

	private void deliver()
	{
		List<GBWidgetItem> items = new ArrayList<>();
		for (WidgetLoader loader : mLoaders)
			items.addAll(loader.getWidgetItems());
		for (WidgetManagerListener listener : new ArrayList<>(mListeners))
		{
			listener.onDataRefreshedSuccess(items, true);
			if (mFailed)
				listener.onDataRefreshedError();
		}
	}
}
