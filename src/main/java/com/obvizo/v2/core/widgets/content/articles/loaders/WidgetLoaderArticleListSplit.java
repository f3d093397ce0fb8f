/*
 * Maps content items to rows for a split article list. The input is limited to mNbItems entries.
 * Only GBArticle entries produce a GBWidgetArticle, each with type code 4. Borders are placed from
 * each entry's index in the truncated list. Every row also gets an under-navbar flag computed from
 * its index and 3, and a click opens the article detail screen for its position. The listener is
 * told about the refresh after the rebuild.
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

public class WidgetLoaderArticleListSplit extends WidgetLoaderContent {

    public WidgetLoaderArticleListSplit(){
        super();
    }

    public WidgetLoaderArticleListSplit(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        // Limits the input to its first mNbItems entries. With 2 items and mNbItems 5, both are
        // kept. The copy also keeps the click listeners independent of the caller's list.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));


        //Remove previous loaded items
        mWidgetItems.clear();

        //Is the widget header enabled
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        //We iterate through items to create the widget items
        final int size = items.size();
        // The loop runs over the truncated copy, so the indices used for borders, the navbar flag
        // and clicks all refer to positions in items.
        for (int i = 0; i < size; i++) {
            // A captured, final snapshot of the loop index for the click listener. Non-article
            // entries still advance it.
            final int itemPosition = i;

            //We create the items based on the type
            if(items.get(i) instanceof GBArticle){
                GBArticle article = (GBArticle) items.get(i);
                // Type code 4 is passed to the builder with span width 1. The first kept index
                // shows a top border only when the header is off, and the last kept index shows a
                // bottom border. isUnderNavbarEnabled receives the index and 3.
                mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 4)
                        .setArticle(article)
                        .setSpanWidth(1)
                        .setId(article.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && !isHeaderEnabled)
                        .setShowBorderBottom((i == items.size()-1))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the parent section widget id, the full truncated list and
                                // this position, so the detail screen opens on the clicked
                                // article.
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                // Launches the detail screen with the lateral forward transition
                                // resources.
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i, 3)) // Scroll under navbar
                        .build());
            }
        }

        //Notify data refreshed
        notifyDataRefreshed();

    }



}
