/*
 * Wraps each GBItem of a result page in a ResultSearchIndicator. The indicator builds a full-width
 * ResultSearchCell, styles it from the search section's settings in initCell and fills it with its
 * item in refreshCell. addListData keeps mItems in step with the indicators, so getListResultItems
 * follows the order of the rows. The constructor reads only the activity and the section id, and
 * switches off the first cell and search in the base adapter's configs.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.search.views.ResultSearchCell;
import com.obvizo.v2.core.searchv4.data.SearchType;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of one page of the search section, one ResultSearchCell row per item, in the search
 * section's fonts and colours (each row's infos follow the item's own section). The rows look the
 * same whatever the search type, and sound rows do not follow the media controller's playback.
 */
public class SearchResultRecyclerAdapter extends GBBaseRecyclerAdapter<GBItem>
{
	/**
	 * Changed only by addListData; getListResultItems hands out copies, so callers cannot alter
	 * it.
	 */
	private final List<GBItem> mItems = new ArrayList<>();

	public SearchResultRecyclerAdapter(Activity activity, String sectionId, SearchType searchType, MediaControllerCompat mediaController)
	{
		super(activity, new GBBaseAdapterConfigs.Builder().setUseFirstCell(false).setSearchEnabled(false).build(), sectionId);
	}

	@Override
	public void addListData(List<GBItem> listData, boolean cleanListBeforeAdd)
	{
		// The clearing follows the same flag that is given to addGBListIndicators; otherwise
		// getListResultItems would drift away from the rows.
		if (cleanListBeforeAdd)
			mItems.clear();
		List<ResultSearchIndicator> indicators = new ArrayList<>();
		// An empty listData adds nothing, but it still clears both lists when cleanListBeforeAdd
		// is true.
		for (GBItem item : listData)
			indicators.add(new ResultSearchIndicator(item));
		mItems.addAll(listData);
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	/** The items of the rows, in their order (a copy). */
	public List<GBItem> getListResultItems()
	{
		return new ArrayList<>(mItems);
	}

	@Override
	public int getGBColumnsCount()
	{
		return 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType()
	{
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	/** One result: its cell's parameters are the search section's id. */
	private static class ResultSearchIndicator extends GBRecyclerViewIndicator<ResultSearchCell, GBItem, String>
	{
		ResultSearchIndicator(GBItem item)
		{
			super(item);
		}

		@Override
		public ResultSearchCell getViewCell(Context context, ViewGroup parentView)
		{
			ResultSearchCell cell = new ResultSearchCell(context);
			// RecyclerView.LayoutParams with MATCH_PARENT width make each row span the list, with
			// its height following the cell's content.
			cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return cell;
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ResultSearchCell> viewHolder, String sectionId)
		{
			// Every style value is read from the sectionId settings, including the showinfos,
			// showsummary and cesureoffset values passed just before isrtl.
			GBSettingsFont title = Settings.getGbsettingsSectionsTitlefont(sectionId);
			GBSettingsFont subtitle = Settings.getGbsettingsSectionsSubtitlefont(sectionId);
			viewHolder.getView().initUI(DataManager.instance().getTypeface(title.getUrlFont()), title.getSize(), title.getColor(),
					DataManager.instance().getTypeface(subtitle.getUrlFont()), subtitle.getSize(), subtitle.getColor(),
					UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId), Settings.getGbsettingsSectionsListbackgroundopacity(sectionId)),
					Settings.getGbsettingsSectionsBordercolor(sectionId), Settings.getGbsettingsSectionsSeparatortype(sectionId),
					Settings.getGbsettingsSectionsSeparatorcolor(sectionId), Settings.getGbsettingsSectionsShowinfos(sectionId),
					Settings.getGbsettingsSectionsShowsummary(sectionId), Settings.getGbsettingsSectionsCesureoffset(sectionId),
					Settings.getGbsettingsSectionsIsrtl(sectionId));
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ResultSearchCell> viewHolder, GBBaseRecyclerAdapter adapter, String sectionId, int position, int columnPosition)
		{
			GBItem item = getObjectData();
			// The placeholder thumbnail comes from the sectionId settings, while the item's parent
			// section id is passed as the cell's section argument.
			viewHolder.getView().refresh(item, DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId)),
					item.getParentSectionId());
		}

		@Override
		public String getUIParamsId()
		{
			return "searchresult";
		}

		@Override
		public String getUIParameters(String sectionId)
		{
			return sectionId;
		}
	}
}
