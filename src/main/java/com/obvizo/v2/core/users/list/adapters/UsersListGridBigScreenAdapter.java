/*
 * Lays out users in a list whose first row is the cell built by createAndParamFirstCell and whose
 * other rows each hold mColumns users in fixed order, so every row index maps to a fixed range of
 * list indexes. Rows are built once with one UserListGridInnerCell per column and then refilled on
 * recycling. Cells past the end of the list are refreshed with a null user. Fonts, default icon
 * and sorting flags are read once in the constructor and shared by every cell.
 */
package com.obvizo.v2.core.users.list.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.SearchMulticatListAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.list.views.UserListGridInnerCell;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * Users grid on big screens: row 0 is the fragment's first cell, then rows of three users (the
 * empty slots of the last row keep their place). A tap on a user gives its index in the list to
 * the fragment, which must be a UserGridListener.
 */
public class UsersListGridBigScreenAdapter extends SearchMulticatListAdapter
{
	/** Told the index in the list of the user tapped. */
	public interface UserGridListener
	{
		void onClickItem(int position);
	}

	private final int mColumns;
	private final boolean mIsBigScreen;
	private final UserGridListener mListener;
	private final boolean mShowDistance;
	private final boolean mShowDate;
	private final Typeface mTitleTypeface;
	private final Typeface mTextTypeface;
	private final Bitmap mDefaultIcon;

	public UsersListGridBigScreenAdapter(SearchMulticatListFragment fragment, String sectionId, List<GBItem> items, String sortingName)
	{
		this(fragment, sectionId, items, sortingName, 3, true);
	}

	protected UsersListGridBigScreenAdapter(SearchMulticatListFragment fragment, String sectionId, List<GBItem> items, String sortingName,
			int columns, boolean isBigScreen)
	{
		super(fragment, sectionId, items);
		mColumns = columns;
		mIsBigScreen = isBigScreen;
		// The cast throws ClassCastException unless the fragment implements UserGridListener; the
		// listener is given to every cell.
		mListener = (UserGridListener) fragment;
		// "nearby" shows the users' distances, "recents" how long ago they came
		mShowDistance = "nearby".equals(sortingName);
		mShowDate = "recents".equals(sortingName);
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
		mTextTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
		Bitmap defaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
		// Falls back to the bundled placeholder when the section has no default thumbnail bitmap.
		mDefaultIcon = defaultIcon != null ? defaultIcon : DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
	}

	@Override
	public int getCount()
	{
		// One first-cell row plus the users divided by columns, rounded up. For example, 7 users
		// in 3 columns give (7 + 2) / 3 = 3 rows, so the count is 4. An empty list still gives 1,
		// the first cell alone.
		return 1 + (mItemsList.size() + mColumns - 1) / mColumns;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Two view types keep the list from recycling the first cell as a user row or the reverse;
		// the LinearLayout cast below depends on this.
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (position == 0)
			return convertView != null ? convertView : createAndParamFirstCell();

		LinearLayout row = (LinearLayout) convertView;
		if (row == null)
		{
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			int cellColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),
					Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));
			for (int i = 0; i < mColumns; i++)
			{
				UserListGridInnerCell cell = new UserListGridInnerCell(mContext);
				cell.initUI(mTitleTypeface, Settings.getGbsettingsSectionsTitlefontSize(mSectionId), Settings.getGbsettingsSectionsTitlefontColor(mSectionId),
						mTextTypeface, Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId), Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId),
						Settings.getGbsettingsSectionsThumbenabled(mSectionId), Settings.getGbsettingsSectionsShowinfos(mSectionId), cellColor,
						Settings.getGbsettingsSectionsBordercolor(mSectionId), mShowDistance, mShowDate, mIsBigScreen, mListener,
						Settings.getGbsettingsSectionsIsrtl(mSectionId));
				// A width of 0 with weight 1 gives every column the same share of the row.
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			}
		}

		// Row position p shows list indexes (p - 1) * mColumns onward. For example, position 2
		// with 3 columns shows indexes 3, 4 and 5.
		int firstIndex = (position - 1) * mColumns;
		for (int i = 0; i < mColumns; i++)
		{
			int index = firstIndex + i;
			UserListGridInnerCell cell = (UserListGridInnerCell) row.getChildAt(i);
			cell.refresh(index < mItemsList.size() ? (GBUser) mItemsList.get(index) : null, mDefaultIcon, index);
			// Only the first user row (position 1) and the last column get different border flags.
			cell.showBorders(true, position == 1, i == mColumns - 1, true);
		}
		return row;
	}
}
