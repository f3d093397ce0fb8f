/*
 * Shows one tweet as a detail page: the tweet text is rendered in a WebView from an HTML template,
 * and native icons, reply and retweet buttons and a date line around it are styled from the
 * section's settings. The tweet and section id travel in the fragment arguments. onCreate reads
 * them and builds the full HTML once, onCreateView inflates and styles the views, and onStart
 * installs the web clients, loads the stored HTML and sets the date. The order matters: formatHtml
 * needs mTweet and mIsRtl, and onStart needs the WebView and date view created in onCreateView.
 */
package com.obvizo.v2.core.twitter.detail.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;

import java.util.regex.Pattern;

public class TweetDetailFragment extends Fragment {

    static final String TAG = TweetDetailFragment.class.getSimpleName();

    /**
     * Read back from the "tweet" argument; formatHtml, onStart and both button handlers
     * dereference it, so it must be present in the arguments.
     */
    private GBTwitter mTweet;
    private String mSectionId;

    private WebView mWebView;
    private TextView date;
    private boolean mIsRtl = false;

    /**
     * Built once in onCreate and loaded unchanged into the WebView on every onStart.
     */
    private String htmlContent;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TweetDetailFragment() {
        recoverBundle(getArguments());
    }

    /**
     * Both values go into the argument bundle rather than straight into fields, under the same
     * keys that recoverBundle reads back in onCreate.
     */
    public TweetDetailFragment(final String sectionId, final GBTwitter tweet) {
        final Bundle b = new Bundle();
        b.putString("section_id", sectionId);
        b.putParcelable("tweet", tweet);

        setArguments(b);
    }

    /**
     * Copies the section id and tweet out of the bundle; a null bundle leaves both fields as they
     * are.
     */
    private void recoverBundle(final Bundle b) {
        if (b != null) {
            mSectionId = b.getString("section_id");
            mTweet = (GBTwitter) b.getParcelable("tweet");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RTL is resolved before formatHtml because it switches the CSS text alignment built
        // there.
        recoverBundle(getArguments());
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        htmlContent = formatHtml();
        GBLog.bigString(TAG, new StringBuilder(htmlContent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.tweet_detail_classic_fragment, container, false);

        // Section margins become the root view's padding, in the left, top, right, bottom order
        // that setPadding expects.
        final int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        final int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        final int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        final int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);

        v.setPadding(marginLeft, marginTop, marginRight, marginBottom);

        // Tweet Block arrow
        final ViewGroup mainContainer = (ViewGroup) v.findViewById(R.id.tweet_main_container);

        // The block_arrow2 bitmap becomes a nine-patch background tinted with the detail list
        // background color, after that color's opacity setting has been merged in.
        final Bitmap patch = DataManager.instance().getBitmapFromResources(
                R.drawable.block_arrow2);
        mainContainer.setBackground(UiUtils.getNinePatchColored(
                patch,
                UiUtils.addOpacity(
                        Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
                        Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId))));

        // Web View
        mWebView = (WebView) v.findViewById(R.id.tweet_webview);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setBackgroundColor(0x01000000);

        // Mixed-content mode exists only from API 21; compatibility mode lets the page load some
        // insecure resources alongside secure ones.
        if(Utils.hasLollipop_API21())
        {
        	mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        
        // Quote images
        final ImageView quoteIcon1 = (ImageView) v.findViewById(R.id.tweet_detail_quote1_icon);
        // Each icon below follows the same steps: fetch the bitmap named by a section setting,
        // then recolor it with that icon's normal color.
        final Bitmap bmpIcon1 = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsQuoteicon1ImageImageUrl(mSectionId));
        final int quoteIcon1Color = Settings.getGbsettingsSectionsDetailQuoteicon1Normalcolor(mSectionId);
        quoteIcon1.setImageBitmap(UiUtils.createColoredBitmap(bmpIcon1, quoteIcon1Color));

        final ImageView quoteIcon2 = (ImageView) v.findViewById(R.id.tweet_detail_quote2_icon);
        final Bitmap bmpIcon2 = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsQuoteicon2ImageImageUrl(mSectionId));
        final int quoteIcon2Color = Settings.getGbsettingsSectionsDetailQuoteicon2Normalcolor(mSectionId);
        quoteIcon2.setImageBitmap(UiUtils.createColoredBitmap(bmpIcon2, quoteIcon2Color));

