package com.seltatix;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StubServer;

/**
 * Starts StubServer on a free loopback port and points the app at it: the proxy setting for the
 * API hosts and moreapps.url for the app-wall list. AsyncTasks run at once; their results reach
 * the main looper.
 */
public class TestServer {

	public static HttpServer start() throws Exception {
		HttpServer server = StubServer.start(0);
		String port = String.valueOf(server.getAddress().getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("moreapps.url", "http://127.0.0.1:" + port + "/appwall_1.json");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		StubServer.requests.clear();
		return server;
	}

	public static String url(HttpServer server, String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}
}
