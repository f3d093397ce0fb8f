/*
 * Drives the forms and submit sections end to end under Robolectric against a StubBackend server,
 * whose received requests the tests read back by path. setUp builds an AppRunner on that server;
 * one test replaces it with a runner on a server that has the forms addon off. Each test opens a
 * section through the root activity, fills fields with type and sends through send, which confirms
 * the dialog and settles the app. Assertions then check the posted parameters, toasts, cleared
 * fields and the intents the app launched outward, which are recorded in app.outside. Outcomes
 * that depend on the backend's reply are polled with StubBackend.await instead of being read right
 * after settling.
 */
package com.obvizo.v2.core.forms;

import static com.obvizo.v2.core.couponing.ViewFinder.click;
import static com.obvizo.v2.core.couponing.ViewFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.fusao.R;
import com.obvizo.stubs.server.StubServer;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.couponing.ViewFinder;
import com.obvizo.v2.core.forms.fields.GBFieldBasic;
import com.obvizo.v2.core.forms.fields.GBFieldFile;
import com.obvizo.v2.core.forms.fragments.FormsListClassic;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.submit.detail.activities.SubmitDetailClassicActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** The forms and submit jobs, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/**
	 * Reassigned by aRefusedFormToastsTheErrorMessage, so that open() and send() in that test run
	 * against the closed server.
	 */
	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	/**
	 * The started activity must be an AbsRootBrowsingActivity or the cast fails. The result is
	 * whatever app.settle() returns after the section opens, and callers use it as the activity
	 * that holds the form.
	 */
	private Activity open(String sectionId)
	{
		Activity root = app.start();
		((AbsRootBrowsingActivity<?>) root).openSectionId(sectionId);
		return app.settle();
	}

	/**
	 * Reads the fragment in the root content container. The cast fails if the opened section put
	 * any other fragment there.
	 */
	private static FormsListClassic form(Activity root)
	{
		return (FormsListClassic) ((FragmentActivity) root).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
	}

	/**
	 * Sets the text of the EditText inside the index-th view (counting from 0) of the given field
	 * class, so several fields of one class can be told apart by their order.
	 */
	private static void type(View root, Class<? extends View> field, int index, String text)
	{
		View[] found = new View[1];
		int[] seen = new int[1];
		// The one-element arrays let the lambda keep state. The post-increment compares the count
		// before each match, so for index 1 the first field sees 0 and fails, and the second sees
		// 1 and matches. The assignment stores that view and makes the predicate true. If there
		// are fewer matches than index + 1, found[0] stays null.
		find(root, view -> field.isInstance(view) && seen[0]++ == index && (found[0] = view) != null);
		((EditText) find(found[0], view -> view instanceof EditText)).setText(text);
	}

	/** Taps Send, then Yes on the confirmation. */
	private void send(Activity root)
	{
		click(root, "Send");
		// Tapping Send must raise this confirmation dialog; if no dialog was shown, the shadow
		// call has nothing to read.
		AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Send the form?", shadowOf(confirmation).getMessage());
		confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	/**
	 * Each map holds the parameters of one request posted to the path, in arrival order, so get(0)
	 * is the first request.
	 */
	private List<Map<String, String>> received(String path)
	{
		return backend.server.received(path);
	}

	@Test
	public void aFilledFormIsSentAsOneJsonObjectThenCleared() throws Exception
	{
		Activity root = open("forms");
		View form = form(root).getView();
		assertNotNull(ViewFinder.findText(form, "Write to us"));
		assertNotNull(ViewFinder.findText(form, "Name *"));
		assertNotNull(ViewFinder.findText(form, "Add a photo"));

		// Sent with every field empty: the first EditText must carry an animation, and nothing may
		// be posted.
		click(root, "Send");
		// the first bad field (the empty name) shakes
		assertNotNull(find(form, view -> view instanceof EditText).getAnimation());
		type(form, GBFieldBasic.class, 0, "Ann");
		// A name plus an address with nothing after the @ must still be refused. No dialog is
		// confirmed here, and the request list must stay empty.
		type(form, GBFieldBasic.class, 1, "ann@");
		click(root, "Send");
		app.settle();
		assertTrue(received("/apiv3/submitForm").isEmpty());

		type(form, GBFieldBasic.class, 1, "ann@example.com");
		send(root);
		StubBackend.await(() -> "Thank you, the form is sent".equals(ShadowToast.getTextOfLatestToast()));
		// The fields travel as one JSON string in the datas parameter, keyed by field id (f1, f2).
		// Comparing parsed trees ignores key order and spacing.
		assertEquals(new ObjectMapper().readTree("{\"f1\":\"Ann\",\"f2\":\"ann@example.com\"}"),
				new ObjectMapper().readTree(received("/apiv3/submitForm").get(0).get("datas")));
		assertEquals("0", received("/apiv3/submitForm").get(0).get("nbFilesUploaded"));
		// After a successful send the form resets, so the first field reads as empty again.
		assertEquals("", ((EditText) find(form, view -> view instanceof EditText)).getText().toString());
	}

	@Test
	public void aLoggedInUsersNameAndMailArePrefilled() throws Exception
	{
		app.start();
		// The user logs in before the forms section opens, so the form is built with that user's
		// name and mail. The section is then opened on whichever activity is on top after login.
		ViewFinder.login("demo");
		((AbsRootBrowsingActivity<?>) app.top()).openSectionId("forms");
		View form = form(app.settle()).getView();
		assertNotNull(ViewFinder.find(form, view -> view instanceof EditText && "Demo User".contentEquals(((EditText) view).getText())));
		assertNotNull(ViewFinder.find(form, view -> view instanceof EditText && "demo@example.com".contentEquals(((EditText) view).getText())));
	}

	@Test
	public void aPickedPhotoIsPreviewedThenUploadedForTheAnswer() throws Exception
	{
		app.grantLocation = true;
		Activity root = open("forms");
		View form = form(root).getView();
		click(root, "Add a photo");
		app.settle();
		Intent chooser = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		// A 40×30 PNG written to a temporary file acts as the picked photo.
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo))
		{
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// The chooser intent is handed back as the request, paired with RESULT_OK and the file's
		// URI. This routes the result to the photo field, which must then show a preview inside
		// its GBFieldFile.
		shadowOf(root).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ImageView preview = find(form, view -> view instanceof ImageView && view.getParent() instanceof GBFieldFile);
		assertNotNull(preview.getDrawable());

		type(form, GBFieldBasic.class, 0, "Ann");
		type(form, GBFieldBasic.class, 1, "ann@example.com");
		send(root);
		StubBackend.await(() -> received("/apiv3/submitItemForm").size() == 1);
		Map<String, String> upload = received("/apiv3/submitItemForm").get(0);
		assertEquals("f3", upload.get("id_field"));
		// The upload carries the id_reponse of the form answer posted first, which ties the file
		// to that answer. Its file.size equals the file's byte count on disk.
		assertEquals(received("/apiv3/submitForm").get(0).get("id_reponse"), upload.get("id_reponse"));
		assertEquals(String.valueOf(photo.length()), upload.get("file.size"));
		assertEquals("1", upload.get("nbFilesUploaded"));
	}

	@Test
	public void aRefusedFormToastsTheErrorMessage() throws Exception
	{
		// A second server is started with the forms addon off, and it is stopped in finally even
		// when an assertion fails. Sending to it must end in the error toast rather than the
		// thank-you toast.
		StubServer closed = ViewFinder.serverWithAddonOff("forms.json", "forms");
		try
		{
			app = new AppRunner(closed, null);
			Activity root = open("forms");
			type(form(root).getView(), GBFieldBasic.class, 0, "Ann");
			type(form(root).getView(), GBFieldBasic.class, 1, "ann@example.com");
			send(root);
			StubBackend.await(() -> "The form could not be sent".equals(ShadowToast.getTextOfLatestToast()));
		}
		finally
		{
			closed.stop();
		}
	}

	@Test
	public void headerLinksDialAndMail()
	{
		Activity root = open("forms");
		WebView header = (WebView) form(root).getView().findViewById(R.id.form_webview);
		// Both URLs go straight to the header's WebViewClient, as if the user had tapped those
		// links.
		shadowOf(header).getWebViewClient().shouldOverrideUrlLoading(header, "tel:1");
		shadowOf(header).getWebViewClient().shouldOverrideUrlLoading(header, "mailto:a@b.c");
		app.settle();

		// The tel link produced a dial intent, recorded just before the last entry. The mailto
		// link is wrapped in a chooser, and its inner intent carries an empty subject and body.
		assertEquals(Intent.ACTION_DIAL, app.outside.get(app.outside.size() - 2).getAction());
		Intent mail = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:a@b.c?subject=&body=", mail.getDataString());
	}

	@Test
	public void aContributionIsPostedOnlyWithAValidEmail() throws Exception
	{
		Activity root = open("submit");
		click(root, "Write an article");
		Activity detail = app.settle();
		assertTrue(detail instanceof SubmitDetailClassicActivity);
		assertEquals(View.GONE, detail.findViewById(R.id.submit_detail_classic_media_container).getVisibility());

		((EditText) detail.findViewById(R.id.submit_detail_classic_email_edittext)).setText("ann@example");
		((EditText) detail.findViewById(R.id.submit_detail_classic_text_edittext)).setText("Hello");
		// An address with no dot after the @ is refused, and nothing reaches /apiv3/submit.
		click(detail, "Post");
		app.settle();
		assertTrue(received("/apiv3/submit").isEmpty());

		((EditText) detail.findViewById(R.id.submit_detail_classic_email_edittext)).setText("ann@example.com");
		// With a valid address the post goes through, sending author, content and the type chosen
		// by the tapped button.
		click(detail, "Post");
		StubBackend.await(() -> received("/apiv3/submit").size() == 1);
		assertEquals("ann@example.com", received("/apiv3/submit").get(0).get("author"));
		assertEquals("Hello", received("/apiv3/submit").get(0).get("content"));
		assertEquals("article", received("/apiv3/submit").get(0).get("type"));
		// After posting, the detail screen closes and the root browsing activity is on top again.
		assertTrue(app.settle() instanceof AbsRootBrowsingActivity);
	}

	@Test
	public void aContributedPhotoShowsScaledAndIsPosted() throws Exception
	{
		app.grantLocation = true;
		Activity root = open("submit");
		click(root, "Send a photo");
		Activity detail = app.settle();
		detail.findViewById(R.id.submit_detail_classic_media).performClick();
		app.settle();
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo))
		{
			// A 2000×1500 image is large enough that the displayed preview must come out narrower.
			android.graphics.Bitmap.createBitmap(2000, 1500, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(detail).receiveResult(app.outside.get(app.outside.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ImageView media = (ImageView) detail.findViewById(R.id.submit_detail_classic_media);
		assertTrue(((android.graphics.drawable.BitmapDrawable) media.getDrawable()).getBitmap().getWidth() < 2000);

		((EditText) detail.findViewById(R.id.submit_detail_classic_email_edittext)).setText("ann@example.com");
		click(detail, "Post");
		StubBackend.await(() -> received("/apiv3/submit").size() == 1);
		assertEquals("photo", received("/apiv3/submit").get(0).get("type"));
		// media.size equals the file's byte count, even though the shown bitmap was scaled.
		assertEquals(String.valueOf(photo.length()), received("/apiv3/submit").get(0).get("media.size"));
	}
}
