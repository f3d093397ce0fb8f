package com.obvizo.v2.core.roots.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

/**
 * An abstract root browsing activity whose menu is held in a {@link DrawerLayout}
 * and opened / closed by swiping. As it's abstract, this class
 * needs to be extended to create a navigation type activity.
 */
public abstract class BaseSwipeRootBrowsingActivity<TypeMenu extends AbsRootMenuView> extends AbsRootBrowsingActivity<TypeMenu> implements DrawerLayout.DrawerListener {

	private DrawerLayout mDrawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base layout set by the parent is replaced here, so the containers are looked up
		// again in the swipe layout.
		super.onCreate(savedInstanceState);

		// ... Set base layout for swipe style
		setContentView(R.layout.browsing_root_base_swipe_activity);

		// ... init UI
		mContent = (ViewGroup) findViewById(R.id.root_activity_content);
		mMenuContainer = (ViewGroup) findViewById(R.id.root_menu_activity_container);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.root_activity_drawer_layout);

		// ... Setup drawer
		setupDrawerLayout();

		// ... init UI
		initUI();
	}

	/**
	 * <p>Adds the menu view to the drawer, closes it and sets the drawer listener and scrim color.</p>
	 */
	protected void setupDrawerLayout() {
		// The menu view must be in the container before the drawer is closed on it.
		mMenuContainer.addView(getRootMenuView());
		mDrawerLayout.closeDrawer(getMenuContainer());
		mDrawerLayout.addDrawerListener(this);

		if (BrowsingSettings.getGBSettingsRootBrowsingContentopacity(getBrowsingModeType())) {
			// An alpha of 128 out of 255 gives a black scrim at about 50% over the content. An
			// alpha of 0 disables the dimming.
			mDrawerLayout.setScrimColor(Color.argb(128, 0, 0, 0));
		} else {
			mDrawerLayout.setScrimColor(Color.argb(0, 0, 0, 0));
		}
	}

	@Override
	protected int getInitialNavigationDepth() {
		return 1;
	}

	@Override
	public boolean showMenu() {
		// The drawer moves only when the state actually changed. onDrawerOpened calls showMenu
		// again, and that call returns false, so there is no loop.
		if (super.showMenu()) {
			mDrawerLayout.openDrawer(getMenuContainer());
			return true;
		}
		return false;
	}

	@Override
	public boolean hideMenu() {
		if (super.hideMenu()) {
			mDrawerLayout.closeDrawers();
			return true;
		}
		return false;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// This keeps isMenuOpened in step when the user swipes the drawer by hand.
		showMenu();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		hideMenu();
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
