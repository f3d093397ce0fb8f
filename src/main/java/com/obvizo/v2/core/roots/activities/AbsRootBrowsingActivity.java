package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.data.Settings;

/**
 * An abstract root activity that deals with the browsing menu and opens the sections selected in it.
 * As it's abstract, this class needs to be extended to create a navigation type activity.
 *
 * <p>The first section opened is taken from the intent's "sectionId" extra, or from the settings otherwise.</p>
 *
 * <p>The root activity is split into two sections :
 *   <ul>
 *     <li>The Menu Container : holds the browsing menu view.</li>
 *     <li>The Content Container : container that encapsulates the actual content displayed by the activity.</li>
 *   </ul>
 */
public abstract class AbsRootBrowsingActivity<RootMenuView extends AbsRootMenuView> extends RootActivity implements GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener {

	private static final String TAG = AbsRootBrowsingActivity.class.getSimpleName();

	private boolean isMenuOpened = false;
	private boolean openMenuOnStart = false;
	private BrowsingMenuControllerHelper browsingMenuControllerHelper;

	// ... UI
	protected ViewGroup mRootContainer;
	protected ViewGroup mMenuContainer;

	/**
	 * <p>Override this method to return the correct menu view.</p>
	 * @return The menu view.
	 */
	protected abstract RootMenuView getRootMenuView();

	protected abstract BrowsingSettings.GBBrowsingModeType getBrowsingModeType();

	protected abstract int getInitialNavigationDepth();


