package com.obvizo.v2.core.data.models;

import java.util.ArrayList;
import java.util.List;

/** The messages exchanged between the logged-in user and another user, oldest first. */
public class GBChatConversation
{
	/** One message: its sender's id, text and date (as the backend writes it). */
	public static class Message
	{
		private final String mFromUserId;
		private final String mText;
		private final String mDate;

		public Message(String fromUserId, String text, String date)
		{
			mFromUserId = fromUserId;
			mText = text;
			mDate = date;
		}

		public String getFromUserId()
		{
			return mFromUserId;
		}

		public String getText()
		{
			return mText;
		}

		public String getDate()
		{
			return mDate;
		}
	}

	private final String mUserId;
	private final List<Message> mMessages = new ArrayList<>();

	public GBChatConversation(String userId)
	{
		mUserId = userId;
	}

	/** The other user's id. */
	public String getUserId()
	{
		return mUserId;
	}

	public List<Message> getMessages()
	{
		return mMessages;
	}
}
