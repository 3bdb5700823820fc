/*
 * Performs a GET with 40-second connect and read timeouts. Any status other than 200 returns null.
 * Otherwise the body is copied through an 8 KB buffer and decoded as UTF-8. Any exception is
 * logged and gives null, and an opened connection is disconnected in finally.
 */
package com.seltatix.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET returning the body as UTF-8, or null on any failure.
 */
public class HttpHelper {

	final static String tag = "HttpHelper";

	public static String loadString(Context ctx, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(40000);
			connection.setReadTimeout(40000);
			// Only 200 counts as success; a 404, for example, returns null before any body is
			// read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logs.d(tag, e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
