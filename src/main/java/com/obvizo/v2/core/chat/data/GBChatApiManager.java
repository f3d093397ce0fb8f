package com.obvizo.v2.core.chat.data;

import android.os.Handler;
import android.os.Looper;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.data.GBAppApiUser;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The chat between users of the app's backend (/apiv3/chat/...; the logged-in user's token): the
 * users it can reach (kept in a cache by id), the user's conversations, a conversation with one user,
 * sending a message.
 * Requests run off the main thread; listeners are answered on it.
 */
public class GBChatApiManager
{
	private static final String TAG = GBChatApiManager.class.getSimpleName();
	private static GBChatApiManager sInstance;

	private final Map<String, GBUserChat> mUsersCache = Collections.synchronizedMap(new LinkedHashMap<String, GBUserChat>());
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final AtomicInteger mRequestIds = new AtomicInteger();

	/** Answers of the chat requests. */
	public interface GBChatListApiListener
	{
		void onRequestSuccess(List<GBChatConversation> listConversation);

		void onRequestFailed();

		void onUserListDownload(Map<String, GBUserChat> users);
	}

	public static synchronized GBChatApiManager instance()
	{
		if (sInstance == null)
			sInstance = new GBChatApiManager();
		return sInstance;
	}

	/** The users downloaded so far, by id. */
	public Map<String, GBUserChat> getChatListUsersCache()
	{
		return mUsersCache;
	}

	/**
	 * Downloads the users with these ids (comma-separated; null: every user that accepts contact)
	 * into the cache, then gives them to onUserListDownload. Returns the request's number.
	 */
	public int getInfoChatUsersListAsync(String userIds, final GBChatListApiListener listener)
	{
		String query = userIds == null ? "" : "&ids=" + android.net.Uri.encode(userIds);
		request("users?token=" + token() + query, null, new Answer()
		{
			@Override
			public void onAnswer(JSONObject answer)
			{
				Map<String, GBUserChat> users = new LinkedHashMap<>();
				JSONArray array = answer.optJSONArray("users");
				for (int i = 0; array != null && i < array.length(); i++)
				{
					JSONObject user = array.optJSONObject(i);
					GBUserChat chatUser = new GBUserChat(user.optString("id"), user.optString("name"), user.optString("urlPhoto", null));
					users.put(chatUser.getUserId(), chatUser);
				}
				mUsersCache.putAll(users);
				listener.onUserListDownload(users);
			}
		}, listener);
		return mRequestIds.incrementAndGet();
	}

	/** The conversation with the user, as a list of one. */
	public void getConversationAsync(String userId, GBChatListApiListener listener)
	{
		request("conversation?token=" + token() + "&with=" + android.net.Uri.encode(userId), null, conversationAnswer(listener), listener);
	}

	/** The user's conversations, one for each user that messages were exchanged with. */
	public void getConversationsListAsync(GBChatListApiListener listener)
	{
		request("conversations?token=" + token(), null, conversationAnswer(listener), listener);
	}

	/** Sends the text to the user; answers with the conversation as it is then. */
	public void sendMessageAsync(String userId, String text, GBChatListApiListener listener)
	{
		Map<String, String> params = new LinkedHashMap<>();
		params.put("token", token());
		params.put("to", userId);
		params.put("text", text);
		request("send", params, conversationAnswer(listener), listener);
	}

	private static String token()
	{
		String token = GBAppApiUser.instance().getToken();
		return token == null ? "" : android.net.Uri.encode(token);
	}

	private interface Answer
	{
		void onAnswer(JSONObject answer);
	}

	private static Answer conversationAnswer(final GBChatListApiListener listener)
	{
		return new Answer()
		{
			@Override
			public void onAnswer(JSONObject answer)
			{
				List<GBChatConversation> conversations = new ArrayList<>();
				JSONArray array = answer.optJSONArray("conversations");
				for (int i = 0; array != null && i < array.length(); i++)
				{
					JSONObject json = array.optJSONObject(i);
					GBChatConversation conversation = new GBChatConversation(json.optString("userId"));
					JSONArray messages = json.optJSONArray("messages");
					for (int m = 0; messages != null && m < messages.length(); m++)
					{
						JSONObject message = messages.optJSONObject(m);
						conversation.getMessages().add(new GBChatConversation.Message(message.optString("from"), message.optString("text"), message.optString("date")));
					}
					conversations.add(conversation);
				}
				listener.onRequestSuccess(conversations);
			}
		};
	}

	/** GET (params null) or POST of /apiv3/chat/&lt;path&gt;; an "ok" answer goes to onAnswer, else onRequestFailed. */
	private void request(final String path, final Map<String, String> params, final Answer onAnswer, final GBChatListApiListener listener)
	{
		final String url = DataManager.absolute("/apiv3/chat/" + path);
		mExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				HttpResult result = params == null ? GBNetworkManager.instance().get(url, null) : GBNetworkManager.instance().post(url, params);
				JSONObject answer = null;
				try
				{
					answer = new JSONObject(new String(IOUtils.toByteArray(result.getDownloadStream()), StandardCharsets.UTF_8));
				}
				catch (Exception e)
				{
					GBLog.w(TAG, "No answer from " + url);
				}
				final JSONObject json = answer;
				mMainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (json != null && "ok".equals(json.optString("stat")))
							onAnswer.onAnswer(json);
						else
							listener.onRequestFailed();
					}
				});
			}
		});
	}
}
