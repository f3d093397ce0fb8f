/*
 * Lets the signed-in user edit profile settings: the login text, an optional chat contact
 * permission, the password, logout and account deletion. onCreate reads the "sectionId" extra and
 * uses it for every per-section theming lookup, then wires a navbar with Cancel and Save. Save
 * compares the field values against the GBAppApiUser singleton and passes only changed values to
 * GBApiUserManager, closing the screen when the request succeeds. The contact switch exists only
 * when the chat module is present, so it may stay null. onStart and onStop keep an app-wide
 * counter that decides when stats tracking starts and stops.
 */
package com.obvizo.v2.core.users.profile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBApiUserManager.GBApiUserListener;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;

public class ProfileListSettingsClassicActivity extends Activity 
{
	/**
	 * Assigned only when the chat module is present and otherwise left null, so every reader must
	 * null-check it.
	 */
	private Switch mAllowContactSwitch;
	/**
	 * An editable text field holding the user's login, read when Save is tapped; it is assigned
	 * later in onCreate than the Save listener, which is fine because the listener only reads it
	 * at click time.
	 */
	private EditText mLoginButton;

    public ProfileListSettingsClassicActivity() {
        super();
    }

	/**
	 * Puts the section id in the "sectionId" extra that onCreate needs for all theming; the
	 * bottom-to-top slide here pairs with the slide-out in finish.
	 */
	public static void startActivity(Activity activity, String sectionId)
	{
		Intent intent = new Intent(activity, ProfileListSettingsClassicActivity.class);
		intent.putExtra("sectionId", sectionId); 

		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.profile_settings_activity);
        
		
		// May be null if the activity was started without the extra; it is passed unchanged to
		// every Settings lookup below.
		final String sectionId = getIntent().getStringExtra("sectionId");
		
		
		// Set background
		//----------------------------------------------------
		ImageView imgBackground = (ImageView) findViewById(R.id.main_background);
		
