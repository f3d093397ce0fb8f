package com.obvizo.v2.core.sounds.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.sounds.list.fragments.SoundBaseListFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundPodcastListClassic;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One sound list page per subsection of the section (a single page for the section's own feed when
 * it has no subsections): the podcast list for a podcast section, the list of sound cells otherwise.
 * The pages take the first cell and the strip under the navbar from the pager fragment that holds
 * them; getCurrentFragment gives the page that the pager holds at a position.
 */
public class SoundListPagerAdapter extends FragmentStatePagerAdapter {

    private final String mSectionId;
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public SoundListPagerAdapter(FragmentManager fm, String sectionId, ImageView firstCell, ImageView underNavbar, SettingsConstants.TemplateType templateType) {
        super(fm);
        mSectionId = sectionId;
    }

    @Override
    public Fragment getItem(int position) {
        if (Settings.getGbsettingsSectionsService(mSectionId) == SettingsConstants.Service.PODCAST) {
            return new SoundPodcastListClassic(mSectionId, position);
        }
        return new SoundBaseListFragment(mSectionId, position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page that the pager holds at this position; null when it holds none there. */
    public Fragment getCurrentFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) ? Math.max(1, Settings.getGbsettingsSectionsSubsectionsCount(mSectionId)) : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, position);
    }
}
