/*
 * Searches a section's users and lists them by name. The SearchFilter calls onSearch with the
 * typed words; onSearch builds the section's search url and asks the DataManager, which answers
 * through itemsRetrieved or itemsNotRetrieved. mUsers and the adapter are filled side by side, so
 * a row's position is also the user's index in mUsers, and a tap sends that list and index to the
 * detail screen.
 */
package com.obvizo.v2.core.users.search.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.search.views.SearchFilter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * Searches the users of a users section (extra "sectionId"): the words typed fill [KEYWORDS] of the
 * section's search url; the users found are listed by name and a tap opens the user.
 */
public class UsersSearchActivity extends FragmentActivity implements SearchFilter.OnSearchListener, IDataManager.ItemsListener {

	/**
	 * Read from the "sectionId" extra; every settings lookup, the navbar and the search filter
	 * depend on it.
	 */
	private String mSectionId;
	/**
	 * The users behind the rows, in row order; it is the list handed to the detail screen.
	 */
	private final ArrayList<GBItem> mUsers = new ArrayList<>();
	/**
	 * Holds only display names, one per entry of mUsers at the same index.
	 */
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.users_search_activity);
		mSectionId = getIntent().getStringExtra("sectionId");

		CommonNavbar navbar = (CommonNavbar) findViewById(R.id.navbar);
		// The navbar is set up for the section before the back button is added to it.
		navbar.initUI(mSectionId, -1, false);
		navbar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Called after the button is added, so the navbar takes the shown button into account.
		navbar.notifyLeftButtonShown();

		((SearchFilter) findViewById(R.id.search_filter)).initUI(mSectionId, this);

		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mUsers as well, because both lists are filled in the same loop;
				// a null intent opens nothing.
				Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(UsersSearchActivity.this, mSectionId, mUsers, position, -1);
				if (intent != null)
					startActivity(intent);
			}
		});
	}

	@Override
	public void onSearch(String keywords) {
		// A section without a valid search url makes searches do nothing, and the list keeps its
		// rows.
		String url = Settings.getGbsettingsSectionsSearchurl(mSectionId);
		if (Utils.isStringValid(url))
			DataManager.instance().getItems(this, url.replace("[KEYWORDS]", Uri.encode(keywords)), mSectionId, -1, null, false, false, false, true, false);
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		// Each answer replaces the previous results instead of adding to them.
		mUsers.clear();
		mAdapter.clear();
		for (GBItem item : container.items) {
			// Items that are not users are skipped in both lists, which keeps their indexes
			// matching.
			if (item instanceof GBUser) {
				mUsers.add(item);
				mAdapter.add(((GBUser) item).getDisplayName());
			}
		}
	}

	@Override
	public void itemsNotRetrieved() {
		// A failed search empties the list, so earlier results aren't left on screen.
		mUsers.clear();
		mAdapter.clear();
	}
}
