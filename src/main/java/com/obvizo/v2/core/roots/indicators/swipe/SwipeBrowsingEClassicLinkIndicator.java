/*
 * Binds a classic link element to a swipe-mode cell, or collapses its content when the element is
 * not valid to display. For a valid element, the refresh picks gravity, left margin, background
 * color and minimum height by location (header, body or footer). It then sets the icon, its tint,
 * the title font and the background. These come from the element's own overridable settings when
 * it has them, otherwise from the shared swipe parameters. The base indicator's selection state
 * switches the icon tint, background color, selected background image and title color.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEClassicLinkView;

public class SwipeBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuEClassicLinkView, SwipeBrowsingElementClassicLink, SwipeBaseElementUIParams> {

    public SwipeBrowsingEClassicLinkIndicator(SwipeBrowsingElementClassicLink objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuEClassicLinkView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuEClassicLinkView> gbRecyclerViewHolder, SwipeBaseElementUIParams uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
        if (getObjectData().isValidToDisplay()) {
            // check visibility
            viewHolder.getView().setVisibility(View.VISIBLE);
            viewHolder.getView().getViewLayoutContent().setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lpCell = viewHolder.getView().getLayoutParams();
            // Layout params can be null before the view is attached to a parent. In that case the
            // height reset is skipped.
            if (lpCell != null) {
                lpCell.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.getView().setLayoutParams(lpCell);
            }
            // Body gravity, a transparent background and the default element padding are the
            // defaults kept for any location the switch does not match.
            int gravity = uiParameters.mBodyHorizontalAlignGravity;
            int backgroundColor = Color.TRANSPARENT;
            int selectedBackgroundColor;
            int marginleft = 0;
            // This value is read before the header and footer cases replace it. For example, a
            // centered header gets the default element padding on the left but the header/footer
            // margin on the top, right and bottom.
            int margintopbottom = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            int iconColor;

            switch (getObjectData().getBrowsingElementLocation()) {
                case HEADER:
                    gravity = uiParameters.mHeaderHorizontalAlignGravity;
                    // A header that is not centered uses its configured left margin. A centered
                    // one uses the default padding instead.
                    if (gravity != Gravity.CENTER_HORIZONTAL) {
                        marginleft = uiParameters.mHeaderMarginLeft;
                    } else {
                        marginleft = margintopbottom;
                    }
                    backgroundColor = uiParameters.mHeaderBackgroundcolor;
                    // Header and footer drop the minimum height and hide the background image,
                    // which only body cells show.
                    viewHolder.getView().getViewLayoutContent().setMinimumHeight(0);
                    viewHolder.getView().getViewImageBackground().setVisibility(View.GONE);
                    margintopbottom = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_footer_header_topbottom_margins);
                    break;
                case BODY:
                    gravity = uiParameters.mBodyHorizontalAlignGravity;
                    if (gravity != Gravity.CENTER_HORIZONTAL) {
                        marginleft = uiParameters.mBodyMarginLeft;
                    } else {
                        marginleft = margintopbottom;
                    }
                    gravity = uiParameters.mBodyHorizontalAlignGravity;
                    // Body cells use their configured height both as the minimum height and as the
                    // background image height, so the image covers the whole cell.
                    viewHolder.getView().getViewLayoutContent().setMinimumHeight(uiParameters.mBodyCellheight);
                    viewHolder.getView().getViewImageBackground().setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lpImageBg = viewHolder.getView().getViewImageBackground().getLayoutParams();
                    lpImageBg.height = uiParameters.mBodyCellheight;
                    viewHolder.getView().getViewImageBackground().setLayoutParams(lpImageBg);
                    break;
                case FOOTER:
                    gravity = uiParameters.mFooterHorizontalAlignGravity;
                    if (gravity != Gravity.CENTER_HORIZONTAL) {
                        marginleft = uiParameters.mFooterMarginLeft;
                    } else {
                        marginleft = margintopbottom;
                    }
                    gravity = uiParameters.mFooterHorizontalAlignGravity;
                    backgroundColor = uiParameters.mFooterBackgroundcolor;
                    viewHolder.getView().getViewLayoutContent().setMinimumHeight(0);
                    viewHolder.getView().getViewImageBackground().setVisibility(View.GONE);
                    margintopbottom = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_footer_header_topbottom_margins);
                    break;
                default:
                    break;
            }

            // Padding order is left, top, right, bottom, so the right side reuses the top/bottom
            // value.
            viewHolder.getView().getViewInfosContainer().setPadding(marginleft, margintopbottom, margintopbottom, margintopbottom);
            // The location's horizontal gravity is combined with vertical centering for the info
            // container. The title gets the horizontal gravity only.
            viewHolder.getView().getViewInfosContainer().setGravity(gravity | Gravity.CENTER_VERTICAL);
            viewHolder.getView().getViewTextTitle().setGravity(gravity);

            ImageView ivIcon = viewHolder.getView().getViewImageIcon();
            GBSettingsImage iconSettings = getObjectData().getIcon();

            // The icon bitmap is set unmodified; any tint is applied through a color filter below.
            Bitmap coloredIcon = DataManager.instance().getSettingsBitmap(iconSettings.getImageUrl());
            ivIcon.setImageBitmap(coloredIcon);


            GBTextView tvTitle = viewHolder.getView().getViewTextTitle();
            // The shared title font is applied first and is replaced when the element is
            // overridable.
            tvTitle.setGBSettingsFont(uiParameters.mOverridableTitleFont);
            if (getObjectData().isOverridable()) {
                tvTitle.setGBSettingsFont(getObjectData().getOverridableTitlefont());

                if (!iconSettings.isColored()) {
                    iconColor = this.isSelectedItem() ? getObjectData().getOverridableIconSelectedColor() : getObjectData().getOverridableIconNormalColor();
                    // MULTIPLY scales each icon pixel by the tint color. For colored icons, opaque
                    // white leaves the pixels unchanged, which also clears a tint left on a
                    // recycled view.
                    ivIcon.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    ivIcon.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
                }

                ivIcon.setVisibility(getObjectData().isOverridableShowicon() ? View.VISIBLE : View.GONE);

                selectedBackgroundColor = this.isSelectedItem() ? getObjectData().getOverridableSelectedBackgroundColor() : getObjectData().getOverridableBackgroundColor();
                // An override color of 0 falls back to the location background chosen in the
                // switch. For example, a header with no override background shows the header
                // background color.
                selectedBackgroundColor = selectedBackgroundColor == 0 ? backgroundColor : selectedBackgroundColor;
                viewHolder.getView().setBackgroundColor(selectedBackgroundColor);

            } else {
                if (!iconSettings.isColored()) {
                    iconColor = this.isSelectedItem() ? uiParameters.mOverridableIconSelectedcolor : uiParameters.mOverridableIconNormalcolor;
                    ivIcon.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    ivIcon.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
                }

                ivIcon.setVisibility(uiParameters.mOverridableShowIcon ? View.VISIBLE : View.GONE);

                // Without overrides, an unselected cell shows the location background and a
                // selected cell shows the shared selected background color.
                selectedBackgroundColor = this.isSelectedItem() ? uiParameters.mOverridableSelectedBackgroundcolor : backgroundColor;
                viewHolder.getView().setBackgroundColor(selectedBackgroundColor);

                // Touched only when a valid selected image is configured. Unselected cells get
                // null, which clears an image left from an earlier selected bind.
                if (uiParameters.mSelectedBackgroundimage != null && uiParameters.mSelectedBackgroundimage.isValid()) {
                    Bitmap backgroundBitmap = this.isSelectedItem() ? DataManager.instance().getSettingsBitmap(uiParameters.mSelectedBackgroundimage.getImageUrl()) : null;
                    viewHolder.getView().getViewImageBackground().setImageBitmap(backgroundBitmap);
                }
            }

            tvTitle.setText(getObjectData().getTitleText());
            // The title text color follows the selection state, like the icon tint and background
            // above.
            tvTitle.useSelectedColor(this.isSelectedItem());

        } else {
            // Only the content layout is hidden. The cell keeps its own visibility and layout
            // params, and requestLayout makes the list measure it again.
            viewHolder.getView().getViewLayoutContent().setVisibility(View.GONE);
            viewHolder.getView().requestLayout();
        }
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType gbBroswingModeType) {
        return new SwipeBaseElementUIParams().generateParameters(gbBroswingModeType, getObjectData().getBrowsingElementLocation());
    }

}
