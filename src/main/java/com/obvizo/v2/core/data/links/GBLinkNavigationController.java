/*
 * Turns a GBLinkNavigation description into a screen change or a system action.
 * generateSectionLinkNavigation builds a section or category link from raw ids. The short
 * openLinkNavigation overloads fill in defaults and call the full version, which switches on the
 * link type. Contact actions go through IntentUtils; sections and categories become intents from
 * NavigationAndDetailsFactory or HomeRootActivity. Items and URLs are handed to GBLinksManager
 * with a browsing or section context, and feature screens are opened through their own static
 * starters. startActivityWithAnim starts an intent and adds the lateral transition when the
 * context is an Activity.
 */
package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyHistoricalListGiftsActivity;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;

/**
 * Helper class that centralise how all screens are opened programmatically
 *
 */
public class GBLinkNavigationController {
	
	/**
	 * Tag used for the debug messages logged when a link cannot be opened.
	 */
	private static final String TAG = GBLinkNavigationController.class.getSimpleName();
	
	/**
	 * Create a generic @see GBLinkNavigation object of a section
	 * @param sectionId id of the section to be open
	 * @param categoryIndex category index to be open. It is optional (can be null). When it holds a non-negative index, opening Type is GBLINK_TYPE_CATEGORY
	 * @return the GBLinkNavigation filled with informations above, or null if sectionId is empty
	 */
	public static GBLinkNavigation generateSectionLinkNavigation(String sectionId, String categoryIndex) {
		// Stays null when sectionId is empty, so callers receive null instead of a half-filled
		// link.
		GBLinkNavigation linkNavigation = null;
		if (Utils.isStringNonNull(sectionId)) {
			linkNavigation = new GBLinkNavigation();
			linkNavigation.setSectionid(sectionId);
			// Only a category that parses to a number zero or above gives a category link. For
			// example, "2" or " 3 " becomes GBLINK_TYPE_CATEGORY, while "abc" or "-1" falls back
			// to a plain section link. The index is stored as the original string, untrimmed.
			if (Utils.isStringNonNull(categoryIndex) && parseCategoryIndex(categoryIndex) >= 0) {
				linkNavigation.setCategoryIndex(categoryIndex);
				linkNavigation.setType(GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_CATEGORY);
			}
			else {
				linkNavigation.setType(GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION);
			}
		}
		return linkNavigation;
	}

