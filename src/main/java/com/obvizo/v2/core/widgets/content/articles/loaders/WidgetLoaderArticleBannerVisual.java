/*
 * Turns a list of content items into a single banner widget whose height is a fixed dimension. The
 * first mNbItems items are kept, and each GBArticle becomes a child GBWidgetArticle that opens the
 * article detail screen on click. Each child is bordered by its position. All children are nested
 * inside one GBWidgetBannerItem, which is added to the cleared, inherited mWidgetItems list before
 * notifyDataRefreshed runs.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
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

public class WidgetLoaderArticleBannerVisual extends WidgetLoaderContent
{
    public WidgetLoaderArticleBannerVisual()
    {
        super();
    }

    public WidgetLoaderArticleBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener)
    {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList)
    {
        // Copies at most mNbItems leading items, so the listeners hold their own list; e.g. 12
        // items with mNbItems 4 keep indices 0 to 3.
        final List<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetItemsList = new ArrayList<GBWidgetItem>();
        for (int i = 0; i < items.size(); i++)
        {
            // Final copy for the anonymous listener; it indexes items, the list sent to the detail
            // screen.
            final int itemPosition = i;
            if (items.get(i) instanceof GBArticle)
            {
                GBArticle article = (GBArticle) items.get(i);

                // The top border goes to index 0 and the bottom border to the last index of items.
                // Both test positions in items, so if an end item is not a GBArticle, no child
                // carries that border. For example, 3 items where index 2 is not an article give
                // no bottom border.
                widgetItemsList.add(new GBWidgetArticle.Builder(mWidgetId, 22)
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
                        .setShowBorderTop(itemPosition == 0)
                        .setShowBorderBottom(i == items.size() - 1)
                        .build());
            }
        }

        // No banner is added when none of the kept items is a GBArticle.
        if (!widgetItemsList.isEmpty())
        {
            // The height comes from the widget_common_banner_visual_height dimension via mContext.
            // The banner's parent section id is mParentSectionWidgetId, while each child reads its
            // own from WidgetsSettings for mWidgetId.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(widgetItemsList)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(true)
                    .build());
        }

        // Runs even when no banner was built.
        notifyDataRefreshed();
    }
}
