/*
 * Turns the link elements configured for the widget id into one banner item. The banner holds one
 * list navigation child per element and scrolls horizontally with the carousel pager effect,
 * without a pager indicator. buildGBWidgetItems rebuilds mWidgetItems on each call and notifies
 * listeners only when there was something to build. The banner height comes from
 * UiUtils.getScreenDimensionsMinusStatusBarHeight less a fixed dimension resource.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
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

public class WidgetLoaderBannerNavigationBigCarousel extends WidgetLoaderNavigation {

	public WidgetLoaderBannerNavigationBigCarousel() {
		super();
	}

	public WidgetLoaderBannerNavigationBigCarousel(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(context, widgetId, listener);
	}

	@Override
	public void buildGBWidgetItems() {

		final List<GBLinkNavigationElement> listNavigationItems = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
		// We clear any precedent widget items
		mWidgetItems.clear();

		// With no elements nothing is built and notifyDataRefreshed is not called, so listeners
		// are not told about the cleared list.
		if (!listNavigationItems.isEmpty()) {

			List<GBWidgetItem> listBannerChilds = new ArrayList<GBWidgetItem>();
			GBWidgetItem widgetItem = null;


			for (int i = 0; i < listNavigationItems.size(); i++) {

				final GBLinkNavigationElement gbLinkNavigation = listNavigationItems.get(i);

				// Only the first child shows a top border and only the last shows a bottom border,
				// so a single element shows both. Each child's id is its index as a string.
				widgetItem = new GBWidgetListNavigation.Builder(mWidgetId, 72)
				.setGBLinkNavigation(gbLinkNavigation)
				.setSpanWidth(1f)
				.setParentWidgetSectionId(mParentSectionWidgetId)
				.setShowBorderBottom(i == listNavigationItems.size()-1)
				.setShowBorderTop(i == 0)
				.setId(String.valueOf(i))
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opens the captured element's link using the loader's context rather than
						// the clicked view's.
						GBLinkNavigationController.openLinkNavigation(mContext, gbLinkNavigation.getLink(), false);
					}
				}).build();

				listBannerChilds.add(widgetItem);
			}

			if (!listBannerChilds.isEmpty()) {
				// The height is the screen measure minus the dimension: a 1800 px result less a
				// 200 px dimension gives 1600 px. The banner id adds "_BANNER" to the widget id.
				// Its parent section is read from settings, not taken from mParentSectionWidgetId.
				mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
				.setWidgetItemsList(listBannerChilds)
				.setDisplayPagerIndicator(false)
				.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
				.setWidgetHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(mContext, false) - mContext.getResources().getDimensionPixelSize(R.dimen.widget_banner_navigation_big_carroussel_height_to_remove))
				.setId(mWidgetId + "_BANNER")
				.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
				.setShowBorderTop(true)
				.setShowBorderBottom(true)
				.build());
			}

			// Reached only after a non-empty rebuild.
			notifyDataRefreshed();
		}
	}
}
