/*
 * Supplies every user-facing text of the app from the loaded settings, with an English default
 * when the settings lack it. Each public getter passes a fixed lower-case key and its default to
 * one private helper, which looks the key up under the languages branch of the gbsettings object.
 * The helper keeps no copy of its own, so each call goes back to Settings and reflects whatever
 * settings are loaded at that moment. Only the search getter fills a tag itself; the hour tags are
 * left in place for the caller.
 */
package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

/**
 * The app's texts in the settings' language: getXxx reads gbsettings.languages.xxx (the lower-cased
 * name), else the plain English text. Date tags ([STARTHOUR], [ENDHOUR]...) are CommonConstants.DateTagFormatter's.
 */
public class Languages
{
	/**
	 * Resolves one text by appending the key to "languages.", so key "cancel" is read at
	 * languages.cancel of the gbsettings object. The caller's English string is the last resort,
	 * so a getter here never returns null, since every default passed in is a non-null literal.
	 */
	private static String text(String key, String english)
	{
		// Reading with a null default lets the next line tell an absent entry apart from a present
		// one, instead of hiding it behind a fallback value.
		String text = Settings.readString(Settings.at(Settings.getGbsettings(), "languages." + key), null);
		// An empty entry counts as missing: with languages.cancel set to "" the result is
		// "Cancel", not a blank label. Any non-empty entry, even a single space, is returned as it
		// is.
		return text == null || text.isEmpty() ? english : text;
	}

	/** The no-results text with [KEYWORDS] replaced by the searched words. */
	public static String getSearchNoResults(String keywords)
	{
		// The replacement also runs on a translated text, so a translation must keep the literal
		// [KEYWORDS] tag or the searched words are dropped. Every occurrence is replaced: keywords
		// "jazz" give No results for "jazz", and null keywords give the text with empty quotes.
		return text("searchnoresults", "No results for \"[KEYWORDS]\"").replace("[KEYWORDS]", keywords == null ? "" : keywords);
	}

