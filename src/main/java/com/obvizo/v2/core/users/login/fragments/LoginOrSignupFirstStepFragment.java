/*
 * Builds the first screen of the login or signup flow and sends what the user enters to
 * GBApiUserManager. Two boolean arguments control the screen. isSignUp chooses between the login
 * form and the signup form. hasNextStep chooses between finishing signup here or only checking
 * availability and then handing off to a later step. onCreate copies the arguments into fields,
 * and onCreateView then builds the chosen form plus the shared separator and social buttons.
 * Results of every request go to the hosting activity, which onAttach casts into the two listener
 * types. Twitter login is finished in onResume, after the user comes back from the external login.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;

public class LoginOrSignupFirstStepFragment extends Fragment {
    private static final String TAG = LoginOrSignupFirstStepFragment.class.getSimpleName();

    /**
     * Border color for every edit text background; it is also passed to each field error
     * animation.
     */
    private static final int EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb");

    /**
     * Set in onAttach from the hosting activity; every intern, availability, Facebook and Twitter
     * request without mandatory fields reports back through it.
     */
    private GBApiUserManager.GBApiUserListener mInternLoginListener;
    /**
     * Also taken from the activity in onAttach; used only by the Facebook and Twitter paths when
     * mHasNextStep is true.
     */
    private GBApiUserManager.GBSocialLoginApiUserListener mSocialLoginListener;

    /**
     * Both flags start false and are filled only by recoverBundle from the fragment arguments.
     */
    private boolean mIsSignUp = false;
    private boolean mHasNextStep = false;

    private EditText mRegisterName;
    private EditText mLogOrRegisterEmail;
    private EditText mPassword;

    private CheckBox mTermsCheckBox;

    /**
     * Set when the Twitter button is tapped, and consumed once by checkSocialConnectionState on
     * the next resume.
     */
    private boolean mSignUpWithTwitter = false;

    /**
     * The no-argument form is the one Fragment needs for re-instantiation; whatever the arguments
     * hold is copied into the fields again in onCreate.
     */
    public LoginOrSignupFirstStepFragment() {
        super();
        recoverBundle(getArguments());
    }

    /**
     * The flags go into the arguments Bundle, not into fields, so they survive recreation;
     * mIsSignUp and mHasNextStep stay false until onCreate reads them back.
     */
    public LoginOrSignupFirstStepFragment(boolean isSignUp, boolean hasNextStep) {
        super();
        Bundle b = createOrGetBundle();
        b.putBoolean("isSignUp", isSignUp);
        b.putBoolean("hasNextStep", hasNextStep);

        this.setArguments(b);
    }

    protected void recoverBundle(Bundle b) {
        if (b != null) {
            mIsSignUp = b.getBoolean("isSignUp");
            mHasNextStep = b.getBoolean("hasNextStep");
        }
    }

    /**
     * Reuses the existing arguments if any, so keys already stored are kept when the constructor
     * calls setArguments with the same Bundle.
     */
    public Bundle createOrGetBundle() {
        Bundle b = getArguments();
        if (b == null) {
            b = new Bundle();
        }
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // the flags are kept in the arguments, which the system restores on recreation
        recoverBundle(getArguments());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_or_signup_first_step_fragment, container, false);

        // The fields must already hold the restored flags here, which is why onCreate runs
        // recoverBundle before the view is built.
        if (mIsSignUp) {
            initSignupUI(v);
        } else {
            initLoginUI(v);
        }

        // set the soft keyboard mode for fragment
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return v;
    }

    /**
     * Runs on every return to the fragment, including the return from the external Twitter login
     * started by the Twitter button.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkSocialConnectionState();
    }

    private void initLoginUI(View v) {

        // Nothing is built when the fragment has no activity, so the field references stay unset
        // in that case.
        Context c = getActivity();
        if (c != null) {
            initCommonUIParts(v);
            EditText editText;

            // TITLE
            String title = Languages.getLogin();
            TextView t = (TextView)v.findViewById(R.id.login_title);
            t.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
            t.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
            t.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
            t.setText(title);

            // USERNAME EDITTEXT
            editText = (EditText) v.findViewById(R.id.login_username_edit);

            // White fill with the shared border; the same three arguments are passed to
            // animateFieldError so the error animation matches the field's normal look.
            editText.setBackground(LoginUtils.createButtonBackground(c, Color.WHITE, EDITTEXT_BORDER_COLOR, true));

            editText.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
            editText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
            editText.setHintTextColor(Color.GRAY);
            editText.setHint(Languages.getUserNameOrEmail());

            // Prefills the field with the last login that GBApiUserManager recorded as valid, but
            // only when the autofill setting is on.
            if (Settings.getGbsettingsLoginAutofilllogin()) {
                editText.setText(GBApiUserManager.instance().getLastValidLogin());
            }

            // In login mode this field holds a username or an email, so no email format check is
            // done on this path.
            mLogOrRegisterEmail = editText;


            //   PASSWORD EDITTEXT

            editText = (EditText) v.findViewById(R.id.login_password_edit);

            editText.setBackground(LoginUtils.createButtonBackground(c, Color.WHITE, EDITTEXT_BORDER_COLOR, true));

            editText.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
            editText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
            editText.setHintTextColor(Color.GRAY);
            editText.setHint(Languages.getPassword());

            mPassword = editText;


            // LOGIN BUTTON
            Button btn = (Button)v.findViewById(R.id.login_login_or_register_button);
            btn.setTextSize(Settings.getGbsettingsLoginLoginButtontextfontSize());
            btn.setTextColor(Settings.getGbsettingsLoginLoginButtontextfontColor());
            btn.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginLoginButtontextfontUrl()));
            btn.setText(Languages.getConnect());

            // Merges the background color setting and the opacity setting into one color int for
            // the pressed-state drawable.
            int backColorInt =
                UiUtils.addOpacity(Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), Settings.getGbsettingsLoginLoginbuttonbackgroundopacity());
            btn.setBackground(LoginUtils.createButtonBackgroundWithPressedState(c, backColorInt, true));

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String login = mLogOrRegisterEmail.getText().toString();
                    String pass = mPassword.getText().toString();
                    // Each empty or invalid field is animated on its own, so both fields can show
                    // the error at once before the single toast.
                    if (!Utils.isStringValid(login) || !Utils.isStringValid(pass)) {
                        if (!Utils.isStringValid(login)) {
                            LoginUtils.animateFieldError(mLogOrRegisterEmail, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        }
                        if (!Utils.isStringValid(pass)) {
                            LoginUtils.animateFieldError(mPassword, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        }
                        Toast.makeText(v.getContext(), "Please enter a login and a password", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The keyboard is hidden only after validation passes, so it stays open while
                    // the user corrects a field.
                    UiUtils.hideSoftKeyboard(getActivity());

                    // The login is asynchronous; success or failure arrives in the hosting
                    // activity through mInternLoginListener.
                    GBApiUserManager.instance().doInternLogin(v.getContext(), login, pass, mInternLoginListener);
                }
            });


            // FORGOT PASSWORD BUTTON
            btn = (Button)v.findViewById(R.id.login_forgot_pass_button);
            // Only login mode shows this button; initSignupUI never touches it.
            btn.setVisibility(View.VISIBLE);
            btn.setTextColor(Settings.getGbsettingsLoginTextfontColor());
            btn.setBackground(null);
            btn.setText(Languages.getForgotPassword());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GBApiUserManager.instance().showAndManageForgotPasswordDialog(v.getContext());
                }
            });
        }
    }

    private void initSignupUI(View v) {

        Context c = getActivity();
        if (c != null) {
            initCommonUIParts(v);

            EditText editText;

            // TITLE
            String title = Languages.getSignup();
            TextView t = (TextView)v.findViewById(R.id.login_title);
            t.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
            t.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
            t.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
            t.setText(title);


            // NAME EDITTEXT

            editText = (EditText) v.findViewById(R.id.login_name_edit);

            editText.setBackground(LoginUtils.createButtonBackground(c, Color.WHITE, EDITTEXT_BORDER_COLOR, true));

            editText.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
            editText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
            editText.setHintTextColor(Color.GRAY);
            editText.setHint(Languages.getName());
            // The name field is made visible only in signup mode, and that is the only place
            // mRegisterName is assigned.
            editText.setVisibility(View.VISIBLE);

            mRegisterName = editText;


            // EMAIL EDITTEXT
            editText = (EditText) v.findViewById(R.id.login_username_edit);

            editText.setBackground(LoginUtils.createButtonBackground(c, Color.WHITE, EDITTEXT_BORDER_COLOR, true));

            editText.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
            editText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
            editText.setHintTextColor(Color.GRAY);
            editText.setHint(Languages.getEmail());

            mLogOrRegisterEmail = editText;


            // PASSWORD EDITTEXT
            editText = (EditText) v.findViewById(R.id.login_password_edit);

            editText.setBackground(LoginUtils.createButtonBackground(c, Color.WHITE, EDITTEXT_BORDER_COLOR, true));

            editText.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
            editText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
            editText.setHintTextColor(Color.GRAY);
            editText.setHint(Languages.getPassword());

            mPassword = editText;


            // REGISTER BUTTON
            Button btn = (Button)v.findViewById(R.id.login_login_or_register_button);
            btn.setTextSize(Settings.getGbsettingsLoginSigninButtontextfontSize());
            btn.setTextColor(Settings.getGbsettingsLoginSigninButtontextfontColor());
            btn.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginSigninButtontextfontUrl()));

            // A multi-step signup shows a next-step label and never adds the terms checkbox. Terms
            // are added only for a single-step signup when LoginUtils requires them.
            if (mHasNextStep) {
                btn.setText(Languages.getNextStep());
            } else {
                btn.setText(Languages.getRegister());

                // Terms
                if (LoginUtils.mustAcceptTerms()) {
                    addAgreeTermsCheckBox(v);
                }
            }

            int backColorInt =
                UiUtils.addOpacity(Settings.getGbsettingsLoginSigninbuttonbackgroundcolor(), Settings.getGbsettingsLoginSigninbuttonbackgroundopacity());
            btn.setBackground(LoginUtils.createButtonBackgroundWithPressedState(c, backColorInt, true));

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String login = mLogOrRegisterEmail.getText().toString();
                    String pass = mPassword.getText().toString();
                    String name = mRegisterName.getText().toString();
                    // Checks run in this order: all three fields non-empty, email pattern, then no
                    // spaces in the password. The first failing check shows its toast and returns.
                    if (!Utils.isStringValid(login) || !Utils.isStringValid(pass) || !Utils.isStringValid(name)) {

                        if (!Utils.isStringValid(login)) {
                            LoginUtils.animateFieldError(mLogOrRegisterEmail, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        }
                        if (!Utils.isStringValid(pass)) {
                            LoginUtils.animateFieldError(mPassword, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        }
                        if (!Utils.isStringValid(name)) {
                            LoginUtils.animateFieldError(mRegisterName, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        }

                        Toast.makeText(v.getContext(), "Please fill all information before sign up", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final String regex = "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$";
                    if (!Utils.isRegexValid(login, regex)) {

                        LoginUtils.animateFieldError(mLogOrRegisterEmail, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        String errorTxt = Languages.getYourEmailIsInvalid();
                        Toast.makeText(v.getContext(), errorTxt, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (pass.contains(" ")) {

                        LoginUtils.animateFieldError(mPassword, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        // The password field is emptied so the user retypes it, unlike the other
                        // errors, which leave the text in place.
                        mPassword.setText("");
                        String errorTxt = Languages.getSpacesNotAllowed();
                        Toast.makeText(v.getContext(), errorTxt, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    UiUtils.hideSoftKeyboard(getActivity());

                    // With a next step, only the email's availability is queried here; name and
                    // password are read later through the public getters.
                    if (mHasNextStep) {
                        // do request doIsAvailable
                        GBApiUserManager.instance().doIsAvailable(v.getContext(), login, mInternLoginListener);
                    } else {
                        // "regular" signup
                        if (LoginUtils.mustAcceptTerms() && (mTermsCheckBox != null) && (!mTermsCheckBox.isChecked())) {
                            // The null check matters because the checkbox exists only when
                            // addAgreeTermsCheckBox ran; that happens only for single-step signup
                            // when terms are required.
                            String text = Languages.getYouMustAcceptTermsToSignup();
                            Toast.makeText(GBApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // create the account
                        GBApiUserManager.instance().doInternCreate(v.getContext(), name, login, pass, mInternLoginListener);
                    }
                }
            });
        }

    }

    private void addAgreeTermsCheckBox(View container) {

        View termsContainer = container.findViewById(R.id.signup_terms_container);
        termsContainer.setVisibility(View.VISIBLE);

        // Text size 10 goes to TextView.setTextSize, which reads it as scaled pixels. The checkbox
        // is 25 dp, converted to pixels for the drawable.
        int termsTextSize = 10;
        int checkBoxSize = UiUtils.convertDpToPixel(25, GBApplication.getAppContext());
        int borderColor = Color.parseColor("#333333");

        // Kept in a field so the register click handler can read its checked state later.
        mTermsCheckBox = (CheckBox)container.findViewById(R.id.signup_terms_checkbox);
        int settingsTexFontColor = Settings.getGbsettingsLoginTextfontColor();
        // a white checked color would not be visible, use a dark one instead
        int checkedColor = settingsTexFontColor == Color.WHITE ? Color.parseColor("#333333") : settingsTexFontColor;
        mTermsCheckBox.setButtonDrawable(
            LoginUtils.createCheckboxDrawable(GBApplication.getAppContext(), checkedColor, borderColor, checkBoxSize));

        TextView termsLabel = (TextView)container.findViewById(R.id.signup_terms_text);
        termsLabel.setText(Languages.getAgreeWithTermsOfSerfice());
        termsLabel.setTextSize(termsTextSize);
        termsLabel.setTextColor(settingsTexFontColor);

        termsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label can be tapped after the fragment has left its activity, so the
                // activity is checked before starting the terms screen.
                if (getActivity() != null) {
                    TermsDetailClassicActivity.startActivity(getActivity());
                }
            }
        });
    }

    private void initSocialButtons(View v) {

        // Init facebook button
        if (FacebookManager.hasValidCredentialsAndAuthEnabled() && Settings.getGbsettingsLoginFacebookenabled()) {
            LinearLayout facebookButton = (LinearLayout) v.findViewById(R.id.login_facebook_button);
            facebookButton.setVisibility(View.VISIBLE);
            facebookButton.setBackground(LoginUtils.createButtonBackgroundWithPressedState(
                    v.getContext(), Color.parseColor("#425A8B"), true));

            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FacebookManager.getInstance().doLogin(getActivity(), new FacebookManager.OnFacebookLoginCallback() {
                        public void onSuccessLogin(FacebookManager.GBUserFacebookProfile profile) {

                            // With a next step, the Facebook profile goes to the mandatory-fields
                            // variant and reports to mSocialLoginListener; otherwise it logs in
                            // directly through mInternLoginListener.
                            if (mHasNextStep) {
                                GBApiUserManager.instance().doFacebookSocialLoginWithMandatoryFields(
                                        getActivity(), mSocialLoginListener, profile);
                            } else {
                                GBApiUserManager.instance().doFacebookSocialLogin(
                                        getActivity(), mInternLoginListener, profile);
                            }
                        }
                        // Cancellation and failure are only logged; the user gets no on-screen
                        // message.
                        public void onCancelled() {
                            GBLog.important(TAG, "Facebook login callback - onCancelled");
                        }
                        public void onFailed(String errorMessage) {
                            GBLog.important(TAG, "Facebook login callback - onFailed. ErrorMessage : " + errorMessage);
                        }
                    });
                }
            });
        }

        if (TwitterSharer.hasValidCredentialsAndAuthEnabled() && Settings.getGbsettingsLoginTwitterenabled()) {

            LinearLayout twitterButton = (LinearLayout) v.findViewById(R.id.login_twitter_button);
            twitterButton.setVisibility(View.VISIBLE);
            twitterButton.setBackground(LoginUtils.createButtonBackgroundWithPressedState(
                    v.getContext(), Color.parseColor("#5DD3F9"), true));

            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The Twitter login happens outside this fragment, so the request to the user
                    // manager is deferred to onResume via this flag.
                    mSignUpWithTwitter = true; // so that we'll start the login request when the user got back into the activity !
                    TwitterSharer.getInstance().doLoginToTwitter(view.getContext());
                }
            });
        }
    }

    private void initOrLayoutPart(View v) {
        // or section
        v.findViewById(R.id.login_left_line).setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());
        v.findViewById(R.id.login_right_line).setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());

        TextView orText = (TextView)v.findViewById(R.id.login_or_text);
        orText.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        orText.setText(Languages.getOr());
    }

    /**
     * Both the login and signup forms call this first. It styles the separator, sets up the
     * enabled social buttons, and then hides the social section if no provider qualifies.
     */
    private void initCommonUIParts(View v) {
        initOrLayoutPart(v);

        initSocialButtons(v);

        checkOrAndSocialContainerVisibility(v);

    }

    private void  checkOrAndSocialContainerVisibility(View v) {

        // The section is hidden only when neither provider qualifies. For example, with Facebook
        // credentialed and enabled but Twitter disabled, the first clause is false, so both
        // containers stay visible.
        if (    (!FacebookManager.hasValidCredentialsAndAuthEnabled() || !Settings.getGbsettingsLoginFacebookenabled())
                && (!TwitterSharer.hasValidCredentialsAndAuthEnabled() || !Settings.getGbsettingsLoginTwitterenabled())) {

            v.findViewById(R.id.login_break_container).setVisibility(View.GONE);
            v.findViewById(R.id.login_social_button_container).setVisibility(View.GONE);
        }

    }


    private void checkSocialConnectionState() {
        GBLog.d(TAG, "checkSocialConnectionState");

        // if the user has come back from the Twitter login, start the login request
        if (mSignUpWithTwitter) {
            // The flag is cleared before the request, so a later resume, such as after rotation or
            // a trip to the terms screen, does not send a second Twitter login.
            mSignUpWithTwitter = false;
            // Same split as the Facebook callback: the mandatory-fields variant with
            // mSocialLoginListener when a next step exists, otherwise a direct login with
            // mInternLoginListener.
            if (mHasNextStep) {
                GBApiUserManager.instance().doTwitterSocialLoginWithMandatoryFields(getActivity(), mSocialLoginListener);
            } else {
                GBApiUserManager.instance().doTwitterLogin(getActivity(), mInternLoginListener);
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Both casts share one try block. If the activity implements only the first interface,
            // mInternLoginListener is set and mSocialLoginListener stays null, with one error
            // logged.
            mInternLoginListener = (GBApiUserManager.GBApiUserListener) activity;

            mSocialLoginListener = (GBApiUserManager.GBSocialLoginApiUserListener) activity;

        } catch (ClassCastException e) {
            GBLog.e(TAG, "implementation issue, activity not implementing GBApiUserManager.GBApiUserListener", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the intern listener is cleared on detach; mSocialLoginListener keeps its reference
        // to the activity.
        mInternLoginListener = null;
    }


    /**
     * Reads the current text of the signup name field; mRegisterName is assigned only in
     * initSignupUI.
     */
    public String getName() {
        return mRegisterName.getText().toString();
    }

    /**
     * Returns the email or username field as typed, without trimming or the signup validation
     * being run again.
     */
    public String getLogin() {
        return mLogOrRegisterEmail.getText().toString();
    }

    /**
     * Returns the password field as it is now; after a spaces error it has been emptied by the
     * register click handler.
     */
    public String getPassword() {
        return mPassword.getText().toString();
    }
}
