/*
 * Binds one classic-link browsing element to a LittleSwipeMenuEClassicLinkView cell in a recycler
 * list, in a fixed order: getViewCell creates the view, initCell hands it the shared UI
 * parameters, and refreshCell restyles it on each bind. refreshCell first decides whether the cell
 * is shown, then sets title visibility and padding from the menu width, then icon, font and title
 * text, and finally the divider and background from where the element sits in the menu. The
 * element's overridable flag chooses whether colors and fonts come from the element itself or from
 * the shared LittleSwipeBaseElementUIParams. getUIParameters builds those parameters from the
 * browsing mode and the element's location.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuEClassicLinkView;

/**
 * Classic Link Indicator for Little Swipe menu style
 * 
 */
public class LittleSwipeBrowsingEClassicLinkIndicator extends
        GBBaseBrowsingElementIndicator<LittleSwipeMenuEClassicLinkView, LittleSwipeBrowsingElementClassicLink, LittleSwipeBaseElementUIParams> {

    public LittleSwipeBrowsingEClassicLinkIndicator(
            LittleSwipeBrowsingElementClassicLink objectData) {
        // The indicator is always tied to the little-swipe browsing mode, whatever the element
        // data contains.
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
    }

    @Override
    public LittleSwipeMenuEClassicLinkView getViewCell(final Context context,
            final ViewGroup parent) {
        // A fresh view is built on each call, and the parent argument is not used, so the recycler
        // adapter attaches the view itself.
        return new LittleSwipeMenuEClassicLinkView(context);
    }

    @Override
    public void initCell(
            final GBRecyclerViewHolder<LittleSwipeMenuEClassicLinkView> gbRecyclerViewHolder,
            final LittleSwipeBaseElementUIParams pUiParameters) {
        // Setup that does not depend on selection state is delegated to the view here, once per
        // holder; per-bind styling happens in refreshCell.
        gbRecyclerViewHolder.getView().initUI(pUiParameters);
    }

    @Override
    public void refreshCell(
            final GBRecyclerViewHolder<LittleSwipeMenuEClassicLinkView> viewHolder,
            final GBBaseRecyclerAdapter pAdapter,
            final LittleSwipeBaseElementUIParams pUiParameters, final int pPosition,
            final int pColumnPosition) {
        // The base refresh runs before any element-specific styling, so everything below can
        // override what it sets.
        super.refreshCell(viewHolder, pAdapter, pUiParameters, pPosition, pColumnPosition);
        // A valid element is made visible with a wrap-content height, and an invalid one is hidden
        // and collapsed to height 0 in the else branch. The height has to be restored here because
        // a recycled holder may have been collapsed by an invalid element on an earlier bind.
        if (getObjectData().isValidToDisplay()) {
            viewHolder.getView().setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lpCell = viewHolder.getView().getLayoutParams();
            // Layout params are null until the view has been added to a parent, so on that first
            // bind the height is left as it is.
            if (lpCell != null) {
                lpCell.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.getView().setLayoutParams(lpCell);
            }

            // These defaults use the small top/bottom padding; only the SMALL width case replaces
            // it with the large value.
            int leftRightPadding = viewHolder.getView().getResources()
                    .getDimensionPixelSize(
                            R.dimen.browsing_little_swipe_classic_link_padding_right_left);
            int topBottomPadding = viewHolder
                    .getView()
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.browsing_little_swipe_classic_link_padding_top_bottom_small);
            // SMALL hides the title and pads with the large top/bottom value. MEDIUM, LARGE and
            // any other width show the title and keep the small top/bottom padding. For example, a
            // SMALL menu leaves only the icon, with taller vertical padding.
            switch (pUiParameters.mWidth) {
                case SMALL:
                    viewHolder.getView().getViewTextTitle().setVisibility(View.GONE);
                    topBottomPadding = viewHolder
                            .getView()
                            .getResources()
                            .getDimensionPixelSize(
                                    R.dimen.browsing_little_swipe_classic_link_padding_top_bottom_large);
                    viewHolder
                            .getView()
                            .getViewInfosContainer()
                            .setPadding(leftRightPadding, topBottomPadding, leftRightPadding,
                                    topBottomPadding);
                    break;

                case MEDIUM:
                    viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
                    viewHolder
                            .getView()
                            .getViewInfosContainer()
                            .setPadding(leftRightPadding, topBottomPadding, leftRightPadding,
                                    topBottomPadding);

                    break;

                case LARGE:
                    viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
                    viewHolder
                            .getView()
                            .getViewInfosContainer()
                            .setPadding(leftRightPadding, topBottomPadding, leftRightPadding,
                                    topBottomPadding);
                    break;

                default:
                    viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
                    viewHolder
                            .getView()
                            .getViewInfosContainer()
                            .setPadding(leftRightPadding, topBottomPadding, leftRightPadding,
                                    topBottomPadding);
                    break;
            }

            // Icons
            ImageView ivIcon = viewHolder.getView().getViewImageIcon();
            GBTextView tvTitle = viewHolder.getView().getViewTextTitle();
            // Read after the width switch so it reflects the choice just made; it gates both the
            // font and the title text below.
            boolean titleIsShown = (tvTitle.getVisibility() == View.VISIBLE);

            // Icon image
            ivIcon.setImageBitmap(DataManager.instance().getSettingsBitmap(
                    getObjectData().getIcon()
                            .getImageUrl()));

            // An overridable element supplies its own title font and icon colors; otherwise the
            // same values come from the shared UI parameters.
            if (getObjectData().isOverridable()) {

                // Title font
                if (titleIsShown) {
                    tvTitle.setGBSettingsFont(getObjectData()
                            .getOverridableTitlefont());
                }

                // A colored icon keeps its own colors, and the filter is cleared because a
                // recycled view may still carry a tint from an earlier bind. Any other icon is
                // tinted with MULTIPLY, using the selected or normal color depending on the
                // selection state.
                if (getObjectData().getIcon().isColored()) {
                    ivIcon.clearColorFilter();
                } else {
                    ivIcon.setColorFilter(
                            isSelectedItem() ? getObjectData().getOverridableIconSelectedColor()
                                    : getObjectData().getOverridableIconNormalColor(),
                            PorterDuff.Mode.MULTIPLY);
                }

            } else {

                // Title font
                if (titleIsShown) {
                    tvTitle.setGBSettingsFont(pUiParameters.mOverridableTitleFont);
                }

                if (getObjectData().getIcon().isColored()) {
                    ivIcon.clearColorFilter();

                } else {
                    ivIcon.setColorFilter(
                            isSelectedItem() ? pUiParameters.mOverridableIconSelectedcolor
                                    : pUiParameters.mOverridableIconNormalcolor,
                            PorterDuff.Mode.MULTIPLY);

                }
            }

            // Title
            if (titleIsShown) {
                // Title text and its selected color are set only when the title is visible, so in
                // SMALL width the hidden title keeps whatever text it had before.
                tvTitle.setText(getObjectData().getTitleText());
                tvTitle.useSelectedColor(isSelectedItem());
            }

            // Location Background Color

            switch (getObjectData().getBrowsingElementLocation()) {
                // Body cells get a bottom divider only when the separator color is non-zero and
                // the cell is not the last in its group. A separator color of 0 therefore hides
                // the divider everywhere.
                case BODY:

                    // For BodyElement
                    if (pUiParameters.mBodySeparatorColor != 0 && !isTheLastInTheGroup()) {
                        viewHolder.getView().getViewBottomDivider()
                                .setBackgroundColor(pUiParameters.mBodySeparatorColor);
                        viewHolder.getView().getViewBottomDivider()
                                .setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.getView().getViewBottomDivider().setVisibility(View.GONE);
                    }

                    // Background Cell Color
                    if (getObjectData().isOverridable()) {
                        viewHolder.getView().setBackgroundColor(
                                isSelectedItem() ? getObjectData()
                                        .getOverridableSelectedBackgroundColor()
                                        : getObjectData()
                                                .getOverridableBackgroundColor());
                    } else {
                        // A non-overridable body cell takes the shared selected background when
                        // selected and turns transparent otherwise.
                        viewHolder.getView().setBackgroundColor(
                                isSelectedItem() ? pUiParameters.mOverridableSelectedBackgroundcolor
                                        : Color.TRANSPARENT);

                        // Background Cell Image
                        if (pUiParameters.mSelectedBackgroundimage != null && pUiParameters.
                                mSelectedBackgroundimage.isValid()) {
                            // The shared background image appears only on the selected cell, and
                            // null clears it on the others. When no valid image is configured, the
                            // image view is left untouched.
                            viewHolder.getView().getViewImageBackground()
                                    .setImageBitmap(
                                            isSelectedItem() ? DataManager
                                                    .instance()
                                                    .getSettingsBitmap(
                                                    pUiParameters.mSelectedBackgroundimage
                                                            .getImageUrl()) : null);
                        }

                    }

                    break;

                // Footer cells never show a divider.
                case FOOTER:
                    viewHolder.getView().getViewBottomDivider().setVisibility(View.GONE);
                    if (getObjectData().isOverridable()) {

                        // An overridable color of 0 falls back to the footer background color. For
                        // example, a selected background of 0 with a footer color set makes the
                        // selected cell use the footer color, while a non-zero override is used as
                        // it is.
                        int selectedBackgroundColor = getObjectData()
                                .getOverridableSelectedBackgroundColor() == 0 ? pUiParameters.
                                mFooterBackgroundcolor : getObjectData()
                                .getOverridableSelectedBackgroundColor();

                        int notSelectedBackgroundColor = getObjectData()
                                .getOverridableBackgroundColor() == 0 ? pUiParameters.
                                mFooterBackgroundcolor : getObjectData()
                                .getOverridableBackgroundColor();

                        // Background Cell Color
                        viewHolder.getView().setBackgroundColor(
                                isSelectedItem() ? selectedBackgroundColor
                                        : notSelectedBackgroundColor);

                    } else {
                        // Both selection states resolve to the footer background color here.
                        viewHolder.getView().setBackgroundColor(
                                isSelectedItem() ? pUiParameters.mFooterBackgroundcolor
                                        : pUiParameters.mFooterBackgroundcolor);

                        // Background Cell Image
                        if (pUiParameters.mSelectedBackgroundimage != null && pUiParameters.
                                mSelectedBackgroundimage.isValid()) {
                            viewHolder.getView().getViewImageBackground()
                                    .setImageBitmap(
                                            isSelectedItem() ? DataManager
                                                    .instance()
                                                    .getSettingsBitmap(
                                                    pUiParameters.mSelectedBackgroundimage
                                                            .getImageUrl()) : null);
                        }

                    }

                    break;

                // Any other location, such as a header, gets no divider or background change in
                // this method.
                default:
                    break;
            }

        } else {
            // An invalid element is hidden and its height set to 0 so it takes no space in the
            // list.
            viewHolder.getView().setVisibility(View.GONE);
            ViewGroup.LayoutParams lpCell = viewHolder.getView().getLayoutParams();
            if (lpCell != null) {
                lpCell.height = 0;
                viewHolder.getView().setLayoutParams(lpCell);
            }
        }

    }

    @Override
    public LittleSwipeBaseElementUIParams getUIParameters(
            BrowsingSettings.GBBrowsingModeType pGbBrowsingModeType) {
        // Parameters are generated fresh on each call from the browsing mode and this element's
        // location, so different locations can receive different colors.
        return new LittleSwipeBaseElementUIParams().generateParameters(pGbBrowsingModeType,
                getObjectData().getBrowsingElementLocation());
    }

}
