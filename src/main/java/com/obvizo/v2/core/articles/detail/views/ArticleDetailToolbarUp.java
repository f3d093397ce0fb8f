/*
 * Builds the upper toolbar of an article detail screen from per-section settings. Each constructor
 * inflates the toolbar layout into the view itself, and initUI must then be called once to attach
 * the listener and create the buttons. For each enabled button index in settings, initUI reads the
 * button type and creates one or two UpToolbarItem views, each with an icon bitmap fetched from
 * DataManager by URL. Every button is added to both the inherited itemsList and the inflated items
 * container, so the two keep the same order.
 */
package com.obvizo.v2.core.articles.detail.views;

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

public class ArticleDetailToolbarUp extends AbstractToolbar {

    private static final String TAG = ArticleDetailToolbarUp.class.getSimpleName();
    /**
     * Layout child with id toolbar_items that receives the button views; it is assigned in initUI,
     * so it is null before that call.
     */
    private ViewGroup itemsContainer;

    public ArticleDetailToolbarUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public ArticleDetailToolbarUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public ArticleDetailToolbarUp(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    /**
     * pSectionIndex selects which section's toolbar settings are read and is also handed to every
     * button. pListener is stored in the inherited mListener and given to each button, so every
     * click reaches the same listener.
     */
    public void initUI(final Context pContext, final String pSectionIndex, CommonToolbarListener pListener) {

        // Replaces any existing layout params with wrap-content in both directions, so the toolbar
        // sizes itself to the buttons added below.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                               ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        mListener = pListener;

        // This lookup only works after a constructor has inflated the layout, since the container
        // comes from that layout.
        itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);
        List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionIndex);
        // The cap of five counts settings entries, not views: a FONTSIZE entry adds two buttons,
        // so five FONTSIZE entries would give ten buttons.
        for (int j = 0 ; j < indexes.size() && j < 5 ; j++) {

            // i is the button's index in the section's settings, not its position in the toolbar,
            // and it is used for every per-button lookup below.
            int i = indexes.get(j).intValue();

            SettingsConstants.ToolbarButtonType current = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionIndex, i);

            switch (current) {

                case FAVORITE:

                    // A favorite button is created only when the bookmark module is present;
                    // otherwise the entry adds nothing but still uses one of the five slots.
                    if(Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
                        UpToolbarItem button = new UpToolbarItem(pContext);
                        String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, i);
                        Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
                        button.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FAVORITE);
                        itemsList.add(button);
                        itemsContainer.addView(button);
                    }

                    break;

                case FONTSIZE:

                    // Variables declared here share the switch's single scope, so the SHARE and
                    // COMMENT cases below reassign button, iconUrl and icon instead of declaring
                    // their own.
                    UpToolbarItem button = new UpToolbarItem(pContext);
                    // Font size takes two icons from the same settings entry, and the minus button
                    // is added before the plus button.
                    String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(pSectionIndex, i);
                    Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
                    button.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FONT_MINUS);
                    itemsList.add(button);
                    itemsContainer.addView(button);

                    button = new UpToolbarItem(pContext);
                    iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(pSectionIndex, i);
                    icon = DataManager.instance().getSettingsBitmap(iconUrl);
                    button.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FONT_PLUS);
                    itemsList.add(button);
                    itemsContainer.addView(button);

                    break;

                case SHARE:

                    button = new UpToolbarItem(pContext);
                    iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, i);
                    icon = DataManager.instance().getSettingsBitmap(iconUrl);
                    button.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.SHARE);
                    itemsList.add(button);
                    itemsContainer.addView(button);

                    break;

                case COMMENT:

                    button = new UpToolbarItem(pContext);
                    iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, i);
                    icon = DataManager.instance().getSettingsBitmap(iconUrl);
                    button.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.COMMENT);
                    itemsList.add(button);
                    itemsContainer.addView(button);

                    break;

                // Unknown and unhandled types only log a warning and add no button, yet they still
                // use up one of the five entries.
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
