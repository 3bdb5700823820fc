package com.seltatix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Loads the image for a list position into an ImageView on a background task. It reads the cached
 * copy in mPath first, then a local path, and then downloads over HTTP.
 */
public class ImageDownloader {
	private static final int timeoutConnection = 40000;
	private static int timeoutSocket = 40000;
	private Context mContext;
	private ArrayList<String> urls;
	final String tag = "ImageDownloader";
	String param;

	private final SparseArray<Bitmap> mBitmapCache = new SparseArray<Bitmap>();

	private String mPath;

	BitmapFactory.Options scaledOpts;

	public ImageDownloader(Context context, ArrayList<String> urls,
			String param, String path) {
		this.urls = urls;
		mContext = context;
		this.param = param;
		mPath = path;
		scaledOpts = new BitmapFactory.Options();
		// scaledOpts is only used to decode network responses; files on disk go through
		// BitmapScaler instead.
		scaledOpts.inPurgeable = true;
		File mCacheDirectory = new File(mPath);

		// Create the cache directory if it does not exist yet
		if (!mCacheDirectory.exists())
			mCacheDirectory.mkdirs();
	}

	/**
	 * Returns null when the view is null, holds some other drawable, or its task has already been
	 * collected.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Placeholder drawable that ties a view to its pending task; the weak reference lets a
	 * finished or cancelled task be collected while the view still shows the drawable.
	 */
	static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
		private final WeakReference<ImageView> viewHolderReference;
		private int position;

		public BitmapWorkerTask(ImageView holder, int position) {
			// Use a WeakReference to ensure the ImageView can be garbage
			// collected
			viewHolderReference = new WeakReference<ImageView>(holder);
			this.position = position;
		}

		// Decode image in background.
		@Override
		protected Bitmap doInBackground(Integer... params) {
			// The position comes from the constructor, and the arguments given to execute are
			// ignored. A null result is stored as well and replaces any earlier entry for this
			// position.
			final Bitmap bitmap = getCachedBitmap(position);
			mBitmapCache.put(position, bitmap);
			return bitmap;
		}

		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled()) {
				bitmap = null;
			}

			if (viewHolderReference != null && bitmap != null) {
				final ImageView holder = viewHolderReference.get();
				if (holder != null) {
					// Only the task still bound to the view may set the image. A recycled view
					// rebound to another position has a newer task, so the late result for the old
					// position is dropped.
					final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(holder);
					if (this == bitmapWorkerTask && holder != null) {
						holder.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	/**
	 * The placeholder has no bitmap, so the view shows nothing until loading finishes. If this
	 * view is already loading the same position, nothing new is started.
	 */
	public void drawPageImageView(ImageView holder, int position) {

		if (cancelPotentialWork(holder, position)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(holder, position);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(mContext
					.getResources(), null, task);
			holder.setImageDrawable(asyncDrawable);
			task.execute();
		}
	}

	/**
	 * Keeps a running task for the same position and returns false. A task for a different
	 * position is cancelled with interruption, and true is returned.
	 */
	public boolean cancelPotentialWork(ImageView holder, int position) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(holder);

		if (bitmapWorkerTask != null) {
			final int bitmapPosition = bitmapWorkerTask.position;
			if (bitmapPosition != position) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * Check if the file exists in some directory and get it in Bitmap form,
	 * otherwise download it and store it in the cache directory
	 * 
	 * @param position
	 *            Index of the URL in the list (its last segment is used as
	 *            the file name)
	 * @return Bitmap representation of the file or null
	 */
	private Bitmap getCachedBitmap(int position) {
		String url = urls.get(position);
		String mCachedBitmapFilePath;
		try {
			mCachedBitmapFilePath = mPath
					+ url.substring(url.lastIndexOf("/") + 1) + ".jpg";
		} catch (Exception e) {
			mCachedBitmapFilePath = mPath + url + ".jpg";
		}
		Logs.d(tag, url);
		Logs.d(tag, mCachedBitmapFilePath);
		File mCachedBitmapFile = new File(mCachedBitmapFilePath);
		boolean error = false;

		Bitmap bitmap = null;
		try {
			// Check if it is available in the cache directory
			if (mCachedBitmapFile.exists() && mCachedBitmapFile.canRead()) {
				BitmapScaler scaler = new BitmapScaler(mCachedBitmapFile, 512, mContext);
				bitmap = scaler.getScaled();
			} else if (!url.startsWith("http")) {
				File mLocalFile = new File(url);
				if (mLocalFile.exists() && mLocalFile.canRead()) {
					BitmapScaler scaler = new BitmapScaler(mLocalFile, 512, mContext);
					bitmap = scaler.getScaled();
				} else {
					error = true;
				}
			} else {
				error = true;
			}
		} catch (OutOfMemoryError e) {
			// Deleting the cached copy that failed to decode keeps the next call for this position
			// from hitting it again; a local file is left in place.
			mCachedBitmapFile.delete();
			error = true;
			e.printStackTrace();
		} catch (Exception e) {
			error = true;
			e.printStackTrace();
			mCachedBitmapFile.delete();
		}

		// try loading from network
		if (error) {
			// CONFIGURE SOCKET
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and read each time out after 40000 ms (40 s).
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			// Prepare a request object
			HttpUriRequest httpGet = new HttpGet(url);

			// Execute the request
			HttpResponse response = null;
			try {
				// Any failure here returns null, and nothing is written to the cache.
				response = httpClient.execute(httpGet);
			} catch (OutOfMemoryError e) {
				mCachedBitmapFile.delete();
				e.printStackTrace();
				return null;
			} catch (ClientProtocolException e) {
				mCachedBitmapFile.delete();
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				mCachedBitmapFile.delete();
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				mCachedBitmapFile.delete();
				return null;
			}

			// Get the response entity
			HttpEntity entity = response.getEntity();

			InputStream instream;
			try {
				instream = entity.getContent();
				// decodeStream gives null when the body is not a decodable image. The compress
				// call below then throws, the file is deleted and null is returned.
				bitmap = BitmapFactory.decodeStream(instream, null,
						scaledOpts);
				instream.close();
			} catch (OutOfMemoryError e) {
				mCachedBitmapFile.delete();
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				mCachedBitmapFile.delete();
				return null;
			} finally {
				// Shutdown the connection
				httpClient.getConnectionManager().shutdown();
			}

			// Write the file to disk
			try {
				// The cached copy is written as PNG under the ".jpg" name; PNG is lossless, so the
				// quality of 80 has no effect.
				FileOutputStream out = new FileOutputStream(mCachedBitmapFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mCachedBitmapFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
				mCachedBitmapFile.delete();
			}

		}
		return bitmap;
	}
}
