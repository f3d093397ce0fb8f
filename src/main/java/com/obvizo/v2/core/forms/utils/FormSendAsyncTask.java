/*
 * Submits a form to the server in two phases on a background thread. The first phase is one POST
 * carrying the form JSON plus platform, version and device fields. The second is one multipart
 * upload per queued file, each tagged with the response id that the first POST returned. A
 * non-cancelable progress dialog is shown before the work and dismissed after; when files are
 * queued it becomes a horizontal bar fed by upload progress. The result goes to a weakly held
 * listener, and the form JSON must be the first argument passed to execute.
 */
package com.obvizo.v2.core.forms.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBFileToUpload;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Boolean result is true only when the form POST returned 2xx JSON without an "error" status
 * and every file upload also succeeded.
 */
public class FormSendAsyncTask extends AsyncTask<String, Integer, Boolean>
{
	
	private static final String TAG = FormSendAsyncTask.class.getSimpleName();
	private ProgressDialog mProgressDialog;
	private String mSectionId;
	/**
	 * Private copy of the caller's map, so later changes to that map do not affect the uploads.
	 * Keys are sent as id_field and values are local file paths.
	 */
	private Map<String, String> mFilesToSend;
	/**
	 * Held weakly so a running upload does not keep the listener alive. If it has been collected,
	 * the result is dropped.
	 */
	private WeakReference<OnSendFormListener> mOnSendFormListenerRef;
	
