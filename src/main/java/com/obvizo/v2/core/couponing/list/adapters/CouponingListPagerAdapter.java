package com.obvizo.v2.core.couponing.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListClassicFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListVisualFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One coupon list page per subsection of a couponing section, in the list template of the section
 * (visual cards for COUPONING_LIST_VISUAL, classic rows otherwise), titled by the subsection. The
 * pages take the navbar of the pager fragment that holds them.
 */
public class CouponingListPagerAdapter extends FragmentStatePagerAdapter {

    private final String mSectionId;
    private final SettingsConstants.TemplateType mTemplateType;

    public CouponingListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, CommonNavbar navbar) {
        super(fm);
        mSectionId = sectionId;
        mTemplateType = templateType;
    }

    @Override
    public Fragment getItem(int position) {
        if (mTemplateType == SettingsConstants.TemplateType.COUPONING_LIST_VISUAL) {
            return new CouponingListVisualFragment(mSectionId, position);
        }
        return new CouponingListClassicFragment(mSectionId, position);
    }

    @Override
    public int getCount() {
        return Settings.getGbsettingsSectionsSubsectionsCount(mSectionId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, position);
    }
}
