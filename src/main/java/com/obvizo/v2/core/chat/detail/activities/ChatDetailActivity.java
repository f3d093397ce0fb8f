/*
 * Shows one conversation and sends messages to it through GBChatApiManager. onCreate checks the
 * login, and opens the chat section instead when no user id came. Otherwise it builds the list and
 * the send field, then asks for the conversation. The answer to that load and the answer to every
 * send both land in onRequestSuccess, which redraws the whole list. Failures show a toast; the
 * user-list callback stays empty because this screen never asks for users.
 */
package com.obvizo.v2.core.chat.detail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The conversation with one user (extras "userId", "userName", "sectionId"): the messages, oldest
 * first, each after its sender's name, and a field to send a new one. Without a user, the chat
 * section (sectionId) opens instead.
 */
public class ChatDetailActivity extends FragmentActivity implements GBChatApiManager.GBChatListApiListener
{
	/**
	 * The other user's id from the "userId" extra; both the first load and every send use it.
	 */
	private String mUserId;
	private String mUserName;
	/**
	 * One string per message, "name: text"; refilled from scratch on each answer.
	 */
	private ArrayAdapter<String> mMessages;
	private EditText mMessageEdit;

	/** Opens the conversation with the user (newMessage: a conversation that the user starts). */
	public static void startActivity(Context context, String sectionId, GBUserChat user, boolean newMessage)
	{
		Intent intent = new Intent(context, ChatDetailActivity.class);
		intent.putExtra("sectionId", sectionId);
		// user must not be null: its id, name and photo url are read here.
		intent.putExtra("userId", user.getUserId());
		intent.putExtra("userName", user.getName());
		intent.putExtra("userPic", user.getUrlPhoto());
		intent.putExtra("newMessage", newMessage);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the login check answers false, onCreate stops here, with no layout set and no
		// request made.
		if (!Utils.startingLoggedinUsersActivity(this, getIntent().getStringExtra("sectionId")))
			return;
		String sectionId = getIntent().getStringExtra("sectionId");
		if (!Utils.isStringValid(getIntent().getStringExtra("userId")))
		{
			// a push from a sender not loaded yet names no user: the conversations show theirs
			GBLinkNavigationController.openLinkNavigation(this, GBLinkNavigationController.generateSectionLinkNavigation(sectionId, null));
			// Finishing leaves the chat section in place of this screen, which has nothing to
			// show.
			finish();
			return;
		}
		setContentView(R.layout.chat_detail_activity);
		findViewById(R.id.chat_root).setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(sectionId));
		mUserId = getIntent().getStringExtra("userId");
		mUserName = getIntent().getStringExtra("userName");

		TextView close = (TextView) findViewById(R.id.chat_close_button);
		close.setText(Languages.getCancel());
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		((TextView) findViewById(R.id.chat_title)).setText(mUserName);

		mMessages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.chat_messages)).setAdapter(mMessages);

		mMessageEdit = (EditText) findViewById(R.id.chat_message_edit);
		mMessageEdit.setHint(Languages.getEnterText());
		Button send = (Button) findViewById(R.id.chat_send_button);
		send.setText(Languages.getEnvoyer());
		send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Trimmed, so a text of spaces only is never sent; the field is emptied before any
				// answer comes, whether the send then succeeds or fails.
				String text = mMessageEdit.getText().toString().trim();
				if (Utils.isStringValid(text) && Utils.isStringValid(mUserId))
				{
					mMessageEdit.setText("");
					// The answer is the conversation after the send, so onRequestSuccess shows the
					// new message with the earlier ones.
					GBChatApiManager.instance().sendMessageAsync(mUserId, text, ChatDetailActivity.this);
				}
			}
		});

		if (Utils.isStringValid(mUserId))
			GBChatApiManager.instance().getConversationAsync(mUserId, this);
	}

	@Override
	public void onRequestSuccess(List<GBChatConversation> listConversation)
	{
		// Clearing first makes each answer replace the list rather than append to it;
		// ArrayAdapter's add redraws the rows by itself.
		mMessages.clear();
		String me = GBAppApiUser.instance().getId();
		// Messages keep the order they came in; one from the logged-in user shows the user's
		// display name, any other the "userName" extra, so the text "hello" from the other user
		// becomes that name followed by ": hello".
		for (GBChatConversation conversation : listConversation)
			for (GBChatConversation.Message message : conversation.getMessages())
				mMessages.add((message.getFromUserId().equals(me) ? GBAppApiUser.instance().getDisplayName() : mUserName) + ": " + message.getText());
	}

	@Override
	public void onRequestFailed()
	{
		// Covers both a failed load and a failed send.
		Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUserListDownload(Map<String, GBUserChat> users)
	{
	}
}
