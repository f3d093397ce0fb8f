// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer
// (com.google.android.youtube.player): that library is not served. Its intent opens the video's
// web page, which whatever handles it plays.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

	/** Extra of the player's result intent: the name of a YouTubeInitializationResult. */
	public static final String EXTRA_INITIALIZATION_RESULT = "initialization_result";

	private YouTubeStandalonePlayer() {
	}

	/** The developer key is for the real service only: the web page needs none. */
	public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + Uri.encode(videoId)));
	}

	/** The result carried by the intent that the player returned; none given is UNKNOWN_ERROR. */
	public static YouTubeInitializationResult getReturnedInitializationResult(Intent intent) {
		String name = intent == null ? null : intent.getStringExtra(EXTRA_INITIALIZATION_RESULT);
		return name == null ? YouTubeInitializationResult.UNKNOWN_ERROR : YouTubeInitializationResult.valueOf(name);
	}
}
