/*
 * Extends the search result list with a full-size map layer drawn over it and a round floating
 * button that slides the map in and out. onCreateView builds the parent's list layout once, then
 * adds a container hosting a MapListFragment child, plus the button. The map starts scrolled out
 * of view, and the button stays GONE until a response with items arrives. onAPIResponse lets the
 * parent update the list first and then feeds the same items to the map. Whether the map is shown
 * is held only in the container's scrollY (0 means shown, minus the screen height means hidden),
 * and the button's selected state mirrors it.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.GBSearchResponseData;
import com.obvizo.v2.core.maps.list.fragments.MapListFragment;
import com.obvizo.v2.data.Settings;

public class SearchMapResultFragment extends SearchResultFragment
{
    /**
     * The tag is built from the parent class name, not from this class.
     */
    private static final String TAG_MAP_FRAGENT = SearchResultFragment.class.getName() + "MapFragment";

    private MapListFragment mMapListFragment;
    private ViewGroup mFragmentLayout;
    private RelativeLayout mMapContainer;
    private ImageButton mImageButton;
    /**
     * Screen height in pixels, read in onCreate before any view exists. It is the scroll distance
     * used to push the map out of the container.
     */
    private int mDeviceHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDeviceHeight = UiUtils.getScreenHeight(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate content view
        if(mFragmentLayout == null){
            mFragmentLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            // Add maps view container
            mMapContainer = new RelativeLayout(getContext());
            mMapContainer.setId(R.id.map_container);
            // Added after the list content, so the map is drawn above it; the button is added
            // later still and sits on top of both.
            mFragmentLayout.addView(mMapContainer);
            // Layout values
            ViewGroup.LayoutParams lpContainer = mMapContainer.getLayoutParams();
            lpContainer.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lpContainer.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mMapContainer.setLayoutParams(lpContainer);

            // Add maps fragment
            mMapListFragment = new MapListFragment(mSectionId);
            // Create fragment and add it
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(mMapContainer.getId(), mMapListFragment, TAG_MAP_FRAGENT);
            ft.commit();

            // Add button to toggle the maps visibility
            mImageButton = new ImageButton(getContext());
            mFragmentLayout.addView(mImageButton);
            // Layout values
            RelativeLayout.LayoutParams lpImageButton = (RelativeLayout.LayoutParams) mImageButton.getLayoutParams();
            lpImageButton.height = lpImageButton.width = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_size);
            lpImageButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpImageButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpImageButton.rightMargin = lpImageButton.bottomMargin = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_margins);
            mImageButton.setLayoutParams(lpImageButton);
            int padding = UiUtils.convertDpToPixel(10.0F);
            mImageButton.setPadding(padding, padding, padding, padding);
            mImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mImageButton.setVisibility(View.GONE);
            // The container starts at scrollY 0, which reads as shown, so this call jumps straight
            // to minus the screen height and leaves the button unselected.
            changeMapVisibility(false, false);
            customizeFloatingButton(mImageButton);

            mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMapVisibility();
                }
            });
        }

        return mFragmentLayout;
    }

    @Override
    public void onAPIResponse(GBSearchResponseData gbSearchResponseData, boolean isSearchLoadMoreRequest) {

        super.onAPIResponse(gbSearchResponseData, isSearchLoadMoreRequest);

        // Refresh result for the map view
        if (gbSearchResponseData != null && gbSearchResponseData.getListItems() != null) {
            if(!gbSearchResponseData.getListItems().isEmpty()) {
                // The map receives the same item list as the result list, with -1 passed as given.
                mMapListFragment.refreshMapPoints(gbSearchResponseData.getListItems(), -1);
                // VISIBLE here does not reveal the map, which stays scrolled off until the button
                // is pressed. An empty but unfinished response changes neither view.
                mMapContainer.setVisibility(View.VISIBLE);
                mImageButton.setVisibility(View.VISIBLE);
            }else if (gbSearchResponseData.isRequestFinished()) {
                mMapContainer.setVisibility(View.GONE);
                mImageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Call this method to switch the visibility of the map view
     */
    private void toggleMapVisibility(){
        // Any non-zero scroll counts as hidden, including one left part-way by a running
        // animation, so pressing the button then shows the map.
        boolean show = mMapContainer.getScrollY() != 0;
        changeMapVisibility(show, true);
    }

    /**
     * Used to change the map visibility
     * @param show is it visible or not?
     * @param animate if yes, then do an animation
     */
    private void changeMapVisibility(boolean show, boolean animate){
        // As we use the scroll Y property on the view. We need to check top position
        boolean currentyVisible = mMapContainer.getScrollY() == 0;
        // Perform anim if visibility changed
        if(currentyVisible != show){
            if(animate) {
                Animation ani;
                if (show) {
                    // Showing starts from the current offset, so it also works from a partial
                    // scroll; hiding always starts from 0.
                    ani = new ScrollAnim(mMapContainer.getScrollY(), 0);
                } else {
                    // With a 1920-pixel screen, hiding animates scrollY from 0 to -1920, moving
                    // the map content one screen height down and out of its container.
                    ani = new ScrollAnim(0, -mDeviceHeight);
                }
                ani.setDuration(300);
                ani.setInterpolator(new DecelerateInterpolator());
                ani.setStartOffset(0);
                mMapContainer.startAnimation(ani);
            }else{
                if (show) {
                    mMapContainer.scrollTo(0, 0);
                } else {
                    mMapContainer.scrollTo(0, -mDeviceHeight);
                }
            }

            // Selection changes as soon as the move starts, before any animation ends.
            // customizeFloatingButton's state list then swaps the icon.
            mImageButton.setSelected(show);
        }
    }

    /**
     * A transation from a Y position to another Y position.
     */
    private class ScrollAnim extends Animation{
        private int mInitialY;
        private int mTargetedY;

        public ScrollAnim(int initialY, int targetedY) {
            mInitialY = initialY;
            mTargetedY = targetedY;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend by interpolatedTime, which already carries the decelerate curve: from 0
            // to -1920, time 0.5 gives -960. The final frame reaches the target, and that scroll
            // stays on the container after the animation ends.
            int newScrollY = (int) (mInitialY + (mTargetedY - mInitialY) * interpolatedTime);
            mMapContainer.scrollTo(0, newScrollY);
        }
    }

    /**
     * Customize the color of the button
     * @param mapButton the button to customize
     */
    private void customizeFloatingButton(final ImageButton mapButton){
        // The oval background and both icon bitmaps are tinted from the section's map-button
        // colour settings.
        ShapeDrawable sd = new ShapeDrawable();
        sd.setShape(new OvalShape());
        sd.getPaint().setColor(Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId));
        mapButton.setBackground(sd);
        // Same for the icon
        final StateListDrawable sld = new StateListDrawable();
        // A StateListDrawable uses the first matching state set, so the selected icon (map shown)
        // must be added before the empty set, which matches every state and supplies the other
        // icon.
        sld.addState(new int[]{android.R.attr.state_selected},
                new BitmapDrawable(getResources(),
                        UiUtils.createColoredBitmap(
                                BitmapFactory.decodeResource(getResources(),R.drawable.maps_list_icon),
                                Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId))));
        sld.addState(new int[]{},
                new BitmapDrawable(getResources(),
                        UiUtils.createColoredBitmap(
                                BitmapFactory.decodeResource(getResources(), R.drawable.user_pager_map_icon),
                                Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId))));
        mapButton.setImageDrawable(sld);
    }

}