	/**
	 * Subclasses may call setContentView again after this, and must then look up the containers
	 * again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// ... Reset elements
		ElementsFactoryManager.getInstance().resetElements(getBrowsingModeType());

		// ... inflate base layout
		setContentView(R.layout.browsing_root_base_activity);

		// ... init UI
		mContent = (ViewGroup) findViewById(R.id.root_activity_content);
		mMenuContainer = (ViewGroup) findViewById(R.id.root_menu_activity_container);
		mRootContainer = (ViewGroup) findViewById(R.id.root_container);

		// ... setup broadcast helper
		if(browsingMenuControllerHelper == null) {
			// The helper is created once per instance. Its broadcast is registered in onResume and
			// unregistered in onStop.
			browsingMenuControllerHelper = new BrowsingMenuControllerHelper();
		}
		// The depth comes from the subclass; the swipe and old grid activities both return 1.
		GBApplication.initNavigationDepth(getInitialNavigationDepth());
	}

	/**
	 * Initialize the UI with layout
	 */
	protected void initUI() {

		// This only logs. initUI continues, so a missing container fails later rather than here.
		if(mMenuContainer == null || mContent == null) {
			GBLog.e(TAG, "Not able to correctly initialize UI because mMenuContainer or mContent are not initialized");
		}

		// ... init menu UI
		getRootMenuView().initMenuUI(this);

		// ... Open first child
		openFirstSection();

		// ... Init start open
		openMenuOnStart = BrowsingSettings.getGBSettingsRootBrowsingStartopen(getBrowsingModeType());
		// The first section is already opened above, so the menu appears over loaded content.
		if(openMenuOnStart) {

			// ... With blur, wait for the content layout before showing the menu
			if(BrowsingSettings.getGBSettingsRootBrowsingBackgroundeffect(getBrowsingModeType()) == BrowsingSettings.BrowsingBgEffectType.BLUR) {
				final ViewTreeObserver vtObserverContent = mContent.getViewTreeObserver();
				vtObserverContent.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The flag is checked again because showMenu may already have run and
						// cleared it. The listener is removed only after it opens the menu.
						if(openMenuOnStart) {
							showMenu();
							if(vtObserverContent.isAlive()) {
								vtObserverContent.removeOnGlobalLayoutListener(this);
							}
						}
					}
				});
			} else {
				showMenu();
			}
		}
	}

	public void refreshMenuElementsUI() {
		getRootMenuView().refreshUIElements();
	}

	/**
	 * <p>Show menu of the activity.</p>
	 * <p><b>Override this method to show other elements.</b></p>
	 * @return true if the menu was not already opened
	 */
	public boolean showMenu() {

		boolean opened = true;

		// This guard stops the refresh and onShowMenu from running twice. A false return lets
		// overrides skip their own opening work.
		if(!isMenuOpened) {

			// ... Refresh UI
			getRootMenuView().refreshUIElements();

			// ... Notify the menu view
			getRootMenuView().onShowMenu();

			isMenuOpened = true;
			// Clearing this stops a pending layout listener from reopening the menu later.
			openMenuOnStart = false;

		} else {
			opened = false; // Already opened, nothing done
		}

		return opened;
	}

	/** Set the isMenuOpened value. */
	public void setMenuOpened(boolean menuOpened) {
		// Only the flag changes; no menu view callbacks run.
		isMenuOpened = menuOpened;
	}

	/**
	 * <p>Hide the menu.</p>
	 * <p><b>Override this method to hide other elements.</b></p>
	 * @return true if the menu was opened
	 */
	public boolean hideMenu() {

		boolean hidden = false;

		if(isMenuOpened) {

			getRootMenuView().onHiddingMenu();
			isMenuOpened = false;
			hidden = true;

		}
		return hidden;
	}


	/**
	 * <p>Shows or hides the menu depending on its current state.</p>
	 */
	public void toggleMenu() {

		if(isMenuOpened) {
			hideMenu();
		} else {
			showMenu();
		}
	}

	public void openFirstSection() {
		// The intent extra takes priority over the settings. The category index always comes from
		// the settings, even when the section came from the intent.
		String sectionId = getIntent().getStringExtra("sectionId");
		if(!Utils.isStringValid(sectionId)) {
			sectionId = BrowsingSettings.getRootFirstSectionSectionId();
		}
		String categoryIndex = BrowsingSettings.getRootFirstSectionCategoryIndex();
		GBLinkNavigation linkNavigation = GBLinkNavigationController.generateSectionLinkNavigation(sectionId, categoryIndex);

		if(linkNavigation != null) {

			// ... Select element
			GBBaseBrowsingElementItem elementItem = ElementsFactoryManager.getInstance().findElementBySectionId(getBrowsingModeType(), linkNavigation.getSectionid());
			if(elementItem != null) {
				getRootMenuView().selectElementIndicator(elementItem.getElementId());
			}

			// ... Open selected element
			switch (linkNavigation.getType()) {
				case GBLINK_TYPE_SCREEN_CHATMESSAGES:
				case GBLINK_TYPE_SECTION:
					switchMenuEntry(linkNavigation.getSectionid());
					break;
				case GBLINK_TYPE_CATEGORY:
					// parseInt throws NumberFormatException if the category index is not numeric.
					switchSwipeCategorieEntry(linkNavigation.getSectionid(), Integer.parseInt(linkNavigation.getCategoryIndex()));
					break;
			}
		} else {
			// A section id that yields no link navigation opens a not-found page instead.
			openFragment(sectionId, new NotFoundFragment(sectionId), false);
		}
	}

	public void openElementByElementId(String elementId) {
		if(Utils.isStringNonNull(elementId)) {
			GBBaseBrowsingElementItem menuEntry = ElementsFactoryManager.getInstance().findElementByElementId(getBrowsingModeType(), elementId);
			// An id with no matching element gives null, which openElementItem ignores.
			openElementItem(menuEntry);
		}
	}

	public void openSectionId(String sectionId) {
		if(Utils.isStringNonNull(sectionId)) {
			GBBaseBrowsingElementItem elementItem = ElementsFactoryManager.getInstance().findElementBySectionId(getBrowsingModeType(), sectionId);
			if(elementItem != null) {
				openElementItem(elementItem);
			} else {
				// A section with no menu element is still opened directly.
				switchMenuEntry(sectionId);
			}
		}
	}

	/**
	 * <p>Opens a browsing element item and selects its indicator.</p>
	 */
	protected void openElementItem(GBBaseBrowsingElementItem gbBaseBrowsingElementItem) {
		// Null is ignored. For items that are not login or shortcuts, the link navigation must be
		// non-null, because it is read without a check.
		if(gbBaseBrowsingElementItem != null) {

			// ... If Login item, then open profile section
			if (gbBaseBrowsingElementItem.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_LOGIN) {
				// A login element opens the profile section instead of its own link.
				switchMenuEntry(Settings.getProfileSectionId());

			} else if (gbBaseBrowsingElementItem.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_SHORTCUTS) {
				GBLinkNavigationController.openLinkNavigation(this, gbBaseBrowsingElementItem.getLinkNavigation());

				// ... If section
			} else if (gbBaseBrowsingElementItem.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION
					   || gbBaseBrowsingElementItem.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SCREEN_CHATMESSAGES) {
				switchMenuEntry(gbBaseBrowsingElementItem.getLinkNavigation().getSectionid());

				// ... if swipe category
			} else if (gbBaseBrowsingElementItem.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_CATEGORY) {
				switchSwipeCategorieEntry(gbBaseBrowsingElementItem.getLinkNavigation().getSectionid(),  Integer.parseInt(gbBaseBrowsingElementItem.getLinkNavigation().getCategoryIndex()));

				// ... Open link navigation
			} else {
				GBLinkNavigationController.openLinkNavigation(this, gbBaseBrowsingElementItem.getLinkNavigation());
			}

			// ... Set ui
			getRootMenuView().selectElementIndicator(gbBaseBrowsingElementItem.getElementId());
			// This hook runs after every opened element; by default it hides the menu.
			postOpenElementItem(gbBaseBrowsingElementItem);
		}
	}

	/* ================================================================================================================================== */
	/* 																								Element opening  */
	/* ================================================================================================================================== */

	protected void postOpenElementItem(GBBaseBrowsingElementItem gbBaseBrowsingElementItem) {
		hideMenu();
	}

	/* ================================================================================================================================== */
	/* 																								Click listeners  */
	/* ================================================================================================================================== */

	@Override
	public void onClick(GBBaseBrowsingElementItem gbBaseBrowsingElementItem) {
		openElementItem(gbBaseBrowsingElementItem);
	}


	/* ================================================================================================================================== */
	/* 																											UI  */
	/* ================================================================================================================================== */

	protected ViewGroup getMenuContainer() {
		return mMenuContainer;
	}

	/* ================================================================================================================================== */
	/* 																								Events handling   */
	/* ================================================================================================================================== */

	@Override
	public void onBackPressed() {
		// Back closes an open menu first, and only leaves the activity when the menu is already
		// closed.
		if(isMenuOpened) {
			hideMenu();
		} else {
			super.onBackPressed();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		if(browsingMenuControllerHelper != null) {
			browsingMenuControllerHelper.registerBroadcast(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(browsingMenuControllerHelper != null) {
			browsingMenuControllerHelper.unregisterBroadcast();
		}
	}

	/**
	 * Getter of the root container
	 * @return the root container
	 */
	public ViewGroup getRootContainer() {
		return mRootContainer;
	}
}
