/*
 * Hosts a horizontally scrolled container with the list pager in one part and a map fragment one
 * screen wide in the other, and switches between them by animating the container's scroll offset.
 * Each pager page reports its points through the listener. The points are cached by subsection
 * index and sent to the map only when that page is on screen; changing pages later sends the
 * cached points for the new page. While the map shows, the category selector is hidden and the
 * under-navbar is cut to the navbar's height, then restored when the list returns. onCreateView
 * must run first, since it builds every view and fragment the other methods use.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.list.adapters.MapsListPagerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class MapsListPagerFragment extends SimpleNavbarPagerFragment {

    private static final String TAG = MapsListPagerFragment.class.getSimpleName();

    // The map list container (maps_list_pager_fragment.xml)
    private LinearLayout mFragmentContainer;

    /**
     * Screen width in pixels, used both as the map container's width and as the scroll offset that
     * shows the map: scrollX 0 shows the list, and scrollX equal to this value shows the map.
     */
    private int mDeviceWidth;

    // The map fragment
    private MapListFragment mMapListFragment;

    /**
     * Passed to the pager adapter; only the three-argument constructor sets it, so it is null
     * after the no-argument constructor.
     */
    private SettingsConstants.TemplateType mTemplateType;

    // The under-navbar height in use before it was cut back to the navbar's height
    private int mSavedUnderNavbarHeight;
    /**
     * True while the under-navbar is at the navbar's height. It keeps a second hide from
     * overwriting mSavedUnderNavbarHeight with the already cut height.
     */
    private boolean mUnderNavbarShrunk;

    /**
     * Last point list reported for each page, keyed by subsection index (0 for a section without
     * subsections); a new report replaces the old list rather than merging with it.
     */
    private SparseArray<List<GBItem>> mMapsListItemsBySubsection = new SparseArray<List<GBItem>>();

    /**
     * Pages report here when they have points. The list is cached before any check, so a page that
     * reports while off screen still gets its points shown once it is selected.
     */
    private MapsListPagerAdapter.MapsListListener mMapsListListener = new MapsListPagerAdapter.MapsListListener() {
        @Override
        public void refreshMapPlaces(ArrayList<GBItem> pointsList, int subsectionIndex) {
            // -1 means the section has no subsections
            int index = subsectionIndex == -1 ? 0 : subsectionIndex;
            mMapsListItemsBySubsection.put(index, pointsList);
            // For example, if page 2 reports while page 0 is current, the list is stored under key
            // 2 and the map keeps page 0's points until the user swipes to page 2.
            if (subsectionIndex == -1 || mPager.getCurrentItem() == subsectionIndex) {
                mMapListFragment.refreshMapPoints(pointsList, subsectionIndex);
            }
        }
    };

    public MapsListPagerFragment() {
    }

    public MapsListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template) {
        super(pSectionId, pSubsectionIndex);
        mTemplateType = template;
    }


    // ----------- Fragment creation and settings -----------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        GBLog.i(TAG, "onCreateView");

        // Init category view
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Reset on every view creation so a cut height recorded for an earlier view is never
        // restored onto this one.
        mUnderNavbarShrunk = false;

        inflater.inflate(R.layout.maps_list_pager_fragment, getContentView(), true);

        mFragmentContainer = (LinearLayout) v.findViewById(R.id.horizontal_scroll_content);
        FrameLayout mapContainer = (FrameLayout) v.findViewById(R.id.map_container);

        // init the pager with adapter
        mDeviceWidth = this.getResources().getDisplayMetrics().widthPixels;
        mPager = (ViewPager) v.findViewById(R.id.multicat_pager);
        // The adapter gets the listener, which is how its pages fill mMapsListItemsBySubsection.
        FragmentStatePagerAdapter adapter = new MapsListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mMapsListListener);
        mPager.setAdapter(adapter);

        // The map gets exactly one screen width, so a scroll of mDeviceWidth lines it up with the
        // screen.
        mapContainer.setLayoutParams(new LinearLayout.LayoutParams(mDeviceWidth, LinearLayout.LayoutParams.FILL_PARENT));

        // Init MapFragment
        mMapListFragment = new MapListFragment(mSectionId);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(mapContainer.getId(), mMapListFragment, "map" + hashCode());
        ft.commit();

        ImageButton mapButton = (ImageButton) v.findViewById(R.id.map_button);
        // If the section allows a list, the floating button toggles between list and map, and the
        // settings choose which shows first. Otherwise the map is shown at once and the button
        // keeps its layout visibility.
        if (Settings.getGbsettingsSectionsDisplaylist(mSectionId)) {
            customizeFloatingButton(mapButton);
            mapButton.setVisibility(View.VISIBLE);

            boolean displayListFirst = Settings.getGbsettingsSectionsDisplaylistfirst(mSectionId);
            if (!displayListFirst) {
                scrollToMapWithoutAnim();
                // Selected means the map is on screen, and it picks the button's icon from the
                // state list built in customizeFloatingButton.
                mapButton.setSelected(true);
            }
            mapButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleMapAndList();
                    // Flipped on each click, together with the toggle, so the icon follows the
                    // side being scrolled to.
                    v.setSelected(!v.isSelected());
                }
            });

        } else {

            scrollToMapWithoutAnim();
        }

        initPagerBehaviour();

        return v;
    }


    /**
     * Paints the button as an oval in the section's background color and gives it two icons tinted
     * in the section's icon color: the list icon when selected (map shown) and the map icon
     * otherwise.
     */
    private void customizeFloatingButton(ImageButton mapButton) {
        ShapeDrawable sd = new ShapeDrawable();
        sd.setShape(new OvalShape());
        sd.getPaint().setColor(Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId));

        mapButton.setBackground(sd);

        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(),
                UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.maps_list_icon), Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId))));
        // An empty state set matches any state, and StateListDrawable uses the first entry that
        // matches, so this fallback must be added after the selected entry.
        sld.addState(new int[]{}, new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.user_pager_map_icon),
                Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId))));

        mapButton.setImageDrawable(sld);
    }


    @Override
    protected void initPagerBehaviour() {
        super.initPagerBehaviour();

        // Each page change updates the category selection and moves the map to the new page's
        // cached points.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setSelection(position);
                refreshMarkersOnMap(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    // -----------Map list transition -----------


    private void toggleMapAndList() {
        ScrollAnim ani;
        // A scroll offset other than zero means the map is at least partly in view, so the toggle
        // goes back to the list; from zero it goes to the map.
        if (mFragmentContainer.getScrollX() != 0) {
            ani = new ScrollAnim(mFragmentContainer.getScrollX(), 0);

            // Categories are only shown with more than one subsection. On the way back to the list
            // they reappear only when the animation ends, after the container has scrolled back.
            if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
                ani.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showOrHideCategorie(true);
                    }
                });
            }
        } else {
            ani = new ScrollAnim(0, mDeviceWidth);

            if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
                // On the way to the map they are hidden before the animation starts.
                showOrHideCategorie(false);
            }
        }

        ani.setDuration(300);
        ani.setInterpolator(new DecelerateInterpolator());
        ani.setStartOffset(0);
        // ScrollAnim moves the content through scrollTo rather than a view transform, so the last
        // scroll value stays after the animation ends.
        mFragmentContainer.startAnimation(ani);

    }


    /**
     * Sets the visibility of the selector that matches the base class's category template. Hiding
     * also cuts the under-navbar to the navbar's height, saving the earlier height only once;
     * showing restores it only if it was cut.
     */
    private void showOrHideCategorie(boolean toVisible) {

        switch (mCategoryTemplate) {
            case CIRCLEBAND:
                mCircleBand.setVisibility(toVisible ? View.VISIBLE : View.GONE);
                break;

            case PAGER:
                mCategoryPagerIndicator.setVisibility(toVisible ? View.VISIBLE : View.GONE);
                break;

            case DROPDOWN:
                mCategorieDropdown.setVisibility(toVisible ? View.VISIBLE : View.GONE);
                break;

            default:
                break;

        }

        if (!toVisible) {
            // update the underNavbar
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mUnderNavbar.getLayoutParams();
            // Example: with an under-navbar of 150 px and a navbar of 56 px, the first hide saves
            // 150 and sets 56. A second hide keeps 150 saved instead of 56, and the next show
            // restores 150.
            if (!mUnderNavbarShrunk) {
                mSavedUnderNavbarHeight = params.height;
                mUnderNavbarShrunk = true;
            }
            // The height is read at call time, and a view that has not been laid out yet reports
            // 0.
            params.height = mNavbar.getHeight();
            mUnderNavbar.setLayoutParams(params);
        } else if (mUnderNavbarShrunk) {
            // When the categories come back, the under-navbar gets its earlier height again.
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mUnderNavbar.getLayoutParams();
            params.height = mSavedUnderNavbarHeight;
            mUnderNavbar.setLayoutParams(params);
            mUnderNavbarShrunk = false;
        }
    }


    private void scrollToMapWithoutAnim() {
        mFragmentContainer.scrollTo(mDeviceWidth, 0);

        // If we go directly to the map
        // we need to hide the categories
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showOrHideCategorie(false);
            }
        }, 1200);
    }


    /**
     * Drives the container's horizontal scroll from mInitialX to mTargetedX along the animation's
     * interpolated time; the interpolator set in toggleMapAndList controls the speed.
     */
    private class ScrollAnim extends Animation {

        private int mInitialX;
        private int mTargetedX;

        public ScrollAnim(int initialX, int targetedX) {
            mInitialX = initialX;
            mTargetedX = targetedX;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: from 0 to 1080 at interpolatedTime 0.5 gives scrollX 540, and at 1.0 it
            // reaches 1080 exactly.
            int newScrollX = (int) (mInitialX + (mTargetedX - mInitialX) * interpolatedTime);
            mFragmentContainer.scrollTo(newScrollX, 0);
        }
    }

    private void refreshMarkersOnMap(int subsectionIndex) {
        // Uses the last list cached for that page; if the page has not reported yet,
        // SparseArray.get returns null and that null goes to the map fragment.
        mMapListFragment.refreshMapPoints(mMapsListItemsBySubsection.get(subsectionIndex), subsectionIndex);
    }
}
