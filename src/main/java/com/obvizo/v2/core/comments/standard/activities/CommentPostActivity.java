/*
 * Collects a comment on one item from the user and submits it to a server by filling a GET URL
 * template. onCreate reads the item and URL from the launching Intent and builds the form for
 * either a logged-in user or a guest. It then registers the activity as a TextWatcher on every
 * field, so each edit runs refreshUi to enable or disable the post button. The button calls
 * sendRequest, which encodes the form values and runs a background task. On success that task
 * records a statistic, returns RESULT_OK to the caller and closes the screen. onStart and onStop
 * keep a shared application counter that decides when global stats tracking starts and stops.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Acts as its own TextWatcher: only afterTextChanged does anything, and it re-checks whether the
 * form can be submitted.
 */
public class CommentPostActivity extends GBNavbarActivity implements TextWatcher {
    /** LOG TAG */
    private static final String TAG = CommentPostActivity.class.getSimpleName();

    // ****************************************************************************************************
    // MEMBERS
    // ****************************************************************************************************

    private GBTextView mPostButton;
    /**
     * Email and username inputs for guests. For a logged-in user the username is hidden, and the
     * email is shown only when the account has no email.
     */
    private EditText mAuthorEmail, mAuthorUsername;

    private EditText mPostBody;

    /**
     * Item id and title come from the Intent extras and are only used for the stats event sent
     * after a successful post.
     */
    private String itemId;
    private String itemTitle;

    /**
     * Assigned only on the guest path. It is read in onCreate to prefill the fields and written
     * again in sendRequest.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * URL template containing the [name], [email] and [content] placeholders that sendRequest
     * replaces.
     */
    private String postCommentUrl;

    // ****************************************************************************************************
    // ACTIVITY LIFECYCLE
    // ****************************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // We retrieve the post url, id and title, provided by the activity calling that one
        Bundle bundle = getIntent().getExtras();
        postCommentUrl = bundle.getString("postCommentUrl");
        itemId = bundle.getString("itemId");
        itemTitle = bundle.getString("itemTitle");
        
        // The layout is inflated into mContent, the content area supplied by GBNavbarActivity, so
        // the findViewById calls below must come after this line.
        getLayoutInflater().inflate(R.layout.comment_post_activity, mContent, true);

        findViewById(R.id.container).setBackgroundColor(Settings.getGbsettingsSectionCommentsListbackgroundcolor(mSectionId));

