package com.obvizo.v2.core.common.music.ui;

import android.support.v4.media.MediaBrowserCompat;

/** A screen that holds the connection to MusicService, for the views inside it. */
public interface MediaBrowserProvider
{
	MediaBrowserCompat getMediaBrowser();
}
