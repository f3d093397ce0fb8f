/*
 * Picks a recipient. onCreate checks the login and shows the users passed by startActivity. Only
 * when there are none does it download them, appending them as they arrive. A tap opens
 * ChatDetailActivity as a new conversation and closes this picker.
 */
package com.obvizo.v2.core.chat.search.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the user to write to: the users given (extra "users"), or, when none is given, every user
 * that accepts contact; a tap opens the conversation with that user.
 */
public class ChatNewMessageActivity extends FragmentActivity implements GBChatApiManager.GBChatListApiListener
{
	private String mSectionId;
	/**
	 * Backed by the list from the extra when there is one, so downloaded users are added to that
	 * list.
	 */
	private ArrayAdapter<GBUserChat> mUsers;

	public static void startActivity(Context context, String sectionId, ArrayList<GBUserChat> users)
	{
		Intent intent = new Intent(context, ChatNewMessageActivity.class);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("users", users);
		context.startActivity(intent);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSectionId = getIntent().getStringExtra("sectionId");
		// When the login check answers false, onCreate stops before any layout is set.
		if (!Utils.startingLoggedinUsersActivity(this, mSectionId))
			return;
		setContentView(R.layout.chat_new_message_activity);
		findViewById(R.id.chat_users_root).setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));

		TextView close = (TextView) findViewById(R.id.chat_users_close_button);
		close.setText(Languages.getCancel());
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// Null when no "users" extra was put; the cast is unchecked, hence the annotation on
		// onCreate.
		ArrayList<GBUserChat> users = (ArrayList<GBUserChat>) getIntent().getSerializableExtra("users");
		mUsers = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, users == null ? new ArrayList<GBUserChat>() : users);
		ListView list = (ListView) findViewById(R.id.chat_users_list);
		list.setAdapter(mUsers);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// true marks the conversation as one the user starts; finishing means back from it
				// skips this picker.
				ChatDetailActivity.startActivity(ChatNewMessageActivity.this, mSectionId, mUsers.getItem(position), true);
				finish();
			}
		});

		// An empty given list also leads here; null ids ask for every user that accepts contact.
		if (mUsers.isEmpty())
			GBChatApiManager.instance().getInfoChatUsersListAsync(null, this);
	}

	@Override
	public void onUserListDownload(Map<String, GBUserChat> users)
	{
		// Appends in the order of the answer; the adapter redraws itself.
		mUsers.addAll(users.values());
	}

	/**
	 * Empty: this screen never asks for conversations.
	 */
	@Override
	public void onRequestSuccess(List<GBChatConversation> listConversation)
	{
	}

	@Override
	public void onRequestFailed()
	{
		Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
	}
}