        GBTextView mAuthor = (GBTextView) findViewById(R.id.comment_author);
        mAuthorEmail = (EditText) findViewById(R.id.comment_author_email);
    	mAuthorUsername = (EditText) findViewById(R.id.comment_author_username);
        AuthorDefaultAvatarView mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.comment_author_avatar);
        mPostBody = (EditText) findViewById(R.id.comments_post_body);

        // Fill the customizable UI
        if (GBApiUserManager.instance().isLoggedIn()) {
        	// Logged-in users post under their account identity, so the header shows their avatar
        	// and name and the username input is hidden.
        	mAuthorAvatar.setAvatarUI(GBAppApiUser.instance().getProfilePictureUrl(), GBAppApiUser.instance().getDisplayName());
            findViewById(R.id.comment_post_header_logged_user).setVisibility(View.VISIBLE);
            findViewById(R.id.comment_post_header_logged_user_border).setVisibility(View.VISIBLE);
            findViewById(R.id.comment_post_header_logged_user_border).setBackgroundColor(Color.LTGRAY);

        	// A non-empty account email hides the email field, and refreshUi then accepts the
        	// email without any input. Otherwise the user must type one.
        	if (Utils.isStringNonNull(GBAppApiUser.instance().getEmail())) {
        		mAuthorEmail.setVisibility(View.GONE);
        	} else {
                mAuthorEmail.setVisibility(View.VISIBLE);
        	}
            findViewById(R.id.comment_author_email_border).setVisibility(View.GONE);
            mAuthorUsername.setVisibility(View.GONE);
            findViewById(R.id.comment_author_username_border).setVisibility(View.GONE);

        } else {
            findViewById(R.id.comment_post_header_logged_user).setVisibility(View.GONE);
            findViewById(R.id.comment_post_header_logged_user_border).setVisibility(View.GONE);
            mAuthorEmail.setVisibility(View.VISIBLE);
            findViewById(R.id.comment_author_email_border).setVisibility(View.VISIBLE);
            mAuthorUsername.setVisibility(View.VISIBLE);
            findViewById(R.id.comment_author_username_border).setVisibility(View.VISIBLE);

            // The preferences file name is prefixed per sandbox. The fields are prefilled with the
            // values sendRequest saved on the previous guest submission, if those are valid.
            mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_COMMENT_USER_DATA", Context.MODE_PRIVATE);
            if (Utils.isStringValid(mSharedPreferences.getString("comment_username", "")))
                mAuthorUsername.setText(mSharedPreferences.getString("comment_username", ""));
            if (Utils.isStringValid(mSharedPreferences.getString("comment_email", "")))
                mAuthorEmail.setText(mSharedPreferences.getString("comment_email", ""));
        }

        // We set the text direction if needed
        if (Settings.getGbsettingsSectionsIsrtl(mSectionId)) {
            // For right-to-left sections, the author label and inputs are right-aligned.
            mAuthor.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mPostBody.setGravity(Gravity.RIGHT);
            mAuthorEmail.setGravity(Gravity.RIGHT);
        	mAuthorUsername.setGravity(Gravity.RIGHT);
        }

        // Set the navbar
        mNavBar.setTitle(Languages.getCommentPostTitle(), true);
        // Closing slides the screen out downwards, the same exit that onBackPressed and a
        // successful post use.
        mNavBar.addLeftButton(CommonNavbarButton.createCloseButton(this, mSectionId),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentPostActivity.this.finish();
                        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
                    }
                }
        );

        // Style and actions the button post
        mPostButton = (GBTextView) findViewById(R.id.comment_post_button);
        mPostButton.setTextColor(Settings.getGbsettingsSectionCommentsPostbariconcolor(mSectionId));
        mPostButton.setBackgroundColor(Settings.getGbsettingsSectionCommentsPostbarbackgroundcolor(mSectionId));
        mPostButton.setText(Languages.getEnvoyer());

        mPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequest();
            }
        });

        mAuthor.setGBSettingsFont(Settings.getGbsettingsSectionCommentsAuthorfont(mSectionId));
        // The display name is set for guests too, but the header that contains it is hidden on
        // that path.
        mAuthor.setText(GBAppApiUser.instance().getDisplayName());

        // Set the comment post body
        GBSettingsFont textFont = Settings.getGbsettingsSectionCommentsTextfont(mSectionId);

        mAuthorEmail.setTextColor(textFont.getColor());
        // A size of zero or less keeps the size defined in the layout. This check is repeated for
        // the username field.
        if (textFont.getSize() > 0) {
            mAuthorEmail.setTextSize(textFont.getSize());
        }
        mAuthorEmail.setTypeface(DataManager.instance().getTypeface(textFont.getUrlFont()));
        mAuthorEmail.setHint(Languages.getEmail() + "*");
        mAuthorEmail.setHintTextColor(textFont.getColor());
        // Each edit in email, username or body calls afterTextChanged and so refreshUi, which
        // keeps the button state in step with the input.
        mAuthorEmail.addTextChangedListener(this);
        findViewById(R.id.comment_author_email_border).setBackgroundColor(Color.LTGRAY);

        mAuthorUsername.setTextColor(textFont.getColor());
        if (textFont.getSize() > 0) {
            mAuthorUsername.setTextSize(textFont.getSize());
        }
        mAuthorUsername.setTypeface(DataManager.instance().getTypeface(textFont.getUrlFont()));
        mAuthorUsername.setHint(Languages.getCommentUsername()+"*");
        mAuthorUsername.setHintTextColor(textFont.getColor());
        mAuthorUsername.addTextChangedListener(this);
        findViewById(R.id.comment_author_username_border).setBackgroundColor(Color.LTGRAY);


        // The body only gets the section's text and hint colour. Its size and typeface stay as the
        // layout defines them.
        mPostBody.setTextColor(textFont.getColor());
        mPostBody.setHint(Languages.getCommentEnterText());
        mPostBody.setHintTextColor(textFont.getColor());
        mPostBody.addTextChangedListener(this);
        findViewById(R.id.comment_post_body_border).setBackgroundColor(Color.LTGRAY);

        // Sets the initial button state. Prefilled guest fields can make it enabled before any
        // typing.
        refreshUi();
    }

    /**
     * Builds a one-shot AsyncTask, picks the name and email for the current login state,
     * URL-encodes the values and runs the task with them as parameters in the order name, email,
     * content.
     */
    private void sendRequest() {
        try {
            // Perform post comment request
            AsyncTask<String, Void, Boolean> requestTask = new AsyncTask<String, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    // The button stays disabled while the request is in flight so it cannot be
                    // submitted twice. onPostExecute enables it again.
                    mPostButton.setEnabled(false);
                    super.onPreExecute();
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    Boolean result;
                    String requestUrl = null;
                    HttpResult response = null;
                    JSONObject object = null;

                    // Each placeholder is replaced by the already-encoded value at the matching
                    // index. For example, [name] with params[0] = "Ana+Lima" places that text in
                    // the URL unchanged.
                    try {
                        // We replace the post url params with the precedent filled form
                        requestUrl = postCommentUrl
                                .replace("[name]", params[0])
                                .replace("[email]", params[1])
                                .replace("[content]", params[2]);
                        // Sandbox builds add an extra local=1 query parameter to the request.
                        if (GBApplication.isSandboxApp())
                            requestUrl += "&local=1";

                        response = GBNetworkManager.instance().get(requestUrl, null);

                        // A non-2XX response gives false without reading the body.
                        if (!response.is2XX()) {
                            // Response is not 2XX
                            result = false;

                        } else {
                            // The body is read as JSON. A "status" of "pending" counts as success;
                            // otherwise success needs "stat" to equal "ok". So
                            // {"status":"pending"} and {"stat":"ok"} give true, while
                            // {"stat":"error"} or {} give false.
                            object = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
                            String status = object.optString("status");
                            if ("pending".equals(status)) {
                                result = true;
                            } else {
                                String stat = object.optString("stat");
                                result = "ok".equals(stat);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as a network error or a body that is not JSON, is
                        // logged and treated as not posted. This means doInBackground always
                        // returns a non-null Boolean.
                        GBLog.e(TAG, "Error while posting comment", e);
                        result = false;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // Notify user
                    String message = result ? Languages.getCommentPosted() : Languages.getCommentNotPosted();
                    // The user is told the result either way, using localized messages.
                    Toast.makeText(CommentPostActivity.this, message, Toast.LENGTH_LONG).show();

                    // Enabling the button again lets the user retry after a failure. After a
                    // success the activity finishes anyway.
                    mPostButton.setEnabled(true);

                    // Exit only if comment successfully posted
                    if (result) {
                        // Only a successful post records the comment statistic and returns
                        // RESULT_OK with an empty Intent before closing.
                        StatsManager.getInstance().trackItemCommented(CommentPostActivity.this.itemId, CommentPostActivity.this.mSectionId, CommentPostActivity.this.itemTitle);
                        setResult(RESULT_OK,new Intent());
                        CommentPostActivity.this.finish();
                        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
                    }

                    super.onPostExecute(result);
                }
            };

            // Logged-in users send their account display name. For the email they use the account
            // email, falling back to whatever was typed into the email field.
            if (GBApiUserManager.instance().isLoggedIn()) {
            	String emailToSend = GBAppApiUser.instance().getEmail();

            	if (!Utils.isStringNonNull(emailToSend))
            		emailToSend = mAuthorEmail.getText().toString();

                requestTask.execute(
                        URLEncoder.encode(GBAppApiUser.instance().getDisplayName(), "UTF-8"),
                        URLEncoder.encode(URLEncoder.encode(emailToSend, "UTF-8"), "UTF-8"),
                        URLEncoder.encode(mPostBody.getText().toString(), "UTF-8")
                );
            } else {

                // Guest name and email are saved synchronously before the request runs, whatever
                // its outcome, so the next visit is prefilled.
                mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_COMMENT_USER_DATA", Context.MODE_PRIVATE);
                mSharedPreferences
                .edit()
                .putString("comment_email", mAuthorEmail.getText().toString())
                .putString("comment_username", mAuthorUsername.getText().toString())
                .commit();

                requestTask.execute(
                        URLEncoder.encode(mAuthorUsername.getText().toString(), "UTF-8"),
                        URLEncoder.encode(URLEncoder.encode(mAuthorEmail.getText().toString(), "UTF-8"), "UTF-8"),
                        URLEncoder.encode(mPostBody.getText().toString(), "UTF-8")
                );
            }
        } catch (UnsupportedEncodingException unsuportedEncodingException) {
            // URLEncoder throws this only for an unsupported charset. Every Java platform must
            // support UTF-8, and on this path no task runs and no message is shown.
            GBLog.e(TAG, "problem on posting comments");
        }
    }

    /**
     * Recomputes whether the form can be submitted, then enables the button and dims it to half
     * opacity when submission is not allowed.
     */
    private void refreshUi() {
        boolean emailIsOk;
        if (GBApiUserManager.instance().isLoggedIn()) {
        	// An account email always satisfies the email requirement. Without one, the typed
        	// email must be non-empty after trimming and match the address pattern.
        	if (Utils.isStringNonNull(GBAppApiUser.instance().getEmail()))
        		emailIsOk = true;
        	else
        		emailIsOk = (Utils.isStringValid(mAuthorEmail.getText().toString().trim())
                    && Utils.isRegexValid(mAuthorEmail.getText().toString().trim(), "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$"));

        } else {
            // Guests always need a typed, non-empty email that matches the same pattern.
            emailIsOk = (Utils.isStringValid(mAuthorEmail.getText().toString().trim())
                    && Utils.isRegexValid(mAuthorEmail.getText().toString().trim(), "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$"));
        }

        // Logged-in users need a valid email and a non-empty body. Guests also need a non-blank
        // username. For example, a guest with a valid email, username "  " and body "hi" cannot
        // post, because the trimmed username is empty.
        boolean canPost = ((GBApiUserManager.instance().isLoggedIn() && emailIsOk)
                || (emailIsOk && (Utils.isStringValid(mAuthorUsername.getText().toString().trim()))))
                && mPostBody.getText().length() > 0;
        mPostButton.setEnabled(canPost);
        mPostButton.setAlpha(canPost ? 1.0f : 0.5f);
    }

    // ****************************************************************************************************
    // STATISTICS
    // ****************************************************************************************************

    @Override
    public void onStart() {
        super.onStart();

        // Each started activity increments the shared counter, and global tracking is started only
        // if it is not already running. onStop undoes both.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        //Track that activity
        StatsManager.getInstance().trackPageView("PostComment");
        FacebookManager.getInstance().activateInstallTracker(this);
        // Re-checks the button state with the current field contents and login status whenever the
        // screen comes back to the foreground.
        refreshUi();
    }

    @Override
    public void onStop() {
        // When the counter reports zero after this decrement, global tracking is stopped. The
        // matching external stats stop happens on every call.
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }

        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    // ****************************************************************************************************
    // CUSTOM BEHAVIORS
    // ****************************************************************************************************

    @Override
    public void onBackPressed() {
        // Back uses the same slide-down exit as the close button and sets no result.
        finish();
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    /**
     * Unused. Validation runs only once a change has been applied, in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every change to any watched field, so the button state always matches the
        // current text.
        refreshUi();
    }
}
