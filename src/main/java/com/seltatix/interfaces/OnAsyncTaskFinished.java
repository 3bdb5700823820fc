package com.seltatix.interfaces;

/**
 * AsyncTask finished 
 *
 */
public interface OnAsyncTaskFinished {
	/**
	 * Delivers the link, position and description when the task completes.
	 */
	public void onAsyncTaskFinished(String link, int position, String description);
}
