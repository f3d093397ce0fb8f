/*
 * Hosts either the push settings fragment or the push list fragment in one container, chosen by a
 * boolean extra at start. A fragment is added only when the container is empty, so after
 * recreation the restored fragment is kept instead of being duplicated. startActivity and finish
 * apply matching lateral forward and back animations.
 */
package com.obvizo.v2.core.users.profile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.users.push.fragments.ProfilePushSettingsFragment;
import com.obvizo.v2.core.users.push.fragments.ProfilePushsListClassicFragment;

public class ProfilePushsListActivity extends FragmentActivity
{
    /**
     * Prefixed with the class name so the key cannot clash with other extras.
     */
    public static final String EXTRA_OPEN_PUSH_SETTINGS = ProfilePushsListActivity.class.getName() + ".EXTRA_OPEN_PUSH_SETTINGS"; 

    private String mSectionId;

    public ProfilePushsListActivity()
    {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_pushs_list_activity);
        
        mSectionId = getIntent().getStringExtra("sectionId");
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the previous fragment here,
        // so a non-null result skips adding another one.
        Fragment pushsList = fm.findFragmentById(R.id.container);

        if (pushsList == null)
        {
            if (getIntent().getBooleanExtra(EXTRA_OPEN_PUSH_SETTINGS, false)) {
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ProfilePushSettingsFragment.newInstance(mSectionId))
                    .commit();
            } else {
                pushsList = ProfilePushsListClassicFragment.newInstance(mSectionId);
                fm.beginTransaction()
                    .add(R.id.container, pushsList)
                    .commit();
            }
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    public static void startActivity (Context context, String sectionId, boolean openSettings)
    {
        Intent intent = new Intent(context, ProfilePushsListActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra(EXTRA_OPEN_PUSH_SETTINGS, openSettings);

        context.startActivity(intent);
        
        // The transition can only be overridden from an Activity, so for any other context the
        // default animation is used.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
    }

}
