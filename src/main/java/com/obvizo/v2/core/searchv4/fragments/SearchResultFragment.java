/*
 * Shows the results of a keyword search for one section and search type in a recycler list, with
 * an empty-state icon and text, and a swipe layout that drives refresh and load-more. newInstance
 * stores the section and type as arguments, picking the map subclass for the map type, and
 * onCreate reads them to build the adapter. doSearchKeyword records the keyword and, when allowed
 * and the view exists, sends the request with this fragment as callback. onAPIResponse then
 * filters each response and applies it to the adapter, empty view and load-more state. A click
 * hands the shown items to SearchTransactionBundle and opens SearchDetailActivity at the clicked
 * position.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBSearchResponseData;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.searchv4.UtilsSearch;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.searchv4.adapters.SearchResultRecyclerAdapter;
import com.obvizo.v2.core.searchv4.data.SearchManagerAPI;
import com.obvizo.v2.core.searchv4.data.SearchTransactionBundle;
import com.obvizo.v2.core.searchv4.data.SearchType;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class SearchResultFragment extends Fragment
        implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, SwipeRefreshLayout.Callbacks, SearchManagerAPI.OnSearchAPIResponse {

    private static final String TAG = SearchResultFragment.class.getSimpleName();

    private SearchResultRecyclerAdapter mRecyclerAdapter;
    private GBRecyclerView mRecyclerView;
    private ViewGroup mFragmentLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Keyword of the latest doSearchKeyword call. notifyPageSelected, onRefresh and onLoadMore
     * reuse it and do nothing while Utils.isStringNonNull rejects it.
     */
    private String mPendingKeywordSearch = null;
    private String mSearchType;
    /**
     * Once set to the no-results message, a layout built afterwards shows it instead of the search
     * prompt.
     */
    private String emptyTextToDisplay = null;
    /**
     * True until the first response is processed, so that first response is applied even when it
     * is empty and unfinished.
     */
    private boolean isFirstRequest;
    /**
     * Latest response of any kind, including ones onAPIResponse does not display. Load-more,
     * hasLoadMore and onItemClick read it.
     */
    private GBSearchResponseData mLastSearchResponseData;

    // Empty views
    private ViewGroup mEmptyContainer;
    private ImageView mEmptyImageView;
    private GBTextView mEmptyTextView;

    protected String mSectionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFirstRequest = true;

        Bundle bundle = getArguments();
        // Requires the arguments written by newInstance under these two keys.
        mSectionId = bundle.getString("sectionId");
        mSearchType = bundle.getString("searchType");
        mRecyclerAdapter = new SearchResultRecyclerAdapter(getActivity(), mSectionId, SearchType.getSearchTypeByTypeValue(mSearchType),
                MediaControllerCompat.getMediaController(getActivity()));
        mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built once and returned on later calls, so the list, adapter binding and empty-state
        // text survive a new request for the view.
        if (mFragmentLayout == null)
        {
            // Inflate the layout for this fragment
            mFragmentLayout = (ViewGroup) inflater.inflate(R.layout.search_results_fragment, null, true);
            mFragmentLayout.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));

            mRecyclerView = (GBRecyclerView) mFragmentLayout.findViewById(R.id.list_recyclerview);

            // Any touch on the list hides the keyboard. Returning false leaves the event
            // unconsumed, so scrolling and clicks still reach the list.
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    UtilsSearch.hideKeyboard(v);
                    return false;
                }
            });

            mEmptyContainer = (ViewGroup) mFragmentLayout.findViewById(R.id.empty_container);
            mEmptyContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    UtilsSearch.hideKeyboard(v);
                    return false;
                }
            });

            mEmptyImageView = (ImageView) mFragmentLayout.findViewById(R.id.iv_empty_icon);
            mEmptyTextView = (GBTextView) mFragmentLayout.findViewById(R.id.tv_empty_text);

            mSwipeRefreshLayout = (SwipeRefreshLayout) mFragmentLayout.findViewById(R.id.swipe_layout);


            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            // MULTIPLY tints the icon with the section's empty-screen colour.
            mEmptyImageView.setColorFilter(Settings.getGbsettingsSectionsEmptyscreenIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);
            mEmptyTextView.setTextColor(Settings.getGbsettingsSectionsEmptyscreenTextcolor(mSectionId));

            // Set text + icon
            if (emptyTextToDisplay == null)
            {
                mEmptyTextView.setText(Languages.getSearchSomething());
            }
            else
            {
                mEmptyTextView.setText(emptyTextToDisplay);
            }

            mEmptyImageView.setImageResource(R.drawable.search_icon);

            // Shows the empty view while the adapter holds no items, for example before any
            // search.
            refreshEmptyContainerVisibility();

            // Both swipe gestures start disabled. doSearchKeyword turns refresh on, and each
            // applied response sets load-more from hasLoadMore.
            mSwipeRefreshLayout.setLoadMoreEnabled(false);
            mSwipeRefreshLayout.setRefreshEnabled(false);
            mSwipeRefreshLayout.setCallbacks(this);
        }

        return mFragmentLayout;
    }

    @Override
    public void onAPIResponse(GBSearchResponseData gbSearchResponseData, boolean isSearchLoadMoreRequest) {


        // A response is applied unless it is non-null, unfinished, empty and not the first. For
        // example, after the first response, an unfinished empty response for a new keyword is
        // only stored, so the current list stays until items or a final answer arrive.
        if (gbSearchResponseData == null || gbSearchResponseData.isRequestFinished() || !gbSearchResponseData.isEmptyResult() || isFirstRequest) {

            mSwipeRefreshLayout.setLoadingMore(false);
            mSwipeRefreshLayout.setLoadMoreEnabled(false);

            // The refresh spinner and gesture are switched off only once the request reports it is
            // finished.
            if (gbSearchResponseData != null && gbSearchResponseData.isRequestFinished())
            {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setRefreshEnabled(false);
            }

            if (gbSearchResponseData != null)
            {
                //on request finish and that have a result empty
                if (gbSearchResponseData.isRequestFinished() &&
                        gbSearchResponseData.isEmptyResult() &&
                        !isFirstRequest &&
                        mPendingKeywordSearch.contentEquals(gbSearchResponseData.getSearchKeywords()) &&
                        !mLastSearchResponseData.isEmptyResult())
                {
                    mLastSearchResponseData = gbSearchResponseData;
                    return;
                }

                mLastSearchResponseData = gbSearchResponseData;

                setSearchResult(gbSearchResponseData, mPendingKeywordSearch, gbSearchResponseData.getListItems());
                // Load-more is re-evaluated after every applied response, from the response just
                // stored.
                mSwipeRefreshLayout.setLoadMoreEnabled(hasLoadMore());
            }

            isFirstRequest = false;

        }
        else
        {
            mLastSearchResponseData = gbSearchResponseData;
        }

    }

    /**
     * Without byPassThrottle, or before the view exists, only the keyword is stored;
     * notifyPageSelected sends it later with byPassThrottle set.
     */
    public void doSearchKeyword(String keyword, boolean byPassThrottle) {

        mPendingKeywordSearch = keyword;

        if (byPassThrottle && mSwipeRefreshLayout != null) {

            mSwipeRefreshLayout.setRefreshEnabled(true);
            mSwipeRefreshLayout.setRefreshing(true);
            SearchManagerAPI.getInstance().executeSearchRequest(mSectionId, mSearchType, keyword, SearchResultFragment.this, false);
        }
    }

    public void setSearchResult(GBSearchResponseData gbSearchResponseData, String keyword, List<GBItem> listItems) {
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.addListData(listItems, true);
        }

        // Only a finished empty result replaces the empty text, with a message built from the
        // keyword. The message is also kept for layouts built later.
        if (gbSearchResponseData.isRequestFinished() && gbSearchResponseData.isEmptyResult()) {
            emptyTextToDisplay = Languages.getSearchNoResults(keyword);
            mEmptyTextView.setText(emptyTextToDisplay);
        }

        refreshEmptyContainerVisibility();
    }

    private void refreshEmptyContainerVisibility()
    {
        // The null checks let this run before onCreate or onCreateView has set the adapter or
        // views.
        if (mRecyclerAdapter != null && mEmptyContainer != null) {
            if (mRecyclerAdapter.getGBItemsCount() > 0)
            {
                mEmptyContainer.setVisibility(View.GONE);
            }
            else
            {
                mEmptyContainer.setVisibility(View.VISIBLE);
            }

        }
    }



    public void notifyPageSelected() {

        if (Utils.isStringNonNull(mPendingKeywordSearch)) {
            doSearchKeyword(mPendingKeywordSearch, true);
        }
    }

    public static SearchResultFragment newInstance(String sectionId, String type) {

        SearchResultFragment fragment = null;

        // The map type gets the map subclass; every other type, including unknown ones, gets the
        // plain list.
        if (type.equals(SearchType.SEARCH_MAP.getTypeValue())) {
            fragment = new SearchMapResultFragment();
        } else {
            fragment = new SearchResultFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        bundle.putString("searchType", type);
        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public void onRefresh() {
        if (Utils.isStringNonNull(mPendingKeywordSearch)) {
            SearchManagerAPI.getInstance().executeSearchRequest(mSectionId, mSearchType, mPendingKeywordSearch, SearchResultFragment.this, false);
        }
    }

    @Override
    public void onLoadMore() {
        if (Utils.isStringNonNull(mPendingKeywordSearch)) {
            // Load-more continues from the last stored response, whose next-page value also
            // decides hasLoadMore.
            SearchManagerAPI.getInstance().executeLoadMoreRequest(mLastSearchResponseData, SearchResultFragment.this);
        }
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator gbItemView, int position) {

        Intent i = new Intent(getActivity(), SearchDetailActivity.class);

        // Keywords come from the last response, not the pending keyword. They go both to
        // SearchTransactionBundle.instance and into the intent extras, pairing the stored items
        // with this launch.
        String keywords = mLastSearchResponseData.getSearchKeywords();

        SearchTransactionBundle.instance(keywords).setItems(mRecyclerAdapter.getListResultItems());
        i.putExtra("keywords", keywords);
        // The position indexes the adapter's result list that was just stored.
        i.putExtra("selectedItem", position);
        i.putExtra("sectionIndex", mSectionId);

        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        // The keyboard is hidden after the detail screen is launched, using the list as the token
        // source.
        UtilsSearch.hideKeyboard(mRecyclerView);
    }


    public boolean hasLoadMore() {
        // Load-more is offered only when a stored response has a next-page value accepted by
        // Utils.isStringNonNull.
        return mLastSearchResponseData != null && Utils.isStringNonNull(mLastSearchResponseData.getNextPage());
    }

}
