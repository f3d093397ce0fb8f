/*
 * Shows a remotely configured HTML page in a WebView and turns every link tapped in it into app
 * navigation or a platform intent. onCreate fetches the page from DataManager, adds a small script
 * before the closing body tag so the page can call gbGoToSection, exposes
 * ScratchJavaScriptInterface under the name AndroidFunction, and loads the page against the
 * scratch base URL. The WebViewClient sends exact section requests straight to the bridge and
 * routes every other URL through interpretUrl. interpretUrl dispatches by scheme to mail, phone,
 * SMS, maps, other apps, sharing, an external browser, the links manager or the in-app browser.
 * Opening a section always launches HomeRootActivity with the id as an extra.
 */
package com.obvizo.v2.core.roots.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScratchRootBrowsingActivity extends AbsRootBrowsingActivity {

    private static final String TAG = ScratchRootBrowsingActivity.class.getSimpleName();

    /**
     * The javascript interface bound to the webview.
     * Allow the call of java functions in javascript code.
     */
    final ScratchJavaScriptInterface javaScriptInterface = new ScratchJavaScriptInterface(ScratchRootBrowsingActivity.this);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //
        // Inflate layout
        //
        getLayoutInflater().inflate(R.layout.browsing_root_scratch_activity, getMenuContainer(), true);

        //
        // Prepare and setup the webview
        //

        final WebView webview = (WebView) findViewById(R.id.from_scratch_webview);
        // The page is looked up by the controller URL from settings and may be null; in that case
        // the script is not added and null is passed on to the log and the WebView.
        String html = DataManager.instance().getHTML(Settings.getGbsettingsRootScratchControllerurl());

        // replaceAll changes every "</body>" occurrence, so "<p>x</p></body></html>" becomes
        // "<p>x</p><script…>…</script></body></html>"; the script text has no '$' or '\', so the
        // regex replacement copies it unchanged.
        if (html != null)
            html = html.replaceAll("</body>", getJavascriptForScratchHome() + "</body>");

        GBLog.d(TAG, html);
        // The bridge name must match the AndroidFunction call inside getJavascriptForScratchHome,
        // or page calls to gbGoToSection reach nothing.
        webview.addJavascriptInterface(javaScriptInterface, "AndroidFunction");
        webview.getSettings().setJavaScriptEnabled(true);
        // The trailing slash makes relative resource paths in the page resolve inside the scratch
        // base directory instead of replacing its last path segment.
        webview.loadDataWithBaseURL(DataManager.instance().getRootScratchBaseUrl()+"/", html, "text/html", "UTF-8", null);
        webview.setWebChromeClient(new WebChromeClient());

        //
        // Set a webview client to properly handle the webview
        //
        webview.setWebViewClient(new CustomWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Pattern p = Pattern.compile("(\\d+)");
                Matcher m = p.matcher(url);
                if (m.find()) {
                    final String sectionId = m.group(1);
                    if (isRequestFormatCorrect(sectionId, url))
                        javaScriptInterface.gbGoToSection(sectionId);
                    else
                        interpretUrl(url);
                } else
                    interpretUrl(url);

                // Returning true stops the WebView from navigating on its own, even when
                // interpretUrl reports the URL as not handled.
                return true;
            }
        });

        webview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webview.setVerticalScrollBarEnabled(false);

        if (Utils.hasLollipop_API21()) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //
        // Open the section ID coming from notification if any
        //
        String sectionId = getIntent().getStringExtra("sectionId");
        if (sectionId != null)
            openSectionId(sectionId);
    }

    /**
     * Does not navigate inside this screen; it starts HomeRootActivity with a "sectionId" extra,
     * and the JavaScript bridge reaches it through mActivity.
     */
    @Override
    public void openSectionId(String sectionId) {
        Intent i = new Intent(this, HomeRootActivity.class);
        i.putExtra("sectionId", sectionId);
        startActivity(i);
    }

    /**
     * Defines a global page function gbGoToSection that forwards its argument to the
     * AndroidFunction bridge; onCreate inserts it before the closing body tag.
     */
    private String getJavascriptForScratchHome()
    {
        return "<script language=\"javascript\">" +
                "function gbGoToSection(id_section)" +
                "{" +
                "AndroidFunction.gbGoToSection(id_section);" +
                "}" +
                "</script>";
    }

    private boolean isRequestFormatCorrect(String sectionId, String url)
    {
        return url.contentEquals("gbGoToSection('" + sectionId + "')") || url.contentEquals("obvizo://gotosection?id=" + sectionId);
    }

    /**
     * Decodes the URL once and tests the decoded form against each scheme in order, but mailto,
     * sms and openExternal receive the original text. The result is false only when the links
     * manager declines a non-http URL or an exception is thrown in that last branch.
     */
    private boolean interpretUrl(String _url) {
        boolean isIntercepted = true;

        // Takes a local copy of the webview url to manipulate it
        String url = _url;

        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // If decoding fails, url keeps the raw value and dispatch goes on with it.
            GBLog.e(TAG, "Impossible to decode URL", ex);
        }

        // Google Play app download link
        if (url.contains("market://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                GBLog.w(TAG, e.toString());
            }
            // Phone number OR email address OR SMS OR google maps
        } else if (url.startsWith("mailto:")) {
            startMail(_url);
        } else if (url.startsWith("tel:")) {
            startTel(url);
        } else if (url.startsWith("sms:")) {
            // The undecoded URL is passed, and the address and body are decoded once inside
            // startSMS.
            startSMS(_url);
        } else if (url.startsWith("obvizo://maps")) {
            startMap(url);
        } else if (url.startsWith("obvizo://openapp")) {
            startApp(url);
        } else if (url.startsWith("obvizo://gotosection")) {
            // This prefix branch handles section URLs that failed the exact check in
            // shouldOverrideUrlLoading, such as ones with extra parameters.
            startSection(url);
        } else if (url.startsWith("obvizo://share")) {
            share(url);
        } else if (url.startsWith("obvizo://openExternal")) {
            startExternalBrowser(_url);
        } else {
            // The links manager gets the first chance at any remaining URL; only http and https
            // links it declines open in the in-app browser.
            try {
                // this handles any link which is not embedded in custom browser nor in other activity
                if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(this, url, null)))
                    isIntercepted = true;
                else if (url.startsWith("http")) {
                    // otherwise open http links in the custom browser activity
                    startCustomBrowser(url);
                } else
                    isIntercepted = false;
            } catch (Exception e) {
                // Failures from the links manager or from starting the browser are logged and
                // reported as not intercepted.
                GBLog.w(TAG, e.toString());
                isIntercepted = false;
            }
        }

        return isIntercepted;
    }

    /**
     * The urlAndroid parameter wins over url; the greedy ".*" makes the last occurrence of a
     * parameter win. Since the caller passes the undecoded URL, the value is decoded exactly once
     * here.
     */
    private void startExternalBrowser(String url) {
        String extUrl = findParam(url, ".*[?&]urlAndroid=([^&]+)", findParam(url,
                ".*[?&]url=([^&]+)", null));

        if (extUrl != null) {
            try {
                extUrl = java.net.URLDecoder.decode(extUrl, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                GBLog.e(TAG, "Impossible to decode URL", ex);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extUrl));
            // Started only when some activity can handle the intent; otherwise nothing happens.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }

        }
    }

    /**
     * text and link come from the already decoded URL and default to empty strings when absent.
     */
    private void share(String url) {
        // Share using strings
        String shareText = findParam(url, ".*[?&]text=([^&]+)", "");
        String shareLink = findParam(url, ".*[?&]link=([^&]+)", "");

        IntentUtils.share(this, shareText, shareLink, "", null);
    }

    /**
     * The negative button is always shown with the localised Cancel label; the neutral and
     * positive buttons appear only when their titles are non-null.
     */
    private void showAlert(String title, String message, DialogInterface.OnClickListener onCancelClickListener
            , DialogInterface.OnClickListener onPositiveClickListener, String titlePositiveButton
            , DialogInterface.OnClickListener onNeutralClickListener, String titleNeutralButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(Languages.getCancel(), onCancelClickListener);
        if (titleNeutralButton != null) {
            builder.setNeutralButton(titleNeutralButton, onNeutralClickListener);
        }
        if (titlePositiveButton != null) {
            builder.setPositiveButton(titlePositiveButton, onPositiveClickListener);
        }
        builder.show();
    }

    /**
     * Returns capture group 1 of the first match, else defaultValue: ".*[?&]id=([^&]+)" on
     * "x?id=12&y=3" gives "12".
     */
    private String findParam(String url, String pattern, String defaultValue) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(url);
        return m.find() ? m.group(1) : defaultValue;
    }

    /**
     * The id is passed on without checking that it is numeric; a URL without id does nothing.
     */
    private void startSection(String url) {
        String secId = findParam(url, ".*[?&]id=([^&]+)", null);
        if (secId != null) {
            javaScriptInterface.gbGoToSection(secId);
        }
    }

    /**
     * The scheme parameter is launched as a URI; if no activity handles it, the url parameter
     * opens in the in-app browser. Both default to an empty string.
     */
    private void startApp(String url) {
        // Open another application if accessible
        String scheme = findParam(url, ".*[?&]scheme=([^&]+)", "");
        String urlDef = findParam(url, ".*[?&]url=([^&]+)", "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startCustomBrowser(urlDef);
        }
    }

    private void startMap(String url) {
        // Open the map url with google maps
        String str = url.replaceFirst("obvizo://", "http://maps.google.com/");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        startActivity(intent);
    }

    private void startTel(String url) {
        IntentUtils.dialNumber(this, url);
    }

    /**
     * The address is the text after "sms:" up to the first '?' or '&', decoded once:
     * "sms:%2B331234?body=Hi%20there" gives "+331234" and "Hi there".
     */
    private void startSMS(String url) {
        // Send SMS
        String addr = Uri.decode(findParam(url, "sms:([^&\\?]+)", ""));
        String body = findParam(url, ".*[?&]body=([^&]+)", "");
        try {
            body = URLDecoder.decode(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("address", addr);
        sendIntent.putExtra("sms_body", body);

        DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(sendIntent);

            }
        };


        // The message is sent only when the user taps OK in a dialog that shows the address;
        // Cancel has no listener and just closes it.
        showAlert(Languages.getPluginAlertSMSTitle(), addr, null, onPositiveClickListener
                , "OK", null, null);
    }

    /**
     * Rebuilds the mailto URI with subject and body re-encoded and empty when absent, then lets
     * the user pick a mail app from an untitled chooser.
     */
    private void startMail(String url) {
        MailTo mt = MailTo.parse(url);

        final String uriText = String.format("mailto:%s?subject=%s&body=%s", mt.getTo(), mt.getSubject() == null ? "" : Uri.encode(mt.getSubject()),
                mt.getBody() == null ? "" : Uri.encode(mt.getBody()));

        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        startActivity(Intent.createChooser(sendIntent, null));
    }

    private void startCustomBrowser(String url) {
        Intent intent = new Intent(this, CustomBrowserActivity.class);

        // Section id 0 is passed with the URL to the in-app browser.
        intent.putExtra("section_id", 0);
        intent.putExtra("url",        url);


        startActivity(intent);
        // Must follow startActivity so the bottom-to-top slide applies to the screen just started.
        overridePendingTransition(R.anim.swipe_in_bottom_to_top, 0);
    }

    /**
     * This mode has no root menu view, so null is returned.
     */
    @Override
    protected AbsRootMenuView getRootMenuView() {
        return null;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SCRATCH;
    }

    /**
     * Starts at depth 0, unlike the slate and tab bar modes, which start at 1.
     */
    @Override
    protected int getInitialNavigationDepth() {
        return 0;
    }

    /**
     * Static class holding a reference to the activity; both the page script and native code call
     * gbGoToSection, which hands off to openSectionId.
     */
    public static class ScratchJavaScriptInterface {

        public AbsRootBrowsingActivity mActivity;

        ScratchJavaScriptInterface(AbsRootBrowsingActivity activity) {
            mActivity = activity;
        }

        /**
         * The annotation is what lets page script see this method through the WebView bridge.
         */
        @JavascriptInterface
        public void gbGoToSection(String sectionId) {
            GBLog.d(TAG, "Going to section " + sectionId);
            mActivity.openSectionId(sectionId);
        }
    }
}
