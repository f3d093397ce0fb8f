package com.obvizo.v2.core.users.list.adapters;

import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;

/** Users grid on normal screens: rows of two users (see UsersListGridBigScreenAdapter). */
public class UsersListGridNormalScreenAdapter extends UsersListGridBigScreenAdapter
{
	public UsersListGridNormalScreenAdapter(SearchMulticatListFragment fragment, String sectionId, List<GBItem> items, String sortingName)
	{
		super(fragment, sectionId, items, sortingName, 2, false);
	}
}
