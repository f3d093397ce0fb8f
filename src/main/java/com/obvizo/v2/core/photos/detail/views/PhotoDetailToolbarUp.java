/*
 * Builds the upper toolbar of a photo detail screen from per-section settings. Each constructor
 * inflates the toolbar layout into the view itself. initUI must then be called: it finds the items
 * container, reads the enabled button indexes for the section, and drops every index whose
 * configured type is not comment, favorite or share. It then creates one UpToolbarItem per
 * remaining index, with its icon bitmap fetched from DataManager by the configured URL. Each item
 * is added both to the inherited itemsList and to the container view, in settings order.
 */
package com.obvizo.v2.core.photos.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class PhotoDetailToolbarUp extends AbstractToolbar {

    /* CONTAINER */
    private ViewGroup itemsContainer;

    public PhotoDetailToolbarUp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public PhotoDetailToolbarUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public PhotoDetailToolbarUp(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public void initUI(Context pContext, String pSectionId,
                       AbstractToolbar.CommonToolbarListener pListener) {
        // Stored in the field inherited from AbstractToolbar before any item is built.
        mListener = pListener;
        // toolbar_items comes from the layout inflated by every constructor, so it can be resolved
        // here.
        itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);

        List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionId);

        // Iterates backward so that removing entry i does not shift the entries still to visit.
        // For example, with [0, 1, 2] where index 1 is unsupported, removal leaves [0, 2] and the
        // loop continues at position 0.
        for (int i = indexes.size() - 1; i >= 0; --i) {
            final int index = indexes.get(i);
            final SettingsConstants.ToolbarButtonType current = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionId, index);
            switch (current) {
                case COMMENT:
                case FAVORITE:
                case SHARE:
                    break;
                default:
                    // Because i is an int, List.remove(int) removes by position, not by the
                    // Integer value stored there.
                    indexes.remove(i);
            }
        }
        for (int i = 0; i < indexes.size(); ++i) {
            final int index = indexes.get(i);
            final SettingsConstants.ToolbarButtonType currentType = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionId, index);
            UpToolbarItem button = new UpToolbarItem(pContext);
            String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionId, index);
            Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
            CommonToolbarItem.ItemType itemType = null;
            switch (currentType) {
                case COMMENT:
                    itemType = CommonToolbarItem.ItemType.COMMENT;
                    break;
                case FAVORITE:
                    // A favorite button is created only when the bookmark module is present.
                    // Otherwise continue skips the rest of this iteration, so no item is built or
                    // added.
                    if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
                        itemType = CommonToolbarItem.ItemType.FAVORITE;
                    } else
                        continue;
                    break;
                case SHARE:
                    itemType = CommonToolbarItem.ItemType.SHARE;
                    break;
                default:
                    break;
            }
            button.initUI(pSectionId, icon, pListener, itemType);
            // Kept in the inherited list as well as in the view tree, so both hold the items in
            // the same order.
            itemsList.add(button);
            itemsContainer.addView(button);
        }
    }
}
