/*
 * Base Android fragment for a section's item list: it reads a section id and subsection index from
 * its arguments and picks a category template from Settings, which sets the height of a strip
 * under the navbar. onCreateView inflates the page, takes that strip from the parent
 * SimpleNavbarPagerFragment and sizes it. The list and RecyclerView scroll callbacks then shrink
 * the strip and, when mNavbarDisparition is set, slide and scale the navbar by following the
 * bottom edge of mUnderNavBarRef. onLoadMore and onRefresh ask DataManager for items with this
 * fragment as the listener.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;

public abstract class SimpleMulticatListFragment
        extends Fragment implements AbsListView.OnScrollListener, SwipeRefreshLayout.Callbacks, IDataManager.ItemsListener {

    protected String mSectionId = null;
    protected int mSubsectionIndex = -1;
    /**
     * Stays NONE unless the section has subsections enabled and more than one of them; the same
     * rule is applied in the constructor and in recoverBundle.
     */
    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;

    private ViewGroup mContentView;
    protected View mRootView;
    protected View mFirstCell;
    protected View mUnderNavBarRef;
    public View mUnderNavbar;
    protected ProgressBar mProgressBar;
    /**
     * Set only when a touch drag starts and never cleared here, so scroll events before the first
     * user drag leave the navbar and strip untouched.
     */
    protected boolean mUserScrolled;
    /**
     * Height in pixels of everything under the navbar: the category band plus an optional sorting
     * tab row.
     */
    protected int mCircleHeight = 0;

    protected String mNextPage, mSortingName;
    protected int mUnderNavbarHeight, mNavbarHeight;
    ArrayList<GBItem> mItemsList;
    protected float mPreviousScaleY = 1;
    protected boolean mNavbarDisparition;
    protected ImageView mNoContentImage;
    protected CommonNavbar mNavbar;

    public SimpleMulticatListFragment() {

        recoverBundle(getArguments());
    }

    /**
     * Reuses any existing arguments bundle, so earlier arguments are kept and only these two keys
     * are overwritten.
     */
    public SimpleMulticatListFragment(String pSectionId, int pSubsectionIndex) {

        Bundle args = createOrGetBundle();
        args.putString("sectionId", pSectionId);
        args.putInt("subsection_index", pSubsectionIndex);
        mCategoryTemplate = Settings.getGbsettingsSectionsSubsectionsEnabled(pSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(pSectionId) > 1 ? Settings.getGbsettingsSectionsCategoriesTemplate(pSectionId) : SettingsConstants.CategoryTemplate.NONE;
        setArguments(args);
    }

    /**
     * A null bundle leaves every field at its current value; a missing index falls back to -1.
     */
    protected void recoverBundle(Bundle b) {

        if (null != b) {
            this.mSectionId = b.getString("sectionId");
            this.mSubsectionIndex = b.getInt("subsection_index", -1);
            this.mCategoryTemplate = Settings.getGbsettingsSectionsSubsectionsEnabled(this.mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(this.mSectionId) > 1 ? Settings.getGbsettingsSectionsCategoriesTemplate(this.mSectionId) : SettingsConstants.CategoryTemplate.NONE;
        }
    }

    public Bundle createOrGetBundle() {

        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before onCreateView, because computeUnderNavbarHeight reads the
        // mCategoryTemplate set here.
        recoverBundle(getArguments());

        mItemsList = new ArrayList<GBItem>();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.root_multicat_fragment, null,
                false);

        mContentView = (ViewGroup) mRootView.findViewById(R.id.multicat_page_root);
        mProgressBar = (ProgressBar) mRootView
                .findViewById(R.id.root_list_progressbar);

        mNoContentImage = (ImageView) mRootView.findViewById(R.id.no_content_image);
        mNoContentImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsNocontentimageImageurl()));

        mFirstCell = new FrameLayout(mRootView.getContext());
        mUnderNavBarRef = mFirstCell;
        // Precondition: the parent fragment must be a SimpleNavbarPagerFragment, otherwise this
        // cast throws ClassCastException.
        mUnderNavbar = ((SimpleNavbarPagerFragment)getParentFragment()).mUnderNavbar;
        mNavbarHeight = getResources().getDimensionPixelOffset(R.dimen.navbar_height);

        // Order matters: mNavbarHeight must be set first because it is part of the total, and the
        // height must be computed before setUnderNavbarHeight applies it.
        computeUnderNavbarHeight();
        setUnderNavbarHeight();

        return mRootView;
    }

    @Override
    public void onLoadMore() {
        // Continues from the mNextPage cursor with the current sorting name.
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }

    @Override
    public void onRefresh() {
        // Logs the refresh under the section's title before reloading through the shorter getItems
        // overload, which takes no page cursor or sorting.
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    public ArrayList<GBItem> getmItemsList() {
        return this.mItemsList;
    }

    protected ViewGroup getContentView() {
        return mContentView;
    }

    protected void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public View getFirstCell() {

        return mFirstCell;
    }

    /**
     * Example with assumed dimensions: a CIRCLEBAND band of 100 px and a sorting tab of 40 px (two
     * or more sorting targets) give mCircleHeight 140; with a 56 px navbar, mUnderNavbarHeight
     * becomes 196.
     */
    protected void computeUnderNavbarHeight() {

        if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
            mCircleHeight = getResources().getDimensionPixelOffset(R.dimen.circleband_height);
        } else if (mCategoryTemplate == SettingsConstants.CategoryTemplate.PAGER) {
            mCircleHeight = getResources().getDimensionPixelOffset(R.dimen.category_pager_height);
        } else if (mCategoryTemplate == SettingsConstants.CategoryTemplate.DROPDOWN) {
            mCircleHeight = getResources().getDimensionPixelOffset(R.dimen.categorie_dropdown_top_container_height);
        } else {
            mCircleHeight = 0;
        }

        // The sorting tab row counts only when more than one sorting target is enabled; with
        // exactly one, no tab height is added.
        if (Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId).size() > 1)
            mCircleHeight += getResources().getDimensionPixelOffset(R.dimen.sorting_tab_height);

        mUnderNavbarHeight = mNavbarHeight + mCircleHeight;
    }

    protected void setUnderNavbarHeight() {

        // mUnderNavbar must sit in a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUnderNavbar
                .getLayoutParams();
        params.height = mUnderNavbarHeight;
        mUnderNavbar.setLayoutParams(params);
    }

    /**
     * Despite the name, this sets the strip's height, clamped to 0..mUnderNavbarHeight; the call
     * with -mUnderNavbarHeight therefore collapses it to 0.
     */
    protected void setUnderNavbarMargin(int navbarBottom) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUnderNavbar
                .getLayoutParams();

        if (navbarBottom < 0) {
            navbarBottom = 0;
        } else if (navbarBottom > mUnderNavbarHeight) {
            navbarBottom = mUnderNavbarHeight;
        }
        params.height = navbarBottom;

        mUnderNavbar.setLayoutParams(params);
    }

    protected void setNavbarMargin(int margin) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNavbar
                .getLayoutParams();
        // A margin of 0 gives topMargin -mNavbarHeight, pushing the navbar fully above the top
        // edge, while a margin equal to mNavbarHeight gives topMargin 0, fully visible.
        params.topMargin = margin - mNavbarHeight;
        mNavbar.setLayoutParams(params);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            mUserScrolled = true;
    }

    // Shrinks the under-navbar (and slides the navbar, if it can disappear) as the first cell scrolls away
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (mUserScrolled && mUnderNavBarRef != null) {

            // Once the reference view is off screen, the strip is collapsed and the navbar, if it
            // can disappear, is hidden.
            if (!mUnderNavBarRef.isShown()) {

                setUnderNavbarMargin(-mUnderNavbarHeight);
                if (mNavbarDisparition)
                    setNavbarMargin(0);
            } else {
                int refBottom = mUnderNavBarRef.getBottom();
                int underNavBarBottom = refBottom;
                if (underNavBarBottom > mUnderNavbarHeight)
                    underNavBarBottom = mUnderNavbarHeight;
                if (underNavBarBottom < 0)
                    underNavBarBottom = 0;

                setUnderNavbarMargin(underNavBarBottom);
                if (mNavbarDisparition) {
                    // The navbar uses only the part of refBottom left after the category band.
                    // With mCircleHeight 140, mNavbarHeight 56 and refBottom 170: the strip is
                    // 170, navBarBottom is 30, topMargin is -26 and scaleY is about 0.54.
                    int navBarBottom = refBottom - mCircleHeight;

                    if (navBarBottom < 0)
                        navBarBottom = 0;
                    if (navBarBottom > mNavbarHeight)
                        navBarBottom = mNavbarHeight;

                    setNavbarMargin(navBarBottom);
                    float scaleY = (float) Math.abs(navBarBottom) / (float) mNavbarHeight;
                    if (scaleY > 1)
                        scaleY = 1;
                    // Animates from the previous scale, stored just after, so each call continues
                    // from where the last one ended.
                    mNavbar.setAspectScaleAnim(mPreviousScaleY, scaleY);
                    mPreviousScaleY = scaleY;
                    mNavbar.checkNavBarLayout(refBottom);
                }
            }
        }
    }

    public CommonNavbar getNavbar() {
        return mNavbar;
    }

    public void setNavbar(CommonNavbar mNavbar) {
        this.mNavbar = mNavbar;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public void setSectionId(String mSectionId) {
        this.mSectionId = mSectionId;
    }

    public void setSubsectionIndex(int mSubsectionIndex) {
        this.mSubsectionIndex = mSubsectionIndex;
    }

    /**
     * Same logic as onScroll for RecyclerView lists. Unlike onScroll, it has no null check, so
     * mUnderNavBarRef must be non-null before the first drag.
     */
    protected RecyclerView.OnScrollListener getOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {

                // The AbsListView touch-scroll constant has the value 1, the same as
                // RecyclerView's dragging state, so this detects a user drag.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    mUserScrolled = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mUserScrolled) {

                    if (!mUnderNavBarRef.isShown()) {

                        setUnderNavbarMargin(-mUnderNavbarHeight);
                        if (mNavbarDisparition)
                            setNavbarMargin(0);
                    } else {
                        int refBottom = mUnderNavBarRef.getBottom();
                        int underNavBarBottom = refBottom;
                        if (underNavBarBottom > mUnderNavbarHeight)
                            underNavBarBottom = mUnderNavbarHeight;
                        if (underNavBarBottom < 0)
                            underNavBarBottom = 0;

                        setUnderNavbarMargin(underNavBarBottom);
                        if (mNavbarDisparition) {
                            // Same calculation as in onScroll: refBottom minus the band height,
                            // clamped to 0..mNavbarHeight, then applied as the navbar margin and
                            // the scale.
                            int navBarBottom = refBottom - mCircleHeight;

                            if (navBarBottom < 0)
                                navBarBottom = 0;
                            if (navBarBottom > mNavbarHeight)
                                navBarBottom = mNavbarHeight;

                            setNavbarMargin(navBarBottom);
                            float scaleY = (float) Math.abs(navBarBottom) / (float) mNavbarHeight;
                            if (scaleY > 1)
                                scaleY = 1;
                            mNavbar.setAspectScaleAnim(mPreviousScaleY, scaleY);
                            mPreviousScaleY = scaleY;
                            mNavbar.checkNavBarLayout(refBottom);
                        }
                    }
                }

            }
        };
    }

}
