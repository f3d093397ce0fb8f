/*
 * Builds a detail-screen toolbar from per-section settings and can slide it in and out. Each
 * constructor inflates the same layout into this view, initUI then fills its item container with a
 * background and one button per enabled configured index, and toggleToolbar animates that
 * container's visibility. The container reference is set only in initUI, so initUI must run before
 * toggleToolbar. Buttons are registered both in the inherited itemsList and as child views, and
 * each receives the same listener that initUI stores in mListener.
 */
package com.obvizo.v2.core.sounds.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.ToolbarAndroidItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class SoundPodcastDetailToolbarAndroid extends AbstractToolbar {
    private static final String TAG = SoundPodcastDetailToolbarAndroid.class
            .getSimpleName();

    /**
     * Receives the background drawable and the button views; assigned only in initUI, so it is
     * null until then and toggleToolbar would fail if called first.
     */
    private ViewGroup itemsContainer;

    /**
     * All three constructors inflate the same layout and attach it to this view, so the container
     * looked up in initUI exists whichever constructor the platform or code uses.
     */
    public SoundPodcastDetailToolbarAndroid(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(
                R.layout.article_detail_toolbar_android, this, true);
    }

    public SoundPodcastDetailToolbarAndroid(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.article_detail_toolbar_android, this, true);
    }

    public SoundPodcastDetailToolbarAndroid(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                R.layout.article_detail_toolbar_android, this, true);
    }

    /**
     * Reads every setting by section id, so one toolbar class serves any section; buttons appear
     * in the order the enabled-index list returns them.
     */
    @Override
    public void initUI(Context pContext, String pSectionId,
            CommonToolbarListener pListener) {
        mListener = pListener;
        itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items_swipe);

        // Toolbar background
        int backgroundColor = Settings
                .getGbsettingsSectionDetailToolbarBackgroundcolor(pSectionId);
        // The configured color gets the section's opacity setting before use, so the color passed
        // to the drawable carries that transparency.
        backgroundColor = UiUtils.addOpacity(backgroundColor,
                Settings.getGbsettingsSectionDetailToolbarOpacity(pSectionId));
        // The drawable combines the configured background image URL with the color; it is set on
        // the item container rather than on this view.
        Drawable backgroundDrawable = DataManager.getDefaultDrawable(
                Settings.getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(pSectionId),
                backgroundColor);
        itemsContainer.setBackground(backgroundDrawable);

        // Toolbar icons
        List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionId);
        for (int i : indexes) {
            SettingsConstants.ToolbarButtonType buttonType = Settings
                    .getGbsettingsSectionDetailToolbarButtonType(pSectionId, i);

            // Each enabled index is resolved to a button type; a type maps to a matching
            // CommonToolbarItem.ItemType, and the icon comes from the bitmap loaded for that
            // index's icon URL.
            switch (buttonType) {
            case FAVORITE:
                // Favorite buttons need the bookmark module; without it the index is skipped and
                // no button or log entry is produced.
                if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
                    String iconUrl = Settings
                            .getGbsettingsSectionDetailToolbarButtonIconImageImageurl(
                                    pSectionId, i);
                    Bitmap icon = DataManager.instance().getSettingsBitmap(
                            iconUrl);

                    ToolbarAndroidItem item = new ToolbarAndroidItem(pContext);
                    item.initUI(pSectionId, pContext, icon, pListener,
                            CommonToolbarItem.ItemType.FAVORITE);
                    itemsList.add(item);
                    itemsContainer.addView(item);
                }
                break;
            // These declarations are scoped to the whole switch block, which is why PURCHASE and
            // COMMENT assign to iconUrl, icon and item instead of redeclaring them; each case
            // assigns before reading, so no value leaks between cases.
            case SHARE:
                String iconUrl = Settings
                        .getGbsettingsSectionDetailToolbarButtonIconImageImageurl(
                                pSectionId, i);
                Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);

                ToolbarAndroidItem item = new ToolbarAndroidItem(pContext);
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

                item = new ToolbarAndroidItem(pContext);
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

                item = new ToolbarAndroidItem(pContext);
                item.initUI(pSectionId, pContext, icon, pListener,
                        CommonToolbarItem.ItemType.COMMENT);
                itemsList.add(item);
                itemsContainer.addView(item);
                break;
            // UNKNOWN and any type not listed here only log a warning and add no button.
            case UNKNOWN:
                GBLog.w(TAG, "Toolbar button type unknown");
                break;
            default:
                GBLog.w(TAG, "Toolbar button type not managed");
                break;
            }
        }
    }

    /**
     * Hides the container when it is showing and shows it otherwise, each time with its own
     * animation resource.
     */
    public void toggleToolbar(Context context) {
        // isShown is true only if the container and all its ancestors are visible and attached, so
        // a hidden parent sends this into the show branch.
        if (itemsContainer.isShown()) {
            Animation toolbarAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.toolbar_article_detail_android_animation_out);
            toolbarAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                // Hiding waits for the end of the out animation, so the container stays visible
                // while it animates away.
                @Override
                public void onAnimationEnd(Animation animation) {
                    itemsContainer.setVisibility(View.GONE);
                }
            });
            toolbarAnimation.reset();
            // Clearing any running animation first lets a new toggle replace one still in progress
            // instead of stacking on it.
            itemsContainer.clearAnimation();
            itemsContainer.startAnimation(toolbarAnimation);
        } else {
            Animation toolbarAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.toolbar_article_detail_android_animation_in);
            toolbarAnimation.reset();
            itemsContainer.clearAnimation();
            // Visibility is set before starting the in animation, because a GONE view would not
            // draw it.
            itemsContainer.setVisibility(View.VISIBLE);
            itemsContainer.startAnimation(toolbarAnimation);
        }
    }
}
