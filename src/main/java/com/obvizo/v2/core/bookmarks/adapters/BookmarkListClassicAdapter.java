package com.obvizo.v2.core.bookmarks.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassic;
import com.obvizo.v2.core.bookmarks.views.BookmarkListClassicCell;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The rows of the favourites list: one BookmarkListClassicCell per favourite of the fragment, in
 * the order of its list (the order the detail screen pages them), styled by the bookmarks section.
 * In edit mode the rows show their delete icons, whose taps go to the listener.
 */
public class BookmarkListClassicAdapter extends BaseAdapter
{
	/** Told the favourite whose delete icon was tapped, and its row. */
	public interface BookmarkRemoveItemListener
	{
		void onDeleteTap(GBItem item, View row);
	}

	private final BookmarkListClassic mFragment;
	private final Activity mActivity;
	private final String mSectionId;
	private final BookmarkRemoveItemListener mListener;
	private final Bitmap mDefaultThumb;
	private List<GBItem> mItems;
	private boolean mEditMode;

	public BookmarkListClassicAdapter(BookmarkListClassic fragment, Activity activity, String sectionId, BookmarkRemoveItemListener listener)
	{
		mFragment = fragment;
		mActivity = activity;
		mSectionId = sectionId;
		mListener = listener;
		mDefaultThumb = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
		mItems = fragment.getFavoritesList();
	}

	public boolean isEditMode()
	{
		return mEditMode;
	}

	public void toggleEditMode()
	{
		mEditMode = !mEditMode;
	}

	/** Reads the fragment's favourites again before the rows are redrawn. */
	@Override
	public void notifyDataSetChanged()
	{
		mItems = mFragment.getFavoritesList();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mItems.size();
	}

	@Override
	public GBItem getItem(int position)
	{
		return mItems.get(position);
	}

	/** The same id for a favourite wherever it is in the list (its type and id). */
	@Override
	public long getItemId(int position)
	{
		GBItem item = mItems.get(position);
		return (item.getItemType().name() + "/" + item.getId()).hashCode();
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BookmarkListClassicCell cell = (BookmarkListClassicCell) convertView;
		if (cell == null)
		{
			cell = new BookmarkListClassicCell(mActivity);
			cell.initUI(mActivity, Settings.getGbsettingsSectionsShowinfos(mSectionId), Settings.getGbsettingsSectionsThumbenabled(mSectionId),
					DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)),
					Settings.getGbsettingsSectionsTitlefontSize(mSectionId), Settings.getGbsettingsSectionsTitlefontColor(mSectionId),
					DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)),
					Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId), Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId),
					UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)),
					Settings.getGbsettingsSectionsThumbformat(mSectionId), Settings.getGbsettingsSectionsThumbposition(mSectionId),
					Settings.getGbsettingsSectionsCesureoffset(mSectionId), Settings.getGbsettingsSectionsBordercolor(mSectionId),
					Settings.getGbsettingsSectionsSeparatortype(mSectionId), Settings.getGbsettingsSectionsSeparatorcolor(mSectionId),
					Settings.getGbsettingsSectionsIsrtl(mSectionId), mListener, mSectionId);
		}
		cell.refresh(mItems.get(position), mDefaultThumb, mEditMode);
		cell.showBorders(true, position == 0, true, position == getCount() - 1);
		cell.showDivider(position != getCount() - 1);
		return cell;
	}
}
