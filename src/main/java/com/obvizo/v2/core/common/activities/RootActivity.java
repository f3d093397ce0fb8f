/*
 * Base activity that keeps one fragment stack per section id and shows the top of the current
 * section's stack in mContent through the support FragmentManager. Section switches pick a
 * fragment in a fixed order: a login screen, an unauthorized screen, a new navbar fragment for an
 * empty stack, or the stack's existing top. pushFragments then records that fragment and replaces
 * the content. Back presses pop the section stack and the manager back stack together, so the two
 * must stay in step. On resume and on login or logout, section overlays tagged SECTION_OVERLAY and
 * an app-wide overlay tagged APP_OVERLAY are checked again against the user manager's current
 * answers.
 */
package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.HashMap;
import java.util.Stack;

import org.apache.commons.lang3.math.NumberUtils;

public abstract class RootActivity extends FragmentActivity implements UserLoginFragment.GBUserApiLoginListener, UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener
{
	static final String TAG = RootActivity.class.getSimpleName();
	
	////////////////////////////////////////
	// App fields
	////////////////////////////////////////
	
	public ViewGroup mContent;
	
	/**
	 * Maps each section id to its fragment history. A stack is created on the first switch to that
	 * section, and the methods that push, pop or read the top assume a stack already exists for
	 * the id they use.
	 */
	protected HashMap<String, Stack<Fragment>> mStacks;
	/**
	 * Section whose stack is shown. It starts as "none", which has no stack until a switch creates
	 * one, so a back press at that point finishes the activity.
	 */
	protected String mCurrentMenuEntry = "none";
	
	/**
	 * Only compared in popFragments and onBackPressed. At -1 it passes the <= 4 test, so a
	 * single-entry stack in a TabBarRootBrowsingActivity finishes on back.
	 */
	private int mTabbarIndex = -1;
	
	////////////////////////////////////////
	// Android Lifecycle methods
	////////////////////////////////////////
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The map is set up before super.onCreate so it exists for anything that runs during that
		// call.
		mStacks = new HashMap<String, Stack<Fragment>>();
		
