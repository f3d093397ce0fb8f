/*
 * Builds a classic settings screen as a fragment. onCreateView reads per-section styling and
 * feature flags from Settings, then stacks titled containers of rows into the main layout:
 * information links, push opt-in, distance units and cache actions. Each group except the last is
 * followed by an invisible spacer. createAndAddCell makes either a plain tappable row or a
 * checkbox row, and setCheckBox tints checkbox rows using colors that onCreateView stores in
 * fields first. The click listeners send a support mail, share a download link, open the credits
 * screen, clear caches, reset the settings timestamp or store the distance unit in shared
 * preferences. onResume then syncs the push and unit checkboxes from those preferences, so it
 * depends on onCreateView having assigned the checkbox fields.
 */
package com.obvizo.v2.core.settings.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.settings.activities.SettingsDetailClassicActivity;
import com.obvizo.v2.core.settings.views.SettingsListClassicCell;
import com.obvizo.v2.core.settings.views.SettingsListClassicCellContainer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SettingsListClassic extends SimpleNavbarFragment
{
	private static final String 	TAG = SettingsListClassic.class.getSimpleName();
	
	/**
	 * Assigned in onCreateView before any row is built, because createSeparatorButtons reads it
	 * for every divider.
	 */
	private int                     mDividerColor;
	/**
	 * Kept so setCheckBox can tint the checked icon with the section title color. It must be set
	 * before the first checkbox row is created.
	 */
	private int                     mTitleColor;
	/**
	 * Each stays null unless its group is built: push only outside sandbox apps, and the unit pair
	 * only when a maps or userlist module is present. onResume null-checks them, and the unit
	 * listeners are attached only when both exist.
	 */
	private CheckBox 				mPushCheckBox, mMilesCheckBox, mKmCheckBox;

	public SettingsListClassic(String pSectionId)
	{
		super(pSectionId, -1);
	}
	
	/**
	 * Public no-argument constructor, which the framework needs to re-instantiate a fragment; no
	 * section id is passed here.
	 */
	public SettingsListClassic() {} 
	
    /* ************************************************************************************** */
    /* LIFECYCLE
    /* ************************************************************************************** */

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View v = super.onCreateView(inflater, container, savedInstanceState);
        
		// Attaches the classic layout inside the content view supplied by the navbar superclass,
		// so the main container is then looked up from v, the view returned by super.
		inflater.inflate(R.layout.settings_list_classic_fragment, getContentView(), true);

        LinearLayout mainContainer = (LinearLayout) v.findViewById(R.id.settings_list_classic_linearlayout_main_container);

        // Padding with gbsettings parameter
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId,true);
        // The navbar height is added so the first group starts below the navbar; for example, a
        // configured top margin of 10 px plus a 56 px navbar gives 66 px of top padding.
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + getResources().getDimensionPixelOffset(R.dimen.navbar_height);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        mainContainer.setPadding(marginLeft, marginTop, marginRight, marginBottom);
        
        boolean showCredits = (Settings.getGbsettingsSectionsShowcredits(mSectionId) == 1);
        // Contact is offered only when the flag is 1 and an email is valid, since its listener
        // mails that address.
        boolean showContact = ((Settings.getGbsettingsSectionsShowcontact(mSectionId) == 1)
        		&& (Utils.isStringValid(Settings.getGbsettingsSectionsContactEmail(mSectionId))));
        boolean showRecommend = (Settings.getGbsettingsSectionsShowrecommend(mSectionId) == 1);

        // UI
        int listBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(mSectionId, Color.WHITE);
		// Opacity is applied after the white default, so an unset color still gets the section's
		// opacity.
		listBackgroundColor = UiUtils.addOpacity(listBackgroundColor, Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));
		boolean isRTL = Settings.getGbsettingsSectionsIsrtl(mSectionId);

		Typeface titleTypeface = DataManager.instance()
				.getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
		int titleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		int titleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
		mTitleColor = titleColor;
		
		Typeface subtitleTypeface = DataManager.instance()
				.getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
		int subtitleSize  = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
		int subtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
		
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
		
        // Adding the informations part only if one of its entries is enabled in the settings
        if(showCredits || showContact || showRecommend) {
        	// Informations part - Title
			SettingsListClassicCellContainer infosContainer = new SettingsListClassicCellContainer(getActivity());
			infosContainer.initContainer(
					listBackgroundColor,
					Languages.getGeneralInfo(),
					titleColor,
					titleSize,
					titleTypeface,
					isRTL);
			mainContainer.addView(infosContainer);
        
			// Credits Button
        	if(showCredits) {
        		// A divider follows this row only if another information row comes after it. With
        		// credits and recommend shown and contact hidden, credits still gets a divider
        		// because showRecommend is true.
        		createAndAddCell(infosContainer, 0, Languages.getCredits(), openCreditsActivity, subtitleColor, subtitleTypeface, subtitleSize, listBackgroundColor, isRTL, (showContact || showRecommend), null);
        	}
			// Contact Button
        	if(showContact) {
        		// Only recommend can follow contact, so showRecommend alone decides the divider.
        		createAndAddCell(infosContainer, 0, Languages.getContactSupport(), contactSupportListener, subtitleColor, subtitleTypeface, subtitleSize, listBackgroundColor, isRTL, showRecommend, null);
        	}
			// Recommend Button
        	if(showRecommend) {
        		createAndAddCell(infosContainer, 0, Languages.getRecommendApp(), recommendAppListener, subtitleColor, subtitleTypeface, subtitleSize, listBackgroundColor, isRTL, false, null);
        	}
			// Separator
        	mainContainer.addView(createSeparatorSubPart());
        }

        // In sandbox apps the push group is skipped and mPushCheckBox stays null.
        if(!GBApplication.isSandboxApp()) {
			// Push Checkbox
			SettingsListClassicCellContainer pushContainer = new SettingsListClassicCellContainer(getActivity());
			pushContainer.initContainer(
					listBackgroundColor,
					Languages.getPush(),
					titleColor,
					titleSize,
					titleTypeface,
					isRTL);
			mainContainer.addView(pushContainer);
			// A null listener makes the row handle presses itself. The incoming mPushCheckBox
			// value is ignored because createAndAddCell replaces it with the row's own checkbox.
			mPushCheckBox = createAndAddCell(pushContainer, 1, Languages.getAllowPush(), null, subtitleColor, subtitleTypeface, subtitleSize, listBackgroundColor, isRTL, false, mPushCheckBox);
			// Separator
			mainContainer.addView(createSeparatorSubPart());
        }
			
		// Module maps or userlist
		if(Settings.isModulePresent(SettingsConstants.ModuleType.MAPS_DISTANT)
				|| Settings.isModulePresent(SettingsConstants.ModuleType.USERLIST))
		{
			// Distance Part - Title
			SettingsListClassicCellContainer distanceContainer = new SettingsListClassicCellContainer(getActivity());
			distanceContainer.initContainer(
					listBackgroundColor,
					Languages.getDistances(),
					titleColor,
					titleSize,
					titleTypeface,
					isRTL);
			mainContainer.addView(distanceContainer);
			
			// Km comes first and takes the divider. Checked states are not set here; onResume sets
			// them from preferences.
			mKmCheckBox		= createAndAddCell(distanceContainer, 1, Languages.getInKilometers(), kmCellOnClickListener,		subtitleColor, subtitleTypeface, subtitleSize, listBackgroundColor, isRTL, true,		mKmCheckBox);
			mMilesCheckBox	= createAndAddCell(distanceContainer, 1, Languages.getInMiles(),	  milesCellOnClickListener, subtitleColor, subtitleTypeface, subtitleSize, listBackgroundColor, isRTL, false,	mMilesCheckBox);

			// Separator
			mainContainer.addView(createSeparatorSubPart());
		}

        // Cache Data Part - Title
		SettingsListClassicCellContainer cacheActionsContainer = new SettingsListClassicCellContainer(getActivity());
		cacheActionsContainer.initContainer(
				listBackgroundColor,
				Languages.getCache(),
				titleColor,
				titleSize,
				titleTypeface,
				isRTL);
		mainContainer.addView(cacheActionsContainer);
		// Clear Cache
		createAndAddCell(cacheActionsContainer, 0, Languages.getCleanCache(), clearCacheListener, subtitleColor, subtitleTypeface, subtitleSize, listBackgroundColor, isRTL, true, null);
		// Force Refresh
		createAndAddCell(cacheActionsContainer, 0, Languages.getForceUpdate(), forceAppsUpdateListener, subtitleColor, subtitleTypeface, subtitleSize, listBackgroundColor, isRTL, false, null);
        
		return v;
	}
	
	/**
	 * cellType 0 adds a plain row and returns null. cellType 1 adds a checkbox row and returns its
	 * styled checkbox. Any other value adds nothing and returns null. isRTL is applied only to
	 * type 0 rows.
	 */
	private CheckBox createAndAddCell(LinearLayout pParent, int cellType, String pLabel, OnClickListener pListener, int textColor, Typeface textTypeface, int textSize, int backgroundColor, Boolean isRTL, Boolean addSeparator, CheckBox pCheckBox) {
		if (cellType == 0) {
			SettingsListClassicCell newCell = new SettingsListClassicCell(getActivity(),
					getActivity());

			newCell.initUIWithoutCheckBox(pLabel,
					textColor,
					textTypeface,
					textSize,
					backgroundColor,
					isRTL);
			
			newCell.setOnClickListener(pListener);
			
			pParent.addView(newCell);
		
			if(addSeparator) {
				pParent.addView(createSeparatorButtons());
			}
		} else if (cellType == 1) {
			SettingsListClassicCell newCell = new SettingsListClassicCell(getActivity(),
					getActivity());

			newCell.initUIForSimpleCheckBoxes(pLabel,
					textColor,
					textTypeface,
					textSize,
					backgroundColor);

			CheckBox	serviceCheckBox = newCell.getServiceCheckBox();
			
			// Without a listener the row installs its own press handling. With one, both the row
			// and its checkbox get the same handler, so tapping either runs it once per tap.
			if(pListener == null) {
				newCell.setOnPressPushButtonListener();
			} else {
				newCell.setOnClickListener(pListener);
				serviceCheckBox.setOnClickListener(pListener);
			}

			pParent.addView(newCell);
		
			if(addSeparator) {
				pParent.addView(createSeparatorButtons());
			}
			
			pCheckBox = setCheckBox(serviceCheckBox, textColor);
			
			return pCheckBox;
		}
		return null;
	}
	
	/**
	 * Replaces the checkbox button with a state list made of two bundled icons, each scaled to 75%
	 * of the row height. The unchecked icon takes the text color and the checked icon takes
	 * mTitleColor. For a 48 px row height, size is 36 px.
	 */
	private CheckBox setCheckBox(CheckBox pCheckBox, int pTextcolor) {
		StateListDrawable	drawable = new StateListDrawable();

		// Calculate the checkbox size (75% of the buttons height)
		int size = Math.round(getResources().getDimension(R.dimen.settings_list_classic_buttons_height) * 0.75f);
		
		// Set the unchecked state
		Bitmap 				icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_check_box_outline_blank_white_24dp);
		// Passing false to the filter flag scales without bilinear filtering.
		Bitmap 				scaledIcon = Bitmap.createScaledBitmap(icon, size, size, false);
		Drawable			coloredUncheckedDrawable = new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(scaledIcon, pTextcolor));

		// Set the checked state
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_check_box_white_24dp);
		scaledIcon = Bitmap.createScaledBitmap(icon, size, size, false);
		Drawable			coloredCheckedDrawable = new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(scaledIcon, mTitleColor));

		// A StateListDrawable picks the first entry that matches, so the not-checked entry must
		// come first. The empty state set after it matches everything else, which means the
		// checked state.
		drawable.addState(new int[] { -android.R.attr.state_checked }, coloredUncheckedDrawable);
		drawable.addState(new int[] {}, coloredCheckedDrawable);

		// Set the new drawable as the checkbox drawable
		pCheckBox.setButtonDrawable(drawable);
		// Remove the outline and the background
		if(Utils.hasLollipop_API21())
			pCheckBox.setOutlineProvider(null);

		pCheckBox.setBackground(null);
		
		return pCheckBox;
	}

    /** Renders the separator view */
    private View createSeparatorButtons()
    {
        View result = new View(getActivity());
        LayoutParams separatorParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                1);
        result.setLayoutParams(separatorParams);
        result.setBackgroundColor(mDividerColor);
        return result;
    }

	/**
	 * Spacer between groups. INVISIBLE keeps its height in the layout, where GONE would collapse
	 * it.
	 */
	private View createSeparatorSubPart()
	{
		View result = new View(getActivity());
		LayoutParams separatorParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.settings_list_classic_subpart_padding));
		result.setLayoutParams(separatorParams);
		result.setVisibility(View.INVISIBLE);
		return result;
	}
    
	/** Gets the device name */
    private String getDeviceName()
	{   
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer))
		{
			return capitalize(model);
		}
		else
		{
			return capitalize(manufacturer) + " " + model;
		}
	}
    
    /** Capitalizes an input String */
	private String capitalize(String s)
	{
		if (s == null || s.length() == 0)
		{
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first))
		{
			return s;
		} 
		else
		{
			return Character.toUpperCase(first) + s.substring(1);
		} 
	}

	/* ************************************************************************************** */
	/* LISTENER																				  */
	/* ************************************************************************************** */
    /** Handles the click on the support Button */
	private OnClickListener contactSupportListener = new OnClickListener()
	{
		@Override
		public void onClick(View pView)
		{
			// The value stays "unknown" if the package lookup fails; the exception is printed, not
			// rethrown.
			String versionApp = "unknown";
			try
			{
				versionApp = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			}
			catch (NameNotFoundException pE)
			{
				pE.printStackTrace();
			}
			String appStoreUrl = "";
			// The link line is empty when hidden. Otherwise it is the mobile URL, replaced by the
			// app name if that flag is set. If the mobile URL is null or empty, the app base URL
			// is used instead, and the replace flag is not consulted.
			if (!Settings.getGbsettingsSectionsHidecontacturl(mSectionId))
			{
				appStoreUrl = Settings.getMobileUrl();
				if (appStoreUrl != null && appStoreUrl.length() != 0)
				{
					if (Settings.getGbsettingsSectionsReplacecontacturlbyappname(mSectionId))
					{
						appStoreUrl = GBApplication.getAppName();
					}
				}
				else
				{
					appStoreUrl = GBLinksManager.getAppBaseURL();
				}
			}
			// Each label and value sits on its own line, then a blank line, then the issue prompt
			// followed by " : " and a newline so the user types below it.
			String body = String.format("%s\n%s : %s\n%s : %s\n%s : %s\n\n%s : \n"
					, appStoreUrl
					, Languages.getAppVersion()
					, versionApp
					, Languages.getModel()
					, getDeviceName()
					, Languages.getAndroidVersion()
					, Build.VERSION.RELEASE
					, Languages.getWriteDetailsOfIssue());

			IntentUtils.sendMail(getActivity(), "Support " + GBApplication.getAppName(),
					body, Settings.getGbsettingsSectionsContactEmail(mSectionId));
		}
	};

	/**
	 * this is the listener for recommend app
	 */

	private OnClickListener recommendAppListener = new OnClickListener()
	{

		@Override
		public void onClick(View pView)
		{
			// The share-android-only flag picks which download path is appended to the app base
			// URL.
			String gbsettingsStringdownloadurl = Settings.getGbsettingsSharedownloadandroidonly() ? "/apiv3/download/android" : "/apiv3/download";
			
			String	appLink = GBLinksManager.getAppBaseURL() + gbsettingsStringdownloadurl;
			String	text = Languages.getRecommendAppText();

			// Specific words replacement
			text = text.replace("[APPNAME]", GBApplication.getAppName());

			IntentUtils.share(getActivity(), text, appLink, "", mSectionId);
		}
	};

	/**
	 * This is the listener for open the credits screen 
	 */
	private OnClickListener openCreditsActivity = new OnClickListener()
	{

		@Override
		public void onClick(View pV)
		{
			SettingsDetailClassicActivity.startActivity(getActivity(), mSectionId);
		}
	};

	/**
	 * This launch a silent clear cache from all.
	 * it clean cache from search, and data manager
	 */
	private OnClickListener clearCacheListener = new OnClickListener()
	{

		@Override
		public void onClick(View pV)
		{
			//	clean the recent search cache
			RecentSearchManager.getInstance().cleanCache();
			//	clear all cache in data manager
			DataManager.instance().clearItemsCache();
			//	Once datalist's memory cache is cleared, clear the plugins' cache too
			DataManager.instance().clearPluginCache();

			//	show message feedback
			Toast.makeText(getActivity(), Languages.getCacheFilesHaveBeenRemoved(), Toast.LENGTH_SHORT).show();
			
		}
	};
	
	/**
	 * Forces a settings refresh by resetting the settings timestamp.
	 */
	private OnClickListener forceAppsUpdateListener = new OnClickListener()
	{

		@Override
		public void onClick(View pV)
		{
			//	Change the setting timestamp
			DataManager.instance().setSettingsTimestamp(-1);

			Toast.makeText(getActivity(), Languages.getYourAppWillUpdate(), Toast.LENGTH_SHORT).show();

		}
	};

	private OnClickListener milesCellOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			// Uses the same preferences file as the km listener and onResume, the sandbox prefix
			// plus STAT_SHARED_PREFERENCES, so all three share the unit key. commit writes
			// synchronously before the boxes are updated.
			SharedPreferences prefs = GBApplication
					.getAppContext()
					.getSharedPreferences(
							GBApplication.getSandboxDirPrefix()
									+ CommonConstants.STAT_SHARED_PREFERENCES,
							Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putBoolean("favorite_distance_unit_is_miles", true);
			editor.commit();
			// The two boxes act as a pair of exclusive choices. This listener is only attached
			// when both boxes were created, so neither is null here.
			mMilesCheckBox.setChecked(true);
			mKmCheckBox.setChecked(false);
		}
	};

	private OnClickListener kmCellOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View pV) {
			SharedPreferences prefs = GBApplication
					.getAppContext()
					.getSharedPreferences(
							GBApplication.getSandboxDirPrefix()
									+ CommonConstants.STAT_SHARED_PREFERENCES,
							Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putBoolean("favorite_distance_unit_is_miles", false);
			// Mirrors the miles listener by storing false and checking km only.
			editor.commit();
			mKmCheckBox.setChecked(true);
			mMilesCheckBox.setChecked(false);
		}
	};
	
    /* ************************************************************************************** */
    /* OVERRIDES
    /* ************************************************************************************** */
	
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onResume() {
    	super.onResume();

    	// Update the push state
    	if(!GBApplication.isSandboxApp()) {
			// The push box is checked only when a non-empty deviceToken is stored; a missing key
			// defaults to "" and leaves it unchecked. Reading on every resume picks up token
			// changes made while the screen was away.
			SharedPreferences prefs = getActivity().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			String deviceToken = prefs.getString("deviceToken", "");
			if (mPushCheckBox != null) {
				mPushCheckBox.setChecked(!deviceToken.contentEquals(""));
			}
		}

		// Update the selected unit
    	if(mMilesCheckBox != null && mKmCheckBox != null) {
			SharedPreferences prefs = GBApplication
					.getAppContext()
					.getSharedPreferences(
							GBApplication.getSandboxDirPrefix()
									+ CommonConstants.STAT_SHARED_PREFERENCES,
							Context.MODE_PRIVATE);
			// Until the user picks a unit, the key is absent and Utils.useMilesByDefault decides
			// which box starts checked.
			if(prefs.getBoolean("favorite_distance_unit_is_miles", Utils.useMilesByDefault())) {
				mMilesCheckBox.setChecked(true);
				mKmCheckBox.setChecked(false);
			}else {
				mMilesCheckBox.setChecked(false);
				mKmCheckBox.setChecked(true);
			}
		}

    }

}
