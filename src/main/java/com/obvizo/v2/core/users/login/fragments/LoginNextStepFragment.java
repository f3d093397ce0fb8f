/*
 * Shows the second signup screen, which gathers the required profile fields for either an internal
 * account (name, login and password given) or a social account (social credentials and profile
 * data given), then submits them through GBApiUserManager. The constructors pack their inputs into
 * the fragment arguments, and onCreate reads them back through recoverBundle, which sets
 * mIsInternSignup. That flag decides how initUI fills the fields and which create call
 * registerUser makes. initUI puts one view for each required, non-hidden field into
 * mFieldsContainer, and registerUser later walks those same children to build the request. An
 * optional avatar goes through a storage-permission check, an image chooser with request code 789
 * and a scaled thumbnail, and its file path is sent with the request.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButtonFont;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBApiUserManager.GBApiUserListener;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.core.users.login.views.GBNextstepFieldBasic;
import com.obvizo.v2.core.users.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.profile.utils.GBProfileUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import org.json.JSONObject;

/**
 * This object is the second step to signup. It is divided in two part : 
 * 	- Social Signup : this fragment will display every field filled from the GBAppApiUser object
 * 	- Intern SignUp : this way the fragment will NOT fill fields data and instead let the user do it
 *
 */
public class LoginNextStepFragment extends Fragment
{
    private final static String TAG = LoginNextStepFragment.class.getSimpleName();

    /**
     * Section key used for every Settings lookup here (avatar flag, field count, required flags)
     * and for building the field views.
     */
    private String mProfileSectionId;
    
    /**
     * This field represent the social credentials sent by the first social sign up.
     */
    private String mSocialCredentials;

    /*Social fields to fill profile first*/
    private String mSocialDisplayName;
    private String mSocialPictureUrl;
    private String mSocialLocation;
    private String mSocialMail;
    /**
     * Stays null when terms need not be accepted; the register click treats a null checkbox as
     * accepted.
     */
    private CheckBox mTermsCheckBox;

    /* mName, mLogin, mPassword are given by the first signup page for an intern signup */
    private String mName;
    private String mLogin;
    private String mPassword;
    
    /* True when name, login and password were all given: the account is then created internally */
    private boolean mIsInternSignup = false;

    private RoundedImageView mProfilePicture;
    private LinearLayout mFieldsContainer;
    /**
     * Local path of the chosen avatar, or null when none was picked or loading it failed; it is
     * passed as-is to both create calls.
     */
    private String mPhotoPath = null;

    
    /**
     * Set in onAttach from the host activity; if that activity does not implement the interface it
     * stays null and is still passed to the create calls.
     */
    private GBApiUserListener mInternLoginListener;
    
    /**
     * Default constructor for framework
     */
    public LoginNextStepFragment()
    {
    	// The framework sets arguments after construction, so here getArguments() normally returns
    	// null and recoverBundle does nothing; onCreate does the real read.
    	recoverBundle(getArguments());
    }

    /**
     * Constructor for social signup
     */
    public LoginNextStepFragment(String profileSectionId, GBAppApiUser user)
    {
        // No arguments exist yet in a new instance, so this gives a fresh Bundle.
        Bundle bundle = createOrGetBundle();
        
        bundle.putString("profileSectionId", profileSectionId);
        // Concatenating with "" forces a String; a null login becomes the text "null" instead of
        // null.
        bundle.putString("socialCredentials", user.getLogin()+""); //make sure is a string
        bundle.putString("socialEmail", user.getEmail());
        bundle.putString("socialName", user.getDisplayName());
        bundle.putString("socialPictureUrl", user.getProfilePictureUrl());
        bundle.putString("socialLocation", user.getLocalization());
        
        setArguments(bundle);
    }

    /**
     * Constructor for intern signup
     */
    public LoginNextStepFragment(String profileSectionId, String name, String login, String password)
    {
        Bundle bundle = createOrGetBundle();
        
        bundle.putString("profileSectionId", profileSectionId);
        bundle.putString("name", name);
        // The login is stored under the key "email", and recoverBundle reads that key back into
        // mLogin.
        bundle.putString("email", login);
        bundle.putString("password", password);
        
        setArguments(bundle);
    }

    /**
     * Reads both sets of keys; only the keys written by the constructor that was used are present,
     * and the others come back null. mIsInternSignup depends only on whether all three intern
     * values pass Utils.areStringValid.
     */
    protected void recoverBundle(Bundle bundle)
    {
    	if(bundle != null){
    		mProfileSectionId = bundle.getString("profileSectionId");
    		
	        mName = bundle.getString("name");
	        mLogin = bundle.getString("email");
	        mPassword = bundle.getString("password");
	        
	        mSocialCredentials = bundle.getString("socialCredentials");
	        mSocialMail = bundle.getString("socialEmail");
	        mSocialDisplayName = bundle.getString("socialName");
	        mSocialPictureUrl = bundle.getString("socialPictureUrl");
	        mSocialLocation = bundle.getString("socialLocation");
	        
	        mIsInternSignup = Utils.areStringValid(mName, mLogin, mPassword);
    	}
    }

