// Stub server standing in for the joke feeds' and pictures' hosts, which can't be reached here;
// stubs/hosts points their names at this machine. It runs inside the tests' and the start's JVM
// on port 80, reads the invented jokes and pictures in stubs/data and does the paging itself.
package com.weltazo.joke.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedServer {

	static final int PAGE_SIZE = 5;
	public static final File DATA = new File("stubs/data");
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(80), 0);
			server.createContext("/", FeedServer::handle);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		byte[] body = null;
		try {
			if (path.equals("/article/list/latest")) {
				body = json("items", page(read("ashamed.json"), query.get("page")));
			} else if (path.startsWith("/groups/19/recenthot/page/")) {
				body = json("articles", page(read("baozou.json"), path.split("/")[5]));
			} else if (path.equals("/api/chastity.php")) {
				body = chastity(Integer.parseInt(query.get("max_id")),
						Integer.parseInt(query.get("perpage")));
			} else {
				File file = new File(DATA, path.substring(path.lastIndexOf('/') + 1));
				if (file.getName().endsWith(".png") && file.isFile()) {
					body = Files.readAllBytes(file.toPath());
				}
			}
		} catch (Exception e) {
			body = null;
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/** Page n (from 1) of PAGE_SIZE items; past the end an empty array. */
	private static JSONArray page(JSONArray all, String n) throws Exception {
		JSONArray page = new JSONArray();
		int from = (Integer.parseInt(n) - 1) * PAGE_SIZE;
		for (int i = Math.max(from, 0); i < all.length() && i < from + PAGE_SIZE; i++) {
			page.put(all.get(i));
		}
		return page;
	}

	/** Newest first, ids below maxId (0: from the newest), at most perpage, and the smallest id sent. */
	private static byte[] chastity(int maxId, int perpage) throws Exception {
		JSONArray all = read("jiecao.json");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			items.add(all.getJSONObject(i));
		}
		items.sort((a, b) -> b.optInt("id") - a.optInt("id"));
		JSONArray list = new JSONArray();
		int minId = maxId;
		for (JSONObject item : items) {
			if ((maxId == 0 || item.getInt("id") < maxId) && list.length() < perpage) {
				list.put(item);
				minId = item.getInt("id");
			}
		}
		return new JSONObject().put("min_id", minId).put("list", list).toString()
				.getBytes(StandardCharsets.UTF_8);
	}

	private static JSONArray read(String name) throws Exception {
		return new JSONArray(new String(Files.readAllBytes(new File(DATA, name).toPath()),
				StandardCharsets.UTF_8));
	}

	private static byte[] json(String key, JSONArray value) throws Exception {
		return new JSONObject().put(key, value).toString().getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}
}
