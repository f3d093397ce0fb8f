package com.obvizo.v2.core.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;

/**
 * Checks and asks for the runtime permissions that the app uses (location, storage). The answers
 * come back to the asking screen's onRequestPermissionsResult with the request codes below.
 */
public class PermissionsUtils
{
	public static final int REQUEST_CODE_LOCATION = 1;
	/** LoginNextStepFragment reads the storage answer under this code. */
	public static final int REQUEST_CODE_STORAGE = 2;
	/** ProfileListEditActivity opens the photo chooser once this answer holds the permissions. */
	public static final int REQUEST_CODE_MULTIPLE = 4;

	public static boolean isLocationPermissionGranted()
	{
		return isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public static void requestLocationPermissionFromActivity(Activity activity)
	{
		ActivityCompat.requestPermissions(activity,
				new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
	}

	public static boolean isStoragePermissionGranted()
	{
		return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static void requestStoragePermissionFromFragment(Fragment fragment)
	{
		fragment.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
	}

	public static boolean isCameraPermissionGranted()
	{
		return isGranted(Manifest.permission.CAMERA);
	}

	/** Asks for these permissions at once (REQUEST_CODE_MULTIPLE). */
	public static void requestMultiplePermissionFromActivity(Activity activity, String[] permissions)
	{
		ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_MULTIPLE);
	}

	public static void showToastForStoragePermission()
	{
		Toast.makeText(GBApplication.getAppContext(), "The app needs the storage permission for this.", Toast.LENGTH_LONG).show();
	}

	/** Asks for these permissions at once from a fragment, whose onRequestPermissionsResult gets the answer (REQUEST_CODE_MULTIPLE). */
	public static void requestMultiplePermissionFromFragment(Fragment fragment, String[] permissions)
	{
		fragment.requestPermissions(permissions, REQUEST_CODE_MULTIPLE);
	}

	private static boolean isGranted(String permission)
	{
		return ContextCompat.checkSelfPermission(GBApplication.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
	}
}
