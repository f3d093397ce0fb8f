/*
 * Turns the link elements configured for the widget id into one banner of list navigation
 * children, one child per element. The banner scrolls horizontally with the carousel pager effect
 * and shows no pager indicator. Its height is a fixed dimension resource, so it does not depend on
 * the screen size. buildGBWidgetItems clears and rebuilds mWidgetItems on each call, and notifies
 * listeners only when elements exist.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.fusao.R;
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

public class WidgetLoaderBannerNavigationSmallCarousel extends WidgetLoaderNavigation {

	public WidgetLoaderBannerNavigationSmallCarousel() {
		super();
	}

	public WidgetLoaderBannerNavigationSmallCarousel(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(context, widgetId, listener);
	}

	@Override
	public void buildGBWidgetItems() {

		final List<GBLinkNavigationElement> listNavigationItems = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
		// We clear any precedent widget items
		mWidgetItems.clear();

		// An empty element list skips building and notification entirely.
		if (!listNavigationItems.isEmpty()) {

			List<GBWidgetItem> listBannerChilds = new ArrayList<GBWidgetItem>();
			GBWidgetItem widgetItem = null;

			for (int i = 0; i < listNavigationItems.size(); i++) {

				final GBLinkNavigationElement gbLinkNavigation = listNavigationItems.get(i);

				// Borders mark the ends of the list: the top border only on index 0, the bottom
				// border only on the last index, and both on a single element. Ids are the element
				// indexes.
				widgetItem = new GBWidgetListNavigation.Builder(mWidgetId, 71)
				.setGBLinkNavigation(gbLinkNavigation)
				.setSpanWidth(1f)
				.setParentWidgetSectionId(mParentSectionWidgetId)
				.setShowBorderBottom(i == listNavigationItems.size()-1)
				.setShowBorderTop(i == 0)
				.setId(String.valueOf(i))
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The listener captures this iteration's element, so each child opens its
						// own link with the loader's context.
						GBLinkNavigationController.openLinkNavigation(mContext, gbLinkNavigation.getLink(), false);
					}
				}).build();

				listBannerChilds.add(widgetItem);
			}

			if (!listBannerChilds.isEmpty()) {
				// The children are wrapped in one banner whose id is the widget id plus "_BANNER";
				// its parent section comes from settings for the widget id.
				mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
				.setWidgetItemsList(listBannerChilds)
				.setDisplayPagerIndicator(false)
				.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
				.setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_banner_navigation_small_carroussel_height))
				.setId(mWidgetId + "_BANNER")
				.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
				.setShowBorderTop(true)
				.setShowBorderBottom(true)
				.build());
			}

			// Only called after the banner has been built from a non-empty list.
			notifyDataRefreshed();
		}
	}
}
