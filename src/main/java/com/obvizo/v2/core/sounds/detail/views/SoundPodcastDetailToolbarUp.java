/*
 * Builds a compact detail-screen toolbar of at most five buttons from per-section settings. Each
 * constructor inflates the same layout, and initUI then sizes the view to wrap its content and
 * adds an up-style item for each of the first five enabled configured indexes. Each created button
 * goes into the inherited itemsList and into the container, and it receives the listener that
 * initUI also stores in mListener. No background is configured here.
 */
package com.obvizo.v2.core.sounds.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class SoundPodcastDetailToolbarUp extends AbstractToolbar {
    private static final String TAG = SoundPodcastDetailToolbarUp.class
            .getSimpleName();

    /**
     * All constructors inflate the same layout into this view so that the item container exists
     * for initUI.
     */
    public SoundPodcastDetailToolbarUp(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(
                R.layout.article_detail_toolbar_up, this, true);
    }

    public SoundPodcastDetailToolbarUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.article_detail_toolbar_up, this, true);
    }

    public SoundPodcastDetailToolbarUp(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                R.layout.article_detail_toolbar_up, this, true);
    }

    @Override
    public void initUI(Context pContext, String pSectionId,
            CommonToolbarListener pListener) {
        // Replaces the view's layout params with wrap_content in both directions, so the toolbar
        // takes the size of its buttons.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        mListener = pListener;
        // Declared once outside the loop and reassigned in each case before use, so no value from
        // an earlier button is read by a later one.
        UpToolbarItem button = null;
        SettingsConstants.ToolbarButtonType current = null;
        ViewGroup itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);
        String iconUrl = null;
        Bitmap icon = null;

        List<Integer> indexes = Settings
                .getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionId);
        // Only the first five enabled indexes are examined, not the first five buttons: with seven
        // indexes where the second is a favorite and the bookmark module is absent, indexes one,
        // three, four and five yield four buttons and the last two are never read.
        for (int j = 0; j < indexes.size() && j < 5; j++) {
            int index = indexes.get(j);
            current = Settings
                    .getGbsettingsSectionDetailToolbarButtonType(pSectionId,
                            index);
            switch (current) {
            case FAVORITE:
                // Favorite needs the bookmark module; a skipped favorite still uses one of the
                // five slots.
                if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
                    button = new UpToolbarItem(pContext);
                    iconUrl = Settings
                            .getGbsettingsSectionDetailToolbarButtonIconImageImageurl(
                                    pSectionId, index);
                    icon = DataManager.instance().getSettingsBitmap(iconUrl);
                    // Up-style items are initialized without a context; the context goes only to
                    // their constructor.
                    button.initUI(pSectionId, icon, pListener,
                            CommonToolbarItem.ItemType.FAVORITE);
                    itemsList.add(button);
                    itemsContainer.addView(button);
                }
                break;
            case SHARE:
                button = new UpToolbarItem(pContext);
                iconUrl = Settings
                        .getGbsettingsSectionDetailToolbarButtonIconImageImageurl(
                                pSectionId, index);
                icon = DataManager.instance().getSettingsBitmap(iconUrl);
                button.initUI(pSectionId, icon, pListener, CommonToolbarItem.ItemType.SHARE);
                itemsList.add(button);
                itemsContainer.addView(button);
                break;
            case PURCHASE:
                button = new UpToolbarItem(pContext);
                iconUrl = Settings
                        .getGbsettingsSectionDetailToolbarButtonIconImageImageurl(
                                pSectionId, index);
                icon = DataManager.instance().getSettingsBitmap(iconUrl);
                button.initUI(pSectionId, icon, pListener, CommonToolbarItem.ItemType.PURCHASE);
                itemsList.add(button);
                itemsContainer.addView(button);
                break;
            case COMMENT:
                button = new UpToolbarItem(pContext);
                iconUrl = Settings
                        .getGbsettingsSectionDetailToolbarButtonIconImageImageurl(
                                pSectionId, index);
                icon = DataManager.instance().getSettingsBitmap(iconUrl);
                button.initUI(pSectionId, icon, pListener, CommonToolbarItem.ItemType.COMMENT);
                itemsList.add(button);
                itemsContainer.addView(button);
                break;
            // UNKNOWN and unlisted types log a warning, add no button, and still use up one of the
            // five slots.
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