	/**
	 * Parse a category index, returning -1 when it is not a number
	 */
	private static int parseCategoryIndex(String categoryIndex) {
		try {
			// Trimming lets surrounding spaces through. A non-numeric value yields -1, which the
			// caller treats the same as a negative index.
			return Integer.parseInt(categoryIndex.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Defaults to not opening as root screen, animated, and in browsing back mode.
	 */
	public static void openLinkNavigation(Context context, GBLinkNavigation linkNavigation) {
		openLinkNavigation(context, linkNavigation, false, true, true);
	}
	
	/**
	 * Same defaults as above, but the caller chooses whether items and URLs get a browsing or a
	 * section context.
	 */
	public static void openLinkNavigation(Context context, GBLinkNavigation linkNavigation, boolean isBrowsingMode) {
		openLinkNavigation(context, linkNavigation, false, true, isBrowsingMode);
	}
	
	/**
	 * Open a GBLinkNavigation using its available info
	 * @param context context responsible to open the LinkNavigation
	 * @param linkNavigation object with the data to be navigated
	 * @param openAsRootScreen if true, sections and categories are opened with the section navigation intent,
	 * 		otherwise they are opened in a HomeRootActivity
	 * @param animate if the new activity to be opened will show with default application animation
	 * @param isBrowsingBackMode if true, items and urls are opened with a browsing mode context, otherwise with a section context
	 */
	public static void openLinkNavigation(Context context, GBLinkNavigation linkNavigation, boolean openAsRootScreen, boolean animate, boolean isBrowsingBackMode) {
		// A null link is ignored without logging.
		if (linkNavigation != null) {
			// Cleared only when a click-to section is handled by the links manager, so that no
			// null intent is started afterwards.
			boolean retreivedIntent = true;
			switch (linkNavigation.getType()) {
			case GBLINK_TYPE_ACTION_CALLUS:
				// Only URLs starting with tel: are dialed; anything else is just logged.
				if (Utils.isStringNonNull(linkNavigation.getUrl()) && linkNavigation.getUrl().startsWith("tel:")) {
					IntentUtils.dialNumber(context, linkNavigation.getUrl());
				}
				else {
					GBLog.d(TAG, "Impossible to open link "+ linkNavigation.getType().getTypeValue());
				}
				break;
			case GBLINK_TYPE_ACTION_LOGOUT:
				// When the user is not logged in, no dialog is shown and nothing happens.
				if (GBApiUserManager.instance().isLoggedIn()) {
					// Final copy so the anonymous listeners below can reach the context.
					final Context localContext = context;
				AlertDialog.Builder adb = new AlertDialog.Builder(localContext);
				adb.setMessage(Languages.getLogout());
				adb.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Success and failure both refresh the login state, so the screen reflects
						// whatever state the logout left. This only happens when the context is a
						// RootActivity.
						GBApiUserManager.instance().doLogout(localContext, new GBApiUserManager.GBApiUserListener() {
							@Override
							public void onRequestSuccess() {
								if (localContext instanceof RootActivity) {
									((RootActivity)localContext).refreshLoginState();
								}
							}
							@Override
							public void onRequestFailed() {
								if (localContext instanceof RootActivity) {
									((RootActivity)localContext).refreshLoginState();
								}
							}
						});
						// The dialog closes right after the logout request is sent, without
						// waiting for its callback.
						dialog.dismiss();
					}
				});
				adb.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				adb.show();
				}
				break;
			case GBLINK_TYPE_ACTION_MAIL:
				if (Utils.isStringNonNull(linkNavigation.getUrl()) && linkNavigation.getUrl().startsWith("mailto:")) {
					// Only mailto: URLs are forwarded; the two empty strings fill the helper's
					// other arguments.
					IntentUtils.sendMail(context, "", "", linkNavigation.getUrl());
				}
				else {
					GBLog.d(TAG, "Impossible to open link "+ linkNavigation.getType().getTypeValue());
				}
				break;
			case GBLINK_TYPE_ACTION_SMS:
				if (Utils.isStringNonNull(linkNavigation.getUrl()) && linkNavigation.getUrl().startsWith("sms:")) {
					// Only sms: URLs are forwarded, with an empty string as the second argument.
					IntentUtils.sendSMS(context, linkNavigation.getUrl(), "");
				}
				else {
					GBLog.d(TAG, "Impossible to open link "+ linkNavigation.getType().getTypeValue());
				}
				break;							
			case GBLINK_TYPE_CATEGORY:
				Intent catIntent;
				// Root mode takes the section's own navigation intent; otherwise HomeRootActivity
				// receives the section id as an extra.
				if (openAsRootScreen) {
					catIntent = NavigationAndDetailsFactory.getNavigationIntent(context, linkNavigation.getSectionid());
				}
				else {
					catIntent = new Intent(context, HomeRootActivity.class);
					catIntent.putExtra("sectionId", linkNavigation.getSectionid());
				}
				// The category index is passed on as the stored string in both modes; it is not
				// parsed here.
				catIntent.putExtra("EXTRA_CATEGORY_SUBSECTION",linkNavigation.getCategoryIndex());
				
				if (animate) {
					startActivityWithAnim(context, catIntent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
				}
				else {
					context.startActivity(catIntent);
				}
				break;
			case GBLINK_TYPE_HOME:
				// Home links go back to the root screen through the links manager.
				GBLinksManager.instance().navigateToRoot(context);
				break;
			case GBLINK_TYPE_ITEM:
				// With an Activity context, the deeplink is built from the section and item ids.
				// Without one, or without an item id, the link falls back to its stored item URL.
				// For example, a non-Activity context with a section id and an item URL takes the
				// second branch.
				if (Utils.isStringNonNull(linkNavigation.getSectionid()) && Utils.isStringNonNull(linkNavigation.getItemId()) && context instanceof Activity) {
					String deeplinkUrl = GBLinkGenerator.generateItemLink(linkNavigation.getSectionid(), linkNavigation.getItemId());
					GBLinksManager.instance().processInternalLink(deeplinkUrl,
							isBrowsingBackMode ? GBLinkContextBundle.createBrowsingModeContext(context, deeplinkUrl) : GBLinkContextBundle.createSectionContext(context, deeplinkUrl, null));
				}
				else if (Utils.isStringNonNull(linkNavigation.getSectionid()) && Utils.isStringNonNull(linkNavigation.getItemUrl())) {
					String deeplinkUrl = linkNavigation.getItemUrl();
					GBLinksManager.instance().processInternalLink(deeplinkUrl,
							isBrowsingBackMode ? GBLinkContextBundle.createBrowsingModeContext(context, deeplinkUrl) : GBLinkContextBundle.createSectionContext(context, deeplinkUrl, null));
				}
				else {
					GBLog.d(TAG, "Impossible to open link "+ linkNavigation.getType().getTypeValue());
				}
				break;
			case GBLINK_TYPE_SECTION:
			case GBLINK_TYPE_SCREEN_CHATMESSAGES:
				if (Utils.isStringNonNull(linkNavigation.getSectionid())) {
				Intent intent = null;
					// Root mode always uses the factory intent, even for click-to sections.
					if (openAsRootScreen ) {
						intent = NavigationAndDetailsFactory.getNavigationIntent(context, linkNavigation.getSectionid());
					}
					else { // Click-to sections are handled directly by the links manager
						// Click-to sections open no screen here; the links manager acts on them
						// directly.
						if (Settings.getGbsettingsSectionsType(linkNavigation.getSectionid()) == SettingsConstants.ModuleType.CLICKTO) {
							GBLinksManager.instance().manageClickToCallLink(context, linkNavigation.getSectionid());
							retreivedIntent = false;
						}
						else {
							intent = new Intent(context, HomeRootActivity.class);
							intent.putExtra("sectionId", linkNavigation.getSectionid());
						}
					}
					// Skipped only for click-to sections, which leave the intent null.
					if (retreivedIntent) {
						if (animate) {
							startActivityWithAnim(context, intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
						}
						else {
							context.startActivity(intent);
						}
					}
				}
				else {
					GBLog.d(TAG, "Impossible to open link "+ linkNavigation.getType().getTypeValue());
				}
				break;
			case GBLINK_TYPE_STORES:
				// An empty Android store URL does nothing and logs nothing.
				if (Utils.isStringNonNull(linkNavigation.getUrlAndroid())) {
					IntentUtils.doActionView(context, linkNavigation.getUrlAndroid());
				}
				break;
			case GBLINK_TYPE_SCREEN_COUPONSHISTORY:
				CouponingHistoricalActivity.startActivity(context,linkNavigation.getSectionid());
				break;
			case GBLINK_TYPE_SCREEN_SAVEDCOUPONS:
				CouponingFavoritesSavedActivity.startActivity(context, linkNavigation.getSectionid());
				break;
			case GBLINK_TYPE_SCREEN_MYGIFTS:
				LoyaltyGiftListActivity.startActivity(context,linkNavigation.getSectionid());
				break;
			case GBLINK_TYPE_SCREEN_GIFTSHISTORY:
				LoyaltyHistoricalListGiftsActivity.startActivity(context, linkNavigation.getSectionid());
				break;
			case GBLINK_TYPE_SCREEN_CLUBCARD:
				// The club card opens its section with the club card tab preselected. It is always
				// animated, whatever the animate flag says. A null intent is skipped.
				Intent clubcardintent = NavigationAndDetailsFactory.createSectionIntent(context, linkNavigation.getSectionid());
				if (clubcardintent != null) {
				clubcardintent.putExtra("EXTRA_TAB_SELECTION", LoyaltyListMainFragment.LoyaltyPunchTabSelection.CLUBCARD);
				startActivityWithAnim(context, clubcardintent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
				}
				break;
			case GBLINK_TYPE_SCREEN_PUSHHISTORY:
				// The last argument picks the mode of the push list: false here, true for the push
				// settings link below.
				ProfilePushsListActivity.startActivity(context,linkNavigation.getSectionid(),false);
				break;
			case GBLINK_TYPE_SCREEN_PUSHSETTINGS:
				ProfilePushsListActivity.startActivity(context,linkNavigation.getSectionid(),true);
				break;
			case GBLINK_TYPE_SCREEN_CHATNEWMESSAGE:
				// The cached chat users are copied into a new list, so the screen gets a snapshot
				// of the cache values.
				ChatNewMessageActivity.startActivity(context, linkNavigation.getSectionid(), new ArrayList<GBUserChat>(GBChatApiManager.instance().getChatListUsersCache().values()));
				break;
			case GBLINK_TYPE_URL:
				// tel:, mailto: and sms: links go to the dialer, the mail or the messages app
				if (GBLinksManager.instance().isContactLink(linkNavigation.getUrl()))
					GBLinksManager.instance().manageContactLink((Activity)context, linkNavigation.getUrl());
				else if (!GBLinksManager.instance().processInternalLink(linkNavigation.getUrl(),
						isBrowsingBackMode ? GBLinkContextBundle.createBrowsingModeContext(context, linkNavigation.getUrl()) : GBLinkContextBundle.createSectionContext(context, linkNavigation.getUrl(), null))) {
					GBLinksManager.instance().goToCustomOrExternalWeb((Activity)context, linkNavigation.getUrl(), null, NavigationAnimationUtils.NavigationAnimationType.LATERAL);
				}
				break;
			default:
				// Reached for any type not listed above; the link is only logged.
				GBLog.d(TAG, "Was not possible to open the GBLinkNavigation Type: "+linkNavigation.getType().getTypeValue());
				break;
			}
		}
	}

	/**
	 * Start an activity with transition animation
	 */
	private static void startActivityWithAnim(Context context, Intent intent, int resEnterAnim, int resExitAnim) 
	{
		// A null context starts nothing.
		if (context != null) 
		{
			context.startActivity(intent);
			// The transition is applied only for Activity contexts; other contexts start the
			// activity without it.
			if (context instanceof Activity) 
			{
				((Activity) context).overridePendingTransition(resEnterAnim, resExitAnim);
			}
		}
	}
}
