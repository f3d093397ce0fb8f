/*
 * Lays out a grid made of a section cell followed by half-width article cells. When at least one
 * item survives the mNbItems cap, a GBWidgetItem cell comes first; clicking it opens
 * HomeRootActivity for this widget's section. The width of that cell depends on the item count, so
 * the cells fill rows of two. Each GBArticle then becomes a half-width GBWidgetArticle that opens
 * the article detail screen, with borders chosen from its position and whether the header is
 * enabled. All cells go directly into the cleared mWidgetItems list.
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

public class WidgetLoaderArticleHighlightGrid extends WidgetLoaderContent
{
    public WidgetLoaderArticleHighlightGrid()
    {
        super();
    }

    public WidgetLoaderArticleHighlightGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener)
    {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList)
    {
        // Keeps at most mNbItems leading items in a new list that the article listeners capture;
        // e.g. 9 items with mNbItems 4 keep indices 0 to 3.
        final List<GBItem> itemsList = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        mWidgetItems.clear();

        int nbDynamicItems = itemsList.size();
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // With an even count the section cell fills a whole row and the articles pair up after it.
        // With an odd count it takes half a row and pairs with the first article. For example, 4
        // items give 1.0 + 4 x 0.5, which is three rows; 3 items give 0.5 + 3 x 0.5, which is two
        // rows.
        final boolean isFirstCellFullSpan = nbDynamicItems % 2 == 0;
        final float cellSpanWidth = isFirstCellFullSpan ? 1.0F : 0.5F;

        // For an empty list nothing is added, not even the section cell.
        if (!itemsList.isEmpty())
        {
            // The section cell has a bottom border only when fewer than two items exist. With 1
            // item it spans 0.5 and shares its row with the only article, so that row is also the
            // last.
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 51).setId(mWidgetId)
                    .setSpanWidth(cellSpanWidth)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(nbDynamicItems < 2)
                    .setClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent rootActivityIntent = new Intent(mContext, HomeRootActivity.class);
                            // The section id is read when the click happens, not when the cell is
                            // built.
                            rootActivityIntent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                            startActivityWithAnim(rootActivityIntent,
                                    R.anim.activity_forward_enter_lateral_animation,
                                    R.anim.activity_forward_exit_lateral_animation);
                        }
                    }).build());
        }

        for (int i = 0; i < itemsList.size(); i++)
        {
            // The listener captures this final index into itemsList, the list passed to the detail
            // screen.
            final int itemPosition = i;

            if (itemsList.get(i) instanceof GBArticle)
            {
                GBArticle gbArticle = (GBArticle) itemsList.get(i);

                // The first article gets a top border only when it shares the first row with a
                // half-width section cell and no header is shown. The bottom border goes on the
                // last two indices of itemsList, e.g. indices 2 and 3 for 4 items, or 1 and 2 for
                // 3 items.
                mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 59)
                        .setArticle(gbArticle)
                        .setId(gbArticle.getId())
                        .setSpanWidth(0.5F)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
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
                        .setShowBorderTop(i == 0 && !isFirstCellFullSpan && !isHeaderEnabled)
                        .setShowBorderBottom(i == nbDynamicItems-1 || i == nbDynamicItems-2)
                        .build());
            }
        }

        // Reached also for an empty list, after mWidgetItems was cleared.
        notifyDataRefreshed();
    }
}
