/*
 * Builds the rows of a classic article list from content items. The input is cut to mNbItems. Each
 * GBArticle becomes a GBWidgetArticle with type code 2, and every other item type is skipped. The
 * previous rows are cleared first, so each call replaces the list rather than appending. A click
 * on a row opens the detail screen over the same truncated list at that row's index, and the
 * listener is notified once at the end.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderArticleListClassic extends WidgetLoaderContent {

    public WidgetLoaderArticleListClassic(){
        super();
    }

    public WidgetLoaderArticleListClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }



    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        
        // Takes the first min(size, mNbItems) entries into a new list: 3 items with mNbItems 8
        // keep all 3. An empty input gives an empty loop, and only the refresh notification
        // follows.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));

        //Remove previous loaded items
        mWidgetItems.clear();

        //Is the widget header enabled
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        //We iterate through items to create the widget items
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            // A final copy of i so that the click listener can capture it. It indexes items, which
            // holds all kept entries including skipped non-articles.
            final int itemPosition = i;

            //We create the items based on the type
            if(items.get(i) instanceof GBArticle){
                GBArticle article = (GBArticle) items.get(i);
                // Rows use type code 2 and span width 1. The top border depends on index 0 and a
                // disabled header, and the bottom border goes only on the last kept index. This
                // loader sets no under-navbar flag, so the builder keeps its own default for it.
                mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 2)
                        .setArticle(article)
                        .setSpanWidth(1)
                        .setId(article.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && !isHeaderEnabled)
                        .setShowBorderBottom((i == items.size()-1))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                // Starts the detail activity with the forward lateral enter and
                                // exit animations from resources.
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build());
            }
        }

        //Notify data refreshed
        notifyDataRefreshed();

    }




}
