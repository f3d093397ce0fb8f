/*
 * Builds a grid whose first row is a full-width section cell; clicking it opens HomeRootActivity
 * for this widget's section. Article cells follow, two per row. Items are capped at mNbItems, and
 * each GBArticle becomes a GBWidgetArticle that opens the article detail screen. Every article is
 * half width except the last one of an odd-sized list, which gets a different item type and the
 * full width. mWidgetItems is rebuilt from scratch on each call, and notifyDataRefreshed runs at
 * the end.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderArticleHighlightUneGrid extends WidgetLoaderContent
{
    public WidgetLoaderArticleHighlightUneGrid()
    {
        super();
    }

    public WidgetLoaderArticleHighlightUneGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener)
    {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList)
    {
        // Copies at most mNbItems leading items into a list the article listeners capture; e.g. 7
        // items with mNbItems 5 keep indices 0 to 4.
        final List<GBItem> itemsList = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        mWidgetItems.clear();

        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        final int nbDynamicItems = itemsList.size();

        // The section cell is only added when at least one item remains.
        if (!itemsList.isEmpty())
        {
            // The section cell always spans the full row and shows a top border only when the
            // widget header is disabled.
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 52).setId(mWidgetId)
                    .setSpanWidth(1.0f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(itemsList.isEmpty())
                    .setClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent rootActivityIntent = new Intent(mContext, HomeRootActivity.class);
                            // The section id is looked up at click time rather than when the cell
                            // is built.
                            rootActivityIntent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                            startActivityWithAnim(rootActivityIntent,
                                    R.anim.activity_forward_enter_lateral_animation,
                                    R.anim.activity_forward_exit_lateral_animation);
                        }
                    }).build());
        }

        for (int i = 0; i < itemsList.size(); i++)
        {
            // Final copy of the position in itemsList, captured by the listener and passed to the
            // detail screen.
            final int itemPosition = i;

            if (itemsList.get(i) instanceof GBArticle)
            {
                // For 5 items, indices 0 to 3 get type 59 with span 0.5 and index 4 gets type 60
                // with span 1.0. The test uses itemsList's size, so a trailing non-article item
                // leaves every article at half width.
                final GBArticle gbArticle = (GBArticle) itemsList.get(i);
                // the last item of an odd-sized list takes the full width
                final int gbItemType =
                        (itemPosition + 1 == itemsList.size() && itemsList.size() % 2 != 0) ? 60 : 59;

                // The span follows the chosen type, so a change to the type rule also changes the
                // width. No article draws a top border. With 3 items only index 2 gets a bottom
                // border.
                mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, gbItemType)
                        .setArticle(gbArticle)
                        .setId(gbArticle.getId())
                        .setSpanWidth(gbItemType == 59 ? 0.5f : 1.0f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(false)
                        .setShowBorderBottom(i == nbDynamicItems-1 || (nbDynamicItems % 2 == 0 && i == nbDynamicItems-2)) // with an even number of items, the 2 last ones show a bottom border
                        .setClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId,
                                        itemsList,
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

        // Also runs when itemsList was empty and nothing was added.
        notifyDataRefreshed();
    }
}