	/**
	 * Each one-line getter below follows the same contract: the key is fixed, only the settings
	 * decide the language, and renaming the method does not change what is looked up.
	 */
	public static String getAccountWillBeDeleted() { return text("accountwillbedeleted", "Your account will be deleted."); }
	public static String getAddDescription() { return text("adddescription", "Add a description"); }
	public static String getAddYourPhoto() { return text("addyourphoto", "Add your photo"); }
	/**
	 * The key is spelled exactly as written here, so the settings must carry
	 * agreewithtermsofserfice for a translation to be found.
	 */
	public static String getAgreeWithTermsOfSerfice() { return text("agreewithtermsofserfice", "I agree with the terms of service"); }
	public static String getAllowPush() { return text("allowpush", "Allow notifications"); }
	public static String getAllowUsersToContactMe() { return text("allowuserstocontactme", "Allow users to contact me"); }
	public static String getAndroidVersion() { return text("androidversion", "Android version"); }
	public static String getAppVersion() { return text("appversion", "App version"); }
	/**
	 * The [STARTHOUR] tag is returned unreplaced; the caller substitutes the hour, so a
	 * translation must keep the tag for the hour to appear.
	 */
	public static String getAtHour() { return text("athour", "at [STARTHOUR]"); }
	public static String getCache() { return text("cache", "Cache"); }
	public static String getCacheFilesHaveBeenRemoved() { return text("cachefileshavebeenremoved", "Cache files have been removed"); }
	public static String getCancel() { return text("cancel", "Cancel"); }
	public static String getChangeYourPhoto() { return text("changeyourphoto", "Change your photo"); }
	public static String getCleanCache() { return text("cleancache", "Clean cache"); }
	public static String getClubCard() { return text("clubcard", "Club card"); }
	public static String getCodeAddedToClipboard() { return text("codeaddedtoclipboard", "Code copied to the clipboard"); }
	public static String getComeBackLater() { return text("comebacklater", "Come back later"); }
	public static String getCommentEnterText() { return text("commententertext", "Enter your comment"); }
	public static String getCommentNotPosted() { return text("commentnotposted", "Your comment could not be posted"); }
	public static String getCommentPostTitle() { return text("commentposttitle", "Post a comment"); }
	public static String getCommentPosted() { return text("commentposted", "Your comment has been posted"); }
	/**
	 * Shares its English default with getName but has its own key, so the two can be translated
	 * differently.
	 */
	public static String getCommentUsername() { return text("commentusername", "Name"); }
	public static String getCommentsTitle() { return text("commentstitle", "Comments"); }
	public static String getConfirm() { return text("confirm", "Confirm"); }
	public static String getConnect() { return text("connect", "Connect"); }
	public static String getContactRules() { return text("contactrules", "Other users can contact you"); }
	public static String getContactSupport() { return text("contactsupport", "Contact support"); }
	public static String getCredits() { return text("credits", "Credits"); }
	public static String getDeleteAccount() { return text("deleteaccount", "Delete account"); }
	public static String getDistances() { return text("distances", "Distances"); }
	public static String getDoYouWantToDownloadFile() { return text("doyouwanttodownloadfile", "Do you want to download this file?"); }
	public static String getDownloadInProgress() { return text("downloadinprogress", "Download in progress"); }
	public static String getEmail() { return text("email", "Email"); }
	public static String getEnterAndConfirmNewPass() { return text("enterandconfirmnewpass", "Enter and confirm the new password"); }
	public static String getEnterCurrentPass() { return text("entercurrentpass", "Enter your current password"); }
	public static String getEnterText() { return text("entertext", "Enter a text"); }
	/**
	 * Looks up the key envoyer, whose English default is "Send"; the settings must use that key,
	 * not the wording of the default.
	 */
	public static String getEnvoyer() { return text("envoyer", "Send"); }
	public static String getErrorTitle() { return text("errortitle", "Error"); }
	public static String getEventDescriptionTitle() { return text("eventdescriptiontitle", "Description"); }
	public static String getFavorites() { return text("favorites", "Favorites"); }
	public static String getFileInCache() { return text("fileincache", "This file is in the cache"); }
	public static String getFirstToComment() { return text("firsttocomment", "Be the first to comment"); }
	public static String getFollow() { return text("follow", "Follow"); }
	public static String getFollowers() { return text("followers", "Followers"); }
	public static String getFollowing() { return text("following", "Following"); }
	public static String getForceUpdate() { return text("forceupdate", "Update content"); }
	public static String getForgotPassword() { return text("forgotpassword", "Forgot your password?"); }
	/**
	 * Carries two tags, [STARTHOUR] and [ENDHOUR], both left for the caller to fill; a translation
	 * may reorder them but must keep both for both hours to appear.
	 */
	public static String getFromHourToHour() { return text("fromhourtohour", "from [STARTHOUR] to [ENDHOUR]"); }
	public static String getGeneralInfo() { return text("generalinfo", "General information"); }
	public static String getHistorical() { return text("historical", "History"); }
	public static String getHistoricalCoupons() { return text("historicalcoupons", "Coupon history"); }
	public static String getInKilometers() { return text("inkilometers", "In kilometers"); }
	public static String getInMiles() { return text("inmiles", "In miles"); }
	public static String getLocation() { return text("location", "Location"); }
	public static String getLogin() { return text("login", "Log in"); }
	public static String getLogout() { return text("logout", "Log out"); }
	public static String getModel() { return text("model", "Model"); }
	public static String getModify() { return text("modify", "Edit"); }
	public static String getMyGifts() { return text("mygifts", "My gifts"); }
	public static String getName() { return text("name", "Name"); }
	public static String getNewPassword() { return text("newpassword", "New password"); }
	public static String getNextStep() { return text("nextstep", "Next"); }
	public static String getNo() { return text("no", "No"); }
	public static String getNoComments() { return text("nocomments", "No comments"); }
	public static String getNoCouponRedeemed() { return text("nocouponredeemed", "No coupon redeemed"); }
	public static String getNoCouponSaved() { return text("nocouponsaved", "No coupon saved"); }
	public static String getNoCouponsAvailable() { return text("nocouponsavailable", "No coupons available"); }
	public static String getNoGiftsComeBackLater() { return text("nogiftscomebacklater", "No gifts yet, come back later"); }
	public static String getNoGiftsRedeemed() { return text("nogiftsredeemed", "No gifts redeemed"); }
	public static String getNoRedeemedForTheMoment() { return text("noredeemedforthemoment", "Nothing redeemed for the moment"); }
	public static String getNothingToRedeem() { return text("nothingtoredeem", "Nothing to redeem"); }
	public static String getNow() { return text("now", "Now"); }
	public static String getOldPassword() { return text("oldpassword", "Old password"); }
	public static String getOr() { return text("or", "or"); }
	public static String getPassNotTheSame() { return text("passnotthesame", "The passwords are not the same"); }
	public static String getPassword() { return text("password", "Password"); }
	public static String getPlay() { return text("play", "Play"); }
	public static String getPluginAlertSMSTitle() { return text("pluginalertsmstitle", "Send an SMS"); }
	public static String getPluginChoosePicture() { return text("pluginchoosepicture", "Choose a picture"); }
	public static String getPopupAskLaterText() { return text("popupasklatertext", "Ask me later"); }
	public static String getPopupLikeText() { return text("popupliketext", "Do you like this app?"); }
	public static String getPopupRateText() { return text("popupratetext", "Rate this app"); }
	public static String getProfile() { return text("profile", "Profile"); }
	public static String getProfileInfos() { return text("profileinfos", "Profile information"); }
	public static String getPullToRefreshLoading() { return text("pulltorefreshloading", "Loading..."); }
	public static String getPunches() { return text("punches", "Punches"); }
	public static String getPush() { return text("push", "Notifications"); }
	public static String getRecentSearchTitle() { return text("recentsearchtitle", "Recent searches"); }
	public static String getRecommendApp() { return text("recommendapp", "Recommend this app"); }
	public static String getRecommendAppText() { return text("recommendapptext", "I recommend this app:"); }
	public static String getRedeemNow() { return text("redeemnow", "Redeem now"); }
	/**
	 * Same English text as getSignup, under a separate key, so the two entries are independent in
	 * the settings.
	 */
	public static String getRegister() { return text("register", "Sign up"); }
	public static String getRemoveFileOrFavorite() { return text("removefileorfavorite", "Remove the file or the favorite?"); }
	public static String getSave() { return text("save", "Save"); }
	public static String getSavedCoupons() { return text("savedcoupons", "Saved coupons"); }
	public static String getSearchPlaceholder() { return text("searchplaceholder", "Search"); }
	public static String getSearchSomething() { return text("searchsomething", "Search something"); }
	public static String getSettings() { return text("settings", "Settings"); }
	public static String getShare() { return text("share", "Share"); }
	public static String getSignup() { return text("signup", "Sign up"); }
	public static String getSomethingWrongHappened() { return text("somethingwronghappened", "Something went wrong"); }
	public static String getSpacesNotAllowed() { return text("spacesnotallowed", "Spaces are not allowed"); }
	public static String getTheCouponHadBeenRedeemed() { return text("thecouponhadbeenredeemed", "The coupon has been redeemed"); }
	public static String getTweetsString() { return text("tweetsstring", "Tweets"); }
	public static String getUserNameOrEmail() { return text("usernameoremail", "User name or email"); }
	public static String getWriteDetailsOfIssue() { return text("writedetailsofissue", "Write the details of the issue"); }
	public static String getYes() { return text("yes", "Yes"); }
	public static String getYouMustAcceptTermsToSignup() { return text("youmustaccepttermstosignup", "You must accept the terms to sign up"); }
	public static String getYourAppWillUpdate() { return text("yourappwillupdate", "Your app will update"); }
	/**
	 * As with every getter here, an absent or empty languages.youremailisinvalid entry falls back
	 * to the English sentence.
	 */
	public static String getYourEmailIsInvalid() { return text("youremailisinvalid", "Your email is invalid"); }
}
