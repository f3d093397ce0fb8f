/*
 * Builds the up toolbar of a bookmark detail screen from per-section settings and later toggles
 * which of its buttons are enabled. The constructors inflate the toolbar layout into this view.
 * initUI reads the section's enabled button indexes and creates one item for each comment, share
 * or favorite entry and two items for a font-size entry. It adds each item to both the inherited
 * item list and the toolbar_items container. refreshButtonsState depends on that setup: it
 * disables the share, comment and font buttons that exist, then re-enables them from the same
 * settings lists, and skips any button that was never created and so is still null.
 */
package com.obvizo.v2.core.bookmarks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class BookmarkDetailToolbarUp extends AbstractToolbar {

    private static final String TAG = BookmarkDetailToolbarUp.class.getSimpleName();

    /**
     * Container from the inflated layout that receives every button view; it is looked up in
     * initUI, so it is null until then.
     */
    private ViewGroup               itemsContainer;

    /**
     * Each button field stays null unless the section's settings list the matching type within the
     * first five enabled indexes; refreshButtonsState relies on that null to skip missing buttons.
     */
    private UpToolbarItem           mCommentButton;

    private UpToolbarItem           mShareButton;

    private UpToolbarItem           mFavButton;

    private UpToolbarItem           mFontPlusButton;

    private UpToolbarItem           mFontMinusButton;


    public BookmarkDetailToolbarUp(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        // Each constructor attaches the toolbar layout to this view itself (attachToRoot true), so
        // initUI can later find R.id.toolbar_items by id.
        LayoutInflater.from(pContext).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public BookmarkDetailToolbarUp(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        LayoutInflater.from(pContext).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public BookmarkDetailToolbarUp(Context pContext) {
        super(pContext);
        LayoutInflater.from(pContext).inflate(R.layout.article_detail_toolbar_up, this, true);
    }


    /**
     * Must run after construction and before refreshButtonsState. pListener is stored as the
     * toolbar's listener and also handed to every item, so taps on any button reach the same
     * callback.
     */
    public void initUI(Context pContext, String pSectionIndex, CommonToolbarListener pListener) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        mListener = pListener;
        itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);

        // Only the first five entries of the enabled list are read; for [3, 0, 1, 4, 2, 5], index
        // 5 is ignored. Because a FONTSIZE entry yields two items, the container can still end up
        // holding six buttons.
        List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionIndex);
        // At most 5 buttons are shown
        for (int j = 0; j < indexes.size() && j < 5; j++) {

            int index = indexes.get(j);
            // The type is looked up per index, so the order of the indexes list sets the order in
            // which buttons are appended to the container.
            SettingsConstants.ToolbarButtonType current = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionIndex, index);

            switch (current) {

                case COMMENT:
                    mCommentButton = new UpToolbarItem(pContext);
                    // The icon bitmap is fetched from the settings bitmaps by the URL configured
                    // for this button index.
                    String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, index);
                    Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
                    mCommentButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.COMMENT);
                    itemsList.add(mCommentButton);
                    itemsContainer.addView(mCommentButton);
                    break;

                case SHARE:
                    mShareButton = new UpToolbarItem(pContext);
                    iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, index);
                    icon = DataManager.instance().getSettingsBitmap(iconUrl);
                    mShareButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.SHARE);
                    itemsList.add(mShareButton);
                    itemsContainer.addView(mShareButton);
                    break;

                case FAVORITE:
                    mFavButton = new UpToolbarItem(pContext);
                    iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, index);
                    icon = DataManager.instance().getSettingsBitmap(iconUrl);
                    mFavButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FAVORITE);
                    itemsList.add(mFavButton);
                    itemsContainer.addView(mFavButton);
                    break;

                case FONTSIZE:
                    // Font size reads two separate icon URLs from the same index, and the minus
                    // item is appended before the plus item, so the pair is added back to back.
                    mFontMinusButton = new UpToolbarItem(pContext);
                    iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(pSectionIndex, index);
                    icon = DataManager.instance().getSettingsBitmap(iconUrl);
                    mFontMinusButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FONT_MINUS);
                    itemsList.add(mFontMinusButton);
                    itemsContainer.addView(mFontMinusButton);

                    mFontPlusButton = new UpToolbarItem(pContext);
                    iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(pSectionIndex, index);
                    icon = DataManager.instance().getSettingsBitmap(iconUrl);
                    mFontPlusButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FONT_PLUS);
                    itemsList.add(mFontPlusButton);
                    itemsContainer.addView(mFontPlusButton);
                    break;

                // Unknown or unhandled types are only logged; no button is created and the loop
                // moves on to the next index.
                case UNKNOWN:
                    GBLog.w(TAG, "Toolbar button type unknown");
                    break;

                default:
                    GBLog.w(TAG, "Toolbar button type not managed");

            }
        }
    }


    /**
     * Resets the share, comment and font buttons to disabled, then re-enables each one only if its
     * type appears among the section's first five enabled indexes. For example, with
     * isFontSizeAuthorized false both font buttons stay disabled even when FONTSIZE is listed. The
     * favorite button is never touched here, so it keeps whatever state it already has.
     */
    public void refreshButtonsState(String pSectionId, boolean isFontSizeAuthorized) {

        if (mShareButton != null) {
            mShareButton.mImageButton.setEnabled(false);
        }
        if (mCommentButton != null) {
            mCommentButton.mImageButton.setEnabled(false);
        }
        if (mFontMinusButton != null) {
            mFontMinusButton.mImageButton.setEnabled(false);
        }
        if (mFontPlusButton != null) {
            mFontPlusButton.mImageButton.setEnabled(false);
        }

        // The lookup repeats the one in initUI with the same five-entry limit, so a type past the
        // fifth index stays disabled here just as it was never built there.
        List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionId);
        for (int j = 0; j < indexes.size() && j < 5; j++) {

            int index = indexes.get(j);
            SettingsConstants.ToolbarButtonType current = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionId, index);

            switch (current) {

                case SHARE:
                    if (mShareButton != null) {
                        mShareButton.mImageButton.setEnabled(true);
                    }
                    break;

                case FONTSIZE:
                    // Both font buttons are toggled together and only when both exist, so the
                    // minus and plus pair always share one state.
                    if (isFontSizeAuthorized && mFontMinusButton != null && mFontPlusButton != null) {
                        mFontMinusButton.mImageButton.setEnabled(true);
                        mFontPlusButton.mImageButton.setEnabled(true);
                    }
                    break;

                case COMMENT:
                    if (mCommentButton != null)
                        mCommentButton.mImageButton.setEnabled(true);
                    break;
                default:

            }
        }
    }

}
