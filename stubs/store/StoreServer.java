/* Stand-in for the theme store server: answers the personalization, apps and recommend addresses from
 * items.json, by category and page, and serves the files under files/. */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StoreServer implements HttpHandler {
	public static final int PAGE_SIZE = 3;
	private static final File DIR = new File("stubs/store");
	private final HttpServer server;
	private final JSONObject items;

	public StoreServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String json = new String(Files.readAllBytes(new File(DIR, "items.json").toPath()), StandardCharsets.UTF_8);
		items = new JSONObject(json.replace("{store}", address()));
		server.createContext("/", this);
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], parts.length > 1 ? parts[1] : "");
		}
		File file = new File(DIR, path);
		byte[] body = null;
		if (path.startsWith("/files/") && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else if (path.equals("/recommend") || path.equals("/apps") || path.equals("/personalization")) {
			JSONArray all = items.optJSONArray(path.equals("/recommend") ? "recommend" : query.get("category"));
			int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
			JSONArray answer = new JSONArray();
			for (int i = (page - 1) * PAGE_SIZE; all != null && i < Math.min(all.length(), page * PAGE_SIZE); i++) {
				answer.put(all.opt(i));
			}
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}
}
