// Stand-in for the dlog event collector and the game's payment server, not those services: a small local HTTP server.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * POST /dlog appends the posted JSON object as one line to the events file. GET /blacklist?app_key=K
 * answers a JSON array of the names listed for K in the black-list file (lines "appKey eventName").
 * POST /pay answers "received " + the posted body.
 */
public class StandInServer {
	private final HttpServer server;

	public StandInServer(int port, File eventsFile, File blackListFile) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			boolean post = ex.getRequestMethod().equals("POST");
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String out = null;
			if (post && path.equals("/dlog")) {
				Files.writeString(eventsFile.toPath(), body.replace('\n', ' ').trim() + "\n",
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				out = "ok";
			} else if (path.equals("/blacklist")) {
				String key = "";
				String q = ex.getRequestURI().getQuery();
				for (String kv : q == null ? new String[0] : q.split("&")) {
					if (kv.startsWith("app_key=")) {
						key = kv.substring(8);
					}
				}
				List<String> names = new ArrayList<>();
				if (blackListFile.exists()) {
					for (String line : Files.readAllLines(blackListFile.toPath())) {
						String[] p = line.trim().split("\\s+");
						if (p.length == 2 && p[0].equals(key)) {
							names.add("\"" + p[1] + "\"");
						}
					}
				}
				out = "[" + String.join(",", names) + "]";
			} else if (post && path.equals("/pay")) {
				out = "received " + body;
			}
			byte[] b = (out == null ? "not found" : out).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(out == null ? 404 : 200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File events = new File(args.length > 1 ? args[1] : "target/events.jsonl");
		new StandInServer(port, events, new File(args.length > 2 ? args[2] : "stubs/blacklist.txt"));
		System.out.println("stand-in server on 127.0.0.1:" + port + ", events to " + events);
	}
}
