package com.obvizo.v2.core.articles.detail.activities;

import android.view.View;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarAndroid;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.data.Settings;

/**
 * Article pages whose toolbar slides in at the bottom when the navbar's overflow button is tapped
 * (the button is there when the section has toolbar buttons).
 */
public class ArticleDetailToolbarAndroidActivity extends ArticleDetailActivity
{
	@Override
	protected void initToolbar()
	{
		final ArticleDetailToolbarAndroid toolbar = new ArticleDetailToolbarAndroid(this);
		toolbar.initUI(this, mSectionId, this);
		mToolbarContainer.addView(toolbar);
		mToolbar = toolbar;
		if (!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty())
		{
			mNavbar.addRightButton(CommonNavbarButton.createOverflowButton(this, mSectionId), new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					toolbar.toggleToolbar(ArticleDetailToolbarAndroidActivity.this);
				}
			});
		}
	}
}
