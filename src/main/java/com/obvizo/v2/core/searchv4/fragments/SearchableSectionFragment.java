/*
 * Abstract base that turns the navbar into a search bar: it hides the title, adds a
 * NavbarSearchView and shows a recent-search list under the navbar. Subclasses inflate their
 * content into getLayoutContent and handle onSearchPressed. The list and a tinted navbar overlay
 * are shown while the field has focus or the keyboard is open, and hidden when either goes away.
 * Keyboard state comes from a global layout listener on the activity's content view, which
 * onDestroy removes.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.searchv4.views.NavbarSearchView;
import com.obvizo.v2.core.searchv4.views.RecentSearchContainerView;
import com.obvizo.v2.data.Settings;

/**
 * A base Fragment for the SearchFragment
 */
public abstract class SearchableSectionFragment extends SimpleNavbarFragment implements NavbarSearchView.OnSearchListener, RecentSearchContainerView.OnRecentSearchSelectedListener
{
	private ViewGroup mLayoutContent;
	private NavbarSearchView mNavbarSearchView;
	protected RecentSearchContainerView mRecentSearchContainerView;

	private View mFragmentLayout;
	/**
	 * Both overlay colours are computed once in onCreateView from the global navbar background
	 * colour.
	 */
	private int mNavbarBackgroundColorOnFocus, mNavbarBackgroundColorOffFocus;
	/**
	 * The last keyboard state the layout listener saw, so changes are reported only when the state
	 * flips, not on every layout pass.
	 */
	private boolean isKeyboardOpen = false;
	private View mActivityRootView;
	private ViewTreeObserver.OnGlobalLayoutListener mKeyboardLayoutListener;

	public SearchableSectionFragment()
	{
		super();
	}

	public SearchableSectionFragment(String sectionId, int subsectionId)
	{
		super(sectionId, subsectionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (mFragmentLayout == null)
		{
			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_NoActionBar);
			LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			mFragmentLayout = super.onCreateView(localInflater, container, savedInstanceState);
			localInflater.inflate(com.obvizo.fusao.R.layout.searchable_section_base_layout, getContentView(), true);
			// The top padding matches the navbar height, so the content starts below the navbar
			// instead of under it.
			getContentView().setPadding(0, getResources().getDimensionPixelSize(com.obvizo.fusao.R.dimen.navbar_height), 0, 0);

			mLayoutContent = (ViewGroup)mFragmentLayout.findViewById(com.obvizo.fusao.R.id.layout_content);

			mRecentSearchContainerView = (RecentSearchContainerView)mFragmentLayout.findViewById(com.obvizo.fusao.R.id.recent_search_container);
			mRecentSearchContainerView.initUI(mSectionId);
			mRecentSearchContainerView.setOnRecentSearchSelectedListener(this);

			mNavbar.removeRightButtons();
			mNavbar.getTitle().setVisibility(View.GONE);
			mNavbar.getTitleImage().setVisibility(View.GONE);

			// Overlay is black on a dark navbar, white on a light one
			final int navbarBgColor = Settings.getGbsettingsNavbarBackgroundcolor();
			// Brightness is the plain average of the RGB channels compared with 0x66 (102):
			// channels 30, 60, 90 average 60 and give black, while 200, 200, 200 give white.
			final int backgroundColor = (Color.red(navbarBgColor) + Color.green(navbarBgColor) + Color.blue(navbarBgColor)) / 3 < 0x66 ? Color.BLACK : Color.WHITE;

			// The same base colour at alpha factor 0.18 while searching and 0.1 otherwise, so the
			// focused state looks a little stronger.
			mNavbarBackgroundColorOnFocus = UiUtils.addOpacity(backgroundColor, 0.18f);
			mNavbarBackgroundColorOffFocus = UiUtils.addOpacity(backgroundColor, 0.1f);

			mNavbarSearchView = new NavbarSearchView(getContext());
			mNavbarSearchView.initUI(mSectionId, this);

			mNavbar.addLeftView(mNavbarSearchView);

			// Change the layout of the LeftView
			LinearLayout.LayoutParams lpSearch = (LinearLayout.LayoutParams)mNavbarSearchView.getLayoutParams();
			lpSearch.gravity = Gravity.LEFT | Gravity.CENTER;
			mNavbarSearchView.setLayoutParams(lpSearch);

			setListenerKeyboardVisibility();

			// Runs on the tree as it is at this point, so only views that already exist get the
			// listener.
			setupUITouches(mFragmentLayout);
		}

		return mFragmentLayout;
	}

