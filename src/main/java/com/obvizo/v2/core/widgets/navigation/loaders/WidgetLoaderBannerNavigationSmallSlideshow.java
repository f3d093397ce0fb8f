/*
 * Turns the link elements configured for the widget id into one slideshow banner of list
 * navigation children, one per element. It pages with the pager effect and shows a pager
 * indicator. The banner height is picked from two dimension resources according to the widget's
 * banner height setting, and the navbar height is added when the banner starts under the navbar.
 * buildGBWidgetItems clears and rebuilds mWidgetItems and notifies listeners on every call,
 * including calls with no elements.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderBannerNavigationSmallSlideshow extends WidgetLoaderNavigation {

	public WidgetLoaderBannerNavigationSmallSlideshow() {
		super();
	}

	public WidgetLoaderBannerNavigationSmallSlideshow(Context context, String widgetIdentifier, WidgetLoader.WidgetLoaderListener listener) {
		super(context, widgetIdentifier, listener);
	}

	@Override
	public void buildGBWidgetItems() {
		final List<GBLinkNavigationElement> listNavigationItems = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
		// We clear any precedent widget items
		mWidgetItems.clear();

		List<GBWidgetItem> listBannerChilds = new ArrayList<GBWidgetItem>();
		GBWidgetItem widgetItem = null;

		// With no elements this loop builds nothing and no banner is added, but the notification
		// below still runs.
		for (int i = 0; i < listNavigationItems.size(); i++) {

			final GBLinkNavigationElement gbLinkNavigation = listNavigationItems.get(i);

			// The first child shows the top border and the last shows the bottom border; a single
			// element shows both. Each child's id is its index.
			widgetItem = new GBWidgetListNavigation.Builder(mWidgetId, 69)
			.setGBLinkNavigation(gbLinkNavigation)
			.setSpanWidth(1f)
			.setParentWidgetSectionId(mParentSectionWidgetId)
			.setShowBorderBottom(i == listNavigationItems.size()-1)
			.setShowBorderTop(i == 0)
			.setId(String.valueOf(i))
			.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the captured element's link with the loader's context.
					GBLinkNavigationController.openLinkNavigation(mContext, gbLinkNavigation.getLink(), false);
				}
			}).build();

			listBannerChilds.add(widgetItem);
		}

		if (!listBannerChilds.isEmpty()) {

			int height = 0;

			// A banner height setting of exactly 0 selects the big height dimension; any other
			// value selects the small one, and the setting itself is never used as a height.
			if (WidgetsSettings.getGbsettingsWidgetsBannerheight(mWidgetId) == 0) {
				height = mContext.getResources().getDimensionPixelSize(R.dimen.widget_banner_navigation_small_slideshow_big_height);
			} else {
				height = mContext.getResources().getDimensionPixelSize(R.dimen.widget_banner_navigation_small_slideshow_small_height);
			}

			// When isUnderNavbarEnabled(0) is true, the navbar height is added and the banner is
			// flagged to begin under the navbar. For example, a 300 px height plus a 56 px navbar
			// gives 356 px. Otherwise the dimension is used alone.
			mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
			.setWidgetItemsList(listBannerChilds)
			.setDisplayPagerIndicator(true)
			.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
			.setWidgetHeight(height + (isUnderNavbarEnabled(0) ? GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_height) : 0))
			.setId(mWidgetId + "_BANNER")
			.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
			.setShowBorderTop(true)
			.setShowBorderBottom(true)
			.setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
			.build());
		}

		// Runs even for an empty element list, so listeners also learn about a cleared item list.
		notifyDataRefreshed();

	}
}
