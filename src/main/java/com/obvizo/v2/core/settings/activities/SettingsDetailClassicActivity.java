/*
 * Shows the credits text of a settings section in a scroll view beneath the section's navbar.
 * startActivity puts the section id in the "sectionId" extra and slides the screen in. onCreate
 * adds a back button and builds the text with the section's font, credits and list background
 * colour. finish slides it back out the way it came.
 */
package com.obvizo.v2.core.settings.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.data.Settings;

/**
 * The credits of a settings section (its "credits" text) under the section's navbar, with a back
 * button.
 */
public class SettingsDetailClassicActivity extends GBNavbarActivity
{
	public static void startActivity(Activity activity, String sectionId)
	{
		Intent intent = new Intent(activity, SettingsDetailClassicActivity.class);
		intent.putExtra("sectionId", sectionId);
		activity.startActivity(intent);
		// Forward lateral animation; finish plays the matching back animation, so the screen
		// leaves in the opposite direction.
		activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mNavBar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		GBTextView credits = new GBTextView(this);
		credits.setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(mSectionId));
		credits.setText(Settings.getGbsettingsSectionsCredits(mSectionId));
		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		// The navbar's height is added to the top padding so the first line of the credits starts
		// below the navbar.
		credits.setPadding(padding, getResources().getDimensionPixelOffset(R.dimen.navbar_height) + padding, padding, padding);
		ScrollView scroll = new ScrollView(this);
		// White is passed as the default for when the section sets no list background colour.
		scroll.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(mSectionId, android.graphics.Color.WHITE));
		scroll.addView(credits);
		mContent.addView(scroll);
	}

	@Override
	public void finish()
	{
		super.finish();
		// Called after super.finish so the back animation replaces the default exit transition.
		overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
	}
}