	public void setupUITouches(View view)
	{
		// EditText is skipped so tapping the field can still open the keyboard. Every other view
		// closes it and returns false, so the touch still reaches that view.
		if (!(view instanceof EditText))
		{
			view.setOnTouchListener(new View.OnTouchListener()
			{
				public boolean onTouch(View v, MotionEvent event)
				{
					UiUtils.hideSoftKeyboard(getActivity());
					onKeyboardVisibilityChanged(false);
					return false;
				}
			});
		}

		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
			{
				View innerView = ((ViewGroup)view).getChildAt(i);
				setupUITouches(innerView);
			}
		}
	}

	@Override
	public void onSearchFocusChanged(boolean hasFocus) {
		if(hasFocus) {
			mRecentSearchContainerView.setVisibility(View.VISIBLE);
			mNavbar.setBackgroundOverlayColor(mNavbarBackgroundColorOnFocus);
		}
		else {
			mRecentSearchContainerView.setVisibility(View.GONE);
			mNavbar.setBackgroundOverlayColor(mNavbarBackgroundColorOffFocus);
		}
	}

	/**
	 * Unlike onSearchFocusChanged, the closing branch also clears focus from the search field so
	 * it matches the closed keyboard.
	 */
	private void onKeyboardVisibilityChanged(boolean isKeyboardOpen) {
		if (isKeyboardOpen) {
			mRecentSearchContainerView.setVisibility(View.VISIBLE);
			mNavbar.setBackgroundOverlayColor(mNavbarBackgroundColorOnFocus);
		}
		else {
			mRecentSearchContainerView.setVisibility(View.GONE);
			mNavbar.setBackgroundOverlayColor(mNavbarBackgroundColorOffFocus);

			mNavbarSearchView.getEditText().clearFocus();
		}
	}

	@Override
	public void onRecentSearchClick(String recentSearchText)
	{
		// Fills the field, closes the list and then starts the search the same way a typed search
		// does.
		mNavbarSearchView.setSearchKeyword(recentSearchText);
		mRecentSearchContainerView.setVisibility(View.GONE);
		mNavbarSearchView.executeSearch();
	}

	private void setListenerKeyboardVisibility()
	{
		final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		mActivityRootView = activityRootView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// A keyboard shrinks the content view, not the root. A root of 1920 px with
				// content of 1200 px gives 720 > 100, so it counts as open.
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				if (heightDiff > 100)
				{
					if (!isKeyboardOpen)
					{
						onKeyboardVisibilityChanged(true);
					}

					isKeyboardOpen = true;
				}
				else if (isKeyboardOpen)
				{
					onKeyboardVisibilityChanged(false);

					isKeyboardOpen = false;
				}
			}
		});
	}

	@Override
	public void onDestroy()
	{
		// The listener is registered on the activity's view, so it must be removed here or it
		// would keep calling into this fragment after it is destroyed.
		if (mActivityRootView != null && mKeyboardLayoutListener != null)
		{
			mActivityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mKeyboardLayoutListener);
			mKeyboardLayoutListener = null;
			mActivityRootView = null;
		}
		super.onDestroy();
	}

	/**
	 * Null until onCreateView has run; subclasses inflate their own layout into it.
	 */
	public ViewGroup getLayoutContent() { return mLayoutContent; }
}
