package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;

/**
 * Base of the screens made of a section's navbar over a content area: the section comes from the
 * "sectionId" extra, the navbar (mNavBar) is set up for it, and subclasses inflate their layout into
 * mContent, which the navbar overlays at the top.
 */
public abstract class GBNavbarActivity extends FragmentActivity
{
	protected String mSectionId;
	protected ViewGroup mContent;
	protected CommonNavbar mNavBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gbnavbar_activity);

		mSectionId = getIntent().getStringExtra("sectionId");
		mContent = (ViewGroup) findViewById(R.id.gbnavbar_content);
		mNavBar = (CommonNavbar) findViewById(R.id.navbar);
		mNavBar.initUI(mSectionId, -1, false);
	}
}
