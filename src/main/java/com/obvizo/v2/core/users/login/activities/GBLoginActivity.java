package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.fragments.LoginNextStepFragment;
import com.obvizo.v2.core.users.login.fragments.LoginOrSignupFirstStepFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The login screen: login or sign-up (switch at the bottom), then, when the profile section has
 * required fields, the sign-up's second step. It answers the steps' requests: once a user is logged
 * in it closes with RESULT_OK; an available email or a social account missing fields opens the second
 * step.
 */
public class GBLoginActivity extends FragmentActivity implements GBApiUserManager.GBSocialLoginApiUserListener
{
	private TextView mSwitchButton;

	/** Opens the login screen, for a result when context is an activity. */
	public static void startActivity(Context context, int requestCode)
	{
		if (context instanceof Activity)
			startActivity((Activity) context, requestCode, true);
		else
			context.startActivity(new Intent(context, GBLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Opens the login screen for a result (requestCode), with the lateral transition when animated. */
	public static void startActivity(Activity activity, int requestCode, boolean animated)
	{
		activity.startActivityForResult(new Intent(activity, GBLoginActivity.class), requestCode);
		if (animated)
			activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gb_login_activity);
		findViewById(R.id.login_root).setBackgroundColor(Settings.getGbsettingsBackgroundcolor());

		TextView close = (TextView) findViewById(R.id.login_close_button);
		close.setText(Languages.getCancel());
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		mSwitchButton = (TextView) findViewById(R.id.login_switch_button);
		mSwitchButton.setTextColor(Settings.getGbsettingsLoginTextfontColor());
		mSwitchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Fragment current = getSupportFragmentManager().findFragmentById(R.id.login_container);
				showFirstStep(!(current != null && current.getArguments() != null && current.getArguments().getBoolean("isSignUp")));
			}
		});

		if (savedInstanceState == null)
			showFirstStep(false);
		else
			refreshSwitchButton();
	}

	/** Whether sign-up asks for the profile section's required fields in a second step. */
	static boolean hasNextStep()
	{
		String profileSectionId = Settings.getProfileSectionId();
		if (!Utils.isStringValid(profileSectionId))
			return false;
		for (int i = 0; i < Settings.getGbsettingsSectionsFieldsCount(profileSectionId); i++)
			if (Settings.getGbsettingsSectionsFieldsRequired(profileSectionId, i)
					&& Settings.getGbsettingsSectionsFieldsState(profileSectionId, i) != SettingsConstants.ProfileFieldState.HIDDEN)
				return true;
		return false;
	}

	private void showFirstStep(boolean isSignUp)
	{
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.login_container, new LoginOrSignupFirstStepFragment(isSignUp, hasNextStep()))
				.commitNow();
		refreshSwitchButton();
	}

	private void showNextStep(LoginNextStepFragment nextStep)
	{
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.login_container, nextStep)
				.addToBackStack(null)
				.commit();
		getSupportFragmentManager().executePendingTransactions();
		refreshSwitchButton();
	}

	/** "Sign up" under the login, "Log in" under the sign-up; hidden on the second step. */
	private void refreshSwitchButton()
	{
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.login_container);
		if (current instanceof LoginOrSignupFirstStepFragment)
		{
			mSwitchButton.setVisibility(View.VISIBLE);
			mSwitchButton.setText(current.getArguments().getBoolean("isSignUp") ? Languages.getLogin() : Languages.getSignup());
		}
		else
			mSwitchButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (!isFinishing())
			refreshSwitchButton();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
	}

	/**
	 * A logged-in user closes the screen. Otherwise the request was the sign-up's email check: the
	 * second step opens with what the first step holds.
	 */
	@Override
	public void onRequestSuccess()
	{
		if (GBAppApiUser.instance().isValid())
		{
			setResult(RESULT_OK);
			finish();
			return;
		}
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.login_container);
		if (current instanceof LoginOrSignupFirstStepFragment)
		{
			LoginOrSignupFirstStepFragment firstStep = (LoginOrSignupFirstStepFragment) current;
			showNextStep(new LoginNextStepFragment(Settings.getProfileSectionId(), firstStep.getName(), firstStep.getLogin(), firstStep.getPassword()));
		}
	}

	/** The error was shown; the step stays open. */
	@Override
	public void onRequestFailed()
	{
	}

	@Override
	public void onMandatoryFieldsMissing(GBAppApiUser user)
	{
		showNextStep(new LoginNextStepFragment(Settings.getProfileSectionId(), user));
	}
}
