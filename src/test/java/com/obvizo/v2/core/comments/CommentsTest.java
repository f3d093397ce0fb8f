/*
 * Tests an article's comments through AppRunner. comments(page) opens the articles section by deep
 * link, taps an article, pages its detail and presses the COMMENT toolbar item, asserting that
 * CommentListActivity comes up; writeForm opens the post form from that list. Views are found with
 * Screen's helpers, which skip views that are not shown, so finding a text also proves it is
 * visible. A post completes in the background, so posted waits for a toast and settles before the
 * test checks which screen is on top.
 */
package com.obvizo.v2.core.comments;

import static com.obvizo.v2.core.articles.Screen.all;
import static com.obvizo.v2.core.articles.Screen.find;
import static com.obvizo.v2.core.articles.Screen.tap;
import static com.obvizo.v2.core.articles.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentPostActivity;
import com.obvizo.v2.core.comments.standard.views.CommentListCell;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The comment jobs, from the app's start: an article's comments and a new one. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	/** The comments of the articles section's article at this page, from its detail's toolbar. */
	private Activity comments(int page)
	{
		Activity list = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=articles")), null);
		// tap climbs from the title text to its nearest clickable ancestor, which opens the
		// detail.
		tap(list, "Harbour festival opens");
		Activity detail = app.settle();
		((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(page);
		// Page 0 is the tapped article and page 1 the next one; the tests rely on the second
		// having no comments.
		app.settle();
		// find asserts that a shown COMMENT item exists, so a missing comment button fails here,
		// before any click.
		find(detail, CommonToolbarItem.class, item -> item.getType() == CommonToolbarItem.ItemType.COMMENT).mImageButton.performClick();
		Activity top = app.settle();
		assertTrue(top instanceof CommentListActivity);
		return top;
	}

	private Activity writeForm(Activity list)
	{
		list.findViewById(R.id.new_comment_button).performClick();
		Activity form = app.settle();
		assertTrue(form instanceof CommentPostActivity);
		return form;
	}

	/** The screen on top once the post's answer is told (the request runs in the background). */
	private Activity posted() throws InterruptedException
	{
		// Any toast text ends the wait; settling then brings up whatever screen the post's outcome
		// leaves on top.
		StubBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return app.settle();
	}

	private static void type(Activity form, int field, String text)
	{
		((EditText) form.findViewById(field)).setText(text);
	}

	@Test
	public void theCommentsOfAnArticleShowTheirAuthorDateAndText() throws Exception
	{
		Activity list = comments(0);

		// Counts shown comment cells; the predicate accepts every cell.
		assertEquals(2, all(list, CommentListCell.class, cell -> true).size());
		assertTrue(text(list, "Joana").isShown());
		assertTrue(text(list, "Is there parking nearby?").isShown());
		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse("2025-03-01T10:00:00+0000");
		// The expected text is the backend's timestamp formatted with the JVM's default short date
		// and short time, joined by a space, so it follows the test's locale and time zone rather
		// than a fixed string.
		String expected = DateFormat.getDateInstance(DateFormat.SHORT).format(date) + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
		assertTrue(text(list, expected).isShown());
	}

	@Test
	public void anArticleWithoutCommentsShowsTheEmptyPanel()
	{
		Activity list = comments(1);

		assertEquals(View.VISIBLE, list.findViewById(R.id.comments_empty).getVisibility());
		assertTrue(text(list, "No comments").isShown());
		assertTrue(text(list, "Be the first to comment").isShown());
	}

	@Test
	public void aFailingCommentsRequestLeavesThePanel()
	{
		// With the comments request failing, the list must still show the empty panel and no
		// cells.
		backend.server.fail("/apiv3/comments");
		Activity list = comments(0);

		assertEquals(View.VISIBLE, list.findViewById(R.id.comments_empty).getVisibility());
		assertTrue(all(list, CommentListCell.class, cell -> true).isEmpty());
	}

	@Test
	public void aPostedCommentJoinsTheListAndTheGuestIsRemembered() throws Exception
	{
		Activity list = comments(0);
		Activity form = writeForm(list);
		View post = form.findViewById(R.id.comment_post_button);
		// Posting stays disabled while the form is empty.
		assertFalse(post.isEnabled());

		type(form, R.id.comment_author_username, "Ann");
		type(form, R.id.comment_author_email, "ann@example.org");
		type(form, R.id.comments_post_body, "Hello");
		assertTrue(post.isEnabled());
		// An enabled post button is fully opaque; the disabled one is asserted at 0.5 in the next
		// test.
		assertEquals(1f, post.getAlpha(), 0f);
		post.performClick();

		// A successful post finishes the form, leaving the same list activity on top, now holding
		// the new comment.
		assertTrue(posted() == list);
		assertEquals("Your comment has been posted", ShadowToast.getTextOfLatestToast());
		assertEquals(3, all(list, CommentListCell.class, cell -> true).size());
		assertTrue(text(list, "Ann").isShown());
		assertTrue(text(list, "Hello").isShown());
		// The backend recorded the post's parameters, so the email the form sent can be checked.
		assertEquals("ann@example.org", backend.server.received("/apiv3/postComment").get(0).get("email"));

		// A second form opens with the guest's name and email filled in from the last post.
		Activity again = writeForm(list);
		assertEquals("Ann", ((EditText) again.findViewById(R.id.comment_author_username)).getText().toString());
		assertEquals("ann@example.org", ((EditText) again.findViewById(R.id.comment_author_email)).getText().toString());
	}

	@Test
	public void anIncompleteEmailKeepsPostDisabled()
	{
		Activity form = writeForm(comments(0));
		type(form, R.id.comment_author_username, "Ann");
		// An email with nothing after the @ keeps the button disabled, even with the other fields
		// filled.
		type(form, R.id.comment_author_email, "ann@");
		type(form, R.id.comments_post_body, "Hello");

		View post = form.findViewById(R.id.comment_post_button);
		assertFalse(post.isEnabled());
		assertEquals(0.5f, post.getAlpha(), 0f);
	}

	@Test
	public void aFailingPostKeepsTheForm() throws Exception
	{
		backend.server.fail("/apiv3/postComment");
		Activity form = writeForm(comments(0));
		type(form, R.id.comment_author_username, "Ann");
		type(form, R.id.comment_author_email, "ann@example.org");
		type(form, R.id.comments_post_body, "Hello");
		form.findViewById(R.id.comment_post_button).performClick();

		// A failed post leaves the form on top with its button enabled again, so it can be
		// retried.
		assertTrue(posted() == form);
		assertEquals("Your comment could not be posted", ShadowToast.getTextOfLatestToast());
		assertTrue(form.findViewById(R.id.comment_post_button).isEnabled());
	}
}
