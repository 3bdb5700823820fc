/*
 * Runs one HttpHelper load on a background thread, optionally behind a modal progress dialog, and
 * hands the result back on the main thread. The dialog and listener references are cleared after
 * delivery, so each instance serves a single execute call.
 */
package com.seltatix.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.seltatix.interfaces.OnAsyncTaskFinished;
import com.seltatix.utils.HttpHelper;

/**
 * Downloads url off the main thread and returns the text, requestId and date to the Context. The
 * Context must implement OnAsyncTaskFinished, or the constructor throws ClassCastException.
 */
public class AsyncGetJson extends AsyncTask<Void, Void, String>{

	String tag="AsyncGetJson";
	Context context;
	String url, date;
	ProgressDialog dialog;
	int stringId, requestId;
	OnAsyncTaskFinished listener;

	public AsyncGetJson(Context context, String url, int stringId, int requestId, String date) {
		this.url = url;
		this.date = date;
		this.context = context;
		this.stringId = stringId;
		this.requestId = requestId;
		dialog = new ProgressDialog(context);
		listener = (OnAsyncTaskFinished) context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A stringId of -1 skips the dialog; any other value must be a valid string resource for
		// the message.
		if(stringId != -1)
		{
			dialog.setMessage(context.getResources().getString(stringId));
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		String json = HttpHelper.loadString(context, url);
		return json;
	}

	@Override
	protected void onPostExecute(String json) {
		super.onPostExecute(json);
		// Exceptions thrown by the listener are caught and printed, so a failing callback does not
		// crash the task, and the references are cleared either way.
		try 
		{
			if (dialog.isShowing()) 
				dialog.dismiss();
			listener.onAsyncTaskFinished(json, requestId, date);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		listener = null;
		dialog = null;
	}

}