        // twitter icon
        final ImageView twitterIcon = (ImageView) v.findViewById(R.id.tweet_detail_twitter_icon);
        final Bitmap bmpTweetIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsTwittericonImageImageUrl(mSectionId));
        final int tweetIconColor = Settings.getGbsettingsSectionsDetailTwittericonNormalcolor(mSectionId);
        twitterIcon.setImageBitmap(UiUtils.createColoredBitmap(bmpTweetIcon, tweetIconColor));

        // reply button
        final ImageButton replyButton = (ImageButton) v.findViewById(R.id.tweet_detail_reply_button);
        final Bitmap bmpReplyIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsReplyiconImageImageUrl(mSectionId));
        final int replyColor = Settings.getGbsettingsSectionsDetailReplyiconNormalcolor(mSectionId);
        replyButton.setImageBitmap(UiUtils.createColoredBitmap(bmpReplyIcon, replyColor));
        // The tweet id is read when the button is clicked, and the URL built by TwitterSharer is
        // passed to IntentUtils.doActionView with the clicked view's context.
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.doActionView(
                        v.getContext(),
                        TwitterSharer.getReplyUrlForActionView(mTweet.getUnformattedId()));
            }
        });

        // retweet button
        final ImageButton retweetButton = (ImageButton) v.findViewById(R.id.tweet_detail_retweet_button);
        final Bitmap bmpRetweetIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsRetweeticon2ImageImageUrl(mSectionId));
        final int retweetColor = Settings.getGbsettingsSectionsDetailRetweeticon2Normalcolor(mSectionId);
        retweetButton.setImageBitmap(UiUtils.createColoredBitmap(bmpRetweetIcon, retweetColor));
        retweetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.doActionView(
                        v.getContext(),
                        TwitterSharer.getRetweetUrlForActionView(mTweet.getUnformattedId()));
            }
        });

        // date
        date = (TextView) v.findViewById(R.id.tweet_date);
        final GBSettingsFont dateFont = Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId);
        date.setTypeface(dateFont.getTypeFace());
        date.setTextColor(dateFont.getColor());
        date.setTextSize(dateFont.getSize());
        // Only RTL changes the date's gravity; otherwise the layout's own gravity stays.
        if (mIsRtl) {
            date.setGravity(Gravity.RIGHT);
        }

        return v;
    }

    /*
     * LIFECYCLE METHODS
     */

    @Override
    public void onStart() {
        // The clients are installed here on each start, before the page is loaded again, so link
        // taps are routed through the override below.
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new CustomWebViewClient() {

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning true on every path keeps the WebView from navigating itself. A tapped
                // link is first offered to GBLinksManager as an internal link, and only if that
                // returns false is it opened through IntentUtils.doActionView; any exception is
                // logged as a warning and the tap is dropped.
                try {
                    if (!GBLinksManager.instance().processInternalLink(
                            url,
                            GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {

                        IntentUtils.doActionView(getActivity(), url);
                    }

                } catch (final Exception e) {
                    GBLog.w(TAG, e.getMessage());
                }
                return true;
            }
        });

        // Relative URLs in the template resolve against the app base URL; the content is given as
        // UTF-8 HTML with no history URL.
        mWebView.loadDataWithBaseURL(
                GBLinksManager.getAppBaseURL(),
                htmlContent,
                "text/html",
                "UTF-8",
                null);

        // The relative date text is set again on each start, so it reflects the moment the
        // fragment becomes visible.
        date.setText(mTweet.getAgoString());
        super.onStart();
    }

    //
    // Private Utils methods
    // ///////////////////////////////////////////////
    private String formatHtml() {
        // Fills the raw tweet_html template by replacing bracketed placeholders in order:
        // viewport, font faces, text and link CSS, link color, then the tweet content.
        String mainHtml = DataManager.instance().getStringFromResources(R.raw.tweet_html);
        // The format call yields "width=device-width user-scalable=no, initial-scale=1, ...",
        // which fixes the page scale at 1.
        mainHtml = mainHtml.replace(
                "[VIEWPORT]",
                String.format(
                        "width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1",
                        "device-width"));

		/*
         * ------- Fonts -------
		 */
        // Normal text font
        final GBSettingsFont textFont = Settings.getGbsettingsSectionDetailTitlefont(mSectionId);
        final String textFontName = textFont.getFontType();
        final String textFontUrl = textFont.getUrlFont();
        final int textFontColor = textFont.getColor();
        final int textFontSize = textFont.getSize();
        // Built first without an alignment argument; the RTL branch below rebuilds both CSS
        // strings with "right".
        String textCssFont = Utils.fontCss(textFontName, textFontSize, textFontColor);
        // The font file URL is made absolute through getItemsAbsoluteUrl before it goes into the
        // @font-face rule.
        final String textFontFaceCss = Utils.fontFaceCss(textFontName,
                DataManager.instance().getItemsAbsoluteUrl(textFontUrl));

        // Link Font
        final GBSettingsFont linkFont = Settings.getGbsettingsSectionsDetailLinkfont(mSectionId);
        final int linkColor = linkFont.getColor();
        final String linkFontName = linkFont.getFontType();
        final String linkFontUrl = linkFont.getUrlFont();
        final int linkFontColor = linkFont.getColor();
        final int linkFontSize = linkFont.getSize();
        String linkCssFont = Utils.fontCss(linkFontName, linkFontSize, linkFontColor);
        final String linkFontFaceCss = Utils.fontFaceCss(linkFontName,
                DataManager.instance().getItemsAbsoluteUrl(linkFontUrl));

        if (mIsRtl) {
            // RTL Text : We change the text-align property of the font if the
            // layout is RTL
            linkCssFont = Utils.fontCss(linkFontName, linkFontSize, linkFontColor, "right");
            textCssFont = Utils.fontCss(textFontName, textFontSize, textFontColor, "right");
        }

        // Both @font-face rules go into the single [FONT-FACE] slot, joined by a newline.
        mainHtml = mainHtml.replace("[FONT-FACE]", String.format("%s\n%s", textFontFaceCss,
                linkFontFaceCss));
        // Pattern.quote makes the brackets match literally, but replaceAll still reads any $ or
        // backslash in the CSS replacement text as a group reference.
        mainHtml = mainHtml.replaceAll(Pattern.quote("[TEXTFONT]"), textCssFont);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[LINKFONT]"), linkCssFont);
        // [LINKCOLOR] receives the link font's color as converted by UiUtils.colorForCss.
        mainHtml = mainHtml.replaceAll(Pattern.quote("[LINKCOLOR]"),
                UiUtils.colorForCss(linkColor));

		/*
		 * ------- Setting content --------
		 */
        String contentHtml = escapeMarkup(mTweet.getContent());

        // Turn URLs, hashtags and mentions into links
        contentHtml = contentHtml
                .replaceAll(
                        "([-a-zA-Z0-9@:%_\\+.~#?&//=]{2,256}\\.[a-z]{2,4}\\b(\\/?[-a-zA-Z0-9@:%_\\+.~#?&//=]*)?)",
                        "<a href=\"$1\">$1</a>");
        // Links without a scheme get http:// so they do not resolve against the base URL.
        contentHtml = contentHtml.replaceAll("<a href=\"(?![a-zA-Z][a-zA-Z0-9+.-]*://)",
                "<a href=\"http://");
        // Hashtags are linked after URLs and mentions after hashtags. Each pass runs over the
        // output of the pass before it, skipping text that is already inside a link.
        contentHtml = contentHtml.replaceAll("#([a-zA-Z0-9_-]+)(?![^<]*</a>)",
                "<a href=\"https://twitter.com/#!/search/%23$1\">#$1</a>");
        contentHtml = contentHtml.replaceAll("@([a-zA-Z0-9_]+)(?![^<]*</a>)",
                "<a href=\"https://twitter.com/#!/$1\">@$1</a>");

        // Content is inserted last, so placeholder-like text inside the tweet, such as
        // "[TEXTFONT]", is left as typed.
        return mainHtml.replace("[CONTENT]", contentHtml);

    }

    /**
     * Returns "" for null so the link passes always receive a string. Only angle brackets become
     * entities, so tweet text cannot open or close elements in the template: "a<b>" becomes
     * "a&lt;b&gt;".
     */
    private static String escapeMarkup(final String text) {
        if (text == null) {
            return "";
        }
        return text.replace("<", "&lt;").replace(">", "&gt;");
    }

}
