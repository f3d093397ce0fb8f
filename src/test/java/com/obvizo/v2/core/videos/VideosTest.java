/*
 * Robolectric tests of the video section's list templates and detail pages, each opened by a
 * section deep link against the stub server. Three helpers walk the view tree. all collects shown
 * views of one type depth-first. text finds the view with an exact text and, when asked, climbs to
 * its clickable ancestor. current maps the detail pager's position back to the fragment holding
 * that video. The tests cover each template's cell class and labels, a failing feed, the
 * slideshow's dot colour and tap, and moving between the classic and banner detail pages.
 */
package com.obvizo.v2.core.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailActivity;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell1;
import com.obvizo.v2.core.videos.list.views.VideoListVisuelsCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The video jobs, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	/** Opens the section over the root, as a link to it does. */
	private Activity open(String sectionId)
	{
		// Each call starts the app anew with the section's deep link and returns the top activity.
		return app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=" + sectionId)), null);
	}

	/** The shown views of the type under the view. */
	public static <V extends View> List<V> all(View view, Class<V> type)
	{
		List<V> found = new ArrayList<>();
		// A view that is not shown is skipped along with all its children. Matches come
		// depth-first, with each parent before its children.
		if (view.isShown() && type.isInstance(view))
			found.add(type.cast(view));
		if (view.isShown() && view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		return found;
	}

	/** The view showing the text (the nearest clickable one holding it when clickable). */
	public static View text(Activity activity, String text, boolean clickable)
	{
		for (TextView view : all(activity.getWindow().getDecorView(), TextView.class))
			if (text.contentEquals(view.getText()))
			{
				View found = view;
				// Climbs parents only when a clickable view is wanted. Otherwise the text view
				// itself is returned.
				while (clickable && !found.isClickable())
					found = (View) found.getParent();
				return found;
			}
		// A missing text fails the test with the text named in the message.
		throw new AssertionError("no " + text);
	}

	@Test
	public void eachTemplateShowsTheVideosInItsCellsWithTheSectionsVideoItem()
	{
		// sections and cells pair by index: the i-th section must show cells of the i-th class.
		String[] sections = {"videos", "vid_classicune", "vid_grid", "vid_gridune", "vid_visuels", "vid_minimal"};
		Class<?>[] cells = {VideoListClassicCell.class, VideoListClassicUneCell.class, VideoListGridCell.class, VideoListGridUneCell1.class,
				VideoListVisuelsCell.class, VideoListMinimalCell.class};
		for (int i = 0; i < sections.length; i++)
		{
			Activity top = open(sections[i]);
			GBRecyclerView list = (GBRecyclerView) top.findViewById(R.id.list);
			// Each list holds three videos plus one extra row, except vid_minimal, which has none.
			// For "videos", a count of 4 minus 1 gives 3. The section id is the failure message.
			assertEquals(sections[i], 3, list.getAdapter().getItemCount() - (sections[i].equals("vid_minimal") ? 0 : 1));
			assertFalse(sections[i], all(list, (Class<? extends View>) cells[i]).isEmpty());
			// the minimal cells show the title in capitals
			text(top, sections[i].equals("vid_minimal") ? "FESTIVAL HIGHLIGHTS" : "Festival highlights", false);
		}

		// DURATION ("videos"): each video shows its length
		Activity top = open("videos");
		assertTrue(text(top, "02:05", false).isShown());
		// One duration_left view per video, so three in the list.
		assertEquals(3, all(top.findViewById(R.id.list), TextView.class).stream().filter(view -> view.getId() == R.id.duration_left).count());
		// CAMERA on the right (vid_classicune), PLAY (vid_grid)
		assertEquals(3, all(open("vid_classicune").findViewById(R.id.list), ImageView.class).stream().filter(view -> view.getId() == R.id.icon_camera_right).count());
		// noneMatch being false means vid_grid shows at least one icon_play view.
		assertFalse(all(open("vid_grid").findViewById(R.id.list), ImageView.class).stream().noneMatch(view -> view.getId() == R.id.icon_play));
	}

	@Test
	public void aFailingFeedShowsNoRowsAndStopsTheSpinner()
	{
		// The stub fails this feed path, so the list receives no videos.
		backend.server.fail("/apiv3/feed/videos");
		Activity top = open("videos");

		// Only the one extra row remains, which is the row subtracted in the template test.
		assertEquals(1, ((GBRecyclerView) top.findViewById(R.id.list)).getAdapter().getItemCount());
		// After the failure the progress bar is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, top.findViewById(R.id.root_list_progressbar).getVisibility());
	}

	@Test
	public void theSlideshowDotFollowsThePageAndATapOpensThatVideo()
	{
		Activity top = open("vid_slideshow");
		// The first slideshow cell in the window. Its dot container holds one dot per page.
		VideoListSlideshowCell1 slideshow = all(top.getWindow().getDecorView(), VideoListSlideshowCell1.class).get(0);
		ViewGroup dots = slideshow.getmContainer();
		assertEquals(3, dots.getChildCount());

		slideshow.getPager().setCurrentItem(1);
		app.settle();
		// The selected page's dot is painted with this ARGB colour. With page 1 current, dot 1 has
		// it and dot 0 does not.
		assertEquals(0xFFFFC107, ((ShapeDrawable) ((ImageView) dots.getChildAt(1)).getDrawable()).getPaint().getColor());
		assertTrue(0xFFFFC107 != ((ShapeDrawable) ((ImageView) dots.getChildAt(0)).getDrawable()).getPaint().getColor());

		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap rather than a swipe on the
		// pager's current page.
		slideshow.getPager().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		slideshow.getPager().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		Activity detail = app.settle();
		assertTrue(detail instanceof VideoDetailActivity);
		// The detail opens at the tapped page's index, 1, the page selected above.
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void aTappedVideoOpensItsClassicPageAndSwipesBackToTheBannerOne()
	{
		// clickable is true, so the click lands on the row holding the title rather than on the
		// text view.
		text(open("videos"), "Harbour at night", true).performClick();
		Activity detail = app.settle();
		assertTrue(detail instanceof VideoDetailActivity);
		ViewPager pages = (ViewPager) detail.findViewById(R.id.viewpager);
		// "Harbour at night" is the third video, so the detail pager opens at index 2.
		assertEquals(2, pages.getCurrentItem());
		assertTrue(current(detail, pages) instanceof VideoDetailClassicFragment);
		assertTrue(text(detail, "Harbour at night", false).isShown());

		pages.setCurrentItem(1);
		app.settle();
		Fragment banner = current(detail, pages);
		// current matches classic pages as VideoDetailBannerFragment too, so the banner page is
		// told apart by not being a classic one.
		assertTrue(banner instanceof VideoDetailBannerFragment && !(banner instanceof VideoDetailClassicFragment));
		assertTrue(text(detail, "Cup final goals", false).isShown());
		// the banner page starts with the player
		ViewGroup content = (ViewGroup) banner.getView().findViewById(R.id.video_detail_container);
		assertEquals(R.id.video_player, content.getChildAt(0).getId());
	}

	/** The page shown: the fragment whose video is the pager's current one. */
	private static Fragment current(Activity detail, ViewPager pages)
	{
		// Pager index maps to video id: 0 is v1, 1 is v2, 2 is v3. An index above 2 throws
		// ArrayIndexOutOfBoundsException.
		String[] ids = {"v1", "v2", "v3"};
		// A ViewPager keeps neighbouring pages alive, so the fragment is picked by its "video"
		// argument and not just by being added.
		for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments())
			if (fragment instanceof VideoDetailBannerFragment
					&& ids[pages.getCurrentItem()].equals(((GBVideo) fragment.getArguments().getSerializable("video")).getId()))
				return fragment;
		throw new AssertionError("no page " + pages.getCurrentItem());
	}
}