	public FormSendAsyncTask(Context context, String secionId, Map<String, String> filesToSend, OnSendFormListener pListener)
	{
		mProgressDialog = new ProgressDialog(context);
		// Passing a null map throws here, because the HashMap copy constructor rejects null.
		mFilesToSend = new HashMap<String, String>(filesToSend);
		mOnSendFormListenerRef = new WeakReference<FormSendAsyncTask.OnSendFormListener>(pListener);
		mSectionId = secionId;
		
		mProgressDialog.setMessage(Languages.getPullToRefreshLoading());
		mProgressDialog.setCancelable(false);
		
		// if at least 1 file to send we display the progress bar
		if(mFilesToSend.size() > 0)
		{
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.splash_progress));
			// A null format hides the "current/max" text, leaving only the percentage next to the
			// bar.
			mProgressDialog.setProgressNumberFormat(null);
		}
	}
	
	@Override
	protected void onPreExecute() {
		mProgressDialog.show();
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		// send non file parts
		HttpResult httpResult = GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/apiv3/submitForm/" + mSectionId + "/", getSendFormParams(params[0]));
		
		// Any non-2xx answer to the form POST ends the task with false before any file is sent.
		if (!httpResult.is2XX())
		{
			GBLog.w(TAG, "Impossible to submit POST request");
			return false;
		}
		else
		{
			JSONObject jsonResponse = null;
			try {
				// A body that is not a JSON object leaves jsonResponse null, which yields false
				// just below.
				jsonResponse = new JSONObject(Utils.getTextFromStream(httpResult.getDownloadStream()));
			} catch (JSONException e) {
				GBLog.e(TAG, "error while parsing response", e);
			}
			
			if(jsonResponse == null)
			{
				return false;
			}
			else
			{
				GBLog.d(TAG, "response received = " + jsonResponse.toString());
				// optString gives "" when "stat" is absent, so only an explicit "error" fails.
				// "pending", a missing status or any other value go on to the file uploads.
				String status = jsonResponse.optString("stat");
				if("error".contentEquals(status))
				{
					return false;
				}
				else if("pending".contentEquals(status))
				{
					// nothing to do
				}
				
				// Defaults to "" when absent, and is still sent with every file.
				String idResponse = jsonResponse.optString("id_reponse");
				GBLog.i(TAG, "id response = " + idResponse);
				
				// stop uploading files after the first failure
				boolean finalRes = true;
				for (Map.Entry<String, String> entry : mFilesToSend.entrySet()) {
					// Because && short-circuits, once one upload fails the remaining entries are
					// skipped and finalRes stays false. HashMap order decides which files go
					// first. With no files the result is true.
					finalRes = finalRes && doSubmitItemForm(idResponse, entry.getKey(), entry.getValue());
				}
				return finalRes;
				
			}
		}
	}
	
	@Override
	protected void onPostExecute(Boolean success) {
		
		mProgressDialog.dismiss();
		// The listener is only called if it is still reachable. It receives false for any failure
		// in either phase.
		if (mOnSendFormListenerRef.get() != null)
		{
			mOnSendFormListenerRef.get().onSendFormFinished(success);
		}
		
	}
	@Override
	protected void onProgressUpdate(Integer... progress) {
		// progress[0] is the percentage of the current file only, so the bar starts again for each
		// file.
		mProgressDialog.setProgress(progress[0]);
	}
	
	public interface OnSendFormListener
	{
		void onSendFormFinished(boolean success);
	}
	
	/**
	 * Builds the form POST fields. nbFilesUploaded announces how many uploads will follow. version
	 * is left out if the package lookup throws, local=1 marks sandbox builds, and udid is sent
	 * only if one was stored.
	 */
	private Map<String, String> getSendFormParams(String jsonDataString) {
		Map<String, String> params = new HashMap<String, String>();
		
		
		params.put("datas", jsonDataString);
		params.put("platform", "android");
		params.put("nbFilesUploaded", mFilesToSend.size() + "" );
		
		try {
			params.put("version", GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode + "");
		} catch (Exception e) {
			GBLog.e(TAG, "version code impossible to get" , e );
		}
		if (GBApplication.isSandboxApp()) {
			params.put("local", "1" );
		}
		
		// The preferences name gets the sandbox prefix, so a sandbox app reads its own stored
		// UDID.
		SharedPreferences statPreferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		String udid = statPreferences.getString("UDID", null);
		if(udid != null)
		{
			params.put("udid", udid );
		}
		
		return params;
	}
	
	/**
	 * Uploads one file against the given response id. It returns false on a non-2xx reply, on any
	 * exception, including a bad path, or when the reply's status is "error".
	 */
	private boolean doSubmitItemForm(String responseId, String id_field, String filePath)
	{
		boolean success;
		
		try {
			
			GBFileToUpload fileToUpload = new GBFileToUpload(filePath);
			final long totalSize = fileToUpload.getFileTotalSize();
			
			fileToUpload.setListener(
					new GBFileToUpload.GBProgressSubmitListener() {
						
						@Override
						public void transferred( long num )
						{
							// Float division avoids integer truncation. For example, 250000 of
							// 1000000 bytes gives 0.25 × 100 = 25.
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					}
				);
			
			// PARTIE HTTP REQUEST -----------------------------------

			HttpResult httpResult = GBNetworkManager.instance().postWithGBFileToUpload(GBLinksManager.getAppBaseURL() + "/apiv3/submitItemForm/" + mSectionId + "/",
					getSubmitFormItemParams(responseId, id_field), 90000, "file", fileToUpload);

			if (!httpResult.is2XX())
			{
				GBLog.w(TAG, "Impossible to submit POST request");
				return false;
			}
			else
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResult.getDownloadStream()));
				// Only the first line of the reply is read and judged as JSON.
				String out = reader.readLine();
                reader.close();

                GBLog.d(TAG, "String paragraph_id received : "+out);
				success = getResponseStatusBoolean(out);
			}

		}
		catch (Exception e)
		{
			GBLog.e(TAG, "Eror while doing VideoUpload ", e);
			return false;
		}
		return success;

    }
	
	/**
	 * Returns true only for a non-null string that parses as a JSON object whose "stat" is not
	 * "error". For example, {"stat":"ok"} and {} give true, while null, unparsable text and
	 * {"stat":"error"} give false.
	 */
	private static boolean getResponseStatusBoolean(String response)
	{
		
		boolean responseStatus = false;
		
		if(response != null)
		{
			try {
				JSONObject jsonResponse = new JSONObject(response);
		
				if (!jsonResponse.optString("stat").contentEquals("error")) {
					responseStatus = true;
				}
			} catch (JSONException e) {
				// no need to log this
			}
		}
		return responseStatus;
	}
	
	/**
	 * Carries the same common fields as the form POST, without datas and udid, plus id_field and
	 * id_reponse, which tie this file to the submitted response.
	 */
	private Map<String, String> getSubmitFormItemParams(String responseId, String id_field)
	{
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("platform", "android");
		params.put("nbFilesUploaded", mFilesToSend.size() + "" );
		
		try {
			params.put("version", GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode + "");
		} catch (Exception e) {
			GBLog.e(TAG, "version code impossible to get" , e );
		}
		if (GBApplication.isSandboxApp()) {
			params.put("local", "1" );
		}
		params.put("id_field", id_field);
		params.put("id_reponse", responseId);
		
		
		return params;
	}
	
	
}
