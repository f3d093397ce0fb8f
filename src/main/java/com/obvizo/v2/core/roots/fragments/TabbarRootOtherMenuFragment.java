package com.obvizo.v2.core.roots.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenRootMenuView;

/**
 * Fragment class displayed when the user taps menu item
 * Used by SIMPLE NAVBAR
 *
 */

public class TabbarRootOtherMenuFragment extends SimpleNavbarFragment {

	//UI
	private ViewGroup layoutContainer;
	private FrameLayout layoutMenuContainer;

	//DATA
	private TabBarFullscreenRootMenuView attachedTabbarFullscreenMenuView;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view hierarchy is built only once and cached in the field. Later calls return the
		// same hierarchy, so the content is not inflated again and an attached menu view is not
		// added twice.
		if (layoutContainer == null) {
			layoutContainer = (ViewGroup) super.onCreateView(inflater,
					container, savedInstanceState);

			// The layout is inflated into the content area supplied by SimpleNavbarFragment, not
			// into the root container.
			inflater.inflate(R.layout.tabbar_root_other_menu_layout,
					getContentView(), true);

			layoutMenuContainer = (FrameLayout) layoutContainer
					.findViewById(R.id.layout_root_other_menu_container);

			//If a Root Menu View has already been attached, add it in the layout
			if (attachedTabbarFullscreenMenuView != null) {
				// A menu view attached before the view existed was only stored, so it is added to
				// the container here.
				layoutMenuContainer.removeAllViews();
				layoutMenuContainer.addView(attachedTabbarFullscreenMenuView);
				setupMenuLayoutParams();
			}
		}

		//No right buttons in the navbar for this menu
		mNavbar.removeRightButtons();

		// The navbar buttons are removed on every call, including calls that reuse the cached
		// hierarchy.
		return layoutContainer;
	}


	private void setupMenuLayoutParams() {
		// This cast holds only after the view has been added to the FrameLayout, because
		// FrameLayout converts any other params type when the child is added.
		FrameLayout.LayoutParams lpMenu = (FrameLayout.LayoutParams) attachedTabbarFullscreenMenuView
				.getLayoutParams();
		lpMenu.width = FrameLayout.LayoutParams.MATCH_PARENT;
		lpMenu.height = FrameLayout.LayoutParams.MATCH_PARENT;

		attachedTabbarFullscreenMenuView.refreshUIElements();
	}

	/**
	 * Add a TabBar fullscreen menu view. We also remove the menu view from its previous parent
	 * @param attachTabbarFullscreenMenuView : TabbarFullscreen view to attach
	 */
	public void attachTabbarFullscreenMenuView(
			TabBarFullscreenRootMenuView attachTabbarFullscreenMenuView) {

		// A null argument is ignored and the previously attached view stays in place.
		if (attachTabbarFullscreenMenuView != null) {
			// A View can have only one parent, and addView throws if the child still has one. The
			// view is therefore detached from its old parent first.
			if ((attachTabbarFullscreenMenuView.getParent()) != null 
					&& attachTabbarFullscreenMenuView.getParent() instanceof ViewGroup) {
				ViewGroup parentView = (ViewGroup) attachTabbarFullscreenMenuView.getParent();
				parentView.removeView(attachTabbarFullscreenMenuView);
			}

			this.attachedTabbarFullscreenMenuView = attachTabbarFullscreenMenuView;
			// Before onCreateView the container is null, so the view is only stored and is added
			// later.
			if (layoutMenuContainer != null) {
				layoutMenuContainer.removeAllViews();
				layoutMenuContainer.addView(attachedTabbarFullscreenMenuView);
				setupMenuLayoutParams();
			}
		}
	}

	/**
	 * Check if a TabBar menu view is already attached
	 * @return false if no TabbarMenuView is attach
	 */
	public boolean isAlreadyViewAttached() {
		return attachedTabbarFullscreenMenuView != null;
	}

}
