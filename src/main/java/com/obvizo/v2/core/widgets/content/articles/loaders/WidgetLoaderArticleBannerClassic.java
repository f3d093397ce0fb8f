/*
 * Turns a list of content items into one banner widget entry that holds a child entry for each
 * article, using at most mNbItems items. createGBWidgetItemsFromDataList trims the input and
 * rebuilds the inherited mWidgetItems list from scratch. It wraps every GBArticle in a
 * GBWidgetArticle whose click opens the article detail screen, then nests those children inside
 * one GBWidgetBannerItem sized by a fixed dimension resource. Non-article items get no child
 * entry, but they stay in the list handed to the detail screen.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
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

public class WidgetLoaderArticleBannerClassic extends WidgetLoaderContent
{
    public WidgetLoaderArticleBannerClassic()
    {
        super();
    }

    public WidgetLoaderArticleBannerClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener)
    {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList)
    {
        // Copies at most mNbItems leading items into a new list, so later changes to dataList do
        // not reach the click listeners that capture it. For example, 10 items with mNbItems 5
        // keep indices 0 to 4, and 3 items keep all 3.
        final List<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        // Clearing first makes each call a full rebuild rather than an append to earlier results.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetItemsList = new ArrayList<GBWidgetItem>();
        for (int i = 0; i < items.size(); i++)
        {
            // The anonymous listener captures a final copy of the index. It indexes items, not
            // widgetItemsList, so it still points at the right article when non-article entries
            // are skipped.
            final int itemPosition = i;
            if (items.get(i) instanceof GBArticle)
            {
                GBArticle article = (GBArticle) items.get(i);

                // Only the child at index 0 draws a top border, and no child draws a bottom
                // border; the enclosing banner sets its own bottom border.
                widgetItemsList.add(new GBWidgetArticle.Builder(mWidgetId, 21)
                        .setArticle(article)
                        .setId(article.getId())
                        .setShowBorderTop(itemPosition == 0)
                        .setShowBorderBottom(false)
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

        // When the trimmed list holds no GBArticle, no banner is added and mWidgetItems stays
        // empty.
        if (!widgetItemsList.isEmpty())
        {
            // The banner shows its top border only when the widget header is disabled, and it
            // always shows its bottom border.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(widgetItemsList)
                    .setWidgetHeight(GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_h))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(true)
                    .build());
        }

        // Also reached when nothing was added, so an empty result goes through the same call.
        notifyDataRefreshed();
    }
}