    /**
     * Reuses the existing arguments so new values are added to them rather than replacing them.
     */
    public Bundle createOrGetBundle()
    {
        Bundle bundle;
        if ((bundle = getArguments()) == null)
        {
            bundle = new Bundle();
        }
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// The arguments are kept by the framework across recreation, so they are always read.
    	recoverBundle(getArguments());
    	super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View contentView = inflater.inflate(R.layout.login_second_step_fragment, container, false);
        
    	initUI(contentView);
        // Keeps the soft keyboard hidden when the screen first appears.
        getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        //preventive logout be sure we have no logged user
        GBApiUserManager.instance().doLocalLogout();
        
        return contentView;
    }

    private void initUI(View contentView)
    {
        RelativeLayout imageContainer = (RelativeLayout) contentView.findViewById(R.id.nextstep_photo_container);
        
        // When avatars are not allowed for the section, mProfilePicture stays null, and the social
        // branch checks for that before loading the picture.
        if (Settings.getGbsettingsSectionsAllowavatar(mProfileSectionId)){
            imageContainer.setVisibility(View.VISIBLE);
            imageContainer.setBackground(UiUtils.createOvalBackground(Color.WHITE));

            TextView addYourPhoto = (TextView) contentView.findViewById(R.id.nextstep_add_photo_textview);
            addYourPhoto.setText(Languages.getAddYourPhoto());

            imageContainer.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	if(PermissionsUtils.isStoragePermissionGranted()) {
                		// 789 is the request code that onActivityResult matches;
                		// onRequestPermissionsResult opens the chooser with the same code.
                		startGetPhotoChooser(789);
                	} else {
                		// The chooser then opens from onRequestPermissionsResult once the grant
                		// arrives.
                		PermissionsUtils.requestStoragePermissionFromFragment(LoginNextStepFragment.this);
                	}
                }
            });

            mProfilePicture = (RoundedImageView) contentView.findViewById(R.id.nextstep_photo);
            mProfilePicture.setImageRadius(1.0f); // round it
        }
        
        GBTextView name = (GBTextView) contentView.findViewById(R.id.next_step_name);
        name.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());

        mFieldsContainer = (LinearLayout) contentView.findViewById(R.id.nextstep_fields_container);
        // Count of fields configured for the section; only those flagged required get a view.
        int nbField = Settings.getGbsettingsSectionsFieldsCount(mProfileSectionId);
        
        // Intern path: a basic NAME field is not added, and the header shows mName instead; all
        // other shown fields start empty for the user to fill.
        if(mIsInternSignup) //INTERN CASE
        {
        	for(int i=0;i<nbField;i++){
        		if (Settings.getGbsettingsSectionsFieldsRequired(mProfileSectionId, i))
        		{
        			GBProfileFieldCommon line = GBProfileUtils.createNextStepField(contentView.getContext(), mProfileSectionId, i);
        			if(line.getFieldState() != SettingsConstants.ProfileFieldState.HIDDEN){
        				// Only a GBNextstepFieldBasic of type NAME fills the header; a NAME field
        				// of another class is added to the container like any other field.
        				if(line instanceof GBNextstepFieldBasic && line.getFieldType() == SettingsConstants.ProfileFieldType.NAME){
        					name.setText(mName); //init name field with given data on bundle
        				}
        				else {
		        			mFieldsContainer.addView(line);
        				}
	        		}
        		}
			}
        }
        else //SOCIAL CASE
        {
        	// The picture view is null when the section does not allow avatars.
        	if (mProfilePicture != null) {
				DataManager.instance().loadItemImage(mSocialPictureUrl, mProfilePicture, null);
			}
        	for(int i=0;i<nbField;i++){
        		if (Settings.getGbsettingsSectionsFieldsRequired(mProfileSectionId, i))
	        	{
        			GBProfileFieldCommon line = GBProfileUtils.createNextStepField(contentView.getContext(), mProfileSectionId, i);
        			if(line.getFieldState() != SettingsConstants.ProfileFieldState.HIDDEN){
        				if(line instanceof GBNextstepFieldBasic) {
			        		if(line.getFieldType() == SettingsConstants.ProfileFieldType.NAME){
			    	    		name.setText(mSocialDisplayName);//init name field with given data on bundle
			    	    		continue; //skip add line to container, we do not need it here, only name has been set
			        		}
			        		else if(line.getFieldType() == SettingsConstants.ProfileFieldType.MAIL){
				        		line.initFieldWithData(mSocialMail, true);
				        	}
			        		else if(line.getFieldType() == SettingsConstants.ProfileFieldType.LOCATION){
				        		line.initFieldWithData(mSocialLocation, true);
			        		}
        				}
			        	// Every required, non-hidden field except a basic NAME field lands here,
			        	// and registerUser reads back exactly these children.
			        	mFieldsContainer.addView(line);
        			}
	        	}
		    }
        }
        
        /* Add terms checkbox */
       	if(LoginUtils.mustAcceptTerms()){
       		// This sets mTermsCheckBox; when terms are not required it stays null.
       		addAgreeTermsCheckBox(contentView);
       	}
        
        initRegisterButton(contentView);
    }
    
    private void addAgreeTermsCheckBox(View contentView)
    {
        contentView.findViewById(R.id.nextstep_terms_container).setVisibility(View.VISIBLE);

    	// setTextSize(float) takes scaled pixels, so 10 means 10sp.
    	int TERMS_TEXT_SIZE  = 10; 	//sp
        // 25dp converted to pixels for the device density, used as the checkbox drawable size.
        int CHECKBOX_SIZE = UiUtils.convertDpToPixel(25, GBApplication.getAppContext());
        
        mTermsCheckBox = (CheckBox) contentView.findViewById(R.id.nextstep_terms_checkbox);
        int colorOn = Settings.getGbsettingsLoginTextfontColor();
        int colorOff = Color.parseColor("#333333"); //dark
        //If text is white, draw the checkbox dark for visibility
        Drawable drawable = LoginUtils.createCheckboxDrawable(GBApplication.getAppContext(), colorOn == Color.WHITE ? Color.parseColor("#333333") : colorOn, colorOff, CHECKBOX_SIZE);
        mTermsCheckBox.setButtonDrawable(drawable);
        
    	TextView termsText = (TextView) contentView.findViewById(R.id.nextstep_terms_text);
    	termsText.setText(Languages.getAgreeWithTermsOfSerfice());
    	termsText.setTextSize(TERMS_TEXT_SIZE);
    	termsText.setTextColor(colorOn);
    	
    	termsText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The click can arrive after the fragment is detached, when getActivity() returns
				// null.
				if(getActivity() != null) {
				  TermsDetailClassicActivity.startActivity(getActivity());
				}
			}
		});
    }
    
    private void initRegisterButton(View contentView)
    {
        GBButtonFont registerlButton = (GBButtonFont) contentView.findViewById(R.id.nextstep_register_button);
        registerlButton.setGBSettingsFont(Settings.getGbsettingsLoginSigninButtontextfont());
        registerlButton.setText(Languages.getRegister());

        // Button colour is the configured background colour with the configured opacity applied.
        final int buttonBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsLoginSigninbuttonbackgroundcolor(), Settings.getGbsettingsLoginSigninbuttonbackgroundopacity());
        registerlButton.setBackground(LoginUtils.createButtonBackgroundWithPressedState(contentView.getContext(), buttonBackgroundColor, true));
        
        registerlButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Registration goes ahead when terms are not required, when the checkbox was never
                // created, or when it is ticked; with terms required and the box unticked, only a
                // toast is shown.
                if(!LoginUtils.mustAcceptTerms() || mTermsCheckBox==null || mTermsCheckBox.isChecked()){
                	registerUser();
                }
                else{
                	Toast.makeText(GBApplication.getAppContext(), Languages.getYouMustAcceptTermsToSignup(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
        	// If the activity does not implement the interface the cast throws; the error is
        	// logged and the listener stays null.
        	mInternLoginListener = (GBApiUserListener) activity;
        }
        catch (ClassCastException e)
        {
            GBLog.e(TAG, "implementation issue, activity not implementing GBApiUserManager.GBApiUserListener", e);
        }

    }

    /**
     * Opens a chooser over ACTION_GET_CONTENT for any image type; the picked item comes back to
     * onActivityResult under the given request code.
     */
    public void startGetPhotoChooser(int on_activityResult_code)
    {
        Intent photoIntent = new Intent();
        photoIntent.setAction(Intent.ACTION_GET_CONTENT);
        String title = Languages.getPluginChoosePicture();

        photoIntent.setType("image/*");
        Intent choose_intent = Intent.createChooser(photoIntent, title);
        startActivityForResult(choose_intent, on_activityResult_code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        GBLog.d(TAG, "on activity result");

        switch (requestCode)
        {
        case 789:
        	GBLog.i(TAG, "photo requested");
        	// A cancelled or failed pick shows an error toast, while RESULT_OK with null data is
        	// ignored silently.
        	if(Activity.RESULT_OK == resultCode)
        	{
        		if(data != null)
        		{
        			Uri selectedFile = data.getData();

        			GBLog.i(TAG, "Uri = " + selectedFile.toString());

        			try 
        			{
        				// If the path lookup or the thumbnail throws, the path is cleared and an
        				// error toast is shown.
        				mPhotoPath = ImageUtils.getPath(getActivity(), selectedFile);
        				GBLog.i(TAG, "File Selected: " + mPhotoPath);
        				showNewThumbnail();
        			} 
        			catch (Exception e1) 
        			{
        				GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
        				mPhotoPath = null;
        				Toast.makeText(getActivity(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        			}
        		}
        	}
        	else
        	{
        		// Reached for any result other than RESULT_OK, including when the user backs out
        		// of the chooser.
        		Toast.makeText(getActivity(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        	}
            break;
        default:
            break;
        }

        // Called for every request code, so other results still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the file twice: first only its bounds, then a subsampled bitmap sized for the view.
     * If the view is not yet laid out (width or height 0), nothing is shown, but mPhotoPath stays
     * set and is still sent.
     */
    private void showNewThumbnail()
    {
    	if (Utils.isStringValid(mPhotoPath))
        {
    		// Get the dimensions of the View
    		int targetW = mProfilePicture.getWidth();
    		int targetH = mProfilePicture.getHeight();

    		if (targetW != 0 && targetH != 0)
    		{
    			// Get the dimensions of the bitmap
    			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
    			bmOptions.inJustDecodeBounds = true;
    			BitmapFactory.decodeFile(mPhotoPath, bmOptions);
    			int photoW = bmOptions.outWidth;
    			int photoH = bmOptions.outHeight;

    			// Determine how much to scale down the image
    			int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

    			// Decode the image file into a Bitmap sized to fill the
    			// View
    			bmOptions.inJustDecodeBounds = false;
    			bmOptions.inSampleSize = scaleFactor;
    			Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath, bmOptions);
    			bitmap = UiUtils.imageFileRotationFix(mPhotoPath, bitmap);
    			mProfilePicture.setImageBitmap(bitmap);
    		}
        }
    }

    /**
     * Walks the container children in display order. DESCRIPTION and LOCATION values go into
     * separate arguments and skip the readiness check, while every other field is put into the
     * JSON object under its field id, so a repeated id keeps the last value.
     */
    private void registerUser()
    {
    	String description = null;
    	String localization = null;
    	JSONObject fields = new JSONObject();
    	
    	int nbFields = mFieldsContainer.getChildCount();
        for(int i=0;i<nbFields;i++)
	    {
        	View childView = mFieldsContainer.getChildAt(i);
        	
        	if (childView instanceof GBProfileFieldCommon)
        	{
	            GBProfileFieldCommon childField = ((GBProfileFieldCommon) childView);
		        switch (childField.getFieldType())
			    {
				    case DESCRIPTION:
				    	description = childField.getFieldDataAsSimpleString();
					    break;
					case LOCATION:
						localization = childField.getFieldDataAsSimpleString();
						break;
				    default:
				    	// The first field that is not ready animates its error and stops the whole
				    	// submission, so no request is sent.
				    	if(!childField.isFieldReadyToBeSent()){
				    		childField.animateFieldError();
				    		return;
				    	}

						try {
							fields.put(childField.getFieldId(), childField.getFieldDataAsJson());
						} catch (Exception e) {
							GBLog.e(TAG, "Problem adding info fields");
						}
				}
        	}
	    }

        // The intern path wins when both sets of data exist; with neither intern data nor valid
        // social credentials, the click does nothing at all.
        if(mIsInternSignup)
        {
        	GBApiUserManager.instance().doInternCreateWithAttribs(getActivity(), mName, mLogin, mPassword, fields, mPhotoPath, description, localization, mInternLoginListener);
		}
        else if(Utils.isStringValid(mSocialCredentials))
        {
        	GBApiUserManager.instance().doSocialLoginWithMandatoryFieldsSecondStep(getActivity(), mSocialCredentials, description, localization, fields, mPhotoPath, mInternLoginListener);
		}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(requestCode == PermissionsUtils.REQUEST_CODE_STORAGE){
            // Needs exactly one result and it must be a grant; anything else, including an empty
            // array from a cancelled request, shows the permission toast.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGetPhotoChooser(789);
            } else {
               PermissionsUtils.showToastForStoragePermission();
            }
        } else {
            // Results for other request codes go to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
