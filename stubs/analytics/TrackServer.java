package analytics;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the usage tracker's analytics server; the real ad service is not rebuilt. It
 * answers every request with 200 and prints its query. A request with an empty uId gets a new id
 * in the X-VSER-ANALYTIC-ID header; one with an id gets that id back.
 * Usage: java -cp target/classes analytics.TrackServer PORT
 */
public class TrackServer implements HttpHandler {
	private int lastId = 0;

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new TrackServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("analytics stand-in listening on port " + server.getAddress().getPort());
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String id = param(query, "uId");
		if (id == null || id.length() == 0) {
			lastId++;
			id = String.valueOf(lastId);
		}
		System.out.println(query);
		System.out.flush();
		exchange.getResponseHeaders().set("X-VSER-ANALYTIC-ID", id);
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}

	/** Returns the value of name in the query, "" when it is empty, or null when it is absent. */
	static String param(String query, String name) {
		if (query == null) {
			return null;
		}
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].startsWith(name + "=")) {
				return pairs[i].substring(name.length() + 1);
			}
		}
		return null;
	}
}
