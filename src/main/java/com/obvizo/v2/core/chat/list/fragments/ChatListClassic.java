/*
 * Lists the user's conversations in two requests. onResume asks for the conversations, and
 * onRequestSuccess keeps them in mConversations and asks for their users by id. onUserListDownload
 * then fills the list with those users in the conversations' order. A tap opens ChatDetailActivity
 * with the tapped user.
 */
package com.obvizo.v2.core.chat.list.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The chat section's screen: the logged-in user's conversations, each naming the other user; a tap
 * opens the conversation. Loaded again each time the screen shows, so that a conversation started
 * meanwhile appears.
 */
public class ChatListClassic extends SimpleNavbarFragment implements GBChatApiManager.GBChatListApiListener
{
	/**
	 * Kept between the two answers, so the users can be put in conversation order.
	 */
	private List<GBChatConversation> mConversations = new ArrayList<>();
	/**
	 * Rows hold users rather than conversations, so a tap has the user that ChatDetailActivity
	 * needs; ArrayAdapter shows each one through toString.
	 */
	private ArrayAdapter<GBUserChat> mUsers;
	private TextView mEmpty;

	public ChatListClassic()
	{
		super();
	}

	public ChatListClassic(String sectionId)
	{
		super(sectionId, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		View content = inflater.inflate(R.layout.chat_list_fragment, getContentView(), true);
		ListView list = (ListView) content.findViewById(R.id.chat_conversations);
		mEmpty = (TextView) content.findViewById(R.id.chat_conversations_empty);
		mEmpty.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		// The list shows mEmpty whenever it has no rows; its text is set only after the users'
		// answer.
		list.setEmptyView(mEmpty);
		mUsers = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<GBUserChat>());
		list.setAdapter(mUsers);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ChatDetailActivity.startActivity(getActivity(), mSectionId, mUsers.getItem(position), false);
			}
		});
		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Asked on every resume, not once.
		GBChatApiManager.instance().getConversationsListAsync(this);
	}

	/** The conversations: their users' names are asked for next. */
	@Override
	public void onRequestSuccess(List<GBChatConversation> listConversation)
	{
		mConversations = listConversation;
		// Conversations with users "a" and "b" give the ids "a,b" for a single users request.
		List<String> ids = new ArrayList<>();
		for (GBChatConversation conversation : listConversation)
			ids.add(conversation.getUserId());
		// With no conversation there is nothing to ask, so the users' step runs at once on an
		// empty map, which empties the list.
		if (ids.isEmpty())
			onUserListDownload(Collections.<String, GBUserChat>emptyMap());
		else
			GBChatApiManager.instance().getInfoChatUsersListAsync(TextUtils.join(",", ids), this);
	}

	@Override
	public void onUserListDownload(Map<String, GBUserChat> users)
	{
		// Answers arrive on the main thread, possibly after the fragment has left its activity;
		// its views are then left alone.
		if (getActivity() == null)
			return;
		mUsers.clear();
		// Walking the conversations rather than the map keeps their order; a user missing from the
		// answer gets no row.
		for (GBChatConversation conversation : mConversations)
			if (users.containsKey(conversation.getUserId()))
				mUsers.add(users.get(conversation.getUserId()));
		// Set here so the empty text appears only once loading has ended.
		mEmpty.setText(R.string.chat_empty);
	}

	@Override
	public void onRequestFailed()
	{
		// Same activity check as for the users' answer.
		if (getActivity() != null)
			Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
	}
}
