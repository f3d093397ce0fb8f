/*
 * Shows an edit screen for the signed-in user's profile inside one configured section. onCreate
 * styles every view from that section's settings, then refreshUI fills in the avatar, one button
 * per configured social service and one editable field per non-hidden configured field. A photo
 * can be picked or captured: the capture Uri is kept in mCameraPhotoUri until onActivityResult
 * turns it into mPhotoPath and a preview. Save reads the values back from the two containers and
 * merges custom fields into the user's attribute JSON. It hands everything, with mPhotoPath, to
 * GBApiUserManager and closes on success, while onStart and onStop keep a shared counter that
 * starts and stops stats tracking.
 */
package com.obvizo.v2.core.users.profile.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.Blur;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.core.users.profile.fields.GBProfileFieldBasic;
import com.obvizo.v2.core.users.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.profile.utils.GBProfileUtils;
import com.obvizo.v2.core.users.profile.views.GBSocialAccountButton;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements SocialButtonListener because every button built in refreshSocialInfos is given this
 * activity as its listener, so social clicks come back to onSocialButtonClick.
 */
public class ProfileListEditActivity extends FragmentActivity implements GBSocialAccountButton.SocialButtonListener {

	private static final String TAG = ProfileListEditActivity.class.getSimpleName();

	/**
	 * Local path of the newly chosen photo, passed as-is to the update call on save; it stays null
	 * until a pick or capture resolves, so an unchanged avatar sends null.
	 */
	private String mPhotoPath = null;
	/**
	 * Uri returned when the chooser is launched, where a camera capture is read from;
	 * onActivityResult clears it after every result, whatever the request code.
	 */
	private Uri mCameraPhotoUri = null;

	/**
	 * Settings key read from the "sectionIndex" extra; every colour, font, field and social lookup
	 * below uses it, so it must be set before any refresh runs.
	 */
	private String mSectionId;
	private TextView mName;
	private RoundedImageView mProfilePicture;
	private ImageView mProfilePictureBackground;
	private View mProfilePictureBackgroundOverlay;
	private LinearLayout mSocialContainer;
	/**
	 * Holds the editable field views in settings order; saveUser reads its children back, so only
	 * fields added here are ever saved.
	 */
	private LinearLayout mInfosContainer;

	/**
	 * The extra key must match the one onCreate reads, and the bottom-to-top entry animation pairs
	 * with the top-to-bottom exit set in finish.
	 */
	public static void startActivity(final Activity activity, final String sectionId) {
		final Intent i = new Intent(activity, ProfileListEditActivity.class);
		i.putExtra("sectionIndex", sectionId);
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profile_edit_classic);
		
		// Setting up views
		mSectionId = getIntent().getStringExtra("sectionIndex");
		// get background
		ImageView background = (ImageView)this.findViewById(R.id.main_background);
		// Builds the page background from the section's background image URL, with the section
		// background colour passed alongside.
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		background.setImageDrawable(backgroundDrawable);

		// Get navbar 
		CommonNavbar nb = (CommonNavbar)findViewById(R.id.navbar);

		nb.initUI(mSectionId, -1, false);
		nb.setTitle(Languages.getProfile(), true);

