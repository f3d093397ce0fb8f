/*
 * Home screen that lists widgets in a recycler view below the scrolling navbar of its base class.
 * onCreateView inflates the list into the content view and makes the first cell the scroll
 * listener's reference view. It also turns on navbar hiding for the HIDE effect and wires the
 * adapter to a WidgetsManager that loads the widgets and notifies both the adapter and this
 * fragment. Every lifecycle callback is forwarded to the adapter after the super call.
 * Pull-to-refresh reloads the widgets and clears the spinner after a fixed delay.
 */
package com.obvizo.v2.core.home.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.home.adapters.HomeListAdapter;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class HomeListFragment extends HomeBaseFragment implements SwipeRefreshLayout.Callbacks, WidgetsManager.WidgetManagerListener {
	
	private HomeListAdapter mHomeListAdapter;
	private WidgetsManager mWidgetsManager;
	private GBRecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeLayout;
	private boolean isNavbarTransparent = false;
	
	public HomeListFragment() {
		super();
	}
	
	public HomeListFragment(String pSectionId){
		super(pSectionId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.common_recyclerview_fragment, getContentView(), true);
		isNavbarTransparent = UiUtils.isNavbarTransparent(mSectionId);

		// This must be set before the base scroll listener is attached below, because that
		// listener reads it on every scroll.
		mUnderNavBarRef = mFirstCell;
		mNavbarDisparition = mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;

		// Recycler view
		mRecyclerView = (GBRecyclerView)v.findViewById(R.id.list);
		
		// Swipe layout
        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
		mSwipeLayout.initUI(mSectionId, mCategoryTemplate, Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        // Load-more is switched off, which matches the empty onLoadMore.
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setCallbacks(this);
        mRecyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.addOnScrollListener(mBaseScrollListener);
        
		mHomeListAdapter = new HomeListAdapter(getActivity(), new GBBaseAdapterConfigs.Builder()
		.setFirstCell(mFirstCell)
		.setSearchEnabled(false)
		.build(), mSectionId);
		
		mRecyclerView.setGBAdapter(mHomeListAdapter);
		
		mWidgetsManager = new WidgetsManager(getActivity(), mSectionId);
		// Both the adapter and this fragment receive widget results: the adapter for the list
		// content, the fragment for under-navbar visibility.
		mWidgetsManager.addListener(mHomeListAdapter);
		mWidgetsManager.addListener(this);
		// Loading starts before the adapter receives ONCREATE further down.
		mWidgetsManager.loadWidgets();
		
		mUnderNavbar.setImageBitmap(null);
		
		// The adapter receives the restored state so its listeners can rebuild from it.
		mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONCREATE, savedInstanceState);
		
		return v;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONSTART, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONRESUME, null);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONSTOP, null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONPAUSE, null);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONDESTROY, null);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONSAVEINSTANCESTATE, outState);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONLOWMEMORY, null);
	}
	
	@Override
	public void onRefresh() {
		// The spinner is cleared 2000 ms later whether or not the refresh has finished. The
		// Handler is bound to the calling thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeLayout.setRefreshing(false);
			}
		}, 2000);
		mWidgetsManager.refreshWidgets();
	}


	@Override
	public void onLoadMore() {
		// Don't use for the moment
	}
	
	@Override
	public void onDataRefreshedSuccess(List<GBWidgetItem> widgetItems, boolean cleanPreviousData) {
		// Only the first widget decides the layout. If it should begin under the navbar and the
		// navbar is transparent, both the under-navbar and the reference view are hidden;
		// otherwise both are shown. A null or empty list keeps them visible, and cleanPreviousData
		// is not used.
		boolean useFirstCell = true;
		if(widgetItems != null && !widgetItems.isEmpty()){
			GBWidgetItem item = widgetItems.get(0);
			if(!item.shouldBeginUnderNavbar()){
				useFirstCell = true;
			}else{
				useFirstCell = false;
			}
		}
		if(!useFirstCell && isNavbarTransparent){
			mUnderNavbar.setVisibility(View.GONE);
			mUnderNavBarRef.setVisibility(View.GONE);
		}else{
			mUnderNavbar.setVisibility(View.VISIBLE);
			mUnderNavBarRef.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Errors leave both views with the visibility they already had.
	 */
	@Override
	public void onDataRefreshedError() {
		// Don't use for the moment
		
	}
}
