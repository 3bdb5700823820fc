package com.seltatix.interfaces;

/**
 * AsyncTask finished 
 *
 */
public interface OnAsyncTaskFinished {
	/**
	 * Delivers the downloaded text (null on failure), the request id and the date when the task
	 * completes.
	 */
	public void onAsyncTaskFinished(String json, int requestId, String date);
}
