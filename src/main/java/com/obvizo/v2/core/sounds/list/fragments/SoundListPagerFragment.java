/*
 * Hosts a pager of sound-list pages and owns the MediaBrowserCompat that links them to
 * MusicService, handing it to child pages through MediaBrowserProvider. The browser is built in
 * onCreate, connected in onStart and disconnected in onStop. On connection a MediaControllerCompat
 * is built from the session token and set on the activity, where child pages read it. Then the
 * page currently shown is told through its onConnected so it can register for playback updates.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.sounds.list.adapters.SoundListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class SoundListPagerFragment extends SimpleNavbarPagerFragment implements MediaBrowserProvider{

    private SettingsConstants.TemplateType mTemplateType ;
    private SoundListPagerAdapter mSoundListPagerAdapter;
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Connection events from the browser; the activity's media controller is the state shared with
     * the pages.
     */
    private MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            // Get a MediaController for the MediaSession.
            try {
                MediaControllerCompat mediaController = new MediaControllerCompat(getContext(),
                        mMediaBrowser.getSessionToken());
                // Pages fetch this controller with getSupportMediaController, so their onConnected
                // needs it set first.
                getActivity().setSupportMediaController(mediaController);
            }
            catch (RemoteException e) {
                Toast.makeText(getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                // No controller was installed, so the visible page is not notified.
                return;
            }

            // Only the page now on screen is notified here; a page that starts later registers
            // itself in its own onStart when the browser is already connected.
            Fragment fragment = mSoundListPagerAdapter.getCurrentFragment(mPager.getCurrentItem());
            if (fragment != null) {
                // Pages of any other type are left alone, since only these two classes have
                // onConnected.
                if (fragment instanceof SoundBaseListFragment) {
                    ((SoundBaseListFragment) fragment).onConnected();
                } else if (fragment instanceof SoundPodcastListClassic) {
                    ((SoundPodcastListClassic) fragment).onConnected();
                }
            }
        }

        @Override
        public void onConnectionSuspended() {
            // Clears the controller so pages stop reaching a session that is no longer connected.
            getActivity().setSupportMediaController(null);
        }

        @Override
        public void onConnectionFailed() {
            Toast.makeText(getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Public no-argument constructor for framework re-creation; mTemplateType stays null on that
     * path.
     */
    public SoundListPagerFragment(){}

    public SoundListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template){
        super(pSectionId, pSubsectionIndex);
        this.mTemplateType = template;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; it only connects in onStart, so a session exists
        // only while the fragment is started.
        mMediaBrowser = new MediaBrowserCompat(getContext(),
                new ComponentName(getContext(), MusicService.class),
                mConnectionCallback,
                null); // optional Bundle
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
         inflater.inflate(R.layout.common_pager_fragment, getContentView(),true);
        mPager = (ViewPager) v.findViewById(R.id.multicat_pager);
        // The adapter gets the section id, the first cell, the view under the navbar and the
        // template type, so mTemplateType must be set before the view is built.
        mSoundListPagerAdapter = new SoundListPagerAdapter(getChildFragmentManager(), mSectionId, mFirstCell, mUnderNavbar, mTemplateType);
        mPager.setAdapter(mSoundListPagerAdapter);
        initPagerBehaviour();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        // Pairs with connect in onStart.
        mMediaBrowser.disconnect();

        super.onStop();
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }
}
