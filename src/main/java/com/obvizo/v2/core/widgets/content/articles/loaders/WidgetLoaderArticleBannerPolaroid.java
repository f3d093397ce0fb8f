/*
 * Builds a full-width, paged banner of articles whose height is almost the whole screen. The first
 * mNbItems items are kept, and each GBArticle becomes a child GBWidgetArticle that opens the
 * article detail screen when clicked. The children go inside one GBWidgetBannerItem with a pager
 * indicator and pager-style swipe. Its height is the screen height minus the navbar height and
 * twice the common widget padding, all read from resources. mWidgetItems is cleared and rebuilt on
 * each call.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

public class WidgetLoaderArticleBannerPolaroid extends WidgetLoaderContent
{
    /**
     * No no-argument constructor exists here, so this loader is only created with a context, a
     * widget id and a listener.
     */
    public WidgetLoaderArticleBannerPolaroid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener)
    {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList)
    {
        // Copies up to mNbItems leading items into a fresh list; e.g. 6 items with mNbItems 10
        // keep all 6, and the copy is what the listeners later pass on.
        final List<GBItem> items = new ArrayList<>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetItemsList = new ArrayList<>();
        for (int i = 0, size = items.size(); i < size; i++)
        {
            // Captured by the listener as the position in items, not in widgetItemsList, so
            // skipped non-article entries do not shift it.
            final int itemPosition = i;
            if (items.get(i) instanceof GBArticle)
            {
                final GBArticle article = (GBArticle) items.get(i);

                // No border flags are set on the children, so the builder's defaults apply.
                widgetItemsList.add(new GBWidgetArticle.Builder(mWidgetId, 24)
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

        // When no article was found, no banner and no Resources lookup happen.
        if (!widgetItemsList.isEmpty())
        {
            final Resources res = mContext.getResources();

            // The height is the screen height minus navbar_height minus two widget_common_padding.
            // For example, a 1920 px screen with a 150 px navbar and 16 px padding gives 1920 -
            // 150 - 32 = 1738 px. getDimensionPixelOffset truncates the padding, while
            // getDimensionPixelSize rounds the navbar height.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(widgetItemsList)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(UiUtils.getScreenDimensions(mContext).y - res.getDimensionPixelSize(R.dimen.navbar_height) - res.getDimensionPixelOffset(R.dimen.widget_common_padding) * 2)
                    .setSpanWidth(1.0f)
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(true)
                    .build());
        }

        // Called even when mWidgetItems stayed empty after the clear.
        notifyDataRefreshed();
    }
}
