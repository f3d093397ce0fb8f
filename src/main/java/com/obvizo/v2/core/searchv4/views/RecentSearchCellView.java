/*
 * A row view for one recent search entry. Each constructor inflates the row layout. initUI then
 * finds the text view and the bottom divider and colours them, together with the row background,
 * from a SearchCellUIParams. The params object reads a section's title font, separator colour,
 * list background colour and list opacity from Settings when it is built, so one instance can
 * style many rows.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.BaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class RecentSearchCellView extends RelativeLayout {
	
	private GBTextView mSearchTextview;
	private View mDividerBottom;

	public RecentSearchCellView(Context pContext) {
		super(pContext);
		LayoutInflater.from(pContext).inflate(R.layout.search_recent_cell, this, true);
	}
	
	public RecentSearchCellView(Context pContext, AttributeSet pArrts) {
		super(pContext, pArrts);
		LayoutInflater.from(pContext).inflate(R.layout.search_recent_cell, this, true);
	}
	
	public RecentSearchCellView(Context pContext, AttributeSet pArrts, int pDefStyle) {
		super(pContext, pArrts, pDefStyle);
		LayoutInflater.from(pContext).inflate(R.layout.search_recent_cell, this, true);
	}
	
	/**
	 * Child views are looked up here, not in the constructors, so getSearchTextview returns null
	 * until this has run.
	 */
	public void initUI(SearchCellUIParams pUIParams) {
		mSearchTextview = (GBTextView) findViewById(R.id.tv_cell_text);
		mDividerBottom = findViewById(R.id.divider_bottom);
		
		// Only the font's colour is applied here, not its size or face.
		mSearchTextview.setTextColor(pUIParams.mTitlefont.getColor());
		mDividerBottom.setBackgroundColor(pUIParams.mDividerColor);
		setBackgroundColor(pUIParams.mBackgroundColor);
	}
	
	public GBTextView getSearchTextview() {
		return mSearchTextview;
	}
	
	//*****************************************************************//
	//                         UI Parameters
	//*****************************************************************//
	
	public static class SearchCellUIParams extends BaseUIParameters {

		public GBSettingsFont mTitlefont;
		public int mDividerColor;
		public int mBackgroundColor;
		public SearchCellUIParams(String pSectionIndex) {
			super();
			this.mTitlefont = Settings.getGbsettingsSectionsTitlefont(pSectionIndex);
			// Size is set to 0 on the font object that Settings returned. Only its colour is read
			// afterwards.
			this.mTitlefont.setSize(0);
			this.mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(pSectionIndex);
			// The row background is the list colour combined with the list opacity, the same pair
			// the recent search container uses.
			this.mBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(pSectionIndex), Settings.getGbsettingsSectionsListbackgroundopacity(pSectionIndex));
		}
	}

}
