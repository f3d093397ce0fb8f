package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;

/**
 * The page shown for a link whose target the app does not have: NotFoundFragment for the section of
 * the "sectionId" extra (may be null).
 */
public class NotFoundActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.not_found_activity);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.not_found_activity_container, new NotFoundFragment(getIntent().getStringExtra("sectionId"))).commit();
	}

	@Override
	public void finish()
	{
		super.finish();
		NavigationAnimationUtils.overrideBackAnimation(this);
	}
}
