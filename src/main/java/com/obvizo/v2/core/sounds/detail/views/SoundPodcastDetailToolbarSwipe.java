/*
 * Builds a detail-screen toolbar from per-section settings, with a background image view behind a
 * row of buttons. Each constructor inflates one layout into this view, and initUI paints a white
 * base, puts the configured background drawable into the image view, and adds one button per
 * enabled configured index. Every button is stored in the inherited itemsList, added to the
 * container and given the listener that initUI also keeps in mListener. There is no show or hide
 * method here, so the container is looked up locally and not kept.
 */
package com.obvizo.v2.core.sounds.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.ToolbarSwipeItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class SoundPodcastDetailToolbarSwipe extends AbstractToolbar {
    private static final String TAG = SoundPodcastDetailToolbarSwipe.class
            .getSimpleName();

    /**
     * Every constructor inflates the same layout into this view, so the background image view and
     * item container ids exist before initUI looks them up.
     */
    public SoundPodcastDetailToolbarSwipe(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(
                R.layout.article_detail_toolbar_swipe, this, true);
    }

    public SoundPodcastDetailToolbarSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.article_detail_toolbar_swipe, this, true);
    }

    public SoundPodcastDetailToolbarSwipe(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                R.layout.article_detail_toolbar_swipe, this, true);
    }

    @Override
    public void initUI(Context pContext, String pSectionId,
            CommonToolbarListener pListener) {
        mListener = pListener;
        // White is set on this view itself, underneath the background image view, so any
        // transparent part of the configured drawable shows white.
        setBackgroundColor(Color.WHITE);
        ImageView background = (ImageView) findViewById(R.id.toolbar_background_swipe);
        ViewGroup itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items_swipe);

        // Toolbar background
        int backgroundColor = Settings
                .getGbsettingsSectionDetailToolbarBackgroundcolor(pSectionId);
        // The configured color is passed without any opacity adjustment, together with the
        // background image URL, and the result goes into the image view rather than onto the
        // container.
        Drawable backgroundDrawable = DataManager.getDefaultDrawable(
                Settings.getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(pSectionId),
                backgroundColor);
        background.setImageDrawable(backgroundDrawable);

        // Toolbar icons
        List<Integer> indexes = Settings
                .getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionId);
        for (int i : indexes) {
            SettingsConstants.ToolbarButtonType buttonType = Settings
                    .getGbsettingsSectionDetailToolbarButtonType(pSectionId, i);

            // Each enabled index is resolved to its configured type; supported types get a
            // swipe-style item holding the bitmap loaded from that index's icon URL.
            switch (buttonType) {
            case FAVORITE:
                // Favorite buttons need the bookmark module; otherwise the index is dropped
                // without a button or a log entry.
                if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
                    String iconUrl = Settings
                            .getGbsettingsSectionDetailToolbarButtonIconImageImageurl(
                                    pSectionId, i);
                    Bitmap icon = DataManager.instance().getSettingsBitmap(
                            iconUrl);

                    ToolbarSwipeItem item = new ToolbarSwipeItem(pContext);
                    item.initUI(pSectionId, pContext, icon, pListener,
                            CommonToolbarItem.ItemType.FAVORITE);
                    itemsList.add(item);
                    itemsContainer.addView(item);
                }
                break;
            // Declared here but scoped to the whole switch, so the PURCHASE and COMMENT cases
            // below reuse these names by assignment; each case sets them before use.
            case SHARE:
                String iconUrl = Settings
                        .getGbsettingsSectionDetailToolbarButtonIconImageImageurl(
                                pSectionId, i);
                Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);

                ToolbarSwipeItem item = new ToolbarSwipeItem(pContext);
                item.initUI(pSectionId, pContext, icon, pListener,
                        CommonToolbarItem.ItemType.SHARE);
                itemsList.add(item);
                itemsContainer.addView(item);
                break;
            case PURCHASE:
                iconUrl = Settings
                        .getGbsettingsSectionDetailToolbarButtonIconImageImageurl(
                                pSectionId, i);
                icon = DataManager.instance().getSettingsBitmap(iconUrl);

                item = new ToolbarSwipeItem(pContext);
                item.initUI(pSectionId, pContext, icon, pListener,
                        CommonToolbarItem.ItemType.PURCHASE);
                itemsList.add(item);
                itemsContainer.addView(item);
                break;
            case COMMENT:
                iconUrl = Settings
                        .getGbsettingsSectionDetailToolbarButtonIconImageImageurl(
                                pSectionId, i);
                icon = DataManager.instance().getSettingsBitmap(iconUrl);

                item = new ToolbarSwipeItem(pContext);
                item.initUI(pSectionId, pContext, icon, pListener,
                        CommonToolbarItem.ItemType.COMMENT);
                itemsList.add(item);
                itemsContainer.addView(item);
                break;
            // UNKNOWN and unlisted types log a warning and leave the toolbar without a button for
            // that index.
            case UNKNOWN:
                GBLog.w(TAG, "Toolbar button type unknown");
                break;
            default:
                GBLog.w(TAG, "Toolbar button type not managed");
                break;
            }
        }
    }
}
