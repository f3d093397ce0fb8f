package com.obvizo.v2.core.roots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the root menu views. initMenuUI builds the view (initUI), takes the indicators of the
 * mode's header, body, footer and root elements from ElementsFactoryManager, wires their taps to the
 * given listener and hands them to onAddingIndicators. selectElementIndicator marks one element.
 */
public abstract class AbsRootMenuView extends FrameLayout
{
	/** The indicators shown by this menu, by element id. */
	protected Map<String, GBBaseBrowsingElementIndicator> mMapBrowsingIndicators = new LinkedHashMap<>();
	protected GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener;

	public AbsRootMenuView(Context context)
	{
		super(context);
	}

	public AbsRootMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AbsRootMenuView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/** Inflates the menu's layout and takes its widgets. */
	protected abstract void initUI();

	/** Places the indicators of each location in the menu. */
	protected abstract void onAddingIndicators(List<GBBaseBrowsingElementIndicator> listHeaderIndicators,
											   List<GBBaseBrowsingElementIndicator> listBodyIndicators,
											   List<GBBaseBrowsingElementIndicator> listFooterIndicators,
											   List<GBBaseBrowsingElementIndicator> listRootIndicators);

	/** Redraws what the menu lists (its adapters). */
	protected abstract void onRefreshUIElements();

	protected abstract BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType();

	public abstract void onShowMenu();

	public abstract void onHiddingMenu();

	/**
	 * Builds the menu with its elements; a tap on one of them goes to onElementIndicatorClickListener.
	 */
	public void initMenuUI(GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener)
	{
		this.onElementIndicatorClickListener = onElementIndicatorClickListener;

		initUI();

		ElementsFactoryManager factory = ElementsFactoryManager.getInstance();
		List<GBBaseBrowsingElementIndicator> listHeaderIndicators = factory.createListIndicators(getGBBrowsingModeType(), BrowsingElementLocation.HEADER);
		List<GBBaseBrowsingElementIndicator> listBodyIndicators = factory.createListIndicators(getGBBrowsingModeType(), BrowsingElementLocation.BODY);
		List<GBBaseBrowsingElementIndicator> listFooterIndicators = factory.createListIndicators(getGBBrowsingModeType(), BrowsingElementLocation.FOOTER);
		List<GBBaseBrowsingElementIndicator> listRootIndicators = factory.createListIndicators(getGBBrowsingModeType(), BrowsingElementLocation.ROOT);

		mMapBrowsingIndicators.clear();
		registerIndicators(listHeaderIndicators);
		registerIndicators(listBodyIndicators);
		registerIndicators(listFooterIndicators);
		registerIndicators(listRootIndicators);

		onAddingIndicators(listHeaderIndicators, listBodyIndicators, listFooterIndicators, listRootIndicators);
	}

	private void registerIndicators(List<GBBaseBrowsingElementIndicator> listIndicators)
	{
		for (GBBaseBrowsingElementIndicator indicator : listIndicators) {
			mMapBrowsingIndicators.put(indicator.getObjectData().getElementId(), indicator);
			indicator.setOnElementIndicatorClickListener(onElementIndicatorClickListener);
		}
	}

	/** Redraws the static views of the indicators, then the menu's lists. */
	public void refreshUIElements()
	{
		for (GBBaseBrowsingElementIndicator indicator : mMapBrowsingIndicators.values()) {
			indicator.refreshStaticView();
		}
		onRefreshUIElements();
	}

	/** Marks the element of this id as the selected one (none when no element has it). */
	public void selectElementIndicator(String elementId)
	{
		for (Map.Entry<String, GBBaseBrowsingElementIndicator> entry : mMapBrowsingIndicators.entrySet()) {
			entry.getValue().setSelectedItem(entry.getKey().equals(elementId));
		}
		refreshUIElements();
	}
}
