/*
 * Shows a configurable "about" page: a native header with a banner image and a title above a
 * WebView that renders the article HTML. onCreate must run before onCreateView, because formatHtml
 * builds the page from settings, an HTML template and a CSS placeholder set, and records the first
 * article image as the header for onCreateView to load natively. onStart sets up the WebView
 * clients and loads the HTML. When the page finishes loading, or when the data manager reports a
 * retrieved image, each article image is injected through a JavaScript fadeIn call using a local
 * file path. Scroll callbacks from the container shrink the header and, in HIDE mode, slide and
 * scale the navbar.
 */
package com.obvizo.v2.core.about.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.about.views.AboutScrollView;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens to its own scroll container for parallax and navbar effects, and to the data manager for
 * downloaded images, which it pushes into the WebView.
 */
public class AboutListImage extends SimpleNavbarFragment implements AboutScrollView.OnScrollChangedCallback, IDataManager.ImageListener {
    static final String                 TAG                             = AboutListImage.class.getSimpleName();
    private static int                  FADE_IN_TIME                    = 100;
    private static int                  BORDER_WIDTH                    = 1;
    
    private AboutScrollView             mAboutContainer;
    private ObservableWebView		    mWebView;
    private RelativeLayout              mHeaderContainer;
    
    private ImageView                   imageHeader;
    private String                      htmlContent;
    private int                         mNavbarHeight;
    /**
     * Checked only in onPageFinished to decide whether the fadeIn calls run; onStop resets it to
     * false.
     */
    private boolean                 	imagesRequested;
    
    /**
     * Starts true so formatHtml treats the page as having a header image until it finds no valid
     * first image URL; onCreateView then sets it again from the image count.
     */
    private boolean                     hasImage                        = true;
    private int                         mPaddingLeft                    = 8;
    private int                         mPaddingRight                   = 8;
    private int                         mPaddingBottom                  = 0;
    /**
     * Header height in pixels, set in onCreate from one of two dimensions. onScroll and the HTML
     * top padding read it, so it must be set before formatHtml runs.
     */
    private float                       imageHeight                     = 1;
    private boolean                     mIsRtl                          = false;
    /**
     * Filled by formatHtml from the first article image; onCreateView loads it into the native
     * header only when it is non-empty.
     */
    private String                      mHeaderImageUrl                 = null;
    private String                      mHeaderImageId                 	= null;
    /**
     * Link kept so onActivityResult can open it directly if the YouTube player fails; it is also
     * copied into the fragment arguments.
     */
    private String                      urlYoutubeVideoToRecover;
    /**
     * Display density used to turn header pixels into CSS pixels; onCreate replaces any value that
     * truncates to zero with 1.
     */
    private float                       screenDensity;
    /**
     * Shared between the WebView, as the "GalleryPicture" JavaScript object, and the native header
     * click, so both open the same id-to-URL gallery map.
     */
    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;

    /**
     * Created on the thread that builds the fragment; used only for the delayed iframe resize
     * checks.
     */
    private Handler 					mHandler = new Handler();
    
    
    public AboutListImage() {
		super();
		recoverBundle(getArguments());
	}

