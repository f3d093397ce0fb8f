/*
 * Shows the results of one search request as a list under a map. setSearchUrl stores the url in
 * the fragment arguments and recoverBundle reads it back into mSearchUrl. onCreateView then builds
 * the map child fragment and the list, and asks DataManager for the items with this fragment as
 * listener. Both listener callbacks refill the shared mResults and push it to the adapter and the
 * map.
 */
package com.obvizo.v2.core.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.maps.list.fragments.MapListFragment;
import com.obvizo.v2.core.search.views.ResultSearchCell;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * The results of a places search (the search url, set before the screen shows): a map of the
 * places found (MapListFragment) over their list in ResultSearchCell rows; a row opens the place
 * detail over the results.
 */
public class ResultSearchListWithMap extends SimpleNavbarFragment implements IDataManager.ItemsListener
{
	private String mSearchUrl;
	/**
	 * Shared by the adapter, the map and the detail intent. It is final and only cleared and
	 * refilled, so the adapter always reads this same list object.
	 */
	private final ArrayList<GBItem> mResults = new ArrayList<>();
	private BaseAdapter mAdapter;
	private MapListFragment mMap;

	public ResultSearchListWithMap()
	{
	}

	public ResultSearchListWithMap(String sectionId, int subsectionIndex)
	{
		super(sectionId, subsectionIndex);
	}

	/** The request of the results (keywords and position filled in). */
	public void setSearchUrl(String searchUrl)
	{
		// Stored under the key that recoverBundle reads, and set as the arguments so the url
		// survives the fragment being recreated.
		createOrGetBundle().putString("search_url", searchUrl);
		setArguments(createOrGetBundle());
	}

	@Override
	protected void recoverBundle(Bundle b)
	{
		super.recoverBundle(b);
		if (b != null)
			mSearchUrl = b.getString("search_url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// With attachToRoot true, inflate returns the content view itself, so the lookups below
		// search the whole content area.
		View content = inflater.inflate(R.layout.result_search_list_with_map, getContentView(), true);
		content.findViewById(R.id.result_search_content).setPadding(0, getResources().getDimensionPixelSize(R.dimen.navbar_height), 0, 0);

		mMap = new MapListFragment(mSectionId);
		// The tag includes this fragment's hashCode, so each instance of this screen tags its own
		// map child.
		getChildFragmentManager().beginTransaction().replace(R.id.map_container, mMap, "map" + hashCode()).commit();

		ListView list = (ListView) content.findViewById(R.id.list);
		mAdapter = new ResultsAdapter();
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The detail gets the whole result list plus the tapped position, not just the one
				// item.
				startActivity(NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, mResults, position, getActivity()));
				NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
			}
		});

		// Started only after mMap and mAdapter exist, because both callbacks below use them.
		DataManager.instance().getItems(this, mSearchUrl, mSectionId, mSubsectionIndex, null, false, false, false, true, false);
		return v;
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container)
	{
		// Clearing first makes a second delivery replace the results instead of appending to them.
		mResults.clear();
		mResults.addAll(container.items);
		mAdapter.notifyDataSetChanged();
		mMap.refreshMapPoints(mResults, mSubsectionIndex);
	}

	@Override
	public void itemsNotRetrieved()
	{
		mResults.clear();
		mAdapter.notifyDataSetChanged();
		// On failure the list empties, and the map gets null rather than an empty list.
		mMap.refreshMapPoints(null, mSubsectionIndex);
	}

	/** The results in ResultSearchCell rows, in the section's fonts and colours. */
	private class ResultsAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mResults.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mResults.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Every row of this list is a ResultSearchCell, so a recycled view can be cast
			// directly. The styling below runs only when a cell is created; a recycled cell keeps
			// it and is only refreshed.
			ResultSearchCell cell = (ResultSearchCell) convertView;
			if (cell == null)
			{
				cell = new ResultSearchCell(getActivity());
				GBSettingsFont title = Settings.getGbsettingsSectionsTitlefont(mSectionId);
				GBSettingsFont subtitle = Settings.getGbsettingsSectionsSubtitlefont(mSectionId);
				// Passes fixed true, false and 0 in the places where SearchResultRecyclerAdapter
				// reads the section's showinfos, showsummary and cesureoffset settings.
				cell.initUI(DataManager.instance().getTypeface(title.getUrlFont()), title.getSize(), title.getColor(),
						DataManager.instance().getTypeface(subtitle.getUrlFont()), subtitle.getSize(), subtitle.getColor(),
						UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)),
						Settings.getGbsettingsSectionsBordercolor(mSectionId), Settings.getGbsettingsSectionsSeparatortype(mSectionId),
						Settings.getGbsettingsSectionsSeparatorcolor(mSectionId), true, false, 0, Settings.getGbsettingsSectionsIsrtl(mSectionId));
			}
			cell.refresh(mResults.get(position),
					DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)), mSectionId);
			return cell;
		}
	}
}