		// The background is built from the section's configured background image URL and
		// background color.
		Drawable background = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(sectionId), Settings.getGbsettingsSectionsBackgroundcolor(sectionId));
		imgBackground.setImageDrawable(background);
		//----------------------------------------------------
		
		
		// Init the custom navBar
		//----------------------------------------------------
		CommonNavbar nb = (CommonNavbar)findViewById(R.id.navbar);
		
        nb.initUI(sectionId, -1, false);
        nb.setTitle(Languages.getSettings(), true);
        
        
        String cancelTitle = Languages.getCancel();
        CommonNavbarButton butonCancel = new CommonNavbarButton(this);
        butonCancel.initUI(cancelTitle, Settings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        // Cancel discards any edits by closing without sending anything.
        nb.addLeftButton(butonCancel, new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
                finish();
			}
		});
        
        
        String saveTitle = Languages.getSave();
        CommonNavbarButton saveButton = new CommonNavbarButton(this);
        saveButton.initUI(saveTitle, Settings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
		// Save sends only what differs from the stored user values; if nothing differs it just
		// closes.
		nb.addRightButton(saveButton, new View.OnClickListener() 
		  {
				@Override
				public void onClick(View v) 
				{
				    // When the login text fails Utils.isStringValid, the tap does nothing at all:
				    // no request, no message, and the screen stays open.
				    if (Utils.isStringValid(mLoginButton.getText().toString())) {
				        boolean updateLogin = (!mLoginButton.getText().toString().contentEquals(GBAppApiUser.instance().getLogin()));
		
		                boolean updateAllowUser = false;
		                
		                // When the chat module is absent the switch is null, so the contact
		                // permission is never sent.
		                if (mAllowContactSwitch != null) {
		                    if (mAllowContactSwitch.isChecked() != GBAppApiUser.instance().getAllowUser())
		                        updateAllowUser = true;
		                }
		                
		
		                // Only makes a network call when at least one value changed; otherwise it
		                // falls through to a plain finish.
		                if ((updateLogin) || (updateAllowUser)) {
		                    
		                    // Unchanged values are passed as null, so only the changed setting
		                    // carries a value.
		                    String loginName = null; 
		                    if (updateLogin)
		                        loginName = mLoginButton.getText().toString();
		                    
		                    String allowUser = null;
		                    // The permission is sent as the string "1" or "0"; for example, switch
		                    // on with stored false gives "1".
		                    if (updateAllowUser) {
		                        if (mAllowContactSwitch.isChecked())
		                            allowUser = "1"; 
		                        else 
		                            allowUser = "0";
		                    }
		                    
		                    // The screen closes only on success; onRequestFailed is empty, so
		                    // after a failure the user stays here with their edits intact.
		                    GBApiUserManager.instance().doSaveProfileSettings(v.getContext(), loginName, allowUser, new GBApiUserListener() 
		                    {
	                            public void onRequestSuccess() 
	                            {
	                                finish();
	                            }

	                            public void onRequestFailed() { } 
		                    }); 

		                }
		                else
		                    finish();

        		    }
				}
		  });
		//----------------------------------------------------
        
        
        mLoginButton = (EditText) findViewById(R.id.settings_email_button);
        final TextView passwordButton = (TextView) findViewById(R.id.settings_password_button);
        final TextView logoutButton = (TextView) findViewById(R.id.settings_logout_button);
        final TextView deleteButton = (TextView) findViewById(R.id.settings_delete_button);

        
        // Opens the password dialog, which manages its own validation and request.
        passwordButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                showAndManageChangePasswordDialog(v.getContext());
            }
        });
        
        View settingsContainer = findViewById(R.id.profile_settings_container);
        settingsContainer.setBackgroundColor(Settings.getGbsettingsSectionsOverlaycolor(sectionId));

	    // Logout asks for confirmation first; on Yes the request is issued and the dialog
	    // dismissed at once, without waiting for the result.
	    logoutButton.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v) 
	        {
	            AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
	            adb.setMessage(Languages.getLogout());  
	            adb.setPositiveButton(Languages.getYes(), new OnClickListener() 
	            {
	                public void onClick(DialogInterface dialog, int which) 
	                {
	                    // The activity finishes only when logout succeeds; on failure it stays
	                    // open.
	                    GBApiUserManager.instance().doLogout(ProfileListSettingsClassicActivity.this, new GBApiUserListener() 
	                    {
	                        public void onRequestSuccess() 
	                        {
	                            finish(); 
                            }

                            public void onRequestFailed() { } 
	                    }); 
	                    
	                    dialog.dismiss(); 
	                }
	            });
	            adb.setNegativeButton(Languages.getNo(), new OnClickListener() 
	            {    
	                public void onClick(DialogInterface dialog, int which) 
	                {   
	                    dialog.dismiss(); 
	                }});
	            adb.show(); 
	        }
	    });

	    // Account deletion follows the same confirm-then-request pattern as logout, finishing only
	    // on success.
	    deleteButton.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v) 
	        {
	            AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
	            adb.setMessage(Languages.getAccountWillBeDeleted());    
	            adb.setPositiveButton(Languages.getYes(), new OnClickListener() 
	            {    
	                public void onClick(DialogInterface dialog, int which) 
	                {
	                    GBApiUserManager.instance().doDelete(ProfileListSettingsClassicActivity.this, new GBApiUserListener() 
	                    {
	                        public void onRequestSuccess() 
	                        {
	                            finish(); 
                            }

                            public void onRequestFailed() { } 
	                    });
	                    
	                    dialog.dismiss(); 
	                }
	            });
	            adb.setNegativeButton(Languages.getNo(), new OnClickListener() 
	            {    
	                public void onClick(DialogInterface dialog, int which) 
	                {   
	                    dialog.dismiss(); 
	                }});
	            adb.show(); 
	        }
	    });
        
        // A section can hide account deletion; the separator is hidden too so no stray divider
        // remains.
        if (Settings.getGbsettingsSectionsDisableunsubscribe(sectionId))
        {
            deleteButton.setVisibility(View.GONE);
            findViewById(R.id.settings_button_separator).setVisibility(View.GONE);
        }

        // Labels use the section's title color at a fixed size of 13, value views use black at the
        // section's info size, and delete is drawn in red.
        int textFontColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
	    int textFontSize = 13;
        
        int buttonFontColor = Color.BLACK;
        int buttonFontSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);
        
        TextView lblEmail = (TextView) findViewById(R.id.settings_email_label);
        lblEmail.setTextColor(textFontColor);
        lblEmail.setTextSize(textFontSize);
        lblEmail.setText(Languages.getEmail());
        
        TextView lblPssword = (TextView) findViewById(R.id.settings_password_label);
        lblPssword.setTextColor(textFontColor);
        lblPssword.setTextSize(textFontSize);
        lblPssword.setText(Languages.getPassword());
        
        mLoginButton.setTextColor(buttonFontColor);
        mLoginButton.setTextSize(buttonFontSize);
        // Prefilled with the stored login, which Save compares against to detect a change.
        mLoginButton.setText(GBAppApiUser.instance().getLogin());
        
        passwordButton.setTextColor(buttonFontColor);
        passwordButton.setTextSize(buttonFontSize);
        passwordButton.setText(Languages.getModify());
        
        logoutButton.setTextColor(buttonFontColor);
        logoutButton.setTextSize(buttonFontSize);
        logoutButton.setText(Languages.getLogout());
        
        deleteButton.setTextColor(Color.RED);
        deleteButton.setTextSize(buttonFontSize);
        deleteButton.setText(Languages.getDeleteAccount());
        
        
        // Set and init the view with the data for the chat module.
        //---------------------------------------------------------
        if (Settings.isModulePresent(ModuleType.CHAT)) {
            findViewById(R.id.settings_contact_rules_container).setVisibility(View.VISIBLE);
    
            final TextView lblAllowUsers = (TextView) findViewById(R.id.settings_contact_rules_text);
            
            TextView lblContact = (TextView) findViewById(R.id.settings_contact_rules_label);
            lblContact.setTextColor(textFontColor);
            lblContact.setTextSize(textFontSize);
            lblContact.setText(Languages.getContactRules());
            lblContact.setVisibility(View.VISIBLE);
           
            lblAllowUsers.setTextColor(buttonFontColor);
            lblAllowUsers.setTextSize(buttonFontSize);
            lblAllowUsers.setText(Languages.getAllowUsersToContactMe());
            lblAllowUsers.setSelected(true);
            
            mAllowContactSwitch = (Switch) findViewById(R.id.settings_contact_rules_switch);
            // Starts from the stored permission, so Save sees a change only if the user toggles
            // it.
            mAllowContactSwitch.setChecked(GBAppApiUser.instance().getAllowUser());
        }
	}
	

    /**
     * Every exit path, whether Cancel, a successful save, logout, deletion or password change,
     * goes through here and gets the top-to-bottom slide-out.
     */
    @Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
	}
	
	/**
	 * Increments the app-wide counter of started screens and starts session tracking if it is not
	 * already running, before the per-activity extern stats.
	 */
	@Override
	public void onStart() 
	{
		GBApplication.incrementCounter();

		if (!StatsManager.getInstance().getIfStatManagerIsTracking())
		{
			StatsManager.getInstance().startTracking();
		}
		StatsManager.getInstance().startTrackingExternStats(this);

		super.onStart();
	}

	@Override
	public void onStop()
	{
		GBApplication.decrementCounter();

		// A counter of 0 after decrementing means no started screens remain, so session tracking
		// is stopped.
		if (GBApplication.getCounterStateForBackground() == 0) 
		{
			StatsManager.getInstance().stopTracking();
		}

		StatsManager.getInstance().stopTrackingExternStats(this);

		super.onStop();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Logs a page view on every resume, including each return from another screen.
		StatsManager.getInstance().trackPageView("UserProfileSettings");
		FacebookManager.getInstance().activateInstallTracker(this);
	}
	
    /**
     * Builds a password dialog; the old-password row is hidden when the user has no password yet.
     * The Modify button is rewired after the dialog is shown so that invalid input keeps the
     * dialog open instead of closing it.
     */
    public void showAndManageChangePasswordDialog(final Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Languages.getPassword());
        builder.setCancelable(false);
        
        LinearLayout forgotDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.forgot_password_dialog, null);
        final EditText oldPasswordEditText = (EditText) forgotDialogLayout.findViewById(R.id.old_password_edit);
        oldPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final EditText newPasswordEditText = (EditText) forgotDialogLayout.findViewById(R.id.new_password_edit);
        newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final EditText confirmNewPasswordEditText = (EditText) forgotDialogLayout.findViewById(R.id.confirm_new_password_edit);
        confirmNewPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Read once and captured by the click handler: it decides both whether the old-password
        // row is visible and whether oldPassword is sent or left null.
        final boolean hasPassword = GBAppApiUser.instance().hasPassword();
        if (!hasPassword)
        {
            oldPasswordEditText.setVisibility(View.GONE);
            forgotDialogLayout.findViewById(R.id.old_password_text).setVisibility(View.GONE);
        }
        else
            ((TextView) forgotDialogLayout.findViewById(R.id.old_password_text)).setText(Languages.getOldPassword());
        
        ((TextView) forgotDialogLayout.findViewById(R.id.new_password_text)).setText(Languages.getNewPassword());
        ((TextView) forgotDialogLayout.findViewById(R.id.confirm_new_password_text)).setText(Languages.getConfirm());


        builder.setView(forgotDialogLayout);
        builder.setPositiveButton(Languages.getModify(), new DialogInterface.OnClickListener()
        {
            // The empty handler is needed so the builder creates the positive button, which onShow
            // then takes over.
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Replaced in onShow so the dialog stays open when the input is invalid.
            }
        });
        builder.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        final AlertDialog passDialog = builder.create();
        // getButton only returns the button once the dialog has been shown, so the click listener
        // is attached in onShow.
        passDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                Button b = passDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        String oldPassword = null;
                        
                        if (hasPassword)
                        	oldPassword = oldPasswordEditText.getText().toString();
                        
                        String newPassword = newPasswordEditText.getText().toString();
                        String confirmNewPassword = confirmNewPasswordEditText.getText().toString();

                        // Checks run in order: current password when one exists, both new fields
                        // filled, no spaces, then a match; each failure shows a toast and keeps
                        // the dialog open. Example: new "abc" and confirm "abd" gives the
                        // not-the-same toast.
                        if (hasPassword && ! Utils.isStringValid(oldPassword))
                            Toast.makeText(context, Languages.getEnterCurrentPass(), Toast.LENGTH_SHORT).show();
                        else if (Utils.isStringValid(newPassword) && Utils.isStringValid(confirmNewPassword))
                        {
                            // Spaces are checked only in the new password; the equality check then
                            // rejects a confirmation that differs from it.
                            if (newPassword.contains(" "))
                                Toast.makeText(context, Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
                            else if (newPassword.contentEquals(confirmNewPassword))
                            {
                                // The dialog closes as soon as the request is sent; on success the
                                // whole settings screen also finishes, and on failure it stays
                                // open.
                                GBApiUserManager.instance().doUpdatePassword(context, oldPassword, newPassword, new GBApiUserListener() 
                                {
	                                public void onRequestSuccess() 
	                                {
	                                    finish();
	                                }

	                                public void onRequestFailed() { } 
                                });
                                
                                passDialog.dismiss();
                            }
                            else
                                Toast.makeText(context, Languages.getPassNotTheSame(), Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(context, Languages.getEnterAndConfirmNewPass(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        passDialog.show();
    }
}
