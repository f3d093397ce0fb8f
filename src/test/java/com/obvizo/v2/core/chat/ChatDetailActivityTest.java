/*
 * Tests chat against the rule's backend: login through GBApiUserManager, a chat notification built
 * by NotificationUtils, the conversation screen, and the chat section reached from the tab bar
 * menu. Asynchronous calls report through listeners that set the shared flag mDone, which the test
 * then awaits. loadSender resets that flag first, so each wait belongs to its own request.
 * Notifications are read back from Robolectric's shadow NotificationManager. Their content intent
 * is either built directly into ChatDetailActivity or sent as a tap, after which AppRunner
 * settles.
 */
package com.obvizo.v2.core.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.list.fragments.ChatListClassic;
import com.obvizo.v2.core.couponing.ViewFinder;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.notifications.utils.NotificationUtils;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * A chat push opens the conversation with its sender, where the user answers; the chat section lists the
 * conversations (against the backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/**
	 * The listener callbacks write this flag and the await lambdas read it. The login wait relies
	 * on its initial false value; loadSender clears it before each new request, so a true left
	 * from an earlier call cannot end the wait.
	 */
	private boolean mDone;

	@Test
	public void aChatPushOpensTheConversationWhereTheUserAnswers() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// Only onRequestSuccess sets the flag, so a failed login never ends the wait as if it had
		// succeeded.
		GBApiUserManager.instance().doInternLogin(context, "demo", "secret", new GBApiUserManager.GBApiUserListener()
		{
			public void onRequestSuccess()
			{
				mDone = true;
			}

			public void onRequestFailed()
			{
			}
		});
		StubBackend.await(() -> mDone);
		// The sender's user info is loaded before the push, so the conversation screen can take
		// its title from that sender.
		loadSender("a3");

		NotificationUtils.generateChatNotification(context, "Hi there", "m1", "a3", "c1", null);
		// Takes the first posted notification and the intent its tap would deliver; setup() then
		// runs ChatDetailActivity through create, start and resume with that intent.
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, tap).setup().get();
		assertEquals("Rita Sousa", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());

		((EditText) chat.findViewById(R.id.chat_message_edit)).setText("Hello Rita");
		// After the send, the list grows from the pushed message to two rows only once the post
		// comes back, hence the wait for a count of 2 before reading the rows.
		chat.findViewById(R.id.chat_send_button).performClick();
		ListView messages = (ListView) chat.findViewById(R.id.chat_messages);
		StubBackend.await(() -> messages.getAdapter().getCount() == 2);
		// Rows read "sender name: text", with the pushed message first and the answer second.
		assertEquals("Rita Sousa: Hi there", messages.getAdapter().getItem(0));
		assertEquals("Demo User: Hello Rita", messages.getAdapter().getItem(1));
		// The input field is emptied after a send.
		assertTrue(((EditText) chat.findViewById(R.id.chat_message_edit)).getText().toString().isEmpty());
	}

	@Test
	public void theChatOfTheOtherMenuListsTheConversationsAndOpensOneAsItsPushDoesLoggedOutItIsWalled() throws Exception
	{
		AppRunner app = new AppRunner(backend.server, null);
		Activity section = openChat(app);
		// While logged out, opening chat places a UserLoginFragment under the SECTION_OVERLAY tag
		// instead of the list.
		assertTrue(((FragmentActivity) section).getSupportFragmentManager().findFragmentByTag("SECTION_OVERLAY") instanceof UserLoginFragment);

		ViewFinder.login("demo");
		section = openChat(app);
		// After login the same path puts ChatListClassic in the home root's content area.
		assertTrue(((FragmentActivity) section).getSupportFragmentManager().findFragmentById(R.id.home_root_activity_content) instanceof ChatListClassic);
		ListView conversations = (ListView) section.findViewById(R.id.chat_conversations);
		assertEquals(1, conversations.getCount());
		assertEquals("Rita Sousa", ((TextView) conversations.getChildAt(0)).getText().toString());
		conversations.performItemClick(conversations.getChildAt(0), 0, 0);
		Activity chat = app.settle();
		assertTrue(chat instanceof ChatDetailActivity);
		// The conversation opened from the list starts with the same message the push carries.
		assertEquals("Rita Sousa: Hi there", ((ListView) chat.findViewById(R.id.chat_messages)).getAdapter().getItem(0));

		Context context = RuntimeEnvironment.getApplication();
		NotificationUtils.generateChatNotification(context, "Hi there", "m1", "a3", "c1", null);
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		Intent push = shadowOf(notification.contentIntent).getSavedIntent();
		// The five extras of a push's content intent must equal those of the intent the list row
		// opened, so both routes open the chat the same way; the extra's name serves as the
		// failure message.
		for (String extra : new String[] { "sectionId", "userId", "userName", "userPic", "newMessage" })
			assertEquals(extra, push.getExtras().get(extra), chat.getIntent().getExtras().get(extra));
	}

	@Test
	public void aPushFromASenderNotLoadedYetShowsTheConversationsOneTappedOverAnotherConversationShowsTheSenders() throws Exception
	{
		AppRunner app = new AppRunner(backend.server, null);
		ViewFinder.login("demo");
		app.start();
		// the app has just started: no sender is loaded yet
		GBChatApiManager.instance().getChatListUsersCache().clear();
		// With the sender unknown, the push opens the conversations list rather than the chat.
		Activity section = tapPush(app, "a3");
		assertTrue(((FragmentActivity) section).getSupportFragmentManager().findFragmentById(R.id.home_root_activity_content) instanceof ChatListClassic);
		ListView conversations = (ListView) section.findViewById(R.id.chat_conversations);
		assertEquals("Rita Sousa", ((TextView) conversations.getChildAt(0)).getText().toString());

		conversations.performItemClick(conversations.getChildAt(0), 0, 0);
		assertEquals("Rita Sousa", ((TextView) app.settle().findViewById(R.id.chat_title)).getText().toString());
		// Once the second sender is loaded, that sender's push opens their chat directly, even
		// though another chat is already on top.
		loadSender("a2");
		Activity chat = tapPush(app, "a2");
		assertTrue(chat instanceof ChatDetailActivity);
		assertEquals("Barred User", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
		app.back();
		// Back from that chat goes straight to the list, so the push replaced the earlier chat
		// instead of stacking on it.
		assertTrue(app.top() == section);
	}

	/** Posts a chat push from the sender and taps it; the screen on top then. */
	private static Activity tapPush(AppRunner app, String sender) throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears earlier notifications so that get(0) below is this push.
		notifications.cancelAll();
		NotificationUtils.generateChatNotification(context, "Hi there", "m1", sender, "c1", null);
		// send() fires the PendingIntent as a tap would, and settle() returns the activity it
		// brings up.
		shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
		return app.settle();
	}

	/** Loads the sender into the chat's users, as a first push from them does. */
	private void loadSender(String id) throws Exception
	{
		mDone = false;
		// Only onUserListDownload sets the flag, so the wait ends when the users map arrives and
		// not on the conversations.
		GBChatApiManager.instance().getInfoChatUsersListAsync(id, new GBChatApiManager.GBChatListApiListener()
		{
			public void onRequestSuccess(List<GBChatConversation> listConversation)
			{
			}

			public void onRequestFailed()
			{
			}

			public void onUserListDownload(Map<String, GBUserChat> users)
			{
				mDone = true;
			}
		});
		StubBackend.await(() -> mDone);
	}

	/** Starts the app and taps Chat in the tab bar's "More" menu; the screen it opens. */
	private static Activity openChat(AppRunner app)
	{
		Activity root = app.start();
		((LinearLayout) root.findViewById(R.id.layout_menu_elements_container)).getChildAt(2).performClick();
		app.settle();
		ViewFinder.click(root, "Chat");
		return app.settle();
	}
}
