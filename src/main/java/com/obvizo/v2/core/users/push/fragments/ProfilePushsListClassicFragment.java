/*
 * Shows the push notifications the backend has on record for this device as a two-line list,
 * message over date. onCreateView builds the list and calls loadPushs, which asks the backend in
 * the background through request and fills the list on the main thread. An empty list shows the
 * empty view, whose text tells apart an empty history and a failed request. The static request is
 * shared by the pushes screens: it reads the device's UDID from the stats preferences and sends it
 * with each call.
 */
package com.obvizo.v2.core.users.push.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pushes that this device received, newest first, as the backend keeps them
 * (/apiv3/pushes/history?udid=..., {"items": [{"message", "date"}]}).
 */
public class ProfilePushsListClassicFragment extends SimpleNavbarFragment
{
	/**
	 * Log tag of request's warnings; request is static, so it uses this instead of anything of an
	 * instance.
	 */
	private static final String TAG = ProfilePushsListClassicFragment.class.getSimpleName();

	private ListView mList;
	private TextView mEmpty;

	/**
	 * Builds the fragment for this section; the section id reaches the base fragment, which
	 * supplies the section's colours here.
	 */
	public static ProfilePushsListClassicFragment newInstance(String sectionId)
	{
		return new ProfilePushsListClassicFragment(sectionId);
	}

	/**
	 * The no-argument constructor is the one Android uses when it re-creates the fragment.
	 */
	public ProfilePushsListClassicFragment()
	{
		super();
	}

	public ProfilePushsListClassicFragment(String sectionId)
	{
		super(sectionId, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showBackButton(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The base view holds the navbar and the content container; this view is the one returned,
		// and the list goes into the container.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mNavbar.getTitle().setText(Languages.getPush());
		// With attachToRoot true, inflate returns the content container itself, so the lookups
		// below search the whole container.
		View content = inflater.inflate(R.layout.profile_pushs_list_fragment, getContentView(), true);
		mList = (ListView) content.findViewById(R.id.pushs_list);
		mEmpty = (TextView) content.findViewById(R.id.pushs_empty);
		mEmpty.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		// The list shows mEmpty only while the adapter has no rows, so its text below applies only
		// to an empty list.
		mList.setEmptyView(mEmpty);
		// A request is made each time the view is built, so coming back to the screen fetches the
		// history again.
		loadPushs();
		return v;
	}

	private void loadPushs()
	{
		new AsyncTask<Void, Void, JSONObject>()
		{
			@Override
			protected JSONObject doInBackground(Void... params)
			{
				return request("history", null);
			}

			@Override
			protected void onPostExecute(JSONObject answer)
			{
				// The answer can come after the fragment has left its activity; without one there
				// is no context for the adapter, so the answer is dropped.
				if (getActivity() == null)
					return;
				List<Map<String, String>> rows = new ArrayList<>();
				// A null answer or one without an "items" array gives no rows.
				JSONArray items = answer == null ? null : answer.optJSONArray("items");
				for (int i = 0; items != null && i < items.length(); i++)
				{
					JSONObject push = items.optJSONObject(i);
					Map<String, String> row = new HashMap<>();
					// optString gives "" for a missing key, so a push without a date still makes a
					// row.
					row.put("message", push.optString("message"));
					row.put("date", push.optString("date"));
					rows.add(row);
				}
				// Example: {"items": []} gives no rows and the empty-list string; a null answer
				// (error, non-2XX, unreadable body) gives the error text.
				mEmpty.setText(answer == null ? Languages.getSomethingWrongHappened() : getString(R.string.pushs_empty));
				// The "message" and "date" keys map in order onto text1 and text2 of the two-line
				// row.
				mList.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2, new String[] { "message", "date" },
						new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		}.execute();
	}

	/**
	 * GET (params null) or POST of /apiv3/pushes/&lt;action&gt; for this device (its UDID); the answer,
	 * null when there is none. Runs off the main thread.
	 */
	static JSONObject request(String action, Map<String, String> params)
	{
		// The application context is used because request is static and runs on a background
		// thread.
		Context context = GBApplication.getAppContext();
		// The UDID comes from the stats preferences of the current sandbox prefix; a missing one
		// gives "".
		String udid = context.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
				.getString("UDID", "");
		Map<String, String> all = new HashMap<>();
		if (params != null)
			all.putAll(params);
		// Put after params, so it overrides any "udid" the caller passed.
		all.put("udid", udid);
		String url = DataManager.absolute("/apiv3/pushes/" + action);
		// Example: action "history" with null params gives a GET of
		// /apiv3/pushes/history?udid=<encoded udid>; with params it is a POST of params plus udid.
		HttpResult result = params == null ? GBNetworkManager.instance().get(url + "?udid=" + android.net.Uri.encode(udid), null)
				: GBNetworkManager.instance().post(url, all);
		try
		{
			// Only a 2XX answer is read: its whole body is decoded as UTF-8 and parsed as one JSON
			// object.
			return result.is2XX() ? new JSONObject(new String(IOUtils.toByteArray(result.getDownloadStream()), StandardCharsets.UTF_8)) : null;
		}
		catch (Exception e)
		{
			// A failed read or a body that is not a JSON object ends here and gives null.
			GBLog.w(TAG, "No answer from /apiv3/pushes/" + action, e);
			return null;
		}
	}
}
