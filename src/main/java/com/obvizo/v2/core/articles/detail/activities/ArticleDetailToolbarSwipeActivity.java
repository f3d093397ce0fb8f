package com.obvizo.v2.core.articles.detail.activities;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarSwipe;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;

/**
 * Article pages whose toolbar is a side menu at the right of the screen, opened by the navbar's
 * overflow button or a swipe from the edge.
 */
public class ArticleDetailToolbarSwipeActivity extends ArticleDetailActivity
{
	@Override
	protected void initToolbar()
	{
		ArticleDetailToolbarSwipe toolbar = new ArticleDetailToolbarSwipe(this);
		toolbar.initUI(this, mSectionId, this);
		((ViewGroup) findViewById(R.id.article_detail_toolbar_drawer)).addView(toolbar);
		mToolbar = toolbar;
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		mNavbar.addRightButton(CommonNavbarButton.createOverflowButton(this, mSectionId), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDrawer.openDrawer(GravityCompat.END);
			}
		});
	}
}
