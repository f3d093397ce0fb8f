/*
 * A panel that lists recent searches under a localized title, styled from a section's settings,
 * and passes the text of a tapped entry to an OnRecentSearchSelectedListener. initUI must run once
 * before setVisibility is called or items are tapped. It creates the adapter, loads the current
 * list from RecentSearchManager and registers the panel for item clicks. Each request to become
 * visible reloads that list and takes effect only when the list holds at least one item. Requests
 * to hide always pass through.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.adapters.RecentSearchsRecyclerAdapter;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;
import com.obvizo.v2.data.Settings;

public class RecentSearchContainerView extends RelativeLayout implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {
	
	private GBRecyclerView mRecyclerView;
	private GBTextView mTitleView;
	private ViewGroup mHeaderContainer;
	private View mBottomDivider;

	/**
	 * This listener is optional, and clicks are ignored while it is null.
	 */
	private OnRecentSearchSelectedListener onRecentSearchSelectedListener;
	
	private RecentSearchsRecyclerAdapter mRecyclerAdapter;
	
	public RecentSearchContainerView(Context pContext) {
		super(pContext);
		LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout, this, true);
	}
	
	public RecentSearchContainerView(Context pContext, AttributeSet pArgs) {
		super(pContext, pArgs);
		LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout, this, true);
	}
	
	public RecentSearchContainerView(Context pContext, AttributeSet pArgs, int pDefStyle) {
		super(pContext, pArgs, pDefStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout, this, true);
	}
	
	public void initUI(String pSectionIndex) {
		mRecyclerView = (GBRecyclerView) findViewById(R.id.cell_recyclerview);
		mTitleView = (GBTextView) findViewById(R.id.header_title);
		mHeaderContainer = (ViewGroup) findViewById(R.id.header_container);
		mBottomDivider = findViewById(R.id.divider_bottom);
		
		mTitleView.setText(Languages.getRecentSearchTitle());
		// The title takes its colour from the section's subtitle font.
		mTitleView.setTextColor(Settings.getGbsettingsSectionsSubtitlefont(pSectionIndex).getColor());
		int topHeaderColor = Settings.getGbsettingsSectionsListbackgroundcolor(pSectionIndex);
		float topHeaderOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(pSectionIndex);
		// The whole panel gets the list colour combined with the list opacity.
		this.setBackgroundColor(UiUtils.addOpacity(topHeaderColor, topHeaderOpacity));
		
		// The adapter is built with both search and the first cell turned off, and is tied to this
		// section.
		mRecyclerAdapter = new RecentSearchsRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder().setSearchEnabled(false).setUseFirstCell(false).build(), pSectionIndex);
		mRecyclerView.setGBAdapter(mRecyclerAdapter);
		mRecyclerAdapter.addListData(RecentSearchManager.getInstance().getListRecentSearchs(), true);
		mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
		mBottomDivider.setBackgroundColor(Settings.getGbsettingsSectionsSeparatorcolor(pSectionIndex));
		
		// Being clickable makes the panel consume taps on its empty areas, so they do not fall
		// through to views behind it.
		this.setClickable(true);
	}

	@Override
	public void onItemClick(View pView, GBRecyclerViewIndicator pItem, int pIndex) {
		// Only RecentSearchRecyclerIndicator items are forwarded, and their data is cast to String
		// as the search text.
		if(onRecentSearchSelectedListener != null && pItem instanceof RecentSearchRecyclerIndicator) {
			onRecentSearchSelectedListener.onRecentSearchClick((String)pItem.getObjectData());
		}
	}
	
	/**
	 * This overrides View.setVisibility and uses mRecyclerAdapter, so it must not be asked for
	 * VISIBLE before initUI. For example, if the manager returns an empty list, the count is 0,
	 * super is never called, and the panel keeps whatever visibility it had.
	 */
	public void setVisibility(int pVisibility) {
		if(pVisibility == View.VISIBLE) {
			mRecyclerAdapter.addListData(RecentSearchManager.getInstance().getListRecentSearchs(), true);
			if(mRecyclerAdapter.getGBItemsCount() > 0) {
				super.setVisibility(pVisibility);
			}
		}
		else {
			super.setVisibility(pVisibility);
		}
	}

	public void setOnRecentSearchSelectedListener(OnRecentSearchSelectedListener pListener) {
		onRecentSearchSelectedListener = pListener;
	}
	
	public interface OnRecentSearchSelectedListener {
		public void onRecentSearchClick(String pRecentText);
	}

}
