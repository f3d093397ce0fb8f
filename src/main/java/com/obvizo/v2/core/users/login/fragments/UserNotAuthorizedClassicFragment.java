/*
 * Fills SimpleNavbarFragment's content area with a message and a logout button, coloured with the
 * login text colour. The level goes into the arguments Bundle and comes back through
 * recoverBundle, so it survives re-creation. The listener does not survive; after re-creation it
 * comes from the host activity in onAttach. The logout runs through GBApiUserManager, and only its
 * success reaches the listener.
 */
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
import com.obvizo.v2.data.Settings;

/**
 * Shown over a restricted section (or, "root", over a restricted app) that the logged-in user is not
 * authorized for: a message and a logout button, after which the host shows the login wall again.
 */
public class UserNotAuthorizedClassicFragment extends SimpleNavbarFragment
{
	/** The host's answer to the logout. */
	public interface NotAuthorizedLogoutListener
	{
		void onLogoutDone();
	}

	/**
	 * Set by the constructor or taken from the activity in onAttach; it may stay null, and then a
	 * logout completes without telling the host.
	 */
	private NotAuthorizedLogoutListener mListener;
	private boolean mIsSectionLevel = true;

	public UserNotAuthorizedClassicFragment()
	{
		super();
	}

	/** isSectionLevel: over one section (true) or over the whole app (false). */
	public UserNotAuthorizedClassicFragment(String sectionId, boolean isSectionLevel, NotAuthorizedLogoutListener listener)
	{
		super(sectionId, 0);
		getArguments().putBoolean("isSectionLevel", isSectionLevel);
		mIsSectionLevel = isSectionLevel;
		mListener = listener;
	}

	@Override
	protected void recoverBundle(Bundle b)
	{
		super.recoverBundle(b);
		// A missing key gives true (the section message); a null bundle leaves the value the
		// constructor set.
		if (b != null)
			mIsSectionLevel = b.getBoolean("isSectionLevel", true);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// A listener passed to the constructor wins; the activity is used only when there is none.
		if (mListener == null && activity instanceof NotAuthorizedLogoutListener)
			mListener = (NotAuthorizedLogoutListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		View content = inflater.inflate(R.layout.user_not_authorized_fragment, getContentView(), true);

		TextView message = (TextView) content.findViewById(R.id.user_not_authorized_message);
		message.setText(mIsSectionLevel ? R.string.user_not_authorized_section_message : R.string.user_not_authorized_app_message);
		message.setTextColor(Settings.getGbsettingsLoginTextfontColor());

		Button logout = (Button) content.findViewById(R.id.user_not_authorized_logout_button);
		logout.setText(Languages.getLogout());
		logout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				GBApiUserManager.instance().doLogout(view.getContext(), new GBApiUserManager.GBApiUserListener()
				{
					@Override
					public void onRequestSuccess()
					{
						// A failed logout reaches onRequestFailed, which does nothing, so the
						// screen stays as it is with no message.
						if (mListener != null)
							mListener.onLogoutDone();
					}

					@Override
					public void onRequestFailed()
					{
					}
				});
			}
		});
		return v;
	}
}
