/*
 * Turns a list of content items into rows for an article card list. The list is cut to the
 * configured item count. Each GBArticle in it becomes one GBWidgetArticle, built with type code 5
 * and added to mWidgetItems; other item types are skipped. Clicking a row opens the article detail
 * screen at that row's position. notifyDataRefreshed runs once after the whole list has been
 * rebuilt, even when no article was found.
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

public class WidgetLoaderArticleListCard extends WidgetLoaderContent {

    public WidgetLoaderArticleListCard(){
        super();
    }

    /**
     * Passes the context, widget id and listener unchanged to WidgetLoaderContent.
     */
    public WidgetLoaderArticleListCard(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {

        // Copies at most mNbItems leading entries: 10 items with mNbItems 6 keep indices 0 to 5.
        // The click listeners hold this copy, so later changes to itemsList do not reach them. A
        // negative mNbItems makes subList throw.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));

        //Remove previous loaded items
        mWidgetItems.clear();

        //Is the widget header enabled
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        //We iterate through items to create the widget items
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            // The anonymous listener can only capture effectively final locals, so it needs this
            // copy of the index. The index counts every kept item, articles or not, so it matches
            // the position in items.
            final int itemPosition = i;

            //We create the items based on the type
            if(items.get(i) instanceof GBArticle){
                GBArticle article = (GBArticle) items.get(i);
                // The top border is set only for index 0 and only without a header. The bottom
                // border is set only for the last kept index. isUnderNavbarEnabled is asked with
                // this index and 4.
                mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 5)
                        .setArticle(article)
                        .setSpanWidth(1)
                        .setId(article.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && !isHeaderEnabled)
                        .setShowBorderBottom((i == items.size()-1))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail intent gets the whole truncated list and this row's
                                // index, so the detail screen receives the same items and its
                                // starting position.
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i, 4))// Scroll under navbar
                        .build());
            }
        }

        //Notify data refreshed
        notifyDataRefreshed();

    }


}
