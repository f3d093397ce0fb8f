// Stand-in for the YouTube Android Player API's YouTubeInitializationResult
// (com.google.android.youtube.player): that library is not served. Why the player could not start.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
	SUCCESS,
	UNKNOWN_ERROR,
	/** No YouTube app on the device: the user can install it. */
	SERVICE_MISSING,
	NETWORK_ERROR;

	public boolean isUserRecoverableError() {
		return this == SERVICE_MISSING;
	}

	/**
	 * A dialog telling the error; for a recoverable one its button opens the YouTube app's store
	 * page, started for a result with requestCode.
	 */
	public Dialog getErrorDialog(final Activity activity, final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setMessage(isUserRecoverableError() ? "This video needs the YouTube app." : "The video cannot be played (" + name() + ").");
		if (isUserRecoverableError()) {
			builder.setPositiveButton("Get YouTube", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.google.android.youtube")), requestCode);
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
		} else {
			builder.setPositiveButton(android.R.string.ok, null);
		}
		return builder.create();
	}
}
