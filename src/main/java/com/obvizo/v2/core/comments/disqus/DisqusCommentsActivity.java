/*
 * Shows the Disqus thread of an item. startActivity slides the screen up. onCreate adds a close
 * button to the navbar and a web view below it, then loads a small page that sets the thread's
 * config and pulls in the forum's embed script. Closing, by button or by back, slides it down.
 */
package com.obvizo.v2.core.comments.disqus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.data.languages.Languages;

import org.json.JSONObject;

/**
 * The Disqus thread of an item (the section's Disqus forum, the item's page url and identifier)
 * in a web view under the navbar; it slides up, and down when closed.
 */
public class DisqusCommentsActivity extends GBNavbarActivity
{
	public static void startActivity(Activity activity, String sectionId, String shortname, String url, String title, String identifier)
	{
		Intent intent = new Intent(activity, DisqusCommentsActivity.class);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("shortname", shortname);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("identifier", identifier);
		activity.startActivity(intent);
		// Given right after startActivity, so the new screen slides up over this one, which stays
		// still.
		activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		mNavBar.setTitle(Languages.getCommentsTitle(), true);
		mNavBar.addLeftButton(CommonNavbarButton.createCloseButton(this, mSectionId), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Routes the button through onBackPressed, so both ways out share the slide-down.
				onBackPressed();
			}
		});

		WebView webView = new WebView(this);
		// Needed because the page is nothing but a script that loads Disqus.
		webView.getSettings().setJavaScriptEnabled(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Keeps the web view below the navbar instead of under it.
		params.topMargin = getResources().getDimensionPixelSize(R.dimen.navbar_height);
		mContent.addView(webView, params);
		String html = "<div id=\"disqus_thread\"></div><script>var disqus_config = function () {"
				+ "this.page.url = " + JSONObject.quote(extras.getString("url")) + ";"
				+ "this.page.identifier = " + JSONObject.quote(extras.getString("identifier")) + ";"
				+ "this.page.title = " + JSONObject.quote(extras.getString("title")) + ";};"
				+ "(function () { var s = document.createElement('script');"
				+ "s.src = 'https://' + " + JSONObject.quote(extras.getString("shortname")) + " + '.disqus.com/embed.js';"
				+ "s.setAttribute('data-timestamp', +new Date()); (document.head || document.body).appendChild(s); })();</script>";
		// Passing the item's url as the base URL makes the page run as if it had been loaded from
		// that address.
		webView.loadDataWithBaseURL(extras.getString("url"), html, "text/html", "UTF-8", null);
	}

	@Override
	public void onBackPressed()
	{
		finish();
		// Called after finish, so this screen slides down while the one below does not move.
		overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
	}
}
