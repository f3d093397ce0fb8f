package com.obvizo.v2.core.users.login.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;
import com.obvizo.v2.data.Settings;

/**
 * The wall over a restricted section (or, "none", over a restricted app) while nobody is logged in:
 * its button opens GBLoginActivity (the host rebuilds the section when it resumes logged in). Over the
 * app, the user may also skip the login.
 */
public class UserLoginFragment extends SimpleNavbarFragment
{
	public static final int LOGIN_REQUEST_CODE = 1000;

	/** The host's answer to a login or a skip: it rebuilds what the wall covered. */
	public interface GBUserApiLoginListener
	{
		void loginSuccessful();
	}

	private GBUserApiLoginListener mListener;
	private boolean mIsSectionLogin = true;

	public UserLoginFragment()
	{
		super();
	}

	/** isSectionLogin: over one section (true) or over the whole app (false, with skip). */
	public UserLoginFragment(String sectionId, GBUserApiLoginListener listener, boolean isSectionLogin)
	{
		super(sectionId, 0);
		getArguments().putBoolean("isSectionLogin", isSectionLogin);
		mIsSectionLogin = isSectionLogin;
		mListener = listener;
	}

	@Override
	protected void recoverBundle(Bundle b)
	{
		super.recoverBundle(b);
		if (b != null)
			mIsSectionLogin = b.getBoolean("isSectionLogin", true);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (mListener == null && activity instanceof GBUserApiLoginListener)
			mListener = (GBUserApiLoginListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		View wall = inflater.inflate(R.layout.user_login_fragment, getContentView(), true);

		TextView message = (TextView) wall.findViewById(R.id.user_login_message);
		message.setText(mIsSectionLogin ? R.string.user_login_section_message : R.string.user_login_app_message);
		message.setTextColor(Settings.getGbsettingsLoginTextfontColor());

		Button login = (Button) wall.findViewById(R.id.user_login_button);
		login.setText(Languages.getConnect());
		login.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				GBLoginActivity.startActivity(getActivity(), LOGIN_REQUEST_CODE, true);
			}
		});

		Button skip = (Button) wall.findViewById(R.id.user_login_skip_button);
		skip.setVisibility(mIsSectionLogin ? View.GONE : View.VISIBLE);
		skip.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				GBApiUserManager.instance().setSkipped();
				if (mListener != null)
					mListener.loginSuccessful();
			}
		});
		return v;
	}
}
