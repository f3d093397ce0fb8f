package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.NotFoundActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimation;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;
import com.obvizo.v2.core.users.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GBLinksManager implements IDataManager.OneItemListener {

    private static GBLinksManager instance;
    private static final String TAG = GBLinksManager.class.getSimpleName();
    /**
     * Static, but rebuilt by initBaseUrlData when the single instance is created. The static
     * shouldProcessInternalLink reads these maps, so they are only populated once instance() has
     * run.
     */
    private static Map<String, String> sectionIdToBaseurl = new HashMap<>();
    private static Map<String, String> rewritedUrlToSectionId = new HashMap<>();


    /////////////////////////////////////////
    /**
     * Default constructor
     */
    private GBLinksManager() {
        //Initialise the base url data from the settings
        this.initBaseUrlData();
    }


    /**
     * Get the instance of the Links Manager
     *
     * @return The Links Manager
     */
    public static GBLinksManager instance() {
        // Lazy creation with no reset. The lookup maps are filled once, from the settings present
        // at the first call. If the settings sections are still null then, the maps stay empty for
        // the life of the process.
        if (instance == null) {
            instance = new GBLinksManager();
        }
        return instance;
    }

    /**
     * Builds the lookup maps (section id to base url, rewrited url to section id) from the settings sections.
     */
    private void initBaseUrlData() {
        // Both maps are recreated so that a rebuild does not keep entries from earlier settings.
        sectionIdToBaseurl = new HashMap<>();
        rewritedUrlToSectionId = new HashMap<>();
        JsonNode settingsSections = Settings.getGbsettingsSections();

        if (settingsSections != null) {
            // Each field name of the sections node is a section id. Every section gets a rewrited
            // URL entry, even one without a base URL. If two sections share a rewrited URL, the
            // one iterated last wins.
            for (Iterator<String> iter = settingsSections.fieldNames(); iter.hasNext(); ) {

                String sectionId = iter.next();

                //storing baseurls:
                String baseUrl = Settings.getGbsettingsSectionBaseUrl(sectionId);
                // A section without a valid base URL gets no entry here, so prefix matching in
                // shouldProcessInternalLink and getSectionIdCorresponding can never pick it.
                if (Utils.isStringValid(baseUrl)) {
                    //storing in the regular way; the complementary scheme is matched at lookup
                    sectionIdToBaseurl.put(sectionId, baseUrl);
                }

                //storing the rewritedUrls
                rewritedUrlToSectionId.put(Settings.getGbsettingsSectionRewritedurl(sectionId),
                        sectionId);
            }
        }
    }

    /**
     * Returns the complementary url of the original url. That is, if originalBaseUrl is http://, will be returned https://...
     *
     * @param originalBaseUrl original url
     * @return complementary url
     */
    private static String getComplementaryBaseUrl(String originalBaseUrl) {
        String complementaryBaseUrl = null;
        String httpPrefixUrl = "http://";
        String httpsPrefixUrl = "https://";

        if (Utils.isStringValid(originalBaseUrl)) {
            if (originalBaseUrl.startsWith(httpPrefixUrl)) {
                complementaryBaseUrl = originalBaseUrl.replace(httpPrefixUrl, httpsPrefixUrl) ;
            } else if (originalBaseUrl.startsWith(httpsPrefixUrl)) {
                complementaryBaseUrl = originalBaseUrl.replace(httpsPrefixUrl, httpPrefixUrl) ;

            }
        }
        return complementaryBaseUrl;
    }

    /**
     * Returns true if url starts with the base url or with its complementary url
     */
    private static boolean startsWithBaseUrl(String url, String baseUrl) {
        String complementaryBaseUrl = getComplementaryBaseUrl(baseUrl);
        return url.startsWith(baseUrl) || (complementaryBaseUrl != null && url.startsWith(complementaryBaseUrl));
    }


    /////////////////////////////////////////
    /**
     * Process an internal URL:
     * Translates the originalUrl (relative url, full url or custom scheme) into a GBLinkScheme, which is then
     * used to perform the navigation.
     *
     * @param originalUrl the passed URL
     * @param bundle      bundle containing the URL info
     * @return true if the internal URL was processed, false oterwise (for example external or unknown)
     */
    public boolean processInternalLink(String originalUrl, GBLinkContextBundle bundle) {
        boolean processed = false;


        //Managing the special parameter gbOpenExternal. If it is 1 it means that we have to
        //open the link externally. In this case, we treat it as it would us a url opened etxernally.
        if (isGBOpenExternal(originalUrl)) {
            IntentUtils.doActionView(bundle.getContext(), originalUrl);
            processed = true;
        } else {
            if (shouldProcessInternalLink(originalUrl) == true) {

                //Factory of GBLinkScheme
                GBLinkScheme gbLinkScheme = null;
                // Relative and http(s) URLs go through the URL translator, and custom schemes go
                // through the custom translator. Any other prefix leaves gbLinkScheme null, so
                // isGBSchemeValid fails and false is returned.
                if (originalUrl.startsWith("/") || originalUrl.startsWith("http://") || originalUrl.startsWith("https://")) {
                    //It should be the case:
                    //if it begin with a '/', it's a relative url
                    //if it begin with a 'http' or 'https' it's a full url of obvizo
                    gbLinkScheme = new GBSchemeFromUrlTranslator().translateIntoScheme(originalUrl, bundle);

                } else if (originalUrl.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || originalUrl.startsWith("obvizo://")) {
                    gbLinkScheme = new GBSchemeFromCustomTranslator().translateIntoScheme(originalUrl, bundle);
                }

                //check the result of the data
                if (isGBSchemeValid(gbLinkScheme)) {
                    //If ok, continue the process
                    processed = true;
                    // The scheme must be stored in the bundle before interpretation.
                    // interpretInternalLink and the itemRetrieved / itemNotRetrieved callbacks
                    // read it back from the bundle and not from a parameter.
                    bundle.setGbLinkScheme(gbLinkScheme);
                    interpretInternalLink(bundle);

                }
            }
        }

        // Also true when the later navigation fails or does nothing. The flag is set before
        // interpretInternalLink runs, so item lookups that fail later and unmanaged link types
        // still report the link as handled.
        return processed;
    }

    /**
     * Decide if it should be processed
     *
     * @param url the passed URL
     * @return true if the internal URL should be processed, false oterwise
     */
    private static boolean shouldProcessInternalLink(String url) {
        // Null or empty URLs are never processed. A relative URL qualifies when a V4 section id, a
        // main slug or a protected action can be taken from it. Absolute URLs need a custom
        // scheme, a known app base URL or a section base URL prefix.
        boolean shouldProcess = false;
        if (Utils.isStringValid(url)) {
            if (url.startsWith("/")) {
                //relative link
                shouldProcess = Utils.isStringValid(GBSchemeFromUrlTranslator.retrieveV4SectionIdFromRelativeUrl(url)) ||
                        Utils.isStringValid(GBSchemeFromUrlTranslator.getMainSlugUrl(url)) ||
                        GBSchemeFromUrlTranslator.isProtectedActionWithRelativePath(url);
            } else {
                //full link

                //is custom scheme for deep linking?
                shouldProcess |= (url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME.toLowerCase()) || url.startsWith("obvizo://"));

                //available to be translated into a gb scheme?
                shouldProcess |= Utils.isStringValid(getBaseUrlCorrespondingToUrl(url));

                //is any of our sections?
                if (!shouldProcess) {
                    //Definitely SHALL be one of the baseurls corresponding to one of the sections
                    for (Map.Entry<String, String> entry : sectionIdToBaseurl.entrySet()) {
                        // This returns on the first base URL that prefixes the url. The HashMap
                        // order decides which one is found first, but any match is enough here.
                        if (Utils.isStringValid(entry.getValue()) && startsWithBaseUrl(url, entry.getValue())) {
                            shouldProcess = true;
                            break;
                        }
                    }
                }
            }
        }
        return shouldProcess;
    }

    /**
     * @param url URL passed
     * @return base Url corresponding to the passed URL
     */
    public static String getBaseUrlCorrespondingToUrl(String url) {
        String urlLink = null;

        //Check by order the base urls
        //First by CDN
        if (Utils.isStringValid(Settings.getWhiteLabelCDN())) {
            urlLink = Settings.getWhiteLabelCDN();
            if (!url.startsWith(urlLink)) {
                urlLink = getComplementaryBaseUrl(urlLink);
            }

            if (url.startsWith(urlLink)) {
                return urlLink;
            }
        }

        //Then by mobileUrl
        if (Utils.isStringValid(Settings.getMobileUrl())) {
            urlLink = Settings.getMobileUrl();
            if (!url.startsWith(urlLink)) {
                urlLink = getComplementaryBaseUrl(urlLink);
            }

            if (url.startsWith(urlLink)) {
                return urlLink;
            }
        }

        //Finally by Baseurl
        if (Utils.isStringValid(Settings.getBaseUrl())) {
            urlLink = Settings.getBaseUrl();
            if (!url.startsWith(urlLink)) {
                urlLink = getComplementaryBaseUrl(urlLink);
            }

            if (url.startsWith(urlLink)) {
                return urlLink;
            }
        }

        // This returns an empty string, not null, when nothing matches, so callers test it with
        // isStringValid.
        return "";
    }


    //Extracts the value of the "#!section_type=" parameter of the url
    public String getSectionTypeUrl(String url) {
        // Worked example: "x#!section_type=article&id=3" is cut to "#!section_type=article" at the
        // first '&', then split on '=' to give "article". Without a '&' after the marker, or
        // without the marker at all, the result is null.
        String section = null;

        if (url != null && url.contains("#!section_type=")) {
            section = url.substring(url.indexOf("#!section_type="));
            if (section != null && section.contains("&")) {
                section = section.substring(0, section.indexOf("&"));
                if (section != null && section.contains("=")) {
                    String sectionTypeArr[] = section.split("=");

                    if (sectionTypeArr != null && sectionTypeArr.length > 1)
                        section = sectionTypeArr[1];
                }
            } else {
                section = null;
            }
        } else {
            section = null;
        }

        return section;
    }


    /////////////////////////////////////////

    /**
     * It will be called after data is retrieved from the service
     *
     * @param bundle Contains information about the navigation. We pass the GBLinkScheme so using this as param we can analyze the data in order to know what to do
     * @param item  Item retrieved
     */
    @Override
    public void itemRetrieved(GBLinkContextBundle bundle, GBItem item) {
        // A null bundle still reaches processItemNotFound, which does nothing when the bundle is
        // null.
        if (bundle != null) {
            // An item whose class does not fit the section's module type is handled exactly like a
            // missing item.
            if (isSectionTypeValid(item, bundle.getGbLinkScheme().getSectionId())) {
                //Everything ok, navigate to the item
                navigateToItem(bundle, bundle.getGbLinkScheme().getSectionId(), item);
            } else {
                //It looks like that the item given by the service is not correct
                processItemNotFound(bundle);
            }
        } else {
            processItemNotFound(bundle);
        }
    }

    /**
     * It will be called if the data is not retrieved for some reason
     *
     * @param bundle bundle with the navigation passed
     */
    @Override
    public void itemNotRetrieved(GBLinkContextBundle bundle) {
        processItemNotFound(bundle);
    }

    /**
     * Check if the section type is correct
     *
     * @param item      the item retrieved
     * @param sectionId the if of the item
     * @return true if the section type is valid, otherwise false
     */
    public boolean isSectionTypeValid(GBItem item, String sectionId) {
        // Only the listed module types can validate an item. Every other type, including COUPONING
        // and CLICKTO, always gives false.
        boolean isActivityValid = false;

        SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(sectionId);

        switch (sectionType) {
            case USERLIST:
                if (item instanceof GBUser)
                    isActivityValid = true;
                break;
            case MAPS_DISTANT:
                if (item instanceof GBMaps)
                    isActivityValid = true;
                break;
            case TWITTER:
                if (item instanceof GBTwitter)
                    isActivityValid = true;
                break;
            case PHOTO:
                if (item instanceof GBPhoto)
                    isActivityValid = true;
                break;
            case VIDEO:
                if (item instanceof GBVideo)
                    isActivityValid = true;
                break;
            case SOUND:
                if (item instanceof GBSound)
                    isActivityValid = true;
                break;
            case EVENT:
                if (item instanceof GBEvent)
                    isActivityValid = true;
                break;
            case ARTICLE:
                if (item instanceof GBArticle)
                    isActivityValid = true;
                break;
            default:
                isActivityValid = false;
                break;
        }
        return isActivityValid;
    }

    /**
     * Navigate to a section
     *
     * @param bundle      bundle with the navigation passed
     * @param sectionId   the sectionId to navigate to
     * @param categoryIndex index of the category that the section has to display
     */
    public void navigateToSection(GBLinkContextBundle bundle, String sectionId, String categoryIndex) {
        // Nothing is started when the context is not an Activity, because an Activity is needed
        // for the transition override.
        if (bundle.getContext() != null && bundle.getContext() instanceof Activity) {
            Activity activity = (Activity) bundle.getContext();

            // CLICKTO sections have no screen of their own, so their configured navigation link is
            // run instead of opening HomeRootActivity.
            if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.CLICKTO) {
                instance().manageClickToCallLink(activity, sectionId);
            } else {
                Intent intent = new Intent(activity, HomeRootActivity.class);
                intent.putExtra("sectionId", sectionId);
                if (Utils.isStringValid(categoryIndex)) {
                    intent.putExtra("EXTRA_CATEGORY_SUBSECTION", categoryIndex);
                }
                this.startActivityWithAnimation(intent, bundle);
            }
        }
    }

    /**
     * Open section using the internal web browser
     *
     * @param bundle      bundle with the navigation passed
     * @param sectionId   the sectionId to navigate to
     * @param relativeUrl relative url where it should navigate to
     */
    private void openInternalBrowser(GBLinkContextBundle bundle, String sectionId, String relativeUrl) {
        if (bundle.getContext() != null && bundle.getContext() instanceof Activity) {
            Activity activity = (Activity) bundle.getContext();
            Intent intent = new Intent(activity, CustomBrowserActivity.class);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("url", relativeUrl);
            this.startActivityWithAnimation(intent, bundle);
        }
    }

    /**
     * Navigate to a given item
     *
     * @param bundle    bundle with the navigation passed
     * @param sectionId sectionId to navigate to
     * @param item      the item retrieved
     */
    private void navigateToItem(GBLinkContextBundle bundle, String sectionId, GBItem item) {
        if (bundle.getContext() != null && bundle.getContext() instanceof Activity) {
            //Navigation to a given Item
            Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(bundle.getContext(), sectionId, new ArrayList<>(Arrays.asList(item)), 0, -1);
            if (intent != null) {
                // This tells the detail screen whether the link came from another app.
                intent.putExtra("isExternalDeepLink", bundle.isFromOtherApp());
                this.startActivityWithAnimation(intent, bundle);
            }
        }
    }

    /**
     * Navigate to the root. We use this in order to remove the activity stack
     */
    public void navigateToRoot(Context context) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing root activity and finishes those above it,
        // instead of stacking a new root. The back animation makes this look like returning.
        if (context != null && context instanceof Activity) {
            Intent intent = NavigationAndDetailsFactory.getNavigationIntent(context, null);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                NavigationAnimation animation = NavigationAnimationUtils.getBackAnimation(NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                // overridePendingTransition only applies when it is called right after
                // startActivity, so the two calls must stay together.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(animation.getEnterAnimation(), animation.getExitAnimation());
            }
        }
    }


    /////////////////////////////////////////
    /**
     * return true if url is a tel link
     *
     * @param url link to parse
     */
    private boolean isTelLink(String url) {
        return url.startsWith("tel:");
    }

    /**
     * Start a dialer
     *
     * @param c   Context
     * @param url link to parse
     */
    private void startTel(Context c, String url) {
        IntentUtils.dialNumber(c, url);
    }

    /**
     * return true if url is a mail to link
     *
     * @param url link to parse
     */
    private boolean isMailLink(String url) {
        return url.startsWith("mailto:");
    }

    /**
     * Start a mail composer
     *
     * @param c          Context
     * @param mailAdress link to parse
     */
    private void startMail(Context c, String mailAdress) {
        IntentUtils.sendMail(c, "", "", mailAdress);
    }

    /**
     * return true if url is a sms link
     *
     * @param url link to parse
     */
    private boolean isSMSLink(String url) {
        return url.startsWith("sms:");
    }

    /**
     * Start a sms app
     *
     * @param c       Context
     * @param smsUri  link to parse
     * @param smsBody body of the message
     */
    private void startSMS(Context c, String smsUri, String smsBody) {
        IntentUtils.sendSMS(c, smsUri, smsBody);
    }


    /**
     * Start a external browser
     *
     * @param c   Context
     * @param url link to parse
     */
    private void startExternalBrowser(Context c, String url) {
        IntentUtils.doActionView(c, url);
    }

    /**
     * return true if url is a tel, mail to or sms link (for manageContactLink)
     *
     * @param url link to parse (may be null)
     */
    public boolean isContactLink(String url) {
        return url != null && (isTelLink(url) || isMailLink(url) || isSMSLink(url));
    }

    /**
     * Helpful method to handle a click to contact button, will check the content of the url and choose between opening the correct app (dialer,
     * mail sender...) or opening the link with internal/external web browsers
     *
     * @param c   Context
     * @param url url of the link to parse or view
     */
    public void manageContactLink(Activity c, String url) {
        // tel:, mailto: and sms: are matched before any internal processing. The url must be
        // non-null. A URL that is not processed internally falls back to the custom browser.
        if (isTelLink(url)) {
            startTel(c, url);
        } else if (isMailLink(url)) {
            startMail(c, url);
        } else if (isSMSLink(url)) {
            startSMS(c, url, "");
        } else {

            // The bundle is marked as coming from a section, which can change how the resulting
            // navigation is animated and handled.
            boolean processed = this.processInternalLink(url, new GBLinkContextBundle.Builder(c, url).setFromSection(true).build());
            if (!processed) {
                IntentUtils.startCustomBrowser(c, url, null);
            }
        }
    }

    /**
     * Manage the click to action of the click to call section. In this case we don't have the link so we have to pass the section id.
     *
     * @param context   Context
     * @param sectionId id of the section in order to identify the link
     */
    public void manageClickToCallLink(Context context, String sectionId) {
        GBLinkNavigation linkNav = Settings.getGbsettingsSectionNavigationLink(sectionId);
        GBLinkNavigationController.openLinkNavigation(context, linkNav, false);
    }

    public void goToCustomOrExternalWeb(Activity c, String url, String sectionId) {
        this.goToCustomOrExternalWeb(c, url, sectionId, NavigationAnimationUtils.NavigationAnimationType.VERTICAL);
    }

    /**
     * @param c         the activity that will call the navigation
     * @param url       url to navigate
     * @param sectionId the id of the section
     * @param animation navigation animation
     */
    public void goToCustomOrExternalWeb(Activity c, String url, String sectionId, NavigationAnimationUtils.NavigationAnimationType animation) {

        //Link is opened in the section
        if (!Settings.getGbsettingsSectionsOpenexternal(sectionId) && !isGBOpenExternal(url)) {

            // The link opens in-app unless the section is set to open externally or the URL
            // carries gbOpenExternal=1. Either one is enough to go external.
            IntentUtils.startCustomBrowser(c, url, sectionId, animation);

            //Link is opened externally
        } else {

            startExternalBrowser(c, url);

        }
    }

    /**
     * It looks for the gbOpenExternal param. If there is a param with 1 it means that goes to the external browser, otherwise it goes into the internal browser
     *
     * @param url link to parse
     * @return TRUE if it is an external web, otherwise FALSE
     */
    private boolean isGBOpenExternal(String url) {
        // Only a gbOpenExternal parameter after '?' or '&' with the exact value "1" counts.
        // "?a=b&gbOpenExternal=1" gives true, while "gbOpenExternal=true", an absent parameter
        // (default "0"), a null URL or an empty URL all give false.
        return Utils.isStringValid(url) ? Utils.findParamInUrl(url, ".*[?&]gbOpenExternal=([^&]+)", "0").contentEquals("1") : false;
    }


    ///////////////////////////////////////////////////////
    //// Centralize the way to compute URLS:
    ///////////////////////////////////////////////////////

    /**
     * This method returns the finalURL as follows:
     * 1. First check if the url is internal or external
     * 2. If it is internal it will return the url concatenated with the right baseURL
     * 3. If it is not internal (external) will return the url originalURL passed
     * 4. Areas using this method must check if returned URL is empty or null
     *
     * @param originalUrl original availability url. This could be an absolute url or relative url
     * @param baseUrl     the baseUrl retrieved from the same item
     * @return url ready to use it
     */
    public static String buildAbsoluteUrl(String originalUrl, String baseUrl) {
        String finalReturningUrl = originalUrl;

        //1.First check if the url is internal or external
        if (Utils.isStringValid(originalUrl) && originalUrl.startsWith("/")) {
            //2. It looks like a relative url with no base url
            //we have to concatenate with the baseUrl for this item
            finalReturningUrl = baseUrl + originalUrl;
        }

        //3. At the end if finalReturningUrl does not start with http nor https it means that it is not valid
        if (!isResourceUrlValid(finalReturningUrl)) {
            finalReturningUrl = null;
        }

        return finalReturningUrl;
    }

    /**
     * Returns if resource url is valid, that is, if it starts with 'http' or 'https'
     *
     * @param resourceUrl final resource url
     * @return true if it is valid (starts with http or https), false otherwise
     */
    private static boolean isResourceUrlValid(String resourceUrl) {
        return Utils.isStringValid(resourceUrl) &&
                (resourceUrl.startsWith("http://") ||
                        resourceUrl.startsWith("https://"));
    }

    /**
     * Get the resource base url given the settings json node
     *
     * @return the resource base url
     */
    public static String getResourceBaseURLFromSettings(JsonNode gbsettingsJsonNode) {
        // The fallback order is whiteLabelCDN, mobileUrl, baseUrl, then the bundled base_url
        // string resource. This is the same order as getAppBaseURL and
        // getBaseUrlCorrespondingToUrl, so a change to one should be matched in the others.
        String baseUrl = Settings.getString(gbsettingsJsonNode, "whiteLabelCDN", null);
        if (!Utils.isStringValid(baseUrl)) {
            baseUrl = Settings.getString(gbsettingsJsonNode, "mobileUrl", null);
        }

        if (!Utils.isStringValid(baseUrl)) {
            baseUrl = Settings.getString(gbsettingsJsonNode, "baseUrl", null);
        }

        if (!Utils.isStringValid(baseUrl)) {
            baseUrl = GBApplication.getAppResources().getString(R.string.base_url);
        }
        return baseUrl;
    }

    /**
     * Get the app base url
     *
     * @return the resource base url
     */
    public static String getAppBaseURL() {
        // The same fallback chain as getResourceBaseURLFromSettings, but read from the loaded
        // settings. The bundled resource means the result is never null as long as that string
        // exists.
        String baseUrl = Settings.getWhiteLabelCDN();
        if (!Utils.isStringValid(baseUrl)) {
            baseUrl = Settings.getMobileUrl();
        }

        if (!Utils.isStringValid(baseUrl)) {
            baseUrl = Settings.getBaseUrl();
        }

        if (!Utils.isStringValid(baseUrl)) {
            baseUrl = GBApplication.getAppResources().getString(R.string.base_url);
        }
        return baseUrl;
    }

    /**
     * Returns the sectionId corresponding to the url
     *
     * @param urlData                URL of the GBLink
     * @param sectionIdInfoInUrlData sectionId retrieved from urlData
     * @return faster way to achieve the data we need
     */
    public String getSectionIdCorresponding(String urlData, String sectionIdInfoInUrlData) {
        // The section id hinted by the URL is trusted only when that section's base URL prefixes
        // urlData. Otherwise every section is scanned. The result is null when nothing matches,
        // and urlData must be non-null.
        if (Utils.isStringValid(sectionIdInfoInUrlData)) {
            //Check if the info is complete
            String baseUrl = sectionIdToBaseurl.get(sectionIdInfoInUrlData);
            if (Utils.isStringValid(baseUrl)) {
                //Check if the urlData start with the correct base url
                if (startsWithBaseUrl(urlData, baseUrl)) {
                    //It is ok, the sectionId is correct
                    return sectionIdInfoInUrlData;
                }
            }
        }

        //doing the long way: searching in our base url data in order to find out which one is the one
        //and returning the corresponding one
        for (Map.Entry<String, String> entry : sectionIdToBaseurl.entrySet()) {
            if (Utils.isStringValid(entry.getValue()) && startsWithBaseUrl(urlData, entry.getValue())) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * Returns the section id corresponding to the given rewrited url
     *
     * @param rewritedUrl rewrited url
     * @return section id
     */
    public String getSectionIdCorrespondingToRewritedUrl(String rewritedUrl) {
        // This returns null for a rewrited URL that no section declared.
        return rewritedUrlToSectionId.get(rewritedUrl);
    }


    /////////////////////////////////////////
    /**
     * Checks that the scheme is a deep linking scheme with a known type
     *
     * @return true if it is valid, otherwise false
     */
    private boolean isGBSchemeValid(GBLinkScheme gbLinkScheme) {
        // A null scheme, an empty scheme, a foreign scheme prefix or the UNKNOWN type all count as
        // invalid. In those cases processInternalLink returns false and nothing is opened.
        boolean isGBSchemeValid = false;

        if (gbLinkScheme != null) {
            String scheme = gbLinkScheme.getScheme();

            isGBSchemeValid = Utils.isStringValid(scheme) &&
                    (scheme.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || scheme.startsWith("obvizo://")) &&
                    gbLinkScheme.getType() != GBLinkScheme.GBLinkType.UNKNOWN;
        }

        return isGBSchemeValid;
    }

    /**
     * It performs the proper navigation
     */
    private void interpretInternalLink(GBLinkContextBundle bundle) {
        if (bundle.getGbLinkScheme() == null) {
            GBLog.e(TAG, "LINK is NOT VALID");
            return;
        }

        switch (bundle.getGbLinkScheme().getType()) {
            //actions:
            case ACTION_LOGIN:
                // With no profile section configured, the login action does nothing. A logged-in
                // user goes to the profile section, and anyone else goes to the login screen.
                if (Utils.isStringValid(Settings.getProfileSectionId())) {
                    if (GBAppApiUser.instance().isValid()) {
                        //navigate to Profile tab
                        this.navigateToSection(bundle, Settings.getProfileSectionId(), null);
                    } else {
                        //navigate to the Login screen
                        GBLoginActivity.startActivity(bundle.getContext(), 1000);
                    }
                }
                break;
            // The unmanaged actions below do nothing, yet processInternalLink has already returned
            // true for them.
            case ACTION_LOGOUT:
                //not managed
                break;
            case ACTION_CALL:
                //not managed
                break;
            case ACTION_MAILTO:
                //not managed
                break;
            case ACTION_SMSTO:
                //not managed
                break;
            case ACTION_SMS:
                //not managed
                break;

            //other things:
            case SCREEN_CHAT_MESSAGE:
                break;
            case SCREEN_CHAT_NEW_MESSAGE:
                break;
            case SCREEN_COUPON_HISTORY:
                //launch the proper screen
                CouponingHistoricalActivity.startActivity(bundle.getContext(), bundle.getGbLinkScheme().getSectionId());
                break;
            case SCREEN_CLUBCARD:
                Intent intent = NavigationAndDetailsFactory.createSectionIntent(bundle.getContext(), bundle.getGbLinkScheme().getSectionId());
                if (intent != null) {
                    // The extra selects the clubcard tab when the loyalty section opens.
                    intent.putExtra("EXTRA_TAB_SELECTION", LoyaltyListMainFragment.LoyaltyPunchTabSelection.CLUBCARD);
                    bundle.getContext().startActivity(intent);
                    NavigationAnimationUtils.overrideForwardAnimation((Activity) bundle.getContext(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                }
                break;
            case SCREEN_SAVED_COUPONS:
                CouponingFavoritesSavedActivity.startActivity(bundle.getContext(), bundle.getGbLinkScheme().getSectionId());
                break;
            case SCREEN_MYGIFTS:
                LoyaltyGiftListActivity.startActivity(bundle.getContext(), bundle.getGbLinkScheme().getSectionId());
                break;
            case SCREEN_PUSH_HISTORY:
                ProfilePushsListActivity.startActivity(bundle.getContext(), bundle.getGbLinkScheme().getSectionId(), false);
                break;
            case SCREEN_PUSH_SETTINGS:
                ProfilePushsListActivity.startActivity(bundle.getContext(), bundle.getGbLinkScheme().getSectionId(), true);
                break;

            //navigations:
            case ITEM_BY_ID:
                //Process to navigate to item:
                //1. Check if it is a user. If is a user you have to use the method getUser instead
                //2. If it is not a user you have to process it as a regular item
                processItemByIdLink(bundle);
                break;
            case ITEM_BY_URL:
                //Process to navigate to item by the url:
                processItemByUrlLink(bundle);
                break;
            case INTERN_BROWSER:
                // This uses the bundle's section id rather than the scheme's, so the browser is
                // tied to the originating section.
                this.openInternalBrowser(bundle, bundle.getSectionId(), bundle.getGbLinkScheme().getUrl());
                break;
            case EXTERN_BROWSER:
                startExternalBrowser(bundle.getContext(), bundle.getGbLinkScheme().getUrl());
                break;
            case HOME:
                navigateToRoot(bundle.getContext());
                break;
            case SECTION:
                navigateToSection(bundle, bundle.getGbLinkScheme().getSectionId(), bundle.getGbLinkScheme().getCategoryIndexString());
                break;
            case STORE:
                //not managed
                break;
            case ACTION_SHARE:
                //not managed
                break;
            case UNKNOWN:
                //unknown link, no action is performed
                break;
            // Types not listed above open the not-found page. UNKNOWN, by contrast, is silently
            // ignored.
            default:
                startNotFoundPage(bundle);
        }
    }

    /**
     * Processing to navigate to item by the id:
     * 1. Check if it is a user. If is a user you have to use the method getUser instead
     * 2. If it is not a user you have to process it as a regular item
     *
     * @param bundle Contains information about the navigation
     */
    private void processItemByIdLink(GBLinkContextBundle bundle) {
        //Process to navigate to item:
        //1. Check if it is a user. If is a user you have to use the method getUser instead
        //2. If it is not a user you have to process it as a regular item
        SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(bundle.getGbLinkScheme().getSectionId());

        // Users are fetched with getUser, and other non-coupon items with getItemById. Both report
        // back to itemRetrieved / itemNotRetrieved on this listener. Coupons use the couponing API
        // instead, where a failure is only logged and no not-found page is shown.
        switch (sectionType) {
            case USERLIST:
                DataManager.instance().getUser(bundle.getGbLinkScheme().getItemId(), GBLinksManager.this, bundle);
                break;
            case COUPONING:
                GBCouponingApiManager.getInstance(bundle.getContext()).getCouponDetails(bundle.getGbLinkScheme().getSectionId(), bundle.getGbLinkScheme().getItemId(), false, new GBCouponingApiManager.OnCouponingApiResponseListener() {
                    @Override
                    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean isFromCache) {
                        CouponingDetailsActivity.startActivityFromLink(bundle.getContext(), bundle.getGbLinkScheme().getSectionId(), (GBCoupon) response.getResponseObject());
                    }

                    @Override
                    public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse errorObject) {
                        Log.d(TAG, "The coupon was not found");
                    }
                });
                break;
            default:
                DataManager.instance().getItemById(GBLinksManager.this, bundle.getGbLinkScheme().getSectionId(), bundle.getGbLinkScheme().getItemId(), bundle);
                break;
        }
    }

    /**
     * Processing to navigate to item by url:
     *
     * @param bundle Contains information about the navigation
     */
    private void processItemByUrlLink(GBLinkContextBundle bundle) {
        //Launch the call:
        String url = getAppBaseURL() + "/apiv3/getItemByUrl/" + bundle.getGbLinkScheme().getSectionId() + "/" + bundle.getGbLinkScheme().getUrl();
        DataManager.instance().getItemByUrl(GBLinksManager.this, url, bundle);
    }

    /**
     * It tries to resolve the item asked. Trying the following options:
     * 1. If there is a valid URL, it will navigate to a CustomBrowserActivity using this URL
     * 2. If there is a valid sectionId and itemId, it will look the cache of the data and return a valid data if is into the cache
     * 3. If it is not possible, it navigates to the root when the link comes from another app, otherwise it launches the "Item Not found" page
     *
     * @param bundle Contains information about the navigation
     */
    private void processItemNotFound(GBLinkContextBundle bundle) {

        // Nothing happens without an Activity context. Fallback order: ITEM_BY_URL with an http(s)
        // original link opens the custom browser. ITEM_BY_ID tries the cache. Otherwise, links
        // from other apps go to the root and the rest get the not-found page.
        if (bundle != null && bundle.getContext() != null && bundle.getContext() instanceof Activity) {
            //1. If there is a valid URL, it will show it using CustomBrowserActivity
            if (Utils.isStringValid(bundle.getOriginalLink()) && isResourceUrlValid(bundle.getOriginalLink()) && bundle.getGbLinkScheme().getType() == GBLinkScheme.GBLinkType.ITEM_BY_URL) {
                //show custom browser and abort process
                IntentUtils.startCustomBrowser((Activity) bundle.getContext(), bundle.getOriginalLink(), bundle.getGbLinkScheme().getSectionId(), NavigationAnimationUtils.getAnimationType(bundle));

            } else if (bundle.getGbLinkScheme().getType() == GBLinkScheme.GBLinkType.ITEM_BY_ID && Utils.areStringValid(bundle.getGbLinkScheme().getItemId(), bundle.getGbLinkScheme().getSectionId())) {
                //2. If there is a valid sectionId and itemId, it will look the cache of the data and return a valid data if is into the cache
                String itemCacheId = DataManager.getTypeStringOfItemFromCache(bundle.getGbLinkScheme().getSectionId()) + bundle.getGbLinkScheme().getItemId();
                // The cache key is the section's item type string followed by the item id, and it
                // must match the key DataManager uses when caching.
                GBItem itemRetrieved = DataManager.instance().getItemByIdInCache(itemCacheId);
                if (itemRetrieved != null) {
                    navigateToItem(bundle, bundle.getGbLinkScheme().getSectionId(), itemRetrieved);

                } else if (bundle.isFromOtherApp()) {
                    //case of unexpected behavior --> the best option is open the app in the home section
                    navigateToRoot(bundle.getContext());
                    return;
                } else {
                    //3. If it is not possible, then it launches an "ITEM NOT FOUND case"
                    startNotFoundPage(bundle);
                    return;
                }

            } else if (bundle.isFromOtherApp()) {
                //case of unexpected behavior --> the best option is open the app in the home section
                navigateToRoot(bundle.getContext());
                return;

            } else {
                //3. If it is not possible, then it launches an "ITEM NOT FOUND case"
                startNotFoundPage(bundle);
                return;
            }
        }
    }

    /**
     * Starts the activity with the forward animation of the navigation
     *
     * @param intent intent of the activity to start
     * @param bundle Contains information about the navigation
     */
    private void startActivityWithAnimation(Intent intent, GBLinkContextBundle bundle) {

        if (bundle.getContext() != null && bundle.getContext() instanceof Activity) {
            Activity activity = (Activity) bundle.getContext();
            NavigationAnimation navAnimation = NavigationAnimationUtils.getForwardAnimationFromContext(bundle);
            intent.putExtra("navigationAnimation", NavigationAnimationUtils.getAnimationType(bundle));
            activity.startActivity(intent);
            // The transition is overridden immediately after startActivity, because Android
            // applies it only then. The animation type is also passed as an extra for the started
            // screen.
            activity.overridePendingTransition(navAnimation.getEnterAnimation(), navAnimation.getExitAnimation());

        }
    }

    /**
     * Method to launch the general not found activity
     *
     * @param bundle: Contains information about the navigation
     */
    private void startNotFoundPage(GBLinkContextBundle bundle) {

       // Only null is checked here. A non-Activity context still leads to no screen, because
       // startActivityWithAnimation requires an Activity.
       if (bundle.getContext() != null) {
            Intent intent = new Intent(bundle.getContext(), NotFoundActivity.class);
            intent.putExtra("sectionId", bundle.getSectionId());
            this.startActivityWithAnimation(intent, bundle);
        }
    }


}
