/*
 * Builds a full-width, paged banner of articles. The first mNbItems items are kept, and each
 * GBArticle becomes a child GBWidgetArticle that opens the article detail screen on click. All
 * children sit inside one GBWidgetBannerItem with a pager indicator and a pager-style horizontal
 * swipe. The banner height comes from the screen size minus the status bar, computed through
 * UiUtils with the same isUnderNavbarEnabled(0) value that also tells the banner whether to begin
 * under the navbar. The inherited mWidgetItems list is cleared and refilled on every call.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderArticleBannerMinimal extends WidgetLoaderContent
{
    /**
     * The body is empty, so Java inserts an implicit super() call, the same as the explicit one in
     * the other no-argument loaders.
     */
    public WidgetLoaderArticleBannerMinimal()
    {

    }

    public WidgetLoaderArticleBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener)
    {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList)
    {
        // Keeps at most mNbItems leading items in a new list, which the click listeners hold as
        // their own snapshot. For example, 8 items with mNbItems 3 keep indices 0 to 2.
        final List<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetItemsList = new ArrayList<GBWidgetItem>();
        for (int i = 0, size = items.size(); i < size; i++)
        {
            // The final copy is what the listener captures; it is an index into items, so it
            // matches the list passed to the detail screen even when some entries are not
            // articles.
            final int itemPosition = i;
            if (items.get(i) instanceof GBArticle)
            {
                GBArticle article = (GBArticle) items.get(i);

                // No border flags are set on these children, so they keep whatever the
                // GBWidgetArticle builder defaults to.
                widgetItemsList.add(new GBWidgetArticle.Builder(mWidgetId, 23)
                        .setArticle(article)
                        .setId(article.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId,
                                        items,
                                        itemPosition,
                                        mContext);

                                startActivityWithAnim(intent,
                                        R.anim.activity_forward_enter_lateral_animation,
                                        R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build());
            }
        }

        // With no article among the kept items, no banner is added and mWidgetItems stays empty.
        if (!widgetItemsList.isEmpty())
        {
            // The height passed to UiUtils and setShouldBeginUnderNavbar both read
            // isUnderNavbarEnabled(0), so the size and the placement follow the same flag. A span
            // of 1.0 gives the banner the whole row.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(widgetItemsList)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(mContext, isUnderNavbarEnabled(0)))
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .setSpanWidth(1.0f)
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(true)
                    .build());
        }

        // Runs whether or not a banner was added.
        notifyDataRefreshed();
    }
}