		super.onCreate(savedInstanceState);
	}

	/** Function used to handle the stack of fragments.
	 * @param menuEntry menu entry (section id) whose stack we handle
	 * @param fragmentToAdd fragment we are about to add
	 * @param shouldAnimate we want an animation ?
	 * @param shouldAdd should we add the fragment in the stack
	 */
	private void pushFragments(String menuEntry, Fragment fragmentToAdd,boolean shouldAnimate, boolean shouldAdd ) 
	{	
		// The section stack is this activity's own record. When shouldAdd is false the fragment is
		// shown, but a later pop will not find it in the stack.
		if(shouldAdd)
		{
			mStacks.get(menuEntry).push(fragmentToAdd);
			GBLog.d(TAG, "We save fragment");
		}
		else
		{
			GBLog.d(TAG, "We don't save fragment");
		}
		
		
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// The four animations cover enter, exit, pop enter and pop exit, so popping back plays the
		// reverse lateral motion.
		if(shouldAnimate)
			ft.setCustomAnimations(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation, 
					R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);

		// Login and unauthorized fragments are tagged SECTION_OVERLAY and kept off the manager
		// back stack, so back does not return to them. refreshSectionsFragment finds them again by
		// this tag.
		if((fragmentToAdd instanceof UserLoginFragment) || (fragmentToAdd instanceof UserNotAuthorizedClassicFragment))
		{
			ft.replace(mContent.getId(), fragmentToAdd, "SECTION_OVERLAY");
		}
		else
		{
			ft.replace(mContent.getId(), fragmentToAdd);
			// While an overlay is still registered under the tag, the replacing transaction is not
			// added to the back stack either. The lookup sees the state before this commit, so the
			// first content shown after a login screen is not stacked.
			if(manager.findFragmentByTag("SECTION_OVERLAY") == null)
				ft.addToBackStack(null);
		}
		
		// commit only schedules the transaction, so a findFragmentByTag made right after this call
		// can still return the previous fragment.
		ft.commit();
	}
	
	
	/** Remove the last fragment of the stack */
	public void popFragments() 
	{	
		// Pops the section stack and the manager back stack in the same call. If a fragment was
		// pushed to one and not the other, the two records no longer match.
		mStacks.get(mCurrentMenuEntry).pop(); 
		getSupportFragmentManager().popBackStack(); 	//We remove the fragment on the top of the fragment manager
		
		// In a TabBarRootBrowsingActivity with a tab index of 4 or more, emptying the section
		// stack resets the index to -1 and moves the current section to "others".
		if((this instanceof TabBarRootBrowsingActivity)  && (mTabbarIndex >= 4) && mStacks.get(mCurrentMenuEntry).isEmpty())
		{
			mTabbarIndex = -1;
			mCurrentMenuEntry = "others";
		}
	}
	
	
	@Override
	public void onBackPressed()
	{
		// Cases are checked in order. No stack or an empty one finishes. A single entry finishes
		// outside TabBarRootBrowsingActivity, or inside it when the index is at most 4, or above 4
		// while the section is "others". For example, index 6 on section "a" with one entry falls
		// through to popFragments.
		if(mStacks.get(mCurrentMenuEntry) == null ||  mStacks.get(mCurrentMenuEntry).size() == 0) // If there's nothing in the stack
			finish();
		else if(mStacks.get(mCurrentMenuEntry).size() == 1 && !(this instanceof TabBarRootBrowsingActivity)) // in case of a browsinrootActivity
			finish();
		else if(mStacks.get(mCurrentMenuEntry).size() == 1 && (this instanceof TabBarRootBrowsingActivity) && mTabbarIndex <= 4) // in case of a browsingRootActivity
			finish();
		else if(mStacks.get(mCurrentMenuEntry).size() == 1 && (this instanceof TabBarRootBrowsingActivity) && mTabbarIndex > 4 && mCurrentMenuEntry.equals("others")) // in case of a browsingRootActivity
			finish();
		else
		{
			popFragments();
			
			// A HomeRootActivity pops in this branch and then finishes, so every back press closes
			// it.
			if(this instanceof HomeRootActivity)
			{
				finish();
			}
		}
	}
	
	////////////////////////////////////////
	// Sections methods
	////////////////////////////////////////
	
	/** 
	 *  Switches to a section and notifies the displayed fragment
	 *  of the subsection change
	 */
	public void switchSwipeCategorieEntry(String sectionId, int subSectionIndex) 
	{
		// Click-to-call sections only hand off to the link manager. The current section, the
		// stacks and the display stay as they were.
		if(Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.CLICKTO)
		{
			GBLinksManager.instance().manageClickToCallLink(this, sectionId);
		}
		else
		{
			mCurrentMenuEntry = sectionId;

			Fragment fragmentToDisplay = null;
			boolean shouldSaveStack = false;

			if(mStacks.get(sectionId) == null)
			{
				mStacks.put(sectionId, new Stack<Fragment>());
				GBLog.d(TAG, "Stack for this index doesn't exist. Creation");
			}

			// Login is checked before unauthorized. Both are pushed with shouldSaveStack false, so
			// they never enter the section stack, and the stack keeps its earlier content.
			if(GBApiUserManager.instance().showLoginViewForSection(sectionId) && Settings.getGbsettingsSectionsIsrestrictedWithPath(sectionId))
			{
				fragmentToDisplay = FragmentFactory.createLoginFragment(sectionId, this, true);
			}
			else if(GBApiUserManager.instance().showUnauthorizedScreen(sectionId))
			{
				fragmentToDisplay = FragmentFactory.createNotAuthorizedFragmentNavbarFragment(sectionId, true, this);
			}
			else if (mStacks.get(sectionId).empty())
			{
				GBLog.d(TAG, "List fragment creation");
				fragmentToDisplay = FragmentFactory.createSimpleNavbarFragment(sectionId, subSectionIndex, true);
				shouldSaveStack = true;
			}
			else
			{
				GBLog.d(TAG, "Fragment already exists");
				fragmentToDisplay = mStacks.get(mCurrentMenuEntry).lastElement();

				// The existing top is shown again with the new subsection index instead of
				// building a new fragment. Other fragment types reappear unchanged.
				if( fragmentToDisplay instanceof SimpleNavbarPagerFragment)
					((SimpleNavbarPagerFragment)fragmentToDisplay).notifyChangeSubsection(subSectionIndex);
				else if(fragmentToDisplay instanceof SimpleNavbarListFragment)
					((SimpleNavbarListFragment)fragmentToDisplay).notifyChangeSubsection(subSectionIndex);
			}

			// Replaces the content even when the fragment came from the stack, which adds it to
			// the manager again.
			pushFragments(mCurrentMenuEntry, fragmentToDisplay, false, shouldSaveStack);

			StatsManager.getInstance().trackPageView("Section");
			StatsManager.getInstance().trackEvent("Section", "Did Appear", Settings.getGbsettingsSectionsTitle(sectionId));

		}
	}

	

	/** Opens a new section and return the fragment
	 * @param sectionId id of the section
	 * @return fragmentToDisplay the fragments that has been created
	 */
	public Fragment switchMenuEntry(String sectionId)
	{
		// Stays null for click-to-call sections, because nothing is displayed.
		Fragment fragmentToDisplay = null;
		
		if(Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.CLICKTO)
		{
			GBLinksManager.instance().manageClickToCallLink(this, sectionId);
		}
		else
		{
			mCurrentMenuEntry = sectionId;

			boolean shouldSaveStack = false;

			if(mStacks.get(sectionId) == null)
			{
				mStacks.put(sectionId, new Stack<Fragment>());
				GBLog.d(TAG, "Stack for this index doesn't exist. Creation");
			}

			if(GBApiUserManager.instance().showLoginViewForSection(sectionId) && Settings.getGbsettingsSectionsIsrestrictedWithPath(sectionId))
			{

				fragmentToDisplay = FragmentFactory.createLoginFragment(sectionId, this, true);
			}
			else if(GBApiUserManager.instance().showUnauthorizedScreen(sectionId))
			{
				fragmentToDisplay = FragmentFactory.createNotAuthorizedFragmentNavbarFragment(sectionId, true, this);
			}
			else if (mStacks.get(sectionId).empty())
			{
				GBLog.d(TAG, "List fragment creation");
				// The index defaults to -1 when subsections are off or none exist, and to 0
				// otherwise. A numeric EXTRA_CATEGORY_SUBSECTION string overrides it, so "2" gives
				// 2, while a non-numeric string keeps the default.
				int subSectionIndex = -1;
				if(Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) >= 1) 
					subSectionIndex = 0;
				if(getIntent().getStringExtra("EXTRA_CATEGORY_SUBSECTION") != null)
				{
					String strSubsectionIndex = getIntent().getStringExtra("EXTRA_CATEGORY_SUBSECTION");
					if(Utils.isStringNonNull(strSubsectionIndex) && NumberUtils.isNumber(strSubsectionIndex))
						subSectionIndex = NumberUtils.toInt(strSubsectionIndex, subSectionIndex);
					// The extra is removed so later switches, such as the refresh after login, do
					// not apply the same subsection again.
					getIntent().removeExtra("EXTRA_CATEGORY_SUBSECTION");
				}
				fragmentToDisplay = FragmentFactory.createSimpleNavbarFragment(sectionId, subSectionIndex, true);
				shouldSaveStack = true;
			}
			else
			{
				GBLog.d(TAG, "Fragment already exists");
				fragmentToDisplay = mStacks.get(mCurrentMenuEntry).lastElement();
			}


			pushFragments(mCurrentMenuEntry, fragmentToDisplay, false, shouldSaveStack);

			StatsManager.getInstance().trackPageView("Section");
			StatsManager.getInstance().trackEvent("Section", "Did Appear", Settings.getGbsettingsSectionsTitle(sectionId));
		}
		
		return fragmentToDisplay;
	}
	
	
	/** Opens a Fragment
	 * @param sectionId id of the section
	 * @param fragmentToDisplay fragment we want to display
	 * @param shouldSaveStack Should we want to save the fragment.
	 */
	public void openFragment(String sectionId, Fragment fragmentToDisplay, boolean shouldSaveStack)
	{
		// The stack used is mCurrentMenuEntry, not sectionId; sectionId only supplies the stats
		// title. The fragment joins the current section's stack when shouldSaveStack is true.
		pushFragments(mCurrentMenuEntry, fragmentToDisplay, false, shouldSaveStack);
		
		StatsManager.getInstance().trackPageView("Section");
		StatsManager.getInstance().trackEvent("Section", "Did Appear", Settings.getGbsettingsSectionsTitle(sectionId));
	}

	/** 
	 * Used for FB Callback 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Facebook callback manager after the default handling, whatever
		// the request code.
		FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);

	}
	
	
	@Override
	public void onStart()
	{
		// Incremented here and decremented in onStop. onStop stops stats tracking when the counter
		// reads zero.
		GBApplication.incrementCounter();

		if(!StatsManager.getInstance().getIfStatManagerIsTracking()) // If we are not already tracking
		{
			StatsManager.getInstance().startTracking();

			long timeInBackground = StatsManager.getInstance().getTimeInBackground();

			// The interstitial shows on a fresh tracking start when no background time is recorded
			// (0) or more than 10000 ms have passed since it. For example, returning after 4
			// seconds skips it.
			if(timeInBackground == 0 || System.currentTimeMillis() - timeInBackground > 10000L) // Needed if we have change of activity but we were not in background
			{
				Intent intent = new Intent(this, AdInterstitialActivity.class);
				startActivity(intent);

				overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation); // We display or interstitial from bottom tov Top so we need to stay
			}
		}
		StatsManager.getInstance().startTrackingExternStats(this);
		super.onStart();
	}

	@Override
	public void onStop() 
	{
		GBApplication.decrementCounter();

		if(GBApplication.getCounterStateForBackground() == 0)
		{
			StatsManager.getInstance().stopTracking();
			
		}

		StatsManager.getInstance().stopTrackingExternStats(this);

		super.onStop();
	}

	
	@Override
	public void onResume()
	{
		super.onResume();
		StatsManager.getInstance().trackPageView("Section");
		FacebookManager.getInstance().activateInstallTracker(this);
		// Section overlays are checked before the app overlay, the same order as
		// refreshLoginState.
		refreshSectionsFragment();
		manageAppOverlayFragments();
		
	}

	////////////////////////////////////////
	// Standard fragment Push only
	// with no stack
	////////////////////////////////////////
	
	/** Pushes a fragment over the current one with custom animations
	 */
	public void pushFragment(String sectionId, Fragment fragment, int enter, int exit, int popEnter, int popExit) 
	{
		// Unlike pushFragments, the previous top is hidden and the new fragment is added over it,
		// so the old one stays underneath. lastElement throws on an empty stack, so the section
		// must already hold a fragment.
		Fragment currentlastFragment = mStacks.get(sectionId).lastElement();
		mStacks.get(sectionId).push(fragment);
		
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(enter, exit, popEnter, popExit);
		ft.hide(currentlastFragment);
		ft.add(mContent.getId(), fragment);
		ft.addToBackStack(null);	
		ft.commit();
	}
	
	///////////////////////////////////////////////
	// Login / Logout users listeners 
	///////////////////////////////////////////////

	/** First level login notification
	 * refresh the section
	 */
	@Override
	public void loginSuccessful() 
	{
		GBLog.i(TAG, "login successful");
		
		// Only a restricted app checks the app overlay again here. The current section is then
		// rebuilt through switchMenuEntry.
		if(Settings.getGbsettingsIsrestricted())
		{
			manageAppOverlayFragments();
		}
		
		switchMenuEntry(mCurrentMenuEntry);
	}
	
	/** Handle the state of a section
	 * refresh the section and push the corresponding fragment
	 */
	private void refreshSectionsFragment()
	{
		GBLog.i(TAG, "refeshing fragment");
		// With a SECTION_OVERLAY shown, the section is rebuilt only once the matching condition
		// stops holding. For example, a login fragment is replaced when showLoginViewForSection
		// turns false.
		Fragment currentLastFragment = getSupportFragmentManager().findFragmentByTag("SECTION_OVERLAY");
		if(currentLastFragment != null)
		{
			if(currentLastFragment instanceof UserLoginFragment && !GBApiUserManager.instance().showLoginViewForSection(mCurrentMenuEntry))
				switchMenuEntry(mCurrentMenuEntry);
			else if(currentLastFragment instanceof UserNotAuthorizedClassicFragment && !GBApiUserManager.instance().showUnauthorizedScreen(mCurrentMenuEntry))
				switchMenuEntry(mCurrentMenuEntry);
		}
		else
		{

			// Without an overlay, a login or unauthorized fragment is pushed if the current
			// section now needs one, without saving it to the stack. Otherwise nothing changes.
			SimpleNavbarFragment fragmentToDisplay = null;
			if(GBApiUserManager.instance().showLoginViewForSection(mCurrentMenuEntry) && Settings.getGbsettingsSectionsIsrestrictedWithPath(mCurrentMenuEntry))
			{
				fragmentToDisplay = FragmentFactory.createLoginFragment(mCurrentMenuEntry, this, true);
			}
			else if(GBApiUserManager.instance().showUnauthorizedScreen(mCurrentMenuEntry))
			{
				fragmentToDisplay = FragmentFactory.createNotAuthorizedFragmentNavbarFragment(mCurrentMenuEntry, true, this);
			}

			if(fragmentToDisplay != null) // That means that we can reload a fragment
			{
				pushFragments(mCurrentMenuEntry, fragmentToDisplay, false, false);
			}
		}
	}
	
	
	/** Function called when we log in or out.
	 * Shows, replaces or removes the app overlay fragment.
	 */
	protected void manageAppOverlayFragments()
	{
		GBLog.i(TAG, "Test if we need to display an app overlay");
		Fragment fragmentOverlay = getSupportFragmentManager().findFragmentByTag("APP_OVERLAY");
		
		SimpleNavbarFragment fragmentToDisplay = null;

		// Works out what the app overlay should be now: the root login screen for a restricted
		// app, else the root unauthorized screen, else none.
		if(GBApiUserManager.instance().showRootLoginView() && Settings.getGbsettingsIsrestricted())
		{
			fragmentToDisplay = FragmentFactory.createLoginFragment("none", this, false);
		}
		else if(GBApiUserManager.instance().showUnauthorizedScreen("root"))
		{
			fragmentToDisplay = FragmentFactory.createNotAuthorizedFragmentNavbarFragment("root", false, this);
		}
		
		if(fragmentOverlay != null)
		{
			// An existing overlay is only changed when its own condition no longer holds. It is
			// then removed, or replaced by the newly chosen overlay. An overlay whose condition
			// still holds is left as it is.
			if(fragmentOverlay instanceof UserLoginFragment && !GBApiUserManager.instance().showRootLoginView())
			{
				if(fragmentToDisplay == null)
					removeAppOverlayFragment(fragmentOverlay);
				else
					showAppOverlayFragment(fragmentToDisplay);
			}
			else if(fragmentOverlay instanceof UserNotAuthorizedClassicFragment && !GBApiUserManager.instance().showUnauthorizedScreen("root"))
			{
				if(fragmentToDisplay == null)
					removeAppOverlayFragment(fragmentOverlay);
				else
					showAppOverlayFragment(fragmentToDisplay);
			}
		}
		else if(fragmentToDisplay != null)
		{
			showAppOverlayFragment(fragmentToDisplay);
		}
	}

	/** Replace the previous fragment with a new one
	 * @param fragmentOverlay that we want to display
	 */
	public void showAppOverlayFragment(Fragment fragmentOverlay)
	{
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// Uses android.R.id.content, the window's root content view, so the overlay covers
		// mContent. It is not added to the back stack, so back does not dismiss it.
		ft.replace(android.R.id.content, fragmentOverlay, "APP_OVERLAY");
		ft.commit();
	}

	/** Remove the app overlay
	 * @param fragmentOverlay that we want to remove
	 */
	public void removeAppOverlayFragment(Fragment fragmentOverlay)
	{
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.remove(fragmentOverlay);
		ft.commit();
	}
	
	
	/** Called when we log out.
	 */
	@Override
	public void onLogoutDone() 
	{
		refreshLoginState();
	}
	
	/**
	 * Refresh the login state when user log in / log out
	 */
	public void refreshLoginState()
	{
		refreshSectionsFragment();
		manageAppOverlayFragments();
	}

	
	////////////////////////////////////////
	// Listener !
	////////////////////////////////////////
	
	public interface SubsectionChangeListener
	{
		public void notifyChangeSubsection(int index);
	}
	
	public interface SortingChangeListener
	{
		public void notifyChangeSorting(int sortingIndex);
	}

	


}
