package com.obvizo.v2.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the GBWidgetItems of one widget of a home section (the widget's settings are
 * gbsettings.widgets.&lt;widgetId&gt;). WidgetsManager makes one per widget with (Context, widgetId,
 * listener), calls selfInit, then loadWidget; the loader builds mWidgetItems and calls
 * notifyDataRefreshed (or notifyDataError when its content could not be had).
 */
public abstract class WidgetLoader
{
	/** Told when a loader has built its items, or could not. */
	public interface WidgetLoaderListener
	{
		void onWidgetLoaded(WidgetLoader loader);

		void onWidgetLoadingFailed(WidgetLoader loader);
	}

	/** Makes the loader of a widget type (a constructor (Context, widgetId, listener) of a loader). */
	public interface Factory
	{
		WidgetLoader create(Context context, String widgetId, WidgetLoaderListener listener);
	}

	protected Context mContext;
	protected String mWidgetId;
	protected WidgetLoaderListener mListener;
	/** The items built by the last load (without the header cell). */
	protected final List<GBWidgetItem> mWidgetItems = new ArrayList<>();
	/** How many items of the content the widget shows at most. */
	protected int mNbItems;
	/** The section whose content the widget shows (and whose screens its items open). */
	protected String mParentSectionWidgetId;
	/** The header cell takes only vertical margins (the widget spans the screen, as banners do). */
	protected boolean mHeaderOnlyVerticalMargins;
	/** The widget is the first of its home section (only it may begin under the navbar). */
	protected boolean mIsFirstWidget;
	/** The widget's items open their screens themselves. */
	protected boolean mStandalone;
	/** Answers given so far (notifyDataRefreshed and notifyDataError). */
	int mAnswers;

	public WidgetLoader()
	{
	}

	public WidgetLoader(Context context, String widgetId, WidgetLoaderListener listener)
	{
		mContext = context;
		mWidgetId = widgetId;
		mListener = listener;
	}

	/** Reads the widget's settings; subclasses add their own values after calling it. */
	public void selfInit()
	{
		mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
		mParentSectionWidgetId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
		mHeaderOnlyVerticalMargins = false;
		mStandalone = false;
	}

	/**
	 * Builds the items (again), then tells the listener.
	 * @param useCache content pages already fetched may answer (false when the user refreshes)
	 */
	public abstract void loadWidget(boolean useCache);

	public String getWidgetId()
	{
		return mWidgetId;
	}

	/** The widget's cells: its header cell first when the widget has one and shows items. */
	public List<GBWidgetItem> getWidgetItems()
	{
		List<GBWidgetItem> items = new ArrayList<>();
		if (!mWidgetItems.isEmpty() && WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId))
		{
			GBWidgetItem header = new GBWidgetItem.Builder(mWidgetId, WidgetIndicators.TYPE_HEADER)
					.setId(mWidgetId + "_HEADER")
					.setParentWidgetSectionId(mParentSectionWidgetId)
					.setShowBorderTop(true)
					.build();
			header.mHeaderOnlyVerticalMargins = mHeaderOnlyVerticalMargins;
			items.add(header);
		}
		items.addAll(mWidgetItems);
		return items;
	}

	/** Marks the first and last item, then tells the listener that the items are built. */
	protected void notifyDataRefreshed()
	{
		GBWidgetItem.markPositions(mWidgetItems);
		mAnswers++;
		if (mListener != null)
			mListener.onWidgetLoaded(this);
	}

	/** Tells the listener that the content could not be had (the items built before stay). */
	protected void notifyDataError()
	{
		mAnswers++;
		if (mListener != null)
			mListener.onWidgetLoadingFailed(this);
	}

	/** Starts the activity with the given enter and exit animations; a null intent opens nothing. */
	protected void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim)
	{
		if (intent == null)
			return;
		if (!(mContext instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		if (mContext instanceof Activity)
			((Activity) mContext).overridePendingTransition(enterAnim, exitAnim);
	}

	/** Only the first item of the first widget begins under the navbar, and only when the widget shows no header. */
	protected boolean isUnderNavbarEnabled(int listItemPosition)
	{
		return mIsFirstWidget && listItemPosition == 0 && !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
	}

	/**
	 * The same rule for the card lists.
	 * @param cardType the card's kind (3 split, 4 card): both follow the rule
	 */
	protected boolean isUnderNavbarEnabled(int listItemPosition, int cardType)
	{
		return isUnderNavbarEnabled(listItemPosition);
	}

	/** Whether the item at this position is in the last row of nbItems items laid in nbColumns. */
	protected boolean isItemPositionInLastRaw(int position, int nbItems, int nbColumns)
	{
		return Utils.calculateRawPositionOfItem(position, nbColumns) == Utils.calculateRawPositionOfItem(nbItems - 1, nbColumns);
	}
}
