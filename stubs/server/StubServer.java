// Stand-in for the servers the app talks to, which can't be had here: on one loopback port,
// /getdailynew?lang=&day=&month=&year= answers the day's horoscopes computed from the query, and any
// other path answers the file of that name in this folder (the app-wall list, an app icon).
// Run from the project root: java stubs/server/StubServer.java 8080
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

	static final String[] SIGNS = { "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
			"Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces" };
	static final String[] PHRASES_EN = { "A good day to start something new.",
			"Money matters need a calm look.", "An old friend brings news.",
			"Rest well: tomorrow asks for energy.", "Love is closer than it seems." };
	static final String[] PHRASES_ES = { "Un buen día para empezar algo nuevo.",
			"El dinero pide una mirada tranquila.", "Un viejo amigo trae noticias.",
			"Descansa bien: mañana pide energía.", "El amor está más cerca de lo que parece." };

	/** Path and query of each request, in the order they came. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("StubServer on 127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(query == null ? path : path + "?" + query);
		byte[] body;
		if (path.equals("/getdailynew")) {
			Map<String, String> params = new HashMap<String, String>();
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
			body = daily(params.get("lang"), Integer.parseInt(params.get("day")),
					Integer.parseInt(params.get("month")), Integer.parseInt(params.get("year")))
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		} else {
			File file = new File("stubs/server", path);
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Section 0 holds the date, then one section per sign split by §, its decans split by ^. */
	public static String daily(String lang, int day, int month, int year) {
		StringBuilder text = new StringBuilder(day + "/" + month + "/" + year);
		for (int sign = 0; sign < 12; sign++) {
			text.append("§");
			for (int decan = 0; decan < 3; decan++)
				text.append(decan == 0 ? "" : "^").append(decan(lang, sign, decan, day, month, year));
		}
		return text.toString();
	}

	/** One decan as title|text; the text is picked by the sign, decan and date, in the language. */
	public static String decan(String lang, int sign, int decan, int day, int month, int year) {
		String[] phrases = "es".equals(lang) ? PHRASES_ES : PHRASES_EN;
		int pick = Math.abs((sign * 3 + decan) * 31 + day * 7 + month * 13 + year) % phrases.length;
		return SIGNS[sign] + " " + (decan + 1) + " - " + day + "/" + month + "/" + year + "|" + phrases[pick];
	}
}