		String cancelTitle = Languages.getCancel();
		CommonNavbarButton buttonCancel = new CommonNavbarButton(this);
		buttonCancel.initUI(cancelTitle, Settings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null);
		// Cancel only finishes; edits live in the field views and reach the server only through
		// saveUser, so nothing is stored.
		nb.addLeftButton(buttonCancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String saveTitle = Languages.getSave();
		CommonNavbarButton saveButton = new CommonNavbarButton(this);
		saveButton.initUI(saveTitle, Settings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null);
		// Save validates and sends; the screen closes only from the success callback in saveUser,
		// not here.
		nb.addRightButton(saveButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveUser();
			}
		});

		// ScrollView
		View scrollView = findViewById(R.id.profile_scrollview);
		scrollView.setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));

		mProfilePicture = (RoundedImageView) findViewById(R.id.profile_picture);
		mProfilePicture.setImageRadius(1.0f);

		mName = (TextView) findViewById(R.id.profile_name);
		mName.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		mName.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
		mName.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));

		mProfilePictureBackground = (ImageView)findViewById(R.id.profile_background);

		mProfilePictureBackgroundOverlay = findViewById(R.id.background_overlay);
		// The overlay alpha depends on whether the profile section allows avatars, which is looked
		// up with getProfileSectionId rather than mSectionId: factor 0.30 over the banner when
		// allowed, 1.0 otherwise.
		mProfilePictureBackgroundOverlay.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsOverlaycolor(mSectionId), 
				Settings.getGbsettingsSectionsAllowavatar(Settings.getProfileSectionId()) ? 0.30f : 1.0f));

		final RelativeLayout profileTopContainer = (RelativeLayout) findViewById(R.id.profile_top_container);
		// Posting defers the sizing until after layout, when getMeasuredHeight holds the real
		// header height; read directly in onCreate it would still be 0. The banner and overlay
		// then span exactly the header.
		profileTopContainer.post(new Runnable() {
			@Override
			public void run() {
				mProfilePictureBackground.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, profileTopContainer.getMeasuredHeight()));
				mProfilePictureBackgroundOverlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, profileTopContainer.getMeasuredHeight()));
			}
		});

		Button changePhoto = (Button) findViewById(R.id.profile_picture_change_button);
		if (Settings.getGbsettingsSectionsAllowavatar(mSectionId)) {
			changePhoto.setText(Languages.getChangeYourPhoto());
			changePhoto.setTextColor(Settings.getGbsettingsSectionsEditbuttontextcolor(mSectionId));
			changePhoto.setBackground(LoginUtils.createButtonBackgroundWithPressedState(this, Settings.getGbsettingsSectionsEditbuttonbackgroundcolor(mSectionId), true));
			changePhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chooser is opened only when both storage and camera are granted;
					// otherwise only the missing ones are requested, and
					// onRequestPermissionsResult relaunches it. Request code 1001 must match the
					// case in onActivityResult.
					if (PermissionsUtils.isStoragePermissionGranted()&&PermissionsUtils.isCameraPermissionGranted()) {
						mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooser(ProfileListEditActivity.this, 1001);
					} else {
						List<String> permissions = new ArrayList<>();
						if (!PermissionsUtils.isStoragePermissionGranted()) {
							permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						}
						if (!PermissionsUtils.isCameraPermissionGranted()) {
							permissions.add(Manifest.permission.CAMERA);
						}

						PermissionsUtils.requestMultiplePermissionFromActivity(ProfileListEditActivity.this,
								permissions.toArray(new String[permissions.size()]));
					}
				}
			});
		} else {
			// With avatars off, the header is padded down by the navbar height; INVISIBLE, unlike
			// GONE, keeps the button's space in the layout.
			profileTopContainer.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.navbar_height), 0, 0);
			changePhoto.setVisibility(Button.INVISIBLE);
		}

		mSocialContainer = (LinearLayout) findViewById(R.id.social_accounts_container);

		mInfosContainer = (LinearLayout) findViewById(R.id.profile_infos_container);

		TextView infosEndtitle = (TextView) findViewById(R.id.profile_infos_endtitle);
		infosEndtitle.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		infosEndtitle.setTextSize(Settings.getGbsettingsSectionsEntitledfontSize(mSectionId));
		infosEndtitle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsEntitledfontUrl(mSectionId)));
		infosEndtitle.setText(Languages.getProfileInfos());
		
		//soft input mode
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Runs once views are bound and styled, because each refresh writes into the fields
		// assigned above.
		refreshUI();
	}

	/**
	 * Rebuilds header, social buttons and fields from current settings and GBAppApiUser; each part
	 * clears or overwrites its views, so calling it again does not duplicate them.
	 */
	private void refreshUI() {
		GBLog.d(TAG, "refreshing UI");
		refreshProfile();
		refreshSocialInfos();
		refreshProfileInfos();
	}

	private void refreshProfile() {
		// With a picture URL, the round view loads it over a placeholder and the banner shows it
		// only when profilephotoasbanner is set. Without one, the placeholder is shown, the banner
		// is cleared and the overlay stays visible.
		if (Settings.getGbsettingsSectionsAllowavatar(mSectionId)) {
			mProfilePicture.setVisibility(View.VISIBLE);
			if (Utils.isStringValid(GBAppApiUser.instance().getProfilePictureUrl())) {
				// Show profile image
				DataManager.instance().loadItemImage(
						GBAppApiUser.instance().getProfilePictureUrl(), mProfilePicture,
						DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));

				// Show profile photo as banner background when enabled
				if (Settings.getGbsettingsSectionsProfilephotoasbanner(mSectionId)) {
					mProfilePictureBackground.setVisibility(View.VISIBLE);
					DataManager.instance().loadItemImage(
							GBAppApiUser.instance().getProfilePictureUrl(), mProfilePictureBackground, null, true, true, true);
					mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);
				}
			} else {
				mProfilePicture.setImageBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
				mProfilePictureBackground.setImageBitmap(null);
				mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);
			}
		} else {
			mProfilePicture.setVisibility(View.GONE);
			mProfilePictureBackground.setVisibility(View.GONE);
			mProfilePictureBackgroundOverlay.setVisibility(View.GONE);
		}
	}

	private void refreshSocialInfos() {
		// The count and every per-index lookup come from the section settings; each button gets
		// the service icon, its on colour, gray, and the user's current URL for that service.
		int nbSocialAccounts = Settings.getGbsettingsSectionsSocialCount(mSectionId);
		int buttonsMargin = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		// Cleared first so a repeated refresh does not append a second set of buttons.
		mSocialContainer.removeAllViews();

		for (int i = 0; i < nbSocialAccounts; i++) {
			String socialService = Settings.getGbsettingsSectionsSocialType(mSectionId, i);
			GBSocialAccountButton accountButton = new GBSocialAccountButton(this);
			accountButton.initUI(Settings.getGbsettingsSectionsSocialIconImageurl(mSectionId, i),
					Settings.getGbsettingsSectionsSocialOncolor(mSectionId, i), Color.GRAY,
					GBAppApiUser.instance().getAccountUrlWithSocialService(socialService), true, socialService, this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = buttonsMargin;
			params.rightMargin = buttonsMargin;
			accountButton.setLayoutParams(params);
			mSocialContainer.addView(accountButton);
		}

		// For example, a count of 0 skips the loop, leaves no children and makes the row
		// INVISIBLE, which still keeps its space.
		if (mSocialContainer.getChildCount() > 0) {
			mSocialContainer.setVisibility(View.VISIBLE);
		} else {
			mSocialContainer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fields are built by settings index; HIDDEN ones are never added, so saveUser cannot read or
	 * send them. A basic NAME field also copies the display name into the header.
	 */
	private void refreshProfileInfos() {

		mInfosContainer.removeAllViews();
		int fieldCount = Settings.getGbsettingsSectionsFieldsCount(mSectionId);
		for (int i = 0; i < fieldCount; i++) {
			GBProfileFieldCommon field = GBProfileUtils.createEditProfileField(this, mSectionId, i);
			if (field.getFieldState() != SettingsConstants.ProfileFieldState.HIDDEN) {
				if ((field instanceof GBProfileFieldBasic) && (field.getFieldType() == SettingsConstants.ProfileFieldType.NAME)) {
					mName.setText(GBAppApiUser.instance().getDisplayName());
				}
				fillInfosField(field);
			}
		}
	}

	/**
	 * Picks the user value by field type; any other type is a custom field looked up by its id in
	 * the user's stored attributes.
	 */
	private void fillInfosField(GBProfileFieldCommon fieldCommon) {
		// Fill field with user data
		String infoValue;
		switch (fieldCommon.getFieldType()) {
		case NAME:
			infoValue = GBAppApiUser.instance().getDisplayName();
			break;
		case LOCATION:
			infoValue = GBAppApiUser.instance().getLocation();
			break;
		case DESCRIPTION:
			infoValue = GBAppApiUser.instance().getDescription();
			break;
		default:
			// custom field
			infoValue = GBAppApiUser.instance().getInternAttribWithId(fieldCommon.getFieldId());
			break;
		}

		// A null value leaves the field uninitialised but it is still added, so it remains
		// editable and is saved like the others.
		if (infoValue != null) {
			fieldCommon.initFieldWithData(infoValue, true);
		}
		mInfosContainer.addView(fieldCommon);
	}

	@Override
	public void onStart() {
		super.onStart();

		// If the counter is incremented 
		// for the first time, tracking is started
		GBApplication.incrementCounter();
		// The tracking check keeps tracking from being restarted when it is already running, for
		// example when another activity already started it.
		if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
			StatsManager.getInstance().startTracking();
		}

		StatsManager.getInstance().startTrackingExternStats(this);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back from the photo chooser or the browser records the
		// page view again.
		StatsManager.getInstance().trackPageView("UserProfileEdition");
		FacebookManager.getInstance().activateInstallTracker(this);
		super.onResume();

	}

	@Override
	public void onStop() {
		// At the end of activity's life cycle, counter is decremented. If equal to 
		// 0 tracking stops
		GBApplication.decrementCounter();
		// Tracking stops only when no counted activity remains; the decrement must come first for
		// the zero check to see this activity gone.
		if (GBApplication.getCounterStateForBackground() == 0) {
			StatsManager.getInstance().stopTracking();
		}

		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();
	}

	@Override
	public void finish() {
		// The exit animation is set after super.finish, so Cancel and a successful save both slide
		// the screen down.
		super.finish();
		overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
	}

	/**
	 * Name, location and description are read as plain strings and stay null when no such field is
	 * shown. Each custom field must pass isFieldReadyToBeSent: the first that fails animates an
	 * error and returns, so no request is sent. Ready ones are put into the user's attribute JSON
	 * by field id, so keys with no visible field keep their stored values.
	 */
	private void saveUser() {
		String displayName = null;
		String description = null;
		String location = null;
		JSONObject infosFields = GBAppApiUser.instance().getInternAttribsJson();
		// A user with no stored attributes starts from an empty object, so put below always has a
		// target.
		if (infosFields == null) {
			infosFields = new JSONObject();
		}
		int nbFields = mInfosContainer.getChildCount();

		for (int i = 0; i < nbFields; i++) {
			View child = mInfosContainer.getChildAt(i);
			if (child instanceof GBProfileFieldCommon) {
				GBProfileFieldCommon field = (GBProfileFieldCommon) child;
				switch (field.getFieldType()) {
				case NAME:
					displayName = field.getFieldDataAsSimpleString();
					break;
				case LOCATION:
					location = field.getFieldDataAsSimpleString();
					break;
				case DESCRIPTION:
					description = field.getFieldDataAsSimpleString();
					break;
				default:
					if (!field.isFieldReadyToBeSent()) {
						// field is not ready, warn user
						field.animateFieldError();
						// cancel saving
						return;
					} else {
						try {
							infosFields.put(field.getFieldId(), field.getFieldDataAsJson());
						} catch (Exception e) {
							GBLog.e(TAG, "error on infos field filling");
						}
					}
					break;
				}
			}
		}

		JSONObject socialAccounts = new JSONObject();
		int nbSocialAccounts = mSocialContainer.getChildCount();
		for (int i = 0; i < nbSocialAccounts; i++) {
			// The cast holds because refreshSocialInfos adds only GBSocialAccountButton views to
			// this container.
			GBSocialAccountButton accountButton = (GBSocialAccountButton) mSocialContainer.getChildAt(i);
			String accountUrl = accountButton.getAccountUrl();
			// Only services with a valid URL are sent, keyed by service name; a button with no URL
			// is left out of the JSON entirely.
			if (Utils.isStringValid(accountUrl)) {
				try {
					socialAccounts.put(accountButton.getSocialService(), accountUrl);
				} catch (Exception e) {
					GBLog.e(TAG, "error on social account filling");
				}
			}
		}

		// On failure the screen stays open with the user's edits, so Save can be pressed again;
		// the toast uses the application context.
		GBApiUserManager.instance().doUpdateUserAndUpdatePhoto(this, displayName, description, location, infosFields, socialAccounts, mPhotoPath, new GBApiUserManager.GBApiUserListener() {
			@Override
			public void onRequestSuccess() {
				ProfileListEditActivity.this.finish();
			}

			@Override
			public void onRequestFailed() {
				Toast.makeText(GBApplication.getAppContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * For 1001 with RESULT_OK, a gallery pick returns a Uri in data.getData(). A capture returns
	 * no data, or data without a Uri, and is read from mCameraPhotoUri kept at launch, so a lost
	 * Uri shows an error toast. A cancel is silent and any other result shows the error title.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GBLog.d(TAG, "on activity result");
		switch (requestCode) {
		case 1001:
			GBLog.i(TAG, "photo requested");
			if (resultCode == android.app.Activity.RESULT_OK) {
				if (data != null) {
					if (data.getData() != null) { //Photo is taken from gallery
						Uri selectedFile = data.getData();
						processPhotoPicked(selectedFile);


					} else { //Photo is taken from camera
						if (mCameraPhotoUri != null) {
							processPhotoCaptured();
						} else {
							Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
						}
					}
				} else { //photo taken from camera without data;
					if (mCameraPhotoUri != null) {
						processPhotoCaptured();
					} else {
						Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
					}
				}
			} else if (resultCode != android.app.Activity.RESULT_CANCELED) {
				Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

		// Cleared after every result so a capture Uri serves at most one result; a new one comes
		// only from the next chooser launch.
		mCameraPhotoUri = null;
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes mPhotoPath scaled to the avatar view, fixes its rotation, and shows it plus a
	 * blurred copy as the banner. It does nothing before the view is laid out, since a 0 width or
	 * height would divide by zero in the scale step.
	 */
	private void showNewThumbnail() {
		if (Utils.isStringValid(mPhotoPath)) {
			int width = mProfilePicture.getWidth();
			int height = mProfilePicture.getHeight();
			if (width != 0 && height != 0) {

				// Get the dimensions of the bitmap
				BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
				// The first decode only fills outWidth and outHeight without allocating pixels.
				factoryOptions.inJustDecodeBounds = true;

				// Determine how much to scale down the image
				BitmapFactory.decodeFile(mPhotoPath, factoryOptions);

				int imageWidth = factoryOptions.outWidth;
				int imageHeigth = factoryOptions.outHeight;

				// Integer ratios, the smaller one kept: a 3000x2000 photo in a 300x300 view gives
				// min(10, 6) = 6, which the decoder rounds down to a power of two, 4. A photo
				// smaller than the view gives 0, treated as 1.
				int scaleFactor = Math.min(imageWidth / width, imageHeigth / height);

				// Decode the image file into a Bitmap sized to fill the view
				factoryOptions.inJustDecodeBounds = false;
				factoryOptions.inSampleSize = scaleFactor;

				Bitmap profileImage;
				profileImage = BitmapFactory.decodeFile(mPhotoPath, factoryOptions);
				profileImage = UiUtils.imageFileRotationFix(mPhotoPath, profileImage);
				mProfilePicture.setImageBitmap(profileImage);

				mProfilePictureBackground.setVisibility(View.VISIBLE);
				// The banner always gets a blurred copy of the new photo with radius 20, whatever
				// the profilephotoasbanner setting.
				mProfilePictureBackground.setImageBitmap(Blur.fastblur(this, profileImage, 20));
				mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Resolves the capture Uri to a file path, registers the file with the gallery, then previews
	 * it; any exception from these steps is logged and shown as a toast.
	 */
	private void processPhotoCaptured() {
		try {
			mPhotoPath = ImageUtils.getPath(this, mCameraPhotoUri);
			ImageUtils.addMediaToGallery(this, mCameraPhotoUri);
			showNewThumbnail();
		} catch (Exception e) {
			GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
			Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
		}
	}

	private void processPhotoPicked(Uri uri) {
		try {
			// The path is assigned before the preview so showNewThumbnail and a later save both
			// see the new file.
			mPhotoPath = ImageUtils.getPath(this, uri);
			GBLog.i(TAG, "File Selected: " + mPhotoPath);
			showNewThumbnail();
		} catch (Exception e) {
			GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
			// Clearing here also drops any earlier choice, so the next save sends no photo path.
			mPhotoPath = null;
			Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSocialButtonClick(String url) {
		// open url in the custom browser
		Intent intent = new Intent(this, CustomBrowserActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
		overridePendingTransition(R.anim.swipe_in_bottom_to_top, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		// Only storage permission is rechecked here. Only REQUEST_CODE_MULTIPLE relaunches the chooser;
		// any other code goes to the superclass.
		if (!PermissionsUtils.isStoragePermissionGranted()) {
			PermissionsUtils.showToastForStoragePermission();
		} else {
			if (requestCode == PermissionsUtils.REQUEST_CODE_MULTIPLE) {
				// Relaunches with the same code 1001 as the click handler, so the result reaches
				// the case in onActivityResult, and stores the new capture Uri.
				mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooser(this, 1001);
			} else {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
}