    public AboutListImage(String sectionId) {
        super(sectionId, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);

        Resources res = getResources();
        mNavbarHeight = res.getDimensionPixelSize(R.dimen.navbar_height);
        screenDensity = res.getDisplayMetrics().density;
        // A density such as 0.75 truncates to 0 and becomes 1, so the later division by
        // screenDensity never divides by a value below 1 through this path.
        screenDensity = (int) screenDensity == 0 ? 1 : screenDensity;

        // Uses a taller header dimension when at least one article image exists; this must come
        // before formatHtml, which reads imageHeight for the top padding.
        if (Settings.getGbsettingsSectionsArticleImagesCount(mSectionId) >= 1)
            imageHeight = getResources().getDimension(R.dimen.article_content_detail_banner_image_header_height);
        else
            imageHeight = getResources().getDimension(R.dimen.article_content_detail_banner_image_header_height_without_image);
        // Must run here, before onCreateView, because it also sets mHeaderImageUrl, mHeaderImageId
        // and possibly hasImage, which the view setup reads.
        htmlContent = formatHtml();

        GBLog.bigString(TAG,new StringBuilder(htmlContent));
        
        int photosCount = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId);
        // A LinkedHashMap keeps the images in settings order for the gallery. A duplicate id keeps
        // its first position but takes the last URL.
        LinkedHashMap<String, String> listImagesUrl = new LinkedHashMap<String, String>();
        if (photosCount != 0) {
        	for (int i = 0; i < photosCount; i++) {
        		listImagesUrl.put(Settings.getGbsettingsSectionsArticleImagesId(mSectionId,i),Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId,i));
        	}
        }
        
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), listImagesUrl,this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        //Setting main view
        inflater.inflate(R.layout.about_list_image_fragment, getContentView(), true);
        // Content is laid out under the navbar area itself, so the spacer below the navbar is
        // hidden but still takes up space.
        mUnderNavbar.setVisibility(View.INVISIBLE);

        TextView title = (TextView) v.findViewById(R.id.title);
        View titleGradient = v.findViewById(R.id.gradient);
        mAboutContainer = (AboutScrollView) v.findViewById(R.id.about_container);
        mHeaderContainer = (RelativeLayout) v.findViewById(R.id.header_container);
        // Truncates the dimension to whole pixels, for example 180.5 becomes 180.
        mHeaderContainer.getLayoutParams().height = (int) imageHeight;
        mWebView = (ObservableWebView)v.findViewById(R.id.article_webview);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
        	@Override
        	public boolean onLongClick(View v) {
        		return true;//Disable long click to avoid text selection
        	}
        });
        // Consumes every ACTION_MOVE so the WebView never handles drags itself. Taps and other
        // actions still reach it, so links keep working.
        mWebView.setOnTouchListener(new View.OnTouchListener() { 
        	 @Override 
        	 public boolean onTouch(View v, MotionEvent event) { 
        	 return (event.getAction() == MotionEvent.ACTION_MOVE); 
        	 } 
        	});

        mAboutContainer.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setLongClickable(false);
        // Routes container scroll positions to onScroll, which drives the header resize and navbar
        // effect.
        mAboutContainer.setOnScrollChangedCallback(this);

        imageHeader = (ImageView) v.findViewById(R.id.image_header);
        imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Recomputed from the image count here, which can differ from the value formatHtml left
        // when the first image URL was invalid.
        hasImage = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId) >= 1;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        // With a transparent navbar the header starts at the top, behind the navbar; otherwise it
        // is pushed down by one navbar height.
        params.setMargins(0, mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT ? 0 : mNavbarHeight, 0, 0);

        // Only a real banner gets the parallax effect from the scroll container; passing null
        // turns the effect off.
        if (hasImage){
            mAboutContainer.setHeaderToParallax(mHeaderContainer);
        }
        else {
            mAboutContainer.setHeaderToParallax(null);
        }

        mHeaderContainer.setLayoutParams(params);

        //TITLE

        title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));
        title.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
        title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));

        if (Settings.getGbsettingsSectionsIsrtl(mSectionId)){
            title.setGravity(Gravity.RIGHT);
        }
        else {
            // Non-RTL sections map the title alignment setting to a gravity, with LEFT as the
            // fallback.
            title.setGravity(Settings.convertHorizontalSettingsAlignToGravity(Settings.getGbsettingsSectionsTitlealign(mSectionId), Gravity.LEFT));
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();

        // A centered title sits in the middle of the header. Any other alignment is pinned to the
        // image bottom with its bottom padding doubled, for example 10 px becomes 20 px.
        if (Settings.getGbsettingsSectionsTitlealign(mSectionId).equals("center")){
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        else {
            title.setPadding(title.getPaddingLeft(),title.getPaddingTop(),title.getPaddingRight(), title.getPaddingBottom() * 2);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image_header);
        }

        title.setLayoutParams(layoutParams);

        // The header is loaded natively only when formatHtml found a first image URL and the
        // section has images; otherwise the image and gradient are removed from layout.
        if (mHeaderImageUrl != null && mHeaderImageUrl.length() != 0 && hasImage){
            DataManager.instance().loadItemImage(
                    mHeaderImageUrl,
                    imageHeader,
                    DataManager.instance().getSettingsBitmap(
                            Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));

            // If the header id is not already a gallery key, the map is rebuilt with a "header"
            // entry first. For example, {a, b} becomes {header, a, b}, so the header opens as the
            // first gallery item.
            if (!mOpenPhotoJavascriptInterface.getmList().containsKey(mHeaderImageId)) {
            	LinkedHashMap<String, String> mapBuffer = new LinkedHashMap<>(mOpenPhotoJavascriptInterface.getmList());
            	mOpenPhotoJavascriptInterface.getmList().clear();
            	mOpenPhotoJavascriptInterface.getmList().put("header", mHeaderImageUrl);
            	mOpenPhotoJavascriptInterface.getmList().putAll(mapBuffer);
            	mHeaderImageId = "header";
            }
            
            imageHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                	// Opens the gallery at the header entry, passing the header's current height,
                	// which onScroll may have shrunk.
                	mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true, 0, imageHeader.getHeight(), 0, 0);
                }
            });
        }
        else {
            imageHeader.setVisibility(View.GONE);
            titleGradient.setVisibility(View.GONE);
        }

        //OVERLAY

        UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsEffectimage(mSectionId),titleGradient);

        // Only the banner-title template shows the native title. The other templates hide it, and
        // formatHtml puts the title into the HTML as an h1 instead.
        if (Settings.getGbsettingsSectionsTemplate(mSectionId) != SettingsConstants.TemplateType.ABOUT_LIST_BANNER_TITLE) {
            title.setVisibility(View.INVISIBLE);
            titleGradient.setVisibility(View.INVISIBLE);
        } else {
            String titleString = Settings.getGbsettingsSectionsArticleTitle(mSectionId);

            if (titleString != null && titleString.length() > 0) {
                if (mIsRtl) {
                	title.setGravity(Gravity.RIGHT);                }

                title.setText(titleString);
            }
            else{
                titleGradient.setVisibility(View.INVISIBLE);
            }
        }

        // With neither an image nor a title, the header collapses to the navbar height under a
        // transparent navbar, so content starts below it, or to zero otherwise.
        if (!hasImage && !Utils.isStringValid(Settings.getGbsettingsSectionsArticleTitle(mSectionId))){
            title.setVisibility(View.GONE);
            imageHeader.setVisibility(View.GONE);
            titleGradient.setVisibility(View.GONE);
            mHeaderContainer.getLayoutParams().height = mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT ? mNavbarHeight : 0;
        }

        return v;
    }

    @Override
    public void onStart() {
        // The clients, settings and page load are set up on every start, so the page is reloaded
        // each time the fragment becomes visible.
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView web, String url) {
            	// ======================== Reveal images in webview  =====================              
            	// This method is called when the webpage content is loaded in the webView.
            	// We check this if there are some images to refresh and if the webView is ready. We call the js function to show each picture.
            	int photosCount = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId);
                // Rebuilds the image list from settings each time a page load finishes.
                ArrayList<GBItemPhoto> photos = new ArrayList<GBItemPhoto>(photosCount);
                for (int i = 0; i < photosCount; i++) {
                	photos.add(new GBItemPhoto(Settings.getGbsettingsSectionsArticleImagesId(mSectionId,i),Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId,i)));
                }
            	 // Resize Iframes
                Utils.handleDetailIframes(mWebView, mSectionId);
                
                if (photos != null && !imagesRequested) {
                    for(GBItemPhoto p : photos) {
                        if(mWebView != null) {
                            String jsCommand = String.format(Locale.getDefault(), "javascript:fadeIn('%s', '%s', %d, %d);", p.getId(), "file://"+ DataManager.instance().getItemsAbsoluteUrl(p.getUrl()), FADE_IN_TIME, -1);
                            GBLog.d(TAG, "Load image in Webview : "+jsCommand);
                            mWebView.loadUrl(jsCommand);
                        }
                    }
            		// Delay for Iframes sizing check
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        	Utils.handleDetailIframes(mWebView, mSectionId);
                        }
                    }, 1000);
                }
                super.onPageFinished(web, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates itself. The link is first
                // offered to the internal link manager, then checked for a YouTube id, then opened
                // in the custom browser when the URL is valid and that setting is on, or passed to
                // a view intent.
                if(url != null && url.length() > 0) {
                    try {
                        final boolean gblinkResult = GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId));
                        if(!gblinkResult) {
                        	// Handle youtube video link
                        	String youtubeId = getYoutubeId(url);
                        	if(youtubeId != null) {
                        		startYoutubeStandAlonePlayer(youtubeId,url);
                        	} else {
	                            if(URLUtil.isValidUrl(url) && Settings.getGbsettingsSectionsOpenlinkoncustombrowser(mSectionId)) {
	                                IntentUtils.startCustomBrowser(getActivity(), url, mSectionId);
	                            } else {
	                                IntentUtils.doActionView(getActivity(), url);
	                            }
                        	}
                        }
                    } catch (Exception e) {
                        // Any failure while routing a link is only logged, and the page stays
                        // where it is.
                        GBLog.w(TAG, e.getMessage());
                    }
                }
                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes the shared gallery interface to page scripts under the name "GalleryPicture".
        mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        
        int backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        float backgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
        // Mixes the configured opacity into the list background color, which is used for both the
        // WebView and the header.
        backgroundColor = UiUtils.addOpacity(backgroundColor, backgroundOpacity);
        // A fully zero result becomes alpha 1 black, which is still almost invisible but no longer
        // exactly zero.
        if(backgroundColor == 0)
        	backgroundColor = 0x01000000;
        mWebView.setBackgroundColor(backgroundColor);
        mHeaderContainer.setBackgroundColor(backgroundColor);
        
        //TO ENABLE HTTPS PICTS
        if (Utils.hasLollipop_API21())
        	mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        
        loadWV(mNavbarHeight);

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting the flag lets the next page load after a restart inject the images again.
        imagesRequested = false;
    }

    private void loadWV(int paddintTop) {
        // The app base URL lets relative links in the content resolve against it; the padding
        // argument is not used here.
        mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlContent, "text/html", "UTF-8", null);
    }


    private String formatHtml() {
            
            GBLog.i(TAG, "formatHtml ");
            String contentHtml;

            // The banner-title template with an image leaves the title out of the HTML because the
            // native header shows it. Otherwise a valid title becomes an h1 above the content.
            if(Settings.getGbsettingsSectionsTemplate(mSectionId) == SettingsConstants.TemplateType.ABOUT_LIST_BANNER_TITLE && hasImage) {
                contentHtml = "<div class=\"content\">" + Settings.getGbsettingsSectionsArticleContent(mSectionId) + "</div>";
            } else {
                String title = Settings.getGbsettingsSectionsArticleTitle(mSectionId);
                if(Utils.isStringValid(title)) {
                    contentHtml = "<h1>" + title + "</h1><div class=\"content\">" + Settings.getGbsettingsSectionsArticleContent(mSectionId) + "</div>";
                } else {
                    contentHtml = "<div class=\"content\">" + Settings.getGbsettingsSectionsArticleContent(mSectionId) + "</div>";
                }
            }

            // Adds the two attributes to every tag that starts with "<img ", whatever its other
            // attributes.
            contentHtml = contentHtml.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
            // The non-greedy pattern ends each match at the first "/>" or "</iframe>". Each
            // matched iframe text is wrapped in a video-wrapper div.
            Pattern pattern = Pattern.compile("<iframe .+?((/>)|(</iframe>))");
            Matcher matcher = pattern.matcher(contentHtml);
            while (matcher.find()) {
	          	contentHtml = contentHtml.replace(matcher.group(),"<div class=\"video-wrapper\">"+matcher.group()+"</div>");
            }
	            
	            // The first image is used as header, so its <img> tag is removed from the content.
	            if(Settings.getGbsettingsSectionsArticleImagesCount(mSectionId) > 0 && Utils.isStringValid(Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId, 0))) {
	                mHeaderImageUrl = Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId, 0);
	                mHeaderImageId	= Settings.getGbsettingsSectionsArticleImagesId(mSectionId, 0);

	                // Finds the first img tag whose id attribute equals the first image's id and
	                // deletes it, so that image is not shown a second time under the native
	                // header.
	                Pattern p = Pattern.compile("<img[^>]*id=\"" + Settings.getGbsettingsSectionsArticleImagesId(mSectionId, 0) + "\"[^>]*>");
	                Matcher m = p.matcher(contentHtml);
	                if(m.find()) {
	                    contentHtml = contentHtml.replace(m.group(0), "");
	                    GBLog.d(TAG, "id found = " + Settings.getGbsettingsSectionsArticleImagesId(mSectionId, 0));
	                } else {
	                    GBLog.d(TAG, "src not found");
	                }
	            } else {
	                hasImage = false;
	            }
            
            String mainHtml = DataManager.instance().getStringFromResources(R.raw.about_html);

            // INSERT CUSTOM CSS

            String customCss = Settings.getGbsettingsSectionsCustomcss(mSectionId);
            // A configured stylesheet is added in its own style element after every closing style
            // tag in the template.
            if (customCss != null) {
                mainHtml = mainHtml.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
            }

            //VIEWPORT

            mainHtml = mainHtml.replace("[VIEWPORT]", String.format(
                    "width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1",
                    "device-width"));

            //PADDING

            mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
            mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px");

            float paddingTop;
            // Both navbar modes give the same header-based value. For example, 540 px at density 3
            // gives 180.
            if (hasImage) {
                if (Settings.getGbsettingsSectionsNavbarEffect(mSectionId) == SettingsConstants.NavbarEffect.TRANSPARENT) {
                    paddingTop = imageHeight /screenDensity;
                } else {
                	paddingTop = imageHeight /screenDensity;
                }
            } else {
                paddingTop = 8;
            }
            // Only the no-image case writes the computed value, which prints as "8.0px"; pages
            // with an image always get "8px" of top padding.
            if (!hasImage) {
                mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGTOP]"), paddingTop + "px");
            } else {
                mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGTOP]"), "8px");
            }
            mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom + "px");

            //TITLE

            String titleFontName = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);
            int titleFontSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
            int titleFontColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);

            String titleAlign;
            if(mIsRtl) {
                titleAlign = "right";
            } else {
                titleAlign = Settings.getGbsettingsSectionsTitlealign(mSectionId);
            }
            String titleCssFont = Utils.fontCss(titleFontName, titleFontSize, titleFontColor, titleAlign);
            String titleFontFaceCss = Utils.fontFaceCss(titleFontName, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));

            //SUBTITLE

            String subtitleFontName = Settings.getGbsettingsSectionsSubtitlefontFonttype(mSectionId);
            int subtitleFontSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
            int subtitleFontColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);

            String subtitleAlign;
            if(mIsRtl) {
                subtitleAlign = "right";
            } else {
                // Subtitles follow the title alignment setting, or "right" for RTL sections.
                subtitleAlign = Settings.getGbsettingsSectionsTitlealign(mSectionId);
            }

            String subtitleCssFont = Utils.fontCss(subtitleFontName, subtitleFontSize, subtitleFontColor, subtitleAlign);
            String subtitleFontFaceCss = Utils.fontFaceCss(subtitleFontName, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)));

            //TEXT

            String textFontName = Settings.getGbsettingsSectionsTextfontFonttype(mSectionId);
            int textFontColor = Settings.getGbsettingsSectionsTextfontColor(mSectionId);
            int textFontSize = Settings.getGbsettingsSectionsTextfontSize(mSectionId);

            // Body text is always left aligned unless the section is RTL.
            String textAlign;
            if(mIsRtl) {
                textAlign = "right";
            } else {
                textAlign = "left";
            }

            String textCssFont = Utils.fontCss(textFontName, textFontSize, textFontColor, textAlign);
            String textFontFaceCss = Utils.fontFaceCss(textFontName, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsTextfontUrl(mSectionId)));

            //STYLE PLACEHOLDERS

            mainHtml = mainHtml.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n",
                    titleFontFaceCss,
                    subtitleFontFaceCss,
                    textFontFaceCss));

            mainHtml = mainHtml.replaceAll(Pattern.quote("[TITLEFONT]"), titleCssFont);
            mainHtml = mainHtml.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleCssFont);
            mainHtml = mainHtml.replaceAll(Pattern.quote("[TEXTFONT]"), textCssFont);
            mainHtml = mainHtml.replaceAll(Pattern.quote("[FONTSIZE]"), textFontSize + "px");

            // LINK COLOR
            int linkColor = Settings.getGbsettingsSectionsLinkcolor(mSectionId);
            // A zero link color falls back to the subtitle font color.
            if(linkColor == 0)
            	linkColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
            mainHtml = mainHtml.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));
            // MAIN BACKGROUND COLOR
            mainHtml = mainHtml.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(Color.TRANSPARENT));

            // BORDER COLOR
            int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
            mainHtml = mainHtml.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));
            mainHtml = mainHtml.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH + "px");

            // SEPARATOR
            int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
            mainHtml = mainHtml.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
            String separatorStyle = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId));
            mainHtml = mainHtml.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorStyle);

            // BLOCKQUOTE
            mainHtml = mainHtml.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat(): Utils.getLTRBlockquoteFormat());
            
            // RTL
            if(mIsRtl){
                // Adds dir="rtl" only if the template contains exactly this body and main-div text
                // with a single newline between them.
                mainHtml = mainHtml.replace("<body>\n<div class=\"main\">","<body>\n<div class=\"main\" dir=\"rtl\">");
            }


            //CONTENT
            mainHtml = mainHtml.replace("[CONTENT]", contentHtml);

            // remove the photo urls from the html.
            int photosCount = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId);
            ArrayList<GBItemPhoto> photos = new ArrayList<GBItemPhoto>(photosCount);
            for (int i = 0; i < photosCount; i++) {
            	photos.add(new GBItemPhoto(Settings.getGbsettingsSectionsArticleImagesId(mSectionId,i),Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId,i)));
            }
            if(photos != null) {
                for(GBItemPhoto p : photos) {
                    // Every literal occurrence of each image URL is blanked out of the page, so
                    // the WebView does not fetch the remote image; the fadeIn calls supply local
                    // file paths later.
                    mainHtml = mainHtml.replaceAll(Pattern.quote(p.getUrl()), "");
                }
            }
            return mainHtml;
        }

    private void startYoutubeStandAlonePlayer(String id,String url)
    {
    	// An empty or null id does nothing, so the caller's link is neither played nor opened.
    	if(id == null || id.length() == 0)
    		return ;
    	Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(),getActivity().getString(R.string.maps_api_key),id);
    	if(intent!=null)
    	{
    		// save url to open after youtube player close in case of error
    		urlYoutubeVideoToRecover = url;
    		// Also stored in the arguments bundle so the link can be recovered with the fragment's
    		// arguments. Request code 101 is matched in onActivityResult.
    		getArguments().putString("youtubeUrlRecover",urlYoutubeVideoToRecover);
    		// The player is started only if some activity can handle its intent; otherwise the
    		// YouTube service-missing dialog is shown.
    		if (canResolveIntent(intent)) {
                Utils.stopMusicService();
    			getActivity().startActivityForResult(intent,101);
    		} else {
    			//Display errordialog
    			YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(getActivity(), 102).show();
    		}
    	}
    }
	
 
    private boolean canResolveIntent(Intent intent) {
        // Flag 0 queries every matching activity; a null or empty list means none can handle the
        // intent.
        List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }
    private String getYoutubeId(String url)
    {
    	// Takes the value of this query parameter up to the next "?" or "&". For example, the
    	// parameter set to "abc&t=5" yields "abc". Without the parameter, null is returned.
    	Pattern p = Pattern.compile("goodbarberyoutube=([^?&]+)");
        Matcher m = p.matcher(url);
        String youtubeId = null;
        if(m.find()) {
        	youtubeId = m.group(1);
        } 
        return youtubeId;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only a non-OK result from the player request (101) is handled here: a dialog for
	    // recoverable errors, otherwise a log entry, and then the saved link is opened instead.
	    if (requestCode == 101 && resultCode != Activity.RESULT_OK) {
	        YouTubeInitializationResult errorReason =
	            YouTubeStandalonePlayer.getReturnedInitializationResult(data);
	        if (errorReason.isUserRecoverableError()) {
	            errorReason.getErrorDialog(getActivity(), 0).show();
	        } else {
	            String errorMessage =
	                String.format("Error initializing the YouTubePlayer (%1$s)", errorReason.toString());
	            GBLog.w(TAG, errorMessage);
	        }
	        // On error, open the url instead
	        if(urlYoutubeVideoToRecover != null)
	        	IntentUtils.doActionView(getActivity(),urlYoutubeVideoToRecover);
	    }
	    // The result is always passed on to the parent class, whether or not it was handled above.
	    super.onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
    public void onScroll(int oldY,int newY) {
        // HIDE/SHOW navbar manuelle
        if(mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE) {
            if (hasImage) { // IMAGE
                int navbarBottom = (int) (-newY+imageHeight/2);
				// With imageHeight 600 and navbar 150 the threshold is 225. At newY 250 the scale
				// is 1 minus 25/150 times 2, about 0.67, the top margin is -25 times 2, or -50,
				// and navbarBottom is 50.
				if (newY > (imageHeight - mNavbarHeight) / 2) {
					float newScaleY = 1 - Math.abs(newY - (imageHeight - mNavbarHeight) / 2) / mNavbarHeight * 2;
					float oldScaleY = 1 - Math.abs(oldY - (imageHeight - mNavbarHeight) / 2) / mNavbarHeight * 2;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNavbar.getLayoutParams();
					int topMargin = (int) ((imageHeight - mNavbarHeight) / 2 - newY) * 2;
					if (topMargin > 0)
						topMargin = 0;
					params.topMargin = topMargin;
					mNavbar.setLayoutParams(params);
					mNavbar.setAspectScaleAnim(oldScaleY, newScaleY);
				} else {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNavbar.getLayoutParams();
					params.topMargin = 0;
					mNavbar.setLayoutParams(params);
					mNavbar.setAspectScaleAnim(1f,1f);
				}
                mNavbar.checkNavBarLayout(navbarBottom);
            } else { // TITLE

                int navbarBottom = -newY + mNavbarHeight;

                // Without a banner the navbar follows the scroll directly. At navbar 150 and newY
                // 75 the scale is 0.5 and the top margin is -75. Past one navbar height it is left
                // as it was.
                if (newY <= mNavbarHeight) {
                    float newScaleY = 1 - newY / ((float) mNavbarHeight);
                    float oldScaleY = 1 - oldY / ((float) mNavbarHeight);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNavbar.getLayoutParams();
                    int topMargin = -newY;
                    if (topMargin > 0)
                        topMargin = 0;
                    params.topMargin = topMargin;
                    mNavbar.setLayoutParams(params);
                    mNavbar.setAspectScaleAnim(oldScaleY, newScaleY);
                }
                mNavbar.checkNavBarLayout(navbarBottom);
            }
        }
        // RESIZE IMAGE
        if (newY>0 && newY<=imageHeight && hasImage){
            ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
            int newHeight = (int) (imageHeight-newY);
            params.height = newHeight;
            mHeaderContainer.setLayoutParams(params);
        }
    }
    public String getSectionId(){
    	
    	return mSectionId;
    }
    public int getWebViewTop(){
    	
    	// Adds the tops of the WebView, its RelativeLayout parent and the scroll container, giving
    	// the WebView's offset within the container's parent.
    	int top = mWebView.getTop();
    	return ((RelativeLayout)mWebView.getParent()).getTop()+top+mAboutContainer.getTop();
    }
    public int getScrollViewScrollY(){
    	// Adds the container's scroll offset to the WebView's own scroll offset.
    	return mAboutContainer.getScrollY()+mWebView.getScrollY();
    }
	@Override
	public void imageRetrieved(String photoId, String absoluteUrl) {
		
		GBLog.i(TAG,"Image retrieved "+absoluteUrl);
        if(mWebView != null) {
            String jsCommand = String.format(Locale.getDefault(), "javascript:fadeIn('%s', '%s', %d, %d);", photoId, "file://"+ absoluteUrl, FADE_IN_TIME, -1);
            GBLog.d(TAG, "Load image in Webview : "+jsCommand);
            mWebView.loadUrl(jsCommand);
        }
		// Delay for Iframes sizing check
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	Utils.handleDetailIframes(mWebView, mSectionId);
            }
        }, 1000);

	}
	
}
