/*
 * Drives the Twitter section through the app the way a user would. Each test opens a section with
 * a view link built in open, then acts on the views. It calls app.settle so the work can finish,
 * then checks either the screen or the intents gathered in app.outside. setUp builds a new
 * AppRunner on the rule's server before every test, so no screen or gathered intent carries over.
 * texts flattens the shown text under a view into one "|"-separated string, which lets a check
 * match a whole label with contains.
 */
package com.obvizo.v2.core.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.twitter.detail.activities.TweetDetailActivity;
import com.obvizo.v2.core.twitter.detail.fragments.TweetDetailFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The twitter jobs, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		// This is a new runner for each test, so app.outside starts empty and the indexes 0 and 1
		// used below count only this test's intents.
		app = new AppRunner(backend.server, null);
	}

	/** Opens the section over the root, as a link to it does. */
	private Activity open(String sectionId)
	{
		return app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=" + sectionId)), null);
	}

	private static ListView list(Activity activity)
	{
		return (ListView) activity.findViewById(R.id.list);
	}

	/** The texts of the shown views under the view. */
	private static String texts(View view)
	{
		// isShown also looks at the ancestors, and returning here skips the children too, so text
		// in hidden rows or covers never reaches a check.
		if (!view.isShown())
			return "";
		// A TextView ends the descent with its text and a "|", e.g. "@demo" becomes "@demo|", so
		// contains("@demo|") cannot match a longer label that only starts with it.
		if (view instanceof TextView)
			return ((TextView) view).getText() + "|";
		StringBuilder texts = new StringBuilder();
		// A group joins its children's results in child order; any other kind of view adds
		// nothing.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}

	@Test
	public void theClassicListShowsAPageOfTweetsAndLoadsTheNextOne()
	{
		Activity top = open("aud_tweets");
		ListView list = list(top);
		// These are the 4 rows of the first page, before any pull.
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(texts(list).contains("Concert tonight at the harbour #music|"));
		assertTrue(texts(list).contains("@demo|"));

		// the page fits: a pull past its end loads the next one
		View swipe = top.findViewById(R.id.swipe_layout);
		long now = SystemClock.uptimeMillis();
		// All three events share one down time. The finger goes from y=300 to y=100 and is lifted
		// at y=20, an upward drag that pulls past the list's end.
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 20, 0));
		app.settle();
		// This is 2 rows more than the first page's 4, so the next page was appended rather than
		// replacing the first.
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void aFailingFeedShowsNoTweetsAndStopsTheSpinner()
	{
		// The feed path fails before the section opens, so its very first load is the one that
		// fails.
		backend.server.fail("/apiv3/feed/tweets");
		Activity top = open("aud_tweets");
		// With no tweets loaded, the adapter still counts 1 row.
		assertEquals(1, list(top).getAdapter().getCount());
		assertFalse(top.findViewById(R.id.root_list_progressbar).isShown());
	}

	@Test
	public void theBannerAndProfileCoversShowTheAccountAndFollowIt()
	{
		Activity banner = open("aud_tweets_banner");
		String cover = texts(banner.findViewById(R.id.firstCell));
		// The cover text is passed as the message, so a failure shows what was actually on screen.
		assertTrue(cover, cover.contains("Demo|") && cover.contains("12|"));
		banner.findViewById(R.id.follow_button).performClick();
		app.settle();
		// The follow tap opens no screen in the app; it ends as a view intent gathered in
		// app.outside.
		assertEquals(Intent.ACTION_VIEW, app.outside.get(0).getAction());
		assertEquals("https://twitter.com/intent/follow?user_id=9001&screen_name=demo", app.outside.get(0).getDataString());

		Activity profile = open("aud_tweets_profile");
		cover = texts(profile.findViewById(R.id.twitter_list_photo_banner_first_cell));
		assertTrue(cover, cover.contains("Demo|") && cover.contains("What the city says|") && cover.contains("12|"));
		profile.findViewById(R.id.twitter_list_photo_cover_cell_follow_button).performClick();
		app.settle();
		// This is index 1 because the banner's follow intent, from earlier in the same test, is
		// still at index 0.
		assertEquals("https://twitter.com/intent/follow?user_id=9001&screen_name=demo", app.outside.get(1).getDataString());
	}

	@Test
	public void aTappedTweetShowsItsLinkedTextAndItsButtonsOpenTwitter()
	{
		ListView list = list(open("aud_tweets"));
		// The third visible child is tapped, with position 2 and id 2.
		list.performItemClick(list.getChildAt(2), 2, 2);
		// settle hands back the screen that the tap opened.
		Activity detail = app.settle();
		assertTrue(detail instanceof TweetDetailActivity);

		TweetDetailFragment page = null;
		// The detail screen can hold several tweet pages. Only one with its user-visible hint set
		// counts as the one shown, and if more than one had it, the last in the list would win.
		for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments())
			if (fragment instanceof TweetDetailFragment && fragment.getUserVisibleHint())
				page = (TweetDetailFragment) fragment;
		WebView web = (WebView) page.getView().findViewById(R.id.tweet_webview);
		// Robolectric's shadow records the last loadDataWithBaseURL call, and its data is the HTML
		// given to the web view.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Read the programme on <a href=\"http://example.org/programme\">example.org/programme</a> with "
				+ "<a href=\"https://twitter.com/#!/fusao\">@fusao</a>"));

		// Calling the web client directly stands for a tap on the @fusao link. Its intent is
		// gathered first and the reply button's second, which fixes the indexes below.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://twitter.com/#!/fusao");
		page.getView().findViewById(R.id.tweet_detail_reply_button).performClick();
		app.settle();
		assertEquals("https://twitter.com/#!/fusao", app.outside.get(0).getDataString());
		assertEquals("https://twitter.com/intent/tweet?in_reply_to=180002", app.outside.get(1).getDataString());
	}
}
