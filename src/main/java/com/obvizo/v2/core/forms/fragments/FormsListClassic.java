/*
 * Shows one configurable form section. An HTML intro goes into a WebView, then a column of field
 * views is built from the section's settings, followed by a submit button. On submit the fields
 * are validated and an optional confirmation is shown. Field data is then joined into a
 * brace-wrapped string and file paths are collected into a map, and both go to FormSendAsyncTask,
 * whose callback shows a toast, clears the fields and may open an ending link. File fields ask for
 * a picker through startActivityPicker, which remembers the asking field in tempGBFieldFieldFile.
 * onActivityResult and onRequestPermissionsResult later read it. Links tapped in the WebView are
 * routed by scheme to the dialer, mail, SMS, an external browser or the app's internal link
 * handling.
 */
package com.obvizo.v2.core.forms.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.forms.fields.GBFieldBasic;
import com.obvizo.v2.core.forms.fields.GBFieldCommon;
import com.obvizo.v2.core.forms.fields.GBFieldFile;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.core.forms.utils.FormSendAsyncTask;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormsListClassic
        extends SimpleNavbarFragment
        implements GBFieldFile.FormFileFieldListener, FormSendAsyncTask.OnSendFormListener {

    private static final String TAG = FormsListClassic.class.getSimpleName();

    /**
     * Built once in onCreate by formatHtml and reloaded into the WebView on every onStart.
     */
    private String htmlContent;
    private WebView mSubtitleWebview;
    /**
     * Capture target returned when the photo chooser starts. It is read in onActivityResult when
     * no picked URI comes back, and reset to null at the end of every onActivityResult.
     */
    private Uri mCameraPhotoUri = null;
    /**
     * Cached root view, so onCreateView builds the form only once per instance and later calls
     * return the same views with their typed input.
     */
    private ViewGroup containerView;
    private boolean mIsRtl;
    private LinearLayout mFormContainer;
    /**
     * File field that last asked for a picker; results and permission callbacks write into it.
     * Nothing in this class clears it after a result.
     */
    private GBFieldFile tempGBFieldFieldFile;
    private ScrollView mFormScrollView;
    /**
     * Used to run the iframe handling a second time, one second after the page finishes.
     */
    private Handler mHandler = new Handler();

    public FormsListClassic() {
    }

    public FormsListClassic(String pSectionId) {
        // The section id is forwarded to the navbar fragment base, which sets mSectionId used by
        // every settings lookup here.
        super(pSectionId, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must be read before formatHtml, which uses mIsRtl to choose text alignment and the dir
        // attribute.
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        htmlContent = formatHtml();
        GBLog.bigString(TAG, new StringBuilder(htmlContent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls skip the whole build and just return containerView.
        if (containerView == null) {
            containerView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            // Inflate the current view in the content view frame
            View layout = inflater.inflate(R.layout.form_list_classic, getContentView(), true);

            int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
            // The top padding adds the navbar height so the form starts below the navbar. For
            // example, a setting of 10 with a navbar dimension of 48 pixels gives 58.
            int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true)
                    + getResources().getDimensionPixelOffset(R.dimen.navbar_height);
            int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
            layout.findViewById(R.id.main_container).setPadding(marginLeft, marginTop, marginRight, marginBottom);

            // Colors managements
            int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);

            containerView.findViewById(R.id.cell_border_top).setBackgroundColor(borderColor);
            containerView.findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
            containerView.findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
            containerView.findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);

            // Init Form
            mFormContainer = (LinearLayout) layout.findViewById(R.id.form_container);
            // The list background colour is combined with its configured opacity before it is
            // applied to the field column.
            mFormContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),
                    Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)));

            mFormScrollView = (ScrollView) containerView.findViewById(R.id.scrollview_container);

            /* Init form's title */
            GBTextView title = (GBTextView) mFormContainer.findViewById(R.id.form_title);
            title.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(mSectionId));
            // With no valid title setting, the title view is removed from layout rather than left
            // empty.
            if (Utils.isStringValid(Settings.getGbsettingsSectionsInfosTitle(mSectionId)))
                title.setText(Settings.getGbsettingsSectionsInfosTitle(mSectionId));
            else
                title.setVisibility(View.GONE);

            // Init subtitle webview
            mSubtitleWebview = (WebView) layout.findViewById(R.id.form_webview);

            /* Init form fields */
            String[] fieldsOrder = Settings.getGbsettingsSectionsFieldsorder(mSectionId);

            GBFieldCommon commonField;
            int nbField = fieldsOrder.length;
            for (int i = 0; i < nbField; i++) {
                // Each id in the order setting becomes one field view. Only the first (i == 0)
                // gets true as the last argument.
                commonField = FormFactory.createField(getActivity(), mSectionId, fieldsOrder[i], this, i==0);

                // When a user is logged in, NAME and MAIL fields are prefilled from the user's
                // display name and email. Other field types are left untouched.
                if (GBApiUserManager.instance().isLoggedIn()) {
                    switch (commonField.getFormsFieldType()) {
                        case NAME:
                            ((GBFieldBasic)commonField).setText(GBAppApiUser.instance().getDisplayName());
                            break;
                        case MAIL:
                            ((GBFieldBasic)commonField).setText(GBAppApiUser.instance().getEmail());
                            break;
                    }
                }

                // Children are added in fieldsOrder order, and checkAllFields, sendForm and
                // cleanAllFields walk them in that same order.
                mFormContainer.addView(commonField);
            }

            /* Init submit button */
            mFormContainer.addView(createSubmitButton());

            // Runs after every view is added. Views added later get no keyboard-hiding touch
            // listener.
            setupUI(getContentView().getRootView());
        }

        return containerView;
    }

    /**
     * Walks the view tree depth-first and puts a touch listener on every view that is not an
     * EditText. Touching outside a text box then hides the keyboard. Returning false leaves the
     * touch to the view's normal handling, such as scrolling or clicks.
     */
    private void setupUI(View view) {

        if (view != null) {
            // Set up touch listener for non-text box views to hide keyboard.
            if (!(view instanceof EditText)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        hideSoftKeyboard();
                        return false;
                    }
                });
            }

            // If a layout container, iterate over children and seed recursion.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View innerView = ((ViewGroup) view).getChildAt(i);
                    setupUI(innerView);
                }
            }
        }
    }

    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The WebView clients and settings are set again on each start, and the HTML is reloaded each
     * time.
     */
    @Override
    public void onStart() {

        mSubtitleWebview.setWebChromeClient(new CustomWebChromeClient());
        mSubtitleWebview.setWebViewClient(new CustomWebViewClient() {
            public void onPageFinished(WebView view, String url) {

                // The image list is rebuilt from settings: one entry per configured index, pairing
                // an image id with its URL.
                int nbImages = Settings.getGbsettingsSectionsInfosImagesCount(mSectionId);
                ArrayList<GBItemPhoto> photos = new ArrayList<GBItemPhoto>(nbImages);
                for (int i = 0; i < nbImages; i++)
                    photos.add(new GBItemPhoto(Settings.getGbsettingsSectionsInfosImagesId(mSectionId, i), Settings.getGbsettingsSectionsInfosImagesImageurl(mSectionId, i)));

                // Iframes are handled once right after load and again after 1000 ms, through the
                // postDelayed below.
                Utils.handleDetailIframes(mSubtitleWebview, mSectionId);
                for (GBItemPhoto p : photos) {
                    if (mSubtitleWebview != null) {
                        String callUrl = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", p.getId(),
                                "file://" + DataManager.instance().getItemsAbsoluteUrl(p.getUrl()), 100, -1);
                        GBLog.d(TAG, "Load image in Webview : " + callUrl);
                        mSubtitleWebview.loadUrl(callUrl);
                    }
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.handleDetailIframes(mSubtitleWebview, mSectionId);
                    }
                }, 1000);
                super.onPageFinished(view, url);
            }

            // Always returns true, so the WebView never navigates on its own. Every non-empty URL
            // is handled here instead, and an empty or null URL is ignored.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ((url != null) && (url.length() > 0)) {
                    try {
                        // Checked in order: tel, mailto, sms, the openExternal scheme, then
                        // internal links. Anything the link manager does not handle goes to a
                        // generic view intent.
                        if (url.startsWith("tel:")) {
                            startTel(url);
                        }
                        else if (url.startsWith("mailto:")) {
                            startMail(url);
                        }
                        else if (url.startsWith("sms:")) {
                            startSMS(url);
                        }
                        else if (url.startsWith("obvizo://openExternal")) {
                            startExternalBrowser(url);
                        }
                        else if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
                            IntentUtils.doActionView(getActivity(), url);
                        }
                    } catch (Exception e) {
                        GBLog.w(TAG, e.getMessage());
                    }
                }
                return true;
            }
        });

        // Loads HTML content in the WebView
        mSubtitleWebview.getSettings().setJavaScriptEnabled(true);
        mSubtitleWebview.getSettings().setLoadWithOverviewMode(true);
        mSubtitleWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Same colour formatHtml writes into the page background, so the WebView background
        // matches the page.
        mSubtitleWebview.setBackgroundColor(Color.parseColor("#01FFFFFF"));

        // On API 21 and above, mixed http/https content is allowed in compatibility mode.
        if (Utils.hasLollipop_API21())
            mSubtitleWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Loaded after the settings above, so JavaScript is already enabled for the fadeIn calls
        // made in onPageFinished.
        loadWV();


        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private TextView createSubmitButton() {
        GBTextView sendButton = new GBTextView(getActivity());
        // Sizes are in dp converted to pixels: full width, 40 dp tall, 15 dp above, and 7 dp
        // padding on every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.convertDpToPixel(40, getActivity()));
        params.topMargin = UiUtils.convertDpToPixel(15, getActivity());
        sendButton.setLayoutParams(params);
        sendButton.setGBSettingsFont(Settings.getGbsettingsSectionsSubmitbuttontextfont(mSectionId));
        int padding = UiUtils.convertDpToPixel(7, getActivity());
        sendButton.setPadding(padding, padding, padding, padding);
        // Uses the same background builder as the form fields, with the submit button's own
        // colours and rounding.
        sendButton.setBackground(FormFactory.createFieldBackground(getActivity(),
                Settings.getGbsettingsSectionsSubmitbuttonbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionsSubmitbuttonbordercolor(mSectionId),
                Settings.getGbsettingsSectionsSubmitbuttonrounded(mSectionId)));
        sendButton.setText(Settings.getGbsettingsSectionsSubmitbuttontext(mSectionId));
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setMaxLines(1);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginSendProcess();
            }
        });

        return sendButton;
    }

    /**
     * Nothing happens unless every field validates. A non-empty confirmation message then puts a
     * dialog before the send; otherwise the form is sent at once.
     */
    private void beginSendProcess() {
        // Check everything first of all
        if (checkAllFields()) {

            // Show confirmation if needed
            if (Utils.isStringValid(Settings.getGbsettingsSectionsConfirmationmessage(mSectionId))) {
                showConfirmationDialog();
            } else {
                // Else send
                sendForm();
            }
        }
    }

    /**
     * Validates fields in order and stops at the first one that is not ready. That field is
     * scrolled into view and animated, so at most one error shows per tap. With no field views the
     * result is true.
     */
    private boolean checkAllFields() {

        int childrenCount = mFormContainer.getChildCount();

        boolean areAllFieldsOK = true;
        View child;

        for (int i = 0; i < childrenCount && areAllFieldsOK; i++) {
            child = mFormContainer.getChildAt(i);

            if (child instanceof GBFieldCommon) {
                areAllFieldsOK = ((GBFieldCommon) child).isFieldReadyToBeSent();

                if (!areAllFieldsOK)
                    showIncorrectField((GBFieldCommon) child);
            }
        }

        return areAllFieldsOK;
    }

    private void showIncorrectField(GBFieldCommon incorrectField) {
        // Scrolls to the field's top offset inside its parent.
        mFormScrollView.smoothScrollTo(0, incorrectField.getTop());

        incorrectField.animateFieldError();
    }

    /**
     * Yes dismisses the dialog and sends; No only dismisses it.
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());

        ab.setMessage(Settings.getGbsettingsSectionsConfirmationmessage(mSectionId));

        ab.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendForm();
            }
        });

        ab.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ab.show();
    }

    /**
     * Builds a string that opens with "{", joins the getFieldData value of each data field with
     * commas, and closes with "}". For example, two fields returning A and B give {A,B}, and no
     * data fields give {}. UNKNOWN and SECTIONBREAK fields are skipped. FILES fields go into
     * filesMap keyed by field id, and only when their path is valid.
     */
    private void sendForm() {
        Map<String, String> filesMap = new HashMap<String, String>();

        int childrenCount = mFormContainer.getChildCount();
        StringBuilder jsonDataBuilder = new StringBuilder("{");
        View child;

        boolean gotFirstDataField = false;

        for (int i = 0; i < childrenCount; i++) {
            child = mFormContainer.getChildAt(i);

            if (child instanceof GBFieldCommon) {
                SettingsConstants.FormsFieldType type = ((GBFieldCommon) child).getFormsFieldType();
                String filePath;

                switch (type) {
                    case UNKNOWN:
                    case SECTIONBREAK:
                        break;
                    case FILES:
                        filePath = ((GBFieldCommon) child).getFieldData();

                        if (Utils.isStringValid(filePath)) {
                            filesMap.put(((GBFieldCommon) child).getFieldId(), filePath);
                        }
                        break;
                    default:
                        // The flag puts a comma before every entry except the first, so the list
                        // has no leading or trailing comma.
                        if (gotFirstDataField) {
                            jsonDataBuilder.append(",");
                        } else {
                            gotFirstDataField = true;
                        }
                        jsonDataBuilder.append(((GBFieldCommon) child).getFieldData());
                        break;
                }
            }
        }

        jsonDataBuilder.append("}");

        FormSendAsyncTask asyncTask = new FormSendAsyncTask(getActivity(), mSectionId, filesMap, this);
        // Every newline in the assembled string is replaced with a backslash followed by n before
        // the task runs. The task reports back through onSendFormFinished.
        asyncTask.execute(jsonDataBuilder.toString().replace("\n", "\\n"));
    }

    /**
     * Resets every field view. It runs only after a successful send.
     */
    private void cleanAllFields() {
        int childrenCount = mFormContainer.getChildCount();
        View child;

        for (int i = 0; i < childrenCount; i++) {
            child = mFormContainer.getChildAt(i);

            if (child instanceof GBFieldCommon) {
                ((GBFieldCommon) child).cleanField();
            }
        }
    }

    private void loadWV() {
        // The app base URL is the base for resolving relative links and resources in the HTML,
        // which is loaded as UTF-8 text/html.
        mSubtitleWebview.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlContent, "text/html", "UTF-8", null);
    }

    /**
     * Format the web view to have a clean display
     */
    private String formatHtml() {
        GBLog.i(TAG, "formatHtml ");

        // Init variables
        int linkColor;
        String localInfoFontUrl;
        String infoFontUrl;

        String contentHtml = "<div class=\"content\">" + Settings.getGbsettingsSectionsInfosContent(mSectionId) + "</div>";

        // Only tags written exactly as "<img " or "<iframe ", in lowercase with a following space,
        // get the width and height attributes.
        contentHtml = contentHtml.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        contentHtml = contentHtml.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");

        //      Get HTML for about section from raw folder
        String mainHtml = DataManager.instance().getStringFromResources(R.raw.about_html);

        String customCss = Settings.getGbsettingsSectionsCustomcss(mSectionId);
        // String.replace puts the custom CSS block after every closing style tag in the template,
        // not just the first one.
        if (customCss != null) {
            mainHtml = mainHtml.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
        }

        // Set View Port
        String viewPort = "device-width";
        mainHtml = mainHtml.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", viewPort));

        // Set padding around media
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGLEFT]"), "0px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGRIGHT]"), "0px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGTOP]"), "0px");
        mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), "0px");

        // Set font settings
        String titleAlign;
        String titleName = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);
        int fontSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
        int titleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
        // Title, subtitle, text and info fonts each get right alignment when the section is RTL
        // and left alignment otherwise.
        if (mIsRtl)
            titleAlign = "right";
        else
            titleAlign = "left";
        String titleFont = Utils.fontCss(titleName, fontSize, titleColor, titleAlign);

        String titleFontUrl = Settings.getGbsettingsSectionsTitlefontUrl(mSectionId);
        // Each font URL is mapped to its local stored path, so the @font-face rule points at the
        // downloaded file.
        String localTitleFontUrl = DataManager.instance().getItemsAbsoluteUrl(titleFontUrl);
        String titleFontFace = Utils.fontFaceCss(titleName, localTitleFontUrl);

        String subtitleAlign;
        String subTitleName = Settings.getGbsettingsSectionsSubtitlefontFonttype(mSectionId);
        fontSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
        int subTitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
        if (mIsRtl)
            subtitleAlign = "right";
        else
            subtitleAlign = "left";
        String subtitleFont = Utils.fontCss(subTitleName, fontSize, subTitleColor, subtitleAlign);

        String subTitleFontUrl = Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId);
        String localSubTitleFontUrl = DataManager.instance().getItemsAbsoluteUrl(subTitleFontUrl);
        String subtitlefontFace = Utils.fontFaceCss(subTitleName, localSubTitleFontUrl);

        String textName = Settings.getGbsettingsSectionsTextfontFonttype(mSectionId);
        int textColor = Settings.getGbsettingsSectionsTextfontColor(mSectionId);
        int textFontSize = Settings.getGbsettingsSectionsTextfontSize(mSectionId);
        String textAlign;
        if (mIsRtl)
            textAlign = "right";
        else
            textAlign = "left";
        String textFont = Utils.fontCss(textName, textFontSize, textColor, textAlign);

        String textFontUrl = Settings.getGbsettingsSectionsTextfontUrl(mSectionId);
        String localTextFontUrl = DataManager.instance().getItemsAbsoluteUrl(textFontUrl);
        String textFontFace = Utils.fontFaceCss(textName, localTextFontUrl);

        String infoFontName = Settings.getGbsettingsSectionsInfosfontFonttype(mSectionId);
        int fontColor = Settings.getGbsettingsSectionsInfosfontColor(mSectionId);
        fontSize = Settings.getGbsettingsSectionsInfosfontSize(mSectionId);
        String infoFontAlign;
        if (mIsRtl)
            infoFontAlign = "right";
        else
            infoFontAlign = "left";
        String infoFont = Utils.fontCss(infoFontName, fontSize, fontColor, infoFontAlign);

        infoFontUrl = Settings.getGbsettingsSectionsInfosfontUrl(mSectionId);
        localInfoFontUrl = DataManager.instance().getItemsAbsoluteUrl(infoFontUrl);
        String infoFontFace = Utils.fontFaceCss(infoFontName, localInfoFontUrl);

        // All four @font-face rules are put in one placeholder, separated by newlines, in the
        // order title, subtitle, text, info.
        mainHtml = mainHtml.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n%s\n", titleFontFace, subtitlefontFace, textFontFace, infoFontFace));
        mainHtml = mainHtml.replaceAll(Pattern.quote("[TITLEFONT]"), titleFont);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleFont);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[TEXTFONT]"), textFont);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[INFOSFONT]"), infoFont);
        // The general font size comes from the text font size. For example, 14 becomes 14px.
        mainHtml = mainHtml.replaceAll(Pattern.quote("[FONTSIZE]"), textFontSize + "px");

        // Set style settings
        linkColor = Settings.getGbsettingsSectionsLinkcolor(mSectionId);
        // A configured link colour of 0 falls back to blue.
        if (linkColor == 0) {
            linkColor = Color.BLUE;
        }
        mainHtml = mainHtml.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));
        mainHtml = mainHtml.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(Color.parseColor("#01FFFFFF")));
        // The border colour is built from the integer 0 and the border width is fixed at 1px.
        mainHtml = mainHtml.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(0));
        mainHtml = mainHtml.replaceAll(Pattern.quote("[BORDER_WIDTH]"), "1px");

        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        mainHtml = mainHtml.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
        String separatorStyle = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId));
        mainHtml = mainHtml.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorStyle);

        String blockquoteStyle = mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat();
        mainHtml = mainHtml.replace("[BLOCKQUOTE]", blockquoteStyle);

        // The dir attribute is only added if the template has this exact body and main div
        // sequence, newline included.
        if (mIsRtl)
            mainHtml = mainHtml.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">");

        // Set HTML content
        mainHtml = mainHtml.replace("[CONTENT]", contentHtml);

        int mNbImages = Settings.getGbsettingsSectionsInfosImagesCount(mSectionId);
        ArrayList<GBItemPhoto> photos = new ArrayList<GBItemPhoto>(mNbImages);
        for (int i = 0; i < mNbImages; i++) {
            photos.add(new GBItemPhoto(Settings.getGbsettingsSectionsInfosImagesId(mSectionId, i), Settings.getGbsettingsSectionsInfosImagesImageurl(mSectionId, i)));
        }

        // Every occurrence of each configured image URL is deleted from the HTML. onPageFinished
        // then feeds those images back through fadeIn using local file paths.
        for (GBItemPhoto p : photos) {
            if (Utils.isStringValid(p.getUrl())) {
                mainHtml = mainHtml.replaceAll(Pattern.quote(p.getUrl()), "");
            }
        }

        return mainHtml;
    }

    @Override
    public void startActivityPicker(GBFieldFile fileField) {
        tempGBFieldFieldFile = fileField;

        if (PermissionsUtils.isStoragePermissionGranted() && PermissionsUtils.isCameraPermissionGranted()) {
            switch (fileField.getFormsFieldFileType()) {
                case PHOTO:
                    // Request code 1001 is the photo chooser, which returns a capture URI, and
                    // 1002 is the video picker. File types other than PHOTO and VIDEO open
                    // nothing.
                    mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooserFromFragment(this, 1001);
                    break;
                case VIDEO:
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1002);
                    break;
            }

        } else {
            List<String> permissions = new ArrayList<>();
            if (!PermissionsUtils.isStoragePermissionGranted()) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!PermissionsUtils.isCameraPermissionGranted()) {
                permissions.add(Manifest.permission.CAMERA);
            }

            PermissionsUtils.requestMultiplePermissionFromFragment(this, permissions.toArray(new String[permissions.size()]));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with a pending file field is processed. mCameraPhotoUri is
        // reset at the end whatever the outcome.
        if (resultCode == Activity.RESULT_OK && tempGBFieldFieldFile != null)
        {
            if (requestCode == 1001) {
                if (data != null) {
                    // A URI in the result means a picked photo. With no URI, a remembered capture
                    // target means the camera was used. With neither, a toast reports the error.
                    if (data.getData() != null)
                        processPhotoPicked(data.getData());

                    else if (mCameraPhotoUri != null) {
                        processPhotoCaptured();
                    } else {
                        Toast.makeText(GBApplication.getAppContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
                    }

                } else if (mCameraPhotoUri != null) {
                    processPhotoCaptured();
                } else {
                    Toast.makeText(GBApplication.getAppContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
                }
            }

            else if (data != null && requestCode == 1002) {
                Uri selectedVideo = data.getData();
                String[] filePathColumn = { MediaStore.Video.Media.DATA };

                // The video URI is resolved to a file path through the MediaStore DATA column of
                // the first row. The cursor is closed in finally, even if reading fails.
                Cursor cursor = GBApplication.getAppContext().getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                String videoPath = null;
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0)
                            videoPath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                }

                // A missing path, from a null cursor, an empty result or no DATA column, ends in
                // the error toast instead of a preview.
                if (videoPath != null)
                    tempGBFieldFieldFile.refreshVideoPreview(videoPath);
                else
                    Toast.makeText(GBApplication.getAppContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
            }

        }
        mCameraPhotoUri = null;
    }

    @Override
    public void onSendFormFinished(boolean wasSuccessful) {
        // Shows the section's ending message on success and its error message on failure.
        Toast.makeText(GBApplication.getAppContext(), wasSuccessful ? Settings.getGbsettingsSectionsEndingmessage(mSectionId) :
                Settings.getGbsettingsSectionsErrormessage(mSectionId), Toast.LENGTH_SHORT).show();

        if (wasSuccessful) {
            // Only a successful send clears the fields and follows the ending URL. A failed send
            // keeps the user's input.
            cleanAllFields();

            String url = Settings.getGbsettingsSectionEndingurl(mSectionId);
            if (Utils.isStringNonNull(url)) {
                try {
                    // The ending URL goes to internal link handling first, and falls back to the
                    // custom in-app browser. Failures are logged only.
                    if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
                        IntentUtils.startCustomBrowser(getActivity(), url, mSectionId);
                    }
                } catch (Exception e) {
                    GBLog.w(TAG, e.getMessage());
                }
            }

        }
    }

    private void startExternalBrowser(String url) {
        // The urlAndroid parameter takes precedence over url when both are present. For example,
        // ?url=a&urlAndroid=b gives b, and with neither the method does nothing.
        String result = findParam(url, ".*[?&]url=([^&]+)", null);
        result = findParam(url, ".*[?&]urlAndroid=([^&]+)", result);

        if (result != null) {
            try {
                // If decoding throws, the raw encoded value is used as it stands.
                result = URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                GBLog.e(TAG, "Impossible to decode URL", e);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));

            // The intent starts only if some activity can handle it, so an unhandled URL is
            // silently ignored.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    private void startMail(String url) {
        // The mailto link is rebuilt from its parsed recipient, subject and body (empty when
        // absent), and sent through a chooser.
        MailTo mt = MailTo.parse(url);
        String uriText = String.format("mailto:%s?subject=%s&body=%s",
                mt.getTo(), Uri.encode(Utils.getValidSectionProperty(mt.getSubject(), "")), Uri.encode(Utils.getValidSectionProperty(mt.getBody(), "")));
        Uri uri = Uri.parse(uriText);

        Intent send = new Intent(Intent.ACTION_SENDTO);
        send.setData(uri);
        startActivity(Intent.createChooser(send, null));
    }

    private void startSMS(String url) {
        // The phone number runs from sms: up to the first ? or &, and body is the text after body=
        // up to the next &. For example, sms:123?body=Hi%20there gives 123 and Hi there. A missing
        // number or body gives an empty string.
        final String phoneNumber = findParam(url, "sms:([^&\\?]+)", "");
        String body = findParam(url, ".*[?&]body=([^&]+)", "");

        try {
            body = URLDecoder.decode(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String message = body;
        AlertDialog.OnClickListener listener = new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntentUtils.sendSMS(getActivity(), "sms:" + phoneNumber, message);
            }
        };
        // Shows the number in an alert, and pressing OK sends the SMS with the decoded body.
        Utils.showAlert(getActivity(), Languages.getPluginAlertSMSTitle(), phoneNumber, null, listener, "OK", null, null);
    }

    private void startTel(String url) {
        // Passes the whole tel: URL on to the dialer helper.
        IntentUtils.dialNumber(getActivity(), url);
    }

    /**
     * Returns capture group 1 of the first match anywhere in the URL, or defaultValue when nothing
     * matches. The pattern is compiled on every call.
     */
    private String findParam(String url, String pattern, String defaultValue) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(url);

        return (m.find()) ? m.group(1) : defaultValue;
    }

    /**
     * Reads mCameraPhotoUri, so it must run inside onActivityResult before that field is reset.
     * Any failure while resolving the path or updating the preview becomes the error toast.
     */
    private void processPhotoCaptured() {

        try {
            String picturePath = ImageUtils.getPath(GBApplication.getAppContext(), mCameraPhotoUri);
            tempGBFieldFieldFile.refreshPhotoPreview(picturePath);

            // Notify the MediaStore of a new file to display on the Gallery
            // If not performed, the image will not be available
            ImageUtils.addMediaToGallery(getActivity(), mCameraPhotoUri);
        } catch (Exception e) {
            GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
            Toast.makeText(GBApplication.getAppContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a picked content URI to a file path for the pending field's preview. Any failure
     * shows the error toast.
     */
    private void processPhotoPicked(Uri uri) {

        try {
            String picturePath = ImageUtils.getPath(GBApplication.getAppContext(), uri);
            tempGBFieldFieldFile.refreshPhotoPreview(picturePath);

        } catch (Exception e) {
            GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
            Toast.makeText(GBApplication.getAppContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A missing storage permission always ends in a toast, whatever the request code. Only
        // request code REQUEST_CODE_MULTIPLE, with a pending file field, reopens the matching picker.
        if (!PermissionsUtils.isStoragePermissionGranted()) {
            PermissionsUtils.showToastForStoragePermission();

        } else if (requestCode == PermissionsUtils.REQUEST_CODE_MULTIPLE
                && tempGBFieldFieldFile != null) {

            // The picker opened here matches the one in startActivityPicker: 1001 for photos and
            // 1002 for videos. Only the storage permission was checked on this path.
            switch (tempGBFieldFieldFile.getFormsFieldFileType()) {
                case PHOTO:
                    mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooserFromFragment(this, 1001);
                    break;
                case VIDEO:
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1002);
                    break;
            }

        } else {
            // Storage is granted, but either the request code differs or no file field is pending,
            // so the base class handles the result.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
