package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;

/**
 * A section opened on its own, one level deeper than the root menu (links, the tab bar's others
 * menu, widgets): the section of the "sectionId" extra (category: "EXTRA_CATEGORY_SUBSECTION") with
 * its own fragment stack.
 */
public class HomeRootActivity extends RootActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_root_activity);
		mContent = (ViewGroup) findViewById(R.id.home_root_activity_content);

		// one level deeper than the screen that opened it
		GBApplication.initNavigationDepth(GBApplication.getNavigationDepth() + 1);
		switchMenuEntry(getIntent().getStringExtra("sectionId"));
	}

	@Override
	public void finish()
	{
		super.finish();
		NavigationAnimationUtils.overrideBackAnimation(this);
	}

	@Override
	protected void onDestroy()
	{
		GBApplication.initNavigationDepth(GBApplication.getNavigationDepth() - 1);
		super.onDestroy();
	}
}
