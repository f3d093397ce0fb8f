/*
 * Builds rows for a list whose leading article differs from the rest. The first GBArticle added
 * gets type code 3, and later ones get type code 2. Both that choice and the top border depend on
 * whether mWidgetItems is still empty, not on the loop index. Non-article items are skipped, and
 * clicks open the detail screen over the truncated list. mWidgetItems is cleared before the loop,
 * and that clear is what makes the first article special again on each call.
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

public class WidgetLoaderArticleListUneClassic extends WidgetLoaderContent {

    public WidgetLoaderArticleListUneClassic(){
        super();
    }

    public WidgetLoaderArticleListUneClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }



    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {

        // Keeps the first min(size, mNbItems) entries in a fresh list that the click listeners
        // retain.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));

        //Remove previous loaded items
        mWidgetItems.clear();

        //Is the widget header enabled
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        //We iterate through items to create the widget items
        final int size = items.size();
        // Example: items [video, article, article] give the two articles types 3 and 2. Neither
        // gets a top border from index 0, because emptiness is checked instead.
        for (int i = 0; i < size; i++) {
            // A final copy of i for the listener. It counts all kept items, so it is the article's
            // index in items.
            final int itemPosition = i;
            // The first article uses its own display type
            int itemType = mWidgetItems.isEmpty() ? 3 : 2;

            //We create the items based on the type
            if(items.get(i) instanceof GBArticle){
                GBArticle article = (GBArticle) items.get(i);
                // The builder arguments run before add, so mWidgetItems.isEmpty() is still true
                // here for the first article. That article gets the top border when the header is
                // off. isUnderNavbarEnabled is called with the index alone. The bottom border
                // still uses the last kept index.
                mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, itemType)
                        .setArticle(article)
                        .setSpanWidth(1)
                        .setId(article.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(mWidgetItems.isEmpty() && !isHeaderEnabled)
                        .setShowBorderBottom((i == items.size()-1))
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))// Scroll under navbar
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the whole truncated list and this index to the detail
                                // intent.
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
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
